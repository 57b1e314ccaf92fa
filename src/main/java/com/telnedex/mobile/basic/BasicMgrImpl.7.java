package com.telnedex.mobile.basic;
import com.telnedex.account.api.AccountMgrApi;
import com.telnedex.account.api.CustomMgrApi;
import com.telnedex.account.api.MyQuotationInfo;
import com.telnedex.account.api.MyVehicleInfo;
import com.telnedex.account.api.MyVehicleStatus;
import com.telnedex.account.api.QuotaionMgrApi;
import com.telnedex.account.api.TicketItemInfo;
import com.telnedex.common.DataTableModel;
import com.telnedex.common.DateFormat;
import com.telnedex.common.Util;
import com.telnedex.common.gateway.RequestProcBase;
import com.telnedex.mobile.basic.request.ReqAccidentItem;
import com.telnedex.mobile.basic.request.ReqOrderItem;
import com.telnedex.mobile.basic.request.ReqQuotation;
import com.telnedex.mobile.basic.response.ResAccidentItem;
import com.telnedex.mobile.basic.response.ResOrderItem;
import com.telnedex.mobile.basic.response.ResQuotation;
import com.telnedex.mobile.basic.response.ResSearchOrder;
import com.telnedex.mobile.service.PaymentService;
import com.telnedex.wallet.api.MyOrderInfo;
import com.telnedex.wallet.api.TicketInfo;
import com.telnedex.wallet.api.WalletMgrApi;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping(value = "/basic")
public class BasicMgrImpl extends RequestProcBase implements BasicMgr {

	@Autowired
	private WalletMgrApi walletMgrApi;
	@Autowired
	private AccountMgrApi accountMgrApi;
	@Autowired
	private CustomMgrApi customMgrApi;
	@Autowired
	private QuotaionMgrApi quotaionMgrApi;
	@Autowired
	private SinoSoftMgr sinoSoftApi;
	@Autowired
	private PaymentService paymentService;
	// 调用核心服务(请求投保流水URL)
	private String url2 = setting.getProperty("businessURL");
	// 调用航旅运服务(请求投保流水URL)
	private String url5 = setting.getProperty("AccidentURL");
	private static Properties parameter = new Util().getProperties("parameter.properties");

