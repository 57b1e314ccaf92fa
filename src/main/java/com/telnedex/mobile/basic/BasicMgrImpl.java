/*
 * Serves the mobile insurance gateway: most proc methods turn the Req payload into a typed request
 * with gson, forward it through sinoSoftApi to one of several configured service URLs, save an MDR
 * LogRecordInfo keyed by a fresh UUID, and return the gateway's response. Quotation and insure
 * enrich the request with account, VIP-channel and salesman data, then compute commission, points
 * and coupon limits and update the vehicle, customer, quotation and order records. The landing
 * methods (procReqLand, landCalculation, accidentLand and both restartOrder overloads) run after
 * payment and credit deposits, coupons, group performance and order reports. A few Spring-mapped
 * endpoints serve back-office and external callers, including surrender, which recomputes deposits
 * after a policy change. The only shared state is the two static property sets and the URL fields
 * read from them.
 */
package com.telnedex.mobile.basic;

import com.google.gson.Gson;
import com.telnedex.account.api.AccountExtInfo;
import com.telnedex.account.api.AccountInfo;
import com.telnedex.account.api.AccountMgrApi;
import com.telnedex.account.api.AccountWebMgr;
import com.telnedex.account.api.ChannelSetInfo;
import com.telnedex.account.api.CustomInfo;
import com.telnedex.account.api.CustomMgrApi;
import com.telnedex.account.api.MyQuotationInfo;
import com.telnedex.account.api.MyVehicleInfo;
import com.telnedex.account.api.MyVehicleStatus;
import com.telnedex.account.api.QuotaionMgrApi;
import com.telnedex.account.api.ShopMgrApi;
import com.telnedex.account.api.TicketItemInfo;
import com.telnedex.activity.api.ActivityMgrApi;
import com.telnedex.activity.api.ActivityNewInfo;
import com.telnedex.activity.api.ActivityStatus;
import com.telnedex.activity.api.RuleBasicsInfo;
import com.telnedex.activity.api.Rule_BFMDSJDInfo;
import com.telnedex.common.ApiException;
import com.telnedex.common.DataTableModel;
import com.telnedex.common.DateFormat;
import com.telnedex.common.OpenID;
import com.telnedex.common.Util;
import com.telnedex.common.gateway.Req;
import com.telnedex.common.gateway.RequestProcBase;
import com.telnedex.group.api.GroupInfo;
import com.telnedex.group.api.GroupMgrApi;
import com.telnedex.mdr.api.MdrApi;
import com.telnedex.mdr.api.model.LogRecordInfo;
import com.telnedex.message.api.AppNoticeInfo;
import com.telnedex.message.api.MessageMgrApi;
import com.telnedex.mobile.basic.request.CarInfos;
import com.telnedex.mobile.basic.request.CarTaxInfo;
import com.telnedex.mobile.basic.request.Engage;
import com.telnedex.mobile.basic.request.InsuredInfo;
import com.telnedex.mobile.basic.request.Insureds;
import com.telnedex.mobile.basic.request.Kinds;
import com.telnedex.mobile.basic.request.ReqAccident;
import com.telnedex.mobile.basic.request.ReqAccidentArea;
import com.telnedex.mobile.basic.request.ReqAccidentInsure;
import com.telnedex.mobile.basic.request.ReqAccidentItem;
import com.telnedex.mobile.basic.request.ReqAccidentLand;
import com.telnedex.mobile.basic.request.ReqAccidentList;
import com.telnedex.mobile.basic.request.ReqAccidentOrder;
import com.telnedex.mobile.basic.request.ReqAccidentStatus;
import com.telnedex.mobile.basic.request.ReqArea;
import com.telnedex.mobile.basic.request.ReqBeforeQurey;
import com.telnedex.mobile.basic.request.ReqBrokerageRegulation;
import com.telnedex.mobile.basic.request.ReqCheckPay;
import com.telnedex.mobile.basic.request.ReqCheckProTwo;
import com.telnedex.mobile.basic.request.ReqCheckStatus;
import com.telnedex.mobile.basic.request.ReqCheckTicket;
import com.telnedex.mobile.basic.request.ReqCheckTraffic;
import com.telnedex.mobile.basic.request.ReqCollectIdcard;
import com.telnedex.mobile.basic.request.ReqCouponPayRegulation;
import com.telnedex.mobile.basic.request.ReqCouponRegulation;
import com.telnedex.mobile.basic.request.ReqEngage;
import com.telnedex.mobile.basic.request.ReqGetCaicPayUrl;
import com.telnedex.mobile.basic.request.ReqGetChannelProportion;
import com.telnedex.mobile.basic.request.ReqGetNotice;
import com.telnedex.mobile.basic.request.ReqGetOrderItem;
import com.telnedex.mobile.basic.request.ReqGpicApplyBuy;
import com.telnedex.mobile.basic.request.ReqGpicNotifyQuery;
import com.telnedex.mobile.basic.request.ReqIdValid;
import com.telnedex.mobile.basic.request.ReqInsure;
import com.telnedex.mobile.basic.request.ReqIntegralRegulation;
import com.telnedex.mobile.basic.request.ReqKindProject;
import com.telnedex.mobile.basic.request.ReqLand;
import com.telnedex.mobile.basic.request.ReqOederStatus;
import com.telnedex.mobile.basic.request.ReqOrderItem;
import com.telnedex.mobile.basic.request.ReqPartner;
import com.telnedex.mobile.basic.request.ReqPartnerDifference;
import com.telnedex.mobile.basic.request.ReqPayType;
import com.telnedex.mobile.basic.request.ReqProduct;
import com.telnedex.mobile.basic.request.ReqQueryOrder;
import com.telnedex.mobile.basic.request.ReqQueryPersonInfo;
import com.telnedex.mobile.basic.request.ReqQuotation;
import com.telnedex.mobile.basic.request.ReqQuotationItem;
import com.telnedex.mobile.basic.request.ReqRenewKind;
import com.telnedex.mobile.basic.request.ReqShareOrder;
import com.telnedex.mobile.basic.request.ReqShareQr;
import com.telnedex.mobile.basic.request.ReqSpecialAgreement;
import com.telnedex.mobile.basic.request.ReqSurrender;
import com.telnedex.mobile.basic.request.ReqUploadImg;
import com.telnedex.mobile.basic.request.ReqVehicleInfo;
import com.telnedex.mobile.basic.request.ReqVehicleModel;
import com.telnedex.mobile.basic.request.ReqVehicleTraffic;
import com.telnedex.mobile.basic.request.ReqVipCode;
import com.telnedex.mobile.basic.response.AccidentOrder;
import com.telnedex.mobile.basic.response.ClaimInfo;
import com.telnedex.mobile.basic.response.Coupon;
import com.telnedex.mobile.basic.response.EngageInfo;
import com.telnedex.mobile.basic.response.Insured;
import com.telnedex.mobile.basic.response.KindList;
import com.telnedex.mobile.basic.response.Model;
import com.telnedex.mobile.basic.response.OptionExt;
import com.telnedex.mobile.basic.response.Order;
import com.telnedex.mobile.basic.response.Partner;
import com.telnedex.mobile.basic.response.QueryTrafficConfirm;
import com.telnedex.mobile.basic.response.ReinsureInfo;
import com.telnedex.mobile.basic.response.ResAccident;
import com.telnedex.mobile.basic.response.ResAccidentArea;
import com.telnedex.mobile.basic.response.ResAccidentInsure;
import com.telnedex.mobile.basic.response.ResAccidentItem;
import com.telnedex.mobile.basic.response.ResAccidentLand;
import com.telnedex.mobile.basic.response.ResAccidentList;
import com.telnedex.mobile.basic.response.ResAccidentOrder;
import com.telnedex.mobile.basic.response.ResAccidentStatus;
import com.telnedex.mobile.basic.response.ResArea;
import com.telnedex.mobile.basic.response.ResBeforeQurey;
import com.telnedex.mobile.basic.response.ResBrokerageRegulation;
import com.telnedex.mobile.basic.response.ResCheckPay;
import com.telnedex.mobile.basic.response.ResCheckProTwo;
import com.telnedex.mobile.basic.response.ResCheckStatus;
import com.telnedex.mobile.basic.response.ResCheckTicket;
import com.telnedex.mobile.basic.response.ResCheckTraffic;
import com.telnedex.mobile.basic.response.ResCodeStatus;
import com.telnedex.mobile.basic.response.ResCollectIdcard;
import com.telnedex.mobile.basic.response.ResCouponPayRegulation;
import com.telnedex.mobile.basic.response.ResCouponRegulation;
import com.telnedex.mobile.basic.response.ResEngage;
import com.telnedex.mobile.basic.response.ResGetCaicPayUrl;
import com.telnedex.mobile.basic.response.ResGetChannelProportion;
import com.telnedex.mobile.basic.response.ResGetNotice;
import com.telnedex.mobile.basic.response.ResGetOrderItem;
import com.telnedex.mobile.basic.response.ResGpicApplyBuy;
import com.telnedex.mobile.basic.response.ResGpicNotifyQuery;
import com.telnedex.mobile.basic.response.ResIdValid;
import com.telnedex.mobile.basic.response.ResInsure;
import com.telnedex.mobile.basic.response.ResIntegralRegulation;
import com.telnedex.mobile.basic.response.ResKindProject;
import com.telnedex.mobile.basic.response.ResLand;
import com.telnedex.mobile.basic.response.ResOrderItem;
import com.telnedex.mobile.basic.response.ResOrderStatus;
import com.telnedex.mobile.basic.response.ResPartner;
import com.telnedex.mobile.basic.response.ResPartnerDifference;
import com.telnedex.mobile.basic.response.ResPayType;
import com.telnedex.mobile.basic.response.ResProduct;
import com.telnedex.mobile.basic.response.ResQueryOrder;
import com.telnedex.mobile.basic.response.ResQueryPersonInfo;
import com.telnedex.mobile.basic.response.ResQuotation;
import com.telnedex.mobile.basic.response.ResQuotationItem;
import com.telnedex.mobile.basic.response.ResRenewKind;
import com.telnedex.mobile.basic.response.ResSearchOrder;
import com.telnedex.mobile.basic.response.ResShareOrder;
import com.telnedex.mobile.basic.response.ResShareOrders;
import com.telnedex.mobile.basic.response.ResShareQr;
import com.telnedex.mobile.basic.response.ResSpecialAgreement;
import com.telnedex.mobile.basic.response.ResSurrender;
import com.telnedex.mobile.basic.response.ResVehicleInfo;
import com.telnedex.mobile.basic.response.ResVehicleModel;
import com.telnedex.mobile.basic.response.ResVehicleTraffic;
import com.telnedex.mobile.basic.response.ResVehicleTraffics;
import com.telnedex.mobile.basic.response.ResVipCode;
import com.telnedex.mobile.basic.response.ResVipCodes;
import com.telnedex.mobile.basic.response.ResVipDetail;
import com.telnedex.mobile.basic.response.SAElement;
import com.telnedex.mobile.basic.response.SurrendRes;
import com.telnedex.mobile.basic.response.VipCode;
import com.telnedex.mobile.service.PaymentService;
import com.telnedex.payment.api.PaymentMgrApi;
import com.telnedex.payment.api.PaymentStatusInfo;
import com.telnedex.wallet.api.DepoistInfo;
import com.telnedex.wallet.api.MyOrderInfo;
import com.telnedex.wallet.api.OrderReportInfo;
import com.telnedex.wallet.api.SurrenderInfo;
import com.telnedex.wallet.api.TicketInfo;
import com.telnedex.wallet.api.WalletMgrApi;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.UUID;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/basic")
public class BasicMgrImpl extends RequestProcBase implements BasicMgr{

    /**
     * Loaded once when the class is initialised and shared by every instance. It supplies the
     * service URLs copied into the instance fields below, and the bgretUrl and pageretUrl values
     * that procReqIdValid puts on its request.
     */
    private static Properties setting = new Util().getProperties("setting.properties");
    /**
     * Also loaded once per class. It holds the rule constants expenseType, triggerLink, riskCodeBI
     * and riskCodeCI used for commission, points and coupon lookups, and the czyl, caxtx and jcax
     * keys that procReqGetOrderItem compares with an order's risk code.
     */
    private static Properties parameter = new Util().getProperties("parameter.properties");

    @Autowired
    private AccountMgrApi accountMgrApi;
    @Autowired
    private AccountWebMgr accountWebMgr;
    @Autowired
    private ActivityMgrApi activityMgrApi;
    @Autowired
    private CustomMgrApi customMgrApi;
    @Autowired
    private GroupMgrApi groupMgrApi;
    @Autowired
    private MdrApi mdrApi;
    @Autowired
    private MessageMgrApi messageMgrApi;
    @Autowired
    private PaymentMgrApi paymentMgrApi;
    @Autowired
    private PaymentService paymentService;
    @Autowired
    private QuotaionMgrApi quotaionMgrApi;
    @Autowired
    private ShopMgrApi shopMgrApi;
    /**
     * Every sinoSoftApi call takes one of the URL fields below as its target and an optional
     * LogRecordInfo. Where null is passed, that call writes no MDR record from this class.
     */
    @Autowired
    private SinoSoftMgr sinoSoftApi;
    @Autowired
    private WalletMgrApi walletMgrApi;

    /**
     * Read when each instance is created. Handlers in this class pass basicUrl to sinoSoftApi, except
     * quotation, which also uses businessUrl.
     */
    private String basicUrl = setting.getProperty("basicURL");
    /**
     * Target for the rule service: brokerage (commission), integral (points), coupon, coupon-pay
     * and channel-proportion requests all go here.
     */
    private String ruleUrl = setting.getProperty("ruleURL");
    /**
     * Target for quotation, insure, order item and status, order query, payment check, ID
     * collection, image upload, renewal kinds, ID validation and the Gpic requests.
     */
    private String businessUrl = setting.getProperty("businessURL");
    /**
     * Used by the traffic query and check, the vehicle info lookup and the vehicle pre-query.
     */
    private String vehicleUrl = setting.getProperty("vehicleURL");
    /**
     * Read only by procReqVehicleModel.
     */
    private String modelUrl = setting.getProperty("modelURL");
    /**
     * Used by the accident (non-vehicle) item, list, status, order, insure and land calls. The
     * accident area and product lookups go to basicUrl instead.
     */
    private String accidentUrl = setting.getProperty("AccidentURL");

    @Override
    public Object procReqArea(Req req) throws Exception {

        // The payload is assumed non-null: toString on a null payload throws before any remote
        // call is made.
        ReqArea reqArea = gson.fromJson(req.getPayload().toString(),ReqArea.class);

        // The LogRecordInfo is handed to the gateway call together with the request, and its
        // descriptive fields are filled only after that call returns. The log number is a random
        // UUID with its four dashes removed, which leaves 32 hex characters.
        LogRecordInfo logRecordInfo = new LogRecordInfo();
        /* MDR 流水号*/
        String mdrNo = java.util.UUID.randomUUID().toString().replaceAll("-", "");
        logRecordInfo.setLogNo(mdrNo);

        // If this call throws, the exception reaches the caller and no MDR record is saved. A
        // failure while saving the record is only printed, so logging cannot change the returned
        // response.
        ResArea res = sinoSoftApi.reqArea(reqArea,basicUrl,logRecordInfo);


        /* MDR 日志存储*/
        try {
            logRecordInfo.setLogType("开展地区");
            logRecordInfo.setAccountNo(req.getAccount());
            logRecordInfo.setReqLogName("ReqArea");
            logRecordInfo.setResLogName("ResArea");
            // saveLogRecordInfo is inside the try so that MDR storage problems stay local to this
            // handler.
            mdrApi.saveLogRecordInfo(logRecordInfo);
        }catch (Exception e){
            e.printStackTrace();
        }
        return res;
    }

    @Override
    public Object procReqPartner(Req req) throws Exception {

        // Partners are requested per area and risk code taken from the payload.
        ReqPartner reqPartner = gson.fromJson(req.getPayload().toString(),ReqPartner.class);

        LogRecordInfo logRecordInfo = new LogRecordInfo();
        /* MDR 流水号*/
        String mdrNo = java.util.UUID.randomUUID().toString().replaceAll("-", "");
        logRecordInfo.setLogNo(mdrNo);
        // The gateway list comes back unfiltered. Whether it is narrowed depends on the caller's
        // account extension record, read next.
        ResPartner res = sinoSoftApi.reqPartner(reqPartner,basicUrl,logRecordInfo);

        //查询是否需要过滤合作方
        AccountExtInfo ext = accountWebMgr.findAccountExt(req.getAccount());
        // Filtering applies only when special_partner is Boolean true. Partners whose trimmed code
        // appears in the comma-separated special_partner_name list are kept as new Partner objects
        // carrying only code and name. Example: list "A,B" with gateway codes " A" and "C" keeps
        // just the A partner. List entries are compared as split, without trimming.
        if(ext!=null&&ext.getSpecial_partner()!=null&&ext.getSpecial_partner()){
            String[] partners = ext.getSpecial_partner_name().split(",");
            List<Partner> spPartner = new ArrayList<Partner>();
            String pc;
            String str;
            // res.getPartners() must be non-null here; the loop dereferences it directly.
            for(Partner part :res.getPartners()){
                // A null code stays null, and String.equals(null) is false, so partners without a
                // code are dropped whenever filtering is active.
                if(!Util.isEmpty(part.getPartnerCode()))
                    pc=part.getPartnerCode().trim();
                else
                    pc=part.getPartnerCode();
                Partner pp;
                // The inner loop stops at the first matching list entry, so a code listed twice
                // still yields one copy.
                for(int i = 0;i<partners.length;i++){
                    str=partners[i];
                    if(str.equals(pc)){
                        pp = new Partner();
                        pp.setPartnerCode(part.getPartnerCode());
                        pp.setPartnerName(part.getPartnerName());
                        spPartner.add(pp);
                        break;
                    }
                }
            }
            // Clearing empties the list object res held until now; the filtered copy then replaces
            // it.
            res.getPartners().clear();
            res.setPartners(spPartner);
        }

        /* MDR 日志存储*/
        try {
            // The area recorded in the log is the requested one, not anything taken from the
            // response.
            logRecordInfo.setAccountNo(req.getAccount());
            logRecordInfo.setArea(reqPartner.getAreaCode());
            logRecordInfo.setLogType("获取合作方");
            logRecordInfo.setReqLogName("ReqPartner");
            logRecordInfo.setResLogName("ResPartner");
            mdrApi.saveLogRecordInfo(logRecordInfo);
        }catch (Exception e){
            e.printStackTrace();
        }
        return res;
    }

    @Override
    public Object procReqKindProject(Req req) throws Exception {
        // Same shape as procReqArea: parse, call basicUrl with the log record, then add area and
        // account to the log.
        ReqKindProject reqKindProject = gson.fromJson(req.getPayload().toString(),ReqKindProject.class);

        LogRecordInfo logRecordInfo = new LogRecordInfo();
        /* MDR 流水号*/
        String mdrNo = java.util.UUID.randomUUID().toString().replaceAll("-", "");
        logRecordInfo.setLogNo(mdrNo);

        // A gateway failure propagates, and no log record is saved.
        ResKindProject res = sinoSoftApi.reqKindProject(reqKindProject,basicUrl,logRecordInfo);

        /* MDR 日志存储*/
        try {
            logRecordInfo.setLogType("险别方案");
            logRecordInfo.setAccountNo(req.getAccount());
            logRecordInfo.setArea(reqKindProject.getAreaCode());
            logRecordInfo.setReqLogName("ReqKindProject");
            logRecordInfo.setResLogName("ResKindProject");
            mdrApi.saveLogRecordInfo(logRecordInfo);
        }catch (Exception e){
            e.printStackTrace();
        }
        return res;
    }

    @Override
    public Object procReqPayType(Req req) throws Exception {
        // Pay types are looked up per area and partner; both values are copied into the MDR
        // record.
        ReqPayType reqPayType = gson.fromJson(req.getPayload().toString(),ReqPayType.class);
        LogRecordInfo logRecordInfo = new LogRecordInfo();
        /* MDR 流水号*/
        String mdrNo = java.util.UUID.randomUUID().toString().replaceAll("-", "");
        logRecordInfo.setLogNo(mdrNo);
        // The response is returned unchanged; this class applies no local filtering to pay types.
        ResPayType res = sinoSoftApi.reqPayType(reqPayType,basicUrl,logRecordInfo);

        /* MDR 日志存储*/
        try {
            logRecordInfo.setLogType("支付方式");
            logRecordInfo.setAccountNo(req.getAccount());
            logRecordInfo.setArea(reqPayType.getAreaCode());
            logRecordInfo.setPartner(reqPayType.getPartnerCode());
            logRecordInfo.setReqLogName("ReqPayType");
            logRecordInfo.setResLogName("ResPayType");
            mdrApi.saveLogRecordInfo(logRecordInfo);
        }catch (Exception e){
            e.printStackTrace();
        }
        return res;
    }

    @Override
    public Object procReqPartnerDifference(Req req) throws Exception {
        // Partner-specific differences are fetched by area and partner code; showGroupmembers
        // builds the same kind of request with fuelType "identifyType" for its own use.
        ReqPartnerDifference reqPartnerDifference = gson.fromJson(req.getPayload().toString(),ReqPartnerDifference.class);
        LogRecordInfo logRecordInfo = new LogRecordInfo();
        /* MDR 流水号*/
        String mdrNo = java.util.UUID.randomUUID().toString().replaceAll("-", "");
        logRecordInfo.setLogNo(mdrNo);
        // The response is returned as is, after the MDR record below.
        ResPartnerDifference res = sinoSoftApi.reqPartnerDifference(reqPartnerDifference,basicUrl,logRecordInfo);

        /* MDR 日志存储*/
        try {
            logRecordInfo.setAccountNo(req.getAccount());
            logRecordInfo.setLogType("合作方差异化");
            logRecordInfo.setArea(reqPartnerDifference.getAreaCode());
            logRecordInfo.setPartner(reqPartnerDifference.getPartnerCode());
            logRecordInfo.setReqLogName("ReqPartnerDifference");
            logRecordInfo.setResLogName("ResPartnerDifference");
            mdrApi.saveLogRecordInfo(logRecordInfo);
        }catch (Exception e){
            e.printStackTrace();
        }
        return res;
    }

