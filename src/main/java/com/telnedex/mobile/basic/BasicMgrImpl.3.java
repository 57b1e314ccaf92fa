package com.telnedex.mobile.basic;
import com.telnedex.account.api.AccountExtInfo;
import com.telnedex.account.api.AccountInfo;
import com.telnedex.account.api.AccountMgrApi;
import com.telnedex.account.api.AccountWebMgr;
import com.telnedex.account.api.MyVehicleInfo;
import com.telnedex.account.api.MyVehicleStatus;
import com.telnedex.account.api.QuotaionMgrApi;
import com.telnedex.common.DateFormat;
import com.telnedex.common.Util;
import com.telnedex.common.gateway.RequestProcBase;
import com.telnedex.group.api.GroupInfo;
import com.telnedex.group.api.GroupMgrApi;
import com.telnedex.mdr.api.MdrApi;
import com.telnedex.mdr.api.model.LogRecordInfo;
import com.telnedex.message.api.MessageMgrApi;
import com.telnedex.mobile.basic.request.ReqAccidentItem;
import com.telnedex.mobile.basic.request.ReqAccidentLand;
import com.telnedex.mobile.basic.request.ReqLand;
import com.telnedex.mobile.basic.response.Insured;
import com.telnedex.mobile.basic.response.KindList;
import com.telnedex.mobile.basic.response.ResAccidentItem;
import com.telnedex.mobile.basic.response.ResAccidentLand;
import com.telnedex.mobile.basic.response.ResLand;
import com.telnedex.mobile.basic.response.ResOrderItem;
import com.telnedex.mobile.service.PaymentService;
import com.telnedex.payment.api.PaymentMgrApi;
import com.telnedex.payment.api.PaymentStatusInfo;
import com.telnedex.wallet.api.MyOrderInfo;
import com.telnedex.wallet.api.OrderReportInfo;
import com.telnedex.wallet.api.WalletMgrApi;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.UUID;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

@Controller
@RequestMapping("/basic")
public class BasicMgrImpl extends RequestProcBase implements BasicMgr {
	
	@Autowired
	private QuotaionMgrApi quotaionMgrApi;
	
	@Autowired
	private WalletMgrApi walletMgrApi;
	@Autowired
	private AccountMgrApi accountMgrApi;
	@Autowired
	private AccountWebMgr accountWebMgr;
	@Autowired
	private PaymentService paymentService;
	@Autowired
	private GroupMgrApi groupMgrApi;
	@Autowired
	private MessageMgrApi messageMgrApi;
	@Autowired
	private MdrApi mdrApi;
	
	/**
	 * Read once when the controller instance is created, from the settings held by
	 * RequestProcBase.
	 */
	private String url2 = setting.getProperty("businessURL");
	
	private String url5 = setting.getProperty("AccidentURL");
	
	@Autowired
	private SinoSoftMgr sinoSoftApi;
	@Autowired
	private PaymentMgrApi paymentMgrApi;
	
	/********************************************************************
	 * 方法介绍:保存投保信息
	 *******************************************************************/
	@Override
	public void saveOrderReport(ResOrderItem resItem, String proFlag, String gmBusinessNo) throws Exception{
		//车险&意外险录入客户业务员信息
		AccountExtInfo extInfo = accountWebMgr.findAccountExt(resItem.getUserId());
		String vipCode = null;
		if(extInfo != null && !Util.isEmpty(extInfo.getVip_code())){
			vipCode = extInfo.getVip_code();
		}
		
		// Walks up to two levels of parents. A missing level leaves that level and the ones above
		// it null.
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
		
		// If several insured entries carry the flag "1000000", the last one wins. If none do, all
		// five insured fields stay null.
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
	    orderReportInfo.setProTwoStatus("0");
	    orderReportInfo.setProFlag(proFlag);
	    // accountInfo is dereferenced here and below without a null check, so the user account
	    // must exist.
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
		// Uses the nickname when the account name is empty.
		orderReportInfo.setName( Util.isEmpty(accountInfo.getName()) ? accountInfo.getNickname() : accountInfo.getName() );
		orderReportInfo.setCellphone(accountInfo.getCellphone());
		orderReportInfo.setId_card(accountInfo.getId_card());
		orderReportInfo.setVipCode(vipCode);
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
		
		DecimalFormat df = new DecimalFormat("0.00");
		
		// Null premiums are recorded as 0.0 rather than null.
		orderReportInfo.setSumPremium(resItem.getSumPremium() == null ? 0.0 : resItem.getSumPremium().doubleValue());
		orderReportInfo.setSumPremiumBI(resItem.getSumPremiumBI() == null ? 0.0 : resItem.getSumPremiumBI().doubleValue());
		orderReportInfo.setSumPremiumCI(resItem.getSumPremiumCI() == null ? 0.0 : resItem.getSumPremiumCI().doubleValue());

		// When no pure BI premium is supplied, it is derived from the gross BI premium divided by
		// 1.06 and rounded to two decimals, e.g. 1060.00 gives 1000.00 and 100.00 gives 94.34. A
		// null gross premium was already stored as 0.0, so the result is 0.00.
		orderReportInfo.setSumPurePremiumBI(resItem.getSumPurePremiumBI() == null ? 
				Double.valueOf(df.format(orderReportInfo.getSumPremiumBI().doubleValue()/1.06)) : resItem.getSumPurePremiumBI());
		// Same derivation for CI: gross divided by 1.06 and rounded to two decimals, unless a pure
		// CI premium is supplied.
		orderReportInfo.setSumPurePremiumCI(resItem.getSumPurePremiumCI() == null ? 
				Double.valueOf(df.format(orderReportInfo.getSumPremiumCI().doubleValue()/1.06)) : resItem.getSumPurePremiumCI());
		
		orderReportInfo.setPolicyNoBI(resItem.getPolicyNoBI());
		orderReportInfo.setPolicyNOCI(resItem.getPolicyNOCI());
				
		orderReportInfo.setInsuranceFlag(resItem.getInsuranceFlag());
		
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
        for (KindList kind : resItem.getKindList()) {
          savekind.append(kind.getKindName()+",");
        }
        // Removes the trailing comma, e.g. "A,B," becomes "A,B". The kind list must be non-empty;
        // otherwise the length is 0 and deleteCharAt(-1) throws.
        orderReportInfo.setKindNames(savekind.deleteCharAt(savekind.length()-1).toString());
        
        orderReportInfo.setGmBusinessNo(gmBusinessNo);
        
        walletMgrApi.saveOrderReport(orderReportInfo);
	}
	

