package com.telnedex.mobile.basic;

import com.telnedex.account.api.AccountExtInfo;
import com.telnedex.account.api.AccountInfo;
import com.telnedex.account.api.AccountMgrApi;
import com.telnedex.account.api.AccountWebMgr;
import com.telnedex.account.api.ChannelSetInfo;
import com.telnedex.account.api.TicketItemInfo;
import com.telnedex.common.DateFormat;
import com.telnedex.common.Util;
import com.telnedex.common.gateway.Req;
import com.telnedex.common.gateway.RequestProcBase;
import com.telnedex.mdr.api.MdrApi;
import com.telnedex.mdr.api.model.LogRecordInfo;
import com.telnedex.mobile.basic.request.ReqBrokerageRegulation;
import com.telnedex.mobile.basic.request.ReqCheckTicket;
import com.telnedex.mobile.basic.request.ReqCouponPayRegulation;
import com.telnedex.mobile.basic.request.ReqCouponRegulation;
import com.telnedex.mobile.basic.request.ReqIntegralRegulation;
import com.telnedex.mobile.basic.request.ReqOrderItem;
import com.telnedex.mobile.basic.request.ReqVehicleModel;
import com.telnedex.mobile.basic.response.Coupon;
import com.telnedex.mobile.basic.response.Insured;
import com.telnedex.mobile.basic.response.Model;
import com.telnedex.mobile.basic.response.ResBrokerageRegulation;
import com.telnedex.mobile.basic.response.ResCheckTicket;
import com.telnedex.mobile.basic.response.ResCouponPayRegulation;
import com.telnedex.mobile.basic.response.ResCouponRegulation;
import com.telnedex.mobile.basic.response.ResIntegralRegulation;
import com.telnedex.mobile.basic.response.ResOrderItem;
import com.telnedex.mobile.basic.response.ResVehicleModel;
import com.telnedex.wallet.api.TicketInfo;
import com.telnedex.wallet.api.WalletMgrApi;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

@Controller
@RequestMapping("/basic")
public class BasicMgrImpl extends RequestProcBase implements BasicMgr {
    @Autowired
    private AccountMgrApi accountMgrApi;
    @Autowired
    private AccountWebMgr accountWebMgr;
    @Autowired
    private MdrApi mdrApi;
    @Autowired
    private SinoSoftMgr sinoSoftApi;
    @Autowired
    private WalletMgrApi walletMgrApi;
    private String url1 = setting.getProperty("ruleURL");
    private String url2 = setting.getProperty("businessURL");
    private String url4 = setting.getProperty("modelURL");

