package com.telnedex.mobile.service;

import com.telnedex.account.api.AccountExtInfo;
import com.telnedex.account.api.AccountInfo;
import com.telnedex.account.api.AccountMgrApi;
import com.telnedex.account.api.AccountWebMgr;
import com.telnedex.common.DateFormat;
import com.telnedex.common.Util;
import com.telnedex.mdr.api.MdrApi;
import com.telnedex.mdr.api.model.LogRecordInfo;
import com.telnedex.message.api.MessageMgrApi;
import com.telnedex.mobile.basic.SinoSoftMgr;
import com.telnedex.mobile.basic.request.ReqBrokerageRegulation;
import com.telnedex.mobile.basic.request.ReqIntegralRegulation;
import com.telnedex.mobile.basic.response.Coupon;
import com.telnedex.mobile.basic.response.ResBrokerageRegulation;
import com.telnedex.mobile.basic.response.ResCouponRegulation;
import com.telnedex.mobile.basic.response.ResIntegralRegulation;
import com.telnedex.wallet.api.WalletMgrApi;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class PaymentServiceImpl implements PaymentService {
	
	protected static final Logger logger = LoggerFactory.getLogger(PaymentServiceImpl.class);
	
	@Autowired
	private AccountMgrApi accountMgrApi;
	@Autowired
	private AccountWebMgr accountWebMgr;
	@Autowired
	private MdrApi mdrApi;
	@Autowired
	private MessageMgrApi messageMgrApi;
	@Autowired
	private SinoSoftMgr sinoSoftMgr;
	@Autowired
	private WalletMgrApi walletMgrApi;
	
	/**
	 * Field initializers run when the bean is constructed, so setting and parameter must be
	 * readable then.
	 */
	private String url1 = setting.getProperty("ruleURL");
	
	
	String triggerLinks = parameter.getProperty("triggerLinks");
	String riskCodeBI = parameter.getProperty("riskCodeBI");
	
	/**
	 * 计算金豆，积分。根据金豆比例，积分比例算出相应积分，金豆
	 */
	private void calculationPayment(String account, Double premium, Double premiumCI, String orderno, Double ratePercent,
			Double ratePercentCI, Double rateScore,Double rateScoreCI, String partnerCode, String shared_account, String partnerName, String carOwner,
			String licenseNo, Date prdDate, String drawType, String pointType, List<Coupon> listCoupon, AccountInfo acc,Integer tickInteger,
			Double sumPremium,String cityCode,String accidenType,Double channelRate,Double channelRateCI) throws Exception {
		logger.info("账号："+account+"的佣金接口,商业保费："+premium+",交强保费"+premiumCI+",订单号："+orderno+"，商业比例："+ratePercent+"，交强比例"+ratePercentCI+",商业大V占比："+channelRate+",交强大V占比："+channelRateCI);
		
		Integer int_Payment = 0;
		Integer int_Point = 0;

		// 计算金豆
		if (ratePercent != null || ratePercentCI != null) {// 如果比例不为空
			if (ratePercent != null) {
				// The percentage share of the commercial premium, e.g. 1000 × 15 / 100 = 150,
				// passed through currencyYuanToFen. When ratePercent is set, premium must not be
				// null, or unboxing throws.
				int_Payment = int_Payment + Util.currencyYuanToFen(premium * ratePercent / 100).intValue();
			}
			if (ratePercentCI != null) {
				// Same for the compulsory part. The two parts are summed, so either rate may be
				// null on its own.
				int_Payment = int_Payment + Util.currencyYuanToFen(premiumCI * ratePercentCI / 100).intValue();
			}
			
			String vipCode = null;
			AccountExtInfo extInfo = accountWebMgr.findAccountExt(account);
			if (extInfo != null) {
				vipCode = extInfo.getVip_code();
			}
			//查询APPID区分公众号
			String appID = null;
			AccountInfo accInfo = accountMgrApi.findByAccount(account);
			if (accInfo != null) {
				appID = accInfo.getAppID();
			}
			logger.info("最终入库金豆："+int_Payment);
			// Only a positive total is saved and announced. A zero or negative result writes
			// nothing and sends no message.
			if (int_Payment != null && int_Payment > 0) {
				walletMgrApi.saveWalletDraw(account, int_Payment, drawType, "0", orderno, partnerCode,
						null, shared_account, partnerName, carOwner, licenseNo, prdDate,
						Util.currencyYuanToFen(premium),Util.currencyYuanToFen(premiumCI),Util.currencyYuanToFen(sumPremium) ,ratePercent,ratePercentCI,vipCode,cityCode,accidenType,appID,channelRate,channelRateCI);
				String[] accounts = { account };
				// Once the draw is saved, a failed push is only logged. A null drawType also ends
				// up here.
				try {
					String appname = "insbuy-dbb";
					if("baobei".equals(appID)){
						appname="insbuy";
					}else if("taihuibao".equals(appID)){
						appname = "insbuy-thb";
					}
					//给自己发推送消息
					if(drawType.equals("owner")){
						// The shown amount adds tickInteger to int_Payment, but only int_Payment
						// was saved above.
						messageMgrApi.sendMessage(appname, accounts, "佣金变动", "【成单金豆】恭喜您又赚到"
								+ Util.currencyFenToYuan(int_Payment + (tickInteger == null?0:tickInteger)) + "金豆啦！", 
								"好消息：付出总有回报，"
										+ Util.currencyFenToYuan(int_Payment + (tickInteger == null?0:tickInteger)) + "金豆已经到账，您可在“我的钱包”里查看详情并提现噢！", 0);
					}else if(drawType.equals("sharedOne") || drawType.equals("vipOne")){
						String nickName = "";
						// Shows the buyer's nickname, or the cellphone when the nickname is empty.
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
						// Second-level shares name the buyer's parent, so acc.getParent() must
						// identify an existing account.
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
					logger.info(e.getMessage());
					e.printStackTrace();
				}
			
			}
		}
		//计算积分
		if(rateScore != null || rateScoreCI != null){
			if(rateScore != null){
				// Points are the premium percentage truncated toward zero, with no currency
				// conversion, e.g. 999 × 0.5 / 100 = 4.995 gives 4.
				int_Point = int_Point + (int)(premium * rateScore / 100);
			}
			if(rateScoreCI != null){
				int_Point = int_Point + (int)(premiumCI * rateScoreCI / 100);
			}
			// Only a positive point total is saved.
			if (int_Point != null && int_Point > 0) {
				walletMgrApi.saveWalletCredit(account, int_Point, pointType, "0", orderno, null,accidenType);
			}
		}
		if (listCoupon != null) {
			// 优惠券入库
			for (Coupon coupon : listCoupon) {
				// 入库
				if (Util.isEmpty(coupon.getCouponValue()) || Integer.parseInt(coupon.getCouponValue()) <= 0) {
					continue;
				}
				// Each coupon gets its own hyphen-free UUID and expires effectDayNum days from
				// now, 30 when that is null.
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
		// Adds calendar days with weekends included, e.g. a Friday start plus 3 gives Monday. A
		// negative count moves the date back.
		Calendar c1 =Calendar.getInstance();
		c1.setTime(startDate);
		c1.add(Calendar.DATE, workDay);
		System.out.println("截止日期" +DateFormat.convent_yyyyMMdd(c1.getTime()));
		return c1.getTime();
	}
	@Override
	public void updateTicketByRegister(String account) throws Exception {
		// Any failure here is printed and swallowed, so the caller never sees a coupon error.
		try {
			AccountExtInfo extInfo = accountWebMgr.findAccountExt(account);
			String partnerCode="CAIC";
			// The partner is CAIC unless the extension marks a special partner named CPIC.
			if(extInfo!=null && extInfo.getSpecial_partner() && "CPIC".equals(extInfo.getSpecial_partner_name())){
				partnerCode = "CPIC";
			}
			ResCouponRegulation res = regulationTicket(account, triggerLinks, riskCodeBI, partnerCode, null, null, "0");
			List<Coupon> coupons = res.getUserCouponList();
			Integer ticket;
			for (Coupon user : coupons) {
				if (Util.isEmpty(user.getCouponValue()) || Integer.parseInt(user.getCouponValue()) <= 0) {
					continue;
				}
				ticket = Integer.parseInt(user.getCouponValue());
				walletMgrApi.saveTicket(account, UUID.randomUUID().toString().replaceAll("-", ""), ticket,
						user.getCouponName(), user.getPartnerCode(), null, user.getCouponType(), new Date(),
						getWorkDay(new Date(), user.getEffectDayNum() == null ? 30 : user.getEffectDayNum()), null,
						null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void updateTicketByRecommand(String parent) throws Exception {
		// This lookup sits outside the try, so its failure reaches the caller. The coupon steps
		// below are swallowed.
		AccountInfo parentUpper = accountMgrApi.getUserBasicInfo(parent);
		try {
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
			// Upper-level coupons go to the grandparent, and only when the parent has a parent of
			// its own.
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
		// Users without an extension or VIP code are sent as "F". WX_DBB_WDDP users with a code
		// are sent as WDBASE2016 instead.
		if (extInfo == null || Util.isEmpty(extInfo.getVip_code())) {
            regulation.setVipCode("F");
        }else{
        	if("WX_DBB_WDDP".equals(accInfo.getAppID())){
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
	    
	    // Only these two app IDs are mapped. Any other appId leaves the request's AppID unset.
	    if("WX_DBB_WDDP".equals(appId)){
	    	regulation.setAppID("doubaobaWD");
	    }else if("WX_BB_WDDP".equals(appId)){
	    	regulation.setAppID("baobeiWD");
	    }
		// 记录日志
		LogRecordInfo logRecordInfo = new LogRecordInfo();
        // The log number is set before the call so the call can record against it. The other
        // fields are filled afterwards, and nothing is saved if the call throws.
        logRecordInfo.setLogNo(UUID.randomUUID().toString().replaceAll("-", ""));
     // 调用佣金规则接口
     	ResBrokerageRegulation res = sinoSoftMgr.reqBrokerageRegulation(regulation,url1,logRecordInfo);
     	logRecordInfo.setLogType("佣金规则接口");
		logRecordInfo.setAccountNo(account);
		logRecordInfo.setPartner(regulation.getPartnerCode());
		logRecordInfo.setArea(regulation.getAreaCode());
		logRecordInfo.setReqLogName("ReqBrokerageRegulation");
     	logRecordInfo.setResLogName("ResBrokerageRegulation");
     	mdrApi.saveLogRecordInfo(logRecordInfo);
     	return res;
	}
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
		ResIntegralRegulation res = sinoSoftMgr.reqIntegralRegulation(regulation, url1, logRecordInfo);
		logRecordInfo.setPartner(regulation.getPartnerCode());
		logRecordInfo.setArea(regulation.getAreaCode());
		logRecordInfo.setLogType("积分规则接口");
		logRecordInfo.setReqLogName("ReqIntegralRegulation");
		logRecordInfo.setResLogName("ResIntegralRegulation");
		mdrApi.saveLogRecordInfo(logRecordInfo);
		return res;
	}
		
}