	@Override
	public Object procReqLand(ReqLand req) throws Exception {
		LogRecordInfo logRecordInfo = new LogRecordInfo();
		// A UUID with its dashes removed gives a 32-character log number. The same record goes to
		// the gateway call and is saved only at the end of the branch.
		logRecordInfo.setLogNo(UUID.randomUUID().toString().replaceAll("-", ""));
		
		
		ResLand res=new ResLand();
		ResAccidentLand resLand=new ResAccidentLand();
		
		// Any cartype other than "car", including null, takes the accident-insurance path.
		if ("car".equals(req.getCartype())) {
			logger.info("开始调用落地接口:" + req.getOrderNo());
			res = this.sinoSoftApi.reqLand(req, this.url2, logRecordInfo);
			logger.info("调用落地接口结束："+req.getOrderNo());
			// Failures while updating the order, the report or the payment status are printed and
			// swallowed, so the reward calculation and the log record still run.
			try {
				MyOrderInfo orderInfo = walletMgrApi.findMyOrderInfo(null, null, req.getOrderNo(), null);
				
				logger.info("微信版查询我的订单为："+(orderInfo != null ? orderInfo.getOrderid() : null));
				
				if(orderInfo != null) {
					orderInfo.setOrderStauts(res.getOrderStatus());
					walletMgrApi.updateOrderInfo(orderInfo);
				}
				
				logger.info("车险落地结束修改订单状态结束！");
				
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
				// Only order status "5" marks the payment as finished. Every other status,
				// including null, marks it as failed.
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
			
			logRecordInfo.setLogType("车险落地");
			logRecordInfo.setOrderNo(req.getOrderNo());
			logRecordInfo.setReqLogName("ReqLand");
			logRecordInfo.setResLogName("ResLand");
			mdrApi.saveLogRecordInfo(logRecordInfo);
			
		} else {
			//1、获取请求参数
			ReqAccidentLand reqAccidentLand = new ReqAccidentLand();
			reqAccidentLand.setOrderNo(req.getOrderNo());
			reqAccidentLand.setCardSerialNo(req.getCardSerialNo());
			reqAccidentLand.setMchId(req.getMchId());
			//2、调用业务网关
			
			logger.info("开始调用落地接口:" + req.getOrderNo());
			resLand = this.sinoSoftApi.reqAccidentLand(reqAccidentLand, this.url5, logRecordInfo);
			logger.info("调用落地接口结束" + req.getOrderNo());
			try {
				MyOrderInfo orderInfo = walletMgrApi.findMyOrderInfo(null, null, req.getOrderNo(), null);
				
				if(orderInfo != null) {
					orderInfo.setOrderStauts(resLand.getOrderStatus());
					walletMgrApi.updateOrderInfo(orderInfo);
				}
				
				logger.info("意外险落地结束修改订单状态结束！");
				
				// 更新支付状态
				PaymentStatusInfo status = new PaymentStatusInfo();
				status.setOrderno(req.getOrderNo());
				if ("5".equals(resLand.getOrderStatus())) {
					status.setStatus("Finsh");
				} else {
					status.setStatus("Fail");
				}
				paymentMgrApi.updateStatus(status);
			}catch (Exception ex) {
				ex.printStackTrace();
			}
			
			this.accidentLand(req.getOrderNo(), resLand.getOrderStatus());
			
			logRecordInfo.setLogType("意外险落地");
			logRecordInfo.setOrderNo(req.getOrderNo());
			logRecordInfo.setReqLogName("ReqAccidentLand");
			logRecordInfo.setResLogName("ResAccidentLand");
			mdrApi.saveLogRecordInfo(logRecordInfo);
		}
	 
		// Only the car branch fills res. For other cartypes the caller gets the ResLand built
		// above, not resLand.
		return res;
	}
	
	/********************************************************************
	 * 方法介绍:意外险落地成功后推送消息、计算佣金及团队业绩，并更新车辆状态
	 *******************************************************************/
	@Override
	public void accidentLand(String orderNo,String status) throws Exception{
		ResAccidentItem resItem = null;
		// Order details are fetched only for status "5". For any other status resItem stays null
		// and the method returns before touching the vehicle.
		if("5".equals(status)){
			ReqAccidentItem reqAccidentItem = new ReqAccidentItem();
			reqAccidentItem.setOrderNo(orderNo);

			//2、调用业务网关
			resItem = this.sinoSoftApi.reqAccidentItem(reqAccidentItem, this.url5, null);

			//3、根据结果响应用户
			logger.info("#################意外险调用落地接口后推送落地信息"+orderNo+"#########################");
			
			String[]  accounts = {resItem.getUserId()};
			// Default app id, used when the account is missing or has an empty app id.
			String appid = "doubaoba";
			AccountInfo accInfo = accountMgrApi.findByAccount(resItem.getUserId());
			
			if(accInfo != null && !Util.isEmpty(accInfo.getAppID())) {
				appid = accInfo.getAppID();
			}
			
			try {
				//返回支付成功、保单号，发消息
				if(!Util.isEmpty(resItem.getPolicyNo())) {
					// Maps the app id to the message channel name. Unknown app ids use
					// "insbuy-dbb".
					String appname = "insbuy-dbb";
					if ("baobei".equals(appid)) {
						appname = "insbuy";
					} else if ("taihuibao".equals(appid)) {
						appname = "insbuy-thb";
					}
					
					messageMgrApi.sendMessage(appname, accounts, "落地成功", "【成功投保】您已成功投保订单号"+resItem.getOrderNo()+"啦！", "好消息：您已成功投保，保单号："+resItem.getPolicyNo()+"。您可在“我的业务”中查看保单详情。", 0);
				}
				
				AccountInfo  acountInfo = accountMgrApi.getUserBasicInfo(resItem.getUserId());
				AccountExtInfo extInfo = accountWebMgr.findAccountExt(resItem.getUserId());
				
				//4、支付成功计算佣金、积分、保券
				logger.info("#################意外险调用落地接口后计算佣金、积分、保券"+orderNo+"#########################");
				paymentService.accidentPayment(orderNo);
				logger.info("#################意外险计算奖励金豆、积分、保券结束"+orderNo);
				//计算会员等级
				paymentService.accountLevel(acountInfo.getAccount());
				
				//5、落地成功，增量团队保费保单数
				logger.info("#################意外险调用落地接口后增量个人团队保费保单数"+orderNo+"#########################"+resItem.getUserId());
				
				// A null premium counts as 0.0 before conversion.
				Integer amount = Util.currencyYuanToFen(resItem.getSumPremium() == null ? 0.0 : resItem.getSumPremium().doubleValue());
				
				groupMgrApi.updateGroupOwnFee(resItem.getUserId(), amount, 1);
				
				//#################更新每日绩效统计########################
				GroupInfo group = groupMgrApi.getGroupInfo(null, resItem.getUserId(), null);
				// The daily performance row for the user's own group carries the user's own vip
				// code.
				groupMgrApi.updatePerformanceSta(group.getGroup_no(), resItem.getUserId(), orderNo,
						DateFormat.convent_yyyyMMdd(new Date()), amount, 1,extInfo!=null?extInfo.getVip_code():null);
				
				// The parent's group totals are updated only when the account has a parent. That
				// row still records the user's account and order, but with the parent's vip code.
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
			return;
		}
		//6、更新车辆状态
		logger.info("#################意外险落地后更我的车辆状态"+orderNo+"#########################"+resItem.getUserId());
		// The vehicle is looked up by user and order number and marked Paid even if the steps
		// above failed.
		MyVehicleInfo myVehicleInfo = quotaionMgrApi.myVehicle(resItem.getUserId(), null, null,orderNo, null, null);
		if(myVehicleInfo != null){
			myVehicleInfo.setStatus(MyVehicleStatus.Paid);
			quotaionMgrApi.updateMyVehicle(myVehicleInfo);
		}
	}
}
