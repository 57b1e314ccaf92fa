/*
 * Spring controller for two payment steps on mobile insurance orders. procReqPayQRCode fetches a
 * vehicle or accident order, chosen by the request flag. It then resolves merchant settings for
 * the requested payment type and asks the payment service for QR code or pay-link data. The
 * /lineland endpoint handles an offline card callback: if the status is "5" and the order is
 * unpaid, it updates the wallet order and report, marks payment finished and runs the landing
 * step. For order numbers under 24 characters it then pushes order details to the channel that
 * matches the account's app ID. Settings loaded from setting.properties supply the service URLs,
 * channel paths and keys for both paths.
 */
package com.telnedex.mobile.payment;

import com.google.gson.Gson;
import com.telnedex.account.api.AccountInfo;
import com.telnedex.account.api.AccountMainInfo;
import com.telnedex.account.api.AccountMgrApi;
import com.telnedex.common.ApiException;
import com.telnedex.common.Util;
import com.telnedex.common.gateway.Req;
import com.telnedex.common.gateway.RequestProcBase;
import com.telnedex.mobile.basic.BasicMgr;
import com.telnedex.mobile.basic.SinoSoftMgr;
import com.telnedex.mobile.basic.request.ReqAccidentItem;
import com.telnedex.mobile.basic.request.ReqOrderItem;
import com.telnedex.mobile.basic.request.ReqPayType;
import com.telnedex.mobile.basic.response.Insured;
import com.telnedex.mobile.basic.response.KindList;
import com.telnedex.mobile.basic.response.PayKey;
import com.telnedex.mobile.basic.response.ResAccidentItem;
import com.telnedex.mobile.basic.response.ResOrderItem;
import com.telnedex.mobile.payment.encryption.AESCodec;
import com.telnedex.mobile.payment.request.GM_CarInfo;
import com.telnedex.mobile.payment.request.GM_Holder;
import com.telnedex.mobile.payment.request.GM_Insured;
import com.telnedex.mobile.payment.request.GM_Owner;
import com.telnedex.mobile.payment.request.GM_Policy;
import com.telnedex.mobile.payment.request.GM_PolicyDuty;
import com.telnedex.mobile.payment.request.ReqLineLand;
import com.telnedex.mobile.payment.request.ReqPayQRCode;
import com.telnedex.mobile.payment.response.ResLineLand;
import com.telnedex.mobile.payment.response.ResPayQRCode;
import com.telnedex.payment.api.PaymentMgrApi;
import com.telnedex.payment.api.PaymentStatusInfo;
import com.telnedex.payment.api.PaymentType;
import com.telnedex.payment.api.QuotationPaymentInfo;
import com.telnedex.wallet.api.DepoistInfo;
import com.telnedex.wallet.api.MyOrderInfo;
import com.telnedex.wallet.api.OrderReportInfo;
import com.telnedex.wallet.api.WalletMgrApi;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/payment")
public class PaymentMgrImpl extends RequestProcBase implements PaymentMgr {
	
	/**
	 * Loaded once when the class is initialised and shared by all instances; the URL fields below
	 * and the channel paths and keys are all read from it.
	 */
	private static Properties setting = new Util().getProperties("setting.properties");
	
	@Autowired
	private SinoSoftMgr sinoSoftMgr;
	
	@Autowired
	private BasicMgr basicMgr;
	
	@Autowired
	private PaymentMgrApi paymentMgrApi;

	@Autowired
	private AccountMgrApi accountMgrApi;
	
	@Autowired
	private WalletMgrApi walletMgrApi;
	
	/**
	 * Read from the settings when the instance is built: businessUrl serves vehicle order lookups,
	 * accidentUrl accident order lookups, and basicUrl the payment type query.
	 */
	private String businessUrl = setting.getProperty("businessURL");
	
	private String accidentUrl = setting.getProperty("AccidentURL");
	
	private String basicUrl = setting.getProperty("basicURL");
	
	/**
	 * Risk codes sent in the partner policy payload: "11" on the commercial policy, "12" on the
	 * compulsory one built from "BZ" duties.
	 */
	private static final String BUSINESS_RISK_CODE = "11";
	private static final String CI_RISK_CODE = "12";


