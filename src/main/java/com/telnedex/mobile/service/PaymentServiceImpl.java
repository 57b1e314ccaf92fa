/*
 * Computes the gold beans (金豆), points and coupons owed when an insurance order lands, and runs
 * timers that settle VIP channels and reconcile wallets and teams. updatePayment and
 * accidentPayment fetch the order, ask the rule service for rates through the regulation methods,
 * and call calculationPayment for the ordering account and up to two uplines. VIP settlement
 * writes per-day amount records, which sumVipAmount later turns into wallet draws. Reconciliation
 * rebuilds totals from an order view read over JDBC by getSumViewData and records each mismatch,
 * which modifyData can later apply. URLs, trigger links and risk codes come from two properties
 * files loaded once.
 */
package com.telnedex.mobile.service;

import com.telnedex.account.api.AccountExtInfo;
import com.telnedex.account.api.AccountInfo;
import com.telnedex.account.api.AccountLevel;
import com.telnedex.account.api.AccountMgrApi;
import com.telnedex.account.api.AccountWebMgr;
import com.telnedex.account.api.ChannelSetInfo;
import com.telnedex.account.api.Gender;
import com.telnedex.common.ApiException;
import com.telnedex.common.DateFormat;
import com.telnedex.common.OpenID;
import com.telnedex.common.Util;
import com.telnedex.group.api.GroupInfo;
import com.telnedex.group.api.GroupMemberInfo;
import com.telnedex.group.api.GroupMgrApi;
import com.telnedex.group.api.PerformanceStaInfo;
import com.telnedex.mdr.api.MdrApi;
import com.telnedex.mdr.api.model.LogRecordInfo;
import com.telnedex.message.api.MessageMgrApi;
import com.telnedex.mobile.basic.BasicMgr;
import com.telnedex.mobile.basic.SinoSoftMgr;
import com.telnedex.mobile.basic.request.ReqAccidentItem;
import com.telnedex.mobile.basic.request.ReqBrokerageRegulation;
import com.telnedex.mobile.basic.request.ReqCouponRegulation;
import com.telnedex.mobile.basic.request.ReqGetVatFlag;
import com.telnedex.mobile.basic.request.ReqIntegralRegulation;
import com.telnedex.mobile.basic.request.ReqOrderItem;
import com.telnedex.mobile.basic.request.ReqQueryPersonInfo;
import com.telnedex.mobile.basic.request.ReqVipAddPayment;
import com.telnedex.mobile.basic.response.Coupon;
import com.telnedex.mobile.basic.response.Insured;
import com.telnedex.mobile.basic.response.ItemInfo;
import com.telnedex.mobile.basic.response.KindList;
import com.telnedex.mobile.basic.response.ResAccidentItem;
import com.telnedex.mobile.basic.response.ResBrokerageRegulation;
import com.telnedex.mobile.basic.response.ResCouponRegulation;
import com.telnedex.mobile.basic.response.ResGetVatFlag;
import com.telnedex.mobile.basic.response.ResIntegralRegulation;
import com.telnedex.mobile.basic.response.ResOrderItem;
import com.telnedex.mobile.basic.response.ResQueryPersonInfo;
import com.telnedex.mobile.basic.response.ResVipAddPayment;
import com.telnedex.mobile.basic.response.VipAddPayment;
import com.telnedex.mobile.wallet.WalletMgr;
import com.telnedex.payment.api.PaymentMgrApi;
import com.telnedex.wallet.api.CreditInfo;
import com.telnedex.wallet.api.DepoistInfo;
import com.telnedex.wallet.api.DepoistbydayInfo;
import com.telnedex.wallet.api.OrderReportInfo;
import com.telnedex.wallet.api.ReconciliationInfo;
import com.telnedex.wallet.api.WalletInfo;
import com.telnedex.wallet.api.WalletMgrApi;
import com.telnedex.wallet.api.WalletWebMgr;
import com.telnedex.wallet.api.WithdrawInfo;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service //表明是一个Service的实现类
public class PaymentServiceImpl implements PaymentService {
    /**
     * Loaded once per class from setting.properties; it supplies the endpoint URLs copied into the
     * instance fields below and the SMS phone number and text that compensateAmount reads on every
     * run.
     */
    private static Properties setting = new Util().getProperties("setting.properties");
    protected final static Logger logger = LoggerFactory.getLogger(PaymentServiceImpl.class);
    /**
     * Loaded once per class from parameter.properties; it holds the trigger links and risk codes
     * below, the reward thresholds and amounts read by rewardAccAmount, and the per-level credit
     * thresholds that getCredit reads by the level's string form.
     */
    private static Properties parameter = new Util().getProperties("parameter.properties");

    @Autowired
    private AccountMgrApi accountMgrApi;
    @Autowired
    private AccountWebMgr accountWebMgr;
    @Autowired
    private BasicMgr basicMgr;
    @Autowired
    private GroupMgrApi groupMgrApi;
    /**
     * Receives the log record that each rule lookup fills in after the call returns.
     */
    @Autowired
    private MdrApi mdrApi;
    @Autowired
    private MessageMgrApi messageMgrApi;
    @Autowired
    private PaymentMgrApi paymentMgrApi;
    /**
     * Every order lookup, VAT-flag lookup, person query and rule request in this class goes
     * through this client, paired with either the business URL or the rule URL.
     */
    @Autowired
    private SinoSoftMgr sinoSoftMgr;
    /**
     * Used only by expiredTicket; every other wallet read and write in this class goes through
     * walletMgrApi.
     */
    @Autowired
    private WalletMgr walletMgr;
    @Autowired
    private WalletMgrApi walletMgrApi;
    @Autowired
    private WalletWebMgr walletWebMgr;

    /**
     * Endpoint for order, VAT-flag and person lookups; a missing key leaves it null and those
     * calls receive a null URL.
     */
    private String businessUrl = setting.getProperty("businessURL");
    /**
     * Endpoint for every rule lookup: commission, points, coupons and the VIP tier tables.
     */
    private String ruleUrl = setting.getProperty("ruleURL");
    //意外险订单查询请求路径
    private String accidentUrl = setting.getProperty("AccidentURL");
    //电子钱包交易相关
    String expenseType = parameter.getProperty("expenseType");
    /**
     * Trigger link sent with the order-time commission, points and coupon rule requests;
     * triggerLinks, the next field, is used only for the registration and recommendation coupon
     * requests.
     */
    String triggerLink = parameter.getProperty("triggerLink");
    String triggerLinks = parameter.getProperty("triggerLinks");
    /**
     * riskCodeBI and riskCodeCI select per-part rules for the commercial and compulsory premiums;
     * riskCode selects the combined tier table used when a VIP channel totals both parts together.
     */
    String riskCodeBI = parameter.getProperty("riskCodeBI");
    String riskCodeCI = parameter.getProperty("riskCodeCI");
    String riskCode = parameter.getProperty("riskCode");

