package com.telnedex.mobile.service;

import com.telnedex.account.api.AccountExtInfo;
import com.telnedex.account.api.AccountInfo;
import com.telnedex.account.api.AccountMgrApi;
import com.telnedex.account.api.AccountWebMgr;
import com.telnedex.account.api.ChannelSetInfo;
import com.telnedex.account.api.Gender;
import com.telnedex.common.ApiException;
import com.telnedex.common.DateFormat;
import com.telnedex.common.OpenID;
import com.telnedex.common.Util;
import com.telnedex.group.api.GroupInfo;
import com.telnedex.group.api.GroupMgrApi;
import com.telnedex.mdr.api.MdrApi;
import com.telnedex.mdr.api.model.LogRecordInfo;
import com.telnedex.mobile.basic.SinoSoftMgr;
import com.telnedex.mobile.basic.request.ReqCouponRegulation;
import com.telnedex.mobile.basic.request.ReqGetVatFlag;
import com.telnedex.mobile.basic.request.ReqQueryPersonInfo;
import com.telnedex.mobile.basic.response.ItemInfo;
import com.telnedex.mobile.basic.response.ResCouponRegulation;
import com.telnedex.mobile.basic.response.ResGetVatFlag;
import com.telnedex.mobile.basic.response.ResQueryPersonInfo;
import com.telnedex.mobile.basic.response.ResVipAddPayment;
import com.telnedex.mobile.basic.response.VipAddPayment;
import com.telnedex.wallet.api.OrderReportInfo;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class PaymentServiceImpl implements PaymentService{
	protected static final Logger logger = LoggerFactory.getLogger(PaymentServiceImpl.class);
	
	@Autowired
	private AccountMgrApi accountMgrApi;
	@Autowired
	private AccountWebMgr accountWebMgr;
	@Autowired
	private GroupMgrApi groupMgrApi;
	@Autowired
	private MdrApi mdrApi;
	@Autowired
	private SinoSoftMgr sinoSoftMgr;
	
	private String url = setting.getProperty("businessURL");
	private String url1 = setting.getProperty("ruleURL");
	
	String riskCodeBI = parameter.getProperty("riskCodeBI");
	String riskCodeCI = parameter.getProperty("riskCodeCI");
	String riskCode = parameter.getProperty("riskCode");
	
	
	
	/**
	 * 获取保券规则
	 */
	private ResCouponRegulation regulationTicket(String account, String triggerLink,String riskCode,String partnerCode,String areaCode,String thisPremium,String first_single) throws Exception{
		ResCouponRegulation res = null;
		try {
			ReqCouponRegulation regulation = new ReqCouponRegulation();
			regulation.setAreaCode(areaCode);
			regulation.setPartnerCode(partnerCode);
			regulation.setRiskCode(riskCode);
			regulation.setThisPremium(thisPremium);
			regulation.setTriggerLink(triggerLink);
			AccountInfo accountInfo = accountMgrApi.getUserBasicInfo(account);
			GroupInfo groupInfo = groupMgrApi.getGroupInfo(null, account, null);
			regulation.setFirstFlag(first_single);
            Calendar cal = Calendar.getInstance();
			cal.setTime(DateFormat.convent_yyyyMMddHHmmss(accountInfo.getCreate_date()));
			long time1 = cal.getTimeInMillis();            
			cal.setTime(new Date());
			long time2 = cal.getTimeInMillis();         
			// Whole days since the account was created, rounded down by integer division: an
			// account created 36 hours ago gives 1. The day length (86,400,000 ms) fits in an int,
			// so the constant does not overflow.
			long between_days = (time2-time1)/(1000*3600*24);
			regulation.setRegistDays(String.valueOf(between_days));
			regulation.setUserLevel(accountInfo.getLevel().name());
			regulation.setTotalQuantity(groupInfo.getInsurance_amt_per_year().toString());
			regulation.setTotalPremium(groupInfo.getInsurance_fee_per_year().toString());
			LogRecordInfo logRecordInfo = new LogRecordInfo();
	    	logRecordInfo.setLogNo(UUID.randomUUID().toString().replaceAll("-", ""));
			// The log number has to be set before the call because the same record goes to the
			// coupon request. The other fields are filled in afterwards, and the record is saved
			// only if the call returns without throwing.
			res = sinoSoftMgr.reqCouponRegulation(regulation, url1,logRecordInfo);			
        	logRecordInfo.setLogType("保券获取规则接口");
        	logRecordInfo.setPartner(regulation.getPartnerCode());
        	logRecordInfo.setArea(regulation.getAreaCode());
        	logRecordInfo.setReqLogName("ReqCouponRegulation");
        	logRecordInfo.setResLogName("ResCouponRegulation");
			mdrApi.saveLogRecordInfo(logRecordInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Returns null when anything above throws, including a missing account or group, so
		// callers must handle a null result.
		return res;
	}
	
	/**
	 * 定时器-保券过期处理
	 * @throws ApiException
	 */
	@Override
	public void expiredTicket() throws ApiException {
		logger.info("###########进入处理过期保券定时器###############");
    }
	
	/**
	 * 定时器查询更新人员信息
	 * @throws ApiException
	 */
	@Override
	public void queryPersonInfo() throws ApiException{
		logger.info("启动人员信息查询定时器同步保呗业务员！");
		Calendar cal = Calendar.getInstance();
		String endDate = DateFormat.convent_yyyyMMdd(new Date());
		cal.add(Calendar.DATE, -1);
		DateFormat.convent_yyyyMMdd(cal.getTime());
		try {
			// The start date is fixed, so every run asks for all changes from that day up to today
			// rather than only the last day.
			String startDate="2015-01-01";
			ReqQueryPersonInfo req = new ReqQueryPersonInfo();
			req.setSystemCode("113");
			req.setRequestType("C1");
			req.setPersonType("09");
			req.setUpdateStartDay(startDate);
			req.setUpdateEndDay(endDate);
			ResQueryPersonInfo res = sinoSoftMgr.reqQueryPersonInfo(req, url, null);
			// An empty list is logged the same way as a missing response.
			if(res!=null&&res.getItemInfoList().size()!=0){
				for(ItemInfo itemInfo : res.getItemInfoList()){
					if(!Util.isEmpty(itemInfo.getUserCode())){
						AccountExtInfo extInfo = new AccountExtInfo();
						extInfo.setSpecial_partner(true);
						extInfo.setSpecial_partner_name("CAIC");
						extInfo.setSalemanNumber(itemInfo.getUserCode());
						extInfo.setSalerRole(itemInfo.getSalerRole());
						extInfo.setSalerCategory(itemInfo.getSalerCategory());
						extInfo.setSalerType(itemInfo.getSalerType());
						extInfo.setSssessmentType(itemInfo.getSssessmentType());
						extInfo.setTeamTypeId(itemInfo.getTeamTypeId());
						extInfo.setTeamCode(itemInfo.getTeamCode());
						extInfo.setTeamCName(itemInfo.getTeamCName());
						extInfo.setMakeCom(itemInfo.getMakeCom());
						extInfo.setSaleStatus(itemInfo.getSaleStatus());
						extInfo.setFromCompany(itemInfo.getFromCompany());
						extInfo.setHrStatus(itemInfo.getHrStatus());
						extInfo.setPositionCode(itemInfo.getPositionCode());
						AccountInfo aInfo = accountMgrApi.findByLoginCode(itemInfo.getUserCode());
						if(aInfo == null){
							aInfo = new AccountInfo();
                            AccountInfo v = null;

                            //生成一个未被占用的账号
                            do {
                                String openId = OpenID.generateOpenId();
                                v = accountMgrApi.findByAccount(openId);
                                if (v == null) {
                                    aInfo.setAccount(openId);
                                    break;
                                }
                            } while (true);
							aInfo.setName(itemInfo.getUserName());
							// For a new account, any sex value other than "1", including null or
							// empty, is stored as female.
							if("1".equals(itemInfo.getSex())){
								aInfo.setGender(Gender.Male);
							}else{
								aInfo.setGender(Gender.Female);
							}
							aInfo.setCellphone(itemInfo.getMobile());
							aInfo.setId_card(itemInfo.getIdentifyNumber());
							aInfo.setLoginCode(itemInfo.getUserCode());
							aInfo.setAppID("baobei");
							aInfo.setUserTypeName("salesman");
                            extInfo.setAccount(aInfo.getAccount());
                            accountWebMgr.addAccountExt(aInfo, extInfo);
						}else{
							// An existing account keeps its current value wherever the feed field
							// is empty. The user type, however, is always reset to salesman.
							if(!Util.isEmpty(itemInfo.getUserName())){
								aInfo.setName(itemInfo.getUserName());
							}
							if(!Util.isEmpty(itemInfo.getSex())){
								if("1".equals(itemInfo.getSex())){
									aInfo.setGender(Gender.Male);
								}else{
									aInfo.setGender(Gender.Female);
								}
							}
							if(!Util.isEmpty(itemInfo.getMobile())){
								aInfo.setCellphone(itemInfo.getMobile());
							}
							if(!Util.isEmpty(itemInfo.getIdentifyNumber())){
								aInfo.setId_card(itemInfo.getIdentifyNumber());
							}
							aInfo.setUserTypeName("salesman");
							extInfo.setAccount(aInfo.getAccount());
							accountWebMgr.addAccountExt(aInfo,extInfo);
						}

						// A bank card is bound only when the feed supplies an account number. This
						// applies to both new and existing users.
						if(!Util.isEmpty(itemInfo.getAccount())){
							accountMgrApi.bindBankNo(aInfo.getAccount(), null, itemInfo.getBankTypeCode(), itemInfo.getAccount(), itemInfo.getBank(), itemInfo.getBankArea(), null, null);
						}
					}
				}
				
			}else{
				logger.info("人员信息接口无返回！");
			}
		} catch (Exception e) {
			// The try block wraps the whole loop, so one failing item stops the processing of
			// every item after it.
			e.printStackTrace();
		}
		
	}
	
    /**
     * Returns null if the driver cannot be loaded or the connection fails.
     */
    private static Connection getConnection() {
    	String driver = Util.getPropertie2("database.driver");
    	String url = Util.getPropertie2("database.url");
    	String user = Util.getPropertie2("database.user");
    	String password = Util.getPropertie2("database.password");
        Connection conn = null;
    	try {
			//加载驱动类
			Class.forName(driver);
			//得到连接
			conn = DriverManager.getConnection(url, user, password);
			logger.info("##########MySql数据库远程连接成功！");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return conn;
    }
	
    private void getVipCumulativeAmount(List<VipData> vipDatas,AccountExtInfo accountExtInfo,ChannelSetInfo cInfo,String achievType,
    String totalType,String generateDate,Boolean upper) throws Exception{
    	try {
	    	if(vipDatas != null && vipDatas.size() > 0){
		    	for(VipData vipData : vipDatas){
		    		String type = "vip";
					String uppAccount = null;
					//如果不是上级用户，则获取上级账号
					if(!upper && cInfo != null){
						AccountInfo aInfo = accountMgrApi.findByLoginCode(cInfo.getUpperCode());
						if(aInfo != null){
							uppAccount = aInfo.getAccount();
						}
					}
					String account = accountExtInfo.getAccount();
					if(upper){
						AccountInfo aInfo = accountMgrApi.findByLoginCode(cInfo.getUpperCode());
						account = aInfo.getAccount();
						type = "uppVip";
					}
					StringBuffer proportionBIAdd = new StringBuffer("");
					StringBuffer proportionCIAdd = new StringBuffer("");
					String proBI = null;
					String proCI = null;
					Integer addPaymentBI = 0;
					Integer addPaymentCI = 0;
					Integer addPayment = 0;
					Double biPremium = vipData.getBiPremium();
					Double ciPremium = vipData.getCiPremium();
					//保费是否含税，含税时使用不含税保费
					try {
						ReqGetVatFlag reqvFlag = new ReqGetVatFlag();
						reqvFlag.setPartnerCode(vipData.getPartnerCode());
						reqvFlag.setRiskCode(riskCodeBI);
						// The tax flag is queried with the commercial risk code only, yet it
						// switches both the commercial and compulsory premiums to their pre-tax
						// values. If the query fails, the premiums as returned are kept.
						ResGetVatFlag resvFlag = sinoSoftMgr.reqGetVatFlag(reqvFlag, url, null);
						if(resvFlag != null && "1".equals(resvFlag.getPermiumTaxFlag())){
							biPremium = vipData.getPureBiPremium();
							ciPremium = vipData.getPureCiPremium();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					logger.info("合作方："+vipData.getPartnerCode()+"视图返回的商业交强保费分别为："+biPremium+","+ciPremium);
					
					//商业险按照方案号去获取设置的VIP金额
					ResVipAddPayment resVipAddPaymentBI = getResVipAddPayment(accountExtInfo.getVip_code(), riskCodeBI, vipData.getPartnerCode(), biPremium);
					//交强险按照方案号去获取设置的VIP金额
				    ResVipAddPayment resVipAddPaymentCI = getResVipAddPayment(accountExtInfo.getVip_code(), riskCodeCI, vipData.getPartnerCode(), ciPremium);
					//商业交强合计按照方案号去获取设置的VIP金额
				    ResVipAddPayment resTotalPayment = getResVipAddPayment(accountExtInfo.getVip_code(), riskCode, vipData.getPartnerCode(), biPremium+ciPremium);
				    
					List<VipAddPayment> vipAddPaymentsBI = resVipAddPaymentBI.getVipAddPayments();
					List<VipAddPayment> vipAddPaymentsCI = resVipAddPaymentCI.getVipAddPayments();
					List<VipAddPayment> vipAddPayments = resTotalPayment.getVipAddPayments();
					if("1".equals(cInfo.getProgressive())){
						//分段累计
						if("1".equals(totalType)){//商业、交强分别计算
							addPaymentBI = paymentCount1(biPremium,vipAddPaymentsBI,proportionBIAdd);
							addPaymentCI = paymentCount1(ciPremium,vipAddPaymentsCI,proportionCIAdd);
							// Drops the last character of the proportion text. A buffer of one
							// character or less leaves proBI null.
							if(proportionBIAdd.toString().length() > 1){
								proBI = proportionBIAdd.toString().substring(0,proportionBIAdd.toString().length() -1);
							}
							if(proportionCIAdd.toString().length() > 1){
								proCI = proportionCIAdd.toString().substring(0,proportionCIAdd.toString().length() - 1);
							}
							addPayment = addPaymentBI + addPaymentCI;
						}else{//商业、交强合并计算
							addPayment = paymentCount1(biPremium+ciPremium,vipAddPayments,proportionBIAdd);
							if(proportionBIAdd.toString().length() > 1){
								proBI = proportionBIAdd.toString().substring(0,proportionBIAdd.toString().length() - 1);
							}
						}
						// In combined mode the logged split amounts are both 0.
						logger.info(achievType+"分段累计商业交强累计绩效："+totalType+","+addPaymentBI+","+addPaymentCI);
					}else{
						//非分段规则
						if("1".equals(totalType)){//商业、交强分别计算
							addPaymentBI = paymentCount2(biPremium,vipAddPaymentsBI,proportionBIAdd);
							addPaymentCI = paymentCount2(ciPremium,vipAddPaymentsCI,proportionCIAdd);
							addPayment = addPaymentBI+addPaymentCI;
							// Unlike the segmented branch, the text is kept untrimmed, and an
							// empty buffer yields "" rather than null.
							proBI = proportionBIAdd.toString();
							proCI = proportionCIAdd.toString();
						}else{//商业、交强合并计算
							addPayment = paymentCount2(biPremium+ciPremium,vipAddPayments,proportionBIAdd);
							proBI = proportionBIAdd.toString();
						}
						logger.info(achievType+"累进累计商业交强累计绩效："+totalType+","+addPaymentBI+","+addPaymentCI);
					}
					//保存当日累计金额记录
					saveAmountByDay(account, accountExtInfo.getVip_code(), addPaymentBI, addPaymentCI, addPayment, biPremium, ciPremium, null, 
							null, proBI, proCI, achievType, generateDate, false, "2",vipData.getPartnerCode(),uppAccount,type,totalType);
		    	}
	    	}
    	} catch (Exception e) {
			e.printStackTrace();
		}
    }

    private void getVipNonCumulativeAmount(List<OrderReportInfo> orderReportInfos,
    		AccountExtInfo accountExtInfo,ChannelSetInfo cInfo,
    		String achievType,String generateDate,Boolean upper)
    		 throws Exception{
    	try {
	    	if(orderReportInfos != null && orderReportInfos.size() > 0){
	    		for(OrderReportInfo vipData : orderReportInfos){
		    		String type = "vip";
					String uppAccount = null;
					//如果不是上级用户，则获取上级账号
					if(!upper && cInfo != null){
						AccountInfo aInfo = accountMgrApi.findByLoginCode(cInfo.getUpperCode());
						if(aInfo != null){
							uppAccount = aInfo.getAccount();
						}
					}
					Integer sumAmount = 0;
					String account = accountExtInfo.getAccount();
					if(upper){
						AccountInfo aInfo = accountMgrApi.findByLoginCode(cInfo.getUpperCode());
						account = aInfo.getAccount();
						type = "uppVip";
						// Upper users are paid from the upper amount and others from the VIP
						// amount. Either value is converted with currencyYuanToFen before saving.
						sumAmount = Util.currencyYuanToFen(vipData.getUppAmount());
					}else{
						sumAmount = Util.currencyYuanToFen(vipData.getVipAmount());
					}
					Double biPremium = vipData.getSumPremiumBI();
					Double ciPremium = vipData.getSumPremiumCI();
					//保费是否含税，含税时使用不含税保费
					try {
						ReqGetVatFlag reqvFlag = new ReqGetVatFlag();
						reqvFlag.setPartnerCode(vipData.getPartnerCode());
						reqvFlag.setRiskCode(riskCodeBI);
						ResGetVatFlag resvFlag = sinoSoftMgr.reqGetVatFlag(reqvFlag, url, null);
						if(resvFlag != null && "1".equals(resvFlag.getPermiumTaxFlag())){
							biPremium = vipData.getSumPurePremiumBI();
							ciPremium = vipData.getSumPurePremiumCI();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// The BI and CI payments are passed as 0 and the whole amount goes in the
					// total argument. cInfo must be non-null here, or the exception ends the loop.
					saveAmountByDay(account,cInfo.getVipCode(),0,0,
							sumAmount,biPremium,ciPremium,null,null,null,null,
							achievType,
							generateDate,false,"1",vipData.getPartnerCode(),uppAccount,type,cInfo.getTotalType());
		    	}
	    	}
    	} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
}
