/*
 * Handles HTTP endpoints under /yeepay for a mobile payment flow. The notify endpoint looks up
 * merchant keys by area and partner code and decodes the posted callback. When the status is "1",
 * it stamps the matching trading record, messages the buyer, marks the payment "Pay", and builds a
 * ReqLand that LandTask hands to BasicMgr. The other endpoints redirect to a stored pay URL,
 * rebuild a ReqLand from a stored trading record to land it again, force a payment status to
 * "Finsh", and restart an order fetched from the business or accident service depending on order
 * number length.
 */
package com.telnedex.mobile.payment;

import com.telnedex.account.api.AccountInfo;
import com.telnedex.account.api.AccountMgrApi;
import com.telnedex.common.DateFormat;
import com.telnedex.common.Util;
import com.telnedex.message.api.MessageMgrApi;
import com.telnedex.mobile.basic.BasicMgr;
import com.telnedex.mobile.basic.SinoSoftMgr;
import com.telnedex.mobile.basic.request.ReqAccidentItem;
import com.telnedex.mobile.basic.request.ReqLand;
import com.telnedex.mobile.basic.request.ReqOrderItem;
import com.telnedex.mobile.basic.request.ReqPayType;
import com.telnedex.mobile.basic.response.Pay;
import com.telnedex.mobile.basic.response.PayKey;
import com.telnedex.mobile.basic.response.ResAccidentItem;
import com.telnedex.mobile.basic.response.ResCodeStatus;
import com.telnedex.mobile.basic.response.ResOrderItem;
import com.telnedex.mobile.basic.response.ResPayType;
import com.telnedex.mobile.payment.yeepay.InstantPayService;
import com.telnedex.payment.api.PayTradingInfo;
import com.telnedex.payment.api.PaymentInfo;
import com.telnedex.payment.api.PaymentMgrApi;
import com.telnedex.payment.api.PaymentStatusInfo;
import com.telnedex.wallet.api.OrderReportInfo;
import com.telnedex.wallet.api.WalletMgrApi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping(value="/yeepay")
public class YeePayCallbackController {
	private static final Logger logger = LoggerFactory.getLogger(YeePayCallbackController.class);
	/**
	 * Loaded once when the class loads; the URL fields below and the fallback "merchantid" are all
	 * read from it.
	 */
	private static Properties setting = new Util().getProperties("setting.properties");
	@Autowired
	private PaymentMgrApi paymentMgrApi;
	@Autowired
	private SinoSoftMgr sinoSoftMgr;
	@Autowired
	private AccountMgrApi accountMgrApi;
	@Autowired
	private MessageMgrApi messageMgrApi;//消息发送
	/**
	 * Service endpoints passed to every SinoSoftMgr call: basic for pay types, business for car
	 * orders, accident for accident orders.
	 */
	private String basicUrl=setting.getProperty("basicURL"); 
	private String businessUrl=setting.getProperty("businessURL");
	private String accidentUrl=setting.getProperty("AccidentURL");

