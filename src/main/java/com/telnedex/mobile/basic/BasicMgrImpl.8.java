package com.telnedex.mobile.basic;

import com.telnedex.account.api.AccountExtInfo;
import com.telnedex.account.api.AccountInfo;
import com.telnedex.account.api.AccountMgrApi;
import com.telnedex.account.api.AccountWebMgr;
import com.telnedex.account.api.TicketItemInfo;
import com.telnedex.common.DateFormat;
import com.telnedex.common.Util;
import com.telnedex.common.gateway.Req;
import com.telnedex.common.gateway.RequestProcBase;
import com.telnedex.group.api.GroupInfo;
import com.telnedex.group.api.GroupMgrApi;
import com.telnedex.mobile.basic.request.ReqCouponPayRegulation;
import com.telnedex.mobile.basic.request.ReqEngage;
import com.telnedex.mobile.basic.request.ReqOrderItem;
import com.telnedex.mobile.basic.request.ReqQuotationItem;
import com.telnedex.mobile.basic.request.ReqSpecialAgreement;
import com.telnedex.mobile.basic.response.EngageInfo;
import com.telnedex.mobile.basic.response.Insured;
import com.telnedex.mobile.basic.response.OptionExt;
import com.telnedex.mobile.basic.response.ResCodeStatus;
import com.telnedex.mobile.basic.response.ResCouponPayRegulation;
import com.telnedex.mobile.basic.response.ResEngage;
import com.telnedex.mobile.basic.response.ResOrderItem;
import com.telnedex.mobile.basic.response.ResQuotationItem;
import com.telnedex.mobile.basic.response.ResSpecialAgreement;
import com.telnedex.mobile.basic.response.SAElement;
import com.telnedex.mobile.service.PaymentService;
import com.telnedex.payment.api.PaymentMgrApi;
import com.telnedex.payment.api.PaymentStatusInfo;
import com.telnedex.wallet.api.DepoistInfo;
import com.telnedex.wallet.api.MyOrderInfo;
import com.telnedex.wallet.api.OrderReportInfo;
import com.telnedex.wallet.api.TicketInfo;
import com.telnedex.wallet.api.WalletMgrApi;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

@Controller
@RequestMapping("/basic")
public class BasicMgrImpl extends RequestProcBase implements BasicMgr {

	private static Properties parameter = new Util().getProperties("parameter.properties");

	@Autowired
	private AccountMgrApi accountMgrApi;
	@Autowired
	private AccountWebMgr accountWebMgr;
	@Autowired
	private GroupMgrApi groupMgrApi;
	@Autowired
	private PaymentMgrApi paymentMgrApi;
	@Autowired
	private PaymentService paymentService;
	@Autowired
	private SinoSoftMgr sinoSoftApi;
	@Autowired
	private WalletMgrApi walletMgrApi;

	/**
	 * url serves special agreements, url1 serves coupon rules, and url2 serves order and quotation
	 * lookups.
	 */
	private String url = setting.getProperty("basicURL");
	private String url1 = setting.getProperty("ruleURL");
	private String url2 = setting.getProperty("businessURL");

