package com.telnedex.mobile.basic;

import com.telnedex.account.api.AccountExtInfo;
import com.telnedex.account.api.AccountInfo;
import com.telnedex.account.api.AccountMgrApi;
import com.telnedex.account.api.AccountWebMgr;
import com.telnedex.account.api.ChannelSetInfo;
import com.telnedex.account.api.CustomMgrApi;
import com.telnedex.account.api.QuotaionMgrApi;
import com.telnedex.account.api.ShopMgrApi;
import com.telnedex.activity.api.ActivityMgrApi;
import com.telnedex.common.Util;
import com.telnedex.common.gateway.Req;
import com.telnedex.common.gateway.RequestProcBase;
import com.telnedex.group.api.GroupMgrApi;
import com.telnedex.mdr.api.MdrApi;
import com.telnedex.mdr.api.model.LogRecordInfo;
import com.telnedex.message.api.MessageMgrApi;
import com.telnedex.mobile.basic.request.CarInfos;
import com.telnedex.mobile.basic.request.CarTaxInfo;
import com.telnedex.mobile.basic.request.InsuredInfo;
import com.telnedex.mobile.basic.request.Kinds;
import com.telnedex.mobile.basic.request.ReqArea;
import com.telnedex.mobile.basic.request.ReqKindProject;
import com.telnedex.mobile.basic.request.ReqPartner;
import com.telnedex.mobile.basic.request.ReqPartnerDifference;
import com.telnedex.mobile.basic.request.ReqPayType;
import com.telnedex.mobile.basic.request.ReqQuotation;
import com.telnedex.mobile.basic.response.ClaimInfo;
import com.telnedex.mobile.basic.response.KindList;
import com.telnedex.mobile.basic.response.Partner;
import com.telnedex.mobile.basic.response.ReinsureInfo;
import com.telnedex.mobile.basic.response.ResArea;
import com.telnedex.mobile.basic.response.ResKindProject;
import com.telnedex.mobile.basic.response.ResPartner;
import com.telnedex.mobile.basic.response.ResPartnerDifference;
import com.telnedex.mobile.basic.response.ResPayType;
import com.telnedex.mobile.basic.response.ResQuotation;
import com.telnedex.mobile.service.PaymentService;
import com.telnedex.payment.api.PaymentMgrApi;
import com.telnedex.wallet.api.WalletMgrApi;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 * Gateway handlers under /basic. Each one parses the JSON payload, calls sinoSoftApi, then saves
 * an MDR log record. A failed log save never fails the request.
 */
@Controller
@RequestMapping("/basic")
public class BasicMgrImpl extends RequestProcBase implements BasicMgr{

    /**
     * Loaded once when the class loads and shared by every instance and request.
     */
    private static Properties setting = new Util().getProperties("setting.properties");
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
    @Autowired
    private SinoSoftMgr sinoSoftApi;
    @Autowired
    private WalletMgrApi walletMgrApi;

    /**
     * Read when each instance is created. Handlers in this class pass url to sinoSoftApi, except
     * quotation, which also uses url2.
     */
    private String url = setting.getProperty("basicURL");
    private String url1 = setting.getProperty("ruleURL");
    private String url2 = setting.getProperty("businessURL");
    private String url3 = setting.getProperty("vehicleURL");
    private String url4 = setting.getProperty("modelURL");
    private String url5 = setting.getProperty("AccidentURL");

    @Override
    public Object procReqArea(Req req) throws Exception {

        // The payload is turned back into a JSON string and parsed into the request type.
        ReqArea reqArea = gson.fromJson(req.getPayload().toString(),ReqArea.class);

        LogRecordInfo logRecordInfo = new LogRecordInfo();
        /* MDR 流水号*/
        String mdrNo = java.util.UUID.randomUUID().toString().replaceAll("-", "");
        // The 32-character log number, a hyphen-free UUID, is set before the remote call so the
        // call can record against it. If the call throws, nothing is saved.
        logRecordInfo.setLogNo(mdrNo);

        ResArea res = sinoSoftApi.reqArea(reqArea,url,logRecordInfo);


        /* MDR 日志存储*/
        try {
            logRecordInfo.setLogType("开展地区");
            logRecordInfo.setAccountNo(req.getAccount());
            logRecordInfo.setReqLogName("ReqArea");
            logRecordInfo.setResLogName("ResArea");
            // Errors here are only printed, so the response is still returned without a log entry.
            mdrApi.saveLogRecordInfo(logRecordInfo);
        }catch (Exception e){
            e.printStackTrace();
        }
        return res;
    }