	@Autowired
	private WalletMgrApi walletMgrApi;
	@Autowired
	private BasicMgr basicMgr;
	 /**
	   * 描述:易宝支付手机支付后台回调
	   */
	@RequestMapping(value = "/notify/{areaCode}/{partnerCode}", method={RequestMethod.POST,RequestMethod.GET})
	@ResponseBody
	public String callback_notify(String data,  String encryptkey,HttpServletResponse response,@PathVariable String areaCode,@PathVariable String partnerCode) throws Exception{	
		try {
			logger.info("areaCode:"+areaCode);
			logger.info("partnerCode:" + partnerCode);
			ReqPayType payType=new ReqPayType();
			payType.setAreaCode(areaCode);
			payType.setPartnerCode(partnerCode);
			// Fetches the key entries configured for the area and partner taken from the callback
			// path.
			List<PayKey> payKeys=sinoSoftMgr.reqPayType1(payType, basicUrl, null);

			String merchantPrivateKey = "";
			String yeepayPublicKey = "";

			// If several entries carry the matching pay name, the last one wins; with no match the
			// keys keep their initial values.
			for (PayKey payKey : payKeys) {
				if(payKey.getPayName().equals("易宝支付")){
					merchantPrivateKey = payKey.getCommonField2();
					yeepayPublicKey = payKey.getCommonField3();
				}
			}
			// Turns the posted data and encryptkey into a field map using the merchant private key
			// and the public key chosen above.
			Map<String, String> map=InstantPayService.getPaymobileCallbackResult(data, encryptkey, merchantPrivateKey, yeepayPublicKey);
			String status= map.get("status");
			String orderid=map.get("orderid");
			logger.info("###########status##########"+status);	    	
			// Only status "1" is processed. Any other status, or an exception anywhere in the
			// handler, ends with a null return, which gives an empty response body.
			if(status!=null&&status.equals("1"))
			{    
				logger.info("银行回调订单号##########"+orderid);	
				// The callback's order id is used as the trading key; the same id is later written
				// as bk_serial and as the land card serial.
				PayTradingInfo payTrading =paymentMgrApi.getTradingbank(orderid);
				if(payTrading!=null){
					System.out.println(payTrading.getBk_serial());
					// The serial and timestamp stored here are what relandByTrading reuses, so a
					// later re-land keeps the bank serial and time of this callback.
					payTrading.setBk_serial(orderid);
					payTrading.setBank_acct_date(DateFormat.convent_yyyyMMddHHmmss(new Date()));
					paymentMgrApi.updatePayTrading(payTrading);
				}else{
					logger.info("单号 "+orderid);	
					// An unknown order id returns null, not "success".
					return null;
				}
				//是否已经回调成功，
				if(paymentMgrApi.isCalledForFinished(payTrading.getPay_app_no())){ 
					//获取登陆的账户，发送消息
					String[] accounts=new String[1];
					AccountInfo accInfo=null;
					ReqOrderItem orderItem = new ReqOrderItem();
					orderItem.setOrderNo(payTrading.getPay_app_no()); 
					ResOrderItem resItem=null;
					if("car".equals(payTrading.getType())){
						resItem=sinoSoftMgr.reqOrderItem(orderItem, businessUrl, null);
						if(resItem!=null){
							accounts[0]=resItem.getUserId();
							accInfo=accountMgrApi.findByAccount(resItem.getUserId());
						}
					}
					ReqAccidentItem accidentItem = new ReqAccidentItem();
					accidentItem.setOrderNo(payTrading.getPay_app_no());
					ResAccidentItem acItem=null;
					if("nocar".equals(payTrading.getType())){
						acItem=sinoSoftMgr.reqAccidentItem(accidentItem, accidentUrl, null);
						if(acItem!=null){
							accounts[0]=acItem.getUserId();
							accInfo=accountMgrApi.findByAccount(acItem.getUserId());
						}
					}
					// Default app id; it is replaced only by a non-empty app id on the buyer's
					// account, and it selects the message channel below.
					String appid="doubaoba";
					if(accInfo!=null&&!Util.isEmpty(accInfo.getAppID())){
						appid=accInfo.getAppID();
					}
					Date date = new Date();
					logger.info(DateFormat.convent_yyyyMMddHHmmss(date)+"*********");
					// Message failures are caught here, so the status update and landing below
					// still run even if sending fails.
					try {
						if("car".equals(payTrading.getType())){
							// "doubaoba" buyers go to the "insbuy-dbb" channel, all others to
							// "insbuy"; the text embeds the premium and the order number.
							if("doubaoba".equals(appid)){
								messageMgrApi.sendMessage("insbuy-dbb", accounts, "支付成功", "【支付成功】您成功支付了"+resItem.getSumPremium()+"元保费！", "好消息：您的订单"+payTrading.getPay_app_no()+"已支付成功，保险公司正在为您生成保单，请耐心等待！",0);

							}else{
								messageMgrApi.sendMessage("insbuy", accounts, "支付成功", "【支付成功】您成功支付了"+resItem.getSumPremium()+"元保费！", "好消息：您的订单"+payTrading.getPay_app_no()+"已支付成功，保险公司正在为您生成保单，请耐心等待！",0);

							}
						}else{
							if("doubaoba".equals(appid)){
								messageMgrApi.sendMessage("insbuy-dbb", accounts, "支付成功", "【支付成功】您成功支付了"+acItem.getSumPremium()+"元保费！", "好消息：您的订单"+payTrading.getPay_app_no()+"已支付成功，保险公司正在为您生成保单，请耐心等待！",0);

							}else{
								messageMgrApi.sendMessage("insbuy", accounts, "支付成功", "【支付成功】您成功支付了"+acItem.getSumPremium()+"元保费！", "好消息：您的订单"+payTrading.getPay_app_no()+"已支付成功，保险公司正在为您生成保单，请耐心等待！",0);
							}
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
					//更新收款标志位
					PaymentStatusInfo statusInfo = new PaymentStatusInfo();
					statusInfo.setOrderno(payTrading.getPay_app_no());
					statusInfo.setStatus("Pay");
					paymentMgrApi.updateStatus(statusInfo);
								 
					ReqLand land=new ReqLand();
					// A car land gets a pay time and pay type "eBao"; the nocar branch sets
					// neither, only order number, type, serial and merchant id.
					if("car".equals(payTrading.getType())){
						land.setCardSerialNo(orderid);           
						land.setOrderNo(payTrading.getPay_app_no());  
						land.setPayTime(DateFormat.convent_yyyyMMddHHmmss(new Date()));
						land.setCartype("car");
						String mchid=null;
						if(resItem!=null){
							ReqPayType reqPayType = new ReqPayType();
							reqPayType.setPartnerCode(resItem.getPartnerCode());
							reqPayType.setAreaCode(resItem.getCityCode());
							// Pay types are looked up by the order's own partner and city code,
							// not the callback path values; the last "eBao" entry supplies the
							// merchant id.
							ResPayType res=sinoSoftMgr.reqPayType(reqPayType, basicUrl, null);
							List<Pay> payList=res.getPayList();
							for(Pay pay:payList){
								if("eBao".equals(pay.getPayCode())){
									mchid=pay.getMerchantId();
								}
							}
						}
						// Falls back to the "merchantid" setting when no merchant id was found,
						// including when the order item could not be fetched.
						if(Util.isEmpty(mchid)){
							mchid=setting.getProperty("merchantid");
						}
						land.setMchId(mchid);
						land.setPayType("eBao");
					}else{
						land.setOrderNo(payTrading.getPay_app_no());
						land.setCartype("nocar");
						land.setCardSerialNo(orderid);           
						String mchid=null;
						if(acItem!=null){
							ReqPayType reqPayType = new ReqPayType();
							reqPayType.setPartnerCode(acItem.getPartnerCode());
							reqPayType.setAreaCode(acItem.getCityCode());
							ResPayType res=sinoSoftMgr.reqPayType(reqPayType, basicUrl, null);
							List<Pay> payList=res.getPayList();
							for(Pay pay:payList){
								if("eBao".equals(pay.getPayCode())){
									mchid=pay.getMerchantId();
								}
							}
						}
						if(Util.isEmpty(mchid)){
							mchid=setting.getProperty("merchantid");
						}
						land.setMchId(mchid);
					} 
					logger.info("易宝支付回调开始落地启用线程");
					LandTask a=new  LandTask(land);
					// run() is called directly, so landing executes on the request thread and
					// completes before "success" is returned.
					a.run();

				} 

				return "success";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Wraps one ReqLand and passes it to the enclosing controller's BasicMgr; any exception is
	 * printed and not rethrown, so callers never see landing failures.
	 */
	public class  LandTask implements Runnable {
		 private ReqLand land ;
		// 构造方法 
		public LandTask(ReqLand land) {
			 this.land =land;
		}
			
		@Override
		public void run() {
	        try {
				System.out.println("易宝支付回调进入run方法开始调用落地");
				basicMgr.procReqLand(land);
			    System.out.println("易宝支付回调进入run方法开始调用落地");

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	   * 易宝支付手机前台回调(返回支付成功页面)
	   */
	@RequestMapping(value = "/frontNotify", method={RequestMethod.POST,RequestMethod.GET})
	public String front_notify(HttpServletRequest request, HttpServletResponse response) throws Exception {
		// Returns only the view name; the request contents are not read.
		return "paySuccess";
	}	
	/**
	 *  跳转到支付实际地址
	 */
	@RequestMapping(value = "/redirectPay/{paymentid}", method={RequestMethod.POST,RequestMethod.GET})
	public String redirect(@PathVariable Long paymentid,HttpServletRequest request, HttpServletResponse response) throws Exception {
        System.out.println(paymentid);
		// A missing payment answers 404; otherwise the client is redirected to the stored original
		// pay URL.
		PaymentInfo payment = paymentMgrApi.getquoPayment(paymentid);
		if(payment==null){
			response.sendError(HttpServletResponse.SC_NOT_FOUND);
			return null;
		}
		try {
			System.out.println("支付实际地址："+payment.getOrigal_pay_url());
		    return "redirect:"+payment.getOrigal_pay_url();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
/**
 * 按交易流水重新落地
 */
	   @RequestMapping(value = "/land/{paymentid}", method = { RequestMethod.POST,
		RequestMethod.GET })
          public void relandByTrading(@PathVariable String paymentid,HttpServletRequest request, HttpServletResponse response)  throws Exception{
		  // Rebuilds a land request from a stored trading record; an unknown id does nothing and
		  // writes no response body.
		  PayTradingInfo info = paymentMgrApi.getTradingbank(paymentid);
          if(info!=null){
        	ReqLand land=new ReqLand();
          	land.setOrderNo(info.getPay_app_no());
          	land.setCartype(info.getType());
  			land.setPayType(info.getPayType());
  			// Fallbacks: without a bank serial the order number serves as card serial, and without
  			// a bank account date the current time is used.
  			if(Util.isEmpty(info.getBk_serial())){
  				land.setCardSerialNo(info.getPay_app_no());
  			}else{
  				land.setCardSerialNo(info.getBk_serial());
  			}
  			if(Util.isEmpty(info.getBank_acct_date())){
  				land.setPayTime(DateFormat.convent_yyyyMMddHHmmss(new Date()));
  			}else{
  				land.setPayTime(info.getBank_acct_date());
  			}
  			LandTask a=new  LandTask(land);
          // Landing again runs synchronously through the same LandTask path as the notify
          // callback.
          a.run(); 

          }
  } 
	/**
	 *  人工处理：将支付状态置为完成
	 */
	@RequestMapping(value = "/manual/{orderno}/{typeno}", method={RequestMethod.POST,RequestMethod.GET})
	public void manualProcessWallet(@PathVariable String orderno,@PathVariable Integer typeno,HttpServletRequest request, HttpServletResponse response) throws Exception {
		//人工录单处理
		System.out.println("##############人工处理计算积分########################订单号："+orderno+";"+typeno);
		 // typeno is only logged. Any exception here is printed and swallowed, so the caller gets
		 // no error signal.
		 try {
				PaymentStatusInfo satInfo = paymentMgrApi.findPaymentStatus(orderno); 
				satInfo.setStatus("Finsh");
				paymentMgrApi.updateStatus(satInfo); 
			} catch (Exception e) {
				e.printStackTrace();
			} 
	}

	/**
	 *  重新落地回调
	 */
	@RequestMapping(value = "/redirect", method={RequestMethod.POST,RequestMethod.GET})
	@ResponseBody
	public Object redirect(String orderNo, Boolean jd, Boolean ydzjd, String ticketlistStr, HttpServletRequest request, HttpServletResponse response, Map<String, Object> map) throws Exception {
		logger.info("重新落地订单号:" + orderNo);
		ResCodeStatus codeStatus = new ResCodeStatus();
		List<String> ticketlist;
		// Numbers shorter than 24 characters are treated as car orders from the business service;
		// longer ones are accident orders. For example, a 20-character number takes this branch.
		if(orderNo.length() < 24){
			ReqOrderItem reqItem = new ReqOrderItem();
			reqItem.setOrderNo(orderNo);
			ResOrderItem resItem = sinoSoftMgr.reqOrderItem(reqItem, businessUrl, null);
			if(resItem != null){
				String status = resItem.getOrderStatus();
				ticketlist = new ArrayList<String>();
				// The ticket string is split on commas, so "A,B" yields [A, B]; an empty string
				// leaves an empty list.
				if(!Util.isEmpty(ticketlistStr)){
					String[] tickets = ticketlistStr.split(",");
					ticketlist = Arrays.asList(tickets);
				}
				logger.info("订单状态##############"+status+orderNo+jd+ydzjd);
				OrderReportInfo oInfo = walletMgrApi.findOrderReport(orderNo);
				// The order report row is created first if it is absent, so restartOrder can work
				// with an existing report.
				if(oInfo == null){
					logger.info("发现没有生成orderreport表的数据,需重新进行保存");
					basicMgr.saveOrderReport(resItem, null, null);
				}
				codeStatus = basicMgr.restartOrder(orderNo, status, jd, ydzjd, ticketlist);
			} else {
				return null;
			}
		}else {
			ReqAccidentItem req = new ReqAccidentItem();
			req.setOrderNo(orderNo);
			ResAccidentItem resItem = sinoSoftMgr.reqAccidentItem(req, accidentUrl, null);
			if(resItem != null){
				String status = resItem.getOrderStatus();
				logger.info("意外险订单状态："+status);
				// Accident orders use the shorter restartOrder overload, so ydzjd and
				// ticketlistStr are ignored here.
				codeStatus = basicMgr.restartOrder(orderNo, status,jd);
			} else {
				return null;
			}
		}
		// Headers are set explicitly so the returned ResCodeStatus is sent as UTF-8 JSON.
		response.setCharacterEncoding("UTF-8");
		response.setContentType("application/json;charset=UTF-8");
		return codeStatus;
	}

}