	/**
	 * 后台人工落地接口
	 * 
	 * 获取信息：在没有人工落地前，从支付订单中获取
	 */
	@Override
	public ResCodeStatus restartOrder(String orderNo, String status, Boolean jd, Boolean ydzjd,
			List<String> selTicketlist) throws Exception {

		logger.info("##############进入后台人工落地接口时的订单详情：" + status + "," + orderNo + "," + jd + "," + ydzjd + ","
				+ selTicketlist);
		
		ResCodeStatus rCode = new ResCodeStatus();
		
		// Only status "5" runs the manual landing; any other status does nothing but set
		// orderToBdState to 2.
		if ("5".equals(status)) {
			// ------------为下方提供基础支持
			ReqOrderItem request = new ReqOrderItem();
			request.setOrderNo(orderNo);
			ResOrderItem resItem = sinoSoftApi.reqOrderItem(request, url2, null);
			String certNo = null;
			List<Insured> insuredList = resItem.getInsuredList();
			for (Insured insured : insuredList) {
				// If several insured entries carry this flag, the last one wins. If none does,
				// certNo stays null.
				if ("0010000".equals(insured.getInsuredFlag())) {
					certNo = insured.getInsuredName();	
				}
			}
			// 查询订单对象
			MyOrderInfo ordetInfo = walletMgrApi.findMyOrderInfo(null, null, orderNo, null);
			AccountInfo acountInfo = accountMgrApi.getUserBasicInfo(resItem.getUserId());

			String appID = ordetInfo.getAppID();
			// Values on the order take precedence. The account values are used only when the
			// order's value is empty.
			if (Util.isEmpty(appID) && acountInfo != null) {
				appID = acountInfo.getAppID();
			}
			AccountExtInfo extInfo = accountWebMgr.findAccountExt(resItem.getUserId());
			String vipCode = ordetInfo.getVipCode();
			if (Util.isEmpty(vipCode) && extInfo != null) {
				vipCode = extInfo.getVip_code();
			}

			Double premiumBI = 0.0;
			Double premiumCI = 0.0;

			
			// When the tax flag is "1" and a positive pure premium exists, the pure premium is
			// used. Otherwise the summed premium is used, with null counted as 0.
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

			// A "silver" deposit for this order acts as the guard against converting twice. It is
			// read once, so both the conversion branch and the selected-ticket branch below see
			// this same result, even if the first branch writes a silver draw.
			DepoistInfo silverInfo = walletMgrApi.findOne("silver", orderNo, null);

			Integer userTicketNum = 0;

			if (ydzjd) {
				if (silverInfo == null) {
					logger.info("#################调用后台人工落地接口更改保券使用情况,并将银豆转为金豆" + orderNo + "#########################");
					try {
						TicketItemInfo rTic = accountMgrApi.getTicketItem(request.getOrderNo());
						if (rTic != null) {
							userTicketNum = rTic.getUserTicket();
						}
						List<String> ticketNo = accountMgrApi.getTickets(orderNo);
						if (userTicketNum > 0) {

							// The draw is 100 per ticket, so 3 tickets give 300.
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
							// The state is set to 1 only after both saves succeed. Exceptions are
							// printed and swallowed, which leaves the state unset.
							rCode.setYdzjdState(1);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					rCode.setYdzjdState(2);
				}
			}
			List<String> listTicket = selTicketlist;
			// selTicketlist must not be null; an empty list skips the ticket step.
			int ticketListNum = listTicket.size();
			
			if (ticketListNum > 0) {
				logger.info("###############后台人工落地勾选下方保券进行操作###########" + ticketListNum);
				if (silverInfo == null) {
					Double taxRate = null;
					try {
						ReqCouponPayRegulation reqCoupon = new ReqCouponPayRegulation();
						reqCoupon.setUserLevel(acountInfo.getLevel().name());
						reqCoupon.setPremium((premiumBI == null ? 0 : premiumBI.doubleValue()));
						// Any special partner name other than "CPIC" is sent as "CAIC".
						reqCoupon.setPartnerCode("CPIC".equals(extInfo.getSpecial_partner_name())? "CPIC": "CAIC");
						ResCouponPayRegulation rescoupon = sinoSoftApi.reqCouponPayRegulation(reqCoupon, url1, null);
						taxRate = rescoupon.getCouponValue();
					} catch (Exception e) {
						e.printStackTrace();
					}
					int amountSum = 0;
					List<TicketInfo> ticList = new ArrayList<TicketInfo>();
					for (String ticketNo : listTicket) {
						TicketInfo info = walletMgrApi.findTicket(acountInfo.getAccount(), ticketNo);
						if (info != null) {
							if (info.getAmount() != null) {
								// intValue drops any fractional part of each ticket amount before
								// summing.
								amountSum += info.getAmount().intValue();
							}
							ticList.add(info);
						}
					}
					Double th = 0.0;
					// The draw is the smaller of the coupon value and the summed ticket amounts.
					// For example, a coupon value of 50 with tickets of 30 and 40 (sum 70) draws
					// 50.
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
					walletMgrApi.saveWallerTicket(resItem.getUserId(), ticketListNum, selTicketlist, orderNo,
							resItem.getPartnerCode(), resItem.getPartnerName());
					rCode.setTicketsState(1);
				} else {
					rCode.setTicketsState(2);
				}
			}
			
			
	
			// Read before updatePayment on purpose. Comparing it with the second read below shows
			// whether this call created the owner deposit, and the group and parent totals are
			// added only in that case. This keeps a repeated call from counting the same order
			// twice.
			DepoistInfo ownerInfo = walletMgrApi.findOne("owner", orderNo, null);
			try {
				if (jd) {
					logger.info("#################调用后台落地接口后计算佣金、积分、保券" + orderNo + "#########################");
					// userTicketNum is non-zero only when the silver-to-gold branch above found
					// used tickets.
					paymentService.updatePayment(orderNo, userTicketNum * 100);
					paymentService.accountLevel(acountInfo.getAccount());

					// 当首保标志为null或者是true的时候，将首保标志置为false,如果是false则直接不处理
					AccountInfo accountInfo = accountMgrApi.getUserBasicInfo(resItem.getUserId());
					// A first-order flag that is null or true is cleared. A flag that is already
					// false is left untouched.
					if (accountInfo.getFirst_single() == null || accountInfo.getFirst_single()) {
						accountInfo.setFirst_single(false);
						accountMgrApi.modifyAccountBasickInfo(resItem.getUserId(), accountInfo);
					}

					DepoistInfo chenckOneData = walletMgrApi.findOne("owner", orderNo, null);
										
					
					// 若未升级会员则在会员升级后进行上级计算 操作
					if (ownerInfo == null && chenckOneData != null) {
						
						logger.info("#################调用后台人工落地接口后增量上级保额保单数" + orderNo + "#####################");
						
						// 对用户的上级做对应的计算 --------------------------------------------------
						
						Double biA = premiumBI == null ? 0 : premiumBI.doubleValue();
						Double ciA = premiumCI == null ? 0 : premiumCI.doubleValue();
						Integer totalA = Util.currencyYuanToFen(biA + ciA);

						// 累计保费，成交数 +1
						groupMgrApi.updateGroupOwnFee(resItem.getUserId(), totalA, 1);
						// 获取用户所在团队并更新业绩统计
						GroupInfo chenckOwnerInfo = groupMgrApi.getGroupInfo(null, resItem.getUserId(), null);
						groupMgrApi.updatePerformanceSta(chenckOwnerInfo.getGroup_no(), resItem.getUserId(),
								orderNo, DateFormat.convent_yyyyMMdd(new Date()), totalA, 1,
								extInfo != null ? extInfo.getVip_code() : null);

						// 更新上级的保费与业绩统计
						if (!Util.isEmpty(acountInfo.getParent())) {
							GroupInfo parentGroup = groupMgrApi.getGroupInfo(null, acountInfo.getParent(), null);
							groupMgrApi.updateGroupAmountOrNum(acountInfo.getParent(), totalA, null, 1);
							groupMgrApi.updatePerformanceSta(parentGroup.getGroup_no(), resItem.getUserId(),
									orderNo, DateFormat.convent_yyyyMMdd(new Date()), totalA, 1,
									extInfo != null ? extInfo.getVip_code() : null);
						}
					}
					
					rCode.setJdState(1);
				}

				// The report refresh runs whether or not jd is set. Failures here and in the jd
				// block are swallowed, and the status update below still runs.
				OrderReportInfo orInfo = walletMgrApi.findOrderReport(orderNo);
				if (orInfo != null) {
					List<DepoistInfo> listDepoistInfo = walletMgrApi.findByOrderno(null, orderNo, null, null, null);
					for (DepoistInfo depoist : listDepoistInfo) {
						// When several deposits share a type, the last one in the list wins.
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
					// The proportions are percentages, so 5 on a premium of 2000 gives 100. The
					// count proportion below is applied without dividing by 100.
					Double vipAmount = (orInfo.getVip_ProportionBI() * premiumBI) / 100
							+ (orInfo.getVip_ProportionCI() * premiumCI) / 100;
					orInfo.setVipAmount(vipAmount);
					Double uappAmount = orInfo.getUpp_ProportionBI() * premiumBI / 100
							+ orInfo.getUpp_ProportionCI() * premiumCI / 100;
					orInfo.setUppAmount(uappAmount);
					orInfo.setAmountBI(premiumBI * orInfo.getCount_ProportionBI());
					orInfo.setAmountCI(premiumCI * orInfo.getCount_ProportionCI());
					// The silver and shared amounts are added as stored. The VIP amount and the
					// order-proportion parts are divided by 0.9, and 1% of the total premium is
					// added. For example, a BI premium of 2000 with an order proportion of 9 gives
					// 2000*9/100/0.9 = 200, plus 20 for the 1%.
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
			// The order is marked finished even if earlier steps failed silently. The status
			// string is stored as written.
			PaymentStatusInfo info = new PaymentStatusInfo();
			info.setOrderno(orderNo);
			info.setStatus("Finsh");
			paymentMgrApi.updateStatus(info);
			
			logger.info("##################执行人工落地完成并且更改订单状态完成################");
		} else {
			rCode.setOrderToBdState(2);
		}
		
		logger.info("返回到WalletWeb接口的各项参数：银豆："+rCode.getYdzjdState() 
				+ "," + "金豆：" + rCode.getJdState()
				+ "," + "已勾选保券：" + rCode.getTicketsState());
		
		return rCode;
	}

	@Override
	public Object procReqEngage(Req req) throws Exception {
		// reqFlag is null here, so getEngage never returns null on this path.
		ReqEngage sa = gson.fromJson(req.getPayload().toString(), ReqEngage.class);
		ResEngage res = getEngage(sa, null);
		return res;
	}

	/**
	 * 特别约定查询；reqFlag 为 "insure" 且承保公司为 CPIC 时返回 null
	 */
	private ResEngage getEngage(ReqEngage sa, String reqFlag) throws Exception {
		logger.info("******************特别约定接口*******************************");
		ReqQuotationItem item = new ReqQuotationItem();
		item.setQuoteNo(sa.getQuoteNo());
		ResQuotationItem resOrder = sinoSoftApi.reqQuotationItem(item, url2, null);
		ReqSpecialAgreement sp = new ReqSpecialAgreement();
		sp.setAreaCode(sa.getAreaCode());
		sp.setRiskCode(parameter.getProperty("riskCodeBI"));
		sp.setFuelType("clauseType");
		sp.setPartnerCode(resOrder.getPartnerCode());
		ResSpecialAgreement resSP = sinoSoftApi.reqSpecialAgreement(sp, url, null);
		ResEngage res = new ResEngage();
		// The partner code is compared case-insensitively and must not be null.
		if (resOrder.getPartnerCode().equalsIgnoreCase("CPIC")) {
			if ("insure".equals(reqFlag)) {
				res = null;
			} else {
				List<SAElement> element = resSP.getElementList();
				List<EngageInfo> enga = new ArrayList<EngageInfo>();
				// 只取第一个元素的选项
				if (element != null && element.size() > 0) {
					// Only the options of the first element are returned; any further elements are
					// ignored.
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
			List<EngageInfo> infoList = getEngageInfo(resOrder, resSP.getElementList(), sa);
			res.setEngageList(infoList);
		}
		return res;
	}

}