    @Override
    public Object procReqQuotation(Req req) throws Exception{
        // Quotation flow: build an enriched copy (reqAugin), send it to businessUrl, translate
        // insurer codes, compute benchmark premiums, then hand over to quotationCalculation for
        // commission, coupons and persistence.
        ReqQuotation reqQuotation = gson.fromJson(req.getPayload().toString(),ReqQuotation.class);

        // reqAugin is the object actually sent to the gateway. BeanUtils copies properties by
        // reference, so lists and nested objects such as carInfo and insuredInfoList are shared
        // with reqQuotation.
        ReqQuotation reqAugin = new ReqQuotation();
        // The four start date and hour fields are left out of the copy and restored below, only
        // for the risks that actually have kinds.
        BeanUtils.copyProperties(reqQuotation,reqAugin,"startDateBI","startHourBI","startDateCI","startHourCI");

        // A kind with code BZ copies the CI start date and hour; any other kind copies the BI
        // pair. With kinds [BZ, A] both pairs are set; with only [BZ] the BI fields stay null in
        // reqAugin. getKindList must be non-null, and a kind with a null code throws on equals.
        for(Kinds kind : reqQuotation.getKindList()){
            if(kind.getKindCode().equals("BZ")){
                reqAugin.setStartDateCI(reqQuotation.getStartDateCI());
                reqAugin.setStartHourCI(reqQuotation.getStartHourCI());
            }else{
                reqAugin.setStartDateBI(reqQuotation.getStartDateBI());
                reqAugin.setStartHourBI(reqQuotation.getStartHourBI());

            }
        }



        // With a VIP code on the account extension, the quotation carries that code, and the
        // matching channel set adds VIP name, agency code and name, and sale channel. Without a
        // channel set only the code is sent.
        AccountExtInfo extInfo = accountWebMgr.findAccountExt(req.getAccount());
        if(extInfo!=null&&!Util.isEmpty(extInfo.getVip_code())){
            reqAugin.setVipCode(extInfo.getVip_code());
            ChannelSetInfo cInfo = accountWebMgr.findByVipCode(extInfo.getVip_code());
            if(cInfo!=null){
                reqAugin.setVipName(cInfo.getVipName());
                reqAugin.setAgencyCode(cInfo.getAgencyCode());
                reqAugin.setAgencyName(cInfo.getAgencyName());
                reqAugin.setSaleChannel(cInfo.getSaleChannel());
            }
        }

        // Because BeanUtils shares references, these InsuredInfo objects are the same ones held by
        // reqQuotation, so the edits below change both requests.
        List<InsuredInfo> insuredInfoList = reqAugin.getInsuredInfoList();
        List<InsuredInfo> insuredInfos = new ArrayList<>();
        for (InsuredInfo insInfo : insuredInfoList){


            // A missing insured nature defaults to "3" before anything else reads it.
            if(Util.isEmpty(insInfo.getInsuredNature())){
                insInfo.setInsuredNature("3");
            }

            // For an insured with flag 0010000 and identify type 01, sex and age come from the
            // identify number. The second-to-last character decides sex: for a number ending in
            // "1234" the digit 3 is odd, so sex becomes "0", and an even digit gives "1". That
            // character must be a digit, or Integer.valueOf throws.
            if("0010000".equals(insInfo.getInsuredFlag())&&"01".equals(insInfo.getIdentifyType())){
                String idno = insInfo.getIdentifyNumber();
                if(!Util.isEmpty(idno)){
                    Integer i = Integer.valueOf(idno.substring(idno.length()-2,idno.length()-1));
                    if(i%2==0)
                        insInfo.setSex("1");
                    else
                        insInfo.setSex("0");

                    // driverAge comes from IdNOToAge, which reads the birth year from an
                    // 18-character number.
                    insInfo.setDriverAge(String.valueOf(IdNOToAge(idno)));
                }
            }

            // For an insured flagged 0001000 with a license acceptance date, driverAge is replaced
            // by the year difference that getage returns for that date.
            if("0001000".equals(insInfo.getInsuredFlag())&&!Util.isEmpty(insInfo.getAcceptLicenseDate())){
                insInfo.setDriverAge(getage(insInfo.getAcceptLicenseDate()).toString());
            }

            insuredInfos.add(insInfo);
        }
        reqAugin.setInsuredInfoList(insuredInfos);

        // The mobile number is the account's cellphone, falling back to the account name when the
        // cellphone is empty.
        AccountInfo accountInfo = accountMgrApi.findByAccount(req.getAccount());
        if(accountInfo!=null){
            if(!Util.isEmpty(accountInfo.getCellphone()))
                reqAugin.setMobileNo(accountInfo.getCellphone());
            else
                reqAugin.setMobileNo(accountInfo.getAccount());
            // A salesman account reports its own team code and make company as salesCode and
            // salesComCode. Any other account reports its parent's values as upSales fields, but
            // only when that parent is itself a salesman.
            if("salesman".equals(accountInfo.getUserTypeName())){
                AccountExtInfo extInfo2 = accountWebMgr.findAccountExt(accountInfo.getAccount());
                if(extInfo2!=null) {
                    reqAugin.setSalesCode(extInfo2.getTeamCode());
                    reqAugin.setSalesComCode(extInfo2.getMakeCom());
                }
            }else{
                // For an account without a parent the lookup may return null; the result is
                // checked before use.
                AccountInfo ainInfo = accountMgrApi.findByAccount(accountInfo.getParent());
                if(ainInfo!=null&&"salesman".equals(ainInfo.getUserTypeName())){
                    AccountExtInfo extInfo2 = accountWebMgr.findAccountExt(ainInfo.getAccount());
                    if(extInfo2!=null){
                        reqAugin.setUpSalesCode(extInfo2.getTeamCode());
                        reqAugin.setUpSalesComCode(extInfo2.getMakeCom());
                    }
                }
            }

        }

        // carInfos is the same object as reqAugin's car info, so setting it back is a no-op on
        // identity but keeps the intent explicit. A missing or zero exhaust scale becomes 10.00,
        // the exact value getEngageInfo later tests to enable the T0099 agreement.
        CarInfos carInfos = reqQuotation.getCarInfo();

        if(carInfos.getExhaustScale()==null||carInfos.getExhaustScale()==0){
            carInfos.setExhaustScale(10.00);
        }


        // The frame number must be non-null here; toUpperCase is called on it directly.
        carInfos.setFrameNo(carInfos.getFrameNo().toUpperCase());
        reqAugin.setCarInfo(carInfos);

        // This log record follows the quotation call and is completed only after every
        // post-processing step has run.
        LogRecordInfo logRecordInfo = new LogRecordInfo();
        /* MDR 流水号*/
        String mdrNo = java.util.UUID.randomUUID().toString().replaceAll("-", "");
        logRecordInfo.setLogNo(mdrNo);

        // For area code 330200 the car tax declare date is forced to the quote date, so
        // getCarTaxInfo must be non-null for that area.
        if("330200".equals(reqAugin.getAreaCode())){
            CarTaxInfo carTaxInfo = reqAugin.getCarTaxInfo();
            carTaxInfo.setDeclareDate(reqAugin.getQuoteDate());//申报日期保持与报价日期一致
            reqAugin.setCarTaxInfo(carTaxInfo);
        }
        // The quote number sent to the gateway is the client's uniqueID.
        reqAugin.setQuoteNo(reqQuotation.getUniqueID());
        // Quotation is the call in this class that goes to businessUrl with a full MDR record; a
        // failure here propagates before any local record is changed.
        ResQuotation res = sinoSoftApi.reqQuotation(reqAugin,businessUrl,logRecordInfo);

        //获取基准保费
        Double benchmarkBIPremium = Double.valueOf(0);//商业险基准保费
        // These accumulators start at 0 and are filled by the kind loop further down.
        Double benchmarkCIPremium = Double.valueOf(0);//交强险基准保费
        Double benchmarkSumPremium;//价税合计基准保费

        // A second partner lookup with the configured BI risk code, made without an MDR record;
        // its names replace insurer codes in the reinsure and claim lists.
        ReqPartner reqPartner = new ReqPartner();
        reqPartner.setAccount(reqAugin.getAccount());
        reqPartner.setAreaCode(reqAugin.getAreaCode());
        reqPartner.setRiskCode(parameter.getProperty("riskCodeBI"));
        // If this call fails, the whole quotation fails even though the main gateway call has
        // already succeeded.
        ResPartner parters = sinoSoftApi.reqPartner(reqPartner,basicUrl,null);

        //保险人代码转文字
        List<ReinsureInfo> listrReinsureInfos = res.getReinsureInfoList();
        // Each ReinsureInfo whose insurer code equals a partner code gets the partner name in that
        // field instead; unmatched codes are kept. A partner with a null code throws on equals.
        if(listrReinsureInfos!=null&&listrReinsureInfos.size()>0){
            List<ReinsureInfo> reinsureInfos = new ArrayList<>();
            for (ReinsureInfo reinsureInfo : listrReinsureInfos){
                String code = reinsureInfo.getInsurerCode();
                if(parters.getPartners()!=null){
                    for (Partner part : parters.getPartners()){
                        if(part.getPartnerCode().equals(code))
                            reinsureInfo.setInsurerCode(part.getPartnerName());
                    }
                }
                reinsureInfos.add(reinsureInfo);
            }
            res.setReinsureInfoList(reinsureInfos);
        }

        // Same replacement for claims. Unlike the reinsure list, an empty claim list is also
        // rebuilt, giving an empty list.
        List<ClaimInfo> listclaClaimInfos = res.getClaimInfoList();
        if(listclaClaimInfos!=null){
            List<ClaimInfo> claimInfos = new ArrayList<>();
            for (ClaimInfo claimInfo : listclaClaimInfos){
                String codes = claimInfo.getInsurerCode();
                if(parters.getPartners()!=null){
                    for (Partner partner : parters.getPartners()){
                        if(partner.getPartnerCode().equals(codes))
                            claimInfo.setInsurerCode(partner.getPartnerName());
                    }
                }
                claimInfos.add(claimInfo);
            }
            res.setClaimInfoList(claimInfos);
        }

        // Benchmark premiums are summed per kind: BZ adds to CI, M is skipped, and any other kind
        // adds to BI, with a null benchmark counting as 0. Example: BZ 950, A 2000, B 800, M 100
        // and car ship tax 300 give CI 950, BI 2800 and a sum of 4050. res.getKindList must be
        // non-null.
        List<KindList> kinds = res.getKindList();
        for (KindList kindList : kinds){
            if("BZ".equals(kindList.getKindCode())){
                benchmarkCIPremium += kindList.getBenchmarkPremium()==null?0:kindList.getBenchmarkPremium();
            }else if("M".equals(kindList.getKindCode())){

            }else{
                benchmarkBIPremium += kindList.getBenchmarkPremium()==null?0:kindList.getBenchmarkPremium();
            }
        }
        // This sum is overwritten on the next line whenever the response carries a standard total.
        benchmarkSumPremium = benchmarkBIPremium+benchmarkCIPremium+(res.getCarShipTax()==null?0:res.getCarShipTax());
        //有标准价税合计时，以标准价税合计作为基准价税合计
        if(res.getStandardSumPremium()!=null)
            benchmarkSumPremium = res.getStandardSumPremium();

        //设置三个保费：交强险基准保费、商业险基准保费、基准价税合计
        res.setBenchmarkBIPremium(benchmarkBIPremium);
        // All three benchmarks are set before quotationCalculation runs, although that method does
        // not read them.
        res.setBenchmarkCIPremium(benchmarkCIPremium);
        res.setBenchmarkSumPremium(benchmarkSumPremium);

        // quotationCalculation catches its own exceptions, including those from persisting the
        // vehicle, customer, quotation and order data, so the quotation response is still returned
        // if that work fails.
        res = quotationCalculation(req.getAccount(), reqAugin, res);


        /* MDR 日志存储*/
        try {
            // getOwnerInfo and getCarInfo must be non-null; otherwise the exception is caught here
            // and only the MDR record is skipped.
            logRecordInfo.setLogType("报价");
            logRecordInfo.setAccountNo(req.getAccount());
            logRecordInfo.setArea(reqAugin.getAreaCode());
            logRecordInfo.setPartner(reqAugin.getPartnerCode());
            logRecordInfo.setEngierNo(reqAugin.getCarInfo().getEngineNo());
            logRecordInfo.setFrameNo(reqAugin.getCarInfo().getFrameNo());
            logRecordInfo.setIdCard(reqAugin.getOwnerInfo().getIdentifyNumber());
            logRecordInfo.setLicNo(reqAugin.getCarInfo().getLicenseNo());
            logRecordInfo.setModeCode(reqAugin.getCarInfo().getModelCode());
            logRecordInfo.setQuotationNo(res.getQuoteNo());
            logRecordInfo.setReqLogName("ReqQuotation");
            logRecordInfo.setResLogName("ResQuotation");
            mdrApi.saveLogRecordInfo(logRecordInfo);
        }catch (Exception e){
            e.printStackTrace();
        }

        return res;

    }

/**
 * <p>Description:计算佣金等相关信息</p>
 */
private ResQuotation quotationCalculation(String account,ReqQuotation reqQuotation,ResQuotation res)
		throws Exception {//计算佣金等
		// Commission (payment) and points are computed per risk from the BI and CI premiums, and a
		// coupon value from their total. The usable-coupon limit then comes from activity rules
		// and is matched against the account's tickets, and quotationBackSaveMethod persists the
		// result. Any exception, including one rethrown by that save, is printed, and the partly
		// filled res is returned.
		String expenseType=parameter.getProperty("expenseType");
		String triggerLink=parameter.getProperty("triggerLink");
		String riskCodeBI=parameter.getProperty("riskCodeBI");
		String riskCodeCI=parameter.getProperty("riskCodeCI");
		// quotaTicket stays 0 unless a published activity rule with a matching premium band is
		// found below.
		Integer quotaTicket=0;//查询保券对应的规则，赋值给该参数
		Double payment = 0D;//计算的佣金
		Integer points = 0;//计算的积分
		Integer triggerCode=0;
		Integer valid_ticket=0;//可用保券数量
		try {
			Double prices = reqQuotation.getCarInfo().getPurchasePrice();
			// The insurance flag defaults to "O" when the response has none; the same default is
			// used in searchOrderOther and surrender.
			String insuranceFlag = "O";
			if(!Util.isEmpty(res.getInsuranceFlag()))
			{
				insuranceFlag = res.getInsuranceFlag();
			}
			Double sumPremiumBI = 0d;
			Double sumPremiumCI = 0d;
			// With premium tax flag "1" a positive net premium is used, otherwise the gross
			// premium, and null becomes 0. Example: flag "1" with net BI 1886.79 and gross 2000
			// uses 1886.79; flag "1" with net 0 uses 2000; any other flag uses gross.
			if("1".equals(res.getPremiumTaxFlag()))
			{
				if(res.getSumPurePremiumBI()!=null && res.getSumPurePremiumBI()>0)
				{
					sumPremiumBI = res.getSumPurePremiumBI();
				}else{
					sumPremiumBI = res.getSumPremiumBI()==null?0d:res.getSumPremiumBI();
				}
				if(res.getSumPurePremiumCI()!=null && res.getSumPurePremiumCI()>0)
				{
					sumPremiumCI = res.getSumPurePremiumCI();
				}else{
					sumPremiumCI = res.getSumPremiumCI()==null?0d:res.getSumPremiumCI();
				}
			}else{
				sumPremiumBI = res.getSumPremiumBI()==null?0d:res.getSumPremiumBI();
				sumPremiumCI = res.getSumPremiumCI()==null?0d:res.getSumPremiumCI();
			}
			// getInsureFalg is called twice with the same arguments. Element 0 becomes insureFlag,
			// which is also stored on the order as its kind code. Element 1 is passed to
			// regulationCommission as the third-party liability amount.
			String insureFlag = paymentService.getInsureFalg(sumPremiumBI, sumPremiumCI, res.getKindList()).get(0);//保险累别标志
			String amount = paymentService.getInsureFalg(sumPremiumBI, sumPremiumCI, res.getKindList()).get(1);//三责险保额，用于佣金计算
			logger.info("报价后获取佣金规则前取得险别标志和三责险保额："+insureFlag+"，"+amount); 
			// Commission and points are added only for a positive premium. regulationCommission
			// and regulationPoints return 0 when their own lookups fail, so one failing risk does
			// not zero the other.
			if(sumPremiumBI!=null && sumPremiumBI>0d){
				payment = payment+regulationCommission(account, expenseType, triggerLink, riskCodeBI,
						reqQuotation.getPartnerCode(),reqQuotation.getAreaCode(),null,sumPremiumBI,prices,insuranceFlag,
						res.getNewVehicleClass(),res.getRegistTimes(),amount,insureFlag,res.getVehicleClaimType(),
						res.getSysInsuranceFlag(),reqQuotation.getCarInfo().getUseNatureCode());
				points = points+regulationPoints(triggerLink, riskCodeBI,reqQuotation.getPartnerCode(),
								reqQuotation.getAreaCode(),sumPremiumBI,prices,insuranceFlag);
			}
			// The CI risk uses the same purchase price, insurance flag and vehicle data as BI,
			// differing only in risk code and premium.
			if(sumPremiumCI!=null && sumPremiumCI>0d){
				payment = payment+regulationCommission(account, expenseType, triggerLink, riskCodeCI,
						reqQuotation.getPartnerCode(),reqQuotation.getAreaCode(),null,sumPremiumCI,prices,
						insuranceFlag,res.getNewVehicleClass(),res.getRegistTimes(),amount,insureFlag,
						res.getVehicleClaimType(),res.getSysInsuranceFlag(),reqQuotation.getCarInfo().getUseNatureCode());
				points=points+regulationPoints(triggerLink, riskCodeCI,reqQuotation.getPartnerCode(),
								reqQuotation.getAreaCode(),sumPremiumCI,prices,insuranceFlag);
			}
			// The coupon value uses the BI risk code together with the combined BI+CI premium;
			// regulationTicket returns 0 when its lookup fails.
			Integer ticket = regulationTicket(account, triggerLink, riskCodeBI, reqQuotation.getPartnerCode(),reqQuotation.getAreaCode(),
							sumPremiumCI+sumPremiumBI);//查询保园
			// For the partner code compared here, the commission computed above is replaced by the
			// response's third-party user rates: each premium times its rate divided by 100,
			// rounded to two decimals. Example: BI 2000 at rate "12.5" gives 250.00, CI 950 at "4"
			// gives 38.00, so payment becomes 288.00. Rates are strings parsed with
			// Double.valueOf.
			if(("CAIC").equals(reqQuotation.getPartnerCode())){
				Double gold = 0D;
				if(sumPremiumBI!=null && res.getThirdFeeInfo()!=null && !Util.isEmpty(res.getThirdFeeInfo().getUserRateBI()))
					{
					gold = Double.valueOf(new DecimalFormat("0.00").format(sumPremiumBI* Double.valueOf(res.getThirdFeeInfo().getUserRateBI()) / 100));
					}
				if(sumPremiumCI!=null && res.getThirdFeeInfo()!=null && !Util.isEmpty(res.getThirdFeeInfo().getUserRateCI())){
					gold = gold+ Double.valueOf(new DecimalFormat("0.00").format(sumPremiumCI * Double.valueOf(res.getThirdFeeInfo().getUserRateCI()) / 100));
				}
				payment = gold;
			}
			// These three values are also passed on to quotationBackSaveMethod through res, which
			// stores them with the quotation item.
			res.setPaymentAmt(payment);//设置佣金
			res.setCredit(points);//设置积分
			res.setTicket(ticket);//设置保园
			
			logger.info("报价后计算的佣金："+payment+"积分："+points+"保券："+ticket);
			// The account's tickets are listed, paged by the quotation's index and size, with now
			// as the date argument. A null list skips the whole limit search, leaving usedTickets
			// unset and both coupon counts at 0.
			List<TicketInfo> listTicket = walletMgrApi.listTicket(account,null,null,false,true,new Date(),
					reqQuotation.getIndex(),reqQuotation.getSize());//时间是后期查询可用保卷用
			if(listTicket!=null ){ 
					Double sumPremium = 0D;
					String cityCode=reqQuotation.getAreaCode();
					AccountExtInfo extInfo=accountWebMgr.findAccountExt(account);
					RuleBasicsInfo ruleBasicsInfo;
					// Rule lookup falls back from the specific area to broader ones. City 330203
					// tries 330203, then 330200, then 330000. City 330200 tries 330200, then
					// 330000, and 330000 tries only itself. The area code must have at least four
					// characters.
					if(!cityCode.substring(cityCode.length()-2, cityCode.length()).equals("00")){//最后两位不为零 
						ruleBasicsInfo = activityMgrApi.getRuleBasics(extInfo!=null ? extInfo.getVip_code() : null,
								cityCode,reqQuotation.getPartnerCode(), null);
						if(ruleBasicsInfo==null){
							ruleBasicsInfo = activityMgrApi.getRuleBasics(extInfo!=null?extInfo.getVip_code():null,
									cityCode.substring(0,4)+"00",reqQuotation.getPartnerCode(), null);
							if(ruleBasicsInfo==null){
								ruleBasicsInfo = activityMgrApi.getRuleBasics(extInfo!=null?extInfo.getVip_code():null,
										cityCode.substring(0,2)+"0000",reqQuotation.getPartnerCode(), null);
							}
						}
					}else if(!cityCode.substring(cityCode.length()-4, cityCode.length()).equals("0000")){
						// The city-level code is tried first, then its province-level form,
						// without the county step used above.
						ruleBasicsInfo = activityMgrApi.getRuleBasics(extInfo!=null?extInfo.getVip_code():null,
								cityCode,reqQuotation.getPartnerCode(), null);
						if(ruleBasicsInfo==null){
							ruleBasicsInfo = activityMgrApi.getRuleBasics(extInfo!=null?extInfo.getVip_code():null,
									cityCode.substring(0,2)+"0000",reqQuotation.getPartnerCode(), null);
						}
					}else{
						// A code ending in "0000" is looked up once, as given.
						ruleBasicsInfo = activityMgrApi.getRuleBasics(extInfo!=null?extInfo.getVip_code():null,
								cityCode,reqQuotation.getPartnerCode(), null);
					}
					
					// With no area rule found, the area is dropped first, then the VIP code too,
					// leaving a lookup by partner code alone.
					if(ruleBasicsInfo==null){
						logger.info("没有符合地区的规则");
						ruleBasicsInfo = activityMgrApi.getRuleBasics(extInfo!=null?extInfo.getVip_code():null,
								null,reqQuotation.getPartnerCode(), null);
						if(ruleBasicsInfo==null){
							logger.info("继续去掉条件查询");
							ruleBasicsInfo = activityMgrApi.getRuleBasics(null,null,reqQuotation.getPartnerCode(),null);
						}
					}
					// A rule counts only when allowUse is "1", and its activity must exist with
					// status Publish; otherwise quotaTicket stays 0.
					if(ruleBasicsInfo!=null&&"1".equals(ruleBasicsInfo.getAllowUse())){
						logger.info("查询到符合规则："+ruleBasicsInfo.getActivityCode());
						/*
						 * 存在此通用规则，则判断是否起作用
						 * 1、活动状态
						 * 2、符合保费规则
						 * 则做相关操作
						 */
						
						ActivityNewInfo activityNewInfo = activityMgrApi.getActivityByCode(ruleBasicsInfo.getActivityCode());
						if(activityNewInfo!=null && ActivityStatus.Publish.toString().equals(activityNewInfo.getStatus().toString())){
							// The premium basis depends on the rule's risk type: "bi", "ci" or
							// "bici" (their sum). Any other type leaves sumPremium at 0.
							if(("bi").equals(ruleBasicsInfo.getRiskType())){
								sumPremium=sumPremiumBI;
							}else if(("ci").equals(ruleBasicsInfo.getRiskType())){
								sumPremium=sumPremiumCI;
							}else if(("bici").equals(ruleBasicsInfo.getRiskType())){
								Double biPremium = sumPremiumBI==null?0d:sumPremiumBI;
								Double ciPremium = sumPremiumCI==null?0d:sumPremiumCI;
								sumPremium=biPremium+ciPremium;
							}
							List<Rule_BFMDSJDInfo> bfmdsjdInfos = activityMgrApi.getRule_BFMDSJD(ruleBasicsInfo.getActivityCode());
							// A band matches when min <= premium < max; with overlapping bands the
							// last match wins. Example: bands [0, 3000) worth 50 and [3000, 10000)
							// worth 80 give 50 for a premium of 2950 and 80 for exactly 3000.
							for(Rule_BFMDSJDInfo bInfo : bfmdsjdInfos){
								if(sumPremium>=bInfo.getMinPremium() && sumPremium<bInfo.getMaxPremium()){
									quotaTicket = bInfo.getAmount().intValue();
								}
							}
						}
					}
					// getListTickValid picks tickets whose face values fit under quotaTicket;
					// their amounts summed give valid_ticket.
					List<TicketInfo> quotList = getListTickValid(listTicket,quotaTicket,
							account,reqQuotation.getIndex(),reqQuotation.getSize());
					for(TicketInfo tickets:quotList){//累计可用保券数量
						valid_ticket=valid_ticket+tickets.getAmount();
					}
					logger.info("可用保券数量："+valid_ticket+"使用限额："+quotaTicket);
					res.setUsedTickets(quotList);//被使用的保券
			}
			// Both counts are set even when the ticket list was null, so the response carries 0
			// rather than null.
			res.setValid_ticket(valid_ticket);//可用保卷数量
			res.setQuotaTicket(quotaTicket);//可用保券上限
			// Persistence runs last, after res holds commission, coupons and ticket counts, since
			// the saved quotation item uses them.
			quotationBackSaveMethod(account,reqQuotation,res,quotaTicket,insureFlag);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res ;
	}
	
	
	/**
	 * 投保
	 */
	@Override
	public Object procReqInsure(Req req) throws Exception {
		// Insure flow: fill defaults and agreements, require a business number, call the gateway,
		// record noPay, then update tickets, customer, vehicle, order and report data.
		ReqInsure reqInsure = gson.fromJson(req.getPayload().toString(),ReqInsure.class);
		// When the client sends no engage list, special agreements are derived from the quote.
		// getEngage returns null for the partner case it excludes under "insure", and then the
		// list stays null.
		if(reqInsure.getEngageList() == null){
			ReqEngage reqEngage = new ReqEngage();
			reqEngage.setInsuredList(reqInsure.getInsuredList());
			reqEngage.setQuoteNo(reqInsure.getQuoteNo());
			reqEngage.setAreaCode(reqInsure.getAreaCode());
			reqEngage.setFeeChangeFlag(reqInsure.getFeeChangeFlag());
			// getEngage makes two more gateway calls (quote item and special agreement) before the
			// insure call itself.
			ResEngage engage = getEngage(reqEngage,"insure");
			if(engage != null){
				List<EngageInfo> engageInfos = engage.getEngageList();
				List<Engage> engages = getEngages(engageInfos);
				reqInsure.setEngageList(engages);
			}
		}
		// The user id defaults to the gateway account when the client leaves it empty.
		if(Util.isEmpty(reqInsure.getUserId()))
		{
			reqInsure.setUserId(req.getAccount());
		}
		// Channel code "F" is the default and is replaced by the account's VIP code when one
		// exists.
		reqInsure.setChannelCode("F");
		// A non-empty gateway app id becomes the source code.
		if(!Util.isEmpty(req.getAppid())){
			reqInsure.setSourceCode(req.getAppid());
		}
		AccountExtInfo extInfo = accountWebMgr.findAccountExt(req.getAccount());
		if(extInfo!=null&&!Util.isEmpty(extInfo.getVip_code())){
			reqInsure.setChannelCode(extInfo.getVip_code());
		}
		// Receiver type "2" drops the shipping info from the request.
		if("2".equals(reqInsure.getReceiverType()))
		{
			reqInsure.setShippingInfo(null);
		}
		// A business number is required; without one an ApiException with code 1212 is thrown
		// before any remote call or write.
		if(Util.isEmpty(reqInsure.getBusinessNo()))
		{
			ApiException exception=new ApiException("1212");
			exception.setDescription("网络异常导致用户帐号丢失，请您退出并重新登录！");
			throw exception;
		}
		// The order saved at quotation time is found by business number; quotationBackSaveMethod
		// stored the insurance kind flag as its kind code, and it is sent on as kindsComCode.
		MyOrderInfo orderInfo= walletMgrApi.findMyOrderInfo(null, reqInsure.getBusinessNo(), null, null);
		if(orderInfo!=null)
		{
			reqInsure.setKindsComCode(orderInfo.getKindCode());
		}
		// Unlike most handlers, this log record is saved inside the later try block, so it is lost
		// if any update before it fails.
		LogRecordInfo logRecordInfo=new LogRecordInfo();
		logRecordInfo.setLogNo(UUID.randomUUID().toString().replaceAll("-", ""));
		// A failure here propagates; nothing local has been written yet.
		ResInsure res = sinoSoftApi.reqInsure(reqInsure,businessUrl,logRecordInfo);
		// The payment status is recorded as noPay right after a successful insure; the landing
		// handlers later set it to Finsh or Fail.
		PaymentStatusInfo status=new PaymentStatusInfo();
		status.setOrderno(res.getOrderNo());
		status.setStatus("noPay");
		paymentMgrApi.saveStatus(status);
		String carOwner=null;
		String cell=null;
		// Owner name and mobile come from the last insured flagged 0010000, and stay null if there
		// is none.
		for(Insureds insured:reqInsure.getInsuredList()){
			if("0010000".equals(insured.getInsuredFlag())){
			carOwner=insured.getInsuredName();
			cell=insured.getMobile();
			}
		}
		// This order detail call sits outside any try, so its failure propagates even though the
		// order and payment status already exist.
		ReqOrderItem reqOrderItem=new ReqOrderItem();
		reqOrderItem.setOrderNo(res.getOrderNo());
		ResOrderItem resOrderItem=sinoSoftApi.reqOrderItem(reqOrderItem, businessUrl,null);//保存保单使用
		// A ticket item is saved only when more than 0 tickets are used and ticket numbers are
		// given; the premium is passed through Util.currencyYuanToFen.
		if(reqInsure.getUserTicket()>0 && !Util.isEmpty(reqInsure.getTicket_no())){
			logger.info("保券编号："+reqInsure.getTicket_no());
			accountMgrApi.saveTicketItem(reqInsure.getUserId(), res.getOrderNo(),reqInsure.getTicket_no(),carOwner,
					resOrderItem.getCarInfo().getLicenseNo(), resOrderItem.getCarInfo().getFrameNo(),
					Util.currencyYuanToFen(resOrderItem.getSumPremium()), reqInsure.getUserTicket());
		}
		// Everything from here is best effort: the first exception skips the remaining updates and
		// the MDR record, is printed, and the insure response is still returned.
		try {
		ReqOrderItem reqItem=new ReqOrderItem();
		reqItem.setOrderNo(res.getOrderNo());
		// The same order detail is fetched a second time for the updates below.
		ResOrderItem resItem=sinoSoftApi.reqOrderItem(reqItem, businessUrl,null);
		String licno=resItem.getCarInfo().getLicenseNo();
		// A missing license number is stored as a fixed placeholder text, the same one
		// quotationBackSaveMethod and procReqVehicleInfo use, so vehicle matching stays
		// consistent.
		if(Util.isEmpty(licno)){
			licno="新车";
		}
		String frameno=resItem.getCarInfo().getFrameNo();
		String enginerno=resItem.getCarInfo().getEngineNo();
		logger.info("投保完成后更新我的客户信息");
		// The customer record is keyed by owner, frame and engine numbers, and receives order and
		// quote numbers and the request amount.
		customMgrApi.updateCustom(carOwner, frameno, enginerno, res.getOrderNo(), reqInsure.getQuoteNo(),
								null, cell, licno, reqInsure.getAreaCode(), resItem.getUserId(), 
								Util.currencyYuanToFen(reqInsure.getAmount()),/*佣金*/null,"car");
		// The vehicle is matched by account, license, owner, frame and engine; when found it is
		// marked Paid with the order and quote numbers.
		MyVehicleInfo myVehicleInfo=quotaionMgrApi.myVehicle(req.getAccount(), licno, carOwner, null, frameno, enginerno);
		logger.info("业务员："+resItem.getUserId()+"投保后更新客户信息，车牌："+licno+"车主:"+carOwner+"车架号："+frameno+"发动机号："+enginerno);
		if(myVehicleInfo!=null){
			myVehicleInfo.setStatus(MyVehicleStatus.Paid);//投保后修改为已投保
			myVehicleInfo.setOrderno(res.getOrderNo());//订单号
			myVehicleInfo.setQuotaNo(reqInsure.getQuoteNo());//报价单号
			quotaionMgrApi.updateMyVehicle(myVehicleInfo);
		}
		logger.info("投保成功后,保存订单数据到微信版本我的业务中");
		// The saved order takes its account, dates, partner and status from the gateway data, and
		// the new order id.
		if(orderInfo!=null)
		{
			orderInfo.setAccount(resItem.getUserId());
			orderInfo.setStartDateBI(resItem.getStartDateBI());
			orderInfo.setStartDateCI(resItem.getStartDateCI());
			orderInfo.setOrderDate(resItem.getOrderDate());
			orderInfo.setOrderStauts(res.getOrderStatus());
			orderInfo.setOrderid(res.getOrderNo());
			orderInfo.setPartnerCode(resItem.getPartnerCode());
			orderInfo.setPartnerName(resItem.getPartnerName());
			orderInfo.setQuotano(reqInsure.getQuoteNo());
			walletMgrApi.updateOrderInfo(orderInfo);
		}
		// saveOrderReport builds the report row from the second order detail.
		this.saveOrderReport(resItem,reqInsure.getProFlag(),reqInsure.getGmBusinessNo());
		logRecordInfo.setLogType("投保");
		logRecordInfo.setAccountNo(req.getAccount());
		logRecordInfo.setArea(reqInsure.getAreaCode());
		logRecordInfo.setQuotationNo(reqInsure.getQuoteNo());
		logRecordInfo.setOrderNo(res.getOrderNo());
		logRecordInfo.setReqLogName("ReqInsure");
		logRecordInfo.setResLogName("ResInsure");
		mdrApi.saveLogRecordInfo(logRecordInfo);
		} catch (Exception e) {
		e.printStackTrace();
		}
		return res;
	}

	/********************************************************************
	 * 方法介绍:保存投保信息
	 *******************************************************************/
	@Override
	public void saveOrderReport(ResOrderItem resItem, String proFlag, String gmBusinessNo) throws Exception{
		//车险&意外险录入客户业务员信息
		AccountExtInfo extInfo = accountWebMgr.findAccountExt(resItem.getUserId());
		// vipCode stays null unless the extension record carries one.
		String vipCode = null;
		if(extInfo != null && !Util.isEmpty(extInfo.getVip_code())){
			vipCode = extInfo.getVip_code();
		}
		
		// The chain goes up two levels: accountInfo2 is the parent and accountInfo3 the
		// grandparent, each looked up only if the level below was found. accountInfo itself is
		// dereferenced later without a check, so the order's user id must resolve to an account.
		AccountInfo accountInfo = accountMgrApi.findByAccount(resItem.getUserId());
		AccountInfo accountInfo2 = null;
		if(accountInfo != null){
			accountInfo2 = accountMgrApi.findByAccount(accountInfo.getParent());
		}
		AccountInfo accountInfo3 = null;
		if(accountInfo2 != null){
			accountInfo3 = accountMgrApi.findByAccount(accountInfo2.getParent());
		}
		
		String insuredName = null;
		String identifyNo = null;
		String identifyType = null;
		String insuredMobile = null;
		String insuredAddress = null;
		
		// Insured details come from the last entry flagged 1000000; all five stay null if there is
		// none.
		for(Insured insured : resItem.getInsuredList()){
			if("1000000".equals(insured.getInsuredFlag())){
				insuredName = insured.getInsuredName();
				identifyNo = insured.getIdentifyNo();
				identifyType = insured.getIdentifyType();
				insuredMobile = insured.getMobile();
				insuredAddress = insured.getAddress();
			}
		}
		
	    OrderReportInfo orderReportInfo = new OrderReportInfo();
	    // ProTwoStatus starts at "0"; procReqCheckProTwo shows its waiting message while proFlag
	    // is "1" and this status is not "1".
	    orderReportInfo.setProTwoStatus("0");
	    orderReportInfo.setProFlag(proFlag);
	    orderReportInfo.setAppID(accountInfo.getAppID());
	    //被保险人信息
	    orderReportInfo.setInsuredName(insuredName);
	    orderReportInfo.setIdentifyNo(identifyNo);
	    orderReportInfo.setIdentifyType(identifyType);
	    orderReportInfo.setInsuredMobile(insuredMobile);
	    orderReportInfo.setInsuredAddress(insuredAddress);
	    
		orderReportInfo.setOrderid(resItem.getOrderNo());
				
		orderReportInfo.setOrderStatus(resItem.getOrderStatus());
		orderReportInfo.setOrderDate(resItem.getOrderDate());
		orderReportInfo.setAccount(resItem.getUserId());
		orderReportInfo.setPartnerCode(resItem.getPartnerCode());
		// The report name is the account name, or the nickname when the name is empty.
		orderReportInfo.setName( Util.isEmpty(accountInfo.getName()) ? accountInfo.getNickname() : accountInfo.getName() );
		orderReportInfo.setCellphone(accountInfo.getCellphone());
		orderReportInfo.setId_card(accountInfo.getId_card());
		orderReportInfo.setVipCode(vipCode);
		// The salesman number is set only when the extension record exists.
		orderReportInfo.setSealNumber(extInfo != null ? extInfo.getSalemanNumber() : null);

		if(accountInfo2 != null){
			orderReportInfo.setOne_name(accountInfo2.getName());
			orderReportInfo.setOne_card(accountInfo2.getId_card());
			orderReportInfo.setOne_cellphone(accountInfo2.getCellphone());
		}
		if(accountInfo3 != null){
			orderReportInfo.setTwo_card(accountInfo3.getId_card());
			orderReportInfo.setTwo_cellphone(accountInfo3.getCellphone());
			orderReportInfo.setTwo_name(accountInfo3.getName());
		}
		
		// Two-decimal formatter for the derived net premiums below.
		DecimalFormat df = new DecimalFormat("0.00");
		
		// Missing premiums are stored as 0.0, which the net premium fallbacks below then divide.
		orderReportInfo.setSumPremium(resItem.getSumPremium() == null ? 0.0 : resItem.getSumPremium().doubleValue());
		orderReportInfo.setSumPremiumBI(resItem.getSumPremiumBI() == null ? 0.0 : resItem.getSumPremiumBI().doubleValue());
		orderReportInfo.setSumPremiumCI(resItem.getSumPremiumCI() == null ? 0.0 : resItem.getSumPremiumCI().doubleValue());

		// A missing net premium is derived as gross / 1.06 rounded to two decimals. Example:
		// 2000.00 / 1.06 = 1886.792..., stored as 1886.79. A net premium that is present is kept
		// as is.
		orderReportInfo.setSumPurePremiumBI(resItem.getSumPurePremiumBI() == null ? 
				Double.valueOf(df.format(orderReportInfo.getSumPremiumBI().doubleValue()/1.06)) : resItem.getSumPurePremiumBI());
		orderReportInfo.setSumPurePremiumCI(resItem.getSumPurePremiumCI() == null ? 
				Double.valueOf(df.format(orderReportInfo.getSumPremiumCI().doubleValue()/1.06)) : resItem.getSumPurePremiumCI());
		
		orderReportInfo.setPolicyNoBI(resItem.getPolicyNoBI());
		orderReportInfo.setPolicyNOCI(resItem.getPolicyNOCI());
				
		orderReportInfo.setInsuranceFlag(resItem.getInsuranceFlag());
		
		// getCarInfo must be non-null here and below.
		orderReportInfo.setPurchasePrice(resItem.getCarInfo().getPurchasePrice());
		orderReportInfo.setActualValue(resItem.getCarInfo().getCarFairValue());
		
		//其他信息补充
		orderReportInfo.setNewVehicleClass(resItem.getNewVehicleClass());
		orderReportInfo.setLicenseNo(resItem.getCarInfo().getLicenseNo());
		orderReportInfo.setFrameNo(resItem.getCarInfo().getFrameNo());
		orderReportInfo.setEngineNo(resItem.getCarInfo().getEngineNo());
		orderReportInfo.setEnrollDate(resItem.getCarInfo().getEnrollDate());
		orderReportInfo.setCityCode(resItem.getCityCode());
		
		orderReportInfo.setStartDateBI(resItem.getStartDateBI());
		orderReportInfo.setStartDateCI(resItem.getStartDateCI());
		//险种补充
		StringBuffer savekind = new StringBuffer();
        // Kind names are joined with commas, and the trailing comma is removed next. Example:
        // kinds A and B give "A,B". The kind list must contain at least one entry, since
        // deleteCharAt(length - 1) is applied unconditionally.
        for (KindList kind : resItem.getKindList()) {
          savekind.append(kind.getKindName()+",");
        }
        orderReportInfo.setKindNames(savekind.deleteCharAt(savekind.length()-1).toString());
        
        orderReportInfo.setGmBusinessNo(gmBusinessNo);
        
        // A failure here propagates to procReqInsure, where it is caught and printed.
        walletMgrApi.saveOrderReport(orderReportInfo);
	}
	

	@Override
	public Object procReqLand(ReqLand req) throws Exception {
		// The log number is fixed up front and shared by whichever branch runs.
		LogRecordInfo logRecordInfo = new LogRecordInfo();
		logRecordInfo.setLogNo(UUID.randomUUID().toString().replaceAll("-", ""));
		
		
		// Both response objects are created up front, but only res is returned. In the non-car
		// branch the caller therefore receives this empty ResLand, while resLand drives the local
		// updates.
		ResLand res=new ResLand();
		ResAccidentLand resLand=new ResAccidentLand();
		
		// cartype "car" selects the vehicle path; any other value, including null, takes the
		// accident path.
		if ("car".equals(req.getCartype())) {
			logger.info("开始调用落地接口:" + req.getOrderNo());
			// A gateway failure propagates before any local update is made.
			res = this.sinoSoftApi.reqLand(req, this.businessUrl, logRecordInfo);
			logger.info("调用落地接口结束："+req.getOrderNo());
			// The local updates below are best effort: an exception in one of them skips the rest
			// of this block and is printed, and landCalculation still runs.
			try {
				// The saved order is found by order id; it is null for orders created without the
				// vehicle model step.
				MyOrderInfo orderInfo = walletMgrApi.findMyOrderInfo(null, null, req.getOrderNo(), null);
				
				logger.info("微信版查询我的订单为："+(orderInfo != null ? orderInfo.getOrderid() : null));
				
				if(orderInfo != null) {
					orderInfo.setOrderStauts(res.getOrderStatus());
					walletMgrApi.updateOrderInfo(orderInfo);
				}
				
				logger.info("车险落地结束修改订单状态结束！");
				
				// finishDate comes as a string and is parsed; a bad value throws and skips the
				// payment status update below.
				OrderReportInfo orderReportInfo = walletMgrApi.findOrderReport(req.getOrderNo());
				if(orderReportInfo != null) {
					orderReportInfo.setFinishDate(DateFormat.convent_yyyyMMddHHmmss(res.getFinishDate()));
					orderReportInfo.setOrderStatus(res.getOrderStatus());
					orderReportInfo.setPolicyNoBI(res.getPolicyNoBI());
					orderReportInfo.setPolicyNOCI(res.getPolicyNoCI());
					walletMgrApi.updateOrderReport(orderReportInfo);
				}
				
				// 更新支付状态
				PaymentStatusInfo status = new PaymentStatusInfo();
				status.setOrderno(req.getOrderNo());
				// Order status "5" marks the payment Finsh; every other status marks it Fail.
				if ("5".equals(res.getOrderStatus())) {
					status.setStatus("Finsh");
				} else {
					status.setStatus("Fail");
				}
				paymentMgrApi.updateStatus(status);
			}catch (Exception ex) {
				ex.printStackTrace();
			}
			
			//计算支付奖励金豆等
			this.landCalculation(req.getOrderNo(), res.getOrderStatus());
			
			// The MDR save is outside any try, so its failure reaches the caller after all updates
			// have already been made.
			logRecordInfo.setLogType("车险落地");
			logRecordInfo.setOrderNo(req.getOrderNo());
			logRecordInfo.setReqLogName("ReqLand");
			logRecordInfo.setResLogName("ResLand");
			mdrApi.saveLogRecordInfo(logRecordInfo);
			
		} else {
			//1、获取请求参数
			ReqAccidentLand reqAccidentLand = new ReqAccidentLand();
			// The accident request carries only the order number, card serial number and merchant
			// id.
			reqAccidentLand.setOrderNo(req.getOrderNo());
			reqAccidentLand.setCardSerialNo(req.getCardSerialNo());
			reqAccidentLand.setMchId(req.getMchId());
			//2、调用业务网关
			
			logger.info("开始调用落地接口:" + req.getOrderNo());
			// The accident landing goes to accidentUrl and writes into the same log record.
			resLand = this.sinoSoftApi.reqAccidentLand(reqAccidentLand, this.accidentUrl, logRecordInfo);
			logger.info("调用落地接口结束" + req.getOrderNo());
			try {
				// Same best-effort order and payment status updates as the vehicle branch, driven
				// by resLand.
				MyOrderInfo orderInfo = walletMgrApi.findMyOrderInfo(null, null, req.getOrderNo(), null);
				
				if(orderInfo != null) {
					orderInfo.setOrderStauts(resLand.getOrderStatus());
					walletMgrApi.updateOrderInfo(orderInfo);
				}
				
				logger.info("意外险落地结束修改订单状态结束！");
				
				// 更新支付状态
				PaymentStatusInfo status = new PaymentStatusInfo();
				status.setOrderno(req.getOrderNo());
				// The Finsh/Fail rule matches the vehicle branch and procReqAccidentLand.
				if ("5".equals(resLand.getOrderStatus())) {
					status.setStatus("Finsh");
				} else {
					status.setStatus("Fail");
				}
				paymentMgrApi.updateStatus(status);
			}catch (Exception ex) {
				ex.printStackTrace();
			}
			
			// accidentLand does its work only for status "5"; other statuses return without
			// changes.
			this.accidentLand(req.getOrderNo(), resLand.getOrderStatus());
			
			logRecordInfo.setLogType("意外险落地");
			logRecordInfo.setOrderNo(req.getOrderNo());
			logRecordInfo.setReqLogName("ReqAccidentLand");
			logRecordInfo.setResLogName("ResAccidentLand");
			// As in the vehicle branch, the MDR save is unguarded and its failure propagates.
			mdrApi.saveLogRecordInfo(logRecordInfo);
		}
	 
		// The same res object is returned for both branches; see the note where it is created.
		return res;
	}
	
	/********************************************************************
	 * 方法介绍:意外险落地成功后推送消息、计算佣金及团队业绩，并更新车辆状态
	 *******************************************************************/
	@Override
	public void accidentLand(String orderNo,String status) throws Exception{
		// resItem stays null unless the status is "5", and a null resItem ends the method before
		// the vehicle update.
		ResAccidentItem resItem = null;
		// Only status "5" triggers notification, commission and group updates.
		if("5".equals(status)){
			ReqAccidentItem reqAccidentItem = new ReqAccidentItem();
			reqAccidentItem.setOrderNo(orderNo);

			//2、调用业务网关
			resItem = this.sinoSoftApi.reqAccidentItem(reqAccidentItem, this.accidentUrl, null);

			//3、根据结果响应用户
			logger.info("#################意外险调用落地接口后推送落地信息"+orderNo+"#########################");
			
			// The message goes to the order's user. The app id starts from a fixed default and is
			// replaced by the account's own app id, and it then selects the app name passed to
			// sendMessage.
			String[]  accounts = {resItem.getUserId()};
			String appid = "doubaoba";
			AccountInfo accInfo = accountMgrApi.findByAccount(resItem.getUserId());
			
			if(accInfo != null && !Util.isEmpty(accInfo.getAppID())) {
				appid = accInfo.getAppID();
			}
			
			// One try covers the message, commission, level and group updates, so the first
			// failure skips everything after it in this block, while the vehicle update still
			// runs.
			try {
				//返回支付成功、保单号，发消息
				if(!Util.isEmpty(resItem.getPolicyNo())) {
					String appname = "insbuy-dbb";
					if ("baobei".equals(appid)) {
						appname = "insbuy";
					} else if ("taihuibao".equals(appid)) {
						appname = "insbuy-thb";
					}
					
					messageMgrApi.sendMessage(appname, accounts, "落地成功", "【成功投保】您已成功投保订单号"+resItem.getOrderNo()+"啦！", "好消息：您已成功投保，保单号："+resItem.getPolicyNo()+"。您可在“我的业务”中查看保单详情。", 0);
				}
				
				// acountInfo must be non-null; its account name is used for the level calculation.
				AccountInfo  acountInfo = accountMgrApi.getUserBasicInfo(resItem.getUserId());
				AccountExtInfo extInfo = accountWebMgr.findAccountExt(resItem.getUserId());
				
				//4、支付成功计算佣金、积分、保券
				logger.info("#################意外险调用落地接口后计算佣金、积分、保券"+orderNo+"#########################");
				// accidentPayment computes commission, points and coupons for the order, and
				// accountLevel then recalculates the member level.
				paymentService.accidentPayment(orderNo);
				logger.info("#################意外险计算奖励金豆、积分、保券结束"+orderNo);
				//计算会员等级
				paymentService.accountLevel(acountInfo.getAccount());
				
				//5、落地成功，增量团队保费保单数
				logger.info("#################意外险调用落地接口后增量个人团队保费保单数"+orderNo+"#########################"+resItem.getUserId());
				
				// The premium is converted with Util.currencyYuanToFen; a null premium counts as
				// 0.0.
				Integer amount = Util.currencyYuanToFen(resItem.getSumPremium() == null ? 0.0 : resItem.getSumPremium().doubleValue());
				
				// The user's own group fee grows by the amount and the order count by 1.
				groupMgrApi.updateGroupOwnFee(resItem.getUserId(), amount, 1);
				
				//#################更新每日绩效统计########################
				GroupInfo group = groupMgrApi.getGroupInfo(null, resItem.getUserId(), null);
				// Daily performance is recorded under the user's group for today's date;
				// getGroupInfo must return a group.
				groupMgrApi.updatePerformanceSta(group.getGroup_no(), resItem.getUserId(), orderNo,
						DateFormat.convent_yyyyMMdd(new Date()), amount, 1,extInfo!=null?extInfo.getVip_code():null);
				
				// An account with a parent also updates the parent's group totals and adds a
				// performance row under the parent's group, still credited to the order's user but
				// tagged with the parent's VIP code.
				if(!Util.isEmpty(acountInfo.getParent())){
					logger.info("#################意外险调用落地接口后增量上级团队保费保单数"+orderNo+"#########################");
					//#################更新每日绩效统计########################
					GroupInfo subGroup = groupMgrApi.getGroupInfo(null, acountInfo.getParent(), null);
					groupMgrApi.updateGroupAmountOrNum(acountInfo.getParent(), amount, null, 1);
					AccountExtInfo extParentInfo = accountWebMgr.findAccountExt(acountInfo.getParent());
					groupMgrApi.updatePerformanceSta(subGroup.getGroup_no(), resItem.getUserId(), orderNo,
							DateFormat.convent_yyyyMMdd(new Date()), amount, 1,extParentInfo!=null?extParentInfo.getVip_code():null);
				}
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
		// 未落地成功时没有订单明细，无法更新车辆状态
		if(resItem == null){
			// Without an order detail there is nothing to match a vehicle against.
			return;
		}
		//6、更新车辆状态
		logger.info("#################意外险落地后更我的车辆状态"+orderNo+"#########################"+resItem.getUserId());
		// The vehicle is matched by user id and order number only, and marked Paid.
		MyVehicleInfo myVehicleInfo = quotaionMgrApi.myVehicle(resItem.getUserId(), null, null,orderNo, null, null);
		if(myVehicleInfo != null){
			myVehicleInfo.setStatus(MyVehicleStatus.Paid);
			quotaionMgrApi.updateMyVehicle(myVehicleInfo);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void landCalculation(String orderNo,String status) throws  Exception{
	// carOwner is filled from the order detail and later used for the silver draw and the vehicle
	// match.
	String carOwner=null;
	ResOrderItem resItem = null;
    // All commission, coupon and group work happens only for status "5"; other statuses return
    // without changes.
    if("5".equals(status)){
		List<Insured> insuredList = null;
		logger.info("#################调用落地接口后获得保单详细信息"+orderNo+"##################");

    	ReqOrderItem reqItem = new ReqOrderItem();
    	 reqItem.setOrderNo(orderNo);
    	 // The order detail call is outside the inner tries, so its failure propagates to
    	 // procReqLand.
    	 resItem =sinoSoftApi.reqOrderItem(reqItem,businessUrl,null);
    	    insuredList = resItem.getInsuredList();
			// carOwner ends as the name of the last insured flagged 0010000.
			for (Insured insured : insuredList) {
                     if("0010000".equals(insured.getInsuredFlag())){
                    	     carOwner= insured.getInsuredName();
                     }
			}

		    	     logger.info("#################调用落地接口后推送落地信息"+orderNo+"##################");
	String[] accounts = { resItem.getUserId() };

	// The app id starts from a fixed default and is replaced by the account's app id when present;
	// it chooses the app name for the message.
	String appid="doubaoba";
	AccountInfo acc=accountMgrApi.findByAccount(resItem.getUserId());
	if(acc !=null && !Util.isEmpty(acc.getAppID())){
		appid = acc.getAppID();
	}

	// Three message variants depending on which policy numbers exist: both BI and CI, only BI, or
	// only CI. With neither, no message is sent.
	try {
	    if(!Util.isEmpty(resItem.getPolicyNoBI()) && !Util.isEmpty(resItem.getPolicyNOCI())){
	    	 String appname="insbuy-dbb";
				if("baobei".equals(appid)){

					appname="insbuy";
				}else if("taihuibao".equals(appid)){
					appname ="insbuy-thb";
				}
		messageMgrApi.sendMessage(appname, accounts, "落地成功", "【成功投保】您已成功投保订单号"+resItem.getOrderNo()+"啦！",
				"好消息：您已成功投保，保单号：" + resItem.getPolicyNoBI()+","+ resItem.getPolicyNOCI()+ "。您可在“我的业务”中查看保单详情。", 0);
	}
	if(!Util.isEmpty(resItem.getPolicyNoBI()) && Util.isEmpty(resItem.getPolicyNOCI())){
		String appname="insbuy-dbb";
		if("baobei".equals(appid)){
			
			appname="insbuy";
		}else if("taihuibao".equals(appid)){
			appname ="insbuy-thb";
		}
		
		messageMgrApi.sendMessage(appname, accounts, "落地成功", "【成功投保】您已成功投保订单号"+resItem.getOrderNo()+"啦！",
				"好消息：您已成功投保，保单号：" + resItem.getPolicyNoBI()+ "。您可在“我的业务”中查看保单详情。", 0);
	}

	if(Util.isEmpty(resItem.getPolicyNoBI()) && !Util.isEmpty(resItem.getPolicyNOCI())){
		String appname="insbuy-dbb";
		if("baobei".equals(appid)){
			
			appname="insbuy";
		}else if("taihuibao".equals(appid)){
			appname ="insbuy-thb";
		}
		messageMgrApi.sendMessage(appname, accounts, "落地成功", "【成功投保】您已成功投保订单号"+resItem.getOrderNo()+"啦！",
				"好消息：您已成功投保，保单号：" + resItem.getPolicyNOCI()+ "。您可在“我的业务”中查看保单详情。", 0);
	}

	} catch (Exception e) {
		e.printStackTrace();
	}
           
          	// The second try covers coupons, payment, level, group and report updates; the first
          	// failure skips the rest of it and is printed, but the vehicle update below still
          	// runs.
          	try {
                           logger.info("#################调用落地接口更改保券使用情况,并将银豆转为金豆"+orderNo+"################");
                        AccountInfo acountInfo =  accountMgrApi.getUserBasicInfo(resItem.getUserId());
                        AccountExtInfo extInfo = accountWebMgr.findAccountExt(resItem.getUserId());
                                        List<String> ticketlist;
            			Integer tickets = 0;
            			// The ticket item's userTicket is how many coupons this order converts; 0
            			// when the order has no ticket item.
            			TicketItemInfo ticketItemInfo = accountMgrApi.getTicketItem(reqItem.getOrderNo());
            			if (ticketItemInfo != null) {
            				tickets = ticketItemInfo.getUserTicket();
            			}
            			
            			// getTickets returns the ticket numbers tied to the order; they are marked
            			// used by saveWallerTicket.
            			ticketlist = accountMgrApi.getTickets(orderNo);
            			String vipCode=null;
                        // VIP code and app id prefer the values saved on the order and fall back
                        // to the account records.
                        MyOrderInfo orderInfo= walletMgrApi.findMyOrderInfo(null, null, orderNo, null);
                         if(orderInfo!=null){
                        	 vipCode= orderInfo.getVipCode();
                         }
                         if(Util.isEmpty(vipCode) && extInfo !=null){
                        	 vipCode= extInfo.getVip_code();
                         }
                         
                         String appID=null;
                         if(orderInfo!=null){
                        	 appID= orderInfo.getAppID();
                         }
                         if(Util.isEmpty(appID) && acountInfo !=null){
                        	 appID= acountInfo.getAppID();
                         }

                     Double suminsureBI = 0.0;
                         Double suminsureCI = 0.0;

					// Net premium is used when the tax flag is set and a positive net amount exists
					if ("1".equals(resItem.getPremiumTaxFlag())&& resItem.getSumPurePremiumBI()!=null && resItem.getSumPurePremiumBI()>0) {
						// This net/gross choice also feeds the order report amounts computed
						// further down.
						suminsureBI = resItem.getSumPurePremiumBI();

					} else {
						suminsureBI = resItem.getSumPremiumBI()==null?0.0:resItem.getSumPremiumBI().doubleValue();
					}
					

					if ("1".equals(resItem.getPremiumTaxFlag()) && resItem.getSumPurePremiumCI()!=null && resItem.getSumPurePremiumCI()>0) {
						suminsureCI = resItem.getSumPurePremiumCI();

					} else {
						suminsureCI = resItem.getSumPremiumCI()==null?0.0:resItem.getSumPremiumCI().doubleValue();
					}
	

					// When coupons were used, a silver draw of tickets*100 is saved (3 tickets
					// give 300) with BI, CI and total premiums converted by
					// Util.currencyYuanToFen, and the tickets are then marked used for this order.
					if (tickets > 0) {
			
				       walletMgrApi.saveWalletDraw(resItem.getUserId(), tickets*100, "silver", "0", orderNo,
		        			resItem.getPartnerCode(), null, null, resItem.getPartnerName(),
		        			carOwner, resItem.getCarInfo().getLicenseNo() ,new Date(), Util.currencyYuanToFen(suminsureBI), Util.currencyYuanToFen(suminsureCI),
		        			Util.currencyYuanToFen((suminsureBI==null?0: suminsureBI)+(suminsureCI==null?0: suminsureCI)), null, null, vipCode, resItem.getCityCode(), "car",appID, null, null);
		        	

				        
			        	logger.info("转金豆：" + tickets*100);
				        walletMgrApi.saveWallerTicket(resItem.getUserId(), tickets, ticketlist, orderNo,
		        			resItem.getPartnerCode(), resItem.getPartnerName());
					} 

                   logger.info("############调用落地接口后计算佣金、积分、保券"+orderNo+"################");

                   // updatePayment receives the same tickets*100 value, which is 0 when no tickets
                   // were used.
                   paymentService.updatePayment(orderNo,tickets*100);
              

         logger.info("#################计算奖励金豆、积分、保券结束"+orderNo);

      
             // acountInfo must be non-null here; its account drives the level recalculation.
             paymentService.accountLevel(acountInfo.getAccount());

                        // first_single is cleared once, and only when it is currently true; null
                        // is left as it is.
                        if(acountInfo.getFirst_single() !=null && acountInfo.getFirst_single()){
                        	
                        	acountInfo.setFirst_single(false);
                        	accountMgrApi.modifyAccountBasickInfo(resItem.getUserId(), acountInfo);
                        }
                            logger.info("#############调用落地接口后增量个人团队保费保单数"+orderNo+"#############");
                           
                            // Group totals use the gross premiums, not the net ones chosen above.
                            // Example: BI 2000 and CI 950 give 2950 yuan passed to
                            // Util.currencyYuanToFen.
                            Double actuary =  resItem.getSumPremiumBI()==null?0:resItem.getSumPremiumBI().doubleValue();
                            Double businessActuary =resItem.getSumPremiumCI()==null?0:resItem.getSumPremiumCI().doubleValue();
                            Integer amount=Util.currencyYuanToFen(actuary+ businessActuary);
                        	groupMgrApi.updateGroupOwnFee(resItem.getUserId(), amount, 1);

                        	
                          // getGroupInfo must return a group for the user, or the remaining
                          // updates in this try are skipped.
                          GroupInfo group=  groupMgrApi.getGroupInfo(null, resItem.getUserId(), null);
                          groupMgrApi.updatePerformanceSta(group.getGroup_no(), resItem.getUserId(), orderNo, DateFormat.convent_yyyyMMdd(new Date()), amount, 1,extInfo!=null? extInfo.getVip_code():null);
                           // The parent's group total and a parent-tagged performance row are
                           // added only when the account has a parent.
                           if(!Util.isEmpty(acountInfo.getParent())){
                        		 logger.info("##############调用落地接口后增量上级团队保费保单数"+orderNo+"################");
                        	  GroupInfo subGroup= groupMgrApi.getGroupInfo(null, acountInfo.getParent(), null);
                        	  groupMgrApi.updateGroupAmountOrNum(acountInfo.getParent(), amount, null, 1);
                        	 AccountExtInfo extParentInfo= accountWebMgr.findAccountExt(acountInfo.getParent());
                        	 
                        	  groupMgrApi.updatePerformanceSta(subGroup.getGroup_no(), resItem.getUserId(), orderNo, DateFormat.convent_yyyyMMdd(new Date()), amount, 1,extParentInfo!=null? extParentInfo.getVip_code():null);
                        	 
                        	}
			
			// The order report is refreshed only if one exists; saveOrderReport creates it during
			// insure.
			OrderReportInfo oInfo= walletMgrApi.findOrderReport(orderNo);
			if(oInfo !=null){
					 List<DepoistInfo> depoistInfos=walletMgrApi.findByOrderno(null, orderNo, null, null, null);
					 // Deposits are mapped by type: silver, sharedOne or vipOne, sharedTwo or
					 // vipTwo. When two deposits fall into one slot, the later one in the list
					 // wins.
					 for (DepoistInfo depoistInfo : depoistInfos) {
						 if("silver".equals(depoistInfo.getType())){
							 oInfo.setSliver(depoistInfo.getAmount());
						 }else if("sharedOne".equals(depoistInfo.getType()) || "vipOne".equals(depoistInfo.getType())){
							 oInfo.setSharedOne(depoistInfo.getAmount());
						 }else if("sharedTwo".equals(depoistInfo.getType()) || "vipTwo".equals(depoistInfo.getType())){
							 oInfo.setSharedTwo(depoistInfo.getAmount());
						 }
					 }
				
				
				
				logger.info("保存业务清单：保费："+ suminsureBI+"，商业险大V比例"+String.valueOf(oInfo.getVip_ProportionBI())+","+suminsureCI+"，交强险大V比例"+String.valueOf(oInfo.getVip_ProportionCI()));
				// vipAmount = vipBI% x BI + vipCI% x CI, and uppAmount the same with the upp
				// proportions. amountBI and amountCI multiply by the count proportions without
				// dividing by 100. These proportion getters are unboxed, so they must be non-null.
				oInfo.setVipAmount(oInfo.getVip_ProportionBI()*suminsureBI/100+oInfo.getVip_ProportionCI()*suminsureCI/100);
				oInfo.setUppAmount(oInfo.getUpp_ProportionBI()*suminsureBI/100+oInfo.getUpp_ProportionCI()*suminsureCI/100);
				oInfo.setAmountBI(suminsureBI*oInfo.getCount_ProportionBI());
				oInfo.setAmountCI(suminsureCI*oInfo.getCount_ProportionCI());
				// Example: silver 3, sharedOne 10, sharedTwo 5, vipAmount 90 (90 / 0.9 = 100), BI
				// 2000 with order proportion 9 (2000 x 9 / 100 / 0.9 = 200), CI 1000 with
				// proportion 0, and 0.01 x 3000 = 30 give a sum of 348.
				Double sum = oInfo.getSliver()+oInfo.getSharedOne()+oInfo.getSharedTwo()+oInfo.getVipAmount()/0.9+suminsureBI*oInfo.getOrdeer_ProportionBI()/100/0.9+suminsureCI*oInfo.getOrdeer_ProportionCI()/100/0.9+0.01*(suminsureBI+suminsureCI);
				oInfo.setSumAmount(sum);
				walletMgrApi.updateOrderReport(oInfo);
			}
           
       
          
    }catch (Exception e) {
         e.printStackTrace();
        }
  }
    // 未落地成功时没有订单明细，无法更新车辆状态
    if(resItem == null){
        // Without an order detail there is nothing to match a vehicle against.
        return;
    }
    logger.info("############落地后更我的车辆状态"+orderNo+"##############");
     // The vehicle is matched by user, license, owner, frame and engine, then marked Paid with the
     // order number; getCarInfo must be non-null.
     MyVehicleInfo myVehicleInfo= quotaionMgrApi.myVehicle(resItem.getUserId(),resItem.getCarInfo().getLicenseNo(), carOwner, null, resItem.getCarInfo().getFrameNo(),resItem.getCarInfo().getEngineNo());
     logger.info("落地后，账号："+resItem.getUserId()+"车牌："+resItem.getCarInfo().getLicenseNo()+"车主:"+carOwner);
     if(myVehicleInfo!=null){
    	 myVehicleInfo.setStatus(MyVehicleStatus.Paid);
    	 myVehicleInfo.setOrderno(orderNo);
    	 quotaionMgrApi.updateMyVehicle(myVehicleInfo);
     }
}

	
	@Override
	public Object procReqQuotationItem(Req req) throws Exception {
		// Quote detail plus the same coupon-limit calculation that quotationCalculation performs,
		// here driven by the coupon-pay rule instead of activity rules.
		ReqQuotationItem reqQuotationItem = gson.fromJson(req.getPayload().toString(), ReqQuotationItem.class);
		LogRecordInfo logRecordInfo=new LogRecordInfo();
			logRecordInfo.setLogNo(UUID.randomUUID().toString().replaceAll("-", ""));
			ResQuotationItem res = sinoSoftApi.reqQuotationItem(reqQuotationItem,businessUrl,logRecordInfo);
			// Tickets are listed with now as the date argument and the request's paging.
			List<TicketInfo> listTicket = walletMgrApi.listTicket(req.getAccount(), null, null, false, true, new Date(), reqQuotationItem.getIndex(), reqQuotationItem.getSize());
			Integer valid_ticket=0;
			Integer quotaTicket=0;
			// With no ticket list, usedTickets is left unset and both counts stay 0.
			if(listTicket!=null){
				AccountInfo account = accountMgrApi.getUserBasicInfo(req.getAccount());
				AccountExtInfo extInfo = accountWebMgr.findAccountExt(req.getAccount());
				ReqCouponPayRegulation reqCoupon = new ReqCouponPayRegulation();
				// The account must exist and have a level; its enum name is the user level sent to
				// the rule service.
				reqCoupon.setUserLevel(account.getLevel().name());
				reqCoupon.setPremium(res.getSumPremiumBI());
				
				// The partner code in the coupon request is the literal compared here when
				// special_partner_name equals it, and the other literal otherwise.
				if(extInfo!=null && "CPIC".equals(extInfo.getSpecial_partner_name())){
					reqCoupon.setPartnerCode("CPIC");
				}else{
					reqCoupon.setPartnerCode("CAIC");
				}
				// Coupon rules go to ruleUrl without an MDR record.
				ResCouponPayRegulation rescoupon = sinoSoftApi.reqCouponPayRegulation(reqCoupon, ruleUrl, null);
				List<TicketInfo> quotList=null;
				// A null rule response leaves quotList null, so usedTickets is set to null and
				// both counts stay 0.
				if(rescoupon!=null){
					// couponValue must be non-null; it is truncated to an int limit.
					quotaTicket= rescoupon.getCouponValue().intValue();
					quotList = getListTickValid(listTicket,quotaTicket, req.getAccount(),reqQuotationItem.getIndex(), reqQuotationItem.getSize());

					for (TicketInfo tickets :
							quotList) {
						valid_ticket+=tickets.getAmount();
					}
				 }
				logger.info("可用保券数量："+valid_ticket+"使用限额："+quotaTicket);
				res.setUsedTickets(quotList);
			}
			// These are set whether or not tickets were found.
			res.setQuotaTicket(quotaTicket);
			res.setValid_ticket(valid_ticket);


		try {
			logRecordInfo.setLogType("报价单明细");
			logRecordInfo.setAccountNo(req.getAccount());
			logRecordInfo.setQuotationNo(reqQuotationItem.getQuoteNo());
			logRecordInfo.setPartner(res.getPartnerCode());
			// getCarInfo must be non-null; otherwise only the MDR record is lost.
			logRecordInfo.setEngierNo(res.getCarInfo().getEngineNo());
			logRecordInfo.setFrameNo(res.getCarInfo().getFrameNo());
			logRecordInfo.setLicNo(res.getCarInfo().getLicenseNo());
			logRecordInfo.setReqLogName(("ReqQuotationItem"));
			logRecordInfo.setResLogName("ResQuotationItem");
			mdrApi.saveLogRecordInfo(logRecordInfo);
		}catch (Exception e){
			e.printStackTrace();
	    }
		return res;
	}

	@Override
	public Object procReqOederStatus(Req req) throws Exception {
		// Order status change; no MDR record is written for it.
		ReqOederStatus reqOederStatus = gson.fromJson(req.getPayload().toString(),
				ReqOederStatus.class);
		ResOrderStatus res = sinoSoftApi.reqOrderStatus(reqOederStatus, businessUrl,null);
		//操作类型为 D 时更新实时订单状态
		if(res!=null && "D".equals(reqOederStatus.getOptionType())){
			// After an option type "D" request succeeds, the saved order is looked up by order id
			// and its status set to "0"; other option types change nothing locally.
			MyOrderInfo myinfo = walletMgrApi.findMyOrderInfo(null, null, reqOederStatus.getOrderNo(), null);
			if(myinfo!=null){
				myinfo.setStatus("0");
				walletMgrApi.updateOrderInfo(myinfo);
			}
		}
		return res;
	}
	
	@Override
	public Object procReqOrderItem(Req req) throws Exception {
		// Order detail passthrough, with engine, frame and partner copied into the log.
		ReqOrderItem reqOrderItem = gson.fromJson(req.getPayload().toString(),
				ReqOrderItem.class);
		LogRecordInfo logInfo =new LogRecordInfo();
		//日志主键
		logInfo.setLogNo(UUID.randomUUID().toString().replaceAll("-", ""));
		//调用接口发送报文和接收报文
		ResOrderItem res = sinoSoftApi.reqOrderItem(reqOrderItem, businessUrl,logInfo);
		try {
			//日志类型
			logInfo.setLogType("订单明细");
			logInfo.setAccountNo(req.getAccount());
			logInfo.setOrderNo(reqOrderItem.getOrderNo());
			// getCarInfo must be non-null for the log to be saved; the response is returned either
			// way.
			logInfo.setEngierNo(res.getCarInfo().getEngineNo());
			logInfo.setFrameNo(res.getCarInfo().getFrameNo());
			logInfo.setPartner(res.getPartnerCode());
			logInfo.setReqLogName("ReqOrderItem");
			logInfo.setResLogName("ResOrderItem");
			mdrApi.saveLogRecordInfo(logInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}

	@Override
	public Object procReqQueryOrder(Req req) throws Exception {
		
		// Order list for a customer, with each order's balance and coupon value filled in locally.
		ReqQueryOrder reqQueryOrder = gson.fromJson(req.getPayload().toString(),
				ReqQueryOrder.class);
		
		// Either the gateway account or the requested customer id must be present; otherwise
		// ApiException 1212 is thrown before any call.
		if(Util.isEmpty(req.getAccount()) && Util.isEmpty(reqQueryOrder.getCusotmId())){
			ApiException ae = new ApiException("1212"); //无法获得账户信息，请重新登录！
			ae.setDescription("无法获得账户信息，请重新登录！");
			throw ae;
		}
		// The customer id defaults to the gateway account.
		if(Util.isEmpty(reqQueryOrder.getCusotmId())){
			reqQueryOrder.setCusotmId(req.getAccount());
		}
		
		LogRecordInfo logInfo =new LogRecordInfo();
		//日志主键
		logInfo.setLogNo(UUID.randomUUID().toString().replaceAll("-", ""));
		//调用接口发送报文和接收报文
		ResQueryOrder res = sinoSoftApi.reqQueryOrder(reqQueryOrder, businessUrl,logInfo);
		
		List<Order> listOrderNew = new ArrayList<Order>();
		DecimalFormat df = new DecimalFormat("0.00");
		
		List<Order> listOrder = res.getOrderList();
		// getOrderList must be non-null. Orders with status "5" take their balance from deposits;
		// all others take it from the customer record.
		for(Order order:listOrder){
			
			if("5".equals(order.getOrderStatus())){
				//查询订单关联的券并累计金额
				List<String> ticketlist = accountMgrApi.getTickets(order.getOrderNo());
				// ticket_valid is the summed face value of the tickets tied to the order, skipping
				// numbers that no longer resolve.
				Integer tickets = 0;
				if(ticketlist!=null){
					for(String str:ticketlist){
						TicketInfo ticketInfo =  walletMgrApi.findTicket(null, str);
						if(ticketInfo!=null){
							tickets = tickets+ticketInfo.getAmount();
						}
					}
				}
				
				// The balance is the sum of this customer's deposit amounts for the order, rounded
				// to two decimals; it stays unset when the list is null.
				List<DepoistInfo> list= walletMgrApi.findByOrderno(reqQueryOrder.getCusotmId(), order.getOrderNo(), null, null, null);
				if(list!=null){
					Double sumInteger = 0.0;
					for(DepoistInfo info:list){
						sumInteger = sumInteger + info.getAmount();
					}
					order.setBalance(Double.parseDouble(df.format(sumInteger))); 
				}
				
				order.setTicket_valid(tickets);
				listOrderNew.add(order);
				
			}else{
				CustomInfo info = customMgrApi.findCusInfo(order.getOrderNo());
				TicketItemInfo ticketInfo = accountMgrApi.getTicketItem(order.getOrderNo());
				if(info!=null){
					if(ticketInfo != null){
						// The ternary binds the whole sum: with a null customer amount the balance
						// is 0.00 even when a ticket item exists, and otherwise the item's
						// userTicket is added. Example: amount 12.5 with userTicket 3 gives 15.50.
						order.setBalance(Double.parseDouble(df.format(info.getAmount()==null ? 0.00:info.getAmount()+ticketInfo.getUserTicket())));
					}else{
						order.setBalance(Double.parseDouble(df.format(info.getAmount()==null ? 0.00:info.getAmount())));
					}
					// The coupon value comes from the customer record; without a customer record,
					// balance and ticket_valid both stay unset.
					order.setTicket_valid(info.getTicket());
				}
				listOrderNew.add(order);
			}
		}
		
		// The rebuilt list keeps the gateway order but holds the same Order objects.
		res.setOrderList(listOrderNew);
		try {
			logInfo.setLogType("我的业务");
			logInfo.setAccountNo(req.getAccount());
			logInfo.setLicNo(reqQueryOrder.getLicenseNo());
			logInfo.setPartner(reqQueryOrder.getPartnerCode());
			logInfo.setReqLogName("ReqQueryOrder");
			logInfo.setResLogName("ResQueryOrder");
			mdrApi.saveLogRecordInfo(logInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}

	@Override
	public Object procReqCollecIdcard(Req req) throws Exception {
		// ID collection request forwarded to businessUrl.
		ReqCollectIdcard reqCollectIdcard = gson.fromJson(req.getPayload().toString(),
				ReqCollectIdcard.class);
		
		LogRecordInfo logInfo =new LogRecordInfo();
		//日志主键
		logInfo.setLogNo(UUID.randomUUID().toString().replaceAll("-", ""));
		//调用接口发送报文和接收报文
		ResCollectIdcard res = sinoSoftApi.reqCollectIdcard(reqCollectIdcard, businessUrl,logInfo);
		try {
			
			logInfo.setLogType("北京身份采集");
			logInfo.setAccountNo(req.getAccount());
			logInfo.setPartner(reqCollectIdcard.getPartnerCode());
			// Unlike the other handlers, the full request and response JSON are stored in the log
			// record as well as their names.
			logInfo.setReqLogContent(gson.toJson(reqCollectIdcard));
			logInfo.setReqLogName("ReqCollectIdcard");
			logInfo.setResLogContent(gson.toJson(res));
			logInfo.setResLogName("ResCollectIdcard");
			mdrApi.saveLogRecordInfo(logInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return res;
	}

	@Override
	public Object procReqCheckPay(Req req) throws Exception {
		// Payment check passthrough; only the order number is logged.
		ReqCheckPay reqCheckPay = gson.fromJson(req.getPayload().toString(),
				ReqCheckPay.class);
		LogRecordInfo logInfo =new LogRecordInfo();
		//日志主键
		logInfo.setLogNo(UUID.randomUUID().toString().replaceAll("-", ""));
		//调用接口发送报文和接收报文
		ResCheckPay res = sinoSoftApi.reqCheckPay(reqCheckPay, businessUrl,logInfo);
		//支付校验
		try {
			
			// A log failure is printed and the check result is still returned.
			logInfo.setLogType("支付校验");
			logInfo.setAccountNo(req.getAccount());
			logInfo.setOrderNo(reqCheckPay.getOrderNo());
			logInfo.setReqLogName("ReqCheckPay");
			logInfo.setResLogName("ResCheckPay");
			mdrApi.saveLogRecordInfo(logInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return res;
	}

	@Override
	public Object procReqVehicleTraffic(Req req) throws Exception {
		// Traffic query: from the returned confirmations, the one with the latest last-check date
		// is returned.
		ReqVehicleTraffic reqVehicleTraffic = gson.fromJson(req.getPayload().toString(),
				ReqVehicleTraffic.class);
		LogRecordInfo logInfo =new LogRecordInfo();
		//日志主键
		logInfo.setLogNo(UUID.randomUUID().toString().replaceAll("-", ""));
		// When nothing is found, the response carries an empty QueryTrafficConfirm instead of
		// null.
		ResVehicleTraffic res = new ResVehicleTraffic();
		//车辆查询确认，取最近检验日期的记录
		try {
			// Unlike most handlers, this and the log save share one try that rethrows, so a log
			// failure also fails the request.
			ResVehicleTraffics restTraffic = sinoSoftApi.reqVehicleTraffic(reqVehicleTraffic, vehicleUrl,logInfo);
			
			QueryTrafficConfirm confirm = new QueryTrafficConfirm();
			// The first confirmation is the starting candidate and must have a parseable
			// lastCheckDate, since it is parsed whenever a later item has a date.
			if(restTraffic!=null && restTraffic.getQueryTrafficConfirms()!=null && restTraffic.getQueryTrafficConfirms().size()>0){
					confirm = restTraffic.getQueryTrafficConfirms().get(0);
				// Items without a date are skipped; a strictly later date replaces the candidate.
				// Example: dates 20200101, 20210315 and empty select 20210315.
				for(QueryTrafficConfirm item:restTraffic.getQueryTrafficConfirms()){
					if(!Util.isEmpty(item.getLastCheckDate())){
						Date date1 = DateFormat.convent_yyyyMMdd(confirm.getLastCheckDate());
						Date date2 = DateFormat.convent_yyyyMMdd(item.getLastCheckDate());
						if(date1.getTime()<date2.getTime()){
							confirm = item;
						}
					}
				}
			}
			
			res.setQueryTrafficConfirm(confirm);
			
			//交管车辆查询确认
			logInfo.setLogType("交管车辆查询确认");
			logInfo.setAccountNo(req.getAccount());
			logInfo.setReqLogName("ReqVehicleTraffic");
			logInfo.setResLogName("ResVehicleTraffic");
			mdrApi.saveLogRecordInfo(logInfo);
			return res;
		} catch (Exception e) {
			throw e;
		}
	}

	@Override
	public Object procReqCheckTraffic(Req req) throws Exception {
		// Traffic check passthrough to vehicleUrl, with no log record.
		ReqCheckTraffic reqCheckTraffic = gson.fromJson(req.getPayload().toString(),
				ReqCheckTraffic.class);
		//交管校验
		ResCheckTraffic res = sinoSoftApi.reqCheckTraffic(reqCheckTraffic, vehicleUrl,null);
		return res;
	}

	@Override
	public Object procReqVehicleInfo(Req req) throws Exception {
		// Vehicle lookup; on success the vehicle and customer records are also saved.
		ReqVehicleInfo reqVehicleInfo = gson.fromJson(req.getPayload().toString(),
				ReqVehicleInfo.class);
		
		LogRecordInfo logInfo =new LogRecordInfo();
		//日志主键
		logInfo.setLogNo(UUID.randomUUID().toString().replaceAll("-", ""));
		//调用接口发送报文和接收报文
		ResVehicleInfo res = new ResVehicleInfo();
		// The gateway call and the log save share this try.
		try{
			res = sinoSoftApi.reqVehicleInfo(reqVehicleInfo,vehicleUrl,logInfo);

			logInfo.setLogType("车辆查询");
			logInfo.setAccountNo(req.getAccount());
			logInfo.setArea(reqVehicleInfo.getAreaCode());
			logInfo.setIdCard(reqVehicleInfo.getIdentifyNo());
			logInfo.setOwnerName(reqVehicleInfo.getCarOwner());
			logInfo.setLicNo(reqVehicleInfo.getLicenseNo());
			logInfo.setEngierNo(res.getEngineNo());
			logInfo.setFrameNo(res.getFrameNo());
			logInfo.setReqLogName("ReqVehicleInfo");
			logInfo.setResLogName("ResVehicleInfo");
			mdrApi.saveLogRecordInfo(logInfo);
		}catch(Exception e){
			// Error code 0002 returns null to the caller and skips the vehicle and customer saves;
			// any other error is rethrown.
			if("0002".equals(((ApiException)e).getCode())){
				return null;
			}else{
				throw e;
			}
		}
		
		//车辆保存到车型库中，无车牌号时记为新车
		quotaionMgrApi.saveVehicle(req.getAccount(), Util.isEmpty(res.getLicenseNo()).booleanValue()?"新车":res.getLicenseNo(), res.getCarOwner(), 
				res.getFrameNo(), res.getEngineNo(), DateFormat.convent_yyyyMMdd(res.getEnrollDate()), new Date(), res.getModelName(), reqVehicleInfo.getAreaCode(), 
				null, null, "car", null, null);
		
		//客户信息更新 
		logger.info("车辆查询后更新我的客户信息");
		// The customer record uses the same placeholder license text as the vehicle save when the
		// license is empty.
		customMgrApi.updateCustom(res.getCarOwner(), res.getFrameNo(),
				res.getEngineNo(), null,null, null, null,Util.isEmpty(res.getLicenseNo()).booleanValue()?"新车":res.getLicenseNo(), reqVehicleInfo.getAreaCode(), 
				req.getAccount(), null, null,"car");
		return res;
	}

    @Override
    public Object procReqVehicleModel(Req req) throws Exception {
        // Vehicle model lookup that also starts an order record for the current business number.
        ReqVehicleModel model = gson.fromJson(req.getPayload().toString(), ReqVehicleModel.class);

        // getFrameNo must be non-null; it is upper-cased before the call.
        model.setFrameNo(model.getFrameNo().toUpperCase());
        LogRecordInfo log = new LogRecordInfo();
        log.setLogNo(UUID.randomUUID().toString().replaceAll("-", ""));

        // The model lookup goes to modelUrl.
        ResVehicleModel resVehicleModel = sinoSoftApi.reqVehicleModel(model, modelUrl, log);
        List<Model> modelList = new ArrayList<>();
        // Every returned model gets car types "01" and "067" before the list is returned.
        if (resVehicleModel != null && resVehicleModel.getModelList() != null) {
            for (Model theModel : resVehicleModel.getModelList()) {
                theModel.setCarType2("01");
                theModel.setCarType3("067");
                modelList.add(theModel);
            }
            resVehicleModel.setModelList(modelList);
        }

        try {
            // The request's business number is reused when present, otherwise a new dashless UUID
            // is made; the client gets it back so quotation and insure can find the order.
            String bizNo = UUID.randomUUID().toString().replaceAll("-", "");
            if (!Util.isEmpty(model.getBusinessNo())) {
                bizNo = model.getBusinessNo();
            }
            logger.info("当前操作生成的业务号为：" + bizNo);

            // The VIP code and app id prefer the request's values and fall back to the account
            // records.
            AccountExtInfo accountExtInfo = accountWebMgr.findAccountExt(req.getAccount());
            String vipCode = model.getVipCode();
            if (Util.isEmpty(vipCode) && accountExtInfo != null) {
                vipCode = accountExtInfo.getVip_code();
            }

            AccountInfo accountInfo = accountMgrApi.findByAccount(req.getAccount());

            String appID = model.getAppID();
            if (Util.isEmpty(appID) && accountInfo != null) {
                appID = accountInfo.getAppID();
            }

            // An order with status "0" is saved with the vehicle fields; quotationBackSaveMethod
            // later moves status "0" or "1" orders to "1".
            walletMgrApi.saveOrder(req.getAccount(), null, null, "0", null, null, null, null, null, null, null, null,
                    null, null, null, null, null, null, null, null, null, null, null, null,
                    model.getLicenseNo(), model.getCarOwner(), model.getFrameNo(),
                    model.getEngineNo(), model.getModelName(), null, "car", bizNo, null,
                    vipCode, appID);

            // resVehicleModel must be non-null here; otherwise the business number and log are
            // lost but the order is already saved.
            resVehicleModel.setBusinessNo(bizNo);

            log.setLogType("车型查询");
            log.setAccountNo(req.getAccount());
            log.setEngierNo(model.getEngineNo());
            log.setLicNo(model.getLicenseNo());
            log.setArea(model.getCityCode());
            log.setFrameNo(model.getFrameNo());
            log.setModeName(model.getModelName());
            log.setReqLogName("ReqVehicleModel");
            log.setResLogName("ResVehicleModel");
            mdrApi.saveLogRecordInfo(log);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return resVehicleModel;
    }

    @Override
    public Object procReqCheckTicket(Req req) throws Exception{
        // Checks whether the coupons held by an order were used elsewhere, and if so proposes a
        // replacement set.
        ReqCheckTicket reqTicket = gson.fromJson(req.getPayload().toString(), ReqCheckTicket.class);
        ResCheckTicket resTicket = new ResCheckTicket();

        // The ticket item and ticket list for the order are both needed; if either is missing,
        // flag stays true and nothing changes.
        TicketItemInfo itemInfo =accountMgrApi.getTicketItem(reqTicket.getOrderNo());
        List<String> ticketlist =accountMgrApi.getTickets(reqTicket.getOrderNo());
        Integer oldTickets=0;
        Boolean flag=true;

        if (itemInfo !=null && ticketlist !=null){
            logger.info("选中占用的保券：" +itemInfo.getTicket_no());
            resTicket.setOldPremium(itemInfo.getSumPremium());
            resTicket.setOldAmount(itemInfo.getUserTicket());
            for (String ticketNo : ticketlist){
                logger.info("请求内容：" + reqTicket.getOrderNo() + ";ticket:" + ticketNo);
                TicketInfo ticketInfo = walletMgrApi.findTicket(null, ticketNo);
                // Ticket numbers that no longer resolve are skipped.
                if (ticketInfo == null){
                    continue;
                }
                logger.info("获得保券的信息：" +ticketInfo.getTicket_no());
                oldTickets=oldTickets+ticketInfo.getAmount().intValue();
                // The loop stops at the first used ticket, so oldTickets totals only the tickets
                // checked up to and including that one.
                if (ticketInfo.getUsed()){
                   flag=false;
                    break;
                }
            }
            resTicket.setOldTicket(oldTickets);
            if(!flag){
                // The stale ticket item is deleted before a new one may be saved below.
                accountMgrApi.deletTicketItem(reqTicket.getOrderNo(),itemInfo.getTicket_no());
            }
        }
        resTicket.setReturnFlag(flag);
        // On a conflict, tickets valid now are listed again without paging.
        if(!flag){
            List<TicketInfo> listTicket = walletMgrApi.listTicket(req.getAccount(), null, null, false, true, new Date(), null, null);
            if(listTicket!=null && listTicket.size()>0){

                ReqOrderItem  reqOrderItem =new ReqOrderItem();
                reqOrderItem.setOrderNo(reqTicket.getOrderNo());

                // The current order detail gives the new premium and the BI premium for the coupon
                // rule.
                ResOrderItem resOrderItem = sinoSoftApi.reqOrderItem(reqOrderItem, businessUrl, null);
                resTicket.setNewPremium(resOrderItem.getSumPremium());

                AccountInfo account = accountMgrApi.getUserBasicInfo(req.getAccount());
                AccountExtInfo accountExtInfo = accountWebMgr.findAccountExt(req.getAccount());
                ReqCouponPayRegulation reqCoupon =new ReqCouponPayRegulation();
                // The account must exist and have a level.
                reqCoupon.setUserLevel(account.getLevel().name());
                reqCoupon.setPremium(resOrderItem.getSumPremiumBI());
                // Same partner-code choice as in procReqQuotationItem.
                if (accountExtInfo != null && "CPIC".equals(accountExtInfo.getSpecial_partner_name())) {
                    reqCoupon.setPartnerCode("CPIC");
                }else {
                    reqCoupon.setPartnerCode("CAIC");
                }
                ResCouponPayRegulation rescoupon = sinoSoftApi.reqCouponPayRegulation(reqCoupon, ruleUrl, null);
                Integer  quotaTicket =0;
                Integer newTickets=0;
                StringBuffer strBuff = new StringBuffer();
                if (rescoupon != null) {
                    // The limit is the rule's coupon value truncated to an int.
                    quotaTicket = rescoupon.getCouponValue().intValue();
                    List<TicketInfo>  quotList=getListTickValid(listTicket,quotaTicket,req.getAccount(),null,null);
                    for (TicketInfo ticketInfo : quotList){
                        newTickets = newTickets +ticketInfo.getAmount().intValue();
                        strBuff.append(ticketInfo.getTicket_no()).append(",");
                    }
                    // The granted amount is capped at the face value actually chosen. Example:
                    // limit 50 with chosen tickets 20 and 10 gives newTickets 30 and a new amount
                    // of 30.
                    if (quotaTicket > newTickets) {
                        quotaTicket = newTickets;
                    }
                }
                resTicket.setNewAmount(quotaTicket);
                resTicket.setNewTicket(newTickets);

                String ticketnos = strBuff.toString();

                if(!Util.isEmpty(ticketnos)) {
                    // The trailing comma from the join is removed; with no tickets chosen, no new
                    // ticket item is saved.
                    ticketnos = ticketnos.substring(0, ticketnos.length() - 1);
                    String carOwner="";
                    // carOwner is the last insured flagged 0010000, or empty text.
                    List<Insured> insureds= resOrderItem.getInsuredList();
                    for (Insured insured : insureds){
                        if("0010000".equals(insured.getInsuredFlag())){
                            carOwner=insured.getInsuredName();
                        }
                    }
                    // The new ticket item replaces the one deleted above, with the premium passed
                    // through Util.currencyYuanToFen.
                    accountMgrApi.saveTicketItem(req.getAccount(), reqTicket.getOrderNo(), ticketnos, carOwner, resOrderItem.getCarInfo().getLicenseNo(), resOrderItem.getCarInfo().getFrameNo(), Util.currencyYuanToFen(resOrderItem.getSumPremium()), quotaTicket);
                }
                // itemInfo is non-null on this path, since flag only becomes false inside the
                // itemInfo check.
                resTicket.setContent("您的本单占用银豆已被其它保单转为金豆,原保券总额度为:"+oldTickets+",原转金豆额度为:"+itemInfo.getUserTicket()+";系统重新为您推荐新的银豆,总额度为:"+newTickets+",转金豆额度为:"+quotaTicket+",是否确定使用?");
            }else {
                // With no tickets left, only the message changes and no new ticket item is saved.
                resTicket.setContent("您的本单占用银豆已被其它保单转为金豆,原保券总额度为:"+oldTickets+",原转金豆额度为:"+itemInfo.getUserTicket()+",您已经没有了银豆,请继续加油!");
            }
        }
        return resTicket;
    }

    /**
     * 佣金算法获取规则
     */
    private Double regulationCommission(String account, String expenseType, String triggerLink, String riskCode, String partnerCode, String areaCode, Double totalPremium,
                                        Double thisPremium, Double purchasePrice, String insuranceFlag, String riskCarModel, Integer registTimes,
                                        String thirdPartyLiabilityAmount, String insureFlag, String vehicleClaimType, String sysInsuranceFlag,
                                        String useNatureCode) throws Exception {

        // Returns the commission for one risk as sumRate x thisPremium / 100, rounded to two
        // decimals; any exception inside is printed and 0.0 is returned.
        Double payment = 0.0;
        try {
            String appId = null;

            // Both lookups may return null; accountInfo is needed for the app id and channel set.
            AccountExtInfo accountExtInfo = accountWebMgr.findAccountExt(account);
            AccountInfo accountInfo = accountMgrApi.findByAccount(account);
            ChannelSetInfo channelSetInfo = null;

            // Without an account, appId stays null and no channel set is consulted.
            if (accountInfo != null) {
                appId = accountInfo.getAppID();
                channelSetInfo = accountWebMgr.findByAppId(accountInfo.getAppID());
            }

            // Every argument is copied into the rule request unchanged, including nulls such as
            // totalPremium.
            ReqBrokerageRegulation regulation = new ReqBrokerageRegulation();
            regulation.setExpenseType(expenseType);
            regulation.setTriggerLink(triggerLink);
            regulation.setRiskCode(riskCode);
            regulation.setPartnerCode(partnerCode);
            regulation.setAreaCode(areaCode);
            regulation.setTotalPremium(totalPremium);
            regulation.setThisPremium(thisPremium);
            regulation.setPurchasePrice(purchasePrice);
            regulation.setInsuranceFlag(insuranceFlag);
            regulation.setRiskCarModel(riskCarModel);
            regulation.setRegistTimes(registTimes);
            regulation.setThirdPartyLiabilityAmount(thirdPartyLiabilityAmount);
            regulation.setInsureFlag(insureFlag);
            regulation.setVehicleClaimType(vehicleClaimType);
            regulation.setSysInsuranceFlag(sysInsuranceFlag);
            regulation.setUseNatureCode(useNatureCode);

            // Three known app ids are mapped to the app id the rule service expects; any other app
            // id leaves it unset.
            if ("WX_DBB_WDDP".equals(appId)) {
                regulation.setAppID("doubaobaWD");
            } else if ("WX_BB_WDDP".equals(appId)) {
                regulation.setAppID("baobeiWD");
            } else if ("H5_BB_GM".equals(appId)) {
                regulation.setAppID("H5_BB_GM");
            }

            // An existing VIP code is used, except that one app id always sends a fixed code
            // instead.
            if (accountExtInfo != null && !Util.isEmpty(accountExtInfo.getVip_code())) {
                if ("WX_DBB_WDDP".equals(accountInfo.getAppID())) {
                    regulation.setVipCode("WDBASE2016");
                } else {
                    regulation.setVipCode(accountExtInfo.getVip_code());
                }
            } else if (channelSetInfo != null) {
                // With no VIP code but a channel set for the app, the channel's code is used and
                // also written back: a new extension record is created, or the existing one gets
                // the code with vipFlag "2". Later calls then take the first branch.
                regulation.setVipCode(channelSetInfo.getVipCode());
                if (accountExtInfo == null) {
                    AccountExtInfo theInfo = new AccountExtInfo();
                    theInfo.setAccount(account);
                    theInfo.setVipFlag("2");
                    theInfo.setVip_code(channelSetInfo.getVipCode());
                    accountWebMgr.addAccountExt(accountInfo, theInfo);
                } else if (accountExtInfo != null && Util.isEmpty(accountExtInfo.getVip_code())) {
                    accountExtInfo.setVip_code(channelSetInfo.getVipCode());
                    accountExtInfo.setVipFlag("2");
                    accountWebMgr.addAccountExt(accountInfo, accountExtInfo);
                }
            } else {
                // "F" is the default VIP code, the same default used for insure and surrender.
                regulation.setVipCode("F");
            }

            // Rule lookups go to ruleUrl with no MDR record.
            ResBrokerageRegulation res = sinoSoftApi.reqBrokerageRegulation(regulation, ruleUrl, null);

            // A null response or null sumRate counts as 0 and yields 0.0 commission.
            Double ownerRate = 0.00;
            if (res != null) {
                ownerRate = res.getSumRate() == null ? 0.00 : res.getSumRate().doubleValue();
                logger.info("报价返回总费用比例：" + ownerRate);
            }
            DecimalFormat df = new DecimalFormat("0.00");
            // Example: sumRate 15 with premium 2000 gives 15 x 2000 / 100 = 300.00. thisPremium
            // must be non-null; searchOrderOther's accident path can pass a null premium, and the
            // exception then yields 0.0.
            Double pay = (ownerRate * thisPremium / 100);
            payment = Double.valueOf(df.format(pay));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return payment;
    }

    /**
     * 积分算法获取规则
     */
    private Integer regulationPoints(String triggerLink, String riskCode, String partnerCode, String areaCode,
                                     Double thisPremium, Double prices, String insuranceFlag) throws Exception {
        // Points are the first user integral rate x premium x 0.01, truncated by intValue.
        // Example: rate 5 on 2000 gives 100.0, returned as 100.
        Double points = 0.0;
        try {
            // Area, partner, premium, price and insurance flag are sent as given.
            ReqIntegralRegulation regulation = new ReqIntegralRegulation();
            regulation.setTriggerLink(triggerLink);
            regulation.setRiskCode(riskCode);
            regulation.setPartnerCode(partnerCode);
            regulation.setAreaCode(areaCode);
            regulation.setThisPremium(thisPremium);//本次保费
            regulation.setPurchasePrice(prices);
            regulation.setInsuranceFlag(insuranceFlag);

            LogRecordInfo logRecordInfo = new LogRecordInfo();
            logRecordInfo.setLogNo(UUID.randomUUID().toString().replaceAll("-", ""));
            // The integral request is logged with its own UUID; the record is saved only if
            // nothing above fails.
            ResIntegralRegulation res = sinoSoftApi.reqIntegralRegulation(regulation, ruleUrl, logRecordInfo);
            if (res != null) {
                // getUserIntegrals must hold at least one entry; otherwise the exception is
                // swallowed and 0 points are returned.
                points = res.getUserIntegrals().get(0).getUserRate() * thisPremium * 0.01;
            }

            logRecordInfo.setPartner(regulation.getPartnerCode());
            logRecordInfo.setArea(regulation.getAreaCode());
            logRecordInfo.setLogType("积分规则接口");
            logRecordInfo.setReqLogName("ReqIntegralRegulation");
            logRecordInfo.setResLogName("ResIntegralRegulation");

            mdrApi.saveLogRecordInfo(logRecordInfo);

        } catch (Exception e) {
        }
        // An exception anywhere leaves points at 0.0; the empty catch discards it without
        // printing.
        return points.intValue();
    }

    /**
     * 保券算法页面规则获取
     */
    private Integer regulationTicket(String account, String triggerLink, String riskCode, String partnerCode,
                                     String areaCode, Double thisPremium) throws Exception {
        // Returns the summed coupon values from the coupon rule; an exception is swallowed and the
        // sum so far, usually 0, is returned.
        Integer ticket = 0;
        try {
            // The account must exist; its first_single, create date and level are all
            // dereferenced.
            AccountInfo accountInfo = accountMgrApi.getUserBasicInfo(account);
            ticket = 0;
            ReqCouponRegulation regulation = new ReqCouponRegulation();
            regulation.setTriggerLink(triggerLink);
            regulation.setRiskCode(riskCode);
            regulation.setPartnerCode(partnerCode);
            regulation.setAreaCode(areaCode);
            // first_single is unboxed, so a null value throws and the method returns 0.
            if (accountInfo.getFirst_single()) { //是否为首次出单
                regulation.setFirstFlag("1");
            } else {
                regulation.setFirstFlag("0");
            }
            // Registration age in whole days, by integer division of the millisecond difference.
            // Example: an account created 10 days and 5 hours ago gives 10.
            Calendar cal = Calendar.getInstance();
            cal.setTime(DateFormat.convent_yyyyMMddHHmmss(accountInfo.getCreate_date()));
            long time1 = cal.getTimeInMillis();
            cal.setTime(new Date());
            long time2 = cal.getTimeInMillis();
            long between_days = (time2 - time1) / (1000 * 3600 * 24);

            regulation.setRegistDays(String.valueOf(between_days)); //注册天数
            regulation.setUserLevel(accountInfo.getLevel().name()); //会员用户等级
            // The premium is sent as text, for example "2950.0" for a Double of 2950.
            regulation.setThisPremium("" + thisPremium);//本次保费

            LogRecordInfo logRecordInfo = new LogRecordInfo();
            logRecordInfo.setLogNo(UUID.randomUUID().toString().replaceAll("-", ""));
            ResCouponRegulation res = sinoSoftApi.reqCouponRegulation(regulation, ruleUrl, logRecordInfo);

            // Each coupon value is parsed as an int and summed; a non-numeric value stops the
            // loop, keeping what was summed before it.
            for (Coupon user : res.getUserCouponList()) {
                ticket += Integer.parseInt(user.getCouponValue());
            }
            logRecordInfo.setLogType("保券获取规则接口");
            logRecordInfo.setPartner(regulation.getPartnerCode());
            logRecordInfo.setArea(regulation.getAreaCode());
            logRecordInfo.setReqLogName("ReqCouponRegulation");
            logRecordInfo.setResLogName("ResCouponRegulation");

            mdrApi.saveLogRecordInfo(logRecordInfo);
        } catch (Exception e) {
        }
        // A failed lookup also skips the MDR save.
        return ticket;
    }

	private void quotationBackSaveMethod(String account, ReqQuotation reqQuotation, ResQuotation resQuotation,
			Integer quotaTicket, String insureFlag) throws Exception {
		// Persists the quotation result to the vehicle, customer, quotation and order records; any
		// exception is rethrown and caught by quotationCalculation.
		try {
			String carowner = reqQuotation.getOwnerInfo().getCarOwner();
			String licno = reqQuotation.getCarInfo().getLicenseNo();
			// The same placeholder license text is used by insure and procReqVehicleInfo, so
			// vehicle matching works for new cars.
			if (Util.isEmpty(licno)) {
				licno = "新车";
			}
			String frameno = reqQuotation.getCarInfo().getFrameNo();
			String enginerno = reqQuotation.getCarInfo().getEngineNo();
			logger.info("业务员：" + account + "报价后更新客户信息，车主为：" + carowner + "，车牌为：" + licno + "，车架号为：" + frameno + "，发动机号为："
					+ enginerno);
			// 将“我的车辆”改为已报价状态，填入报价单号
			MyVehicleInfo myVehicleInfo = quotaionMgrApi.myVehicle(account, licno, carowner, null, frameno, enginerno);
			// A matching vehicle moves to Quotation status with the brand name and quote number.
			if (myVehicleInfo != null) {
				logger.info("报价后查到车辆信息并修改为已报价状态!");
				myVehicleInfo.setStatus(MyVehicleStatus.Quotation);
				myVehicleInfo.setBrandName(reqQuotation.getBrandName());
				myVehicleInfo.setQuotaNo(resQuotation.getQuoteNo());
				quotaionMgrApi.updateMyVehicle(myVehicleInfo);
			}
			// 修改或添加我的客户数据
			logger.info("报价后更新我的客户信息");
			// The customer record is keyed by owner, frame and engine, with the quote number and
			// owner ID number.
			customMgrApi.updateCustom(carowner, frameno, enginerno, null, resQuotation.getQuoteNo(),
					reqQuotation.getOwnerInfo().getIdentifyNumber(), null, licno, reqQuotation.getAreaCode(), account,
					null, null, "car");
			// The quotation key drops the first four characters of the quote number. Example:
			// "ABCD20240001" gives "20240001". The quote number must have at least four
			// characters.
			String udid = resQuotation.getQuoteNo().substring(4, resQuotation.getQuoteNo().length());
			// 报价单列表 MyQuotation
			MyQuotationInfo quotaionInfo = quotaionMgrApi.findMyQuotationByquotation_no(udid);
			// The first quotation for a key is saved with a partner count of 1; later ones
			// increment parter_num.
			if (quotaionInfo == null) {
				// MyQuotation
				quotaionMgrApi.saveQuotation(account, udid, DateFormat.convent_yyyyMMdd(reqQuotation.getQuoteDate()),
						1, licno, carowner, new Date(), reqQuotation.getPackageId(), reqQuotation.getPackageName());
			} else {
				// parter_num is unboxed, so it must be non-null.
				quotaionMgrApi.updQuotaionNum(udid, quotaionInfo.getParter_num() + 1);
			}
			// 多份报价单拼细节列表 MyQuotationItems
			quotaionMgrApi.saveQuotaionItem(udid, resQuotation.getQuoteNo(), reqQuotation.getPartnerCode(),
					reqQuotation.getPartnerName(), Util.currencyYuanToFen(resQuotation.getSumPremium()),
					Util.currencyYuanToFen(resQuotation.getPaymentAmt() + quotaTicket), resQuotation.getValid_ticket(),
					resQuotation.getTicket(), resQuotation.getCredit(), new Date(), reqQuotation.getAreaCode(),
					reqQuotation.getCarInfo().getPurchasePrice());
			// Net premiums are preferred under tax flag "1"; unlike quotationCalculation, a null
			// gross premium stays null here.
			Double sumPremiumBI = 0.0;
			Double sumPremiumCI = 0.0;
			//微信版我的订单该报价回调时修改订单信息
			if ("1".equals(resQuotation.getPremiumTaxFlag()) && resQuotation.getSumPurePremiumBI() != null
                    && resQuotation.getSumPurePremiumBI() > 0) {
                sumPremiumBI = resQuotation.getSumPurePremiumBI();
            } else {
                sumPremiumBI = resQuotation.getSumPremiumBI();
            }
            if ("1".equals(resQuotation.getPremiumTaxFlag()) && resQuotation.getSumPurePremiumCI() != null
                    && resQuotation.getSumPurePremiumCI() > 0) {
                sumPremiumCI = resQuotation.getSumPurePremiumCI();
            } else {
                sumPremiumCI = resQuotation.getSumPremiumCI();
            }
			logger.info("报价后更新微信版本我的订单信息");
			// The order is found by the request's business number, set by procReqVehicleModel or
			// by an earlier run of this method.
			MyOrderInfo orderInfo = walletMgrApi.findMyOrderInfo(null, reqQuotation.getBusinessNo(), null,null);
			// Orders with status "0" or "1" are updated in place to status "1" with the quotation
			// data. Any other status keeps the old order and saves a new status "1" order under a
			// fresh business number, which is returned to the client.
			if (orderInfo != null) {
				// 如果订单状态为1/0，订单状态更新为已报价（1）
				if("1".equals(orderInfo.getOrderStauts()) || "0".equals(orderInfo.getOrderStauts())){
				 orderInfo.setAccount(account);
	             orderInfo.setOrderDate(DateFormat.convent_yyyyMMddHHmmss(new Date()));
	             // Status "1" marks the order as quoted; insure later reads this record by
	             // business number.
	             orderInfo.setOrderStauts("1");
	             orderInfo.setSumPremium(resQuotation.getSumPremium());
	             orderInfo.setSumPremiumBI(sumPremiumBI);
	             orderInfo.setSumPremiumCI(sumPremiumCI);
	             orderInfo.setCarShipTax(resQuotation.getCarShipTax());
	             orderInfo.setPartnerCode(reqQuotation.getPartnerCode());
	             orderInfo.setPartnerName(reqQuotation.getPartnerName());
	             orderInfo.setBrandName(reqQuotation.getBrandName());
	             orderInfo.setQuotano(resQuotation.getQuoteNo());
	             // The kind code is the insurance flag from getInsureFalg; procReqInsure sends it
	             // as kindsComCode.
	             orderInfo.setKindCode(insureFlag);
	             walletMgrApi.updateOrderInfo(orderInfo);
				}else{
				// 保存微信版我的订单信息 MyOrderInfo，在我的订单中产生一条已报价信息
				String businessNo = UUID.randomUUID().toString().replaceAll("-", "");
				// The new order copies model name, VIP code and app id from the old one.
				walletMgrApi.saveOrder(account, null, resQuotation.getQuoteNo(), "1",
						DateFormat.convent_yyyyMMddHHmmss(new Date()), reqQuotation.getPartnerCode(),
						reqQuotation.getPartnerName(), null, null, resQuotation.getSumPremium(), sumPremiumBI,
						sumPremiumCI, null, null, null, null, null, null, null, null, null, null, null, null,
						licno, carowner, frameno, enginerno, orderInfo.getModelName(),
						reqQuotation.getBrandName(), "car", businessNo, insureFlag,
						orderInfo.getVipCode(), orderInfo.getAppID());
				// The client gets the new business number so the next insure call finds this order
				// rather than the old one.
				resQuotation.setBusinessNo(businessNo);
				}
			}
		} catch (Exception e) {
			// Rethrown unchanged; quotationCalculation prints it.
			throw e;
		}
	}

	private List<TicketInfo> getListTickValid(List<TicketInfo> listTicket, Integer quotaTicket, String account,
			Integer index, Integer size) throws Exception {
		// Chooses coupons for a limit: tickets ordered by expiry date and then their natural
		// order, each taken while the running total stays within quotaTicket. Example: limit 10
		// with amounts 5, 8, 3 takes 5 (total 5), skips 8 (13 > 10), then takes 3 (total 8).
		List<TicketInfo> quotList = new ArrayList<TicketInfo>();
		List<TicketInfo> ticketsInfos = new ArrayList<TicketInfo>();
		// The valid expiry dates come from the wallet service; tickets whose valid_end is not
		// among them are never chosen.
		List<String> validDate = walletMgrApi.listTicketValid(account, null, null, false, true, new Date(), index,
				size);
		// The dates are taken in the order returned; within each date the tickets are sorted by
		// TicketInfo's own ordering.
		for (String string : validDate) {
			List<TicketInfo> listNew = new ArrayList<TicketInfo>();
			for (TicketInfo ticketInfo : listTicket) {
				if (string.equals(ticketInfo.getValid_end())) {
					listNew.add(ticketInfo);
				}
			}
			// Collections.sort needs TicketInfo to be Comparable; the order it defines decides
			// which tickets are tried first.
			Collections.sort(listNew);
			for (TicketInfo ticketInfo : listNew) {
				ticketsInfos.add(ticketInfo);
				logger.info("过期时间：" + ticketInfo.getValid_end() + ";面值：" + ticketInfo.getAmount());
			}

		}
		Integer sumTicket = 0;
		for (TicketInfo ticketInfo : ticketsInfos) {
			// Tickets larger than the limit are skipped outright; the rest are added only while
			// the total stays within the limit.
			if (ticketInfo.getAmount() <= quotaTicket) {
				sumTicket = sumTicket + ticketInfo.getAmount();
				if (sumTicket <= quotaTicket) {
					logger.info("过期时间：" + ticketInfo.getValid_end() + ";面值：" + ticketInfo.getAmount());
					quotList.add(ticketInfo);
					logger.info("总额：" + sumTicket);
				}else{
					// A ticket that would overflow the total is rolled back, so later smaller
					// tickets can still fit.
					sumTicket = sumTicket - ticketInfo.getAmount();
				}
			}

		}
		// When nothing fits and the limit is positive, the last ticket in the ordered list is
		// taken alone, even though it exceeds the limit. A limit of 0 returns an empty list.
		if (quotList == null || quotList.size() < 1) {
			logger.info("没有小于限额的保券，获得最接近大于限额的保券,同时取大于的额度中最小一个。");
			if (quotaTicket > 0 && !ticketsInfos.isEmpty()) {
				quotList.add(ticketsInfos.get(ticketsInfos.size() - 1));// 没有减额的情况下，选择取大于中最小的一个金豆
			}
		}
		return quotList;
	}

	@RequestMapping(method = { RequestMethod.GET, RequestMethod.POST }, value = "/searchOrder")
	public @ResponseBody Object searchOrder(HttpServletRequest req, HttpServletResponse response, String orderNo) {
		// DataTables draw counter, echoed back when present; a non-numeric value throws.
		String draw = req.getParameter("draw");
		DataTableModel model = new DataTableModel();
		if (!Util.isEmpty(draw)) {
			model.setDraw(Integer.parseInt(draw));
		}
		// Order numbers shorter than 24 characters are treated as vehicle orders; longer ones get
		// an empty table. orderNo must be non-null.
		if (orderNo.length()<24) {
			// 查询请求投保流水
			ReqOrderItem reqItem = new ReqOrderItem();
			reqItem.setOrderNo(orderNo);
			int totalReocrds = 0;
			ResOrderItem resItem;
			try {
				// A gateway failure returns an empty table with zero totals instead of an error.
				resItem = sinoSoftApi.reqOrderItem(reqItem, businessUrl, null);
			} catch (Exception e1) {
				List<TicketInfo> listTicket = new ArrayList<TicketInfo>();
				model.setData(listTicket);
				model.setRecordsTotal(totalReocrds);
				model.setRecordsFiltered(totalReocrds);
				return model;
			}
			// A null detail also yields an empty table.
			if (resItem == null) {// 订单为空

				List<TicketInfo> listTicket = new ArrayList<TicketInfo>();
				model.setData(listTicket);
				model.setRecordsTotal(totalReocrds);
				model.setRecordsFiltered(totalReocrds);

			} else {// 订单不为空
				// tickInfo stays null if the order has no ticket item or the lookup fails.
				TicketInfo tickInfo = null;
				try {
					TicketItemInfo ticketItemInfo = accountMgrApi.getTicketItem(orderNo);// 查询订单是否存在保券信息
					if (ticketItemInfo != null) {
						tickInfo = walletMgrApi.findTicket(resItem.getUserId(), ticketItemInfo.getTicket_no());
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				List<TicketInfo> listTicket = new ArrayList<TicketInfo>();
				// 获得该投保人有效的保券
				try {
					// The buyer's tickets valid now; a failure leaves the empty list.
					listTicket = walletMgrApi.listTicket(resItem.getUserId(), null, null, false, true, new Date(), null,
							null);
				} catch (Exception e) {
					e.printStackTrace();
				}

				logger.info("后台补金豆搜索银豆券列表:" + listTicket.size());
				// The cross-origin header is set only on this path.
				response.setHeader("Access-Control-Allow-Origin", "*");

				if (tickInfo != null) {
					// The ticket list is returned only when the order's own ticket is marked used;
					// an unused or missing ticket gives an empty table.
					if (tickInfo.getUsed()) {
						model.setData(listTicket);
						model.setRecordsTotal(listTicket.size());
						model.setRecordsFiltered(listTicket.size());
					} else {
						// 订单存在保券但未使用
						List<TicketInfo> listTicketxx = new ArrayList<TicketInfo>();
						model.setData(listTicketxx);
						model.setRecordsTotal(totalReocrds);
						model.setRecordsFiltered(totalReocrds);
					}

				} else {

					// An order without a ticket item also gives an empty table.
					List<TicketInfo> listTicketxx = new ArrayList<TicketInfo>();
					model.setData(listTicketxx);
					model.setRecordsTotal(totalReocrds);
					model.setRecordsFiltered(totalReocrds);
				}

			}
		} else {
			// Long order numbers are not searched at all.
			List<TicketInfo> listTicket = new ArrayList<TicketInfo>();
			model.setData(listTicket);
			model.setRecordsTotal(0);
			model.setRecordsFiltered(0);
		}
		return model;
	}

	/**
	 * 返佣金
	 */
	@RequestMapping(method = { RequestMethod.GET, RequestMethod.POST }, value = "/searchOrderOther")
	public @ResponseBody Object searchOrderOther(HttpServletRequest req, HttpServletResponse response, String orderNo,
			Map<String, Object> map) {
		// Recomputes the commission for a landed order; vehicle orders repeat the quotation
		// calculation, accident orders use their own risk code.
		ResSearchOrder resSearchOrder = new ResSearchOrder();
		String expenseType = parameter.getProperty("expenseType");
		String triggerLink = parameter.getProperty("triggerLink");
		String riskCodeBI = parameter.getProperty("riskCodeBI");
		String riskCodeCI = parameter.getProperty("riskCodeCI");
		Double payment = 0.0;
		// Order numbers shorter than 24 characters are vehicle orders; others are looked up as
		// accident orders. orderNo must be non-null.
		if (orderNo.length()<24) {
			// 查询请求投保流水
			ReqOrderItem reqItem = new ReqOrderItem();
			reqItem.setOrderNo(orderNo);
			ResOrderItem resItem;
			try {
				resItem = sinoSoftApi.reqOrderItem(reqItem, businessUrl, null);
			} catch (Exception e) {
				// A gateway failure returns an empty ResSearchOrder.
				return resSearchOrder;
			}
			// A null detail returns the map with an error message instead of a ResSearchOrder.
			if (resItem == null) {// 订单为空
				map.put("errorMessage", "查无此订单");
				return map;
			} else {// 订单不为空
				Double prices = resItem.getCarInfo().getPurchasePrice();
				String insuranceFlag;
				// The insurance flag defaults to "O", as in quotationCalculation.
				if (Util.isEmpty(resItem.getInsuranceFlag())) {
					insuranceFlag = "O";
				} else {
					insuranceFlag = resItem.getInsuranceFlag();
				}
				// Net premiums are preferred under tax flag "1", and null becomes 0.
				Double sumPremiumBI = 0.0;
				Double sumPremiumCI = 0.0;
				if ("1".equals(resItem.getPremiumTaxFlag()) && resItem.getSumPurePremiumBI() != null
						&& resItem.getSumPurePremiumBI() > 0) {
					sumPremiumBI = resItem.getSumPurePremiumBI();
				} else {
					sumPremiumBI = resItem.getSumPremiumBI() == null ? 0 : resItem.getSumPremiumBI();
				}
				if ("1".equals(resItem.getPremiumTaxFlag()) && resItem.getSumPurePremiumCI() != null
						&& resItem.getSumPurePremiumCI() > 0) {
					sumPremiumCI = resItem.getSumPurePremiumCI();
				} else {
					sumPremiumCI = resItem.getSumPremiumCI() == null ? 0 : resItem.getSumPremiumCI();
				}

				try {
					String insureFlag = paymentService.getInsureFalg(sumPremiumBI, sumPremiumCI,
							resItem.getKindList()).get(0);
					String amount = paymentService.getInsureFalg(sumPremiumBI, sumPremiumCI,
							resItem.getKindList()).get(1);
					logger.info("落地后获取佣金规则前取得险别标志和三责险保额：" + insureFlag + "，" + amount);
					// sumPremiumBI and sumPremiumCI are never null here, so both commission calls
					// run even for a zero premium, which then adds 0.
					if (sumPremiumBI != null) {
						payment = payment + regulationCommission(resItem.getUserId(), expenseType, triggerLink,
								riskCodeBI, resItem.getPartnerCode(), resItem.getCityCode(), null, sumPremiumBI, prices,
								insuranceFlag, resItem.getNewVehicleClass(), resItem.getRegistTimes(), amount, insureFlag,
								resItem.getVehicleClaimType(), resItem.getSysInsuranceFlag(),
								resItem.getCarInfo().getUseNatureCode());
					}
					if (sumPremiumCI != null) {
						payment = payment + regulationCommission(resItem.getUserId(), expenseType, triggerLink,
								riskCodeCI, resItem.getPartnerCode(), resItem.getCityCode(), null, sumPremiumCI, prices,
								insuranceFlag, resItem.getNewVehicleClass(), resItem.getRegistTimes(), amount,
								insureFlag, resItem.getVehicleClaimType(), resItem.getSysInsuranceFlag(),
								resItem.getCarInfo().getUseNatureCode());
					}
					// CAIC按第三方费率返回能获得的返佣金额
					if ("CAIC".equals(resItem.getPartnerCode())) {
						// The third-party rate override matches quotationCalculation: each premium
						// times its rate divided by 100, rounded to two decimals, replacing the
						// computed payment.
						Double gold = 0.0;
						if (sumPremiumBI != null && resItem.getThirdFeeInfo() != null
								&& !Util.isEmpty(resItem.getThirdFeeInfo().getUserRateBI())) {
							gold = Double.valueOf(new DecimalFormat("0.00").format(sumPremiumBI
									* Double.valueOf(resItem.getThirdFeeInfo().getUserRateBI()) / 100.0));
						}
						if (sumPremiumCI != null && resItem.getThirdFeeInfo() != null
								&& !Util.isEmpty(resItem.getThirdFeeInfo().getUserRateCI())) {
							gold = gold + Double.valueOf(new DecimalFormat("0.00").format(sumPremiumCI
									* Double.valueOf(resItem.getThirdFeeInfo().getUserRateCI()) / 100.0));
						}

						payment = gold;
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

				Integer tickets = 0;
				try {
					// A used ticket sets flag "1"; tickets is the ticket item's userTicket.
					TicketItemInfo ticketItemInfo = accountMgrApi.getTicketItem(reqItem.getOrderNo());// 查询订单是否使用保券
					if (ticketItemInfo != null) {
						tickets = ticketItemInfo.getUserTicket();
						TicketInfo tInfo = walletMgrApi.findTicket(resItem.getUserId(),
								ticketItemInfo.getTicket_no());
						if (tInfo != null && tInfo.getUsed()) {
							resSearchOrder.setFlag("1");
						}
					}
					resSearchOrder.setTickets(tickets);
					resSearchOrder.setPayment(payment);// 客户获得的金豆
				} catch (Exception e) {
					e.printStackTrace();
				}

				return resSearchOrder;
			}
		} else {
			// The accident path sends risk code, partner, city and premium, with insurance flag
			// "N" and no vehicle data.
			ReqAccidentItem accidentItem = new ReqAccidentItem();
			accidentItem.setOrderNo(orderNo);
			try {
				ResAccidentItem resItem = sinoSoftApi.reqAccidentItem(accidentItem, accidentUrl, null);
				if (resItem == null) {// 订单为空
					map.put("errorMessage", "查无此订单");
					return map;
				} else {// 订单不为空
					// Net premium is used under tax flag "1" when positive; otherwise the gross
					// premium, which may be null and then gives 0 commission.
					Double sumPremium = 0.0;
					if ("1".equals(resItem.getPremiumTaxFlag()) && resItem.getSumPurePremium() != null
							&& resItem.getSumPurePremium() > 0) {
						sumPremium = resItem.getSumPurePremium();
					} else {
						sumPremium = resItem.getSumPremium();
					}
					payment = regulationCommission(resItem.getUserId(), expenseType, triggerLink, resItem.getRiskCode(),
							resItem.getPartnerCode(), resItem.getCityCode(), null, sumPremium, null, "N", null, null,
							null, null, null, null, null);
					resSearchOrder.setPayment(payment);// 客户获得的金豆
					return resSearchOrder;

				}
			} catch (Exception e) {
				// A failure on this path falls through to the empty result below.
				e.printStackTrace();
			}

		}
		return resSearchOrder;
	}

	/**
	 * 后台人工落地接口
	 * 
	 * 获取信息：在没有人工落地前，从支付订单中获取
	 */
	@Override
	public ResCodeStatus restartOrder(String orderNo, String status, Boolean jd, Boolean ydzjd,
			List<String> selTicketlist) throws Exception {

		// Manual landing for a vehicle order. ydzjd converts the used coupons to silver,
		// selTicketlist converts hand-picked tickets, and jd recomputes commission and group
		// totals; each part records its outcome on rCode.
		logger.info("##############进入后台人工落地接口时的订单详情：" + status + "," + orderNo + "," + jd + "," + ydzjd + ","
				+ selTicketlist);
		
		// State codes: 1 means the step ran, 2 means it was skipped because earlier data already
		// exists, and unset means it was not requested or did not complete.
		ResCodeStatus rCode = new ResCodeStatus();
		
		// Only status "5" runs any step; any other status just marks OrderToBdState 2.
		if ("5".equals(status)) {
			// ------------为下方提供基础支持
			ReqOrderItem request = new ReqOrderItem();
			request.setOrderNo(orderNo);
			// This call is outside any try; a failure propagates.
			ResOrderItem resItem = sinoSoftApi.reqOrderItem(request, businessUrl, null);
			// certNo ends holding the insured name of the last entry flagged 0010000, and is
			// passed where the owner name goes in the silver draws.
			String certNo = null;
			List<Insured> insuredList = resItem.getInsuredList();
			for (Insured insured : insuredList) {
				if ("0010000".equals(insured.getInsuredFlag())) {
					certNo = insured.getInsuredName();	
				}
			}
			// 查询订单对象
			MyOrderInfo ordetInfo = walletMgrApi.findMyOrderInfo(null, null, orderNo, null);
			// acountInfo is used later without a null check in the ticket and jd steps.
			AccountInfo acountInfo = accountMgrApi.getUserBasicInfo(resItem.getUserId());

			// ordetInfo must be non-null: app id and VIP code are read from it before falling back
			// to account data.
			String appID = ordetInfo.getAppID();
			if (Util.isEmpty(appID) && acountInfo != null) {
				appID = acountInfo.getAppID();
			}
			AccountExtInfo extInfo = accountWebMgr.findAccountExt(resItem.getUserId());
			String vipCode = ordetInfo.getVipCode();
			if (Util.isEmpty(vipCode) && extInfo != null) {
				vipCode = extInfo.getVip_code();
			}

			// Net premiums are preferred under tax flag "1", and null becomes 0.
			Double premiumBI = 0.0;
			Double premiumCI = 0.0;

			
			if ("1".equals(resItem.getPremiumTaxFlag()) && resItem.getSumPurePremiumBI() != null
					&& resItem.getSumPurePremiumBI() > 0) {
				premiumBI = resItem.getSumPurePremiumBI();
			} else {
				premiumBI = (resItem.getSumPremiumBI() == null) ? 0 : resItem.getSumPremiumBI();
			}
			if ("1".equals(resItem.getPremiumTaxFlag()) && resItem.getSumPurePremiumCI() != null
					&& resItem.getSumPurePremiumCI() > 0) {
				premiumCI = resItem.getSumPurePremiumCI();
			} else {
				premiumCI = (resItem.getSumPremiumCI() == null) ? 0 : resItem.getSumPremiumCI();
			}

			// An existing silver deposit for the order blocks both conversion steps, so coupons
			// are converted at most once.
			DepoistInfo silverInfo = walletMgrApi.findOne("silver", orderNo, null);

			Integer userTicketNum = 0;

			// Coupon conversion mirrors landCalculation: userTicket x 100 silver, then the order's
			// tickets are marked used.
			if (ydzjd) {
				if (silverInfo == null) {
					logger.info("#################调用后台人工落地接口更改保券使用情况,并将银豆转为金豆" + orderNo + "#########################");
					try {
						TicketItemInfo rTic = accountMgrApi.getTicketItem(request.getOrderNo());
						if (rTic != null) {
							userTicketNum = rTic.getUserTicket();
						}
						List<String> ticketNo = accountMgrApi.getTickets(orderNo);
						// With no coupons on the ticket item, nothing is written and ydzjdState
						// stays unset.
						if (userTicketNum > 0) {

							walletMgrApi.saveWalletDraw(resItem.getUserId(), userTicketNum * 100, "silver",
									"0", orderNo, resItem.getPartnerCode(), null, null,
									resItem.getPartnerName(), certNo, resItem.getCarInfo().getLicenseNo(),
									new Date(), Util.currencyYuanToFen(premiumBI),
									Util.currencyYuanToFen(premiumCI), Util.currencyYuanToFen(
											(premiumBI == null ? 0 : premiumBI.doubleValue()) + (premiumCI == null ? 0 : premiumCI.doubleValue())),
									null, null, vipCode, resItem.getCityCode(), "car", appID,
									null, null);

							logger.info("后台人工落地转金豆：" + userTicketNum * 100);
							// 把保券的使用情况进行更新
							walletMgrApi.saveWallerTicket(resItem.getUserId(), userTicketNum, ticketNo, orderNo,
									resItem.getPartnerCode(), resItem.getPartnerName());
							rCode.setYdzjdState(1);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					// State 2: silver was already converted for this order.
					rCode.setYdzjdState(2);
				}
			}
			// selTicketlist must be non-null; an empty list skips this step.
			List<String> listTicket = selTicketlist;
			int ticketListNum = listTicket.size();
			
			if (ticketListNum > 0) {
				logger.info("###############后台人工落地勾选下方保券进行操作###########" + ticketListNum);
				if (silverInfo == null) {
					// taxRate is the coupon-pay rule value; if the lookup fails it stays null, and
					// the comparison below then throws, ending the method.
					Double taxRate = null;
					try {
						ReqCouponPayRegulation reqCoupon = new ReqCouponPayRegulation();
						reqCoupon.setUserLevel(acountInfo.getLevel().name());
						reqCoupon.setPremium((premiumBI == null ? 0 : premiumBI.doubleValue()));
						// extInfo is dereferenced here and must exist.
						reqCoupon.setPartnerCode("CPIC".equals(extInfo.getSpecial_partner_name())? "CPIC": "CAIC");
						ResCouponPayRegulation rescoupon = sinoSoftApi.reqCouponPayRegulation(reqCoupon, ruleUrl, null);
						taxRate = rescoupon.getCouponValue();
					} catch (Exception e) {
						e.printStackTrace();
					}
					int amountSum = 0;
					List<TicketInfo> ticList = new ArrayList<TicketInfo>();
					// Tickets are resolved under the account; unknown numbers are skipped and null
					// amounts add nothing.
					for (String ticketNo : listTicket) {
						TicketInfo info = walletMgrApi.findTicket(acountInfo.getAccount(), ticketNo);
						if (info != null) {
							if (info.getAmount() != null) {
								amountSum += info.getAmount().intValue();
							}
							ticList.add(info);
						}
					}
					Double th = 0.0;
					// The silver amount is the smaller of the rule value and the picked face
					// values. Example: rule 30 with picked tickets 20 and 25 (45) gives 30; rule
					// 50 gives 45.
					if (taxRate >= amountSum) {
						th = (double) amountSum;
					} else {
						th = taxRate;
					}
					walletMgrApi.saveWalletDraw(resItem.getUserId(), Util.currencyYuanToFen(th),
							"silver", "0", orderNo, resItem.getPartnerCode(),
							null, null, resItem.getPartnerName(), certNo, resItem.getCarInfo().getLicenseNo(),
							new Date(), Util.currencyYuanToFen(premiumBI),
							Util.currencyYuanToFen(premiumCI),
							Util.currencyYuanToFen(
									(premiumBI == null ? 0 : premiumBI.doubleValue()) + (premiumCI == null ? 0 : premiumCI.doubleValue())),
							null, null, vipCode, resItem.getCityCode(), "car", appID, null,
							null);

					logger.info("后台人工落地勾选保券后的转金豆：" + userTicketNum * 100);
					// The count passed is the number of picked ticket numbers, including any that
					// did not resolve.
					walletMgrApi.saveWallerTicket(resItem.getUserId(), ticketListNum, selTicketlist, orderNo,
							resItem.getPartnerCode(), resItem.getPartnerName());
					rCode.setTicketsState(1);
				} else {
					// State 2: silver already exists for the order.
					rCode.setTicketsState(2);
				}
			}
			
			
	
			// The owner deposit is read before updatePayment runs, so the group step below runs
			// only when this call created it.
			DepoistInfo ownerInfo = walletMgrApi.findOne("owner", orderNo, null);
			try {
				// The jd steps share a try with the report refresh; the first failure skips the
				// rest of both.
				if (jd) {
					logger.info("#################调用后台落地接口后计算佣金、积分、保券" + orderNo + "#########################");
					// updatePayment receives userTicketNum x 100, which is 0 unless the ydzjd step
					// read a ticket item.
					paymentService.updatePayment(orderNo, userTicketNum * 100);
					paymentService.accountLevel(acountInfo.getAccount());

					// 当首保标志为null或者是true的时候，将首保标志置为false,如果是false则直接不处理
					AccountInfo accountInfo = accountMgrApi.getUserBasicInfo(resItem.getUserId());
					// first_single is cleared when it is null or true.
					if (accountInfo.getFirst_single() == null || accountInfo.getFirst_single()) {
						accountInfo.setFirst_single(false);
						accountMgrApi.modifyAccountBasickInfo(resItem.getUserId(), accountInfo);
					}

					DepoistInfo chenckOneData = walletMgrApi.findOne("owner", orderNo, null);
										
					
					// 若未升级会员则在会员升级后进行上级计算 操作
					if (ownerInfo == null && chenckOneData != null) {
						
						// Group totals use the premiums chosen above, converted by
						// Util.currencyYuanToFen, with one order added to the user's and the
						// parent's group.
						logger.info("#################调用后台人工落地接口后增量上级保额保单数" + orderNo + "#####################");
						
						// 对用户的上级做对应的计算 --------------------------------------------------
						
						Double biA = premiumBI == null ? 0 : premiumBI.doubleValue();
						Double ciA = premiumCI == null ? 0 : premiumCI.doubleValue();
						Integer totalA = Util.currencyYuanToFen(biA + ciA);

						// 累计保费，成交数 +1
						groupMgrApi.updateGroupOwnFee(resItem.getUserId(), totalA, 1);
						// 获取用户所在团队并更新业绩统计
						GroupInfo chenckOwnerInfo = groupMgrApi.getGroupInfo(null, resItem.getUserId(), null);
						// getGroupInfo must return a group for the user.
						groupMgrApi.updatePerformanceSta(chenckOwnerInfo.getGroup_no(), resItem.getUserId(),
								orderNo, DateFormat.convent_yyyyMMdd(new Date()), totalA, 1,
								extInfo != null ? extInfo.getVip_code() : null);

						// 更新上级的保费与业绩统计
						if (!Util.isEmpty(acountInfo.getParent())) {
							// The parent's performance row here carries the user's VIP code, not
							// the parent's.
							GroupInfo parentGroup = groupMgrApi.getGroupInfo(null, acountInfo.getParent(), null);
							groupMgrApi.updateGroupAmountOrNum(acountInfo.getParent(), totalA, null, 1);
							groupMgrApi.updatePerformanceSta(parentGroup.getGroup_no(), resItem.getUserId(),
									orderNo, DateFormat.convent_yyyyMMdd(new Date()), totalA, 1,
									extInfo != null ? extInfo.getVip_code() : null);
						}
					}
					
					rCode.setJdState(1);
				}

				// The report refresh runs whether or not jd was requested.
				OrderReportInfo orInfo = walletMgrApi.findOrderReport(orderNo);
				if (orInfo != null) {
					// Only silver, sharedOne and sharedTwo deposits are mapped here.
					List<DepoistInfo> listDepoistInfo = walletMgrApi.findByOrderno(null, orderNo, null, null, null);
					for (DepoistInfo depoist : listDepoistInfo) {
						if ("silver".equals(depoist.getType())) {
							orInfo.setSliver(depoist.getAmount());
						} else if ("sharedOne".equals(depoist.getType())) {
							orInfo.setSharedOne(depoist.getAmount());
						} else if ("sharedTwo".equals(depoist.getType())) {
							orInfo.setSharedTwo(depoist.getAmount());
						}
					}
					orInfo.setOrderStatus(status);
					orInfo.setFinishDate(new Date());
					// vipAmount and uppAmount use percent proportions, and amountBI/CI use the
					// count proportions without dividing by 100, as in landCalculation.
					Double vipAmount = (orInfo.getVip_ProportionBI() * premiumBI) / 100
							+ (orInfo.getVip_ProportionCI() * premiumCI) / 100;
					orInfo.setVipAmount(vipAmount);
					Double uappAmount = orInfo.getUpp_ProportionBI() * premiumBI / 100
							+ orInfo.getUpp_ProportionCI() * premiumCI / 100;
					orInfo.setUppAmount(uappAmount);
					orInfo.setAmountBI(premiumBI * orInfo.getCount_ProportionBI());
					orInfo.setAmountCI(premiumCI * orInfo.getCount_ProportionCI());
					// Same total as landCalculation: silver + shares + vipAmount / 0.9 + order
					// proportions / 100 / 0.9 + 1% of both premiums.
					Double sumAmount = orInfo.getSliver() + orInfo.getSharedOne() + orInfo.getSharedTwo()
							+ orInfo.getVipAmount() / 0.9 + premiumBI * orInfo.getOrdeer_ProportionBI() / 100 / 0.9
							+ premiumCI * orInfo.getOrdeer_ProportionCI() / 100 / 0.9
							+ (premiumBI + premiumCI) * 0.01;
					orInfo.setSumAmount(sumAmount);
					walletMgrApi.updateOrderReport(orInfo);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			logger.info("###############调用后台人工落地结束后更改订单状态为已完成############" + orderNo);
			// The payment is marked Finsh for status "5" even when earlier steps failed.
			PaymentStatusInfo info = new PaymentStatusInfo();
			info.setOrderno(orderNo);
			info.setStatus("Finsh");
			paymentMgrApi.updateStatus(info);
			
			logger.info("##################执行人工落地完成并且更改订单状态完成################");
		} else {
			// State 2: the order was not in status "5", so nothing ran.
			rCode.setOrderToBdState(2);
		}
		
		logger.info("返回到WalletWeb接口的各项参数：银豆："+rCode.getYdzjdState() 
				+ "," + "金豆：" + rCode.getJdState()
				+ "," + "已勾选保券：" + rCode.getTicketsState());
		
		return rCode;
	}

	@Override
	public Object procReqEngage(Req req) throws Exception {
		// Returns the agreements with a null flag, so the excluded partner still gets its option
		// list.
		ReqEngage sa = gson.fromJson(req.getPayload().toString(), ReqEngage.class);
		ResEngage res = getEngage(sa, null);
		return res;
	}

	/**
	 * 特别约定查询；reqFlag 为 "insure" 且承保公司为 CPIC 时返回 null
	 */
	private ResEngage getEngage(ReqEngage sa, String reqFlag) throws Exception {
		// Builds special agreements for a quote: fetch the quote detail, fetch the agreement
		// options for its partner and area, then either list options directly or evaluate them in
		// getEngageInfo.
		logger.info("******************特别约定接口*******************************");
		ReqQuotationItem item = new ReqQuotationItem();
		item.setQuoteNo(sa.getQuoteNo());
		// The quote detail call has no MDR record; a failure propagates.
		ResQuotationItem resOrder = sinoSoftApi.reqQuotationItem(item, businessUrl, null);
		ReqSpecialAgreement sp = new ReqSpecialAgreement();
		sp.setAreaCode(sa.getAreaCode());
		sp.setRiskCode(parameter.getProperty("riskCodeBI"));
		// fuelType "clauseType" selects the agreement clauses, with the BI risk code from
		// parameters.
		sp.setFuelType("clauseType");
		sp.setPartnerCode(resOrder.getPartnerCode());
		ResSpecialAgreement resSP = sinoSoftApi.reqSpecialAgreement(sp, basicUrl, null);
		ResEngage res = new ResEngage();
		// The partner code must be non-null; the comparison ignores case.
		if (resOrder.getPartnerCode().equalsIgnoreCase("CPIC")) {
			// Under "insure" this partner returns null, so procReqInsure leaves the engage list
			// unset.
			if ("insure".equals(reqFlag)) {
				res = null;
			} else {
				// Only the first element's options are listed, without evaluating any condition.
				List<SAElement> element = resSP.getElementList();
				List<EngageInfo> enga = new ArrayList<EngageInfo>();
				// 只取第一个元素的选项
				if (element != null && element.size() > 0) {
					SAElement saElm = element.get(0);
					List<OptionExt> opts = saElm.getOptionList();
					for (OptionExt o : opts) {
						EngageInfo en = new EngageInfo();
						en.setEngageName(o.getOptionName());
						en.setEngageContent(o.getOption_desc());
						en.setClausecode(o.getOptionCode());
						en.setRiskType(o.getFlag());
						en.setIsUpdate(o.getExt1());
						enga.add(en);
					}
				}
				res.setEngageList(enga);
			}
		} else {
			// Other partners get the evaluated list, where only recognised codes are included.
			List<EngageInfo> infoList = getEngageInfo(resOrder, resSP.getElementList(), sa);
			res.setEngageList(infoList);
		}
		return res;
	}

    public List<EngageInfo> getEngageInfo(ResQuotationItem quotationItem, List<SAElement> element, ReqEngage reqengage) {

        // Each TN code below gets a flag from quote, insured and kind data; an option whose flag
        // is true is marked isUsed "1".
        List<Insureds> insuredInfo = reqengage.getInsuredList();
        String feeChangeFlag = reqengage.getFeeChangeFlag();
        Insureds owner = null;
        Insureds insured = null;
        InsuredInfo driver = null;
        // 获取承保区域
        String runAreaCode = reqengage.getRunAreaCode();

        // The request's run area code is copied onto the quote's car info and later decides
        // TN000031.
        if (quotationItem.getCarInfo() != null)
            quotationItem.getCarInfo().setRunAreaCode(runAreaCode);

        // The quote's insured info is replaced by the request's list before it is scanned.
        List<InsuredInfo> infoList = reqengage.getInsuredInfoList();
        quotationItem.setInsuredInfoList(infoList);
        List<InsuredInfo> indurList = quotationItem.getInsuredInfoList();
        if (indurList == null) {
            indurList = new ArrayList<InsuredInfo>();
        }
        // The driver is the last insured info flagged 0001000; its presence alone sets TN000025.
        for (InsuredInfo i : indurList) {
            if (!Util.isEmpty(i.getInsuredFlag()) && "0001000".equals(i.getInsuredFlag())) {
                driver = i;
            }
        }
        // getInsuredList must be non-null. Insured (flag 0100000) and owner (flag 0010000) are
        // each the last match; flag 1000000 entries are ignored.
        for (Insureds i : insuredInfo) {
            if (!Util.isEmpty(i.getInsuredFlag())) {
                if ("1000000".equals(i.getInsuredFlag())) {
                    // 车队
                }
                if ("0100000".equals(i.getInsuredFlag())) {
                    insured = i;
                }
                if ("0010000".equals(i.getInsuredFlag())) {
                    owner = i;
                }
            }
        }

        // 车损险
        List<KindList> kind = quotationItem.getKindList();
        KindList dqx = null;
        KindList blx = null;// 玻璃险
        KindList csx = null;// 车损险
        // Kinds G, F and A are picked up by code, ignoring case; the last of each wins.
        // getKindList must be non-null.
        for (KindList k : kind) {
            if ("G".equalsIgnoreCase(k.getKindCode())) {
                dqx = k;
            }
            if ("F".equalsIgnoreCase(k.getKindCode())) {
                blx = k;
            }
            if ("A".equalsIgnoreCase(k.getKindCode())) {
                csx = k;
            }
        }



        Boolean flagTN000032 = false;
        // TN000032 applies when owner and insured both exist and their ID numbers differ; the
        // owner ID must be non-null.
        if (owner != null && insured != null && !owner.getIdentifyNumber().equals(insured.getIdentifyNumber())) {
            flagTN000032 = true;
        }
        Boolean flagTN000001 = false;
        // getSumPremium is unboxed and must be non-null.
        if (quotationItem.getSumPremium() > 0) {
            flagTN000001 = true;
        }
        Boolean flagTN000002 = false;

        if (quotationItem.getCarInfo() != null) {
            String enrollDate = quotationItem.getCarInfo().getEnrollDate();
            // TN000002 applies when enrollment date plus 9 months is still in the future and kind
            // G has a positive amount. Example: enrolled on 1 March with today 1 October is inside
            // the window, since the window ends on 1 December.
            try {
                Date enDate = DateFormat.convent_yyyyMMdd(enrollDate);
                Calendar cd = Calendar.getInstance();
                cd.setTime(enDate);
                cd.add(Calendar.MONTH, 9);
                if (cd.getTime().getTime() > new Date().getTime() && dqx != null && dqx.getAmount() > 0) {
                    flagTN000002 = true;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        Boolean flagTN000003 = false;
        if (quotationItem.getCarInfo() != null) {
            // This prints the TN000003 condition to standard output before evaluating it for real.
            System.out.println("2".equals(quotationItem.getCarInfo().getCountryNature()) && blx != null && blx.getAmount() > 0
                    && !"2".equals(blx.getModeCode()));

            // TN000003 needs country nature "2", kind F with a positive amount, and an F mode code
            // other than "2".
            if ("2".equals(quotationItem.getCarInfo().getCountryNature()) && blx != null && blx.getAmount() > 0
                    && !"2".equals(blx.getModeCode())) {
                flagTN000003 = true;
            }
        }

        Boolean flagTN000006 = false;
        logger.info("不足额投保：" + (csx != null && quotationItem.getCarInfo() != null && csx.getAmount() < quotationItem.getCarInfo().getPurchasePrice()));
        logger.info("新车购置价：" + (quotationItem.getCarInfo() != null ? quotationItem.getCarInfo().getPurchasePrice() : ""));
        logger.info("车损险：" + (csx != null ? csx.getAmount() : ""));

        // TN000006 needs kind A insured below the purchase price and a fee change flag that is
        // present and not "1"; an empty flag leaves it false.
        if(csx != null && quotationItem.getCarInfo() != null && csx.getAmount() < quotationItem.getCarInfo().getPurchasePrice() && (!Util.isEmpty(feeChangeFlag) && !"1".equals(feeChangeFlag))){
            flagTN000006 = true;
        }

        Boolean flagTN000025 = false;
        if (driver != null) {
            flagTN000025 = true;
        }

        Boolean flagTN000031 = false;

        // TN000031 follows the run area code "03" set from the request.
        if(quotationItem.getCarInfo() != null && "03".equals(quotationItem.getCarInfo().getRunAreaCode())){
            flagTN000031 = true;
        }

        Boolean flagT0099 = false;
        String exhaustScale = "";
        // T0099 applies when the exhaust scale is exactly 10.0, the default procReqQuotation fills
        // in; getExhaustScale must be non-null. The value then replaces "***" in the option text,
        // as "10.0".
        if (quotationItem.getCarInfo() != null && 10.0 == quotationItem.getCarInfo().getExhaustScale().doubleValue()) {
            // 排气量
            flagT0099 = true;
            logger.info("quotationItem.getCarInfo().getExhaustScale():" + quotationItem.getCarInfo().getExhaustScale());
            exhaustScale = quotationItem.getCarInfo().getExhaustScale() + "";
        }
        Boolean flagTN000040 = false;
        Boolean flagTN000041 = false;

        // X and Y are the reduction premium and formula; J is the CI premium as text; N is the
        // model name or empty text.
        String X = quotationItem.getPreferentialPremium();// 减免保费
        String Y = quotationItem.getPreferentialFormula();// 计算公式

        String J;
        if (quotationItem.getSumPremiumCI() != null) {

            J = quotationItem.getSumPremiumCI() + "";// 交强险
        } else {
            J = null;
        }
        // 车型名称
        String N;
        if (quotationItem.getCarInfo() != null) {
            N = quotationItem.getCarInfo().getModelName();

        } else {
            N = "";
        }
        logger.info("减免保费：" + X + ",计算公式：" + Y + ",交强险应收保费：" + J + ",车型名称:" + N);

        // With a nonzero CI premium, TN000041 applies when formula or reduction premium is
        // missing, and TN000040 otherwise; a zero or null CI premium sets neither.
        if (quotationItem.getSumPremiumCI() != null && 0d != quotationItem.getSumPremiumCI()) {
            if (Util.isEmpty(quotationItem.getPreferentialFormula()) || Util.isEmpty(quotationItem.getPreferentialPremium())) {
                flagTN000041 = true;
            } else {
                flagTN000040 = true;
            }
        }
        logger.info("减免：" + flagTN000040 + ",非减免" + flagTN000041);

        List<EngageInfo> res = new ArrayList<>();

        if (element != null && element.size() > 0) {

            // Only the first element's options are evaluated.
            for (OptionExt o : element.get(0).getOptionList()) {
                logger.info("特别约定：" + o.toString());
                if ("TN000032".equals(o.getOptionCode())) {
                    EngageInfo en = new EngageInfo();
                    en.setEngageName(o.getOptionName());
                    // The owner's name is appended to the option text.
                    en.setEngageContent(o.getOption_desc() + (owner != null ? owner.getInsuredName() : ""));
                    en.setClausecode(o.getOptionCode());
                    en.setRiskType(o.getFlag());
                    en.setIsUpdate(o.getExt1());
                    if (flagTN000032) {
                        en.setIsUsed("1");
                    }
                    res.add(en);
                } else if ("TN000001".equals(o.getOptionCode())) {
                    EngageInfo en = new EngageInfo();
                    en.setEngageName(o.getOptionName());
                    en.setEngageContent(o.getOption_desc());
                    en.setClausecode(o.getOptionCode());
                    // For area codes starting with "11", TN000001 uses risk type "2" instead of
                    // the option's flag; getAreaCode must be at least two characters.
                    if ("11".equals(reqengage.getAreaCode().substring(0, 2))) {
                        en.setRiskType("2");
                    } else {
                        en.setRiskType(o.getFlag());
                    }
                    en.setIsUpdate(o.getExt1());
                    if (flagTN000001) {
                        en.setIsUsed("1");
                    }
                    res.add(en);
                } else if ("TN000002".equals(o.getOptionCode())) {
                    EngageInfo en = new EngageInfo();
                    en.setEngageName(o.getOptionName());
                    en.setEngageContent(o.getOption_desc());
                    en.setClausecode(o.getOptionCode());
                    en.setRiskType(o.getFlag());
                    en.setIsUpdate(o.getExt1());
                    if (flagTN000002) {
                        en.setIsUsed("1");
                    }
                    res.add(en);
                } else if ("TN000003".equals(o.getOptionCode())) {
                    EngageInfo en = new EngageInfo();
                    en.setEngageName(o.getOptionName());
                    en.setEngageContent(o.getOption_desc());
                    en.setClausecode(o.getOptionCode());
                    en.setRiskType(o.getFlag());
                    en.setIsUpdate(o.getExt1());
                    if (flagTN000003) {
                        en.setIsUsed("1");
                    }
                    res.add(en);
                } else if ("TN000006".equals(o.getOptionCode())) {
                    EngageInfo en = new EngageInfo();
                    en.setEngageName(o.getOptionName());
                    en.setEngageContent(o.getOption_desc());
                    en.setClausecode(o.getOptionCode());
                    en.setRiskType(o.getFlag());
                    en.setIsUpdate(o.getExt1());
                    if (flagTN000006) {
                        en.setIsUsed("1");
                    }
                    res.add(en);
                } else if ("TN000025".equals(o.getOptionCode())) {
                    EngageInfo en = new EngageInfo();
                    en.setEngageName(o.getOptionName());
                    en.setEngageContent(o.getOption_desc());
                    en.setClausecode(o.getOptionCode());
                    en.setRiskType(o.getFlag());
                    en.setIsUpdate(o.getExt1());
                    if (flagTN000025) {
                        en.setIsUsed("1");
                    }
                    res.add(en);
                } else if ("TN000031".equals(o.getOptionCode())) {
                    EngageInfo en = new EngageInfo();
                    en.setEngageName(o.getOptionName());
                    en.setEngageContent(o.getOption_desc());
                    en.setClausecode(o.getOptionCode());
                    en.setRiskType(o.getFlag());
                    en.setIsUpdate(o.getExt1());
                    if (flagTN000031) {
                        en.setIsUsed("1");
                    }
                    res.add(en);
                } else if ("T0099".equals(o.getOptionCode())) {
                    EngageInfo en = new EngageInfo();
                    en.setEngageName(o.getOptionName());
                    if (!Util.isEmpty(o.getOption_desc())) {
                        String str = o.getOption_desc().replace("***", exhaustScale);
                        en.setEngageContent(str);
                    }
                    en.setClausecode(o.getOptionCode());
                    en.setRiskType(o.getFlag());
                    en.setIsUpdate(o.getExt1());
                    if (flagT0099) {
                        en.setIsUsed("1");
                    }
                    res.add(en);
                } else if ("TN000040".equals(o.getOptionCode())) {
                    EngageInfo en = new EngageInfo();
                    en.setEngageName(o.getOptionName());
                    en.setEngageContent(o.getOption_desc());
                    en.setClausecode(o.getOptionCode());
                    en.setRiskType(o.getFlag());
                    if (!Util.isEmpty(o.getOption_desc())) {
                        // String.replace swaps every occurrence of each letter, so X, Y, J and N
                        // are replaced anywhere in the text, including letters inside words. A
                        // null replacement value throws here.
                        String str = o.getOption_desc().replace("X", X).replace("Y", Y).replace("J", J).replace("N", N);
                        en.setEngageContent(str);
                    }
                    en.setIsUpdate(o.getExt1());
                    if (flagTN000040) {
                        en.setIsUsed("1");
                    }
                    res.add(en);
                } else if ("TN000041".equals(o.getOptionCode())) {
                    EngageInfo en = new EngageInfo();
                    en.setEngageName(o.getOptionName());
                    en.setEngageContent(o.getOption_desc());
                    en.setClausecode(o.getOptionCode());
                    en.setRiskType(o.getFlag());
                    if (!Util.isEmpty(o.getOption_desc())) {
                        // Only J and N are substituted for TN000041.
                        String str = o.getOption_desc().replace("J", J).replace("N", N);
                        en.setEngageContent(str);
                    }
                    en.setIsUpdate(o.getExt1());
                    if (flagTN000041) {
                        en.setIsUsed("1");
                    }
                    res.add(en);
                } else {
                    // Options with other codes are built but not added, so only the listed codes
                    // reach the result.
                    EngageInfo en = new EngageInfo();
                    en.setEngageName(o.getOptionName());
                    en.setEngageContent(o.getOption_desc());
                    en.setClausecode(o.getOptionCode());
                    en.setRiskType(o.getFlag());
                    en.setIsUpdate(o.getExt1());
                }
            }
        }

        return res;
    }

    private List<Engage> getEngages(List<EngageInfo> info) {
        // Each agreement becomes two Engage lines sharing its risk type and code: clause number
        // "1" holds the name and "2" the content. Three agreements give six entries.
        List<Engage> engages = new ArrayList<Engage>();
        // info must be non-null.
        for (EngageInfo engageInfo : info) {
            Engage e = new Engage();
            e.setRiskType(engageInfo.getRiskType());
            e.setClausecode(engageInfo.getClausecode());
            e.setClauseNo("1");
            e.setClauseDesc(engageInfo.getEngageName());
            engages.add(e);
            Engage e2 = new Engage();
            e2.setRiskType(engageInfo.getRiskType());
            e2.setClausecode(engageInfo.getClausecode());
            e2.setClauseNo("2");
            e2.setClauseDesc(engageInfo.getEngageContent());
            engages.add(e2);
        }
        return engages;
    }


    /**
     * 计算年龄
     *
     * @param s 出生日期
     */
    public static Integer getage(String s) {
        // Formats now and parses it back with the same pattern, then returns the difference of the
        // two getYear values; a parse failure is printed and 0 is returned.
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-mm-dd");
        String s1 = sdf.format(date);
        Integer integer = 0;
        try {
            Date today = sdf.parse(s1);
            Date birth = sdf.parse(s);
            integer = today.getYear() - birth.getYear();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return integer;
    }

    /**
     * 根据身份证号码计算年龄
     *
     * @param IdNO 18位身份证号码
     */
    private int IdNOToAge(String IdNO) {
        // For an 18-character number the age is the current year minus the digits at positions 6
        // to 9. Example: birth year 1990 in 2024 gives 34. For other lengths the two digits at
        // positions 6 and 7 are returned as they are.
        int i;
        if (IdNO.length() == 18) {
            String dates = IdNO.substring(6, 10);
            SimpleDateFormat df = new SimpleDateFormat("yyyy");
            String year = df.format(new Date());
            i = Integer.parseInt(year) - Integer.parseInt(dates);
        } else {
            i = Integer.parseInt(IdNO.substring(6, 8));
        }
        return i;
    }


    /**
     * 计算两个日期之间相差的天数
     *
     * @param smdate 较小的时间
     * @param bdate  较大的时间
     * @return 相差天数
     * @throws ParseException
     */
    public static int daysBetween(Date smdate, Date bdate) throws ParseException {
        // Both dates are cut to midnight by formatting and reparsing, then the millisecond
        // difference is divided by a day. Example: 1 Jan 23:00 to 3 Jan 01:00 gives 2.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = sdf.parse(sdf.format(smdate)); //格式化
        Date date1 = sdf.parse(sdf.format(bdate));
        Calendar cal = Calendar.getInstance();    //Calendar 获取当前信息的对象
        cal.setTime(date);
        long time1 = cal.getTimeInMillis();
        cal.setTime(date1);
        long time2 = cal.getTimeInMillis();
        // The product 1000 * 3600 * 24 fits in an int, so the division is exact day arithmetic on
        // longs.
        long between_days = (time2 - time1) / (1000 * 3600 * 24);

        return Integer.parseInt(String.valueOf(between_days));
    }


    @Override
    public Object procReqSpecialAgreement(Req req) throws Exception {
        // Special agreement passthrough to basicUrl with partner and area logged.
        String s=req.getPayload().toString();
        ReqSpecialAgreement sp=gson.fromJson(s,ReqSpecialAgreement.class);
        LogRecordInfo logRecordInfo=new LogRecordInfo();
        logRecordInfo.setLogNo(UUID.randomUUID().toString().replaceAll("-", ""));
        ResSpecialAgreement resSP=sinoSoftApi.reqSpecialAgreement(sp,basicUrl,logRecordInfo);
        try {
            logRecordInfo.setAccountNo(req.getAccount());
            logRecordInfo.setLogType("特别约定");
            logRecordInfo.setPartner(sp.getPartnerCode());
            logRecordInfo.setArea(sp.getAreaCode());
            logRecordInfo.setReqLogName("ReqSpecialAgreement");
            logRecordInfo.setResLogName("ResSpecialAgreement");
            mdrApi.saveLogRecordInfo(logRecordInfo);
        }catch(Exception e){
            e.printStackTrace();
        }
        return resSP;
    }

    @Override
    public Object procReqShareQr(Req req) throws Exception {
        // Builds a share link without any remote call.
        String s=req.getPayload().toString();
        ReqShareQr rs=gson.fromJson(s,ReqShareQr.class);
        // The prefix comes from the uatShareQrUrl property; share number, benchmark premium and
        // app id are appended without URL encoding.
        String url=Util.getPropertie2("uatShareQrUrl")+rs.getShareNumber()+"&benchmarkSumPremium="+rs.getBenchmarkSumPremium()+"&appId="+req.getAppid();
        ResShareQr resq=new ResShareQr();
        resq.setShareUrl(url);
        return resq;
    }


    @RequestMapping(method = {RequestMethod.GET, RequestMethod.POST}, value = "/shareQr")
    public String ShareQr(Map<String, Object> map, String quoteNo,String benchmarkSumPremium,String appId,
                          HttpServletRequest request, HttpServletResponse response){
        // Puts the three query values into the model and renders the "shareqr" view.
        map.put("quoteNo", quoteNo);
        map.put("benchmarkSumPremium",benchmarkSumPremium);
        map.put("appId", appId);
        return "shareqr";
    }

    @RequestMapping(method = {RequestMethod.GET, RequestMethod.POST}, value = "/showShareQr")
    @ResponseBody
    public Object showShareQr(Map<String, Object> map, String quoteNo,Double benchmarkSumPremium,
                              HttpServletRequest request, HttpServletResponse response) throws Exception {
        // Fetches the quote detail with no log record and attaches the benchmark premium passed by
        // the page.
        ReqQuotationItem reqQuotationItem=new ReqQuotationItem();
        reqQuotationItem.setQuoteNo(quoteNo);
        ResQuotationItem res=sinoSoftApi.reqQuotationItem(reqQuotationItem, businessUrl,null);
        res.setBenchmarkSumPremium(benchmarkSumPremium);
        return res;
    }

    @Override
    public Object procReqShareOrder(Req req) throws Exception {
        String s=req.getPayload().toString();
        ReqShareOrder reqShareOrder=gson.fromJson(s,ReqShareOrder.class);
        // The order link is the uatShareOrder prefix plus the raw order number.
        String url=Util.getPropertie2("uatShareOrder")+reqShareOrder.getOrderNo();
        ResShareOrder res=new ResShareOrder();
        res.setOrderUrl(url);
        return res;
    }

    @RequestMapping(method = {RequestMethod.GET, RequestMethod.POST}, value = "/orders")
    public String showOrder(Map<String, Object> map,String orderNo,
                          HttpServletRequest request, HttpServletResponse response) throws Exception {
        // Renders the "shareOrder" view with the order number.
        map.put("orderNo",orderNo);
        return "shareOrder";
    }

    /**
     * <br/>
     * showOrderItem: 查询订单详情及其油品要素 <br/>
     *
     * @param paramsMap
     * @param orderNo 订单号
     * @param request
     * @param response
     * @return 订单详情与油品要素
     * @throws Exception
     */
    @RequestMapping(method = {RequestMethod.GET, RequestMethod.POST}, value = "/showOrderItem")
    @ResponseBody
    public Object showGroupmembers(Map<String, Object> paramsMap,
                                   String orderNo,
                                   HttpServletRequest request,
                                   HttpServletResponse response) throws Exception {
        // Returns an order's detail together with the identify-type elements for its partner and
        // city.
        ReqOrderItem reqShowGroupMemberObj = new ReqOrderItem();
        reqShowGroupMemberObj.setOrderNo(orderNo);
        // 获取订单详情
        ResOrderItem resOrderItem = sinoSoftApi.reqOrderItem(reqShowGroupMemberObj, businessUrl, null);

        // 获取油品
        ReqPartnerDifference requestObj = new ReqPartnerDifference();
        // Risk code "0501" and fuelType "identifyType" are fixed for this lookup.
        requestObj.setRiskCode("0501");
        requestObj.setAreaCode(resOrderItem.getCityCode()); //地市编码
        requestObj.setPartnerCode(resOrderItem.getPartnerCode());
        requestObj.setFuelType("identifyType");

        // Both calls are unguarded; a failure in either propagates.
        ResPartnerDifference resPartnerDifference = sinoSoftApi.reqPartnerDifference(requestObj, basicUrl, null);
        ResShareOrders resShareOrders = new ResShareOrders();
        resShareOrders.setResOrderItem(resOrderItem);
        resShareOrders.setElementList(resPartnerDifference.getElementList());

        return resShareOrders;
    }

    @Override
    @RequestMapping(method = {RequestMethod.GET, RequestMethod.POST}, value = "/getvipcode")
    @ResponseBody
    public String getVipCode(@RequestBody String params,
                             HttpServletRequest request,
                             HttpServletResponse response) throws Exception {
        // External endpoint returning the VIP accounts for a code as JSON text.
        logger.info("进入供中科软调用接口#############" + params);
        String resultJsons = null;
        ReqVipCode reqVipObj = gson.fromJson(params, ReqVipCode.class);
        logger.info("解析中科软入参后：" + reqVipObj);
        ResVipCodes resVipCodes = new ResVipCodes();
        ResVipCode resVipCode = new ResVipCode();
        try {
            // Each extension record with the code becomes one entry; maxRate is the upper rate as
            // text, or "0" when missing.
            List<AccountExtInfo> extInfo = accountWebMgr.getVipAccountExtInfos(reqVipObj.getVipCode());
            logger.info("返回给中科软的大V用户数量：" + extInfo.size());
            List<VipCode> listCodes = new ArrayList<VipCode>();
            for (AccountExtInfo temp : extInfo) {
                VipCode vipCode = new VipCode();
                logger.info("返回中科软大V用户循环信息：" + temp.getUpperRate() + ":" + temp.getVip_code());
                vipCode.setMaxRate(temp.getUpperRate() == null ? "0" : temp.getUpperRate().toString());
                vipCode.setVipCode(temp.getVip_code());
                // The VIP name is echoed from the request, not read from the records.
                vipCode.setVipName(reqVipObj.getVipName());
                listCodes.add(vipCode);
            }
            resVipCode.setVipCodes(listCodes);
            // Success uses error code "0000"; any exception, including a null extInfo list,
            // answers "9999" without result info.
            resVipCodes.setErrMsg("ok");
            resVipCodes.setErrCode("0000");
            resVipCodes.setResultInfo(resVipCode);
            resultJsons = gson.toJson(resVipCodes);
            logger.info("抛给中科软的大V字符串：" + resultJsons);
        } catch (Exception e) {
            resVipCodes.setErrMsg("逻辑错误");
            resVipCodes.setErrCode("9999");
            resultJsons = gson.toJson(resVipCodes);
        }
        return resultJsons;
    }

    /**
     * <br>
     * 为注册用户及其推荐人发放卡券
     * <br/>
     */
    @Override
    @RequestMapping(method = {RequestMethod.POST, RequestMethod.GET}, value = "/sendTicket")
    @ResponseBody
    public Object importTicket(HttpServletRequest request, HttpServletResponse response, String account, String parent) {

        // 有注册账号时为其导入卡券，有推荐人时为推荐人导入卡券
        try {
            // Registration and recommendation tickets are issued separately; a failure in the
            // first skips the second, and the endpoint always returns null.
            if (!Util.isEmpty(account)) {
                paymentService.updateTicketByRegister(account);
            }
            if (!Util.isEmpty(parent)) {
                paymentService.updateTicketByRecommand(parent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

	/**
	 * 批改接口: 按订单号查询车主及分享人的金豆记录，计算并保存批改金豆
	 */
	@RequestMapping(method = {RequestMethod.GET, RequestMethod.POST}, value = "/surrender")
	@ResponseBody
	public String surrender(
			@RequestBody String req,
			HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		// Endorsement handler: validates the request, finds the order's deposits, works out the
		// owner and share proportions for the risk, and writes correcting draws. Each exit returns
		// URL-encoded JSON, and error exits also save a SurrenderInfo record.
		logger.info("进入批改调用接口#############"+req);
		ReqSurrender reqSurrender = gson.fromJson(req, ReqSurrender.class);
		logger.info("解析批改接口入参后："+reqSurrender);
		ResSurrender res = new ResSurrender();

		// Missing fields are collected into one message; any message returns appCode "0" before
		// any lookup.
		String msg = "";
		if(Util.isEmpty(reqSurrender.getOrderNo())) msg = " orderNo 订单号不能为空 ；";
		if(Util.isEmpty(reqSurrender.getUserId())) msg = msg + " userId 用户ID 不能为空；";
		if(Util.isEmpty(reqSurrender.getRiskCode())) msg = msg + " riskCode 险种代码不能为空；";
		if(reqSurrender.getChangePremium() == null) msg = msg + " changePremium 变化保费；";

		if(Util.isEmpty(msg)) {
		}else {
			res.setAppCode("0");
			res.setAppMessage(msg);
			msg =  URLEncoder.encode(gson.toJson(res), "utf-8");
			logger.info("抛给中科软的error json字符串："+msg);
			return msg;
		}

		try {
			logger.info("****************"+reqSurrender.getUserId()+","+reqSurrender.getOrderNo()+"，批改类型："+reqSurrender.getEndorType());
			// Deposits for the order drive everything; with none, a surrender record is saved and
			// the error is returned.
			List<DepoistInfo> depoists = walletMgrApi.findByOrderno(null, reqSurrender.getOrderNo(), null, null, null);
			if(depoists != null && depoists.size() > 0) {
			}else {
				res.setAppCode("0");
				res.setAppMessage(reqSurrender.getOrderNo()+"订单没有生成对应的金豆记录");
				msg =  URLEncoder.encode(gson.toJson(res), "utf-8");
				logger.info("抛给中科软的error json字符串："+msg);

				//生成批改记录
				SurrenderInfo surin = new SurrenderInfo(
						OpenID.generateOpenId(),
						DateFormat.convent_yyyyMMddHHmmss(
								new Date()),
								reqSurrender.getUserId(),
								reqSurrender.getOrderNo(),
								reqSurrender.getRiskCode(),
								reqSurrender.getChangePremium()+"",
								true,
								null,
								null,
								null);
				walletMgrApi.saveSurrenderInfo(surin);
				return msg;
			}

			DepoistInfo owner = null;
			DepoistInfo sharedOne = null;
			DepoistInfo sharedTwo = null;
			Double  ownerBIP = null;
			Double   oneBIP = null;
			Double   twoBIP = null;
			Double  ownerbiProportion = null;
			Double   onebiProportion = null;
			Double   twobiProportion = null;
			Double  ownerciProportion = null;
			Double   oneciProportion = null;
			Double   twociProportion = null;
			// havesilver and amount capture the silver deposit only for endorse type "T" on risk
			// "0501".
			Boolean havesilver = false;
			Integer amount = 0;
			// Owner, sharedOne and sharedTwo are the last deposit of each type.
			for(DepoistInfo depoist:depoists) {
				if("silver".equals(depoist.getType()) && "T".equals(reqSurrender.getEndorType()) && "0501".equals(reqSurrender.getRiskCode())){
					havesilver = true;
					amount = Util.currencyYuanToFen(depoist.getAmount());
				}

				if("owner".equals(depoist.getType())) {
					owner = depoist;
					logger.info("owner.getBiProportion():" + owner.getBiProportion());
				}
				if("sharedOne".equals(depoist.getType())) {
					sharedOne = depoist;
					logger.info("sharedOne.getBiProportion():" + sharedOne.getBiProportion());
				}
				if("sharedTwo".equals(depoist.getType())) {
					sharedTwo = depoist;
					logger.info("sharedTwo.getBiProportion():" + sharedTwo.getBiProportion());
				}
			}
			// For risk "0501" the stored BI proportions are used; a missing one adds text to msg
			// and triggers a recompute below.
			if("0501".equals(reqSurrender.getRiskCode())){
				//获取商业险比例
 				if(owner != null) {
					if(owner.getBiProportion() != null)
						ownerBIP = owner.getBiProportion();
					else
						msg = msg + "商业险个人比例为空。";
				}
 				logger.info("ownerBIP:" + ownerBIP);
				if(sharedOne != null) {
					if(sharedOne.getBiProportion() != null)
						oneBIP = sharedOne.getBiProportion();
					else
						msg = msg + " 商业险分享一级比例为空。";
				}
				if(sharedTwo != null) {
					if(sharedTwo.getBiProportion() != null)
						twoBIP = sharedTwo.getBiProportion();
					else
						msg = msg + "商业险分享二级比例为空";
				}

				logger.info("商业险比例："+ownerBIP+","+oneBIP+","+twoBIP);
				// Any party whose proportion is missing triggers a brokerage lookup; owner is
				// dereferenced here, so an owner deposit must exist.
				if((owner != null &&  ownerBIP == null) || (sharedOne != null && oneBIP == null) || (sharedTwo != null && twoBIP == null)) {
					//商业险比例为空，需要重新计算
					ReqOrderItem reqOrderItem = new ReqOrderItem();
					reqOrderItem.setOrderNo(reqSurrender.getOrderNo());

					ResOrderItem resOrderItem = sinoSoftApi.reqOrderItem(reqOrderItem, businessUrl, null);

					// The rule request mirrors regulationCommission's inputs, with null premiums
					// and the owner's VIP code or "F".
					ReqBrokerageRegulation reqBrokerageRegulation = new ReqBrokerageRegulation();
					//获取车主的等级
					AccountExtInfo  accountExtInfo = accountWebMgr.findAccountExt(owner.getAccount());
					if(accountExtInfo != null && !Util.isEmpty(accountExtInfo.getVip_code())){
						reqBrokerageRegulation.setVipCode(accountExtInfo.getVip_code());
					}else{
						reqBrokerageRegulation.setVipCode("F");
					}
					String expenseType = parameter.getProperty("expenseType");
					String triggerLink = parameter.getProperty("triggerLink");
					reqBrokerageRegulation.setExpenseType(expenseType);
					reqBrokerageRegulation.setTriggerLink(triggerLink);
					reqBrokerageRegulation.setRiskCode(reqSurrender.getRiskCode());
					reqBrokerageRegulation.setPartnerCode(resOrderItem.getPartnerCode());
					reqBrokerageRegulation.setAreaCode(resOrderItem.getCityCode());
					reqBrokerageRegulation.setTotalPremium(null);
					reqBrokerageRegulation.setThisPremium(null);
					reqBrokerageRegulation.setPurchasePrice(resOrderItem.getCarInfo().getPurchasePrice());
					reqBrokerageRegulation.setInsuranceFlag(Util.isEmpty(resOrderItem.getInsuranceFlag()) ? "O":resOrderItem.getInsuranceFlag());
					reqBrokerageRegulation.setVehicleClaimType(resOrderItem.getVehicleClaimType());
					reqBrokerageRegulation.setUseNatureCode(resOrderItem.getCarInfo().getUseNatureCode());

					ResBrokerageRegulation resBroker = sinoSoftApi.reqBrokerageRegulation(reqBrokerageRegulation, ruleUrl, null);
					if(resBroker != null){
						// Missing rates count as 0.
						Double sumRate = resBroker.getSumRate() == null ? 0.0  : resBroker.getSumRate().doubleValue();
						Double channelRate = resBroker.getChannelRate() == null ? 0.0  : resBroker.getChannelRate().doubleValue();
						Double peopleRate = resBroker.getPeopleRate() == null ? 0.0  : resBroker.getPeopleRate().doubleValue();
						Double recommendRate = resBroker.getRecommendRate() == null ? 0.0  : resBroker.getRecommendRate().doubleValue();
						Double recommendUpperRate = resBroker.getRecommendUpperRate() == null ? 0.0  : resBroker.getRecommendUpperRate().doubleValue();
						if(owner != null && ownerBIP == null){
							// For BI the owner proportion is (100 - channel - people - recommend -
							// recommendUpper) x sumRate / 100. Example: sumRate 20 with rates 10,
							// 5, 10 and 5 gives 70 x 20 / 100 = 14.
							ownerBIP =	(100.0 - channelRate -peopleRate - recommendRate -recommendUpperRate) * sumRate / 100.0 ;
							logger.info("重新获得商业险分享一级比例："+ownerBIP);
						}
						if(sharedOne != null && oneBIP == null){
							// Share proportions are sumRate times the recommend rates with no
							// division, e.g. 20 x 10 = 200.
							oneBIP =	sumRate * recommendRate  ;
							logger.info("重新获得商业险分享一级比例："+oneBIP);
						}
						if(sharedTwo != null && twoBIP == null){
							twoBIP =	sumRate * recommendUpperRate  ;
							logger.info("重新获得商业险分享二级比例："+twoBIP);
						}
					}
				}

				ownerbiProportion = ownerBIP;
				onebiProportion = oneBIP;
				twobiProportion = twoBIP;
			}
			// For risk "0507" the same variables hold the CI proportions, so the amount logic
			// below reads them for either risk.
			if("0507".equals(reqSurrender.getRiskCode())){
				//获取交强险比例
				if(owner != null) {
					if(owner.getCiProportion() != null)
					ownerBIP = owner.getCiProportion();
					else
						msg = msg + "交强险个人比例为空。";
				}

				if(sharedOne != null) {
					if(sharedOne.getCiProportion() != null)
					oneBIP = sharedOne.getCiProportion();
					else
						msg = msg + "交强险分享一级比例为空。";
				}
				if(sharedTwo != null) {
					if(sharedTwo.getCiProportion() != null)
					twoBIP = sharedTwo.getCiProportion();
					else
						msg = msg + "交强险分享二级比例为空。";
				}
				logger.info("交强险比例："+ownerBIP+","+oneBIP+","+twoBIP);

				if((owner != null &&  ownerBIP == null) || (sharedOne != null && oneBIP == null) || (sharedTwo != null && twoBIP == null)) {
					//交强险比例为空，需要重新计算
					ReqOrderItem reqOrderItem = new ReqOrderItem();
					reqOrderItem.setOrderNo(reqSurrender.getOrderNo());

					ResOrderItem resOrderItem = sinoSoftApi.reqOrderItem(reqOrderItem, businessUrl, null);

					ReqBrokerageRegulation reqBrokerageRegulation = new ReqBrokerageRegulation();
					//获取车主的等级
					AccountExtInfo  accountExtInfo = accountWebMgr.findAccountExt(owner.getAccount());
					if(accountExtInfo != null && !Util.isEmpty(accountExtInfo.getVip_code())){
						reqBrokerageRegulation.setVipCode(accountExtInfo.getVip_code());
					}else{
						reqBrokerageRegulation.setVipCode("F");
					}
					String expenseType = parameter.getProperty("expenseType");
					String triggerLink = parameter.getProperty("triggerLink");
					reqBrokerageRegulation.setExpenseType(expenseType);
					reqBrokerageRegulation.setTriggerLink(triggerLink);
					reqBrokerageRegulation.setRiskCode(reqSurrender.getRiskCode());
					reqBrokerageRegulation.setPartnerCode(resOrderItem.getPartnerCode());
					reqBrokerageRegulation.setAreaCode(resOrderItem.getCityCode());
					reqBrokerageRegulation.setTotalPremium(null);
					reqBrokerageRegulation.setThisPremium(null);
					reqBrokerageRegulation.setPurchasePrice(resOrderItem.getCarInfo().getPurchasePrice());
					reqBrokerageRegulation.setInsuranceFlag(Util.isEmpty(resOrderItem.getInsuranceFlag()) ? "O":resOrderItem.getInsuranceFlag());
					reqBrokerageRegulation.setVehicleClaimType(resOrderItem.getVehicleClaimType());
					reqBrokerageRegulation.setUseNatureCode(resOrderItem.getCarInfo().getUseNatureCode());

					ResBrokerageRegulation resBroker = sinoSoftApi.reqBrokerageRegulation(reqBrokerageRegulation, ruleUrl, null);
					if(resBroker != null){
						Double sumRate = resBroker.getSumRate() == null ? 0.0  : resBroker.getSumRate().doubleValue();
						Double channelRate = resBroker.getChannelRate() == null ? 0.0  : resBroker.getChannelRate().doubleValue();
						Double peopleRate = resBroker.getPeopleRate() == null ? 0.0  : resBroker.getPeopleRate().doubleValue();
						Double recommendRate = resBroker.getRecommendRate() == null ? 0.0  : resBroker.getRecommendRate().doubleValue();
						Double recommendUpperRate = resBroker.getRecommendUpperRate() == null ? 0.0  : resBroker.getRecommendUpperRate().doubleValue();
						if(owner != null && ownerBIP == null){
							// For CI the owner formula has no / 100: the same rates give 70 x 20 =
							// 1400.
							ownerBIP =	(100.0 - channelRate -peopleRate - recommendRate -recommendUpperRate) * sumRate  ;
							logger.info("重新获得交强险个人比例："+ownerBIP);
						}
						if(sharedOne != null && oneBIP == null){
							oneBIP =	sumRate * recommendRate  ;
							logger.info("重新获得交强险分享一级比例："+oneBIP);
						}
						if(sharedTwo != null && twoBIP == null){
							twoBIP =	sumRate * recommendUpperRate  ;
							logger.info("重新获得交强险分享二级比例："+twoBIP);
						}
					}
				}

				// For risk codes other than 0501 and 0507 all proportions stay null, so the
				// amounts stay 0 while the draws are still written.
				ownerciProportion = ownerBIP;
				oneciProportion = oneBIP;
				twociProportion = twoBIP;

			}

			//判断比例是否存在异常
			if(Util.isEmpty(msg)){
			}else {
				// A missing stored proportion has already added text to msg, so after a recompute
				// the request still ends here, with the recomputed owner proportion in the record.
				res.setAppCode("0");
				res.setAppMessage(msg);
				msg =  URLEncoder.encode(gson.toJson(res), "utf-8");
				logger.info("抛给中科软的error json字符串："+msg);

				//生成批改记录
				SurrenderInfo surin = new SurrenderInfo(
						OpenID.generateOpenId(),
						DateFormat.convent_yyyyMMddHHmmss(
								new Date()),
								reqSurrender.getUserId(),
								reqSurrender.getOrderNo(),
								reqSurrender.getRiskCode(),
								reqSurrender.getChangePremium()+"",
								true,
								ownerBIP,
								null,
								null);
				walletMgrApi.saveSurrenderInfo(surin);
				return msg;
			}

			Double  ownerAmount = null;
			logger.info("个人保费："+reqSurrender.getChangePremium()+"；个人比例："+ownerBIP);
			// The existing correction total for the order, or 0 when there is none.
			Integer correctAmt = walletMgrApi.getCorrectAmountAdd(reqSurrender.getOrderNo());
			correctAmt = correctAmt == null ? 0 : correctAmt;
			if(ownerBIP != null){
				// Each change is changePremium x proportion / 100. Example: -1000 at 14 gives
				// -140.
				ownerAmount = reqSurrender.getChangePremium()*(ownerBIP / 100);
				logger.info("个人退保佣金："+ownerAmount);
				// A change that would leave original + corrections + change below 0 puts an error
				// in msg.
				if(owner.getAmount() + correctAmt + ownerAmount < 0){
					msg = " 原始金豆为"+owner.getAmount()+",差额金豆为"+ownerAmount+",计算比例为"+ownerBIP;
				}
			}
			Double  oneAmount = null;
			logger.info("分享一级保费："+reqSurrender.getChangePremium()+"；分享一级比例："+oneBIP);
			if(oneBIP != null){
				oneAmount = reqSurrender.getChangePremium()*(oneBIP / 100);
				logger.info("分享一级退保佣金："+oneAmount);
				if(sharedOne.getAmount() + correctAmt + oneAmount < 0){
					msg = msg + "(一级分享) 原始金豆为"+sharedOne.getAmount()+",差额金豆为"+oneAmount+",计算比例为"+oneBIP;
				}
			}
			Double twoAmount = null;
			logger.info("分享二级保费："+reqSurrender.getChangePremium()+"；分享二级比例："+twoBIP);
			if(twoBIP != null){
				twoAmount = reqSurrender.getChangePremium()*(twoBIP / 100);
				logger.info("分享二级退保佣金："+twoAmount);
				if(sharedTwo.getAmount() + correctAmt + twoAmount < 0){
					msg = msg + "(二级分享) 原始金豆为"+sharedTwo.getAmount()+",差额金豆为"+twoAmount+",计算比例为"+twoBIP;
				}
			}

			//金额由元换算为分
			Integer ownerAmountInt = 0;
			// Negative amounts are converted by magnitude and negated, so currencyYuanToFen only
			// sees non-negative values.
			Integer onAmountInt = 0;
			Integer twoAmountInt = 0;
			logger.info("个人退保佣金："+ownerAmount);
			if(ownerAmount != null) {
				if(ownerAmount<0){
					ownerAmountInt = -Util.currencyYuanToFen(-ownerAmount);
				}
				else{
					ownerAmountInt = Util.currencyYuanToFen(ownerAmount);
				}
			}
			logger.info("分享一级退保佣金："+oneAmount);
			if(oneAmount != null) {
				if(oneAmount<0){
					onAmountInt = -Util.currencyYuanToFen(-oneAmount);
				}
				else{
					onAmountInt = Util.currencyYuanToFen(oneAmount);
				}
			}
			logger.info("分享二级退保佣金："+twoAmount);
			if(twoAmount != null) {
				if(twoAmount<0){
					twoAmountInt = -Util.currencyYuanToFen(-twoAmount);
				}
				else{
					twoAmountInt = Util.currencyYuanToFen(twoAmount);
				}
			}
            // A negative balance from any party stops the request here with a surrender record; no
            // draws are written.
            if(Util.isEmpty(msg)){
            }else {
                res.setAppCode("0");
                res.setAppMessage(msg);
                msg =  URLEncoder.encode(gson.toJson(res), "utf-8");
                logger.info("抛给中科软的error json字符串："+msg);
                logger.info(ownerAmountInt+"处理成功的金豆");
				//生成批改记录
				SurrenderInfo surin = new SurrenderInfo(
						OpenID.generateOpenId(),
						DateFormat.convent_yyyyMMddHHmmss(
								new Date()),
								reqSurrender.getUserId(),
								reqSurrender.getOrderNo(),
								reqSurrender.getRiskCode(),
								reqSurrender.getChangePremium()+"",
								true,
								ownerBIP,
								ownerAmountInt,
								null);
				walletMgrApi.saveSurrenderInfo(surin);
                return msg;
            }

			 // s collects per-party amounts and proportions for the success response.
			 SurrendRes s  = new SurrendRes();
			res.setAppCode("1");
			res.setAppMessage("执行成功");
			logger.info("成功退保个人金豆："+ownerAmountInt+"处理成功的金豆");

			//获取投保人的app标识
			AccountInfo info = accountMgrApi.findByAccount(reqSurrender.getUserId());
			// The buyer's app id is attached to every correcting draw.
			String appID = null;
			if(info != null){
				appID = info.getAppID();
			}


			//变化保费换算为分
			Integer cut = 0;
			// The premium change is converted the same way, by magnitude and then negated.
			if(reqSurrender.getChangePremium()<0){
				cut = -Util.currencyYuanToFen(-reqSurrender.getChangePremium());
			}
			else{
				cut = Util.currencyYuanToFen(reqSurrender.getChangePremium());
			}
			if(havesilver) {
				// The silver reversal is skipped when findOne with "2" as its third argument
				// already finds a record for the order.
				DepoistInfo depoistInfo = walletMgrApi.findOne(null, reqSurrender.getOrderNo(), "2");
				if (depoistInfo == null) {
					// The reversal is the negated silver amount, stored as type "correct".
					walletMgrApi.saveWalletDraw(
							reqSurrender.getUserId(),
							-amount.intValue(),
							"correct",
							"2",
							reqSurrender.getOrderNo(),
							reqSurrender.getPartnerId(),
							"银豆批改",
							null,
							reqSurrender.getPartnerName(),
							owner.getCarOwner(),
							owner.getLicenseNo(),
							new Date(),
							null,
							null,
							cut,
							null,
							null,
							null,
						 owner.getCityCode(),
                            "car",appID,null,null);
				}
				//得到批改相关的券
				List<String> tickets = accountMgrApi.getTickets(reqSurrender.getOrderNo());
				//批改的时候，将券状态改为可用
				if (tickets != null) {
					// Each ticket tied to the order is set back to unused, with its usage fields
					// cleared.
					for (String string : tickets) {
						TicketInfo tInfo = new TicketInfo();
						tInfo.setAccount(reqSurrender.getUserId());
						tInfo.setTicket_no(string);
						tInfo.setUsed(false);
						tInfo.setOrder_no_used(null);
						tInfo.setUsed_date(null);
						tInfo.setParter_id_used(null);
						tInfo.setParter_name_used(null);
						walletMgrApi.updateTicket(tInfo);
					}
				}

			}

			//车主账号
			AccountInfo ownerinfo = accountMgrApi.findByAccount(reqSurrender.getUserId());
            // The app name is chosen per recipient from their app id, with a fixed default.
            String appname;
			//本人批改
			if(owner != null) {
				// The owner's response amount is shown in yuan with two decimals. Example: -14000
				// gives -140.00.
				if("0501".equals(reqSurrender.getRiskCode()))
				{
					s.setOwnerAmount(Double.valueOf(String.format("%.02f",ownerAmountInt / 100.0F)));
					s.setOwnerProportion(""+ownerbiProportion);
				}
				if("0507".equals(reqSurrender.getRiskCode()))
				{
					s.setOwnerAmount(Double.valueOf(String.format("%.02f",ownerAmountInt / 100.0F)));
					s.setOwnerProportion(""+ownerciProportion);
				}

				// The owner's correcting draw is written before the message; a message failure is
				// only printed.
				walletMgrApi.saveWalletDraw(
						reqSurrender.getUserId(),
						ownerAmountInt,
						"correct",
						null,
						reqSurrender.getOrderNo(),
						reqSurrender.getPartnerId(),
						"本人批改",
						null,
						reqSurrender.getPartnerName(),
						owner.getCarOwner(),
						owner.getLicenseNo(),
						new Date(),
						null,
						null,
						cut,
						ownerbiProportion,
						ownerciProportion,
						null,
						null,
                    "car",
                    appID,
						null,
						null);

				//添加消息推送
				if(ownerinfo != null) {
                    // The recipient's app id picks the app name, as in the landing messages.
                    appname = "insbuy-dbb";
					if("baobei".equals(ownerinfo.getAppID())){
						appname = "insbuy";
					}else if("taihuibao".equals(ownerinfo.getAppID())){
						appname = "insbuy-thb";
					}
					try {
                        messageMgrApi.sendMessage(
                                appname,
				            new String[]{ownerinfo.getAccount()},
							"佣金变动",
							"佣金变动",
							"您所投保的"+
							owner.getLicenseNo() +
							"（车主为"+owner.getCarOwner()+"）" +
							"的车辆在保险公司发生批改，已为您生成批改金豆"+String.format("%.02f",ownerAmountInt / 100.0F)+
							"，请您在“我的钱包”里查看详情。",
							0);
					}catch (Exception e){
						e.printStackTrace();
					}
				}
			}

			//分享一级批改
			if(sharedOne != null) {
				// The share messages read ownerinfo's name, so the buyer account must exist
				// whenever shares are present.
				if("0501".equals(reqSurrender.getRiskCode()))
				{
					s.setSharedOneAmount(Double.valueOf(String.format("%.02f",onAmountInt / 100.0F)));
					s.setSharedOneProportion(""+onebiProportion);
				}
				if("0507".equals(reqSurrender.getRiskCode()))
				{
					s.setSharedOneAmount(Double.valueOf(String.format("%.02f",onAmountInt / 100.0F)));
					s.setSharedOneProportion(""+oneciProportion);
				}

				// The share draw also carries the shared account from the original deposit.
				walletMgrApi.saveWalletDraw(
						sharedOne.getAccount(),
						onAmountInt,
						"correct",
						null,
						reqSurrender.getOrderNo(),
						reqSurrender.getPartnerId(),
						"分享一级批改",
						sharedOne.getShared_account(),
						reqSurrender.getPartnerName(),
						sharedOne.getCarOwner(),
						sharedOne.getLicenseNo(),
						new Date(),
						null,
						null,
						cut,
						onebiProportion,
						oneciProportion,
						null,
						null,
                        "car",
                        appID,
						null,
						null);

				//添加消息推送
				AccountInfo sharedInfo = accountMgrApi.findByAccount(sharedOne.getAccount());
				if(sharedInfo != null) {
                    appname = "insbuy-dbb";
                    if("baobei".equals(sharedInfo.getAppID())){
                        appname = "insbuy";
                    }else if("taihuibao".equals(sharedInfo.getAppID())){
						appname = "insbuy-thb";
					}
					try {
                        messageMgrApi.sendMessage(
                                appname,
				    			new String[]{sharedInfo.getAccount()},
							    "佣金变动",
							    "佣金变动",
							    "您的小伙伴" +
							    ownerinfo.getName() +
							    "成功批改保单，您的分享金豆因此发生了" +
							    String.format("%.02f",onAmountInt / 100.0F) +
							    "的变化，请您在“我的钱包”里查看详情",
							    0);
					}catch (Exception e){
						e.printStackTrace();
					}
				}
			}

			//分享二级批改
			if(sharedTwo != null) {
				// Level-two shares follow the same steps as level one.
				if("0501".equals(reqSurrender.getRiskCode()))
				{
					s.setSharedTwoAmount(Double.valueOf(String.format("%.02f",twoAmountInt / 100.0F)));
					s.setSharedTwoProportion(""+twobiProportion);
				}
				if("0507".equals(reqSurrender.getRiskCode()))
				{
					s.setSharedTwoAmount(Double.valueOf(String.format("%.02f",twoAmountInt / 100.0F)));
					s.setSharedTwoProportion(""+twociProportion);
				}

				walletMgrApi.saveWalletDraw(
						sharedTwo.getAccount(),
						twoAmountInt,
						"correct",
						null,
						reqSurrender.getOrderNo(),
						reqSurrender.getPartnerId(),
						"分享二级批改",
						sharedTwo.getShared_account(),
						reqSurrender.getPartnerName(),
						sharedTwo.getCarOwner(),
						sharedTwo.getLicenseNo(),
						new Date(),
						null,
						null,
						cut,
						twobiProportion,
						twociProportion,
						null,
						null,
                        "car",
                        appID,
						null,
						null);

				//添加消息推送
				AccountInfo sharedTwoInfo = accountMgrApi.findByAccount(sharedTwo.getAccount());
				if(sharedTwoInfo != null) {
                    appname = "insbuy-dbb";
                    if("baobei".equals(sharedTwoInfo.getAppID())){
                        appname = "insbuy";
                    }else if("taihuibao".equals(sharedTwoInfo.getAppID())){
						appname = "insbuy-thb";
					}
					try {
                        messageMgrApi.sendMessage(
                                appname,
							new String[]{sharedTwoInfo.getAccount()},
							"佣金变动",
							"佣金变动",
							"您的小伙伴" +
							ownerinfo.getName() +
							"成功批改保单，您的分享金豆因此发生了" +
							String.format("%.02f",twoAmountInt / 100.0F) +
							"的变化，请您在“我的钱包”里查看详情",
							0);
					}catch (Exception e){
						e.printStackTrace();
					}
				}
			}

			logger.info(ownerAmount + "========*********======");

			//生成批改记录
			SurrenderInfo surin = new SurrenderInfo(
					OpenID.generateOpenId(),
					DateFormat.convent_yyyyMMddHHmmss(
							new Date()),
							reqSurrender.getUserId(),
							reqSurrender.getOrderNo(),
							reqSurrender.getRiskCode(),
							reqSurrender.getChangePremium()+"",
							true,
							ownerBIP,
							ownerAmountInt,
							null);
			// The success record includes the owner proportion and amount.
			walletMgrApi.saveSurrenderInfo(surin);

			res.setAppData(s);
			// The success JSON is URL-encoded the same way as the error answers.
			msg =  URLEncoder.encode(gson.toJson(res), "utf-8");
			logger.info("抛给中科软的error json字符串："+msg);
		}
		catch (Exception e) {
			// An unexpected exception returns null instead of JSON.
			e.printStackTrace();
			msg = null;
		}
		return msg;

	}

	@Override
	public Object procReqVipDetail(Req req) throws Exception {
		ResVipDetail res = new ResVipDetail();
		// The link is the uatVipDetail prefix plus the account and app id, without encoding.
		String url = Util.getPropertie2("uatVipDetail") + req.getAccount() + "&appId=" + req.getAppid();
		res.setVipurl(url);
		return res;
	}

	/**
	 * Euclid's algorithm for the greatest common divisor. Example: (12, 18) goes to (18, 12), then
	 * (12, 6), then (6, 0), returning 6.
	 */
	public static int MaxGys(int a, int b) {
		int t;
		while (b != 0) {
			t = a % b;
			a = b;
			b = t;
		}
		return a;
	}

	public static void main(String[] args) {
		try {
			// Prints today's midnight text, then the previous day's midnight computed from it.
			Calendar cal = Calendar.getInstance();
			Date drawDataEnd = cal.getTime();
			//规定为前一天的00：00：00
			String strDrawDateEnd = DateFormat.convent_yyyyMMdd(drawDataEnd);
			// The time suffix is appended to a date-only string before it is parsed back.
			strDrawDateEnd = strDrawDateEnd + " 00:00:00";
			System.out.println(strDrawDateEnd);
			Date drawDataSta = DateFormat.convent_yyyyMMdd000000(strDrawDateEnd);
			cal.setTime(drawDataSta);
			// One day is subtracted from today's midnight.
			cal.add(Calendar.DATE, -1);
			drawDataSta = cal.getTime();
			System.out.println(DateFormat.convent_yyyyMMddHHmmss(drawDataSta));

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@RequestMapping(method = { RequestMethod.GET, RequestMethod.POST }, value = "/getArea")
    @ResponseBody
    public Object getArea(Map<String, Object> map, HttpServletRequest request, HttpServletResponse response) {
		// Public lookup of areas for fixed risk code "0501".
		ReqArea reqArea = new ReqArea();
		reqArea.setRiskCode("0501");
		ResArea res = null;
		
		LogRecordInfo logRecordInfo = new LogRecordInfo();
		logRecordInfo.setLogNo(UUID.randomUUID().toString().replaceAll("-", ""));
		try {
			res = sinoSoftApi.reqArea(reqArea, basicUrl, logRecordInfo);
			logRecordInfo.setLogType("开展地区");
		    logRecordInfo.setReqLogName("ReqArea");
		    logRecordInfo.setResLogName("ResArea");
			mdrApi.saveLogRecordInfo(logRecordInfo);
			if(res != null) {
				// The JSON is URL-encoded with URLEncoder's single-argument form, which uses the
				// platform default encoding; null is returned when nothing comes back or the call
				// fails.
				return URLEncoder.encode(gson.toJson(res));
			}
		} catch (Exception e){
			e.printStackTrace();
		}
		return null;
    }
	
	@RequestMapping(method = { RequestMethod.GET, RequestMethod.POST }, value = "/getPartner")
    @ResponseBody
    public Object getPartner(Map<String, Object> map, HttpServletRequest request, HttpServletResponse response) {
		// Fixed risk code "0501" and area "370100".
		ReqPartner reqPartner = new ReqPartner();
		reqPartner.setRiskCode("0501");
		reqPartner.setAreaCode("370100");
		ResPartner res = null;
		try {
			res = sinoSoftApi.reqPartner(reqPartner, basicUrl, null);
			if(res != null && res.getPartners() != null 
					&& res.getPartners().size() > 0) {
				// Only a non-empty partner list is returned, URL-encoded; otherwise null.
				return URLEncoder.encode(gson.toJson(res.getPartners()));
			}
		}  catch (Exception e){
			e.printStackTrace();
		}
		return null;
    }
	
	@Override
	public Object procReqAccidentStatus(Req req) throws Exception {
		// Accident status change with the same local rule as procReqOederStatus: option "D" sets
		// the saved order status to "0".
		ReqAccidentStatus reqStatus = gson.fromJson(req.getPayload().toString(), ReqAccidentStatus.class);
		LogRecordInfo logRecordInfo = new LogRecordInfo();
		logRecordInfo.setLogNo(UUID.randomUUID().toString().replaceAll("-", ""));
		// Unlike the vehicle version, this call passes a log record, but no MDR save follows.
		ResAccidentStatus res = sinoSoftApi.reqAccidentStatus(reqStatus, accidentUrl, logRecordInfo);
		if(res != null) {
			if("D".equals(reqStatus.getOptionType())) {
				MyOrderInfo orderInfo = walletMgrApi.findMyOrderInfo(null, null, reqStatus.getOrderNo(), null);
				if(orderInfo != null) {
					orderInfo.setStatus("0");
					walletMgrApi.updateOrderInfo(orderInfo);
				}
			}
		}
		return res;
	}

	@Override
	public Object procReqAccidentItem(Req req) throws Exception {
		ReqAccidentItem reqItem = gson.fromJson(req.getPayload().toString(), ReqAccidentItem.class);
		LogRecordInfo logRecordInfo = new LogRecordInfo();
		logRecordInfo.setLogNo(UUID.randomUUID().toString().replaceAll("-", ""));
		// A null response still saves the log record, with its fields left null.
		ResAccidentItem res = sinoSoftApi.reqAccidentItem(reqItem, accidentUrl, logRecordInfo);
		try {
			logRecordInfo.setLogType("非车订单明细");
			logRecordInfo.setPartner(res != null ? res.getPartnerCode() : null);
			logRecordInfo.setArea(res != null ? res.getCityCode() : null);
			logRecordInfo.setOrderNo(res != null ? res.getOrderNo() : null);
			logRecordInfo.setReqLogName("ReqAccidentItem");
			logRecordInfo.setResLogName("ResAccidentItem");
			mdrApi.saveLogRecordInfo(logRecordInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}

	@Override
	public Object procReqAccidentList(Req req) throws Exception {
		// Accident order list with balances filled in locally.
		ReqAccidentList reqAccidentList = gson.fromJson(req.getPayload().toString(), ReqAccidentList.class);
		LogRecordInfo logRecordInfo = new LogRecordInfo();
		logRecordInfo.setLogNo(UUID.randomUUID().toString().replaceAll("-", ""));
		ResAccidentList res = sinoSoftApi.reqAccidentList(reqAccidentList, accidentUrl, logRecordInfo);
		// getOrders must be non-null.
		List<AccidentOrder> accidentOrders = res.getOrders();
		List<AccidentOrder> orders = new ArrayList<AccidentOrder>();
		for(AccidentOrder accOrder : accidentOrders) {
			// Status "5" orders sum the customer's deposit amounts, unrounded; others take the
			// customer record amount, with null counting as 0.
			if("5".equals(accOrder.getOrderStauts())) {
				List<DepoistInfo> depoistInfos = walletMgrApi.findByOrderno(reqAccidentList.getCusotmId(), accOrder.getOrderNo(), null, null, null);
				if(depoistInfos != null && depoistInfos.size() > 0) {
					Double amount = 0.00;
					for(DepoistInfo depoistInfo : depoistInfos) {
						amount += depoistInfo.getAmount();
					}
					accOrder.setBalance(amount);
				}
				orders.add(accOrder);
			} else {
				CustomInfo customInfo = customMgrApi.findCusInfo(accOrder.getOrderNo());
				if(customInfo != null) {
					accOrder.setBalance(customInfo.getAmount() == null ? 0 : customInfo.getAmount().doubleValue());
				}
				orders.add(accOrder);
			}
		}
		try {
			logRecordInfo.setLogType("非车我的业务");
			logRecordInfo.setReqLogName("ReqAccidentList");
			logRecordInfo.setResLogName("ResAccidentList");
			mdrApi.saveLogRecordInfo(logRecordInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The rebuilt list replaces the gateway one after the log is saved.
		res.setOrders(orders);
		return res;
	}

	@Override
	public Object procReqAccidentLand(ReqAccidentLand req) throws Exception {
		logger.info("开始调用非车险落地接口:"+req.getOrderNo());
		// No log record; a gateway failure propagates before the payment status update.
		ResAccidentLand res = sinoSoftApi.reqAccidentLand(req, accidentUrl, null);
		logger.info("调用非车险落地接口结束:"+req.getOrderNo());
	      //更新支付流水的状态
        PaymentStatusInfo status = new PaymentStatusInfo();
        status.setOrderno(req.getOrderNo());
        // Order status "5" marks the payment Finsh, anything else Fail.
        if("5".equals(res.getOrderStatus())){
            status.setStatus("Finsh");
        }else{
            status.setStatus("Fail");
        }
        paymentMgrApi.updateStatus(status);
		return res;
	}

	@Override
	public Object procReqAccidentInsure(Req req) throws Exception {
		ReqAccidentOrder reqAccidentOrder = gson.fromJson(req.getPayload().toString(), ReqAccidentOrder.class);
		ResAccidentInsure resInsure = null;
		// Insure flag "1" only saves the order and returns the order response; "2" creates the
		// order when needed and pays; any other flag returns null.
		try {
			/** 分段保存 1为支保存派单数据 2为直接支付 */
			if ("1".equals(reqAccidentOrder.getInsureFlag())) {
				ResAccidentOrder resOrder;
				resOrder = sinoSoftApi.reqAccidentOrder(reqAccidentOrder, accidentUrl, null);
				return resOrder;
			} else if ("2".equals(reqAccidentOrder.getInsureFlag())) {
				// Without an order number an order is created first, and its number is used for
				// payment.
				if (Util.isEmpty(reqAccidentOrder.getOrderNo())) {
					ResAccidentOrder resOrder = sinoSoftApi.reqAccidentOrder(reqAccidentOrder, accidentUrl, null);
					reqAccidentOrder.setOrderNo(resOrder.getOrderNo());
				}

				/** 支付保险 */
				ReqAccidentInsure reqAccidentInsure = new ReqAccidentInsure();
				reqAccidentInsure.setOrderNo(reqAccidentOrder.getOrderNo());
				resInsure = sinoSoftApi.reqAccidentInsure(reqAccidentInsure, accidentUrl, null);
				// The order number is copied onto the insure response for the caller.
				resInsure.setOrderNo(reqAccidentOrder.getOrderNo());
			}
			return resInsure;
		} catch (Exception e) {
			throw e;
		}
	}
	
	@Override
	public Object procReqAccident(Req req) throws Exception {
		/** 非车保单 */
		ReqAccident reqAccident = gson.fromJson(req.getPayload().toString(), ReqAccident.class);
		ResAccident res = new ResAccident();
		// rnd is a random 0 to 998 added to the link; nextInt(999) is never negative, so Math.abs
		// does not change it.
		Random rand = new Random();
		// The accident link joins account, login code, order number, flags, app id and quote
		// number without URL encoding.
		String url = Util.getPropertie2("uatAccident") + req.getAccount() + "&loginCode=" + reqAccident.getLoginCode()
				+ "&orderNo=" + reqAccident.getOrderNo() + "&flag=" + reqAccident.getFlag()+ "&appId=" + req.getAppid() 
				+ "&carFlag=" + reqAccident.getCarFlag()
				+ "&quotaNo=" + reqAccident.getQuotaNo()  + "&rnd=" + Math.abs(rand.nextInt(999));
		res.setProducturl(url);
		return res;

	}

	@Override
	public Object procReqGetOrderItem(Req req) throws Exception {
		ReqGetOrderItem reOrderItem = gson.fromJson(req.getPayload().toString(), ReqGetOrderItem.class);
		// Status and risk code stay empty if the order detail is null.
		String status=""; 
		String flag="";
		ReqAccidentItem rItem = new ReqAccidentItem();
		rItem.setOrderNo(reOrderItem.getOrderNo());
		ResAccidentItem resItem = sinoSoftApi.reqAccidentItem(rItem, accidentUrl, null);
		if(resItem!=null){
			status = resItem.getOrderStatus();
			flag = resItem.getRiskCode();
		}
		String impower_url = "";//驾乘、畅享险填写授权信息地址 
		Random rd = new Random();
		// Each value is URL-encoded; a null becomes the text "null".
		String orderNo = encodeParam(reOrderItem.getOrderNo());
		String account = encodeParam(req.getAccount());
		String loginCode = encodeParam(reOrderItem.getLoginCode());
		String riskCode = encodeParam(flag);
		String editFlag = encodeParam(reOrderItem.getFlag());
		// Status "5" uses the orderitem_* prefixes, appending the encoded order number directly.
		// The other branches add "?orderNo=" themselves. The czyl, caxtx and jcax properties must
		// exist, since equals is called on them.
		if("5".equals(status)){  //这里注意，要区分渠道，去哪个接口取
             if(parameter.getProperty("czyl").equals(flag)){
             	impower_url=Util.getPropertie2("orderitem_yl") + orderNo + "&account="+account +"&loginCode="+ loginCode+ "&riskCode="
     					+ riskCode + "&editFlag="+ editFlag +"&rnd=" +Math.abs(rd.nextInt(999));
             }else if(parameter.getProperty("caxtx").equals(flag)){
             	impower_url=Util.getPropertie2("orderitem_xtx") + orderNo + "&account="+account +"&loginCode="+ loginCode+ "&riskCode="
     					+ riskCode + "&editFlag="+ editFlag +"&rnd=" +Math.abs(rd.nextInt(999));
             }else if(parameter.getProperty("jcax").equals(flag)){
             	impower_url=Util.getPropertie2("orderitem_jcax") + orderNo + "&account="+account +"&loginCode="+ loginCode+ "&riskCode="
     					+ riskCode + "&editFlag="+ editFlag +"&rnd=" +Math.abs(rd.nextInt(999));
             }else{
             	impower_url=Util.getPropertie2("orderitem_operation") + orderNo + "&account="+account +"&loginCode="+ loginCode+ "&riskCode="
    					+ riskCode + "&editFlag="+ editFlag +"&rnd=" +Math.abs(rd.nextInt(999));
             }
		}else if("3".equals(status)){
			 // Status "3" with flag "1" uses the same targets as the final branch; any other flag
			 // uses the second set of prefixes.
			 if("1".equals(reOrderItem.getFlag())){
				 if(parameter.getProperty("czyl").equals(flag)){
				 	impower_url=Util.getPropertie2("insuredUrl1") + "?orderNo=" + orderNo + "&account="+account +"&loginCode="+ loginCode+ "&riskCode="
							+ riskCode + "&editFlag="+ editFlag +"&rnd=" +Math.abs(rd.nextInt(999));
				 }else if(parameter.getProperty("caxtx").equals(flag)){
				   	impower_url=Util.getPropertie2("insuredUrl2") + "?orderNo=" + orderNo + "&account="+account +"&loginCode="+ loginCode+ "&riskCode="
							+ riskCode + "&editFlag="+ editFlag +"&rnd=" +Math.abs(rd.nextInt(999));
				 }else if(parameter.getProperty("jcax").equals(flag)){
				 	impower_url=Util.getPropertie2("insurednew") + "?orderNo=" + orderNo + "&account="+account +"&loginCode="+ loginCode+ "&riskCode="
							+ riskCode + "&editFlag="+ editFlag +"&rnd=" +Math.abs(rd.nextInt(999));
				 }else{
					impower_url=Util.getPropertie2("insured_operation") + "?orderNo=" + orderNo + "&account="+account +"&loginCode="+ loginCode+ "&riskCode="
							+ riskCode + "&editFlag="+ editFlag +"&rnd=" +Math.abs(rd.nextInt(999));	 
				 }
	    	}else{
	    		 if(parameter.getProperty("czyl").equals(flag)){
	    			impower_url=Util.getPropertie2("insuredUrl3") + "?orderNo=" + orderNo + "&account="+account +"&loginCode="+ loginCode+ "&riskCode="
		    				+ riskCode + "&editFlag="+ editFlag +"&rnd=" +Math.abs(rd.nextInt(999));
		    	  }else if(parameter.getProperty("caxtx").equals(flag)){
		    		impower_url=Util.getPropertie2("insuredUrl4") + "?orderNo=" + orderNo + "&account="+account +"&loginCode="+ loginCode+ "&riskCode="
		    				+ riskCode + "&editFlag="+ editFlag +"&rnd=" +Math.abs(rd.nextInt(999));
	    		  }else if(parameter.getProperty("jcax").equals(flag)){
		    		impower_url=Util.getPropertie2("insurednew1") + "?orderNo=" + orderNo + "&account="+account +"&loginCode="+ loginCode+ "&riskCode="
	    	    			 + riskCode + "&editFlag="+ editFlag +"&rnd=" +Math.abs(rd.nextInt(999));
	    		  }else{
		    			impower_url=Util.getPropertie2("insurednew_operation") + "?orderNo=" + orderNo + "&account="+account +"&loginCode="+ loginCode+ "&riskCode="
			    				+ riskCode + "&editFlag="+ editFlag +"&rnd=" +Math.abs(rd.nextInt(999));
	    		  }
	    	}
		}else{
			// Statuses other than "5" and "3", including the empty status of a missing order, use
			// the first set of prefixes.
			if(parameter.getProperty("czyl").equals(flag)){
		    	impower_url=Util.getPropertie2("insuredUrl1") + "?orderNo=" + orderNo + "&account="+account +"&loginCode="+ loginCode+ "&riskCode="
	    				+ riskCode + "&editFlag="+ editFlag +"&rnd=" +Math.abs(rd.nextInt(999));
		    }else if(parameter.getProperty("caxtx").equals(flag)){
			    impower_url=Util.getPropertie2("insuredUrl2") + "?orderNo=" + orderNo + "&account="+account +"&loginCode="+ loginCode+ "&riskCode="
    				+ riskCode + "&editFlag="+ editFlag +"&rnd=" +Math.abs(rd.nextInt(999));
		    }else if(parameter.getProperty("jcax").equals(flag)){
		    	impower_url=Util.getPropertie2("insurednew") + "?orderNo=" + orderNo + "&account="+account +"&loginCode="+ loginCode+ "&riskCode="
    			 + riskCode + "&editFlag="+ editFlag +"&rnd=" +Math.abs(rd.nextInt(999));
		    }else{
    			impower_url=Util.getPropertie2("insured_operation") + "?orderNo=" + orderNo + "&account="+account +"&loginCode="+ loginCode+ "&riskCode="
	    				+ riskCode + "&editFlag="+ editFlag +"&rnd=" +Math.abs(rd.nextInt(999));
		    }
		}
		ResGetOrderItem res = new ResGetOrderItem();
		res.setUrl(impower_url);
		return res;
	}

	private static String encodeParam(Object value) throws UnsupportedEncodingException {
		// Encodes String.valueOf(value) as UTF-8.
		return URLEncoder.encode(String.valueOf(value), "UTF-8");
	}
	@Override
	public Object procReqAccidentArea(Req req) throws Exception {
		ReqAccidentArea reqAccidentArea= gson.fromJson(req.getPayload().toString(), ReqAccidentArea.class);
		//纪录日志开始
		LogRecordInfo logRecordInfo = new LogRecordInfo();
		logRecordInfo.setLogNo(UUID.randomUUID().toString().replaceAll("-", ""));
		// Accident area lookup goes to basicUrl.
		ResAccidentArea res = sinoSoftApi.reqAccidentArea(reqAccidentArea, basicUrl, logRecordInfo);
		try {
			logRecordInfo.setLogType("非车获取地区");
			logRecordInfo.setReqLogName("ReqAccidentArea");
			logRecordInfo.setResLogName("ResAccidentArea");
			logRecordInfo.setPartner(reqAccidentArea.getPartnerCode());
			mdrApi.saveLogRecordInfo(logRecordInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}
		//纪录日志结束
		return res;
	}
	@Override
	public Object procReqProduct(Req req) throws Exception {
		ReqProduct reqProduct = gson.fromJson(req.getPayload().toString(), ReqProduct.class);
		//纪录日志开始
		LogRecordInfo logRecordInfo = new LogRecordInfo();
		logRecordInfo.setLogNo(UUID.randomUUID().toString().replaceAll("-", ""));  
        // Accident product list goes to basicUrl.
        ResProduct res = sinoSoftApi.reqProduct(reqProduct, basicUrl, logRecordInfo);
        try {
    		logRecordInfo.setLogType("非车产品列表");
    		logRecordInfo.setPartner(reqProduct.getPartnerCode());
			logRecordInfo.setReqLogName("ReqProduct");
			logRecordInfo.setResLogName("ResProduct");
			mdrApi.saveLogRecordInfo(logRecordInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}
        //纪录日志结束
		return res;
	}
	@Override
	public Object procReqUploadImg(ReqUploadImg req) throws Exception {
		// The upload result is discarded and null is returned; failures are only printed.
		try {
			sinoSoftApi.reqUploadImg(req, businessUrl,null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	@Override
	public Object procReqRenewKind(Req req) throws Exception {
		// Renewal kinds passthrough with no log record.
		ReqRenewKind reKind = gson.fromJson(req.getPayload().toString(), ReqRenewKind.class);
		ResRenewKind res = sinoSoftApi.reqRenewKind(reKind, businessUrl,null);
		return res;
	}
	@Override
	public ResCodeStatus restartOrder(String orderNo,String status,Boolean jd) throws Exception{
		// Manual landing for an accident order; jd recomputes commission and, when an owner
		// deposit appears, group totals.
		ResCodeStatus codeStatus = new ResCodeStatus();
		try {
			// Status other than "5" marks OrderToBdState 2.
			if("5".equals(status)){
                 ReqAccidentItem req = new ReqAccidentItem();
                 req.setOrderNo(orderNo);
                 ResAccidentItem resItem = sinoSoftApi.reqAccidentItem(req, accidentUrl, null);
				// A null detail returns null instead of a status object.
				if(resItem==null){
					codeStatus = null;
				}else{
					// 获得账号信息
					AccountInfo accountInfo = accountMgrApi.findByAccount(resItem.getUserId());
					// 获得钱包信息
					DepoistInfo depoistInfo = walletMgrApi.findOne("owner", orderNo, null);
				   // With jd false, the returned status has no fields set.
				   if (jd) {
					// An existing owner deposit means commission already ran: JdState 2.
					if(depoistInfo==null){
						String oldOrder = orderNo;
						logger.info("#################调用后台落地接口后计算意外险佣金、积分、保券"+ oldOrder + "#########################"); 
						// 计算保险佣金
						paymentService.accidentPayment(oldOrder);
						// 计算等级
						paymentService.accountLevel(accountInfo.getAccount());
						// Group totals update only if accidentPayment created the owner deposit.
						DepoistInfo dInfo = walletMgrApi.findOne("owner",oldOrder, null);
						if(dInfo!=null){
							Integer amount = 0;
							// A null premium counts as 0.0.
							if(resItem.getSumPremium()==null){
								amount = Util.currencyYuanToFen(0.0);
							}else{
								amount = Util.currencyYuanToFen(resItem.getSumPremium().doubleValue()); // 保费
							}
							// 增加个人营业额
							groupMgrApi.updateGroupOwnFee(resItem.getUserId(), amount, 1);
							// getGroupInfo must return a group for the user.
							GroupInfo group = groupMgrApi.getGroupInfo(null, resItem.getUserId(), null);
							//更新个人营业额的PerformanceSta表
							 AccountExtInfo extInfo = accountWebMgr.findAccountExt(resItem.getUserId());
							 groupMgrApi.updatePerformanceSta(group.getGroup_no(),resItem.getUserId(), oldOrder, DateFormat.convent_yyyyMMdd(new Date()), amount, 1, extInfo!=null?extInfo.getVip_code():null);
							// The parent's totals and a parent-tagged performance row follow, as
							// in accidentLand.
							if(!Util.isEmpty(accountInfo.getParent())){//有上级去更新上级的
								logger.info("#################意外险调用落地接口后增量上级团队保费保单数"+ oldOrder + "#########################");
								GroupInfo subGroup = groupMgrApi.getGroupInfo(null, accountInfo.getParent(),null);
								groupMgrApi.updateGroupAmountOrNum(accountInfo.getParent(), amount, null, 1);
								//更新团队营业额的PerformanceSta表
								AccountExtInfo extParentInfo = accountWebMgr.findAccountExt(accountInfo.getParent());
								groupMgrApi.updatePerformanceSta(subGroup.getGroup_no(),resItem.getUserId(), oldOrder, DateFormat.convent_yyyyMMdd(new Date()), amount, 1, extParentInfo!=null?extParentInfo.getVip_code():null);
							}
						}
						// JdState 1 is set even when no owner deposit appeared.
						codeStatus.setJdState(1);
					}else{
						codeStatus.setJdState(2);
					}
				 }
				}
				
			}else{
				codeStatus.setOrderToBdState(2);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Exceptions are printed and the status built so far is returned.
		return codeStatus;
		
	}
	
	@Override
	public Object procReqIdValid(Req req) throws Exception {
		ReqIdValid reqIdValid = gson.fromJson(req.getPayload().toString(), ReqIdValid.class);
		// Both callback URLs come from settings, overriding any values in the payload.
		reqIdValid.setBgretUrl(setting.getProperty("bgretUrl"));
		reqIdValid.setPageretUrl(setting.getProperty("pageretUrl"));
		//纪录日志开始
		LogRecordInfo logRecordInfo = new LogRecordInfo();
		logRecordInfo.setLogNo(UUID.randomUUID().toString().replaceAll("-", ""));
		ResIdValid res = sinoSoftApi.reqIdValid(reqIdValid, businessUrl, logRecordInfo);
		try {
			logRecordInfo.setLogType("身份验证国寿");
			logRecordInfo.setOrderNo(reqIdValid.getOrderNo());
			logRecordInfo.setReqLogName("ReqIdValid");
			logRecordInfo.setResLogName("ResIdValid");
			mdrApi.saveLogRecordInfo(logRecordInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}
		//纪录日志结束
		return res;
	}

	@Override
	public Object procReqGpicApplyBuy(Req req) throws Exception {
		ReqGpicApplyBuy reqGpicApplyBuy = gson.fromJson(req.getPayload().toString(), ReqGpicApplyBuy.class);
		//纪录日志开始
		LogRecordInfo logRecordInfo = new LogRecordInfo();
		logRecordInfo.setLogNo(UUID.randomUUID().toString().replaceAll("-", ""));
		// The gateway result is discarded; an empty response is returned on success.
		sinoSoftApi.reqGpicApplyBuy(reqGpicApplyBuy, businessUrl, logRecordInfo);
		try {
			logRecordInfo.setLogType("国寿申请购买");
			logRecordInfo.setOrderNo(reqGpicApplyBuy.getOrderNo());
			logRecordInfo.setReqLogName("ReqGpicApplyBuy");
			logRecordInfo.setResLogName("ResGpicApplyBuy");
			mdrApi.saveLogRecordInfo(logRecordInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}
		//纪录日志结束
		return new ResGpicApplyBuy();
	}

    @Override
    public Object procReqGpicNotifyQuery(Req req) throws Exception {
        ReqGpicNotifyQuery reqQuery = gson.fromJson(req.getPayload().toString(), ReqGpicNotifyQuery.class);
        LogRecordInfo logRecordInfo = new LogRecordInfo();
        logRecordInfo.setLogNo(UUID.randomUUID().toString().replaceAll("-", ""));

        // Notify query passthrough; account and quote number are logged.
        ResGpicNotifyQuery res = sinoSoftApi.reqGpicNotifyQuery(reqQuery, businessUrl, logRecordInfo);
        try {
            logRecordInfo.setLogType("国寿告知单");
            logRecordInfo.setAccountNo(req.getAccount());
            logRecordInfo.setQuotationNo(reqQuery.getQuoteNo());
            logRecordInfo.setReqLogName("ReqGpicNotifyQuery");
            logRecordInfo.setResLogName("ResGpicNotifyQuery");
            mdrApi.saveLogRecordInfo(logRecordInfo);
        } catch (Exception e) {
            e.printStackTrace();

        }
        return res;
    }





    @RequestMapping(method = {RequestMethod.GET, RequestMethod.POST}, value = "/checkStatus")
    @ResponseBody
    public String checkStatus(@RequestBody String req, HttpServletRequest request, HttpServletResponse response) throws Exception{
        // Reverse notification: aligns the saved order status with the one sent.
        logger.info("##################用于反向通知更改待核保订单状态");
        // The body must parse; a gson failure propagates outside the try.
        ReqCheckStatus reqStatus = gson.fromJson(req, ReqCheckStatus.class);

        ResCheckStatus res = new ResCheckStatus();
        //1、查询本地的订单号
        String ret = "";
        try {
            // A missing order answers "9999".
            MyOrderInfo orderInfo = walletMgrApi.findMyOrderInfo(null, null, reqStatus.getOrderNo(), null);
            if(orderInfo==null){
                res.setErrCode("9999");
                res.setErrMsg("该订单不存在！");
                ret = URLEncoder.encode(gson.toJson(res),"utf-8");
            }else{
                logger.info("当前传入订单号："+reqStatus.getOrderNo()+"，状态："+reqStatus.getOrderStatus()+",查询本地订单状态："+orderInfo.getOrderStauts());
                //判断状态是否相同，不同更改
                if(!reqStatus.getOrderStatus().equals(orderInfo.getOrderStauts())){
                    logger.info("发现状态不对并立即更改状态");
                    // The status is written only when it differs; a null status in the request
                    // fails inside the try and answers "9999".
                    orderInfo.setOrderStauts(reqStatus.getOrderStatus());
                    walletMgrApi.updateOrderInfo(orderInfo);
                    logger.info("更改待核保状态完成！");
                }
                // "0000" is returned whether or not anything changed.
                res.setErrCode("0000");
                res.setErrMsg("更新成功");
                ret = URLEncoder.encode(gson.toJson(res),"utf-8");
            }

        } catch (Exception e) {
            e.printStackTrace();
            res.setErrCode("9999");
            res.setErrMsg("逻辑错误");
            ret = URLEncoder.encode(gson.toJson(res),"utf-8");
        }
        return ret;
    }


    @Override
    public Object procReqBeforeQurey(Req req) throws Exception {
        // getVinNo must be non-null; it is upper-cased before the call.
        ReqBeforeQurey reqQurey = gson.fromJson(req.getPayload().toString(), ReqBeforeQurey.class);
        //车架号转为大写
        reqQurey.setVinNo(reqQurey.getVinNo().toUpperCase());
        LogRecordInfo logRecordInfo = new LogRecordInfo();
        logRecordInfo.setLogNo(UUID.randomUUID().toString().replaceAll("-", ""));
        // The pre-query goes to vehicleUrl.
        ResBeforeQurey res = sinoSoftApi.reqBeforeQurey(reqQurey, vehicleUrl, logRecordInfo);
        //记录日志
        try {
            logRecordInfo.setLogType("车辆信息预查询");
            logRecordInfo.setAccountNo(req.getAccount());
            logRecordInfo.setPartner(reqQurey.getPartnerCode());
            logRecordInfo.setArea(reqQurey.getCityCode());
            logRecordInfo.setReqLogName("ReqBeforeQurey");
            logRecordInfo.setResLogName("ResBeforeQurey");
            mdrApi.saveLogRecordInfo(logRecordInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }


    @Override
    public Object procReqGetNotice(Req req) throws Exception {
        ReqGetNotice reqNotice = gson.fromJson(req.getPayload().toString(), ReqGetNotice.class);
        // A missing notice gives an empty response.
        AppNoticeInfo appNoticeInfo = messageMgrApi.findAppNotice(reqNotice.getType());
        ResGetNotice res = new ResGetNotice();
        if (appNoticeInfo != null) {
            res.setContent(appNoticeInfo.getContent());
            res.setIsShow(appNoticeInfo.getIsShow());
        }
        return res;
    }

    @Override
    public Object procReqGetCaicPayUrl(Req req) throws Exception {
        ReqGetCaicPayUrl reqGetCaicPayUrl = gson.fromJson(req.getPayload().toString(), ReqGetCaicPayUrl.class);

        LogRecordInfo logRecordInfo = new LogRecordInfo();
        logRecordInfo.setLogNo(UUID.randomUUID().toString().replaceAll("-", ""));

        // Pay link lookup; the log names reuse the pre-query names.
        ResGetCaicPayUrl res = sinoSoftApi.reqGetCaicPayUrl(reqGetCaicPayUrl, businessUrl, logRecordInfo);
        //记录日志
        try {
            logRecordInfo.setLogType("长安获取支付链接");
            logRecordInfo.setAccountNo(req.getAccount());
            logRecordInfo.setOrderNo(reqGetCaicPayUrl.getOrderNo());
            logRecordInfo.setReqLogName("ReqBeforeQurey");
            logRecordInfo.setResLogName("ResBeforeQurey");
            mdrApi.saveLogRecordInfo(logRecordInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }
    

	@Override
	public Object procReqCheckProTwo(Req req) throws Exception {
		ReqCheckProTwo reqProTwo = gson.fromJson(req.getPayload().toString(), ReqCheckProTwo.class);
		// The waiting message is set only when the report has proFlag "1" and proTwoStatus other
		// than "1"; otherwise the content stays unset.
		OrderReportInfo oInfo = walletMgrApi.findOrderReport(reqProTwo.getOrderid());
		ResCheckProTwo res = new ResCheckProTwo();
		if(oInfo!=null){
			if("1".equals(oInfo.getProFlag()) && !"1".equals(oInfo.getProTwoStatus())){
				res.setContent("该单已交由后台人员跟进，请耐心等待出单结果，如有问题，请联系店主确认！");
			}
		}
		return res;
	}

	@Override
	public Object procReqGetChannelProportion(Req req) throws Exception {
		ReqGetChannelProportion reqProportion=gson.fromJson(req.getPayload().toString(), ReqGetChannelProportion.class);
		
		// Channel proportion passthrough to ruleUrl with no log record.
		ResGetChannelProportion res=sinoSoftApi.reqGetChannelProportion(reqProportion, ruleUrl,null);
		
		return res;
	}


	@Override
	public Object procReqQueryPersonInfo(Req req) throws Exception {
		ReqQueryPersonInfo reqPersonInfo = gson.fromJson(req.getPayload().toString(), ReqQueryPersonInfo.class);
		// Person info passthrough to businessUrl with no log record.
		ResQueryPersonInfo res = sinoSoftApi.reqQueryPersonInfo(reqPersonInfo, businessUrl,null);
		return res;
	}
}