	private void quotationBackSaveMethod(String account, ReqQuotation reqQuotation, ResQuotation resQuotation,
			Integer quotaTicket, String insureFlag) throws Exception {
		try {
			String carowner = reqQuotation.getOwnerInfo().getCarOwner();
			String licno = reqQuotation.getCarInfo().getLicenseNo();
			if (Util.isEmpty(licno)) {
				licno = "新车";
			}
			String frameno = reqQuotation.getCarInfo().getFrameNo();
			String enginerno = reqQuotation.getCarInfo().getEngineNo();
			logger.info("业务员：" + account + "报价后更新客户信息，车主为：" + carowner + "，车牌为：" + licno + "，车架号为：" + frameno + "，发动机号为："
					+ enginerno);
			// 将“我的车辆”改为已报价状态，填入报价单号
			MyVehicleInfo myVehicleInfo = quotaionMgrApi.myVehicle(account, licno, carowner, null, frameno, enginerno);
			if (myVehicleInfo != null) {
				logger.info("报价后查到车辆信息并修改为已报价状态!");
				myVehicleInfo.setStatus(MyVehicleStatus.Quotation);
				myVehicleInfo.setBrandName(reqQuotation.getBrandName());
				myVehicleInfo.setQuotaNo(resQuotation.getQuoteNo());
				quotaionMgrApi.updateMyVehicle(myVehicleInfo);
			}
			// 修改或添加我的客户数据
			logger.info("报价后更新我的客户信息");
			customMgrApi.updateCustom(carowner, frameno, enginerno, null, resQuotation.getQuoteNo(),
					reqQuotation.getOwnerInfo().getIdentifyNumber(), null, licno, reqQuotation.getAreaCode(), account,
					null, null, "car");
			String udid = resQuotation.getQuoteNo().substring(4, resQuotation.getQuoteNo().length());
			// 报价单列表 MyQuotation
			MyQuotationInfo quotaionInfo = quotaionMgrApi.findMyQuotationByquotation_no(udid);
			if (quotaionInfo == null) {
				// MyQuotation
				quotaionMgrApi.saveQuotation(account, udid, DateFormat.convent_yyyyMMdd(reqQuotation.getQuoteDate()),
						1, licno, carowner, new Date(), reqQuotation.getPackageId(), reqQuotation.getPackageName());
			} else {
				quotaionMgrApi.updQuotaionNum(udid, quotaionInfo.getParter_num() + 1);
			}
			// 多份报价单拼细节列表 MyQuotationItems
			quotaionMgrApi.saveQuotaionItem(udid, resQuotation.getQuoteNo(), reqQuotation.getPartnerCode(),
					reqQuotation.getPartnerName(), Util.currencyYuanToFen(resQuotation.getSumPremium()),
					Util.currencyYuanToFen(resQuotation.getPaymentAmt() + quotaTicket), resQuotation.getValid_ticket(),
					resQuotation.getTicket(), resQuotation.getCredit(), new Date(), reqQuotation.getAreaCode(),
					reqQuotation.getCarInfo().getPurchasePrice());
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
			MyOrderInfo orderInfo = walletMgrApi.findMyOrderInfo(null, reqQuotation.getBusinessNo(), null,null);
			if (orderInfo != null) {
				// 如果订单状态为1/0，订单状态更新为已报价（1）
				if("1".equals(orderInfo.getOrderStauts()) || "0".equals(orderInfo.getOrderStauts())){
				 orderInfo.setAccount(account);
	             orderInfo.setOrderDate(DateFormat.convent_yyyyMMddHHmmss(new Date()));
	             orderInfo.setOrderStauts("1");
	             orderInfo.setSumPremium(resQuotation.getSumPremium());
	             orderInfo.setSumPremiumBI(sumPremiumBI);
	             orderInfo.setSumPremiumCI(sumPremiumCI);
	             orderInfo.setCarShipTax(resQuotation.getCarShipTax());
	             orderInfo.setPartnerCode(reqQuotation.getPartnerCode());
	             orderInfo.setPartnerName(reqQuotation.getPartnerName());
	             orderInfo.setBrandName(reqQuotation.getBrandName());
	             orderInfo.setQuotano(resQuotation.getQuoteNo());
	             orderInfo.setKindCode(insureFlag);
	             walletMgrApi.updateOrderInfo(orderInfo);
				}else{
				// 保存微信版我的订单信息 MyOrderInfo，在我的订单中产生一条已报价信息
				String businessNo = UUID.randomUUID().toString().replaceAll("-", "");
				walletMgrApi.saveOrder(account, null, resQuotation.getQuoteNo(), "1",
						DateFormat.convent_yyyyMMddHHmmss(new Date()), reqQuotation.getPartnerCode(),
						reqQuotation.getPartnerName(), null, null, resQuotation.getSumPremium(), sumPremiumBI,
						sumPremiumCI, null, null, null, null, null, null, null, null, null, null, null, null,
						licno, carowner, frameno, enginerno, orderInfo.getModelName(),
						reqQuotation.getBrandName(), "car", businessNo, insureFlag,
						orderInfo.getVipCode(), orderInfo.getAppID());
				resQuotation.setBusinessNo(businessNo);
				}
			}
		} catch (Exception e) {
			throw e;
		}
	}