	/**
	 * Parses the payload into ReqPayQRCode, fetches the order premium, matches merchant fields by
	 * payment display name, and copies the payment service's result into ResPayQRCode.
	 */
	@Override
	public Object procReqPayQRCode(Req pReq) throws Exception {
		ReqPayQRCode reqCmd= gson.fromJson(pReq.getPayload().toString(), ReqPayQRCode.class);
		
		// Rejected before any remote call; the thrown ApiException carries code 1001 and a
		// description meant for the user.
		if(reqCmd.getPayType() == PaymentType.unionpay){
			ApiException exception = new ApiException("1001");
			exception.setDescription("上海地区暂不支持银联支付，请通过快速出单系统线下刷卡或联系您的业务员");
			throw exception;
		}
		ResPayQRCode res = new ResPayQRCode();
		ReqOrderItem reqOrderItem = new ReqOrderItem();
		reqOrderItem.setCmd(reqCmd.getCmd());
		reqOrderItem.setIndex(reqCmd.getIndex());
		reqOrderItem.setSize(reqCmd.getSize());
		reqOrderItem.setOrderNo(reqCmd.getOrderNo());
		
		ReqAccidentItem reqAccidentItem = new ReqAccidentItem();
		reqAccidentItem.setOrderNo(reqCmd.getOrderNo());
		
		ResOrderItem resOrderItem = new ResOrderItem();
		ResAccidentItem resAccidentItem = new ResAccidentItem();
		try {
			// Flag "2" selects the accident order lookup; any other value, including null, selects
			// the vehicle lookup. Only the chosen item is filled, and the other stays a freshly
			// built empty object.
			if("2".equals(reqCmd.getFlag())){
				resAccidentItem = sinoSoftMgr.reqAccidentItem(reqAccidentItem,accidentUrl,null);
			}else{
				resOrderItem = sinoSoftMgr.reqOrderItem(reqOrderItem,businessUrl,null);
			}
			List<PayKey> payKeys = null;
			String paymthod = "";
			PayKey key = new PayKey();
			PaymentType payname =reqCmd.getPayType();
			logger.info(payname+"");
			// Maps the payment type to the display name that is later compared with the payName of
			// each PayKey returned by the pay type query.
			if(payname.equals(PaymentType.Wechart)){
				paymthod = "微信支付";
			}else if(payname.equals(PaymentType.eBao)){
				paymthod = "易宝支付";
			}else if(payname.equals(PaymentType.Alipay)){
				paymthod = "支付宝支付";
			}else if(payname.equals(PaymentType.sms)){
				paymthod = "短信支付";
			}else if(payname.equals(PaymentType.urlPay)){
				paymthod = "直付";
			}else if(payname.equals(PaymentType.unionpay)){
				paymthod = "银联支付";
			}
			// For this type no pay type query runs, so payKeys stays null and the key carries only
			// its name; the SMS address from the fetched order's fee record replaces the request's
			// address.
			if(payname.equals(PaymentType.taibaoPay)){
				paymthod = "太保支付";
				key.setPayName(paymthod);
				if(!"2".equals(reqCmd.getFlag())){
					logger.info("车太保支付地址："+resOrderItem.getFeeRecord().getSmsAddress());
					reqCmd.setSmsAddress(resOrderItem.getFeeRecord().getSmsAddress());
				}else{
					logger.info("非车太保支付地址："+resAccidentItem.getFeeRecord().getSmsAddress());
					reqCmd.setSmsAddress(resAccidentItem.getFeeRecord().getSmsAddress());
				}
			}else{//获取支持支付方式
				ReqPayType payType = new ReqPayType();
				payType.setAccount(pReq.getAccount());
				payType.setAreaCode(reqCmd.getAreaCode());
				payType.setPartnerCode(reqCmd.getPartnerCode());
				payKeys = sinoSoftMgr.reqPayType1(payType, basicUrl,null);
			}
			

			// Copies merchant fields from each PayKey whose name equals paymthod; if several
			// match, the last one wins, and if none match the key keeps the values of a new
			// PayKey.
			if (payKeys != null && payKeys.size() > 0) {
				for (PayKey p : payKeys) {
					if (p.getPayName().equals(paymthod)) {
						key.setMerchantId(p.getMerchantId());
						key.setPayCode(p.getPayCode());
						key.setPayName(p.getPayName());
						key.setCommonField1(p.getCommonField1());
						key.setCommonField2(p.getCommonField2());
						key.setCommonField3(p.getCommonField3());
						key.setCommonField4(p.getCommonField4());
						key.setCommonField5(p.getCommonField5());
						key.setCommonField6(p.getCommonField6());
					}
				}
			}
			
			Double payPremium = 0.00d;
			// The premium follows the same flag choice as the lookup above, so it is read from the
			// item that was actually fetched.
			if("2".equals(reqCmd.getFlag())){
				payPremium = resAccidentItem.getSumPremium();
			}else{
				payPremium = resOrderItem.getSumPremium();
			}
			logger.info("生成二维码**************************");
			// reqOrderItem holds the request's orderNo, so the QR code is tied to the same order
			// in both the vehicle and accident cases.
			QuotationPaymentInfo payment = paymentMgrApi.createQrCode(payPremium, reqOrderItem.getOrderNo(), reqCmd.getPayType(), key.getMerchantId(), key.getPayCode(),
					key.getPayName(), key.getCommonField1(), key.getCommonField2(), key.getCommonField3(), key.getCommonField4(), key.getCommonField5(),
					key.getCommonField6(), reqCmd.getAreaCode(), reqCmd.getPartnerCode(), pReq.getAccount(), reqCmd.getSmsAddress(),reqCmd.getFlag());
			logger.info("二维码生成成功**************************");
			res.setAppId(payment.getAppId());
			res.setNonceStr(payment.getNonceStr());
			res.setPackage_cn(payment.getPackage_cn());
			res.setPaySign(payment.getPaySign());
			res.setSignType(payment.getSignType());
			res.setTimeStamp(payment.getTimeStamp());
			res.setPayUrl(payment.getOrigal_pay_url());
			res.setReallyUrl(payment.getBankurl());
			// For eBao the bank URL is replaced by the configured redirect base, a slash and the
			// payment record id.
			if(payname.equals(PaymentType.eBao)){
				res.setReallyUrl(Util.getPropertie2("yee.redirect_url")+"/"+payment.getId());
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		return res;
	}
	
	/**
	 * Synchronized, so callbacks on this controller run one at a time and the noPay check cannot
	 * interleave with the switch to Finsh for the same order. Each normal return is the
	 * ResLineLand JSON, URL-encoded as UTF-8.
	 */
	@ResponseBody
	@RequestMapping(method = { RequestMethod.GET, RequestMethod.POST },value = "/lineland")
	public synchronized Object getLineLand(@RequestBody String req,HttpServletRequest request, 
			HttpServletResponse response) throws Exception {
		ReqLineLand reqLineLand = gson.fromJson(req, ReqLineLand.class);
		ResLineLand res = new ResLineLand();
		
		logger.info("进入mobile/payment线下刷卡落地接口：订单号："+reqLineLand.getOrderNo()+"，订单状态："+reqLineLand.getOrderStatus());
		// Fetched before the status check because the notification step below reads its account
		// even when the status is not "5".
		MyOrderInfo orderInfo = walletMgrApi.findMyOrderInfo(null, null, reqLineLand.getOrderNo(), null);
		List<DepoistInfo> depoists = walletMgrApi.findByOrderno(null, reqLineLand.getOrderNo(), null, null, null);
		// An existing deposit record for the order means it was already processed: the call
		// returns code 1111 with no landing and no notification.
		if(depoists!=null&&depoists.size()>0){
			res.setErrCode("1111");
			res.setErrMsg("该订单已生成金豆记录");
			return URLEncoder.encode(gson.toJson(res),"utf-8");
		}
		// Set from the order report only during landing; otherwise it stays null and is passed to
		// the partner callback as null.
		String gmBusinessNo = null;
		
		//线下刷卡回调，金盾落地
		if("5".equals(reqLineLand.getOrderStatus())){
			// Reached only for callback status "5"; the payment status record decides whether
			// landing may proceed.
			PaymentStatusInfo satInfo = paymentMgrApi.findPaymentStatus(reqLineLand.getOrderNo());
	 		logger.info("线下刷卡回调##############开始落地!本系统订单支付状态："+(satInfo!=null?satInfo.getStatus():null));
			//只有未支付的订单才能落地
	 		if(satInfo!=null&&"noPay".equals(satInfo.getStatus())){
	 			// The wallet order and report are updated before landing; a missing order or
	 			// report is skipped rather than treated as an error.
	 			if(orderInfo!=null){
					//保存订单详情
					orderInfo.setOrderStauts(reqLineLand.getOrderStatus());
					walletMgrApi.updateOrderInfo(orderInfo);
				}
				//保存结单信息
				OrderReportInfo orderReportInfo = walletMgrApi.findOrderReport(reqLineLand.getOrderNo());
				if(orderReportInfo!=null){
					gmBusinessNo = orderReportInfo.getGmBusinessNo();
					
					orderReportInfo.setFinishDate(new Date());
					orderReportInfo.setOrderStatus(reqLineLand.getOrderStatus());
					
					walletMgrApi.updateOrderReport(orderReportInfo);
				}
				logger.info("反向通知落地结束修改订单状态结束！"+reqLineLand.getOrderNo());
	 			//标识订单为决策结束，防止重复落地
				satInfo.setStatus("Finsh");
				// Saved before landing, so a repeated callback sees Finsh and falls into the 9999
				// branch instead of landing twice.
				paymentMgrApi.updateStatus(satInfo);
				//落地
				try {
					// Order numbers shorter than 24 characters take the vehicle landing path and
					// longer ones the accident path: a 20-character number goes to
					// landCalculation, a 24-character one to accidentLand.
					if(reqLineLand.getOrderNo().length()<24){
						basicMgr.landCalculation(reqLineLand.getOrderNo(), reqLineLand.getOrderStatus());
					}else{
						basicMgr.accidentLand(reqLineLand.getOrderNo(), reqLineLand.getOrderStatus());
					}
				} catch (Exception ex) {
					// On landing failure the status goes back to noPay so a later callback can
					// retry; the exception propagates, so no response body or channel notification
					// follows.
					satInfo.setStatus("noPay");
					paymentMgrApi.updateStatus(satInfo);
					throw ex;
				}
				
				logger.info("线下刷卡回调##############落地结束！"+reqLineLand.getOrderNo());
				res.setErrCode("0000");
				res.setErrMsg("生成金豆成功！");
	 		}else{
	 			logger.info("订单号"+reqLineLand.getOrderNo()+"支付状态错误！");
	 			// A missing status record or a status other than noPay gives 9999; the
	 			// notification below still runs.
	 			res.setErrCode("9999");
				res.setErrMsg("此单支付状态不对无法生成金豆！");
	 		}
		}
		
		//落地完成反向通知渠道系统
		if(reqLineLand.getOrderNo().length()<24){
			
			// Errors here are caught and printed, so the callback still returns its result code
			// when the channel push fails.
			try {
				ReqOrderItem reqItem = new ReqOrderItem();
				reqItem.setOrderNo(reqLineLand.getOrderNo());
				// Vehicle order details are fetched again to serve as the payload sent to the
				// channel.
				ResOrderItem resItem = sinoSoftMgr.reqOrderItem(reqItem, businessUrl,null);
				
				// With no order details there is nothing to send, so the current result is
				// returned early.
				if(resItem==null){
					logger.info("订单明细接口返回错误！");
					return URLEncoder.encode(gson.toJson(res),"utf-8");
				}
				//查询openId
				List<AccountMainInfo> mainInfos = accountMgrApi.getAccountMainInfos(resItem.getUserId());
				if(mainInfos!=null&&mainInfos.size()>0){
					resItem.setUserId(mainInfos.get(0).getOpenId());
				}
				AccountInfo accountInfo = accountMgrApi.findByAccount(orderInfo.getAccount());

				String path = "";
				String keys = "";
				
				// The app ID picks the channel endpoint; the checks are separate ifs, but each
				// compares with a different constant, so at most one push happens per callback.
				if(accountInfo!=null){
					logger.info("反向通知时，该用户的app属性为："+accountInfo.getAppID());
					
					if("H5_DBB_MSDL".equals(accountInfo.getAppID())||"H5_BB_NXPT".equals(accountInfo.getAppID())){
						
						path = setting.getProperty("path_msdl");
						keys = setting.getProperty("keys");
						// Posts the order details as JSON to the path_msdl endpoint with the
						// configured keys.
						sinoSoftMgr.sendPost2(path, gson.toJson(resItem),keys);	
						logger.info("调用渠道乙代理回流接口结束");
					}
					if("H5_DBB_HLJDX".equals(accountInfo.getAppID())){
						
						path = setting.getProperty("path_hljdx");
						sinoSoftMgr.sendPost2(path, gson.toJson(resItem),keys);
						logger.info("调用HLJDX回流接口结束");
					}
					//给合作渠道反向通知接口
					if("H5_BB_GM".equals(accountInfo.getAppID())){
						System.out.println("渠道甲私药："+gmBusinessNo);
						// Sends the encrypted policy payload together with the business number
						// taken from the order report during landing.
						backH5_BB_GM(resItem, gmBusinessNo);
	
					}
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return URLEncoder.encode(gson.toJson(res),"utf-8");
	}
	
	/**
	 * 向合作渠道回传保单信息（AES加密）
	 * @param resItem
	 * @param gmBusinessNo
	 * @throws Exception 
	 */
	private void backH5_BB_GM(ResOrderItem resItem,String gmBusinessNo) throws Exception{
		
		// Car fields come straight from the order item; an empty licence number is sent as "*-*".
		GM_CarInfo carInfo = new GM_CarInfo();
		carInfo.setThirdPartyCode(resItem.getOrderNo());
		carInfo.setLcnNo(Util.isEmpty(resItem.getCarInfo().getLicenseNo())?"*-*":resItem.getCarInfo().getLicenseNo());
		carInfo.setVin(resItem.getCarInfo().getFrameNo());
		carInfo.setEngineNo(resItem.getCarInfo().getEngineNo());
		carInfo.setTaxTotal(resItem.getCarShipTax().toString());
		carInfo.setCarTypeName(resItem.getCarInfo().getModelName());
		
		GM_Holder holder = null;
		GM_Owner gmowner = null;
		List<GM_Insured> insured = new ArrayList<>();
		List<Insured> insuredList = resItem.getInsuredList();
		// Each entry is sorted by its flag: holder and owner keep the last matching entry, every
		// insured-person entry is added to the list, and other flags are ignored. Holder or owner
		// stays null when no entry matches.
		for(Insured is : insuredList){
			//投保人
			if("1000000".equals(is.getInsuredFlag())){
				holder = new GM_Holder();
				holder.setName(is.getInsuredName());
				holder.setSex(is.getSex());
				holder.setCertificateType(is.getIdentifyType());
				holder.setCertificateNo(is.getIdentifyNo());
				holder.setMobile(is.getPhoneNumber());
				holder.setAddress(is.getAddress());
			}
			//被保险人
			if("0100000".equals(is.getInsuredFlag())){
				GM_Insured gminsured = new GM_Insured();
				gminsured.setRelation(is.getIdentity());
				gminsured.setName(is.getInsuredName());
				gminsured.setCertificateType(is.getIdentifyType());
				gminsured.setCertificateNo(is.getIdentifyNo());
				gminsured.setMobile(is.getPhoneNumber());
				gminsured.setAddress(is.getAddress());
				insured.add(gminsured);
			}
			//车主
			if("0010000".equals(is.getInsuredFlag())){
				gmowner = new GM_Owner();
				gmowner.setName(is.getInsuredName());
				gmowner.setCertificateNo(is.getIdentifyNo());
				gmowner.setCertificateType(is.getIdentifyType());
				gmowner.setMobile(is.getPhoneNumber());
				gmowner.setBirthdate(is.getBirthDay());
				gmowner.setSex(is.getSex());
			}
		}
		
		// Duties split by kind code: "BZ" goes to the compulsory list and total, every other code
		// to the commercial ones. With a BZ kind of amount 122000 and another kind of 500000,
		// sumCIAmount ends at 122000.0 and sumBIAmount at 500000.0.
		Double sumBIAmount = 0.00d;
		Double sumCIAmount = 0.00d;
		List<GM_PolicyDuty> gmpolicydutyBI = new ArrayList<>();
		List<GM_PolicyDuty> gmpolicydutyCI = new ArrayList<>();
		List<KindList> kinds = resItem.getKindList();
		for(KindList kind : kinds){
			GM_PolicyDuty gmpolicyduty = new GM_PolicyDuty();
			gmpolicyduty.setAmount(kind.getAmount().toString());
			gmpolicyduty.setCode(kind.getKindCode());
			gmpolicyduty.setFranchiseFlag(kind.getSpecailFlag());
			gmpolicyduty.setName(kind.getKindName());
			gmpolicyduty.setPrice(kind.getPremium());
			
			if("BZ".equals(kind.getKindCode())){
				gmpolicydutyCI.add(gmpolicyduty);
				sumCIAmount = sumCIAmount + kind.getAmount();
			}else{
				gmpolicydutyBI.add(gmpolicyduty);
				sumBIAmount = sumBIAmount + kind.getAmount();
			}
		}
		
		List<GM_Policy> policys = new ArrayList<>();
		
		// A policy is added only when its payment number is non-empty, so the list may hold zero,
		// one or two policies.
		if(!Util.isEmpty(resItem.getPaymentNoBI())){
			//商业险
			GM_Policy gmpolicyBI = new GM_Policy();
			gmpolicyBI.setAmount(sumBIAmount.toString());
			gmpolicyBI.setIssuingSn(resItem.getPolicyNoBI());
			// Dates are sent as the date and hour joined by a single space.
			gmpolicyBI.setEndDate(resItem.getEndDateBI()+" "+resItem.getEndHourBI());
			gmpolicyBI.setPrice(resItem.getSumPremiumBI().toString());
			gmpolicyBI.setRiskCode(BUSINESS_RISK_CODE);
			gmpolicyBI.setStartDate(resItem.getStartDateBI()+" "+resItem.getStartHourBI());
			
			//T：太保 R：人保
			if("T".equals(resItem.getSysInsuranceFlag())){
				// Flag "T" gives category 03, "R" gives 02, and any other value, including null,
				// gives 01; the compulsory policy below uses the same mapping.
				gmpolicyBI.setUserCategory("03");
			}else if("R".equals(resItem.getSysInsuranceFlag())){
				gmpolicyBI.setUserCategory("02");
			}else{
				gmpolicyBI.setUserCategory("01");
			}
			
			gmpolicyBI.setPolicyDuty(gmpolicydutyBI);
			policys.add(gmpolicyBI);
		}
		if(!Util.isEmpty(resItem.getPaymentNoCI())){
			//交强险
			GM_Policy gmpolicyCI = new GM_Policy();
			gmpolicyCI.setAmount(sumCIAmount.toString());
			gmpolicyCI.setIssuingSn(resItem.getPolicyNOCI());
			gmpolicyCI.setEndDate(resItem.getEndDateCI()+" "+resItem.getEndHourCI());
			gmpolicyCI.setPrice(resItem.getSumPremiumCI().toString());
			gmpolicyCI.setRiskCode(CI_RISK_CODE);
			gmpolicyCI.setStartDate(resItem.getStartDateCI()+" "+resItem.getStartHourCI());
			
			//T：太保 R：人保
			if("T".equals(resItem.getSysInsuranceFlag())){
				gmpolicyCI.setUserCategory("03");
			}else if("R".equals(resItem.getSysInsuranceFlag())){
				gmpolicyCI.setUserCategory("02");
			}else{
				gmpolicyCI.setUserCategory("01");
			}
			
			gmpolicyCI.setPolicyDuty(gmpolicydutyCI);
			policys.add(gmpolicyCI);
		}
		
		// The map is serialized with Gson and AES-encrypted with the configured key, then posted
		// with gm_keys and the business number.
		Map<String,Object> datas = new HashMap<>();
		datas.put("holder", holder);	
		datas.put("insured", insured);	
		datas.put("owner", gmowner);	
		datas.put("carInfo", carInfo);
		datas.put("policy", policys);
		String path = setting.getProperty("gm_url");
		String gm_keys = setting.getProperty("gm_keys");
		String gm_aeskey = setting.getProperty("gm_aeskey");
		sinoSoftMgr.sendPost2_gm(path, AESCodec.encrypt(gson.toJson(datas), gm_aeskey),gm_keys,gmBusinessNo);
		logger.info("渠道甲回调结束");
	}
}
