/*
 * Gathers what an insure request carries: area, source and channel codes, a mobile number, an
 * issue code and time, quote and business numbers, and an amount. It also holds the engage and
 * insured lists, shipping and invoice details, a user ticket, and a verification code with its
 * answer. It is a serializable bean extending Parameter, with one accessor pair per field and no
 * logic, so values are neither validated nor related to one another. Nested objects and lists are
 * held by reference, so later edits by the caller show through the getters.
 */
package com.telnedex.mobile.basic.request;

import com.telnedex.common.gateway.Parameter;

import java.io.Serializable;
import java.util.List;

public class ReqInsure extends Parameter implements Serializable{
    private String areaCode;        //地区代码
    private List<Engage> engageList;    //投被保人信息
    private String mobileNo;    //手机号
    private String sourceCode;    //险种代码
    private String channelCode;    //渠道代码
    /**
     * Separate from channelCode, and neither is filled from the other.
     */
    private String channel2Code;
    private String receiverType;
    private String issueCode;
    /**
     * Stored as plain text, so no time format is parsed or enforced.
     */
    private String issueCodeTime;
    /**
     * The accessors getTicket_no and setTicket_no keep the underscore, so JavaBeans-based tools
     * see a property named ticket_no.
     */
    private String ticket_no;
    private String userId;
    private String quoteNo;
    /**
     * A boxed Double, so an absent amount stays null and is distinct from 0.0.
     */
    private Double amount; //修改金额
    private String autoFlag; //是否进行 主险校验
    /**
     * The accessor pair is named after the field, so the bean property is shippingInfo even though
     * its type is Shipping.
     */
    private Shipping shippingInfo;
    /**
     * Holds Insureds elements, a different type from engageList's Engage, and the two lists are
     * kept apart.
     */
    private List<Insureds> insuredList; //被保人列表
    /**
     * An Integer kept independently of the String ticket_no field.
     */
    private Integer userTicket;
    private String feeChangeFlag;
    private String businessNo;
    private String kindsComCode;
    private InvoiceInfo invoiceInfo;
    /**
     * The accessors getApppID and setApppID expose this under the property name apppID.
     */
    private String apppID;
    private String proFlag;
    private String gmBusinessNo;
    /**
     * tfCheckCode and tfAnswer are stored side by side as plain strings, and nothing in this class
     * compares them.
     */
    private String tfCheckCode;//成语验证码 传给后台

    private String tfAnswer; //成语验证码 答案 传给后台

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public List<Engage> getEngageList() {
        return engageList;
    }

    public void setEngageList(List<Engage> engageList) {
        this.engageList = engageList;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getSourceCode() {
        return sourceCode;
    }

    public void setSourceCode(String sourceCode) {
        this.sourceCode = sourceCode;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

	public String getChannel2Code() {
		return channel2Code;
	}

	public void setChannel2Code(String channel2Code) {
		this.channel2Code = channel2Code;
	}

    public String getReceiverType() {
        return receiverType;
    }

    public void setReceiverType(String receiverType) {
        this.receiverType = receiverType;
    }

    public String getIssueCode() {
        return issueCode;
    }

    public void setIssueCode(String issueCode) {
        this.issueCode = issueCode;
    }

    public String getIssueCodeTime() {
        return issueCodeTime;
    }

    public void setIssueCodeTime(String issueCodeTime) {
        this.issueCodeTime = issueCodeTime;
    }

    public String getTicket_no() {
        return ticket_no;
    }

    public void setTicket_no(String ticket_no) {
        this.ticket_no = ticket_no;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getQuoteNo() {
        return quoteNo;
    }

    public void setQuoteNo(String quoteNo) {
        this.quoteNo = quoteNo;
    }

    public String getAutoFlag() {
        return autoFlag;
    }

    public void setAutoFlag(String autoFlag) {
        this.autoFlag = autoFlag;
    }

    public Shipping getShippingInfo() {
        return shippingInfo;
    }

    public void setShippingInfo(Shipping shippingInfo) {
        this.shippingInfo = shippingInfo;
    }

    public List<Insureds> getInsuredList() {
        return insuredList;
    }

    public void setInsuredList(List<Insureds> insuredList) {
        this.insuredList = insuredList;
    }

    public Integer getUserTicket() {
        return userTicket;
    }

    public void setUserTicket(Integer userTicket) {
        this.userTicket = userTicket;
    }

    public String getFeeChangeFlag() {
        return feeChangeFlag;
    }

    public void setFeeChangeFlag(String feeChangeFlag) {
        this.feeChangeFlag = feeChangeFlag;
    }

    public String getBusinessNo() {
        return businessNo;
    }

    public void setBusinessNo(String businessNo) {
        this.businessNo = businessNo;
    }

    public String getKindsComCode() {
        return kindsComCode;
    }

    public void setKindsComCode(String kindsComCode) {
        this.kindsComCode = kindsComCode;
    }

    public InvoiceInfo getInvoiceInfo() {
        return invoiceInfo;
    }

    public void setInvoiceInfo(InvoiceInfo invoiceInfo) {
        this.invoiceInfo = invoiceInfo;
    }

    public String getApppID() {
        return apppID;
    }

    public void setApppID(String apppID) {
        this.apppID = apppID;
    }

    public String getProFlag() {
        return proFlag;
    }

    public void setProFlag(String proFlag) {
        this.proFlag = proFlag;
    }

    public String getGmBusinessNo() {
        return gmBusinessNo;
    }

    public void setGmBusinessNo(String gmBusinessNo) {
        this.gmBusinessNo = gmBusinessNo;
    }

	public String getTfCheckCode() {
		return tfCheckCode;
	}

	public void setTfCheckCode(String tfCheckCode) {
		this.tfCheckCode = tfCheckCode;
	}

	public String getTfAnswer() {
		return tfAnswer;
	}

	public void setTfAnswer(String tfAnswer) {
		this.tfAnswer = tfAnswer;
	}
}
