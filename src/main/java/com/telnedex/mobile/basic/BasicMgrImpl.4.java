package com.telnedex.mobile.basic;

import com.telnedex.account.api.AccountExtInfo;
import com.telnedex.account.api.AccountInfo;
import com.telnedex.account.api.AccountMgrApi;
import com.telnedex.account.api.AccountWebMgr;
import com.telnedex.account.api.MyVehicleInfo;
import com.telnedex.account.api.MyVehicleStatus;
import com.telnedex.account.api.QuotaionMgrApi;
import com.telnedex.account.api.TicketItemInfo;
import com.telnedex.common.DateFormat;
import com.telnedex.common.Util;
import com.telnedex.common.gateway.Req;
import com.telnedex.common.gateway.RequestProcBase;
import com.telnedex.group.api.GroupInfo;
import com.telnedex.group.api.GroupMgrApi;
import com.telnedex.mdr.api.MdrApi;
import com.telnedex.mdr.api.model.LogRecordInfo;
import com.telnedex.message.api.MessageMgrApi;
import com.telnedex.mobile.basic.request.ReqCouponPayRegulation;
import com.telnedex.mobile.basic.request.ReqOrderItem;
import com.telnedex.mobile.basic.request.ReqQuotationItem;
import com.telnedex.mobile.basic.response.Insured;
import com.telnedex.mobile.basic.response.ResCouponPayRegulation;
import com.telnedex.mobile.basic.response.ResOrderItem;
import com.telnedex.mobile.basic.response.ResQuotationItem;
import com.telnedex.mobile.service.PaymentService;
import com.telnedex.wallet.api.DepoistInfo;
import com.telnedex.wallet.api.MyOrderInfo;
import com.telnedex.wallet.api.OrderReportInfo;
import com.telnedex.wallet.api.TicketInfo;
import com.telnedex.wallet.api.WalletMgrApi;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 * Mapped under "/basic". It handles post-landing bookkeeping for an order and quotation detail
 * requests, with calls to account, wallet, group, message and log services.
 */
@Controller
@RequestMapping(value = "/basic")
public class BasicMgrImpl extends RequestProcBase implements BasicMgr {
	
	@Autowired
	private AccountMgrApi accountMgrApi;
	@Autowired
	private AccountWebMgr accountWebMgr;
	@Autowired
	private WalletMgrApi walletMgrApi;
	@Autowired
	private SinoSoftMgr sinoSoftApi;
	
	@Autowired
	private QuotaionMgrApi  quotaionMgrApi;
	
	@Autowired
	private GroupMgrApi  groupMgrApi;
	
	@Autowired
	private MessageMgrApi  messageMgrApi;
	@Autowired
	private PaymentService  paymentService;
	@Autowired
	private MdrApi mdrApi;
	
	/**
	 * Read once when the instance is created. "ruleURL" is used only for the coupon rule call and
	 * "businessURL" for the order and quotation calls.
	 */
	private String url1 = setting.getProperty("ruleURL");
	private String url2 = setting.getProperty("businessURL");