    @Override
    public Object procReqPartner(Req req) throws Exception {

        ReqPartner reqPartner = gson.fromJson(req.getPayload().toString(),ReqPartner.class);

        LogRecordInfo logRecordInfo = new LogRecordInfo();
        /* MDR 流水号*/
        String mdrNo = java.util.UUID.randomUUID().toString().replaceAll("-", "");
        logRecordInfo.setLogNo(mdrNo);
        ResPartner res = sinoSoftApi.reqPartner(reqPartner,url,logRecordInfo);

        //查询是否需要过滤合作方
        AccountExtInfo ext = accountWebMgr.findAccountExt(req.getAccount());
        // The Boolean flag is null-checked before unboxing. Only accounts with the flag explicitly
        // true are filtered.
        if(ext!=null&&ext.getSpecial_partner()!=null&&ext.getSpecial_partner()){
            // The list is split on commas without trimming. Each partner code is trimmed before
            // the exact, case-sensitive comparison.
            String[] partners = ext.getSpecial_partner_name().split(",");
            List<Partner> spPartner = new ArrayList<Partner>();
            String pc;
            String str;
            // Response order is kept. The break adds each partner at most once, even if the
            // configured list repeats its code.
            for(Partner part :res.getPartners()){
                if(!Util.isEmpty(part.getPartnerCode()))
                    pc=part.getPartnerCode().trim();
                else
                    pc=part.getPartnerCode();
                Partner pp;
                for(int i = 0;i<partners.length;i++){
                    str=partners[i];
                    if(str.equals(pc)){
                        // Only code and name are copied, so other partner fields are dropped from
                        // filtered results.
                        pp = new Partner();
                        pp.setPartnerCode(part.getPartnerCode());
                        pp.setPartnerName(part.getPartnerName());
                        spPartner.add(pp);
                        break;
                    }
                }
            }
            res.getPartners().clear();
            res.setPartners(spPartner);
        }

        /* MDR 日志存储*/
        try {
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
        ReqKindProject reqKindProject = gson.fromJson(req.getPayload().toString(),ReqKindProject.class);

        LogRecordInfo logRecordInfo = new LogRecordInfo();
        /* MDR 流水号*/
        String mdrNo = java.util.UUID.randomUUID().toString().replaceAll("-", "");
        logRecordInfo.setLogNo(mdrNo);

        ResKindProject res = sinoSoftApi.reqKindProject(reqKindProject,url,logRecordInfo);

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
        ReqPayType reqPayType = gson.fromJson(req.getPayload().toString(),ReqPayType.class);
        LogRecordInfo logRecordInfo = new LogRecordInfo();
        /* MDR 流水号*/
        String mdrNo = java.util.UUID.randomUUID().toString().replaceAll("-", "");
        logRecordInfo.setLogNo(mdrNo);
        ResPayType res = sinoSoftApi.reqPayType(reqPayType,url,logRecordInfo);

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
        ReqPartnerDifference reqPartnerDifference = gson.fromJson(req.getPayload().toString(),ReqPartnerDifference.class);
        LogRecordInfo logRecordInfo = new LogRecordInfo();
        /* MDR 流水号*/
        String mdrNo = java.util.UUID.randomUUID().toString().replaceAll("-", "");
        logRecordInfo.setLogNo(mdrNo);
        ResPartnerDifference res = sinoSoftApi.reqPartnerDifference(reqPartnerDifference,url,logRecordInfo);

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
        ReqQuotation reqQuotation = gson.fromJson(req.getPayload().toString(),ReqQuotation.class);

        ReqQuotation reqAugin = new ReqQuotation();
        // This is a shallow copy. Car info, insured list and tax info are the same objects as in
        // reqQuotation, so the edits below change both. The four start fields are left for the
        // loop below.
        BeanUtils.copyProperties(reqQuotation,reqAugin,"startDateBI","startHourBI","startDateCI","startHourCI");

        // Any "BZ" kind copies the CI start date and hour; any other kind copies the BI ones. With
        // an empty kind list, neither pair is set.
        for(Kinds kind : reqQuotation.getKindList()){
            if(kind.getKindCode().equals("BZ")){
                reqAugin.setStartDateCI(reqQuotation.getStartDateCI());
                reqAugin.setStartHourCI(reqQuotation.getStartHourCI());
            }else{
                reqAugin.setStartDateBI(reqQuotation.getStartDateBI());
                reqAugin.setStartHourBI(reqQuotation.getStartHourBI());

            }
        }



        // Channel fields are filled only when the account has a VIP code and a matching channel
        // record.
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

        List<InsuredInfo> insuredInfoList = reqAugin.getInsuredInfoList();
        List<InsuredInfo> insuredInfos = new ArrayList<>();
        for (InsuredInfo insInfo : insuredInfoList){


            if(Util.isEmpty(insInfo.getInsuredNature())){
                // An empty insured nature defaults to "3".
                insInfo.setInsuredNature("3");
            }

            if("0010000".equals(insInfo.getInsuredFlag())&&"01".equals(insInfo.getIdentifyType())){
                String idno = insInfo.getIdentifyNumber();
                if(!Util.isEmpty(idno)){
                    // Sex comes from the second-to-last character of the ID number. For example,
                    // "…1234" gives digit 3, which is odd, so sex "0". A non-digit there, or a
                    // number shorter than two characters, throws.
                    Integer i = Integer.valueOf(idno.substring(idno.length()-2,idno.length()-1));
                    if(i%2==0)
                        insInfo.setSex("1");
                    else
                        insInfo.setSex("0");

                    insInfo.setDriverAge(String.valueOf(IdNOToAge(idno)));
                }
            }

            // The two flag values differ, so at most one age rule applies to an entry. This one
            // takes the age from the licence date.
            if("0001000".equals(insInfo.getInsuredFlag())&&!Util.isEmpty(insInfo.getAcceptLicenseDate())){
                insInfo.setDriverAge(getage(insInfo.getAcceptLicenseDate()).toString());
            }

            insuredInfos.add(insInfo);
        }
        reqAugin.setInsuredInfoList(insuredInfos);

        AccountInfo accountInfo = accountMgrApi.findByAccount(req.getAccount());
        if(accountInfo!=null){
            // Falls back to the account name when no cellphone is stored.
            if(!Util.isEmpty(accountInfo.getCellphone()))
                reqAugin.setMobileNo(accountInfo.getCellphone());
            else
                reqAugin.setMobileNo(accountInfo.getAccount());
            // A salesman supplies their own team and company codes. Otherwise only the direct
            // parent is checked, one level up, and its codes go into the up-sales fields.
            if("salesman".equals(accountInfo.getUserTypeName())){
                AccountExtInfo extInfo2 = accountWebMgr.findAccountExt(accountInfo.getAccount());
                if(extInfo2!=null) {
                    reqAugin.setSalesCode(extInfo2.getTeamCode());
                    reqAugin.setSalesComCode(extInfo2.getMakeCom());
                }
            }else{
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

        CarInfos carInfos = reqQuotation.getCarInfo();

        // The null check must come first; comparing a null Double to 0 would throw when unboxing.
        if(carInfos.getExhaustScale()==null||carInfos.getExhaustScale()==0){
            carInfos.setExhaustScale(10.00);
        }


        // The frame number must be present, or this throws before the quotation is sent.
        carInfos.setFrameNo(carInfos.getFrameNo().toUpperCase());
        reqAugin.setCarInfo(carInfos);

        LogRecordInfo logRecordInfo = new LogRecordInfo();
        /* MDR 流水号*/
        String mdrNo = java.util.UUID.randomUUID().toString().replaceAll("-", "");
        logRecordInfo.setLogNo(mdrNo);

        if("330200".equals(reqAugin.getAreaCode())){
            CarTaxInfo carTaxInfo = reqAugin.getCarTaxInfo();
            // Only for this area code. The tax info must be present in the request.
            carTaxInfo.setDeclareDate(reqAugin.getQuoteDate());//申报日期保持与报价日期一致
            reqAugin.setCarTaxInfo(carTaxInfo);
        }
        reqAugin.setQuoteNo(reqQuotation.getUniqueID());
        ResQuotation res = sinoSoftApi.reqQuotation(reqAugin,url2,logRecordInfo);

        //获取基准保费
        Double benchmarkBIPremium = Double.valueOf(0);//商业险基准保费
        Double benchmarkCIPremium = Double.valueOf(0);//交强险基准保费
        Double benchmarkSumPremium;//价税合计基准保费

        ReqPartner reqPartner = new ReqPartner();
        reqPartner.setAccount(reqAugin.getAccount());
        reqPartner.setAreaCode(reqAugin.getAreaCode());
        reqPartner.setRiskCode(parameter.getProperty("riskCodeBI"));
        // A second partner lookup using the BI risk code from parameter.properties. With a null
        // log record, this call is not logged. It is used only to turn insurer codes into names.
        ResPartner parters = sinoSoftApi.reqPartner(reqPartner,url,null);

        //保险人代码转文字
        List<ReinsureInfo> listrReinsureInfos = res.getReinsureInfoList();
        // Codes with no matching partner stay as codes. A null or empty list is left as is.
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

        List<KindList> kinds = res.getKindList();
        // "BZ" premiums go to CI, "M" is excluded and all other kinds go to BI; a null premium
        // counts as 0. For example, BZ 950, A 3000, B 800, M 200 and car-ship tax 300 give BI
        // 3800, CI 950 and sum 5050.
        for (KindList kindList : kinds){
            if("BZ".equals(kindList.getKindCode())){
                benchmarkCIPremium += kindList.getBenchmarkPremium()==null?0:kindList.getBenchmarkPremium();
            }else if("M".equals(kindList.getKindCode())){

            }else{
                benchmarkBIPremium += kindList.getBenchmarkPremium()==null?0:kindList.getBenchmarkPremium();
            }
        }
        benchmarkSumPremium = benchmarkBIPremium+benchmarkCIPremium+(res.getCarShipTax()==null?0:res.getCarShipTax());
        //有标准价税合计时，以标准价税合计作为基准价税合计
        if(res.getStandardSumPremium()!=null)
            benchmarkSumPremium = res.getStandardSumPremium();

        //设置三个保费：交强险基准保费、商业险基准保费、基准价税合计
        res.setBenchmarkBIPremium(benchmarkBIPremium);
        res.setBenchmarkCIPremium(benchmarkCIPremium);
        res.setBenchmarkSumPremium(benchmarkSumPremium);

        // Runs after the benchmark fields are set, and its returned object becomes the response.
        res = quotationCalculation(req.getAccount(), reqAugin, res);


        /* MDR 日志存储*/
        try {
            logRecordInfo.setLogType("报价");
            logRecordInfo.setAccountNo(req.getAccount());
            logRecordInfo.setArea(reqAugin.getAreaCode());
            logRecordInfo.setPartner(reqAugin.getPartnerCode());
            logRecordInfo.setEngierNo(reqAugin.getCarInfo().getEngineNo());
            logRecordInfo.setFrameNo(reqAugin.getCarInfo().getFrameNo());
            // A null owner or car info throws here. The catch below swallows it, so only the log
            // save is skipped.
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
}