    @Override
    public Object procReqVehicleModel(Req req) throws Exception {
        ReqVehicleModel model = gson.fromJson(req.getPayload().toString(), ReqVehicleModel.class);

        model.setFrameNo(model.getFrameNo().toUpperCase());
        LogRecordInfo log = new LogRecordInfo();
        log.setLogNo(UUID.randomUUID().toString().replaceAll("-", ""));

        ResVehicleModel resVehicleModel = sinoSoftApi.reqVehicleModel(model, url4, log);
        List<Model> modelList = new ArrayList<>();
        if (resVehicleModel != null && resVehicleModel.getModelList() != null) {
            for (Model theModel : resVehicleModel.getModelList()) {
                theModel.setCarType2("01");
                theModel.setCarType3("067");
                modelList.add(theModel);
            }
            resVehicleModel.setModelList(modelList);
        }

        try {
            String bizNo = UUID.randomUUID().toString().replaceAll("-", "");
            if (!Util.isEmpty(model.getBusinessNo())) {
                bizNo = model.getBusinessNo();
            }
            logger.info("当前操作生成的业务号为：" + bizNo);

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

            walletMgrApi.saveOrder(req.getAccount(), null, null, "0", null, null, null, null, null, null, null, null,
                    null, null, null, null, null, null, null, null, null, null, null, null,
                    model.getLicenseNo(), model.getCarOwner(), model.getFrameNo(),
                    model.getEngineNo(), model.getModelName(), null, "car", bizNo, null,
                    vipCode, appID);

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
        ReqCheckTicket reqTicket = gson.fromJson(req.getPayload().toString(), ReqCheckTicket.class);
        ResCheckTicket resTicket = new ResCheckTicket();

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
                if (ticketInfo == null){
                    continue;
                }
                logger.info("获得保券的信息：" +ticketInfo.getTicket_no());
                oldTickets=oldTickets+ticketInfo.getAmount().intValue();
                if (ticketInfo.getUsed()){
                   flag=false;
                    break;
                }
            }
            resTicket.setOldTicket(oldTickets);
            if(!flag){
                accountMgrApi.deletTicketItem(reqTicket.getOrderNo(),itemInfo.getTicket_no());
            }
        }
        resTicket.setReturnFlag(flag);
        if(!flag){
            List<TicketInfo> listTicket = walletMgrApi.listTicket(req.getAccount(), null, null, false, true, new Date(), null, null);
            if(listTicket!=null && listTicket.size()>0){

                ReqOrderItem  reqOrderItem =new ReqOrderItem();
                reqOrderItem.setOrderNo(reqTicket.getOrderNo());

                ResOrderItem resOrderItem = sinoSoftApi.reqOrderItem(reqOrderItem, url2, null);
                resTicket.setNewPremium(resOrderItem.getSumPremium());

                AccountInfo account = accountMgrApi.getUserBasicInfo(req.getAccount());
                AccountExtInfo accountExtInfo = accountWebMgr.findAccountExt(req.getAccount());
                ReqCouponPayRegulation reqCoupon =new ReqCouponPayRegulation();
                reqCoupon.setUserLevel(account.getLevel().name());
                reqCoupon.setPremium(resOrderItem.getSumPremiumBI());
                if (accountExtInfo != null && "CPIC".equals(accountExtInfo.getSpecial_partner_name())) {
                    reqCoupon.setPartnerCode("CPIC");
                }else {
                    reqCoupon.setPartnerCode("CAIC");
                }
                ResCouponPayRegulation rescoupon = sinoSoftApi.reqCouponPayRegulation(reqCoupon, url1, null);
                Integer  quotaTicket =0;
                Integer newTickets=0;
                StringBuffer strBuff = new StringBuffer();
                if (rescoupon != null) {
                    quotaTicket = rescoupon.getCouponValue().intValue();
                    List<TicketInfo>  quotList=getListTickValid(listTicket,quotaTicket,req.getAccount(),null,null);
                    for (TicketInfo ticketInfo : quotList){
                        newTickets = newTickets +ticketInfo.getAmount().intValue();
                        strBuff.append(ticketInfo.getTicket_no()).append(",");
                    }
                    if (quotaTicket > newTickets) {
                        quotaTicket = newTickets;
                    }
                }
                resTicket.setNewAmount(quotaTicket);
                resTicket.setNewTicket(newTickets);

                String ticketnos = strBuff.toString();

                if(!Util.isEmpty(ticketnos)) {
                    ticketnos = ticketnos.substring(0, ticketnos.length() - 1);
                    String carOwner="";
                    List<Insured> insureds= resOrderItem.getInsuredList();
                    for (Insured insured : insureds){
                        if("0010000".equals(insured.getInsuredFlag())){
                            carOwner=insured.getInsuredName();
                        }
                    }
                    accountMgrApi.saveTicketItem(req.getAccount(), reqTicket.getOrderNo(), ticketnos, carOwner, resOrderItem.getCarInfo().getLicenseNo(), resOrderItem.getCarInfo().getFrameNo(), Util.currencyYuanToFen(resOrderItem.getSumPremium()), quotaTicket);
                }
                resTicket.setContent("您的本单占用银豆已被其它保单转为金豆,原保券总额度为:"+oldTickets+",原转金豆额度为:"+itemInfo.getUserTicket()+";系统重新为您推荐新的银豆,总额度为:"+newTickets+",转金豆额度为:"+quotaTicket+",是否确定使用?");
            }else {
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

        Double payment = 0.0;
        try {
            String appId = null;

            AccountExtInfo accountExtInfo = accountWebMgr.findAccountExt(account);
            AccountInfo accountInfo = accountMgrApi.findByAccount(account);
            ChannelSetInfo channelSetInfo = null;

            if (accountInfo != null) {
                appId = accountInfo.getAppID();
                channelSetInfo = accountWebMgr.findByAppId(accountInfo.getAppID());
            }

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

            if ("WX_DBB_WDDP".equals(appId)) {
                regulation.setAppID("doubaobaWD");
            } else if ("WX_BB_WDDP".equals(appId)) {
                regulation.setAppID("baobeiWD");
            } else if ("H5_BB_GM".equals(appId)) {
                regulation.setAppID("H5_BB_GM");
            }

            if (accountExtInfo != null && !Util.isEmpty(accountExtInfo.getVip_code())) {
                if ("WX_DBB_WDDP".equals(accountInfo.getAppID())) {
                    regulation.setVipCode("WDBASE2016");
                } else {
                    regulation.setVipCode(accountExtInfo.getVip_code());
                }
            } else if (channelSetInfo != null) {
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
                regulation.setVipCode("F");
            }

            ResBrokerageRegulation res = sinoSoftApi.reqBrokerageRegulation(regulation, url1, null);

            Double ownerRate = 0.00;
            if (res != null) {
                ownerRate = res.getSumRate() == null ? 0.00 : res.getSumRate().doubleValue();
                logger.info("报价返回总费用比例：" + ownerRate);
            }
            DecimalFormat df = new DecimalFormat("0.00");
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
        Double points = 0.0;
        try {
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
            ResIntegralRegulation res = sinoSoftApi.reqIntegralRegulation(regulation, url1, logRecordInfo);
            if (res != null) {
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
        return points.intValue();
    }

    /**
     * 保券算法页面规则获取
     */
    private Integer regulationTicket(String account, String triggerLink, String riskCode, String partnerCode,
                                     String areaCode, Double thisPremium) throws Exception {
        Integer ticket = 0;
        try {
            AccountInfo accountInfo = accountMgrApi.getUserBasicInfo(account);
            ticket = 0;
            ReqCouponRegulation regulation = new ReqCouponRegulation();
            regulation.setTriggerLink(triggerLink);
            regulation.setRiskCode(riskCode);
            regulation.setPartnerCode(partnerCode);
            regulation.setAreaCode(areaCode);
            if (accountInfo.getFirst_single()) { //是否为首次出单
                regulation.setFirstFlag("1");
            } else {
                regulation.setFirstFlag("0");
            }
            Calendar cal = Calendar.getInstance();
            cal.setTime(DateFormat.convent_yyyyMMddHHmmss(accountInfo.getCreate_date()));
            long time1 = cal.getTimeInMillis();
            cal.setTime(new Date());
            long time2 = cal.getTimeInMillis();
            long between_days = (time2 - time1) / (1000 * 3600 * 24);

            regulation.setRegistDays(String.valueOf(between_days)); //注册天数
            regulation.setUserLevel(accountInfo.getLevel().name()); //会员用户等级
            regulation.setThisPremium("" + thisPremium);//本次保费

            LogRecordInfo logRecordInfo = new LogRecordInfo();
            logRecordInfo.setLogNo(UUID.randomUUID().toString().replaceAll("-", ""));
            ResCouponRegulation res = sinoSoftApi.reqCouponRegulation(regulation, url1, logRecordInfo);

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
        return ticket;
    }
}
