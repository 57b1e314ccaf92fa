package com.telnedex.mobile.service;

import com.telnedex.account.api.AccountExtInfo;
import com.telnedex.account.api.AccountInfo;
import com.telnedex.account.api.AccountMgrApi;
import com.telnedex.account.api.AccountWebMgr;
import com.telnedex.common.Util;
import com.telnedex.group.api.GroupMgrApi;
import com.telnedex.mdr.api.MdrApi;
import com.telnedex.message.api.MessageMgrApi;
import com.telnedex.mobile.basic.BasicMgr;
import com.telnedex.mobile.basic.SinoSoftMgr;
import com.telnedex.mobile.basic.request.ReqOrderItem;
import com.telnedex.mobile.basic.response.Insured;
import com.telnedex.mobile.basic.response.ResBrokerageRegulation;
import com.telnedex.mobile.basic.response.ResCouponRegulation;
import com.telnedex.mobile.basic.response.ResIntegralRegulation;
import com.telnedex.mobile.basic.response.ResOrderItem;
import com.telnedex.payment.api.PaymentMgrApi;
import com.telnedex.wallet.api.OrderReportInfo;
import com.telnedex.wallet.api.WalletMgrApi;
import com.telnedex.wallet.api.WalletWebMgr;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service //表明是一个Service的实现类
public class PaymentServiceImpl implements PaymentService {
    /**
     * Both property files are loaded once, when the class is loaded, and the fields below read
     * from them when each instance is created.
     */
    private static Properties setting = new Util().getProperties("setting.properties");
    protected final static Logger logger = LoggerFactory.getLogger(PaymentServiceImpl.class);
    private static Properties parameter = new Util().getProperties("parameter.properties");

    @Autowired
    private AccountMgrApi accountMgrApi;
    @Autowired
    private AccountWebMgr accountWebMgr;
    @Autowired
    private BasicMgr basicMgr;
    @Autowired
    private GroupMgrApi groupMgrApi;
    @Autowired
    private MdrApi mdrApi;
    @Autowired
    private MessageMgrApi messageMgrApi;
    @Autowired
    private PaymentMgrApi paymentMgrApi;
    @Autowired
    private SinoSoftMgr sinoSoftMgr;
    @Autowired
    private WalletMgrApi walletMgrApi;
    @Autowired
    private WalletWebMgr walletWebMgr;

    private String url = setting.getProperty("businessURL");
    private String url1 = setting.getProperty("ruleURL");
    private String url2 = setting.getProperty("AccidentURL");
    String expenseType = parameter.getProperty("expenseType");
    String triggerLink = parameter.getProperty("triggerLink");
    String triggerLinks = parameter.getProperty("triggerLinks");
    String riskCodeBI = parameter.getProperty("riskCodeBI");
    String riskCodeCI = parameter.getProperty("riskCodeCI");
    String riskCode = parameter.getProperty("riskCode");