	@SuppressWarnings("unchecked")
	@Override
	public void landCalculation(String orderNo,String status) throws  Exception{
	String carOwner=null;
	ResOrderItem resItem = null;
    if("5".equals(status)){
		List<Insured> insuredList = null;
		logger.info("#################调用落地接口后获得保单详细信息"+orderNo+"##################");

    	ReqOrderItem reqItem = new ReqOrderItem();
    	 reqItem.setOrderNo(orderNo);
    	 resItem =sinoSoftApi.reqOrderItem(reqItem,url2,null);
    	    insuredList = resItem.getInsuredList();
			// If several insured entries carry this flag, the last one wins. If none does,
			// carOwner stays null and is passed on as null.
			for (Insured insured : insuredList) {
                     if("0010000".equals(insured.getInsuredFlag())){
                    	     carOwner= insured.getInsuredName();
                     }
			}

		    	     logger.info("#################调用落地接口后推送落地信息"+orderNo+"##################");
	String[] accounts = { resItem.getUserId() };

	// This is the default app id. A non-empty app id on the account replaces it, and the app id
	// then picks the message channel name.
	String appid="doubaoba";
	AccountInfo acc=accountMgrApi.findByAccount(resItem.getUserId());
	if(acc !=null && !Util.isEmpty(acc.getAppID())){
		appid = acc.getAppID();
	}

	// A failed notification is only printed, so the reward and report steps below still run.
	try {
	    // The three branches are mutually exclusive on which policy numbers exist. If both are
	    // empty, no message is sent.
	    if(!Util.isEmpty(resItem.getPolicyNoBI()) && !Util.isEmpty(resItem.getPolicyNOCI())){
	    	 String appname="insbuy-dbb";
				if("baobei".equals(appid)){

					appname="insbuy";
				}else if("taihuibao".equals(appid)){
					appname ="insbuy-thb";
				}
		messageMgrApi.sendMessage(appname, accounts, "落地成功", "【成功投保】您已成功投保订单号"+resItem.getOrderNo()+"啦！",
				"好消息：您已成功投保，保单号：" + resItem.getPolicyNoBI()+","+ resItem.getPolicyNOCI()+ "。您可在“我的业务”中查看保单详情。", 0);
	}
	if(!Util.isEmpty(resItem.getPolicyNoBI()) && Util.isEmpty(resItem.getPolicyNOCI())){
		String appname="insbuy-dbb";
		if("baobei".equals(appid)){
			
			appname="insbuy";
		}else if("taihuibao".equals(appid)){
			appname ="insbuy-thb";
		}
		
		messageMgrApi.sendMessage(appname, accounts, "落地成功", "【成功投保】您已成功投保订单号"+resItem.getOrderNo()+"啦！",
				"好消息：您已成功投保，保单号：" + resItem.getPolicyNoBI()+ "。您可在“我的业务”中查看保单详情。", 0);
	}

	if(Util.isEmpty(resItem.getPolicyNoBI()) && !Util.isEmpty(resItem.getPolicyNOCI())){
		String appname="insbuy-dbb";
		if("baobei".equals(appid)){
			
			appname="insbuy";
		}else if("taihuibao".equals(appid)){
			appname ="insbuy-thb";
		}
		messageMgrApi.sendMessage(appname, accounts, "落地成功", "【成功投保】您已成功投保订单号"+resItem.getOrderNo()+"啦！",
				"好消息：您已成功投保，保单号：" + resItem.getPolicyNOCI()+ "。您可在“我的业务”中查看保单详情。", 0);
	}

	} catch (Exception e) {
		e.printStackTrace();
	}
           
          	// One try covers every reward step. The first exception skips all later steps, with no
          	// rollback of those already done, and is only printed.
          	try {
                           logger.info("#################调用落地接口更改保券使用情况,并将银豆转为金豆"+orderNo+"################");
                        AccountInfo acountInfo =  accountMgrApi.getUserBasicInfo(resItem.getUserId());
                        AccountExtInfo extInfo = accountWebMgr.findAccountExt(resItem.getUserId());
                                        List<String> ticketlist;
            			Integer tickets = 0;
            			// tickets stays 0 when the order has no ticket item.
            			TicketItemInfo ticketItemInfo = accountMgrApi.getTicketItem(reqItem.getOrderNo());
            			if (ticketItemInfo != null) {
            				tickets = ticketItemInfo.getUserTicket();
            			}
            			
            			ticketlist = accountMgrApi.getTickets(orderNo);
            			String vipCode=null;
                        // The order's own vip code and app id take precedence. The account values
                        // are used only when the order's are empty.
                        MyOrderInfo orderInfo= walletMgrApi.findMyOrderInfo(null, null, orderNo, null);
                         if(orderInfo!=null){
                        	 vipCode= orderInfo.getVipCode();
                         }
                         if(Util.isEmpty(vipCode) && extInfo !=null){
                        	 vipCode= extInfo.getVip_code();
                         }
                         
                         String appID=null;
                         if(orderInfo!=null){
                        	 appID= orderInfo.getAppID();
                         }
                         if(Util.isEmpty(appID) && acountInfo !=null){
                        	 appID= acountInfo.getAppID();
                         }

                     Double suminsureBI = 0.0;
                         Double suminsureCI = 0.0;

					// Net premium is used when the tax flag is set and a positive net amount exists
					if ("1".equals(resItem.getPremiumTaxFlag())&& resItem.getSumPurePremiumBI()!=null && resItem.getSumPurePremiumBI()>0) {
						suminsureBI = resItem.getSumPurePremiumBI();

					} else {
						suminsureBI = resItem.getSumPremiumBI()==null?0.0:resItem.getSumPremiumBI().doubleValue();
					}
					

					if ("1".equals(resItem.getPremiumTaxFlag()) && resItem.getSumPurePremiumCI()!=null && resItem.getSumPurePremiumCI()>0) {
						suminsureCI = resItem.getSumPurePremiumCI();

					} else {
						suminsureCI = resItem.getSumPremiumCI()==null?0.0:resItem.getSumPremiumCI().doubleValue();
					}
	

					// Each ticket is worth 100 in the silver draw, so 3 tickets give 300. With no
					// tickets, neither the draw nor the ticket save happens.
					if (tickets > 0) {
			
				       walletMgrApi.saveWalletDraw(resItem.getUserId(), tickets*100, "silver", "0", orderNo,
		        			resItem.getPartnerCode(), null, null, resItem.getPartnerName(),
		        			carOwner, resItem.getCarInfo().getLicenseNo() ,new Date(), Util.currencyYuanToFen(suminsureBI), Util.currencyYuanToFen(suminsureCI),
		        			Util.currencyYuanToFen((suminsureBI==null?0: suminsureBI)+(suminsureCI==null?0: suminsureCI)), null, null, vipCode, resItem.getCityCode(), "car",appID, null, null);
		        	

				        
			        	logger.info("转金豆：" + tickets*100);
				        walletMgrApi.saveWallerTicket(resItem.getUserId(), tickets, ticketlist, orderNo,
		        			resItem.getPartnerCode(), resItem.getPartnerName());
					} 

                   logger.info("############调用落地接口后计算佣金、积分、保券"+orderNo+"################");

                   // This runs even when tickets is 0, and then passes 0.
                   paymentService.updatePayment(orderNo,tickets*100);
              

         logger.info("#################计算奖励金豆、积分、保券结束"+orderNo);

      
             paymentService.accountLevel(acountInfo.getAccount());

                        // The first-single flag is cleared once and written back only when it was
                        // true.
                        if(acountInfo.getFirst_single() !=null && acountInfo.getFirst_single()){
                        	
                        	acountInfo.setFirst_single(false);
                        	accountMgrApi.modifyAccountBasickInfo(resItem.getUserId(), acountInfo);
                        }
                            logger.info("#############调用落地接口后增量个人团队保费保单数"+orderNo+"#############");
                           
                            Double actuary =  resItem.getSumPremiumBI()==null?0:resItem.getSumPremiumBI().doubleValue();
                            Double businessActuary =resItem.getSumPremiumCI()==null?0:resItem.getSumPremiumCI().doubleValue();
                            Integer amount=Util.currencyYuanToFen(actuary+ businessActuary);
                        	groupMgrApi.updateGroupOwnFee(resItem.getUserId(), amount, 1);

                        	
                          GroupInfo group=  groupMgrApi.getGroupInfo(null, resItem.getUserId(), null);
                          groupMgrApi.updatePerformanceSta(group.getGroup_no(), resItem.getUserId(), orderNo, DateFormat.convent_yyyyMMdd(new Date()), amount, 1,extInfo!=null? extInfo.getVip_code():null);
                           // The parent team gets the same amount and order count. Its performance
                           // row still names this user, but with the parent's vip code.
                           if(!Util.isEmpty(acountInfo.getParent())){
                        		 logger.info("##############调用落地接口后增量上级团队保费保单数"+orderNo+"################");
                        	  GroupInfo subGroup= groupMgrApi.getGroupInfo(null, acountInfo.getParent(), null);
                        	  groupMgrApi.updateGroupAmountOrNum(acountInfo.getParent(), amount, null, 1);
                        	 AccountExtInfo extParentInfo= accountWebMgr.findAccountExt(acountInfo.getParent());
                        	 
                        	  groupMgrApi.updatePerformanceSta(subGroup.getGroup_no(), resItem.getUserId(), orderNo, DateFormat.convent_yyyyMMdd(new Date()), amount, 1,extParentInfo!=null? extParentInfo.getVip_code():null);
                        	 
                        	}
			
			OrderReportInfo oInfo= walletMgrApi.findOrderReport(orderNo);
			// The report is updated only if one already exists. If several deposits share a type,
			// the last one read overwrites the others.
			if(oInfo !=null){
					 List<DepoistInfo> depoistInfos=walletMgrApi.findByOrderno(null, orderNo, null, null, null);
					 for (DepoistInfo depoistInfo : depoistInfos) {
						 if("silver".equals(depoistInfo.getType())){
							 oInfo.setSliver(depoistInfo.getAmount());
						 }else if("sharedOne".equals(depoistInfo.getType()) || "vipOne".equals(depoistInfo.getType())){
							 oInfo.setSharedOne(depoistInfo.getAmount());
						 }else if("sharedTwo".equals(depoistInfo.getType()) || "vipTwo".equals(depoistInfo.getType())){
							 oInfo.setSharedTwo(depoistInfo.getAmount());
						 }
					 }
				
				
				
				logger.info("保存业务清单：保费："+ suminsureBI+"，商业险大V比例"+String.valueOf(oInfo.getVip_ProportionBI())+","+suminsureCI+"，交强险大V比例"+String.valueOf(oInfo.getVip_ProportionCI()));
				// Proportions are percentages. Example: BI 1000 at 5 and CI 900 at 2 give 50 + 18
				// = 68. The count proportions below are multiplied without the /100.
				oInfo.setVipAmount(oInfo.getVip_ProportionBI()*suminsureBI/100+oInfo.getVip_ProportionCI()*suminsureCI/100);
				oInfo.setUppAmount(oInfo.getUpp_ProportionBI()*suminsureBI/100+oInfo.getUpp_ProportionCI()*suminsureCI/100);
				oInfo.setAmountBI(suminsureBI*oInfo.getCount_ProportionBI());
				oInfo.setAmountCI(suminsureCI*oInfo.getCount_ProportionCI());
				// The vip amount and both order proportion amounts are divided by 0.9, and 1% of
				// BI+CI is added. Example: a vip amount of 68 contributes about 75.56.
				Double sum = oInfo.getSliver()+oInfo.getSharedOne()+oInfo.getSharedTwo()+oInfo.getVipAmount()/0.9+suminsureBI*oInfo.getOrdeer_ProportionBI()/100/0.9+suminsureCI*oInfo.getOrdeer_ProportionCI()/100/0.9+0.01*(suminsureBI+suminsureCI);
				oInfo.setSumAmount(sum);
				walletMgrApi.updateOrderReport(oInfo);
			}
           
       
          
    }catch (Exception e) {
         e.printStackTrace();
        }
  }
    logger.info("############落地后更我的车辆状态"+orderNo+"##############");
     MyVehicleInfo myVehicleInfo= quotaionMgrApi.myVehicle(resItem.getUserId(),resItem.getCarInfo().getLicenseNo(), carOwner, null, resItem.getCarInfo().getFrameNo(),resItem.getCarInfo().getEngineNo());
     logger.info("落地后，账号："+resItem.getUserId()+"车牌："+resItem.getCarInfo().getLicenseNo()+"车主:"+carOwner);
     if(myVehicleInfo!=null){
    	 myVehicleInfo.setStatus(MyVehicleStatus.Paid);
    	 myVehicleInfo.setOrderno(orderNo);
    	 quotaionMgrApi.updateMyVehicle(myVehicleInfo);
     }
}

	
	@Override
	public Object procReqQuotationItem(Req req) throws Exception {
		// The same log record is passed to the quotation call, then filled in and saved below.
		ReqQuotationItem reqQuotationItem = gson.fromJson(req.getPayload().toString(), ReqQuotationItem.class);
		LogRecordInfo logRecordInfo=new LogRecordInfo();
			// The log number is a random UUID with its hyphens removed.
			logRecordInfo.setLogNo(UUID.randomUUID().toString().replaceAll("-", ""));
			ResQuotationItem res = sinoSoftApi.reqQuotationItem(reqQuotationItem,url2,logRecordInfo);
			// The ticket list is paged by the request's index and size.
			List<TicketInfo> listTicket = walletMgrApi.listTicket(req.getAccount(), null, null, false, true, new Date(), reqQuotationItem.getIndex(), reqQuotationItem.getSize());
			Integer valid_ticket=0;
			Integer quotaTicket=0;
			if(listTicket!=null){
				AccountInfo account = accountMgrApi.getUserBasicInfo(req.getAccount());
				AccountExtInfo extInfo = accountWebMgr.findAccountExt(req.getAccount());
				ReqCouponPayRegulation reqCoupon = new ReqCouponPayRegulation();
				reqCoupon.setUserLevel(account.getLevel().name());
				reqCoupon.setPremium(res.getSumPremiumBI());
				
				// The partner code is "CPIC" only when the account's special partner name is
				// exactly "CPIC". Every other case, including no extension info, uses "CAIC".
				if(extInfo!=null && "CPIC".equals(extInfo.getSpecial_partner_name())){
					reqCoupon.setPartnerCode("CPIC");
				}else{
					reqCoupon.setPartnerCode("CAIC");
				}
				ResCouponPayRegulation rescoupon = sinoSoftApi.reqCouponPayRegulation(reqCoupon, url1, null);
				List<TicketInfo> quotList=null;
				// With no coupon rule result, the limit and the valid count stay 0 and usedTickets
				// is set to null.
				if(rescoupon!=null){
					quotaTicket= rescoupon.getCouponValue().intValue();
					quotList = getListTickValid(listTicket,quotaTicket, req.getAccount(),reqQuotationItem.getIndex(), reqQuotationItem.getSize());

					for (TicketInfo tickets :
							quotList) {
						// valid_ticket sums the amounts of the tickets getListTickValid selected
						// under the limit, not of every listed ticket.
						valid_ticket+=tickets.getAmount();
					}
				 }
				logger.info("可用保券数量："+valid_ticket+"使用限额："+quotaTicket);
				res.setUsedTickets(quotList);
			}
			// When no tickets are listed, usedTickets is left unset and both counts are returned
			// as 0.
			res.setQuotaTicket(quotaTicket);
			res.setValid_ticket(valid_ticket);


		// A failed log save is only printed, and the quotation is still returned.
		try {
			logRecordInfo.setLogType("报价单明细");
			logRecordInfo.setAccountNo(req.getAccount());
			logRecordInfo.setQuotationNo(reqQuotationItem.getQuoteNo());
			logRecordInfo.setPartner(res.getPartnerCode());
			logRecordInfo.setEngierNo(res.getCarInfo().getEngineNo());
			logRecordInfo.setFrameNo(res.getCarInfo().getFrameNo());
			logRecordInfo.setLicNo(res.getCarInfo().getLicenseNo());
			logRecordInfo.setReqLogName(("ReqQuotationItem"));
			logRecordInfo.setResLogName("ResQuotationItem");
			mdrApi.saveLogRecordInfo(logRecordInfo);
		}catch (Exception e){
			e.printStackTrace();
	    }
		return res;
	}

}