	private List<TicketInfo> getListTickValid(List<TicketInfo> listTicket, Integer quotaTicket, String account,
			Integer index, Integer size) throws Exception {
		List<TicketInfo> quotList = new ArrayList<TicketInfo>();
		List<TicketInfo> ticketsInfos = new ArrayList<TicketInfo>();
		List<String> validDate = walletMgrApi.listTicketValid(account, null, null, false, true, new Date(), index,
				size);
		for (String string : validDate) {
			List<TicketInfo> listNew = new ArrayList<TicketInfo>();
			for (TicketInfo ticketInfo : listTicket) {
				if (string.equals(ticketInfo.getValid_end())) {
					listNew.add(ticketInfo);
				}
			}
			Collections.sort(listNew);
			for (TicketInfo ticketInfo : listNew) {
				ticketsInfos.add(ticketInfo);
				logger.info("过期时间：" + ticketInfo.getValid_end() + ";面值：" + ticketInfo.getAmount());
			}

		}
		Integer sumTicket = 0;
		for (TicketInfo ticketInfo : ticketsInfos) {
			if (ticketInfo.getAmount() <= quotaTicket) {
				sumTicket = sumTicket + ticketInfo.getAmount();
				if (sumTicket <= quotaTicket) {
					logger.info("过期时间：" + ticketInfo.getValid_end() + ";面值：" + ticketInfo.getAmount());
					quotList.add(ticketInfo);
					logger.info("总额：" + sumTicket);
				}else{
					sumTicket = sumTicket - ticketInfo.getAmount();
				}
			}

		}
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
		String draw = req.getParameter("draw");
		DataTableModel model = new DataTableModel();
		if (!Util.isEmpty(draw)) {
			model.setDraw(Integer.parseInt(draw));
		}
		if (orderNo.length()<24) {
			// 查询请求投保流水
			ReqOrderItem reqItem = new ReqOrderItem();
			reqItem.setOrderNo(orderNo);
			int totalReocrds = 0;
			ResOrderItem resItem;
			try {
				resItem = sinoSoftApi.reqOrderItem(reqItem, url2, null);
			} catch (Exception e1) {
				List<TicketInfo> listTicket = new ArrayList<TicketInfo>();
				model.setData(listTicket);
				model.setRecordsTotal(totalReocrds);
				model.setRecordsFiltered(totalReocrds);
				return model;
			}
			if (resItem == null) {// 订单为空

				List<TicketInfo> listTicket = new ArrayList<TicketInfo>();
				model.setData(listTicket);
				model.setRecordsTotal(totalReocrds);
				model.setRecordsFiltered(totalReocrds);

			} else {// 订单不为空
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
					listTicket = walletMgrApi.listTicket(resItem.getUserId(), null, null, false, true, new Date(), null,
							null);
				} catch (Exception e) {
					e.printStackTrace();
				}

				logger.info("后台补金豆搜索银豆券列表:" + listTicket.size());
				response.setHeader("Access-Control-Allow-Origin", "*");

				if (tickInfo != null) {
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

					List<TicketInfo> listTicketxx = new ArrayList<TicketInfo>();
					model.setData(listTicketxx);
					model.setRecordsTotal(totalReocrds);
					model.setRecordsFiltered(totalReocrds);
				}

			}
		} else {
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
		ResSearchOrder resSearchOrder = new ResSearchOrder();
		String expenseType = parameter.getProperty("expenseType");
		String triggerLink = parameter.getProperty("triggerLink");
		String riskCodeBI = parameter.getProperty("riskCodeBI");
		String riskCodeCI = parameter.getProperty("riskCodeCI");
		Double payment = 0.0;
		if (orderNo.length()<24) {
			// 查询请求投保流水
			ReqOrderItem reqItem = new ReqOrderItem();
			reqItem.setOrderNo(orderNo);
			ResOrderItem resItem;
			try {
				resItem = sinoSoftApi.reqOrderItem(reqItem, url2, null);
			} catch (Exception e) {
				return resSearchOrder;
			}
			if (resItem == null) {// 订单为空
				map.put("errorMessage", "查无此订单");
				return map;
			} else {// 订单不为空
				Double prices = resItem.getCarInfo().getPurchasePrice();
				String insuranceFlag;
				if (Util.isEmpty(resItem.getInsuranceFlag())) {
					insuranceFlag = "O";
				} else {
					insuranceFlag = resItem.getInsuranceFlag();
				}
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
					String insureFlag = (String) paymentService.getInsureFalg(sumPremiumBI, sumPremiumCI,
							resItem.getKindList()).get(0);
					String amount = (String) paymentService.getInsureFalg(sumPremiumBI, sumPremiumCI,
							resItem.getKindList()).get(1);
					logger.info("落地后获取佣金规则前取得险别标志和三责险保额：" + insureFlag + "，" + amount);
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
			ReqAccidentItem accidentItem = new ReqAccidentItem();
			accidentItem.setOrderNo(orderNo);
			try {
				ResAccidentItem resItem = sinoSoftApi.reqAccidentItem(accidentItem, url5, null);
				if (resItem == null) {// 订单为空
					map.put("errorMessage", "查无此订单");
					return map;
				} else {// 订单不为空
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
				e.printStackTrace();
			}

		}
		return resSearchOrder;
	}

}