    @Override
    public void updatePayment(String orderno, Integer tickets) throws Exception {
        ReqOrderItem req = new ReqOrderItem();
        req.setOrderNo(orderno);
        ResOrderItem res = sinoSoftMgr.reqOrderItem(req, url, null);
        ResBrokerageRegulation resPaymentBI = null;
        ResBrokerageRegulation resPaymentCI = null;
        Double prices = res.getCarInfo().getPurchasePrice();
        // "O" is used when the order has no insurance flag.
        String insuranceFlag = "O";
        if (!Util.isEmpty(res.getInsuranceFlag())) {
            insuranceFlag = res.getInsuranceFlag();
        }
        Double sumPremiumBI = 0.0;//保费信息
        Double sumPremiumCI = 0.0;
        // The pure premium replaces the gross premium only when the tax flag is "1" and the pure
        // value is present and above zero. Otherwise the gross value is used, and it may be null.
        if ("1".equals(res.getPremiumTaxFlag()) && res.getSumPurePremiumBI() != null && res.getSumPurePremiumBI() > 0.0) {
            sumPremiumBI = res.getSumPurePremiumBI();
        } else {
            sumPremiumBI = res.getSumPremiumBI();
        }
        if ("1".equals(res.getPremiumTaxFlag()) && res.getSumPurePremiumCI() != null && res.getSumPurePremiumCI() > 0.0) {
            sumPremiumCI = res.getSumPurePremiumCI();
        } else {
            sumPremiumCI = res.getSumPremiumCI();
        }
        // Entry 0 of the list is the insure flag and entry 1 is the amount. Both are passed into
        // each commission rule lookup below.
        String insureFlag = getInsureFalg(sumPremiumBI, sumPremiumCI, res.getKindList()).get(0);
        String amount = getInsureFalg(sumPremiumBI, sumPremiumCI, res.getKindList()).get(1);
        logger.info("落地后获取佣金规则前取得险别标志和三责险保额：" + insureFlag + "，" + amount);

        // 须获取后台设定的联动条件，决定参数组合获取佣金联动规则
        try {
            // Each premium line gets a rule lookup only when it is above zero. A zero or null line
            // leaves its result null, and its rates stay 0.0 further down.
            if (sumPremiumBI != null && sumPremiumBI > 0) {
                resPaymentBI = regulationCommission(res.getUserId(), expenseType, triggerLink, riskCodeBI, res.getPartnerCode(), res.getCityCode(), null,
                        sumPremiumBI, prices, insuranceFlag, res.getNewVehicleClass(), res.getRegistTimes(), amount, insureFlag, res.getVehicleClaimType(), res.getSysInsuranceFlag(), res.getCarInfo().getUseNatureCode());
            }
            if (sumPremiumCI != null && sumPremiumCI > 0) {
                resPaymentCI = regulationCommission(res.getUserId(), expenseType, triggerLink, riskCodeCI, res.getPartnerCode(), res.getCityCode(), null,
                        sumPremiumCI, prices, insuranceFlag, res.getNewVehicleClass(), res.getRegistTimes(), amount, insureFlag, res.getVehicleClaimType(), res.getSysInsuranceFlag(), res.getCarInfo().getUseNatureCode());
            }
        } catch (Exception e) {
            // A commission lookup failure is logged and rethrown. The method then stops before the
            // report update and before any account is credited.
            logger.info(e.getMessage());
            throw e;
        }

        ResIntegralRegulation resPointBI = null;
        ResIntegralRegulation resPointCI = null;
        try {
            if (sumPremiumBI != null && sumPremiumBI > 0) {
                resPointBI = regulationPoints(triggerLink, riskCodeBI, res.getPartnerCode(), res.getCityCode(), sumPremiumBI, prices, insuranceFlag);
            }
            if (sumPremiumCI != null && sumPremiumCI > 0) {
                resPointCI = regulationPoints(triggerLink, riskCodeCI, res.getPartnerCode(), res.getCityCode(), sumPremiumCI, prices, insuranceFlag);
            }
        } catch (Exception e) {
            // Points failures are rethrown as well, so no account is credited when either lookup
            // fails.
            throw e;
        }

        // 根据联动条件，决定参数组合获取优惠券
        ResCouponRegulation resCoupon = null;
        AccountInfo accountInfo = accountMgrApi.getUserBasicInfo(res.getUserId());
        try {
            String firstFlag;
            // A null first_single counts as not first, so firstFlag becomes "0".
            if (accountInfo.getFirst_single() != null && accountInfo.getFirst_single()) {
                firstFlag = "1";
            } else {
                firstFlag = "0";
            }
            // The coupon lookup uses riskCodeBI even though it passes the combined premium as
            // text. For example, 3000.0 and 950.0 become "3950.0".
            resCoupon = regulationTicket(res.getUserId(), triggerLink, riskCodeBI, res.getPartnerCode(), res.getCityCode(),
                    String.valueOf((sumPremiumBI == null ? 0.0 : sumPremiumBI) + (sumPremiumCI == null ? 0.0 : sumPremiumCI)), firstFlag);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 车主取被保险人标志为 0010000 的最后一条记录
        String carOwner = null;
        List<Insured> insuredList = res.getInsuredList();
        // carOwner stays null when no insured entry carries the flag.
        for (Insured insured : insuredList) {
            if ("0010000".equals(insured.getInsuredFlag())) {
                carOwner = insured.getInsuredName();
            }
        }

        Double ownerRateBI = 0.0;
        Double ownerRateCI = 0.0;
        Double recommendRateBI = 0.0;
        Double recommendRateCI = 0.0;
        Double recommendUpperRateBI = 0.0;
        Double recommendUpperRateCI = 0.0;
        Double channelRateBI = 0.0;
        Double channelRateCI = 0.0;
        Double peopleRateBI = 0.0;
        Double peopleRateCI = 0.0;
        Double managerProportionBI = 0.0;
        Double managerProportionCI = 0.0;
        // CAIC 不走规则，使用订单返回数据
        if ("CAIC".equals(res.getPartnerCode())) {
            if (res != null && res.getThirdFeeInfo() != null) {
                ownerRateBI = Double.valueOf(Util.isEmpty(res.getThirdFeeInfo().getUserRateBI()) ? "0" : res.getThirdFeeInfo().getUserRateBI());
                ownerRateCI = Double.valueOf(Util.isEmpty(res.getThirdFeeInfo().getUserRateCI()) ? "0" : res.getThirdFeeInfo().getUserRateCI());
                channelRateBI = Double.valueOf(Util.isEmpty(res.getThirdFeeInfo().getChannelRateBI()) ? "0" : res.getThirdFeeInfo().getChannelRateBI());
                channelRateCI = Double.valueOf(Util.isEmpty(res.getThirdFeeInfo().getChannelRateCI()) ? "0" : res.getThirdFeeInfo().getChannelRateCI());
                recommendRateBI = Double.valueOf(Util.isEmpty(res.getThirdFeeInfo().getRecommendRateBI()) ? "0" : res.getThirdFeeInfo().getRecommendRateBI());
                recommendRateCI = Double.valueOf(Util.isEmpty(res.getThirdFeeInfo().getRecommendRateCI()) ? "0" : res.getThirdFeeInfo().getRecommendRateCI());
                recommendUpperRateBI = Double.valueOf(Util.isEmpty(res.getThirdFeeInfo().getRecommendUpperRateBI()) ? "0" : res.getThirdFeeInfo().getRecommendUpperRateBI());
                recommendUpperRateCI = Double.valueOf(Util.isEmpty(res.getThirdFeeInfo().getRecommendUpperRateCI()) ? "0" : res.getThirdFeeInfo().getRecommendUpperRateCI());
                managerProportionBI = Double.valueOf(Util.isEmpty(res.getThirdFeeInfo().getManagerProportionBI()) ? "0" : res.getThirdFeeInfo().getManagerProportionBI());
                managerProportionCI = Double.valueOf(Util.isEmpty(res.getThirdFeeInfo().getManagerProportionCI()) ? "0" : res.getThirdFeeInfo().getManagerProportionCI());
            }
        } else {
            // On this path a premium line with no rule result, or with a missing field, keeps its
            // 0.0 default.
            if (resPaymentBI != null) {
                ownerRateBI = resPaymentBI.getSumRate() == null ? 0.0 : resPaymentBI.getSumRate();
                channelRateBI = resPaymentBI.getChannelRate() == null ? 0.0 : resPaymentBI.getChannelRate();
                peopleRateBI = resPaymentBI.getPeopleRate() == null ? 0.0 : resPaymentBI.getPeopleRate();
                recommendRateBI = resPaymentBI.getRecommendRate() == null ? 0.0 : resPaymentBI.getRecommendRate();
                recommendUpperRateBI = resPaymentBI.getRecommendUpperRate() == null ? 0.0 : resPaymentBI.getRecommendUpperRate();
                managerProportionBI = resPaymentBI.getManagerProportion() == null ? 0.0 : resPaymentBI.getManagerProportion();
            }
            if (resPaymentCI != null) {
                ownerRateCI = resPaymentCI.getSumRate() == null ? 0.0 : resPaymentCI.getSumRate();
                channelRateCI = resPaymentCI.getChannelRate() == null ? 0.0 : resPaymentCI.getChannelRate();
                peopleRateCI = resPaymentCI.getPeopleRate() == null ? 0.0 : resPaymentCI.getPeopleRate();
                recommendRateCI = resPaymentCI.getRecommendRate() == null ? 0.0 : resPaymentCI.getRecommendRate();
                recommendUpperRateCI = resPaymentCI.getRecommendUpperRate() == null ? 0.0 : resPaymentCI.getRecommendUpperRate();
                managerProportionCI = resPaymentCI.getManagerProportion() == null ? 0.0 : resPaymentCI.getManagerProportion();
            }
        }

        DecimalFormat df = new DecimalFormat("0.000000");
        OrderReportInfo orderReportInfo = walletMgrApi.findOrderReport(orderno);
        // The report is only updated, never created. When no report exists for the order, this
        // step is skipped and the payouts still run.
        if (orderReportInfo != null) {
            orderReportInfo.setPolicyNoBI(res.getPolicyNoBI());
            orderReportInfo.setPolicyNOCI(res.getPolicyNOCI());
            orderReportInfo.setOrdeer_ProportionBI(ownerRateBI);
            orderReportInfo.setOrdeer_ProportionCI(ownerRateCI);
            orderReportInfo.setVip_ProportionBI(channelRateBI);
            orderReportInfo.setVip_ProportionCI(channelRateCI);
            orderReportInfo.setUpp_ProportionBI(peopleRateBI);
            orderReportInfo.setUpp_ProportionCI(peopleRateCI);
            // The count proportion is (rate / 100) / 0.9 + 0.01, rounded to six decimals by the
            // pattern above. For example, an owner rate of 18 gives 0.18 / 0.9 + 0.01 = 0.21,
            // which is stored as 0.21.
            orderReportInfo.setCount_ProportionBI(Double.valueOf(df.format((ownerRateBI / 100) / 0.9 + 0.01)));
            orderReportInfo.setCount_ProportionCI(Double.valueOf(df.format((ownerRateCI / 100) / 0.9 + 0.01)));
            walletMgrApi.updateOrderReport(orderReportInfo);
        }
        // 下单方账户的计算
        calculationPayment(res.getUserId(), sumPremiumBI == null ? 0.0 : sumPremiumBI, sumPremiumCI == null ? 0.0 : sumPremiumCI,
                orderno, ownerRateBI, ownerRateCI, resPointBI != null && resPointBI.getUserIntegrals() != null ? resPointBI.getUserIntegrals().get(0).getUserRate() : null,
                resPointCI != null && resPointCI.getUserIntegrals() != null ? resPointCI.getUserIntegrals().get(0).getUserRate() : null,
                res.getPartnerCode(), null, res.getPartnerName(), carOwner, res.getCarInfo().getLicenseNo(), new Date(),
                "owner", "land", resCoupon != null ? resCoupon.getUserCouponList() : null, accountInfo, tickets,
                (sumPremiumBI == null ? 0.0 : sumPremiumBI) + (sumPremiumCI == null ? 0.0 : sumPremiumCI), res.getCityCode(), "car", managerProportionBI, managerProportionCI);
        // 第一级上级账户
        List<String> listUser = accountMgrApi.listUpAccount(res.getUserId(), 2);
        logger.info("账号：" + accountInfo.getAccount() + "上级用户个数：" + listUser.size());
        if (listUser != null && listUser.size() > 0) {
            logger.info("账户一级分享计算金豆以及积分" + listUser.get(0) + "，订单号：" + orderno);
            // The VIP check reads the extension of the order placer's account, not that of the
            // upline. A flag of "1" or "2" selects the VIP type, and anything else, including a
            // missing extension, falls back to the shared type.
            AccountExtInfo extInfo = accountWebMgr.findAccountExt(accountInfo.getAccount());
            String sharedType;
            if (extInfo != null) {
                if ("1".equals(extInfo.getVipFlag()) || "2".equals(extInfo.getVipFlag())) {
                    sharedType = "vipOne";
                } else {
                    sharedType = "sharedOne";
                }
            } else {
                sharedType = "sharedOne";
            }
            // The first upline receives the recommend rates, the recommend points rate and the
            // recommend coupon list. The order placer's id is passed as its source.
            calculationPayment(listUser.get(0), sumPremiumBI == null ? 0.0 : sumPremiumBI,
                    sumPremiumCI == null ? 0.0 : sumPremiumCI, orderno, recommendRateBI, recommendRateCI,
                    resPointBI != null && resPointBI.getUserIntegrals() != null ? resPointBI.getUserIntegrals().get(0).getRecommendRate() : null,
                    resPointCI != null && resPointCI.getUserIntegrals() != null ? resPointCI.getUserIntegrals().get(0).getRecommendRate() : null,
                    res.getPartnerCode(), res.getUserId(), res.getPartnerName(), carOwner,
                    res.getCarInfo().getLicenseNo(), new Date(), sharedType, "land", resCoupon != null ? resCoupon.getRecommendCouponList() : null,
                    accountInfo, tickets, (sumPremiumBI == null ? 0.0 : sumPremiumBI) + (sumPremiumCI == null ? 0.0 : sumPremiumCI),
                    res.getCityCode(), "car", managerProportionBI, managerProportionCI);
        }
        // 第二级上级账户
        if (listUser != null && listUser.size() > 1) {
            logger.info("账户二级分享计算金豆以及积分" + listUser.get(1) + "，订单号：" + orderno);
            // The same order placer's extension is looked up again, so this choice follows the
            // same flag as the first level.
            AccountExtInfo extInfo = accountWebMgr.findAccountExt(accountInfo.getAccount());
            String sharedType;
            if (extInfo != null) {
                if ("1".equals(extInfo.getVipFlag()) || "2".equals(extInfo.getVipFlag())) {
                    sharedType = "vipTwo";
                } else {
                    sharedType = "sharedTwo";
                }
            } else {
                sharedType = "sharedTwo";
            }
            // The second upline uses the recommend-upper rates, the recommend-upper points rate
            // and the recommend-upper coupon list.
            calculationPayment(listUser.get(1), sumPremiumBI == null ? 0.0 : sumPremiumBI,
                    sumPremiumCI == null ? 0.0 : sumPremiumCI, orderno, recommendUpperRateBI, recommendUpperRateCI,
                    resPointBI != null && resPointBI.getUserIntegrals() != null ? resPointBI.getUserIntegrals().get(0).getRecommendUpperRate() : null,
                    resPointCI != null && resPointCI.getUserIntegrals() != null ? resPointCI.getUserIntegrals().get(0).getRecommendUpperRate() : null,
                    res.getPartnerCode(), res.getUserId(), res.getPartnerName(), carOwner,
                    res.getCarInfo().getLicenseNo(), new Date(), sharedType, "land", resCoupon != null ? resCoupon.getRecommendUpperCouponList() : null, accountInfo,
                    tickets, (sumPremiumBI == null ? 0.0 : sumPremiumBI) + (sumPremiumCI == null ? 0.0 : sumPremiumCI),
                    res.getCityCode(), "car", managerProportionBI, managerProportionCI);
        }
    }

}