    /**
     * Settles a landed car order in a fixed order: premiums are chosen, commission and points
     * rules fetched per part, coupon rules fetched once, rates picked, the order report updated,
     * and then the ordering account, first upline and second upline are credited in turn.
     * Commission and points lookup failures propagate and stop settlement before anything is
     * credited; coupon failures are only printed.
     */
    @Override
    public void updatePayment(String orderno, Integer tickets) throws Exception {
        ReqOrderItem req = new ReqOrderItem();
        req.setOrderNo(orderno);
        // The order is fetched with no log record; the response and its car info must be non-null,
        // since both are dereferenced without checks.
        ResOrderItem res = sinoSoftMgr.reqOrderItem(req, businessUrl, null);
        ResBrokerageRegulation resPaymentBI = null;
        ResBrokerageRegulation resPaymentCI = null;
        // The purchase price is sent unchanged to both the commission and the points rule
        // requests.
        Double prices = res.getCarInfo().getPurchasePrice();
        // An empty insurance flag from the order is replaced by 'O' before it is sent to the rule
        // service.
        String insuranceFlag = "O";
        if (!Util.isEmpty(res.getInsuranceFlag())) {
            insuranceFlag = res.getInsuranceFlag();
        }
        Double sumPremiumBI = 0.0;//保费信息
        Double sumPremiumCI = 0.0;
        // A positive pure premium replaces the gross one only when the tax flag is '1'; e.g. flag
        // '1', pure 2830.19, gross 3000 gives 2830.19, while flag '1' with pure 0 keeps 3000. The
        // CI part below follows the same rule, and every later amount uses the chosen values.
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
        // getInsureFalg runs twice on the same input; element 0 is the insure flag letter and
        // element 1 the amount string of the B kind, null for the 'W' and 'O' cases.
        String insureFlag = getInsureFalg(sumPremiumBI, sumPremiumCI, res.getKindList()).get(0);
        String amount = getInsureFalg(sumPremiumBI, sumPremiumCI, res.getKindList()).get(1);
        logger.info("落地后获取佣金规则前取得险别标志和三责险保额：" + insureFlag + "，" + amount);

        // 须获取后台设定的联动条件，决定参数组合获取佣金联动规则
        try {
            // A part with a null or non-positive premium gets no commission rule, so its response
            // stays null and its rates stay 0.0 further down.
            if (sumPremiumBI != null && sumPremiumBI > 0) {
                // totalPremium is sent as null and the chosen part premium as thisPremium; the
                // remaining arguments come straight from the order.
                resPaymentBI = regulationCommission(res.getUserId(), expenseType, triggerLink, riskCodeBI, res.getPartnerCode(), res.getCityCode(), null,
                        sumPremiumBI, prices, insuranceFlag, res.getNewVehicleClass(), res.getRegistTimes(), amount, insureFlag, res.getVehicleClaimType(), res.getSysInsuranceFlag(), res.getCarInfo().getUseNatureCode());
            }
            if (sumPremiumCI != null && sumPremiumCI > 0) {
                resPaymentCI = regulationCommission(res.getUserId(), expenseType, triggerLink, riskCodeCI, res.getPartnerCode(), res.getCityCode(), null,
                        sumPremiumCI, prices, insuranceFlag, res.getNewVehicleClass(), res.getRegistTimes(), amount, insureFlag, res.getVehicleClaimType(), res.getSysInsuranceFlag(), res.getCarInfo().getUseNatureCode());
            }
        } catch (Exception e) {
            // The message is logged and the exception rethrown, so nothing is credited for this
            // order.
            logger.info(e.getMessage());
            throw e;
        }

        // A part without premium keeps a null points response, and calculationPayment then
        // receives a null point rate for that part and adds no points for it.
        ResIntegralRegulation resPointBI = null;
        ResIntegralRegulation resPointCI = null;
        try {
            // Points rules use the same positive-premium test; a failure here also aborts the
            // whole settlement before any crediting.
            if (sumPremiumBI != null && sumPremiumBI > 0) {
                resPointBI = regulationPoints(triggerLink, riskCodeBI, res.getPartnerCode(), res.getCityCode(), sumPremiumBI, prices, insuranceFlag);
            }
            if (sumPremiumCI != null && sumPremiumCI > 0) {
                resPointCI = regulationPoints(triggerLink, riskCodeCI, res.getPartnerCode(), res.getCityCode(), sumPremiumCI, prices, insuranceFlag);
            }
        } catch (Exception e) {
            throw e;
        }

        // 根据联动条件，决定参数组合获取优惠券
        ResCouponRegulation resCoupon = null;
        AccountInfo accountInfo = accountMgrApi.getUserBasicInfo(res.getUserId());
        try {
            String firstFlag;
            // Only a Boolean TRUE counts as a first order; a null first_single gives '0'.
            if (accountInfo.getFirst_single() != null && accountInfo.getFirst_single()) {
                firstFlag = "1";
            } else {
                firstFlag = "0";
            }
            // Coupon rules are requested once with the BI risk code and the sum of both parts as
            // text, e.g. 3000.0 and 950.0 are sent as "3950.0"; the response carries separate
            // lists for the orderer, the first upline and the second upline.
            resCoupon = regulationTicket(res.getUserId(), triggerLink, riskCodeBI, res.getPartnerCode(), res.getCityCode(),
                    String.valueOf((sumPremiumBI == null ? 0.0 : sumPremiumBI) + (sumPremiumCI == null ? 0.0 : sumPremiumCI)), firstFlag);
        } catch (Exception e) {
            // Coupon failure is only printed: resCoupon stays null and every calculationPayment
            // call below gets a null coupon list, while coins and points are still credited.
            e.printStackTrace();
        }

        // 车主取被保险人标志为 0010000 的最后一条记录
        String carOwner = null;
        // A null insured list throws here and aborts settlement; when no insured carries the flag,
        // carOwner stays null and is stored that way with the draws.
        List<Insured> insuredList = res.getInsuredList();
        for (Insured insured : insuredList) {
            if ("0010000".equals(insured.getInsuredFlag())) {
                carOwner = insured.getInsuredName();
            }
        }

        // Rates are percentages of the part premium and stay 0.0 unless a branch below fills them;
        // peopleRate has no source in the order-fee branch, so it stays 0.0 there.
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
            // For the partner code tested above, rates come from the order's third-party fee
            // strings and the rule responses computed earlier are ignored; an empty string reads
            // as 0 and a non-numeric one throws NumberFormatException out of settlement.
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
            // Other partners take their rates from the commission rule responses; a null response
            // or a null field leaves the rate at 0.0, so a BI-only order keeps every CI rate at
            // 0.0.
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

        // Six-decimal pattern used to round the count proportions, which are then parsed back into
        // Double.
        DecimalFormat df = new DecimalFormat("0.000000");
        // The order report row is updated only when it already exists; no row is created here.
        OrderReportInfo orderReportInfo = walletMgrApi.findOrderReport(orderno);
        if (orderReportInfo != null) {
            orderReportInfo.setPolicyNoBI(res.getPolicyNoBI());
            orderReportInfo.setPolicyNOCI(res.getPolicyNOCI());
            // Owner rates go into the Ordeer proportion fields, channel rates into the Vip fields
            // and people rates into the Upp fields.
            orderReportInfo.setOrdeer_ProportionBI(ownerRateBI);
            orderReportInfo.setOrdeer_ProportionCI(ownerRateCI);
            orderReportInfo.setVip_ProportionBI(channelRateBI);
            orderReportInfo.setVip_ProportionCI(channelRateCI);
            orderReportInfo.setUpp_ProportionBI(peopleRateBI);
            orderReportInfo.setUpp_ProportionCI(peopleRateCI);
            // Count proportion = ownerRate / 100 / 0.9 + 0.01, rounded to six places; e.g. an
            // ownerRateBI of 9 gives 0.09 / 0.9 = 0.1, plus 0.01 = 0.110000.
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
        // Before this point calculationPayment has credited the ordering account with its own
        // rates, the user coupon list, tickets and the manager proportions. listUpAccount with 2
        // supplies the uplines: the first entry is paid as first level and the second entry as
        // second level, each with its own rates, point rates and coupon list.
        logger.info("账号：" + accountInfo.getAccount() + "上级用户个数：" + listUser.size());
        if (listUser != null && listUser.size() > 0) {
            logger.info("账户一级分享计算金豆以及积分" + listUser.get(0) + "，订单号：" + orderno);
            // The share type follows the ordering account's extension, not the upline's: VIP flag
            // '1' or '2' gives vipOne, any other flag or a missing extension gives sharedOne.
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
            // The first upline is paid with the recommend rates and recommend point rates,
            // shared_account set to the orderer, and the manager proportions passed on unchanged.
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
            // Same extension lookup as the first level, producing vipTwo or sharedTwo for the
            // second upline.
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
            // The second upline uses the recommend-upper rates, the recommend-upper point rates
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

	/**
	 * 计算金豆，积分。根据金豆比例，积分比例算出相应积分，金豆
	 */
	private void calculationPayment(String account, Double premium, Double premiumCI, String orderno, Double ratePercent,
			Double ratePercentCI, Double rateScore,Double rateScoreCI, String partnerCode, String shared_account, String partnerName, String carOwner,
			String licenseNo, Date prdDate, String drawType, String pointType, List<Coupon> listCoupon, AccountInfo acc,Integer tickInteger,
			Double sumPremium,String cityCode,String accidenType,Double channelRate,Double channelRateCI) throws Exception {
		// Shared crediting step for both order paths: coins are premium * rate / 100 per part
		// converted to fen, points the same product truncated to an int without conversion, and
		// coupons are saved one row each. A non-null rate needs its matching premium to be
		// non-null, because the product unboxes both values.
		logger.info("账号："+account+"的佣金接口,商业保费："+premium+",交强保费"+premiumCI+",订单号："+orderno+"，商业比例："+ratePercent+"，交强比例"+ratePercentCI+",商业大V占比："+channelRate+",交强大V占比："+channelRateCI);
		
		// Running totals; each stays 0 when both rates of its kind are null, and then nothing of
		// that kind is written.
		Integer int_Payment = 0;
		Integer int_Point = 0;

		// 计算金豆
		if (ratePercent != null || ratePercentCI != null) {// 如果比例不为空
			if (ratePercent != null) {
				// Each part is converted and truncated on its own before adding; e.g. 3000 at rate
				// 10 gives 300 yuan, 30000 fen, and CI 950 at rate 4 gives 3800 fen, 33800 fen in
				// total.
				int_Payment = int_Payment + Util.currencyYuanToFen(premium * ratePercent / 100).intValue();
			}
			if (ratePercentCI != null) {
				int_Payment = int_Payment + Util.currencyYuanToFen(premiumCI * ratePercentCI / 100).intValue();
			}
			
			// The VIP code and app ID are looked up only when a coin rate exists and are stored
			// with the draw; both stay null when the records are missing.
			String vipCode = null;
			AccountExtInfo extInfo = accountWebMgr.findAccountExt(account);
			if (extInfo != null) {
				vipCode = extInfo.getVip_code();
			}
			//查询APPID区分公众号
			String appID = null;
			// This lookup is for the credited account; acc, the argument, is the ordering account
			// and is used only for the names shown in share messages.
			AccountInfo accInfo = accountMgrApi.findByAccount(account);
			if (accInfo != null) {
				appID = accInfo.getAppID();
			}
			logger.info("最终入库金豆："+int_Payment);
			// A zero total writes no draw and sends no message, e.g. a premium of 0.0 at any rate.
			if (int_Payment != null && int_Payment > 0) {
				// The draw stores both part premiums and their sum in fen, the two rates, and the
				// two manager or channel proportions exactly as the caller passed them.
				walletMgrApi.saveWalletDraw(account, int_Payment, drawType, "0", orderno, partnerCode,
						null, shared_account, partnerName, carOwner, licenseNo, prdDate,
						Util.currencyYuanToFen(premium),Util.currencyYuanToFen(premiumCI),Util.currencyYuanToFen(sumPremium) ,ratePercent,ratePercentCI,vipCode,cityCode,accidenType,appID,channelRate,channelRateCI);
				// Only the credited account receives the push message.
				String[] accounts = { account };
				try {
					// The push app name is derived from the app ID; any other or null app ID keeps
					// the default name.
					String appname = "insbuy-dbb";
					if("baobei".equals(appID)){
						appname="insbuy";
					}else if("taihuibao".equals(appID)){
						appname = "insbuy-thb";
					}
					//给自己发推送消息
					if(drawType.equals("owner")){
						// The owner message adds tickets (null counted as 0) to int_Payment before
						// conversion, so the amount shown can exceed the amount stored in the
						// draw.
						messageMgrApi.sendMessage(appname, accounts, "佣金变动", "【成单金豆】恭喜您又赚到"
								+ Util.currencyFenToYuan(int_Payment + (tickInteger == null?0:tickInteger)) + "金豆啦！", 
								"好消息：付出总有回报，"
										+ Util.currencyFenToYuan(int_Payment + (tickInteger == null?0:tickInteger)) + "金豆已经到账，您可在“我的钱包”里查看详情并提现噢！", 0);
					}else if(drawType.equals("sharedOne") || drawType.equals("vipOne")){
						// First-level share messages name the ordering account by nickname,
						// falling back to its cellphone when the nickname is empty.
						String nickName = "";
						if(!Util.isEmpty(acc.getNickname())){
							nickName = acc.getNickname();
						}else{
							nickName = acc.getCellphone();
						}
						messageMgrApi.sendMessage(appname, accounts, "佣金变动", "【分享金豆】恭喜您又赚到"
								+ Util.currencyFenToYuan(int_Payment) + "金豆啦！", 
								"好消息：您的小伙伴" + nickName + "成功投保，为您又赚了"
										+ Util.currencyFenToYuan(int_Payment) + "金豆，快去犒赏一下您的小伙伴们吧！", 0);
					}else if(drawType.equals("sharedTwo") || drawType.equals("vipTwo")){
						// Second-level share messages name the orderer's parent, fetched through
						// acc.getParent(); a failing lookup lands in the catch below and only the
						// message is lost.
						AccountInfo accountInfo = accountMgrApi.getUserBasicInfo(acc.getParent());
						String nickNames = "";
						if(!Util.isEmpty(accountInfo.getNickname())){
							nickNames = accountInfo.getNickname();
						}else{
							nickNames = accountInfo.getCellphone();
						}
						messageMgrApi.sendMessage(appname, accounts, "佣金变动", "【分享金豆】恭喜您又赚到"
								+ Util.currencyFenToYuan(int_Payment) + "金豆啦！", 
								"好消息：您的小伙伴【" + nickNames + "】的小伙伴成功投保，为您又赚了"
										+ Util.currencyFenToYuan(int_Payment) + "金豆，快去犒赏一下您的小伙伴们吧！", 0);
					}
				} catch (Exception e) {
					// Message failures are logged and printed only; the draw saved above is kept.
					logger.info(e.getMessage());
					e.printStackTrace();
				}
			
			}
		}
		//计算积分
		if(rateScore != null || rateScoreCI != null){
			if(rateScore != null){
				// Points are truncated toward zero per part, e.g. 3000 * 1.5 / 100 = 45 and 950 *
				// 0.5 / 100 = 4.75 gives 4, so 49 points in total.
				int_Point = int_Point + (int)(premium * rateScore / 100);
			}
			if(rateScoreCI != null){
				int_Point = int_Point + (int)(premiumCI * rateScoreCI / 100);
			}
			if (int_Point != null && int_Point > 0) {
				// Points are saved only when positive, with pointType as the credit type and
				// accidenType passed through unchanged.
				walletMgrApi.saveWalletCredit(account, int_Point, pointType, "0", orderno, null,accidenType);
			}
		}
		// Coupons are saved whether or not any coin or point was earned.
		if (listCoupon != null) {
			// 优惠券入库
			for (Coupon coupon : listCoupon) {
				// 入库
				if (Util.isEmpty(coupon.getCouponValue()) || Integer.parseInt(coupon.getCouponValue()) <= 0) {
					// Empty or non-positive coupon values are skipped; a non-numeric value throws
					// NumberFormatException and stops the remaining coupons and the caller.
					continue;
				}
				// Each coupon gets a new 32-character hex id (a UUID without dashes) and expires
				// the given number of calendar days from now, 30 when the rule gives none.
				walletMgrApi.saveTicket(account, UUID.randomUUID().toString().replaceAll("-", ""),
						Integer.parseInt(coupon.getCouponValue()), coupon.getCouponName(), coupon.getPartnerCode(),
						null, coupon.getCouponType(), new Date(),
						getWorkDay(new Date(),
								coupon.getEffectDayNum() == null ? 30 : coupon.getEffectDayNum().intValue()),
						orderno, null);
			}
		}
	}

	//获取某一天之后的日期
	public static Date getWorkDay(Date startDate, int workDay) {
		// Adds workDay calendar days, weekends included; e.g. day 28 of a 31-day month plus 30
		// gives day 27 of the next month, and a negative value moves backwards. The computed date
		// is also printed to standard output.
		Calendar c1 =Calendar.getInstance();
		c1.setTime(startDate);
		c1.add(Calendar.DATE, workDay);
		System.out.println("截止日期" +DateFormat.convent_yyyyMMdd(c1.getTime()));
		return c1.getTime();
	}

	/**
	 * Grants registration coupons to account; any failure, including a null rule response from
	 * regulationTicket, is only printed, so registration never fails because of coupons.
	 */
	@Override
	public void updateTicketByRegister(String account) throws Exception {
		try {
			AccountExtInfo extInfo = accountWebMgr.findAccountExt(account);
			// The partner code defaults to the first literal and switches to the second only when
			// the extension exists, is marked special partner and carries the second name.
			String partnerCode="CAIC";
			if(extInfo!=null && extInfo.getSpecial_partner() && "CPIC".equals(extInfo.getSpecial_partner_name())){
				partnerCode = "CPIC";
			}
			// Registration coupons use triggerLinks, no area, no premium and first flag '0'; only
			// the user coupon list of the response is used.
			ResCouponRegulation res = regulationTicket(account, triggerLinks, riskCodeBI, partnerCode, null, null, "0");
			List<Coupon> coupons = res.getUserCouponList();
			Integer ticket;
			for (Coupon user : coupons) {
				// Same skip rule as calculationPayment: empty or non-positive values are ignored,
				// non-numeric ones throw into the catch and end the loop.
				if (Util.isEmpty(user.getCouponValue()) || Integer.parseInt(user.getCouponValue()) <= 0) {
					continue;
				}
				ticket = Integer.parseInt(user.getCouponValue());
				// No order number is attached, and expiry defaults to 30 days when the rule gives
				// none.
				walletMgrApi.saveTicket(account, UUID.randomUUID().toString().replaceAll("-", ""), ticket,
						user.getCouponName(), user.getPartnerCode(), null, user.getCouponType(), new Date(),
						getWorkDay(new Date(), user.getEffectDayNum() == null ? 30 : user.getEffectDayNum()), null,
						null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Grants recommendation coupons: parent receives the recommend list and, when parent has its
	 * own parent, that account receives the recommend-upper list. The basic-info lookup is outside
	 * the try and can throw to the caller; later failures are only printed.
	 */
	@Override
	public void updateTicketByRecommand(String parent) throws Exception {
		AccountInfo parentUpper = accountMgrApi.getUserBasicInfo(parent);
		try {
			// Recommendation coupons use triggerLinks, no partner, area or premium, and first flag
			// '0'; a null response throws into the catch and no coupon is saved.
			ResCouponRegulation res = regulationTicket(parent, triggerLinks, riskCodeBI, null, null, null, "0");
			List<Coupon> reCoupons = res.getRecommendCouponList();
			Integer ticket;
			for (Coupon reCoupon : reCoupons) {
				if (Util.isEmpty(reCoupon.getCouponValue()) || Integer.parseInt(reCoupon.getCouponValue()) <= 0) {
					continue;
				}
				ticket = Integer.parseInt(reCoupon.getCouponValue());
				walletMgrApi.saveTicket(parent, UUID.randomUUID().toString().replaceAll("-", ""), ticket,
						reCoupon.getCouponName(), reCoupon.getPartnerCode(), null, reCoupon.getCouponType(),
						new Date(),
						getWorkDay(new Date(),
								reCoupon.getEffectDayNum() == null ? 30 : reCoupon.getEffectDayNum().intValue()),
						null, null);
			}
			// Upper-level coupons go to parentUpper.getParent(); a null parent skips them.
			if (parentUpper.getParent() != null) {
				List<Coupon> coupons = res.getRecommendUpperCouponList();
				Integer ticketUpper;
				for (Coupon coupon : coupons) {
					if (Util.isEmpty(coupon.getCouponValue()) || Integer.parseInt(coupon.getCouponValue()) <= 0) {
						continue;
					}
					ticketUpper = Integer.parseInt(coupon.getCouponValue());
					walletMgrApi.saveTicket(parentUpper.getParent(),
							UUID.randomUUID().toString().replaceAll("-", ""), ticketUpper, coupon.getCouponName(),
							coupon.getPartnerCode(), null, coupon.getCouponType(), new Date(),
							getWorkDay(new Date(), coupon.getEffectDayNum() == null ? 30 : coupon.getEffectDayNum()), null,
							null);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds a commission rule request from the account's VIP data and the order attributes, calls
	 * the rule service, then saves a log record tagged with the account, partner and area.
	 * Nullable attributes are sent as null; only riskCode and prices are left unset when empty or
	 * null.
	 */
	private ResBrokerageRegulation regulationCommission(String account, String expenseType, String triggerLink,
			String riskCode, String partnerCode, String areaCode, Double totalPremium, Double thisPremium, Double prices,String insuranceFlag,
			String riskCarModel,Integer registTimes,String thirdPartyLiabilityAmount,String insureFlag,String vehicleClaimType,String sysInsuranceFlag,
			String useNatureCode) throws Exception{
		// 佣金规则接口
		AccountExtInfo extInfo = accountWebMgr.findAccountExt(account);
		
		AccountInfo accInfo = accountMgrApi.findByAccount(account);
		String appId = null;
		if(accInfo != null){
			appId = accInfo.getAppID();
		}
		ReqBrokerageRegulation regulation = new ReqBrokerageRegulation();
		// VIP code rule: no extension or an empty code sends 'F'; otherwise the first listed app
		// ID sends a fixed code, and any other app ID sends the stored code.
		if (extInfo == null || Util.isEmpty(extInfo.getVip_code())) {
            regulation.setVipCode("F");
        }else{
        	if("WX_DBB_WDDP".equals(appId)){
        		regulation.setVipCode("WDBASE2016");
        	}else{
        		regulation.setVipCode(extInfo.getVip_code());
        	}
        }
		regulation.setExpenseType(expenseType);
		regulation.setTriggerLink(triggerLink);
		if (!Util.isEmpty(riskCode)) {
			regulation.setRiskCode(riskCode);
		}
		if(prices!=null){
			regulation.setPurchasePrice(prices);
		}
		regulation.setPartnerCode(partnerCode);
		regulation.setAreaCode(areaCode);
		regulation.setTotalPremium(totalPremium);
		regulation.setThisPremium(thisPremium);
		regulation.setInsuranceFlag(insuranceFlag);
	    regulation.setRiskCarModel(riskCarModel);
	    regulation.setRegistTimes(registTimes);
	    regulation.setThirdPartyLiabilityAmount(thirdPartyLiabilityAmount);
	    regulation.setInsureFlag(insureFlag);
	    regulation.setVehicleClaimType(vehicleClaimType);
	    regulation.setSysInsuranceFlag(sysInsuranceFlag);
	    //车辆使用性质
	    regulation.setUseNatureCode(useNatureCode);
	    
	    // Only these two app IDs set an app ID on the request; every other account leaves it
	    // unset.
	    if("WX_DBB_WDDP".equals(appId)){
	    	regulation.setAppID("doubaobaWD");
	    }else if("WX_BB_WDDP".equals(appId)){
	    	regulation.setAppID("baobeiWD");
	    }
		// 记录日志
		LogRecordInfo logRecordInfo = new LogRecordInfo();
        // The log number is a dashless random UUID; the log fields are filled after the call and
        // saved only when the call returns, so a thrown rule error skips this save.
        logRecordInfo.setLogNo(UUID.randomUUID().toString().replaceAll("-", ""));
     // 调用佣金规则接口
     	ResBrokerageRegulation res = sinoSoftMgr.reqBrokerageRegulation(regulation,ruleUrl,logRecordInfo);
     	logRecordInfo.setLogType("佣金规则接口");
		logRecordInfo.setAccountNo(account);
		logRecordInfo.setPartner(regulation.getPartnerCode());
		logRecordInfo.setArea(regulation.getAreaCode());
		logRecordInfo.setReqLogName("ReqBrokerageRegulation");
     	logRecordInfo.setResLogName("ResBrokerageRegulation");
     	mdrApi.saveLogRecordInfo(logRecordInfo);
     	return res;
	}

	/**
	 * Points rule request with the same call-then-log pattern as regulationCommission, but without
	 * any account data, so its log record carries no account number.
	 */
	private ResIntegralRegulation regulationPoints(String triggerLink, String riskCode, String partnerCode, String areaCode,
			Double thisPremium,Double prices,String insuranceFlag) throws Exception {
		// 积分规则接口
		ReqIntegralRegulation regulation = new ReqIntegralRegulation();
		regulation.setTriggerLink(triggerLink);
		regulation.setThisPremium(thisPremium);
		regulation.setPartnerCode(partnerCode);
		if (!Util.isEmpty(riskCode)) {
			regulation.setRiskCode(riskCode);
		}
		//零售价
		if(prices!=null){
			regulation.setPurchasePrice(prices);
		}
		regulation.setAreaCode(areaCode);
		regulation.setInsuranceFlag(insuranceFlag);
		LogRecordInfo logRecordInfo = new LogRecordInfo();
		logRecordInfo.setLogNo(UUID.randomUUID().toString().replaceAll("-", ""));
		// 调用积分规则接口
		ResIntegralRegulation res = sinoSoftMgr.reqIntegralRegulation(regulation, ruleUrl, logRecordInfo);
		logRecordInfo.setPartner(regulation.getPartnerCode());
		logRecordInfo.setArea(regulation.getAreaCode());
		logRecordInfo.setLogType("积分规则接口");
		logRecordInfo.setReqLogName("ReqIntegralRegulation");
		logRecordInfo.setResLogName("ResIntegralRegulation");
		mdrApi.saveLogRecordInfo(logRecordInfo);
		return res;
	}

	/**
	 * 获取保券规则
	 */
	private ResCouponRegulation regulationTicket(String account, String triggerLink,String riskCode,String partnerCode,String areaCode,String thisPremium,String first_single) throws Exception{
		// Returns null when anything fails, including a missing account, a missing group or a null
		// create date; callers must test the result for null.
		ResCouponRegulation res = null;
		try {
			ReqCouponRegulation regulation = new ReqCouponRegulation();
			regulation.setAreaCode(areaCode);
			regulation.setPartnerCode(partnerCode);
			regulation.setRiskCode(riskCode);
			regulation.setThisPremium(thisPremium);
			regulation.setTriggerLink(triggerLink);
			AccountInfo accountInfo = accountMgrApi.getUserBasicInfo(account);
			// The group record supplies yearly quantity and premium totals; both must be non-null,
			// since toString is called on them.
			GroupInfo groupInfo = groupMgrApi.getGroupInfo(null, account, null);
			regulation.setFirstFlag(first_single);
            Calendar cal = Calendar.getInstance();
			// Registration age in whole days: (now - create time) / 86400000 ms, truncated; e.g.
			// an account created 36 hours ago gives 1.
			cal.setTime(DateFormat.convent_yyyyMMddHHmmss(accountInfo.getCreate_date()));
			long time1 = cal.getTimeInMillis();            
			cal.setTime(new Date());
			long time2 = cal.getTimeInMillis();         
			long between_days = (time2-time1)/(1000*3600*24);
			regulation.setRegistDays(String.valueOf(between_days));
			// The user level is sent as the enum constant's name.
			regulation.setUserLevel(accountInfo.getLevel().name());
			regulation.setTotalQuantity(groupInfo.getInsurance_amt_per_year().toString());
			regulation.setTotalPremium(groupInfo.getInsurance_fee_per_year().toString());
			LogRecordInfo logRecordInfo = new LogRecordInfo();
	    	logRecordInfo.setLogNo(UUID.randomUUID().toString().replaceAll("-", ""));
			res = sinoSoftMgr.reqCouponRegulation(regulation, ruleUrl,logRecordInfo);			
        	logRecordInfo.setLogType("保券获取规则接口");
        	logRecordInfo.setPartner(regulation.getPartnerCode());
        	logRecordInfo.setArea(regulation.getAreaCode());
        	logRecordInfo.setReqLogName("ReqCouponRegulation");
        	logRecordInfo.setResLogName("ResCouponRegulation");
			mdrApi.saveLogRecordInfo(logRecordInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// The result is still null here when the try failed at any step.
		return res;
	}

	/**
	 * 定时器-保券过期处理
	 * @throws ApiException
	 */
	@Override
	public void expiredTicket() throws ApiException {
		// Walks every account from listAccount(null, null) and delegates expiry to walletMgr one
		// account at a time; an exception for one account propagates and stops the rest.
		logger.info("###########进入处理过期保券定时器###############");
		// 每个账户的保券总额，与打开钱包时同样统计
		for (AccountInfo acc : accountMgrApi.listAccount(null, null)) {
			walletMgr.expiredTicket(acc.getAccount());
		}
    }

	/**
	 * 定时器查询更新人员信息
	 * @throws ApiException
	 */
	@Override
	public void queryPersonInfo() throws ApiException{
		// Syncs salesperson records from the business service: each item with a user code updates
		// the account found by login code or creates a new one, gets an extension marked as
		// special partner, and optionally a bound bank account. Any exception ends the whole run
		// and is only printed.
		logger.info("启动人员信息查询定时器同步保呗业务员！");
		Calendar cal = Calendar.getInstance();
		// The query runs from a fixed start literal up to today's date string, so each run asks
		// for the full range again.
		String endDate = DateFormat.convent_yyyyMMdd(new Date());
		cal.add(Calendar.DATE, -1);
		DateFormat.convent_yyyyMMdd(cal.getTime());
		try {
			String startDate="2015-01-01";
			ReqQueryPersonInfo req = new ReqQueryPersonInfo();
			req.setSystemCode("113");
			req.setRequestType("C1");
			req.setPersonType("09");
			req.setUpdateStartDay(startDate);
			req.setUpdateEndDay(endDate);
			ResQueryPersonInfo res = sinoSoftMgr.reqQueryPersonInfo(req, businessUrl, null);
			// A null response or an empty item list only logs; a response with a null list throws
			// into the catch.
			if(res!=null&&res.getItemInfoList().size()!=0){
				for(ItemInfo itemInfo : res.getItemInfoList()){
					if(!Util.isEmpty(itemInfo.getUserCode())){
						AccountExtInfo extInfo = new AccountExtInfo();
						// Every synced item gets the same special-partner flag and partner name.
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
						// Existing accounts are matched by a login code equal to the item's user
						// code.
						AccountInfo aInfo = accountMgrApi.findByLoginCode(itemInfo.getUserCode());
						if(aInfo == null){
							aInfo = new AccountInfo();
                            AccountInfo v = null;

                            //生成一个未被占用的账号
                            do {
                                // New account ids are generated until findByAccount returns null,
                                // so the loop ends only on a free id and has no attempt limit.
                                String openId = OpenID.generateOpenId();
                                v = accountMgrApi.findByAccount(openId);
                                if (v == null) {
                                    aInfo.setAccount(openId);
                                    break;
                                }
                            } while (true);
							aInfo.setName(itemInfo.getUserName());
							// Sex '1' maps to Male; any other value, empty included, maps to
							// Female for new accounts.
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
                            // The extension is tied to the new account id before addAccountExt
                            // creates both.
                            extInfo.setAccount(aInfo.getAccount());
                            accountWebMgr.addAccountExt(aInfo, extInfo);
						}else{
							// For existing accounts only non-empty item fields overwrite stored
							// ones; gender changes only when sex is non-empty.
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
							// addAccountExt is also called for existing accounts, with the
							// modified info and the freshly built extension.
							accountWebMgr.addAccountExt(aInfo,extInfo);
						}

						// A bank account is bound only when the item carries one; the last three
						// arguments are null.
						if(!Util.isEmpty(itemInfo.getAccount())){
							accountMgrApi.bindBankNo(aInfo.getAccount(), itemInfo.getAccount(), itemInfo.getBankTypeCode(), itemInfo.getBank(), itemInfo.getBankArea(), null, null, null);
						}
					}
				}
				
			}else{
				logger.info("人员信息接口无返回！");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

    /**
     * Opens a new JDBC connection from the database.driver, url, user and password properties;
     * driver or connection failures are printed and null is returned instead of an exception.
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

    /**
     * Cumulative VIP settlement over grouped view rows, one per channel and partner: each row
     * picks the target account, switches to pure premiums when the partner's VAT flag is '1',
     * fetches three tier tables and computes the amount with paymentCount1 when progressive is
     * '1', otherwise paymentCount2. The try wraps the loop, so one exception ends the remaining
     * rows.
     */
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
					// With upper set, cInfo and the upper account must exist, since both are
					// dereferenced without checks.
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
						ResGetVatFlag resvFlag = sinoSoftMgr.reqGetVatFlag(reqvFlag, businessUrl, null);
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
					// totalType '1' computes BI and CI separately with their own proportion
					// strings; any other value computes on the sum, writes rates only into proBI
					// and leaves addPaymentBI and addPaymentCI at 0.
					if("1".equals(cInfo.getProgressive())){
						//分段累计
						if("1".equals(totalType)){//商业、交强分别计算
							addPaymentBI = paymentCount1(biPremium,vipAddPaymentsBI,proportionBIAdd);
							addPaymentCI = paymentCount1(ciPremium,vipAddPaymentsCI,proportionCIAdd);
							// The trailing comma added by paymentCount1 is dropped, e.g. '2,3,'
							// becomes '2,3'; a buffer of length 1 or less leaves the string null.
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
						logger.info(achievType+"分段累计商业交强累计绩效："+totalType+","+addPaymentBI+","+addPaymentCI);
					}else{
						//非分段规则
						if("1".equals(totalType)){//商业、交强分别计算
							// paymentCount2 appends without separators, so the buffers are used as
							// they are; an empty buffer gives an empty string rather than null.
							addPaymentBI = paymentCount2(biPremium,vipAddPaymentsBI,proportionBIAdd);
							addPaymentCI = paymentCount2(ciPremium,vipAddPaymentsCI,proportionCIAdd);
							addPayment = addPaymentBI+addPaymentCI;
							proBI = proportionBIAdd.toString();
							proCI = proportionCIAdd.toString();
						}else{//商业、交强合并计算
							addPayment = paymentCount2(biPremium+ciPremium,vipAddPayments,proportionBIAdd);
							proBI = proportionBIAdd.toString();
						}
						// Each row is saved with vipType '2', isGenerate false and the caller's
						// generateDate.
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

    /**
     * Non-cumulative VIP settlement: each order report row yields one per-day record whose total
     * is the row's VIP amount, or its upper amount when upper is true, converted to fen. BI and CI
     * amounts are saved as 0 and vipType as '1'. As in the cumulative variant, one exception ends
     * the remaining rows.
     */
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
						// The upper amount goes to the account found by cInfo's upper code and is
						// tagged uppVip.
						sumAmount = Util.currencyYuanToFen(vipData.getUppAmount());
					}else{
						sumAmount = Util.currencyYuanToFen(vipData.getVipAmount());
					}
					// Premiums are stored for reference only; the settled amount comes from the
					// report row, not from a tier table.
					Double biPremium = vipData.getSumPremiumBI();
					Double ciPremium = vipData.getSumPremiumCI();
					//保费是否含税，含税时使用不含税保费
					try {
						ReqGetVatFlag reqvFlag = new ReqGetVatFlag();
						reqvFlag.setPartnerCode(vipData.getPartnerCode());
						reqvFlag.setRiskCode(riskCodeBI);
						ResGetVatFlag resvFlag = sinoSoftMgr.reqGetVatFlag(reqvFlag, businessUrl, null);
						if(resvFlag != null && "1".equals(resvFlag.getPermiumTaxFlag())){
							biPremium = vipData.getSumPurePremiumBI();
							ciPremium = vipData.getSumPurePremiumCI();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// totalType is taken from cInfo here rather than passed in.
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

	/**
	 * 计算VIP用户金额定时器
	 * 
	 * @throws Exception
	 */
	public void vipAmountByDay() throws Exception {
		// Daily VIP timer: for each VIP extension with a channel setting, yesterday's order
		// reports are settled non-cumulatively, grouped view rows cumulatively, and the upper
		// account afterwards when an upper code is set. The achievement type chooses the generate
		// date and the cumulative window; unknown types do nothing.
		logger.info(DateFormat.convent_yyyyMMddHHmmss(new Date())
				+ "###########进入计算昨日大V用户所得金豆定时器###############");
		// 查询所有大V用户
		List<AccountExtInfo> extInfo = accountWebMgr.findVips();
		logger.info("所有大V用户个数：" + extInfo.size());
		Calendar cal = null;
		// 循环所有大V用户
		for (AccountExtInfo accountExtInfo : extInfo) {
			// The default window is yesterday 00:00:00 to today 00:00:00, e.g. a run on day 15
			// covers day 14; every branch uses it for the non-cumulative query.
			cal = Calendar.getInstance();
			String endDate = DateFormat.convent_yyyyMMdd(new Date()).trim() + " 00:00:00";
			cal.add(Calendar.DATE, -1);
			String startDate = DateFormat.convent_yyyyMMdd(cal.getTime()).trim() + " 00:00:00";
			// 根据VIP码查询VIP用户渠道信息
			ChannelSetInfo cInfo = accountWebMgr.findByVipCode(accountExtInfo.getVip_code());
			if (cInfo != null) {
				logger.info("渠道后台配置的信息：" + cInfo.getTotalType() + "," + cInfo.getVipCode() + "地推人员："
						+ cInfo.getUpperCode());
				// 判断渠道配置的是按日、按周、按月、按季度结算
				if ("day".equals(cInfo.getAchievType())) {
					logger.info("绩效周期为day##" + accountExtInfo.getAccount() + "," + accountExtInfo.getVip_code());
					// 如果为日
					String day = DateFormat.convent_yyyyMMdd(new Date());
					// 查询VIP用户自己完成的业务总金额
					logger.info("日起始日期：" + startDate + ";截止日期：" + endDate);


					// The end date is passed before the start date, matching the order of the
					// callee's parameters.
					List<OrderReportInfo> orderReportInfos = walletMgrApi.getOrderReportInfos(null,
							accountExtInfo.getVip_code(), "5", endDate, startDate);
					logger.info("日获取业务清单数据结果:" + orderReportInfos.size());
					// 非累计所得金豆
					getVipNonCumulativeAmount(orderReportInfos, accountExtInfo, cInfo, cInfo.getAchievType(), day,
							false);
					// 累计型计算
					List<VipData> vipData = getSumViewData(accountExtInfo.getVip_code(), null,
							"5", endDate, startDate, "0");
					// For daily settlement the cumulative rows use the same one-day window and
					// today as the generate date.
					getVipCumulativeAmount(vipData, accountExtInfo, cInfo, cInfo.getAchievType(), cInfo.getTotalType(),
							day, false);

					// 给上级结算金豆
					if (!Util.isEmpty(cInfo.getUpperCode())) {
						// Upper settlement reuses the same order reports with the upper
						// achievement type.
						this.vipUpperAmount(accountExtInfo, cInfo, orderReportInfos);
					}
				} else if ("week".equals(cInfo.getAchievType())) {
					logger.info("绩效周期为week##" + accountExtInfo.getAccount() + "," + accountExtInfo.getVip_code());
					try {
						cal = Calendar.getInstance();
						// Sunday gives 0 and is moved back a day first, so with a Sunday-first
						// calendar the steps below land on the Monday after the current
						// Monday-to-Sunday week; e.g. a Wednesday and the following Sunday both
						// map to the next Monday.
						int no = cal.get(Calendar.DAY_OF_WEEK) - 1;
						if (no == 0) {
							cal.add(Calendar.DATE, -1);
						}
						cal.add(Calendar.WEEK_OF_YEAR, 1);
						cal.set(Calendar.DAY_OF_WEEK, 2);
						String week = DateFormat.convent_yyyyMMdd(cal.getTime());
						// 查询VIP用户自己完成的业务总金额
						logger.info("周(非累计)起始日期：" + startDate + ";截止日期：" + endDate);

						List<OrderReportInfo> orderReportInfos = walletMgrApi.getOrderReportInfos(null,
								accountExtInfo.getVip_code(), "5", endDate, startDate);
						logger.info("周获取业务清单数据结果:" + orderReportInfos.size());
						// 非累计所得金豆
						getVipNonCumulativeAmount(orderReportInfos, accountExtInfo, cInfo, cInfo.getAchievType(), week,
								false);

						// Cumulative week window: from this Monday to next Monday, both as
						// 00:00:00 strings.
						endDate = DateFormat.convent_yyyyMMdd(cal.getTime()).trim() + " 00:00:00";
						cal.add(Calendar.WEEK_OF_YEAR, -1);
						startDate = DateFormat.convent_yyyyMMdd(cal.getTime()).trim() + " 00:00:00";
						logger.info("周(累计)起始日期：" + startDate + ";截止日期：" + endDate);
						// 累计型计算
						List<VipData> vipData = getSumViewData(accountExtInfo.getVip_code(), null,
								"5", endDate, startDate, "0");
						getVipCumulativeAmount(vipData, accountExtInfo, cInfo, cInfo.getAchievType(),
								cInfo.getTotalType(), week, false);

						// 给上级结算金豆
						if (!Util.isEmpty(cInfo.getUpperCode())) {
							this.vipUpperAmount(accountExtInfo, cInfo, orderReportInfos);
						}
					} catch (Exception e) {
						// Each non-daily branch has its own try, so a failure moves on to the next
						// VIP; the day branch has none, so its exceptions propagate out of the
						// timer.
						e.printStackTrace();
					}
				} else if ("month".equals(cInfo.getAchievType())) {
					logger.info("绩效周期为month##" + accountExtInfo.getAccount() + "," + accountExtInfo.getVip_code());
					try {
						cal = Calendar.getInstance();
						// Adding a month and keeping the 'yyyy-MM-' prefix with '01' gives the
						// first of next month; the 31st of a 31-day month still lands in the next
						// month because the day is clamped.
						cal.add(Calendar.MONTH, 1);
						String mons = DateFormat.convent_yyyyMMdd(cal.getTime());
						String month = mons.substring(0, 8) + "01";
						// 查询VIP用户自己完成的业务总金额
						logger.info("月份(非累计)起始日期：" + startDate + ";截止日期：" + endDate);

						List<OrderReportInfo> orderReportInfos = walletMgrApi.getOrderReportInfos(null,
								accountExtInfo.getVip_code(), "5", endDate, startDate);
						logger.info("月获取业务清单数据结果:" + orderReportInfos.size());
						// 非累计所得金豆
						getVipNonCumulativeAmount(orderReportInfos, accountExtInfo, cInfo, cInfo.getAchievType(), month,
								false);
						// Cumulative month window: from the first of this month to the first of
						// next month.
						cal = Calendar.getInstance();
						cal.set(Calendar.DATE, 1);
						startDate = DateFormat.convent_yyyyMMdd(cal.getTime()).trim() + " 00:00:00";
						cal.add(Calendar.MONTH, 1);
						endDate = DateFormat.convent_yyyyMMdd(cal.getTime()).trim() + " 00:00:00";

						logger.info("月份(累计)起始日期：" + startDate + ";截止日期：" + endDate);
						// 累计型计算
						List<VipData> vipData = getSumViewData(accountExtInfo.getVip_code(), null,
								"5", endDate, startDate, "0");
						getVipCumulativeAmount(vipData, accountExtInfo, cInfo, cInfo.getAchievType(),
								cInfo.getTotalType(), month, false);

						// 给上级结算金豆
						if (!Util.isEmpty(cInfo.getUpperCode())) {
							this.vipUpperAmount(accountExtInfo, cInfo, orderReportInfos);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if ("quarter".equals(cInfo.getAchievType())) {
					logger.info("绩效周期为quarter##" + accountExtInfo.getAccount() + "," + accountExtInfo.getVip_code());
					try {
						String date = DateFormat.convent_yyyyMMdd(new Date());
						// The 'yyyy-' prefix is kept and the next quarter's first day appended;
						// months 10 to 12 roll over to the first of January of the next year.
						String quarter = date.substring(0, 5);
						cal = Calendar.getInstance();
						int daymonth = cal.get(Calendar.MONTH) + 1;
						// 判断所在季度，取下一季度首日
						if (daymonth == 1 || daymonth == 2 || daymonth == 3) {
							quarter = quarter + "04-01";
						} else if (daymonth == 4 || daymonth == 5 || daymonth == 6) {
							quarter = quarter + "07-01";
						} else if (daymonth == 7 || daymonth == 8 || daymonth == 9) {
							quarter = quarter + "10-01";
						} else {
							cal.add(Calendar.YEAR, 1);
							quarter = cal.get(Calendar.YEAR) + "-";
							quarter = quarter + "01-01";
						}
						// 查询VIP用户自己完成的业务总金额
						logger.info("季度(非累计)起始日期：" + startDate + ";截止日期：" + endDate);

						List<OrderReportInfo> orderReportInfos = walletMgrApi.getOrderReportInfos(null,
								accountExtInfo.getVip_code(), "5", endDate, startDate);
						logger.info("季度获取业务清单数据结果:" + orderReportInfos.size());
						// 非累计所得金豆
						getVipNonCumulativeAmount(orderReportInfos, accountExtInfo, cInfo, cInfo.getAchievType(),
								quarter, false);

						// The quarter string is parsed back into a date: the end is the next
						// quarter's first day and the start three months earlier, this quarter's
						// first day, both formatted with a time part.
						cal.setTime(DateFormat.convent_yyyyMMdd(quarter));
						endDate = DateFormat.convent_yyyyMMddHHmmss(cal.getTime());
						cal.add(Calendar.MONTH, -3);
						startDate = DateFormat.convent_yyyyMMddHHmmss(cal.getTime());

						logger.info("季度(累计)起始日期：" + startDate + ";截止日期：" + endDate);
						// 累计型计算
						List<VipData> vipData = getSumViewData(accountExtInfo.getVip_code(), null,
								"5", endDate, startDate, "0");
						getVipCumulativeAmount(vipData, accountExtInfo, cInfo, cInfo.getAchievType(),
								cInfo.getTotalType(), quarter, false);

						// 给上级结算金豆
						if (!Util.isEmpty(cInfo.getUpperCode())) {
							this.vipUpperAmount(accountExtInfo, cInfo, orderReportInfos);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * 生成每日VIP用户金豆定时器
	 * @throws ApiException 
	 */
	public void sumVipAmount() throws ApiException{
		// Turns today's per-day VIP records into wallet draws: each row of
		// depoistbydayInfos(today, '1') carries an account and its non-cumulative total, the day's
		// type '2' records of that account are added, a 'vip' draw is saved, and the account's
		// rows are updated for today.
		logger.info("###############进入每日生成金豆记录定时器###############");
		try {
			// 非累计的查询截止到当前时间
			List<Object[]> depoistNonCumu = walletMgrApi.depoistbydayInfos(DateFormat.convent_yyyyMMdd(new Date()),
					"1");
			
			String enDate = DateFormat.convent_yyyyMMdd(new Date());
			// Cumulative records are listed from today 00:00 up to tomorrow 00:00.
			Date starEnd = DateFormat.convent_yyyyMMdd000000(enDate);
			
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(starEnd);
			calendar.add(Calendar.DATE, 1);
			Date endDate = calendar.getTime();
			
			for(Object[] objects : depoistNonCumu){
				// Row layout as read here: 0 account, 1 non-cumulative amount, 2 and 3 integers
				// passed as the two part premiums and summed as the total, 4 the string passed as
				// VIP code.
				logger.info("每日生成金豆汇总循环当前账号："+objects[0].toString());
				List<DepoistbydayInfo> listDepoistbyday = walletMgrApi.listDepoistbyInfo(objects[0].toString(), "2", starEnd, endDate);
				
				// 累计计算---查询出非累计型单日已入账汇总订单金额
				if(!Util.isEmpty(objects[1].toString())){
					logger.info("当前非累计型佣金为："+objects[1].toString());
					// An empty column 1 skips the account, including the update; a null column
					// throws and the outer catch ends the run.
					Integer amount = Integer.valueOf(objects[1].toString());
					// 累计计算---查询出累计型单日己入账汇总金额
					if(listDepoistbyday != null && listDepoistbyday.size() > 0){
						for(DepoistbydayInfo depoistbydayInfo : listDepoistbyday){
							// Column 1 is added to fen-converted sums, e.g. 5000 plus records of
							// 12.5 and 7.5 yuan gives 5000 + 1250 + 750 = 7000.
							amount = amount + Util.currencyYuanToFen(depoistbydayInfo.getSumAmount()) ;
						}
					}
					logger.info("当前佣金总额为："+amount);
					// 查询账号对应APPID
					AccountInfo aInfo = accountMgrApi.findByAccount(objects[0].toString());
					String appID = null;
					if(aInfo != null){
						appID = aInfo.getAppID();
					}
					
					// 生成提现记录，查看当前入账对应提现记录
					if(amount > 0){
						// Only a positive total writes a draw; the update below runs either way.
						walletMgrApi.saveWalletDraw(objects[0].toString(),amount,"vip","0",null,null,null,null,null,null,null,
								new Date(),Integer.valueOf(objects[2].toString()),
								Integer.valueOf(objects[3].toString()),Integer.valueOf(objects[2].toString()) + Integer.valueOf(objects[3].toString()),
								null,null,objects[4].toString(),null,"car",
								appID,null,null);
					}
					
					// 计算结束更新查询表
					walletMgrApi.updateDepoistbyday(objects[0].toString(), DateFormat.convent_yyyyMMdd(new Date()));
				}
			}
		} catch (Exception e) {
			// Any exception ends the run, and rows after the failing one are not processed.
			e.printStackTrace();
		}
	}

	/**
	 * 金豆补偿机制
	 * @throws ApiException 
	 */
	public void compensateAmount() throws ApiException{
		// Retries coin generation for orders completed today that have no owner deposit; the SMS
		// phone and text are read from settings on each call.
		String cellphone = setting.getProperty("smsphone");
		String content = setting.getProperty("smscontent");
		try {
			logger.info("进入金豆补偿机制定时器");
			Calendar cal = Calendar.getInstance();
			// The window is today 00:00:00 to tomorrow 00:00:00, queried as per-order rows with
			// flag '1'.
			String startDate = DateFormat.convent_yyyyMMdd(new Date()).trim() + " 00:00:00";
			cal.add(Calendar.DATE, 1);
			String endDate = DateFormat.convent_yyyyMMdd(cal.getTime()).trim() + " 00:00:00";
			logger.info("金豆补偿查询视图时间："+startDate+","+endDate);
			List<VipData> vipData = getSumViewData(null, null,"5", endDate,startDate,"1");
			logger.info("截止此时已完成订单数为："+vipData.size());
			for(VipData v : vipData){
				// An existing owner deposit for the order means it was already settled and is left
				// alone.
				DepoistInfo dInfo = walletMgrApi.findOne("owner", v.getOrderNo(), null);
				if(dInfo != null){
					logger.info("该订单已成功生成金豆！");
				}else{
					try {
						// A failure for one order sends an SMS with the order number followed by
						// the configured text, then moves on to the next order.
						basicMgr.landCalculation(v.getOrderNo(), "5");
					} catch (Exception e) {
						logger.info("生成金豆出现异常，并发送短信通知");
						accountMgrApi.SendTextSMSTask(cellphone, "订单号：" + v.getOrderNo() + content, null);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 针对VIP上级金豆结算记录操作
	 * 
	 */
	private void vipUpperAmount(AccountExtInfo extInfo, ChannelSetInfo cInfo, List<OrderReportInfo> vipDatas)
			throws Exception {
		// Settles the upper account with the upper achievement type; only the non-cumulative path
		// runs, with the same generate-date rules as vipAmountByDay: today, next Monday, first of
		// next month or first of next quarter. An unknown type writes nothing.
		Calendar cal = Calendar.getInstance();
		// 给直接上级分配金豆结算
		if ("day".equals(cInfo.getUpperAchievType())) {// 如果为日
			// 无论日，周，还是月，都需要执行非累计型
			getVipNonCumulativeAmount(vipDatas, extInfo, cInfo, cInfo.getUpperAchievType(),
					DateFormat.convent_yyyyMMdd(new Date()), true);
		} else if ("week".equals(cInfo.getUpperAchievType())) {
			cal = Calendar.getInstance();
			int no = cal.get(Calendar.DAY_OF_WEEK) - 1;
			if (no == 0) {
				cal.add(Calendar.DATE, -1);
			}
			cal.add(Calendar.WEEK_OF_YEAR, 1);
			cal.set(Calendar.DAY_OF_WEEK, 2);
			String week = DateFormat.convent_yyyyMMdd(cal.getTime());
			// 无论日，周，还是月，都需要执行非累计型
			getVipNonCumulativeAmount(vipDatas, extInfo, cInfo, cInfo.getUpperAchievType(), week, true);
		} else if ("month".equals(cInfo.getUpperAchievType())) {
			cal = Calendar.getInstance();
			cal.add(Calendar.MONTH, 1);
			String mons = DateFormat.convent_yyyyMMdd(cal.getTime());
			String month = mons.substring(0, 8) + "01";
			// 无论日，周，还是月，都需要执行非累计型
			getVipNonCumulativeAmount(vipDatas, extInfo, cInfo, cInfo.getUpperAchievType(), month, true);
		} else if ("quarter".equals(cInfo.getUpperAchievType())) {
			String date = DateFormat.convent_yyyyMMdd(new Date());
			String quarter = date.substring(0, 5);
			cal = Calendar.getInstance();
			int daymonth = cal.get(Calendar.MONTH) + 1;
			// 判断所在季度，取下一季度首日
			if (daymonth == 1 || daymonth == 2 || daymonth == 3) {
				quarter = quarter + "04-01";
			} else if (daymonth == 4 || daymonth == 5 || daymonth == 6) {
				quarter = quarter + "07-01";
			} else if (daymonth == 7 || daymonth == 8 || daymonth == 9) {
				quarter = quarter + "10-01";
			} else {
				cal.add(Calendar.YEAR, 1);
				quarter = cal.get(Calendar.YEAR) + "-";
				quarter = quarter + "01-01";
			}
			// 非累计所得金豆
			getVipNonCumulativeAmount(vipDatas, extInfo, cInfo, cInfo.getUpperAchievType(), quarter, true);
		}
	}

	/**
	 * 保费连乘
	 * @param premium
	 * @param vipAddPayments
	 * @param proportionAdd
	 * @return
	 * @throws Exception
	 */
	private Integer paymentCount1(Double premium, List<VipAddPayment> vipAddPayments,
			StringBuffer proportionAdd) throws Exception {
		// Progressive tiers: a tier wholly below the premium pays (end - start) * rate / 100 and
		// the tier containing it pays (premium - start) * rate / 100. E.g. 1500 with tiers 0-1000
		// at 2 and 1000-2000 at 3 gives 20 + 15 yuan, 3500 fen, and proportions '2,3,'. Tiers
		// above add nothing, and a premium equal to a tier's start gets nothing from that tier.
		Integer addPayment = 0; // 单位是分
		for (VipAddPayment vipAddPayment : vipAddPayments) {
			if (premium > vipAddPayment.getEndValue()) {
				addPayment = addPayment
						+ Util.currencyYuanToFen(((vipAddPayment.getEndValue() - vipAddPayment.getStartValue())
								* vipAddPayment.getChannelRate()) / 100);// 单位是分
				if (vipAddPayment.getChannelRate() != null) {
					proportionAdd.append(vipAddPayment.getChannelRate() + ",");
				}

			} else if (premium > vipAddPayment.getStartValue() && premium <= vipAddPayment.getEndValue()) {
				addPayment = addPayment
						+ Util.currencyYuanToFen(((premium - vipAddPayment.getStartValue()) * vipAddPayment.getChannelRate()) / 100);// 单位是分
				if (vipAddPayment.getChannelRate() != null) {
					proportionAdd.append(vipAddPayment.getChannelRate() + ",");
				}

			}
		}

		return addPayment;// 单位是分
	}

	/**
	 * 保费整笔
	 * @param premium
	 * @param vipAddPayments
	 * @param proportionAdd
	 * @return
	 */
	private Integer paymentCount2(Double premium, List<VipAddPayment> vipAddPayments,
			StringBuffer proportionAdd) throws Exception {
		// Whole-premium tiers: the tier with start <= premium <= end sets the amount to premium *
		// rate / 100, e.g. 1500 in 1000-2000 at 3 gives 45 yuan, 4500 fen. When several tiers
		// match, the last one's amount is kept and every matching rate is appended; no match gives
		// 0.
		Integer addPayment = 0; // 单位是分
		for (VipAddPayment vipAddPayment : vipAddPayments) {
			if (premium >= vipAddPayment.getStartValue() && premium <= vipAddPayment.getEndValue()) {
				addPayment = Util.currencyYuanToFen(((premium * vipAddPayment.getChannelRate()) / 100));// 单位是分
				if (vipAddPayment.getChannelRate() != null) {
					proportionAdd.append(vipAddPayment.getChannelRate());
				}

			}
		}
		return addPayment;// 单位是分
	}

	/**
	 * 按日保存佣金金额
	 * @param account
	 * @param vipCode
	 * @param amountBI
	 * @param amountCI
	 * @param sumAmount
	 * @param premiumBI
	 * @param premiumCI
	 * @param proportionBI
	 * @param proportionCI
	 * @param proportionBIAdd
	 * @param proportionCIAdd
	 * @param achievType
	 * @param generateDate
	 * @param isGenerate
	 * @param vipType
	 * @param parterCode
	 * @throws Exception
	 */
	private void saveAmountByDay(String account, String vipCode, Integer amountBI, Integer amountCI,
			Integer sumAmount, Double premiumBI, Double premiumCI, Double proportionBI,
			Double proportionCI, String proportionBIAdd, String proportionCIAdd, String achievType,
			String generateDate, Boolean isGenerate, String vipType, String parterCode, String uppAccount, String type,
			String totalType) throws Exception {
		// Builds one per-day record, converting the three amounts from fen to yuan, and saves it;
		// a failing save is printed and not rethrown, so callers cannot see it.
		try {
			DepoistbydayInfo depoistbydayInfo = new DepoistbydayInfo();
			depoistbydayInfo.setAccount(account);
			depoistbydayInfo.setVip_code(vipCode);
			depoistbydayInfo.setVipType(vipType);
			depoistbydayInfo.setAmountBI(Util.currencyFenToYuan(amountBI));// 单位是分，转成元
			depoistbydayInfo.setAmountCI(Util.currencyFenToYuan(amountCI));// 单位是分，转成元
			depoistbydayInfo.setSumAmount(Util.currencyFenToYuan(sumAmount));// 单位是分，转成元
			depoistbydayInfo.setPremiumBI(premiumBI);
			depoistbydayInfo.setPremiumCI(premiumCI);
			depoistbydayInfo.setProportionBI(proportionBI);
			depoistbydayInfo.setProportionCI(proportionCI);
			depoistbydayInfo.setProportionBIAdd(proportionBIAdd);
			depoistbydayInfo.setProportionCIAdd(proportionCIAdd);
			depoistbydayInfo.setAchievType(achievType);
			depoistbydayInfo.setGenerateDate(generateDate);
			depoistbydayInfo.setIsGenerate(isGenerate);
			depoistbydayInfo.setParterCode(parterCode);
			depoistbydayInfo.setUppAccount(uppAccount);
			depoistbydayInfo.setType(type);//标识类型
			depoistbydayInfo.setTotalType(totalType);//总保费类型
			walletMgrApi.saveVipAmount(depoistbydayInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 获取大V金额规则值
	 * @param vipCode
	 * @param riskCode
	 * @param partnerCode
	 * @param totalPremium
	 * @return
	 * @throws Exception
	 */
	private ResVipAddPayment getResVipAddPayment(String vipCode, String riskCode, String partnerCode,
			Double totalPremium) throws Exception {
		// Asks the rule service for the VIP tier table of one code, risk and partner at the given
		// premium, then logs the call; the paymentCount methods iterate the returned list without
		// a null check.
		ReqVipAddPayment reqVipAddPayment = new ReqVipAddPayment();
		reqVipAddPayment.setVipCode(vipCode);
		reqVipAddPayment.setRiskCode(riskCode);
		reqVipAddPayment.setPartnerCode(partnerCode);
		reqVipAddPayment.setTotalPremium(totalPremium);
		LogRecordInfo logRecordInfo = new LogRecordInfo();
		logRecordInfo.setLogNo(UUID.randomUUID().toString().replaceAll("-", ""));
		ResVipAddPayment resVipAddPayment = sinoSoftMgr.reqVipAddPayment(reqVipAddPayment, ruleUrl,
				logRecordInfo);

		logRecordInfo.setLogType("大V佣金规则接口_非累积型");
		logRecordInfo.setArea(reqVipAddPayment.getAreaCode());
		logRecordInfo.setPartner(reqVipAddPayment.getPartnerCode());

		mdrApi.saveLogRecordInfo(logRecordInfo);
		return resVipAddPayment;
	}

	/**
	 * Monthly premium reward timer: a group whose monthly owner fee exceeds a threshold moves up
	 * one reward level and is paid. The checks run in sequence on the same object, so one run can
	 * pass several levels; e.g. thresholds 5000, 10000, 20000 and a fee of 12000 pay levels 1 and
	 * 2 and leave the level at '2'. The group is updated before the draw is saved.
	 */
	@Override
	public void rewardAccAmount() throws ApiException {
		 System.out.println("##########进入奖励金豆定时器################");
		// A missing or non-numeric threshold property throws NumberFormatException out of the
		// timer before any group is checked.
		Integer rewardLev1 = Integer.parseInt(parameter.getProperty("rewardLev1"));
		Integer rewardLev2 = Integer.parseInt(parameter.getProperty("rewardLev2"));
		Integer rewardLev3 = Integer.parseInt(parameter.getProperty("rewardLev3"));
		List<GroupInfo> list = groupMgrApi.listGrInfos();
		for (GroupInfo groupInfo : list) {
			if (groupInfo.getOwner_fee_month() != null) {
				// 奖励1
				if (groupInfo.getOwner_fee_month() > rewardLev1
						&& ("0".equals(groupInfo.getRewardLev()) || Util.isEmpty(groupInfo.getRewardLev()))) {
					groupInfo.setRewardLev("1");
					groupMgrApi.updateGroup(groupInfo);
					Integer rewardAmt = Integer.parseInt(parameter.getProperty("rewardAmt1"));
					rewardAmount(groupInfo.getAccount(), rewardLev1, rewardAmt);
				}
				// 奖励2
				if (groupInfo.getOwner_fee_month() > rewardLev2 && "1".equals(groupInfo.getRewardLev())) {
					groupInfo.setRewardLev("2");
					groupMgrApi.updateGroup(groupInfo);
					Integer rewardAmt = Integer.parseInt(parameter.getProperty("rewardAmt2"));
					rewardAmount(groupInfo.getAccount(), rewardLev2, rewardAmt);
				}
				// 奖励3
				if (groupInfo.getOwner_fee_month() > rewardLev3 && "2".equals(groupInfo.getRewardLev())) {
					groupInfo.setRewardLev("3");
					groupMgrApi.updateGroup(groupInfo);
					Integer rewardAmt = Integer.parseInt(parameter.getProperty("rewardAmt3"));
					rewardAmount(groupInfo.getAccount(), rewardLev3, rewardAmt);
				}

			}

		}
	}

	/**
	 * 奖励金豆
	 * @param account
	 * @param rewardLev
	 * @param rewardAmt
	 * @throws ApiException
	 */
	private void rewardAmount(String account, Integer rewardLev, Integer rewardAmt)
			throws ApiException {
		// The VIP code is attached only for VIP flag '1'. The reward is multiplied by 100 for the
		// draw amount and rewardLev * 100 fills the total premium slot, while the message shows
		// the unscaled values; e.g. rewardAmt 50 is saved as 5000 and shown as 50.
		AccountExtInfo extInfo = accountWebMgr.findAccountExt(account);
		String vipCode = null;
		if (extInfo != null && "1".equals(extInfo.getVipFlag())) {
			vipCode = extInfo.getVip_code();
		}
		walletMgrApi.saveWalletDraw(account, rewardAmt * 100, "reward", "0", null, null, null, "保费奖励", null,
				null, null, new Date(), null, null, rewardLev * 100, null, null, vipCode, null, "car", null, null,
				null);
		String[] accounts = { account };
		// 推消息
		String appid = "doubaoba";// 应用id
		AccountInfo accInfo = accountMgrApi.findByAccount(account);
		// A missing account or empty app ID keeps the default app ID, which maps to the default
		// push app name.
		if (accInfo != null && !Util.isEmpty(accInfo.getAppID())) {
			appid = accInfo.getAppID();
		}
		String appname = "insbuy-dbb";
		if ("baobei".equals(appid)) {
			appname = "insbuy";
		} else if ("taihuibao".equals(appid)) {
			appname = "insbuy-thb";
		}
		messageMgrApi.sendMessage(appname, accounts, "佣金变动", "【奖励金豆】恭喜您又赚到" + rewardAmt + "金豆啦！",
				"好消息：由于您的总保费达到" + rewardLev + "元，特此奖励" + rewardAmt + "金豆！", 0);
	}

	/**
	 * Recomputes the level from the wallet credit and, when it differs from the stored level,
	 * saves it and pushes a message; the same upgrade text is sent whether the new level is higher
	 * or lower. A missing account or wallet throws to the caller.
	 */
	@Override
	public void accountLevel(String account) throws Exception {
		AccountInfo accountInfo = accountMgrApi.findByAccount(account);
		WalletInfo walletInfo = walletMgrApi.getWallet(account);
		AccountLevel level = getLevel(walletInfo.getCredit());
		if (!level.equals(accountInfo.getLevel())) {
			accountInfo.setLevel(level);
			accountMgrApi.modifyAccountBasickInfo(account, accountInfo);
			System.out.println("账户提升等级为:" + accountInfo.getLevel());
			String[] accounts = { account };
			// 推消息
			String appid = "doubaoba";// 应用id
			AccountInfo accInfo = accountMgrApi.findByAccount(account);
			if (accInfo != null && !Util.isEmpty(accInfo.getAppID())) {
				appid = accInfo.getAppID();
			}
			String appname = "insbuy-dbb";
			if ("baobei".equals(appid)) {
				appname = "insbuy";
			} else if ("taihuibao".equals(appid)) {
				appname = "insbuy-thb";
			}
			messageMgrApi.sendMessage(appname, accounts, "等级变动", "【等级提升】恭喜您的账户成功升级！",
					"好消息：由于您的账户总积分达到" + walletInfo.getCredit() + "，等级提升为"
							+ accountInfo.getLevel(),
					0);
		}

	}

	/**
	 * 根据积分返回对应的等级
	 * @param credit
	 * @return
	 */
	private AccountLevel getLevel(Integer credit) {
		// 默认最高级9
		AccountLevel level = AccountLevel.Level9;
		// Steps down from Level9 and returns the first level whose configured threshold the credit
		// strictly exceeds, Level0 when none of Level1 to Level9 is exceeded. E.g. with Level2 at
		// 100, Level1 at 50 and higher levels above 100, credit 80 gives Level1, 50 gives Level0
		// and 101 gives Level2. The Level0 threshold is never read, and credit must be non-null.
		int c = getCredit(level.toString());
		if (credit <= c) {
			// 9
			level = AccountLevel.Level8;
			c = getCredit(level.toString());
			if (credit <= c) {
				// 8
				level = AccountLevel.Level7;
				c = getCredit(level.toString());
				if (credit <= c) {
					// 7
					level = AccountLevel.Level6;
					c = getCredit(level.toString());
					if (credit <= c) {
						// 6
						level = AccountLevel.Level5;
						c = getCredit(level.toString());
						if (credit <= c) {
							// 5
							level = AccountLevel.Level4;
							c = getCredit(level.toString());
							if (credit <= c) {
								// 4
								level = AccountLevel.Level3;
								c = getCredit(level.toString());
								if (credit <= c) {
									// 3
									level = AccountLevel.Level2;
									c = getCredit(level.toString());
									if (credit <= c) {
										// 2
										level = AccountLevel.Level1;
										c = getCredit(level.toString());
										if (credit <= c) {
											// 1
											level = AccountLevel.Level0;
										}
									}
								}
							}
						}
					}
				}
			}
		}

		return level;
	}

	/**
	 * 获取等级对应的积分
	 * @param level
	 * @return
	 */
	private int getCredit(String level) {
		// The property key is the level's toString; a missing property throws
		// NumberFormatException.
		String expenseType = parameter.getProperty(level);
		return Integer.parseInt(expenseType);
	}

	public static void main(String[] args) throws Exception {

	}

	/**
	 * Reads completed-order data from a view over JDBC, adding a filter for each non-empty
	 * argument and binding the values in placeholder order. flag '0' returns one summed row per
	 * channel code and partner, 'order' groups the per-order columns by order number, and any
	 * other value returns one row per order. After a query error it prints and returns null.
	 */
	@Override
	public List<VipData> getSumViewData(String vip_code, String account, String status, String endDate,
			String startDate, String flag) throws Exception {
		Connection conn = null;
		ResultSet res = null;
		PreparedStatement pStatement = null;
		try {
			String sql = null;
			if ("0".equals(flag)) {
				// Rows are read by column position below, so each select list and its mapping must
				// change together.
				sql = "select CHANNEL_CODE,sum(PURCHASE_PRICE),sum(SUM_PREMIUM),sum(BI_PREMIUM), sum(CI_PREMIUM),PARTNER_ID,max(ORDER_CITY),max(INSURANCE_FLAG),max(ORDER_NO),sum(SUM_PURE_PREMIUM_BI),sum(SUM_PURE_PREMIUM_CI)  from BIZ_ORDER_VIEW where 1=1 ";
			} else {
				sql = "select CHANNEL_CODE,ORDER_NO,USER_ID,BI_PREMIUM,CI_PREMIUM,SUM_PURE_PREMIUM_BI,SUM_PURE_PREMIUM_CI from BIZ_ORDER_VIEW where 1=1 ";
			}
			// 'where 1=1' lets every optional filter be appended as ' and ...' without checking
			// whether it is the first.
			StringBuffer sqlbuBuffer = new StringBuffer(sql);
			// 查询条件的参数值，按占位符顺序绑定
			List<String> params = new ArrayList<String>();
			if (!Util.isEmpty(vip_code)) {
				// 服务者渠道标识
				sqlbuBuffer.append(" and channel_code=? ");
				params.add(vip_code);
			}
			if (!Util.isEmpty(account)) {
				sqlbuBuffer.append(" and user_id=? ");
				params.add(account);
			}

			if (!Util.isEmpty(status)) {
				sqlbuBuffer.append(" and order_status=? ");// 订单状态
				params.add(status);
			}
			// Both date bounds are inclusive and compared with finish_date as the strings passed
			// in, e.g. '... 00:00:00'; callers pass endDate before startDate.
			if (!Util.isEmpty(startDate)) {
				sqlbuBuffer.append(" and finish_date>=? ");// 完成日期
				params.add(startDate);
			}
			if (!Util.isEmpty(endDate)) {
				sqlbuBuffer.append(" and finish_date<=? ");// 完成日期
				params.add(endDate);
			}
			if ("0".equals(flag)) {
				sqlbuBuffer.append(" group by CHANNEL_CODE,PARTNER_ID ");// 一个服务者多个应用平台的分组求和
			} else if ("order".equals(flag)) {
				// 按订单号分组查询
				sqlbuBuffer.append(" group by ORDER_NO ");
			}
			logger.info("最后执行视图操作的sql语句：" + sqlbuBuffer.toString());
			// A fresh connection is opened for every call; a null from getConnection throws on the
			// next line and is caught below.
			conn = getConnection();
			List<VipData> vipDatas = new ArrayList<VipData>();
			pStatement = conn.prepareStatement(sqlbuBuffer.toString());
			for (int i = 0; i < params.size(); i++) {
				pStatement.setString(i + 1, params.get(i));
			}
			res = pStatement.executeQuery();
			while (res.next()) {
				VipData vipData = new VipData();
				if ("0".equals(flag)) {
					vipData.setVipCode(res.getString(1));
					// getDouble returns 0 for SQL NULL, so premiums and prices in the result are
					// 0.0 rather than null.
					vipData.setPurchasePrice(res.getDouble(2));
					vipData.setSumPremium(res.getDouble(3));
					vipData.setBiPremium(res.getDouble(4));
					vipData.setCiPremium(res.getDouble(5));
					vipData.setPartnerCode(res.getString(6));
					vipData.setAreaCode(res.getString(7));
					vipData.setInsuranceFlag(res.getString(8));
					vipData.setOrderNo(res.getString(9));
					vipData.setPureBiPremium(res.getDouble(10));
					vipData.setPureCiPremium(res.getDouble(11));
				} else {
					vipData.setVipCode(res.getString(1));
					vipData.setOrderNo(res.getString(2));
					vipData.setUserId(res.getString(3));
					vipData.setBiPremium(res.getDouble(4));
					vipData.setCiPremium(res.getDouble(5));
					vipData.setPureBiPremium(res.getDouble(6));
					vipData.setPureCiPremium(res.getDouble(7));
				}

				vipDatas.add(vipData);
			}
			logger.info("########中科软视图返回结果集个数：" + vipDatas.size());
			return vipDatas;
		} catch (SQLException e) {
			logger.info("MySql操作错误:" + e.getMessage());
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The connection, statement and result set are closed in that order in the finally
			// block, also after a failed query.
			if (conn != null) {
				conn.close();
			}
			if (pStatement != null) {
				pStatement.close();
			}
			if (res != null) {
				res.close();
			}
		}
		return null;
	}

	/**
	 * Scheduled entry point; runs the team check for the current date.
	 */
	@Override
	public void checkGroup() throws ApiException {
		checkGroup(new Date());
	}

	/** checkGroup as run on the given day. */
	void checkGroup(Date day) throws ApiException {
		// Team reconciliation for the week, month and year around day: each group's stored owner
		// and member totals are compared with totals rebuilt from per-order view rows, and each
		// mismatch becomes a reconciliation record for modifyData. Fees are compared in fen,
		// counts as order rows, and any exception ends the remaining groups.
		logger.info(DateFormat.convent_yyyyMMddHHmmss(new Date()) + "###########进入核对团队数据定时器###############");
		// 查询团队list
		List<GroupInfo> groups = groupMgrApi.listGrInfos();
		if (groups != null && groups.size() > 0) {
			System.out.println("系统中所有团队数量：" + groups.size());
		}
		/** 当前团队自己统计的保费 */
		Integer old_owner_fee = 0;
		/** 当前团队自己统计的人数 */
		Integer old_owner_amt = 0;
		/** 当前团队成员统计的保费 */
		Integer old_insur_fee = 0;
		/** 当前团队成员统计的人数 */
		Integer old_insur_amt = 0;
		/** 当前登录人团队当前周保费 */
		Integer old_owner_fee_week = 0;
		/** 当前登录人团队当前周人数 */
		Integer old_owner_amt_week = 0;
		/** 当前登录人团队当前月保费 */
		Integer old_owner_fee_month = 0;
		/** 当前登录人团队当前月人数 */
		Integer old_owner_amt_month = 0;
		/** 当前登录人团队当前年保费 */
		Integer old_owner_fee_year = 0;
		/** 当前登录人团队当前年人数 */
		Integer old_owner_amt_year = 0;
		/** 当前登录人团队成员当前周保费 */
		Integer old_insur_fee_week = 0;
		/** 当前登录人团队成员当前周人数 */
		Integer old_insur_amt_week = 0;
		/** 当前登录人团队成员当前月保费 */
		Integer old_insur_fee_month = 0;
		/** 当前登录人团队成员当前月人数 */
		Integer old_insur_amt_month = 0;
		/** 当前登录人团队成员当前年保费 */
		Integer old_insur_fee_year = 0;
		/** 当前登录人团队成员当前年人数 */
		Integer old_insur_amt_year = 0;

		List<VipData> vipDatas;
		List<VipData> vipDatasWeek;
		List<VipData> vipDatasMonth;
		List<VipData> vipDatasYear;
		List<GroupMemberInfo> groupMemberInfos;
		Calendar cal = Calendar.getInstance();// 获得本周一与下周一的日期
		cal.setTime(day);
		/** 每周一开始 */
		String time_sta = null;
		/** 每周一结束 */
		String time_end = null;
		/** 每月1号开始 */
		String time_month_sta = null;
		/** 每月1号结束 */
		String time_month_end = null;
		/** 每年1月1号开始 */
		String time_year_sta = null;
		/** 每年1月1号结束 */
		String time_year_end = null;
		try {
			// With a Sunday-first calendar, moving a Sunday back a day keeps it in the
			// Monday-to-Sunday week that ends on it.
			int day_bb = cal.get(Calendar.DAY_OF_WEEK) - 1;
			if (day_bb == 0) {
				cal.add(Calendar.DAY_OF_MONTH, -1);
			}
			// The week end is next Monday; stepping back one week gives this Monday for time_sta.
			cal.add(Calendar.WEEK_OF_MONTH, 1);/* 下周 */
			cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
			Date date = cal.getTime();
			time_end = DateFormat.convent_yyyyMMdd(date) + " 00:00:00";
			cal.add(Calendar.WEEK_OF_MONTH, -1);
			date = cal.getTime();
			time_sta = DateFormat.convent_yyyyMMdd(date) + " 00:00:00";
			/** 每月1号开始 */
			// 获取当月的第一天
			cal.set(Calendar.DAY_OF_MONTH, 1);
			// The month bounds follow the Monday's month, so early in a month whose Monday falls
			// in the previous month, the month window is the previous month.
			date = cal.getTime();
			time_month_sta = DateFormat.convent_yyyyMMdd(date).trim() + " 00:00:00";
			/** 每月1号结束 */
			cal.add(Calendar.MONTH, 1);
			date = cal.getTime();
			time_month_end = DateFormat.convent_yyyyMMdd(date).trim() + " 00:00:00";
			/** 每年1月1号开始 */
			cal.add(Calendar.MONTH, -1);
			// The year start is the first of January of the Monday's year.
			time_year_sta = cal.get(Calendar.YEAR) + "-01-01" + " 00:00:00";
			/** 每年1月1号结束 */
			cal.add(Calendar.YEAR, 1);
			// The year is that of this week's Monday: the calendar is back on the first of the
			// Monday's month. The end bound is 1 January of the next year.
			time_year_end = cal.get(Calendar.YEAR) + "-01-01" + " 00:00:00";

			// 循环所有团队，进行核对数据
			for (GroupInfo groupInfo : groups) {
				/** 当前团队自己统计的保费 */
				Integer new_owner_fee = 0;
				/** 当前团队自己统计的人数 */
				Integer new_owner_amt = 0;
				/** 当前团队成员统计的保费 */
				Integer new_insur_fee = 0;
				/** 当前团队成员统计的人数 */
				Integer new_insur_amt = 0;
				/** 当前登录人团队当前周保费 */
				Integer new_owner_fee_week = 0;
				/** 当前登录人团队当前周人数 */
				Integer new_owner_amt_week = 0;
				/** 当前登录人团队当前月保费 */
				Integer new_owner_fee_month = 0;
				/** 当前登录人团队当前月人数 */
				Integer new_owner_amt_month = 0;
				/** 当前登录人团队当前年保费 */
				Integer new_owner_fee_year = 0;
				/** 当前登录人团队当前年人数 */
				Integer new_owner_amt_year = 0;
				/** 当前登录人团队成员当前周保费 */
				Integer new_insur_fee_week = 0;
				/** 当前登录人团队成员当前周人数 */
				Integer new_insur_amt_week = 0;
				/** 当前登录人团队成员当前月保费 */
				Integer new_insur_fee_month = 0;
				/** 当前登录人团队成员当前月人数 */
				Integer new_insur_amt_month = 0;
				/** 当前登录人团队成员当前年保费 */
				Integer new_insur_fee_year = 0;
				/** 当前登录人团队成员当前年人数 */
				Integer new_insur_amt_year = 0;

				// 1，获取前台该团队自身保费数
				old_owner_fee = Util.currencyYuanToFen(groupInfo.getOwner_fee());
				// Stored values come from the group record; fee fields are converted to fen so
				// they compare with the rebuilt sums.
				old_owner_amt = groupInfo.getOwner_amt();
				// 获取前台该团队成员保费数
				old_insur_fee = Util.currencyYuanToFen(groupInfo.getInsurance_fee());
				old_insur_amt = groupInfo.getInsurance_amt();

				// 获取前台该团队自身保费数-周、月、年
				old_owner_fee_week = Util.currencyYuanToFen(groupInfo.getOwner_fee_week());
				old_owner_fee_month = Util.currencyYuanToFen(groupInfo.getOwner_fee_month());
				old_owner_fee_year = Util.currencyYuanToFen(groupInfo.getOwner_fee_year());

				old_owner_amt_week = groupInfo.getOwner_amt_week();
				old_owner_amt_month = groupInfo.getOwner_amt_month();
				old_owner_amt_year = groupInfo.getOwner_amt_year();

				// 获取前台该团队成员保费数-周、月、年
				old_insur_fee_week = Util.currencyYuanToFen(groupInfo.getInsurance_fee_per_week());
				old_insur_fee_month = Util.currencyYuanToFen(groupInfo.getInsurance_fee_per_month());
				old_insur_fee_year = Util.currencyYuanToFen(groupInfo.getInsurance_fee_per_year());
				old_insur_amt_week = groupInfo.getInsurance_amt_per_week();
				old_insur_amt_month = groupInfo.getInsurance_amt_per_month();
				old_insur_amt_year = groupInfo.getInsurance_amt_per_year();

				// ----------------------2,从保单表查询该团队及团队成员完成情况

				// 1-1后台查询团队自己-保费-人数-全部
				vipDatas = getSumViewData(null, groupInfo.getAccount(), "5", null, null, "1");
				// All-time owner totals: one row per completed order of the group account; the
				// count is the row count and the fee the sum of BI plus CI in fen, with null parts
				// as 0.
				logger.info("###################后台核对数据查询视图返回结果数：" + vipDatas.size() + "当前账号：" + groupInfo.getAccount());
				if (vipDatas != null && vipDatas.size() > 0) {
					new_owner_amt = vipDatas.size();
					for (VipData vipData : vipDatas) {
						// Each order is converted to fen on its own before summing, e.g. 3000.0 +
						// 950.0 gives 395000 fen.
						Integer feeDou = Util.currencyYuanToFen(
								(vipData.getBiPremium() == null ? 0.00 : vipData.getBiPremium().doubleValue()) + (vipData.getCiPremium() == null ? 0.00 : vipData.getCiPremium().doubleValue()));
						new_owner_fee = new_owner_fee + feeDou;
					}
				}
				// 存入当前团队自己数据结果
				if (!old_owner_fee.equals(new_owner_fee)) {
					// All-time owner mismatches are tested here; the week, month and year calls
					// below rely on saveReconcilition, which makes the same test itself.
					this.saveReconcilition(OpenID.generateOpenId(), groupInfo.getAccount(), DateFormat.convent_yyyyMMddHHmmss(new Date()), "group", "ownerPre", "0", old_owner_fee, new_owner_fee,
							new_owner_fee - old_owner_fee, false, null, false, null);
				}
				if (!old_owner_amt.equals(new_owner_amt)) {
					this.saveReconcilition(OpenID.generateOpenId(), groupInfo.getAccount(), DateFormat.convent_yyyyMMddHHmmss(new Date()), "group", "ownerAmt", "0", old_owner_amt,
							new_owner_amt, new_owner_amt - old_owner_amt, false, null, false, null);
				}

				// 1-2后台和对数据----团队自己保费-人数-本周
				vipDatasWeek = getSumViewData(null, groupInfo.getAccount(), "5", time_end, time_sta, "1");
				// Week totals use time_sta to time_end with both ends inclusive, so an order
				// finishing exactly at next Monday 00:00:00 also counts in this week.
				logger.info("#########后台和对数据获取个人本周本周数据：" + vipDatasWeek.size());
				if (vipDatasWeek != null && vipDatasWeek.size() > 0) {
					new_owner_amt_week = vipDatasWeek.size();
					for (VipData vipData : vipDatasWeek) {
						Integer feeDou = Util.currencyYuanToFen(
								(vipData.getBiPremium() == null ? 0.00 : vipData.getBiPremium().doubleValue()) + (vipData.getCiPremium() == null ? 0.00 : vipData.getCiPremium().doubleValue()));
						new_owner_fee_week = new_owner_fee_week + feeDou;
					}
				}
				// 存入当前登录人团队自己保费-人数-本周数据结果
				this.saveReconcilition(OpenID.generateOpenId(), groupInfo.getAccount(), DateFormat.convent_yyyyMMddHHmmss(new Date()), "group", "owner_fee_week_g", "0", old_owner_fee_week,
						new_owner_fee_week, new_owner_fee_week - old_owner_fee_week, false, null, false, null);
				this.saveReconcilition(OpenID.generateOpenId(), groupInfo.getAccount(), DateFormat.convent_yyyyMMddHHmmss(new Date()), "group", "owner_amt_week_g", "0", old_owner_amt_week,
						new_owner_amt_week, new_owner_amt_week - old_owner_amt_week, false, null, false, null);

				// 1-3后台和对数据----团队自己保费-人数-本月
				vipDatasMonth = getSumViewData(null, groupInfo.getAccount(), "5", time_month_end, time_month_sta, "1");
				logger.info("#########后台和对数据获取个人本月本月数据：" + vipDatasMonth.size());
				if (vipDatasMonth != null && vipDatasMonth.size() > 0) {
					new_owner_amt_month = vipDatasMonth.size();
					for (VipData vipData : vipDatasMonth) {
						Integer feeDou = Util.currencyYuanToFen(
								(vipData.getBiPremium() == null ? 0.00 : vipData.getBiPremium().doubleValue()) + (vipData.getCiPremium() == null ? 0.00 : vipData.getCiPremium().doubleValue()));
						new_owner_fee_month = new_owner_fee_month + feeDou;
					}
				}
				// 存入当前登录人团队自己保费-人数-本月数据结果
				this.saveReconcilition(OpenID.generateOpenId(), groupInfo.getAccount(), DateFormat.convent_yyyyMMddHHmmss(new Date()), "group", "owner_fee_month_g", "0", old_owner_fee_month,
						new_owner_fee_month, new_owner_fee_month - old_owner_fee_month, false, null, false, null);
				this.saveReconcilition(OpenID.generateOpenId(), groupInfo.getAccount(), DateFormat.convent_yyyyMMddHHmmss(new Date()), "group", "owner_amt_month_g", "0", old_owner_amt_month,
						new_owner_amt_month, new_owner_amt_month - old_owner_amt_month, false, null, false, null);

				// 1-4后台和对数据----团队自身保费-人数-本年
				vipDatasYear = getSumViewData(null, groupInfo.getAccount(), "5", time_year_end, time_year_sta, "1");
				logger.info("#########后台和对数据获取个人本年本年数据：" + vipDatasMonth.size());
				if (vipDatasYear != null && vipDatasYear.size() > 0) {
					new_owner_amt_year = vipDatasYear.size();
					for (VipData vipData : vipDatasYear) {
						Integer feeDou = Util.currencyYuanToFen(
								(vipData.getBiPremium() == null ? 0.00 : vipData.getBiPremium().doubleValue()) + (vipData.getCiPremium() == null ? 0.00 : vipData.getCiPremium().doubleValue()));
						new_owner_fee_year = new_owner_fee_year + feeDou;
					}
				}
				// 存入当前登录人团队自己保费-人数-本年数据结果
				this.saveReconcilition(OpenID.generateOpenId(), groupInfo.getAccount(), DateFormat.convent_yyyyMMddHHmmss(new Date()), "group", "owner_fee_year_g", "0", old_owner_fee_year,
						new_owner_fee_year, new_owner_fee_year - old_owner_fee_year, false, null, false, null);
				this.saveReconcilition(OpenID.generateOpenId(), groupInfo.getAccount(), DateFormat.convent_yyyyMMddHHmmss(new Date()), "group", "owner_amt_year_g", "0", old_owner_amt_year,
						new_owner_amt_year, new_owner_amt_year - old_owner_amt_year, false, null, false, null);

				/*** 以下开始进入该团队下面成员的保费统计 */

				// 1-1, 查询该团队下团队成员
				groupMemberInfos = groupMgrApi.listGroupMembers(groupInfo.getGroup_no(), null, null, null, null);
				// Member totals add up over all members for the all-time, week, month and year
				// windows: counts are order rows, fees the fen sums.
				logger.info("当前账号：" + groupInfo.getAccount() + " 的成员数：" + groupMemberInfos.size());

				// 循环所有团队成员，累加所有团队成员的钱数和保单数
				for (GroupMemberInfo groupMemberInfo : groupMemberInfos) {
					// 2-1后台核对团队成员保费和人数-全部
					List<VipData> vipDatass = getSumViewData(null, groupMemberInfo.getAccount(), "5", null, null, "1");
					logger.info("##############当前成员总数据：" + groupMemberInfo.getAccount() + "，获取结果集：" + vipDatass.size());
					if (vipDatass != null && vipDatass.size() > 0) {
						// 保单数
						new_insur_amt = new_insur_amt + vipDatass.size();
						for (VipData vipDatas1 : vipDatass) {
							Integer feeDou = Util.currencyYuanToFen(
									(vipDatas1.getBiPremium() == null ? 0.00 : vipDatas1.getBiPremium().doubleValue()) + (vipDatas1.getCiPremium() == null ? 0.00 : vipDatas1.getCiPremium().doubleValue()));
							new_insur_fee = new_insur_fee + feeDou;
						}
					}

					// 2-2后台核对团队成员保费和人数-本周
					List<VipData> vipDatasWeeks = getSumViewData(null, groupMemberInfo.getAccount(), "5", time_end, time_sta, "1");
					logger.info("##############获取当前成员本周数据：" + groupMemberInfo.getAccount() + "，获取结果集：" + vipDatass.size());
					if (vipDatasWeeks != null && vipDatasWeeks.size() > 0) {
						// 保单数
						new_insur_amt_week = new_insur_amt_week + vipDatasWeeks.size();
						for (VipData vipDatas1 : vipDatasWeeks) {
							Integer feeDou = Util.currencyYuanToFen(
									(vipDatas1.getBiPremium() == null ? 0.00 : vipDatas1.getBiPremium().doubleValue()) + (vipDatas1.getCiPremium() == null ? 0.00 : vipDatas1.getCiPremium().doubleValue()));
							new_insur_fee_week = new_insur_fee_week + feeDou;
						}
					}

					// 2-3后台核对团队成员保费和人数-本月
					List<VipData> vipDatasMonths = getSumViewData(null, groupMemberInfo.getAccount(), "5", time_month_end, time_month_sta, "1");
					logger.info("##############获取当前成员本月数据：" + groupMemberInfo.getAccount() + "，获取结果集：" + vipDatass.size());
					if (vipDatasMonths != null && vipDatasMonths.size() > 0) {
						// 保单数
						new_insur_amt_month = new_insur_amt_month + vipDatasMonths.size();
						for (VipData vipDatas1 : vipDatasMonths) {
							Integer feeDou = Util.currencyYuanToFen(
									(vipDatas1.getBiPremium() == null ? 0.00 : vipDatas1.getBiPremium().doubleValue()) + (vipDatas1.getCiPremium() == null ? 0.00 : vipDatas1.getCiPremium().doubleValue()));
							new_insur_fee_month = new_insur_fee_month + feeDou;
						}
					}

					// 2-4后台核对团队成员保费和人数-本年
					List<VipData> vipDatasYears = getSumViewData(null, groupMemberInfo.getAccount(), "5", time_year_end, time_year_sta, "1");
					logger.info("##############获取当前成员本年数据：" + groupMemberInfo.getAccount() + "，获取结果集：" + vipDatass.size());
					if (vipDatasYears != null && vipDatasYears.size() > 0) {
						// 保单数
						new_insur_amt_year = new_insur_amt_year + vipDatasYears.size();
						for (VipData vipDatas1 : vipDatasYears) {
							Integer feeDou = Util.currencyYuanToFen(
									(vipDatas1.getBiPremium() == null ? 0.00 : vipDatas1.getBiPremium().doubleValue()) + (vipDatas1.getCiPremium() == null ? 0.00 : vipDatas1.getCiPremium().doubleValue()));
							new_insur_fee_year = new_insur_fee_year + feeDou;
						}
					}

				} // 本循环团队成员结束

				/** 存入当前登录人团队成员保费-人数数据结果-全部 */
				this.saveReconcilition(OpenID.generateOpenId(), groupInfo.getAccount(), DateFormat.convent_yyyyMMddHHmmss(new Date()), "group", "insurPre", "0", old_insur_fee,
						new_insur_fee, new_insur_fee - old_insur_fee, false, null, false, null);
				// Member sums for all four windows are compared with the group's stored member
				// fields.
				this.saveReconcilition(OpenID.generateOpenId(), groupInfo.getAccount(), DateFormat.convent_yyyyMMddHHmmss(new Date()), "group", "insurAmt", "0", old_insur_amt, new_insur_amt,
						new_insur_amt - old_insur_amt, false, null, false, null);

				/** 存入当前登录人团队成员保费-人数数据结果-周 */
				this.saveReconcilition(OpenID.generateOpenId(), groupInfo.getAccount(), DateFormat.convent_yyyyMMddHHmmss(new Date()), "group", "insur_fee_week_g", "0",
						old_insur_fee_week, new_insur_fee_week, new_insur_fee_week - old_insur_fee_week, false, null, false, null);
				this.saveReconcilition(OpenID.generateOpenId(), groupInfo.getAccount(), DateFormat.convent_yyyyMMddHHmmss(new Date()), "group", "insur_amt_week_g", "0",
						old_insur_amt_week, new_insur_amt_week, new_insur_amt_week - old_insur_amt_week, false, null, false, null);

				/** 存入当前登录人团队成员保费-人数数据结果-月 */
				this.saveReconcilition(OpenID.generateOpenId(), groupInfo.getAccount(), DateFormat.convent_yyyyMMddHHmmss(new Date()), "group", "insur_fee_month_g", "0",
						old_insur_fee_month, new_insur_fee_month, new_insur_fee_month - old_insur_fee_month, false, null, false, null);
				this.saveReconcilition(OpenID.generateOpenId(), groupInfo.getAccount(), DateFormat.convent_yyyyMMddHHmmss(new Date()), "group", "insur_amt_month_g", "0",
						old_insur_amt_month, new_insur_amt_month, new_insur_amt_month - old_insur_amt_month, false, null, false, null);

				/** 存入当前登录人团队成员保费-人数数据结果-年 */
				this.saveReconcilition(OpenID.generateOpenId(), groupInfo.getAccount(), DateFormat.convent_yyyyMMddHHmmss(new Date()), "group", "insur_fee_year_g", "0",
						old_insur_fee_year, new_insur_fee_year, new_insur_fee_year - old_insur_fee_year, false, null, false, null);
				this.saveReconcilition(OpenID.generateOpenId(), groupInfo.getAccount(), DateFormat.convent_yyyyMMddHHmmss(new Date()), "group", "insur_amt_year_g", "0", old_insur_amt_year,
						new_insur_amt_year, new_insur_amt_year - old_insur_amt_year, false, null, false, null);

				// 3-1后台核对个人绩效数据
				List<String> strs = getTimes();

				// 查询当前账号个人业绩统计-周
				List<PerformanceStaInfo> staInfoWeeks = groupMgrApi.getStaInfosByAccount(groupInfo.getAccount(), strs.get(0));
				// 查询当前账号个人业绩统计-月
				List<PerformanceStaInfo> staInfoMonths = groupMgrApi.getStaInfosByAccount(groupInfo.getAccount(), strs.get(1));
				// 查询当前账号个人业绩统计-年
				List<PerformanceStaInfo> staInfoYears = groupMgrApi.getStaInfosByAccount(groupInfo.getAccount(), strs.get(2));
				// Performance statistics are fetched by the week, month and year keys from
				// getTimes, and each row's count and fee are compared with the owner totals of the
				// same window.
				logger.info("个人业绩统计数：周：" + staInfoWeeks + "，月：" + staInfoMonths + "，年：" + staInfoYears);

				for (PerformanceStaInfo performanceStaInfo : staInfoWeeks) {
					this.saveReconcilition(OpenID.generateOpenId(), groupInfo.getAccount(), DateFormat.convent_yyyyMMddHHmmss(new Date()), "group", "owner_amt_week_s", "0",
							performanceStaInfo.getInsurance_amt(), new_owner_amt_week,
							new_owner_amt_week - (performanceStaInfo.getInsurance_amt() == null ? 0 : performanceStaInfo.getInsurance_amt()), false, null, false, null);
					this.saveReconcilition(OpenID.generateOpenId(), groupInfo.getAccount(), DateFormat.convent_yyyyMMddHHmmss(new Date()), "group", "owner_fee_week_s", "0",
							Util.currencyYuanToFen(performanceStaInfo.getInsurance_fee()), new_owner_fee_week,
							new_owner_fee_week - (Util.currencyYuanToFen(performanceStaInfo.getInsurance_fee())), false, null, false, null);
				}
				for (PerformanceStaInfo performanceStaInfo : staInfoMonths) {
					this.saveReconcilition(OpenID.generateOpenId(), groupInfo.getAccount(), DateFormat.convent_yyyyMMddHHmmss(new Date()), "group", "owner_amt_month_s", "0",
							performanceStaInfo.getInsurance_amt(), new_owner_amt_month,
							new_owner_amt_month - (performanceStaInfo.getInsurance_amt() == null ? 0 : performanceStaInfo.getInsurance_amt()), false, null, false, null);
					this.saveReconcilition(OpenID.generateOpenId(), groupInfo.getAccount(), DateFormat.convent_yyyyMMddHHmmss(new Date()), "group", "owner_fee_month_s", "0",
							Util.currencyYuanToFen(performanceStaInfo.getInsurance_fee()), new_owner_fee_month,
							new_owner_fee_month - (Util.currencyYuanToFen(performanceStaInfo.getInsurance_fee())), false, null, false, null);
				}
				for (PerformanceStaInfo performanceStaInfo : staInfoYears) {
					this.saveReconcilition(OpenID.generateOpenId(), groupInfo.getAccount(), DateFormat.convent_yyyyMMddHHmmss(new Date()), "group", "owner_amt_year_s", "0",
							performanceStaInfo.getInsurance_amt(), new_owner_amt_year,
							new_owner_amt_year - (performanceStaInfo.getInsurance_amt() == null ? 0 : performanceStaInfo.getInsurance_amt()), false, null, false, null);
					this.saveReconcilition(OpenID.generateOpenId(), groupInfo.getAccount(), DateFormat.convent_yyyyMMddHHmmss(new Date()), "group", "owner_fee_year_s", "0",
							Util.currencyYuanToFen(performanceStaInfo.getInsurance_fee()), new_owner_fee_year,
							new_owner_fee_year - (Util.currencyYuanToFen(performanceStaInfo.getInsurance_fee())), false, null, false, null);
				}

			} // 本循环团队结束

		} catch (Exception e) {
			// Exceptions are printed only; groups after the failing one are not checked in this
			// run.
			e.printStackTrace();
		}

	}

	/**
	 * 对账金豆进入以及查询后端订单与本地校验
	 * @throws ApiException 
	 */
	public void checkGold() throws ApiException{
		// Full check: both dates null means every order, and the records are written in mode '0'.
		logger.info("########################进入对账金豆以及查询后端订单与本地校验定时器");
		checkGoldAll(null, null);
	}

	@Override
	public void checkGoldAll(String stareDate, String endDate) throws ApiException {
		// Rechecks coins and points per deposited order: the order is refetched, commission and
		// points rules are requested again, and each deposit or credit row is compared with an
		// amount rebuilt by getReconcili. Completed orders in the view without any local deposit
		// are recorded last. Any exception stops the whole check and is only printed.
		logger.info("#################核对金豆数据公共接口###############");
		List<DepoistInfo> depoistInfos = walletMgrApi.orderIds(null, stareDate, endDate);
		logger.info("获取系统中所有订单：" + depoistInfos.size());
		Double premiumBI = 0D;
		Double premiumCI = 0D;
		// Mode '0' when neither date is given, '1' when either is; it is stored with every record
		// written.
		String flag = Util.isEmpty(stareDate) && Util.isEmpty(endDate)?"0":"1";
		ResOrderItem resItem = null;
		try{
		// 车价与投保标志在订单之间沿用上一次的取值
		Double prices = null;
		String insuranceFlag = "";
		// 循环全部订单id
		for (DepoistInfo depoistInfo : depoistInfos) {
			ReqOrderItem req = new ReqOrderItem();
			req.setOrderNo(depoistInfo.getOrderid());
			resItem = sinoSoftMgr.reqOrderItem(req, businessUrl, null);
			// An order the insurer does not return (e.g. a non-car order) is not checked here.
			if (resItem == null) {
				continue;
			}
			if (resItem != null) {
				// Null part premiums become 0 for the rebuilt amounts, but the rule requests below
				// receive the raw values.
				premiumBI = resItem.getSumPremiumBI() == null ? 0D : resItem.getSumPremiumBI();
				premiumCI = resItem.getSumPremiumCI() == null ? 0D : resItem.getSumPremiumCI();
				//CAIC 取购置价
				if("CAIC".equals(resItem.getPartnerCode())){
					// For a partner matching neither code, prices keeps the previous order's
					// value, null for the first order.
					prices = resItem.getCarInfo().getPurchasePrice();
				}
				//CPIC 取车辆公允价值
				if("CPIC".equals(resItem.getPartnerCode())){
					prices = resItem.getCarInfo().getCarFairValue();
				}
				if(Util.isEmpty(resItem.getInsuranceFlag())){
					insuranceFlag = "O";
				}else{
					insuranceFlag = resItem.getInsuranceFlag();
				}
			}
			// Registration times, the third-party amount and the insure flag are sent as null
			// here, unlike updatePayment.
			ResBrokerageRegulation resPaymentBI = regulationCommission(depoistInfo.getAccount(),expenseType,triggerLink,riskCodeBI,resItem.getPartnerCode(),resItem.getCityCode(),
					null,resItem.getSumPremiumBI(),prices,insuranceFlag,resItem.getNewVehicleClass(),null,null,null,resItem.getVehicleClaimType(),
					resItem.getSysInsuranceFlag(),resItem.getCarInfo().getUseNatureCode());
			ResBrokerageRegulation resPaymentCI = regulationCommission(depoistInfo.getAccount(),expenseType,triggerLink,riskCodeCI,resItem.getPartnerCode(),resItem.getCityCode(),
					null,resItem.getSumPremiumCI(),prices,insuranceFlag,resItem.getNewVehicleClass(),null,null,null,resItem.getVehicleClaimType(),
					resItem.getSysInsuranceFlag(),resItem.getCarInfo().getUseNatureCode());
			ResIntegralRegulation resIntegralBI = regulationPoints(triggerLink,riskCodeBI,resItem.getPartnerCode(),resItem.getCityCode(),
					resItem.getSumPremiumBI(),prices,insuranceFlag);
			ResIntegralRegulation resIntegralCI = regulationPoints(triggerLink,riskCodeCI,resItem.getPartnerCode(),resItem.getCityCode(),
					resItem.getSumPremiumCI(),prices,insuranceFlag);
			// Each deposit row of the order is checked by its type; owner rows use the stored
			// proportions with 0 as the fallback rate.
			List<DepoistInfo> depoists = walletMgrApi.findByOrderno(null, depoistInfo.getOrderid(), null, null, null);
			for (DepoistInfo depoist : depoists) {
				Double ownerRateBI = 0D;
				Double ownerRateCI = 0D;
				if ("owner".equals(depoist.getType())) {//车主
					// An existing record for this order and attribute only gets its reconciliation
					// time refreshed; no new comparison is made.
					ReconciliationInfo recInfowner = walletMgrApi.findRecon(null, depoist.getOrderid(),"ownerGold");
					if(recInfowner != null){//对账数据已经存在执行更新并更新以对账时间
						recInfowner.setReconDate(DateFormat.convent_yyyyMMddHHmmss(new Date()));
						walletMgrApi.updateReconcil(recInfowner);
					}else{
						getReconcili(depoist.getAccount(),Util.currencyYuanToFen(depoist.getAmount()),depoist.getBiProportion(),depoist.getCiProportion(),
   								premiumBI,premiumCI,ownerRateBI,ownerRateCI,"gold","ownerGold",depoist.getOrderid(),flag);
					}
				}
				if ("sharedOne".equals(depoist.getType()) || "vipOne".equals(depoist.getType())) {
					ReconciliationInfo recInfoshone = walletMgrApi.findRecon(null, depoist.getOrderid(),"sharedOneGold");
					if(recInfoshone != null){//对账数据已经存在执行更新并更新以对账时间
						recInfoshone.setReconDate(DateFormat.convent_yyyyMMddHHmmss(new Date()));
						walletMgrApi.updateReconcil(recInfoshone);
					}else{
						// First-level rows fall back to the recommend rates and second-level rows
						// to the recommend-upper rates when the stored proportion is null.
						getReconcili(depoist.getAccount(),Util.currencyYuanToFen(depoist.getAmount()),depoist.getBiProportion(),depoist.getCiProportion(),
								premiumBI,premiumCI,resPaymentBI.getRecommendRate(),resPaymentCI.getRecommendRate(),"gold","sharedOneGold",depoist.getOrderid(),flag);
					}
				}
				if ("sharedTwo".equals(depoist.getType()) || "vipTwo".equals(depoist.getType())) {
					ReconciliationInfo reInfoshtwo = walletMgrApi.findRecon(null, depoist.getOrderid(),"sharedTwoGold");
					if(reInfoshtwo != null){//对账数据已经存在执行更新并更新以对账时间
						reInfoshtwo.setReconDate(DateFormat.convent_yyyyMMddHHmmss(new Date()));
						walletMgrApi.updateReconcil(reInfoshtwo);
					}else{
						getReconcili(depoist.getAccount(),Util.currencyYuanToFen(depoist.getAmount()),depoist.getBiProportion(),depoist.getCiProportion(),
								premiumBI,premiumCI,resPaymentBI.getRecommendUpperRate(),resPaymentCI.getRecommendUpperRate(),"gold","sharedTwoGold",depoist.getOrderid(),flag);
					}
				}
			}
			// Credit rows have no existing-record test and compare against the first user-integral
			// entry of each points response.
			List<CreditInfo> creditInfos = walletMgrApi.listCredit(null, depoistInfo.getOrderid(), null,null);
			for (CreditInfo creditInfo : creditInfos) {
				if ("owner".equals(creditInfo.getType())) {
					getReconcili(creditInfo.getAccount(),Util.currencyYuanToFen(creditInfo.getAmount()),creditInfo.getBiProportion(),creditInfo.getCiProportion(),
							premiumBI,premiumCI,resIntegralBI.getUserIntegrals().get(0).getUserRate(),resIntegralCI.getUserIntegrals().get(0).getUserRate(),
							"integral","ownerCredit",creditInfo.getOrderid(),flag);
				}
				if("sharedOne".equals(creditInfo.getType())) {
					getReconcili(creditInfo.getAccount(),Util.currencyYuanToFen(creditInfo.getAmount()),creditInfo.getBiProportion(),creditInfo.getCiProportion(),
							premiumBI,premiumCI,resIntegralBI.getUserIntegrals().get(0).getRecommendRate(),resIntegralCI.getUserIntegrals().get(0).getRecommendRate(),
							"integral","sharedOneCredit",creditInfo.getOrderid(),flag);
				}
				if("sharedTwo".equals(creditInfo.getType())) {
					getReconcili(creditInfo.getAccount(),Util.currencyYuanToFen(creditInfo.getAmount()),creditInfo.getBiProportion(),creditInfo.getCiProportion(),
							premiumBI,premiumCI,resIntegralBI.getUserIntegrals().get(0).getRecommendUpperRate(),resIntegralCI.getUserIntegrals().get(0).getRecommendUpperRate(),
							"integral","sharedTwoCredit",creditInfo.getOrderid(),flag);
				}
			}
		}
		//最后一个要查询中科软团队视图
		List<VipData> vipDatas = getSumViewData(null, null, "5", endDate, stareDate, "order");
		System.out.println("LAKERS:获取中科软视图中的所有成功落地的订单数："+vipDatas.size());
		for(VipData vipData : vipDatas){
			List<DepoistInfo> deps =  walletMgrApi.findByOrderno(null, vipData.getOrderNo(), null,null, null);
			// Orders with at least one local deposit are skipped; the rest get a record with zero
			// amounts and a remark that the order is missing locally, saved without a difference
			// test.
			if(deps != null && deps.size() >= 1){
				continue;
			}
			saveReconWallet(OpenID.generateOpenId(),vipData.getUserId(),DateFormat.convent_yyyyMMddHHmmss(new Date()),"order", "orderdatil",
					"0".equals(flag)?"0":"1", 0, 0, 0, false, vipData.getOrderNo(), false, "该订单本地不存在");
		}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rebuilds one account's amount in fen for an order and records it if it differs from
	 * oldAmount. The stored proportion of each part wins, the rule rate only fills a null one;
	 * e.g. stored BI 10 on 3000 gives 30000 fen, a null CI proportion with rule 4 on 950 gives
	 * 3800, 33800 total, and oldAmount 33000 records a difference of 800.
	 */
	private void getReconcili(String account,Integer oldAmount,Double biProportion,Double ciProportion,
			Double premiumBI,Double premiumCI,Double proportionBI,Double proportionCI,String reconType,
			String reconAttri,String orderid,String flag) throws ApiException{
		// 对账金额 重新算一遍
		Integer newAmount = 0;
		String recomMode = "0".equals(flag)?"0":"1";
		try {
			if (biProportion == null) {//保留原始比例，如果原始比例为null用规则里面的
				newAmount = newAmount + Util.currencyYuanToFen(proportionBI*premiumBI/100.0).intValue();
			} else {
				newAmount = newAmount + Util.currencyYuanToFen(biProportion*premiumBI/100.0).intValue();
			}
			if (ciProportion == null) {
				newAmount = newAmount + Util.currencyYuanToFen(proportionCI*premiumCI/100.0).intValue();
			} else {
				newAmount = newAmount + Util.currencyYuanToFen(ciProportion*premiumCI/100.0).intValue();
			}
			
			//最后一个参数是：备注
			saveReconcilition(OpenID.generateOpenId(), account, DateFormat.convent_yyyyMMddHHmmss(new Date()),
					reconType, reconAttri,recomMode, oldAmount, newAmount, newAmount-oldAmount, false, orderid, false,null);
		} catch (Exception e) {
			// When both the stored proportion and the fallback of a part are null, the product
			// throws and nothing is recorded for that row.
			e.printStackTrace();
		}
	}

	/**
	 * 对账
	 */
	public void checkWallet() throws ApiException {
		// Wallet reconciliation per account: each stored balance in fen is compared with the
		// deposit sum of its type, and three balance identities are tested. Balance comparisons
		// use saveReconcilition, which skips equal values; two identity checks use
		// saveReconWallet, which always writes. One exception ends the remaining accounts.
		List<AccountInfo> accountInfos = accountMgrApi.listAccount(null, null);
		logger.info("###############获取系统中所有用户："+accountInfos.size());
		Integer groupCount=0,groupUpDateCount=0;
		Integer groupStaCount=0,groupStaUpDateCount=0;
		Integer walletCount=0;
		Integer walletSumUpDate=0;
		try {
			for (AccountInfo acc : accountInfos) {
				logger.info("对账钱包定时器，当前用户的12位账号为："+acc.getAccount());
				/** wallet **/	
				WalletInfo walletInfo = walletMgrApi.getWallet(acc.getAccount());//当前用户的钱包信息
				// Stored balances are converted to fen; the withdraw sum from sumwWithdrawInfo is
				// used as returned, without conversion.
				Integer old_bal_self = Util.currencyYuanToFen(walletInfo.getBal_self());
				Integer old_bal_shared = Util.currencyYuanToFen(walletInfo.getBal_shared());
				Integer old_bal_reward = Util.currencyYuanToFen(walletInfo.getBal_reward());
				Integer old_bal_vip = Util.currencyYuanToFen(walletInfo.getBal_vip());
				Integer old_bal_correct = Util.currencyYuanToFen(walletInfo.getBal_correct());
				Integer old_bal_withdraw = Util.currencyYuanToFen(walletInfo.getBal_withdraw());
				WithdrawInfo withdrawInfo = walletMgrApi.sumwWithdrawInfo(acc.getAccount(), null);//当前用户的所有提现
				WithdrawInfo wInfoVip = walletMgrApi.sumwWithdrawInfo(acc.getAccount(), "vip");//当前用户的V豆提现
				DepoistInfo depTotal = walletMgrApi.sumDepoistInfo(acc.getAccount(), null);//当前用户的所有资金池的收入
				DepoistInfo depoistOwner = walletMgrApi.sumDepoistInfo(acc.getAccount(), "owner");//  owner -- 个人金豆
				DepoistInfo depoistShared = walletMgrApi.sumDepoistInfo(acc.getAccount(), "shared");//分享金豆
				DepoistInfo depoistReward = walletMgrApi.sumDepoistInfo(acc.getAccount(), "reward");//奖励金豆
				DepoistInfo depoistCorrect = walletMgrApi.sumDepoistInfo(acc.getAccount(), "correct");//批改金豆
				DepoistInfo depoistVip = walletMgrApi.sumDepoistInfo(acc.getAccount(), "vip");//VIP收入

				// The records below compare self with owner deposits, and shared, reward, vip and
				// correct with their own types; withdraw compares with the withdraw sum and stores
				// old minus new as its difference, the reverse sign of the others. The vip
				// identity requires bal_vip to equal paid plus surplus.
				logger.info("当前用户的钱包信息如下："+
					"总金额："+depTotal.getAmount()+
					"，个人金豆："+depoistOwner.getAmount()+
					"，总分享金豆："+depoistShared.getAmount()+
					"，总奖励金豆："+depoistReward.getAmount()+
					"，总V豆："+depoistVip.getAmount()+
					"总批改金豆："+depoistCorrect.getAmount()+
					"，总提现金豆："+withdrawInfo.getAmount()+
					"，总提现V豆："+wInfoVip.getAmount());
				/** 金豆对账 **/
					//个人金豆
					saveReconcilition(OpenID.generateOpenId(), acc.getAccount(), DateFormat.convent_yyyyMMddHHmmss(new Date()), 
							"wallet", 
							"self", "0",
							old_bal_self, 
							Util.currencyYuanToFen(depoistOwner.getAmount()), 
							Util.currencyYuanToFen(depoistOwner.getAmount()) - old_bal_self, false,null,false,null);
					//分享金豆
					saveReconcilition(OpenID.generateOpenId(), acc.getAccount(), DateFormat.convent_yyyyMMddHHmmss(new Date()), 
							"wallet", 
							"shared", "0",
							old_bal_shared, 
							Util.currencyYuanToFen(depoistShared.getAmount()), 
							Util.currencyYuanToFen(depoistShared.getAmount()) - old_bal_shared, false,null,false,null);
					/** 奖励 */
					//奖励金豆
					saveReconcilition(OpenID.generateOpenId(), acc.getAccount(), DateFormat.convent_yyyyMMddHHmmss(new Date()), 
							"wallet", 
							"reward", "0",
							old_bal_reward, 
							Util.currencyYuanToFen(depoistReward.getAmount()), 
							Util.currencyYuanToFen(depoistReward.getAmount()) - old_bal_reward, false,null,false,null);
					/** V币 */
					//V豆
					saveReconcilition(OpenID.generateOpenId(), acc.getAccount(), DateFormat.convent_yyyyMMddHHmmss(new Date()), 
							"wallet", 
							"vip", "0",
							old_bal_vip, 
							Util.currencyYuanToFen(depoistVip.getAmount()), 
							Util.currencyYuanToFen(depoistVip.getAmount()) - old_bal_vip, false,null,false,null);
					/** 批改金豆 */
					saveReconcilition(OpenID.generateOpenId(), acc.getAccount(), DateFormat.convent_yyyyMMddHHmmss(new Date()), 
							"wallet", 
							"correct", "0",
							old_bal_correct, 
							Util.currencyYuanToFen(depoistCorrect.getAmount()), 
							Util.currencyYuanToFen(depoistCorrect.getAmount()) - old_bal_correct, false,null,false,null);
					/** 提现 */
					saveReconcilition(OpenID.generateOpenId(), acc.getAccount(), DateFormat.convent_yyyyMMddHHmmss(new Date()), 
							"wallet", 
							"withdraw", "0",
							old_bal_withdraw, 
							withdrawInfo.getAmount(), 
							old_bal_withdraw - withdrawInfo.getAmount(), false,null,false,null);
					/** V豆提现对账 */
					if(!(walletInfo.getBal_vip().equals(walletInfo.getBal_vip_pay() + walletInfo.getBal_vip_surplus()))) {
						//当前用户的V币提现
						saveReconWallet(OpenID.generateOpenId(), acc.getAccount(), DateFormat.convent_yyyyMMddHHmmss(new Date()), 
							"wallet", 
							"vip_surplus_pay", "0",
							wInfoVip.getAmount(), 
							Util.currencyYuanToFen(depoistVip.getAmount()), 
							Util.currencyYuanToFen(depoistVip.getAmount()) - wInfoVip.getAmount(), false,null,false, null);
					}
					/** 总金额 == 个人 + 分享 + 奖励 + V  + 批改*/
					if(!(walletInfo.getBal_total().equals(walletInfo.getBal_self() + walletInfo.getBal_shared() + walletInfo.getBal_reward() + walletInfo.getBal_vip() + walletInfo.getBal_correct()))) {
						// Total identity: bal_total must equal self + shared + reward + vip +
						// correct exactly as Doubles; on mismatch the record compares the stored
						// total with the sum of all deposits.
						saveReconWallet(OpenID.generateOpenId(), acc.getAccount(), DateFormat.convent_yyyyMMddHHmmss(new Date()), 
							"wallet", 
							"total_self", "0",
							Util.currencyYuanToFen(walletInfo.getBal_total()),
							Util.currencyYuanToFen(depTotal.getAmount()), 
							Util.currencyYuanToFen(depTotal.getAmount()) - Util.currencyYuanToFen(walletInfo.getBal_total()), false,null,false,null);
					}
					//可提现 == 总金额 - 提现 - 奖励 - V豆
					if(!(walletInfo.getBal_total().equals(walletInfo.getBalance() + walletInfo.getBal_withdraw() + walletInfo.getBal_reward() + walletInfo.getBal_vip()))) {
				    	// Balance identity: bal_total must equal balance + withdraw + reward +
				    	// vip; on mismatch the expected balance is all deposits minus withdraw,
				    	// reward and vip, e.g. 500 - 120 - 30 - 50 = 300 yuan, 30000 fen.
				    	saveReconcilition(OpenID.generateOpenId(), acc.getAccount(), DateFormat.convent_yyyyMMddHHmmss(new Date()), 
							"wallet", 
							"total_balance", "0",
							Util.currencyYuanToFen(walletInfo.getBalance()),
							Util.currencyYuanToFen(depTotal.getAmount() - walletInfo.getBal_withdraw() - walletInfo.getBal_reward() - walletInfo.getBal_vip()),
							Util.currencyYuanToFen(depTotal.getAmount() - walletInfo.getBal_withdraw() - walletInfo.getBal_reward() - walletInfo.getBal_vip()) - Util.currencyYuanToFen(walletInfo.getBalance()),
							false,null,false,null);
				    }
				
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 对于修改的数据进行修改
	 */
	@Override
	public void modifyData(String account, String reconType, String reconAttri, Integer newAmount, Integer oldAmount, Integer difAmount, String orderid) throws ApiException {
		// Applies one reconciliation result: group attributes overwrite stored group values, gold
		// attributes write a correcting draw of difAmount, and wallet attributes overwrite wallet
		// balances. Fee-type amounts arrive in fen and are stored in yuan; counts are stored as
		// they are. Exceptions are printed only.
		logger.info("#############进入修改对账数据方法：账号："+account+"，对账类型："+reconType+"，对账明细："+reconAttri+"，新额度："+newAmount);
		try {
		/** 保险对账 */
			GroupInfo groupInfo = groupMgrApi.getGroupInfo(null, account, null);//更新保险之前先都查询一遍
			// Group changes need an existing group for the account; the group is saved even when
			// reconAttri matches none of the group attributes.
			if("group".equals(reconType) && groupInfo != null) {
				if("ownerPre".equals(reconAttri)) {
					groupInfo.setOwner_fee(Util.currencyFenToYuan(newAmount));
				}if("ownerAmt".equals(reconAttri)) {
					groupInfo.setOwner_amt(newAmount);
				}
				if("owner_fee_week_g".equals(reconAttri)) {
					groupInfo.setOwner_fee_week(Util.currencyFenToYuan(newAmount));
				}
				if("owner_amt_week_g".equals(reconAttri)) {
					groupInfo.setOwner_amt_week(newAmount);
				}
				if("owner_fee_month_g".equals(reconAttri)) {
					groupInfo.setOwner_fee_month(Util.currencyFenToYuan(newAmount));
				}
				if("owner_amt_month_g".equals(reconAttri)) {
					groupInfo.setOwner_amt_month(newAmount);
				}
				if("owner_fee_year_g".equals(reconAttri)) {
					groupInfo.setOwner_fee_year(Util.currencyFenToYuan(newAmount));
				}
				if("owner_amt_year_g".equals(reconAttri)) {
					groupInfo.setOwner_amt_year(newAmount);
				}
				
				if("insurPre".equals(reconAttri)) {
					groupInfo.setInsurance_fee(Util.currencyFenToYuan(newAmount));
				}
				if("insurAmt".equals(reconAttri)) {
					groupInfo.setInsurance_amt(newAmount);
				}
				if("insur_fee_week_g".equals(reconAttri)) {
					groupInfo.setInsurance_fee_per_week(Util.currencyFenToYuan(newAmount));
				}
				if("insur_amt_week_g".equals(reconAttri)) {
					groupInfo.setInsurance_amt_per_week(newAmount);
				}
				if("insur_fee_month_g".equals(reconAttri)) {
					groupInfo.setInsurance_fee_per_month(Util.currencyFenToYuan(newAmount));
				}
				if("insur_amt_month_g".equals(reconAttri)) {
					groupInfo.setInsurance_amt_per_month(newAmount);
				}
				if("insur_fee_year_g".equals(reconAttri)) {
					groupInfo.setInsurance_fee_per_year(Util.currencyFenToYuan(newAmount));
				}
				if("insur_amt_year_g".equals(reconAttri)) {
					groupInfo.setInsurance_amt_per_year(newAmount);
				}
				//联合对账
				groupMgrApi.updateGroup(groupInfo);
				// After the group update every performance row for the current week, month and
				// year keys is copied into one reused object and saved again; only rows of the
				// window named by a *_s attribute get a new count or fee.
				List<String> strs = getTimes();
				List<PerformanceStaInfo> staInfoWeeks = groupMgrApi.getStaInfosByAccount(account, strs.get(0));
				List<PerformanceStaInfo> staInfoMonths = groupMgrApi.getStaInfosByAccount(account, strs.get(1));
				List<PerformanceStaInfo> staInfoYears = groupMgrApi.getStaInfosByAccount(account, strs.get(2));
				PerformanceStaInfo staInfoWeek = new PerformanceStaInfo();
				PerformanceStaInfo staInfoMonth = new PerformanceStaInfo();
				PerformanceStaInfo staInfoYear = new PerformanceStaInfo();
				//周
				if(staInfoWeeks != null && staInfoWeeks.size() > 0){
					for(PerformanceStaInfo performanceStaInfo : staInfoWeeks){
						BeanUtils.copyProperties(performanceStaInfo, staInfoWeek);
						if("owner_amt_week_s".equals(reconAttri)){
							staInfoWeek.setInsurance_amt(newAmount);
						}
						if("owner_fee_week_s".equals(reconAttri)){
							staInfoWeek.setInsurance_fee(Util.currencyFenToYuan(newAmount));
						}
						groupMgrApi.updatePerforStaInfo(staInfoWeek);
					}
				}
				if(staInfoMonths != null && staInfoMonths.size() > 0){
					for(PerformanceStaInfo performanceStaInfo : staInfoMonths){
						BeanUtils.copyProperties(performanceStaInfo, staInfoMonth);
						if("owner_amt_month_s".equals(reconAttri)){
							staInfoMonth.setInsurance_amt(newAmount);
						}
						if("owner_fee_month_s".equals(reconAttri)){
							staInfoMonth.setInsurance_fee(Util.currencyFenToYuan(newAmount));
						}
						groupMgrApi.updatePerforStaInfo(staInfoMonth);
					}
				}if(staInfoYears != null && staInfoYears.size() > 0){
					for(PerformanceStaInfo performanceStaInfo : staInfoYears){
						BeanUtils.copyProperties(performanceStaInfo, staInfoYear);
						if("owner_amt_year_s".equals(reconAttri)){
							staInfoYear.setInsurance_amt(newAmount);
						}
						if("owner_fee_year_s".equals(reconAttri)){
							staInfoYear.setInsurance_fee(Util.currencyFenToYuan(newAmount));
						}
						groupMgrApi.updatePerforStaInfo(staInfoYear);
					}
				}
				
			}
		/** 金豆对账 */
			if("gold".equals(reconType)) {
				// Gold corrections look up the original deposit of the matching type for the order
				// and, when found, save a draw of difAmount with an error type, status '1' and the
				// original's partner, car and premium details; without one nothing is written. The
				// credit attributes change nothing.
				DepoistInfo depoistInfo = new DepoistInfo();
				//个人金豆
				if("ownerGold".equals(reconAttri)) {
					depoistInfo = walletMgrApi.findOne("owner", orderid, null);
					if(depoistInfo != null){
						walletMgrApi.saveWalletDraw(account, difAmount, "owerror", "1", orderid, depoistInfo.getParter_no(), "个人金豆", depoistInfo.getShared_account(), depoistInfo.getPartnerName(), depoistInfo.getCarOwner(), depoistInfo.getLicenseNo(), DateFormat.convent_yyyyMMddHHmmss(depoistInfo.getPrdDate()), null, null, Util.currencyYuanToFen(depoistInfo.getSumPremium()), depoistInfo.getBiProportion(), depoistInfo.getCiProportion(), depoistInfo.getVip_cod(),depoistInfo.getCityCode(),"car",null,null,null);
					}
				}
				//分享-金豆分享一级
				if("sharedOneGold".equals(reconAttri)) {
					depoistInfo = walletMgrApi.findOne("sharedOne", orderid, null);
					if(depoistInfo != null){
						walletMgrApi.saveWalletDraw(account, difAmount, "shoerror", "1", orderid, depoistInfo.getParter_no(), "分享一级金豆", depoistInfo.getShared_account(), depoistInfo.getPartnerName(), depoistInfo.getCarOwner(), depoistInfo.getLicenseNo(), DateFormat.convent_yyyyMMddHHmmss(depoistInfo.getPrdDate()), null, null, Util.currencyYuanToFen(depoistInfo.getSumPremium()), depoistInfo.getBiProportion(), depoistInfo.getCiProportion(), depoistInfo.getVip_cod(),depoistInfo.getCityCode(),"car",null,null,null);
					}
				}
				//分享-金豆分享二级
				if("sharedTwoGold".equals(reconAttri)) {
					depoistInfo = walletMgrApi.findOne("sharedTwo", orderid, null);
					if(depoistInfo != null){
						walletMgrApi.saveWalletDraw(account, difAmount, "shterror", "1", orderid, depoistInfo.getParter_no(), "分享二级金豆", depoistInfo.getShared_account(), depoistInfo.getPartnerName(), depoistInfo.getCarOwner(), depoistInfo.getLicenseNo(), DateFormat.convent_yyyyMMddHHmmss(depoistInfo.getPrdDate()), null, null, Util.currencyYuanToFen(depoistInfo.getSumPremium()), depoistInfo.getBiProportion(), depoistInfo.getCiProportion(), depoistInfo.getVip_cod(),depoistInfo.getCityCode(),"car",null,null,null);
					}
				}
				if("ownerCredit".equals(reconAttri)) {
				}
				if("sharedOneCredit".equals(reconAttri)) {
				}
				if("sharedTwoCredit".equals(reconAttri)) {
				}
				
			}
		/** 钱包对账 */
			WalletInfo walletInfo = walletMgrApi.getWallet(account);//修改钱包之前都要进行一次查询操作
			//联合对账
			if("wallet".equals(reconType) && walletInfo != null) {
				//个人金豆
				if("self".equals(reconAttri)) {
					walletInfo.setBal_self(Util.currencyFenToYuan(newAmount));
				}
				//分享
				if("shared".equals(reconAttri)) {
					walletInfo.setBal_shared(Util.currencyFenToYuan(newAmount));
				}
				//奖励
				if("reward".equals(reconAttri)) {
					walletInfo.setBal_reward(Util.currencyFenToYuan(newAmount));
				}
				//V豆
				if("vip".equals(reconAttri)) {
					walletInfo.setBal_vip(Util.currencyFenToYuan(newAmount));
				}
				//批改金豆
				if("correct".equals(reconAttri)) {
					walletInfo.setBal_correct(Util.currencyFenToYuan(newAmount));
				}
				//提现金豆
				if("withdraw".equals(reconAttri)) {
					walletInfo.setBal_withdraw(Util.currencyFenToYuan(newAmount));
				}
				//V币剩余金豆
				if("vip_surplus_pay".equals(reconAttri)) {
					// vip_surplus_pay sets vip to newAmount, paid to oldAmount and surplus to
					// their difference; e.g. 800 fen of deposits and 300 fen of withdrawals give
					// 8, 3 and 5 yuan.
					walletInfo.setBal_vip(Util.currencyFenToYuan(newAmount));
					walletInfo.setBal_vip_pay(Util.currencyFenToYuan(oldAmount));
					walletInfo.setBal_vip_surplus(Util.currencyFenToYuan(newAmount - oldAmount));
				}
				//总金额
				if("total_self".equals(reconAttri)) {
					walletInfo.setBal_total(Util.currencyFenToYuan(newAmount));
				}
				//可提现金额
				if("total_balance".equals(reconAttri)) {
					walletInfo.setBalance(Util.currencyFenToYuan(newAmount));
				}
				// The wallet is saved even when reconAttri matches none of the wallet attributes.
				walletMgrApi.updateWallet(walletInfo);
			}
			
		}catch(Exception e){
			e.printStackTrace();
		}
			
	}

	/******************* 私有方法 ********************************/
	/**
	 * 对账信息保存入库
	 * @param reconNo		对账批号
	 * @param account		账号
	 * @param reconDate		对账时间
	 * @param reconType		对账类别
	 * @param reconAttri	对账属性
	 * @param recomMode	对账模式
	 * @param oldAmount		本地金额
	 * @param newAmount		上游金额
	 * @param difAmount		差异金额
	 * @param isSame		是否相符
	 * @param orderid		订单号
	 * @param isSuccess	是否成办操作
	 * @param remarks		备注
	 * @throws Exception 
	 */
	private void saveReconcilition(String reconNo,String account,String reconDate,
			String reconType,String reconAttri,String recomMode,
			Integer oldAmount,Integer newAmount,Integer difAmount,
			Boolean isSame,String orderid,Boolean isSuccess,String remarks) throws Exception{
		// Writes a record only when oldAmount and newAmount differ by Integer.equals; a null
		// oldAmount throws into the catch and nothing is written. Errors are printed, not
		// rethrown.
		logger.info("当对比结果不相符时保存对账明细："+reconAttri+"，账号："+account);
		try{
			if(!oldAmount.equals(newAmount)){
				logger.info("确实不相符##################");
				ReconciliationInfo reconciliationInfo=new ReconciliationInfo();
				reconciliationInfo.setReconNo(reconNo);
				reconciliationInfo.setAccount(account);
				reconciliationInfo.setReconDate(reconDate);
				reconciliationInfo.setReconType(reconType);
				reconciliationInfo.setReconAttri(reconAttri);
				reconciliationInfo.setRecomMode(recomMode);
				reconciliationInfo.setOldAmount(oldAmount);
				reconciliationInfo.setNewAmount(newAmount);
				reconciliationInfo.setDifAmount(difAmount);
				reconciliationInfo.setIsSame(isSame);
				reconciliationInfo.setOrderid(orderid);
				reconciliationInfo.setIsSuccess(isSuccess);
				reconciliationInfo.setRemarks(remarks);
				walletMgrApi.saveReconcilition(reconciliationInfo);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * wallet对账信息保存入库
	 * @param reconNo		对账批号
	 * @param account		账号
	 * @param reconDate		对账时间
	 * @param reconType		对账类别
	 * @param reconAttri	对账属性
	 * @param recomMode	对账模式
	 * @param oldAmount		本地金额
	 * @param newAmount		上游金额
	 * @param difAmount		差异金额
	 * @param isSame		是否相符
	 * @param orderid		订单号
	 * @param isSuccess	是否成办操作
	 * @param remarks		备注
	 * @throws ApiException 
	 */
	private void saveReconWallet(String reconNo,String account,String reconDate,
			String reconType,String reconAttri,String recomMode,
			Integer oldAmount,Integer newAmount,Integer difAmount,
			Boolean isSame,String orderid,Boolean isSuccess,String remarks) throws ApiException{
		// Always writes the record, leaving the mismatch test to the caller; a failing save
		// propagates to the caller.
		logger.info("wallet结果不相符时保存对账明细："+reconAttri+"，账号："+account);
		ReconciliationInfo reconciliationInfo=new ReconciliationInfo();
		reconciliationInfo.setReconNo(reconNo);
		reconciliationInfo.setAccount(account);
		reconciliationInfo.setReconDate(reconDate);
		reconciliationInfo.setReconType(reconType);
		reconciliationInfo.setReconAttri(reconAttri);
		reconciliationInfo.setRecomMode(recomMode);
		reconciliationInfo.setOldAmount(oldAmount);
		reconciliationInfo.setNewAmount(newAmount);
		reconciliationInfo.setDifAmount(difAmount);
		reconciliationInfo.setIsSame(isSame);
		reconciliationInfo.setOrderid(orderid);
		reconciliationInfo.setIsSuccess(isSuccess);
		reconciliationInfo.setRemarks(remarks);
		walletMgrApi.saveReconcilition(reconciliationInfo);
	}

	/**
	 * 查询本周周一、本月、本年时间
	 * @return			List<String> 依次为本周、本月、本年时间
	 * @throws ApiException
	 */
	private List<String> getTimes() throws ApiException {
		// Builds the performance keys as digit strings: the week's Monday as yyyyMMdd, the month
		// as yyyyMM00 and the year as yyyy0000. A Sunday is moved back a day first, so with a
		// Sunday-first calendar it maps to the Monday six days earlier. The substring offsets
		// expect date strings starting yyyy-MM-dd; an exception returns the list as built so far.
		List<String> times=new ArrayList<String>();
		try{
			String sta_date=DateFormat.convent_yyyyMMddHHmmss(new Date());
			Calendar cal = Calendar.getInstance();
			cal.setTime(DateFormat.convent_yyyyMMdd(sta_date));
			int num = (cal.get(Calendar.DAY_OF_WEEK) - 1);
			if(num==0){ //如果返回0，就属于礼拜天，获取前一天时间
				cal.add(Calendar.DATE, -1);
				sta_date=DateFormat.convent_yyyyMMdd(cal.getTime());
			}
			cal.setTime(DateFormat.convent_yyyyMMdd(sta_date));
			cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
			String year=sta_date.substring(0, 4)+"0000";
			String month=sta_date.substring(0, 4)+sta_date.substring(5, 7)+"00";
			String week=DateFormat.convent_yyyyMMdd(cal.getTime()).replace("-", "");
			times.add(week);
			times.add(month);
			times.add(year);
			logger.info("本年本月本周时间："+year+"，"+month+"，"+week+"，返回时间集合："+times.size());
		}catch(Exception e){
			e.printStackTrace();
		}
		return times;
	}

	/**
	 * Settles a landed non-car order: one premium goes to the commission and points rules with
	 * insurance flag 'N', and calculationPayment credits the ordering account and up to two
	 * uplines with only the first premium part, no coupons and type 'nocar'. The order lookup is
	 * outside the try and can throw; everything after it only prints its errors.
	 */
	@Override
	public void accidentPayment(String orderno) throws Exception{
		//先查询具体ordeno订单的信息
		ReqAccidentItem reqAccidentItem=new ReqAccidentItem();
		reqAccidentItem.setOrderNo(orderno);
		ResAccidentItem resItem = sinoSoftMgr.reqAccidentItem(reqAccidentItem, accidentUrl,null);
		Double thisPremium = 0.0;
		try{
			// The pure premium is used only when the tax flag is '1' and it is positive, e.g. flag
			// '1' with pure 0 keeps the gross premium.
			if(("1".equals(resItem.getPremiumTaxFlag())) &&( resItem.getSumPurePremium() !=null) && (resItem.getSumPurePremium()>0)){
				thisPremium=resItem.getSumPurePremium();
			}else{
				thisPremium=resItem.getSumPremium();
			}

			//金豆计算部分
			//本人金豆获取
			ResBrokerageRegulation regulation = this.regulationCommission(resItem.getUserId(),this.expenseType,this.triggerLink,resItem.getRiskCode(),
					resItem.getPartnerCode(),resItem.getCityCode(),null, thisPremium,null, "N",
					null,null,null,null,null,null,null);
			// A null rule response leaves all three rates at 0.0; calculationPayment still runs
			// and writes no coins when they total 0.
			Double ownerRate=0.0,recommendRate=0.0,recommendUpperRate=0.0;
			if (regulation != null) {
				ownerRate=regulation.getSumRate()==null?0:regulation.getSumRate().doubleValue();
				recommendRate=regulation.getRecommendRate()==null?0:regulation.getRecommendRate().doubleValue();
				recommendUpperRate=regulation.getRecommendUpperRate()==null?0:regulation.getRecommendUpperRate().doubleValue();
			}
			AccountInfo accountInfo=accountMgrApi.getUserBasicInfo(resItem.getUserId());
			//本人积分获取
			ResIntegralRegulation resIntegr = this.regulationPoints(triggerLink, resItem.getRiskCode(),
					resItem.getPartnerCode(), resItem.getCityCode(), thisPremium, null, "N");
			//获取车牌号
			String licenseNo = null;
			// The license number comes from the first car in the order's car list, when there is
			// one.
			if(resItem.getCarList()!=null && resItem.getCarList().size()>0 && resItem.getCarList().get(0)!=null){
				licenseNo=resItem.getCarList().get(0).getLicenseNo();
			}
			// thisPremium is passed as both the part premium and the total; the CI premium and
			// rate are null, so only one part is computed.
			this.calculationPayment(resItem.getUserId(),thisPremium==null?0:thisPremium,null, orderno, ownerRate,
					null,(resIntegr!=null && resIntegr.getUserIntegrals()!=null)?resIntegr.getUserIntegrals().get(0).getUserRate():null, null, resItem.getPartnerCode(),
					null,null, resItem.getRiskCode(), licenseNo, new Date(),"owner","land",null,accountInfo,null,thisPremium==null?0:thisPremium,resItem.getCityCode(),"nocar",null, null);
			//上级分享金豆获取
			List<String> listUser=accountMgrApi.listUpAccount(resItem.getUserId(),2);
			// sharedType is set per level from the ordering account's VIP flag, as in
			// updatePayment.
			String sharedType = "";//分享类型：普通用户为普通分享，VIP用户为VIP分享
			logger.info("非车落地生成金豆，查询上级个数："+listUser.size());
			if(listUser!=null && listUser.size()>0){
				logger.info("账户一级分享计算金豆以及积分"+listUser.get(0)+"，订单号："+orderno);
				AccountExtInfo accountInfos = accountWebMgr.findAccountExt(accountInfo.getAccount());
				if (accountInfos!=null) {
					if ("1".equals(accountInfos.getVipFlag()) || "2".equals(accountInfos.getVipFlag())) {
						sharedType = "vipOne";//vip用户一级分享
					} else {
						sharedType = "sharedOne";
					}
				} else {
					sharedType = "sharedOne";
				}
				this.calculationPayment(listUser.get(0),thisPremium==null?0:thisPremium,  null, orderno, recommendRate,
						null,(resIntegr!=null && resIntegr.getUserIntegrals()!=null)?resIntegr.getUserIntegrals().get(0).getRecommendRate():null, null, resItem.getPartnerCode(),
						resItem.getUserId(),null,resItem.getRiskCode(),licenseNo, new Date(), sharedType, "land",null,accountInfo,null,thisPremium==null?0:thisPremium,resItem.getCityCode(),"nocar",null, null);
			}
			if(listUser!=null && listUser.size()>1){
				logger.info("账户二级分享计算金豆以及积分"+listUser.get(1)+"，订单号："+orderno);
				AccountExtInfo accountInfos = accountWebMgr.findAccountExt(accountInfo.getAccount());
				if (accountInfos!=null) {
					if ("1".equals(accountInfos.getVipFlag()) || "2".equals(accountInfos.getVipFlag())) {
						sharedType = "vipTwo";//vip用户二级分享
					} else {
						sharedType = "sharedTwo";
					}
				} else {
					sharedType = "sharedTwo";
				}
				this.calculationPayment(listUser.get(1),thisPremium==null?0:thisPremium,  null, orderno, recommendUpperRate,
						null,(resIntegr!=null && resIntegr.getUserIntegrals()!=null)?resIntegr.getUserIntegrals().get(0).getRecommendUpperRate():null, null, resItem.getPartnerCode(),
						resItem.getUserId(),null,resItem.getRiskCode(),licenseNo, new Date(), sharedType, "land",null,accountInfo,null, thisPremium==null?0:thisPremium,resItem.getCityCode(),"nocar",null, null);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Classifies the kind list into a flag letter and the B kind's amount string. updatePayment
	 * reads only elements 0 and 1: with no BI and a positive CI they are 'W' and null, and the
	 * pair from the kind list is appended after them. Otherwise the letter is 'X' when every code
	 * is B, AB, M or BZ (an empty list included), else 'Y' when no A or AA is present, else 'Z'
	 * when B is present, else 'O'.
	 */
	@Override
	public List<String> getInsureFalg(Double sumPremiumBI,Double sumPremiumCI,List<KindList> kindLists)  throws ApiException {
		List<String> strs=new ArrayList<String>();
		// A null kindLists is tolerated in this log line but throws in the loop below.
		System.out.println("返回的险别组合个数："+(kindLists==null?0:kindLists.size())+"商业保费："+sumPremiumBI+"，交强保费："+sumPremiumCI);
		if((sumPremiumBI==null  || sumPremiumBI<=0 ) &&(sumPremiumCI!=null && sumPremiumCI>0)){
			strs.add("W");
			strs.add(null);
		}
		// amount keeps the last B kind's amount, 0.0 when there is none; e.g. B (500000) with M
		// gives 'X' and '500000.0', A with B (1000000) gives 'Z' and '1000000.0', and A with C
		// gives 'O' and null.
		Boolean f1=true,f2=true,f3=false;Double amount=0.0;
		for(KindList kindList:kindLists){
			logger.info("当前险别名称与代码："+kindList.getKindName()+"，"+kindList.getKindCode());
			if(!"B".equals(kindList.getKindCode()) && !"AB".equals(kindList.getKindCode()) && !"M".equals(kindList.getKindCode()) && !"BZ".equals(kindList.getKindCode())){
				f1=false;
			}
			if("A".equals(kindList.getKindCode()) || "AA".equals(kindList.getKindCode())){
				f2=false;
			}
			if("B".equals(kindList.getKindCode())){
				f3=true;
				amount=kindList.getAmount();
			}
		}
		if(f1){
			//			所有险别均为B、AB、M、BZ时
			strs.add("X");
			strs.add(""+amount);
		}else if(f2){
			//			未投保A、AA险别时
			strs.add("Y");
			strs.add(""+amount);
		}else if(f3){
			//			投保了B险别时
			strs.add("Z");
			strs.add(""+amount);
		}else {
			strs.add("O");
			strs.add(null);
		}
		return strs;
	}

}
