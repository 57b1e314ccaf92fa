package com.telnedex.mobile.basic;

import com.google.gson.Gson;
import com.telnedex.account.api.AccountExtInfo;
import com.telnedex.account.api.AccountInfo;
import com.telnedex.account.api.AccountMgrApi;
import com.telnedex.account.api.AccountWebMgr;
import com.telnedex.common.DateFormat;
import com.telnedex.common.Util;
import com.telnedex.common.gateway.Req;
import com.telnedex.common.gateway.RequestProcBase;
import com.telnedex.group.api.GroupInfo;
import com.telnedex.group.api.GroupMgrApi;
import com.telnedex.mdr.api.MdrApi;
import com.telnedex.mdr.api.model.LogRecordInfo;
import com.telnedex.mobile.basic.request.ReqAccidentArea;
import com.telnedex.mobile.basic.request.ReqAccidentItem;
import com.telnedex.mobile.basic.request.ReqGetOrderItem;
import com.telnedex.mobile.basic.request.ReqGpicApplyBuy;
import com.telnedex.mobile.basic.request.ReqIdValid;
import com.telnedex.mobile.basic.request.ReqProduct;
import com.telnedex.mobile.basic.request.ReqRenewKind;
import com.telnedex.mobile.basic.request.ReqUploadImg;
import com.telnedex.mobile.basic.response.ResAccidentArea;
import com.telnedex.mobile.basic.response.ResAccidentItem;
import com.telnedex.mobile.basic.response.ResCodeStatus;
import com.telnedex.mobile.basic.response.ResGetOrderItem;
import com.telnedex.mobile.basic.response.ResGpicApplyBuy;
import com.telnedex.mobile.basic.response.ResIdValid;
import com.telnedex.mobile.basic.response.ResProduct;
import com.telnedex.mobile.basic.response.ResRenewKind;
import com.telnedex.mobile.service.PaymentService;
import com.telnedex.wallet.api.DepoistInfo;
import com.telnedex.wallet.api.WalletMgrApi;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Date;
import java.util.Properties;
import java.util.Random;
import java.util.UUID;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

@Controller
@RequestMapping("/basic")
public class BasicMgrImpl extends RequestProcBase implements BasicMgr {
    /**
     * Both property files are loaded once when the class initialises and are shared by every
     * instance.
     */
    private static Properties setting = new Util().getProperties("setting.properties");
    private static Properties parameter = new Util().getProperties("parameter.properties");
    @Autowired
    private AccountMgrApi accountMgrApi;
    @Autowired
    private AccountWebMgr accountWebMgr;
    @Autowired
    private PaymentService paymentService;
    @Autowired
    private SinoSoftMgr sinoSoftApi;
    @Autowired
    private WalletMgrApi walletMgrApi;
    @Autowired
    private GroupMgrApi groupMgrApi;
    @Autowired
    private MdrApi mdrApi;
    /**
     * The area and product lookups use basicURL. Upload, renewal, ID validation and apply-buy use
     * businessURL. Order item lookups use AccidentURL.
     */
    private String url = setting.getProperty("basicURL");
    private String url2 = setting.getProperty("businessURL");
    private String url5 = setting.getProperty("AccidentURL");

	@Override
	public Object procReqGetOrderItem(Req req) throws Exception {
		ReqGetOrderItem reOrderItem = gson.fromJson(req.getPayload().toString(), ReqGetOrderItem.class);
		String status=""; 
		String flag="";
		ReqAccidentItem rItem = new ReqAccidentItem();
		rItem.setOrderNo(reOrderItem.getOrderNo());
		ResAccidentItem resItem = sinoSoftApi.reqAccidentItem(rItem, url5, null);
		if(resItem!=null){
			status = resItem.getOrderStatus();
			flag = resItem.getRiskCode();
		}
		String impower_url = "";//驾乘、畅享险填写授权信息地址 
		Random rd = new Random();
		// Every value is URL-encoded before it is concatenated. The random rnd value below comes
		// from nextInt(999), so it is always between 0 and 998.
		String orderNo = encodeParam(reOrderItem.getOrderNo());
		String account = encodeParam(req.getAccount());
		String loginCode = encodeParam(reOrderItem.getLoginCode());
		String riskCode = encodeParam(flag);
		String editFlag = encodeParam(reOrderItem.getFlag());
		// Only status "5" uses the orderitem_* addresses, and the order number is appended
		// directly with no "?orderNo=", so those configured values must already end with the query
		// key. When the lookup returned nothing, status and flag stay "" and the final else branch
		// is taken.
		if("5".equals(status)){  //这里注意，要区分渠道，去哪个接口取
             // The keys czyl, caxtx and jcax must exist in parameter.properties; a missing key
             // makes getProperty return null and this equals call throws. An unmatched flag,
             // including "", falls through to the *_operation address.
             if(parameter.getProperty("czyl").equals(flag)){
             	impower_url=Util.getPropertie2("orderitem_yl") + orderNo + "&account="+account +"&loginCode="+ loginCode+ "&riskCode="
     					+ riskCode + "&editFlag="+ editFlag +"&rnd=" +Math.abs(rd.nextInt(999));
             }else if(parameter.getProperty("caxtx").equals(flag)){
             	impower_url=Util.getPropertie2("orderitem_xtx") + orderNo + "&account="+account +"&loginCode="+ loginCode+ "&riskCode="
     					+ riskCode + "&editFlag="+ editFlag +"&rnd=" +Math.abs(rd.nextInt(999));
             }else if(parameter.getProperty("jcax").equals(flag)){
             	impower_url=Util.getPropertie2("orderitem_jcax") + orderNo + "&account="+account +"&loginCode="+ loginCode+ "&riskCode="
     					+ riskCode + "&editFlag="+ editFlag +"&rnd=" +Math.abs(rd.nextInt(999));
             }else{
             	impower_url=Util.getPropertie2("orderitem_operation") + orderNo + "&account="+account +"&loginCode="+ loginCode+ "&riskCode="
    					+ riskCode + "&editFlag="+ editFlag +"&rnd=" +Math.abs(rd.nextInt(999));
             }
		}else if("3".equals(status)){
			 // Flag "1" selects the same addresses as the final else branch; any other flag
			 // selects insuredUrl3, insuredUrl4, insurednew1 or insurednew_operation.
			 if("1".equals(reOrderItem.getFlag())){
				 if(parameter.getProperty("czyl").equals(flag)){
				 	impower_url=Util.getPropertie2("insuredUrl1") + "?orderNo=" + orderNo + "&account="+account +"&loginCode="+ loginCode+ "&riskCode="
							+ riskCode + "&editFlag="+ editFlag +"&rnd=" +Math.abs(rd.nextInt(999));
				 }else if(parameter.getProperty("caxtx").equals(flag)){
				   	impower_url=Util.getPropertie2("insuredUrl2") + "?orderNo=" + orderNo + "&account="+account +"&loginCode="+ loginCode+ "&riskCode="
							+ riskCode + "&editFlag="+ editFlag +"&rnd=" +Math.abs(rd.nextInt(999));
				 }else if(parameter.getProperty("jcax").equals(flag)){
				 	impower_url=Util.getPropertie2("insurednew") + "?orderNo=" + orderNo + "&account="+account +"&loginCode="+ loginCode+ "&riskCode="
							+ riskCode + "&editFlag="+ editFlag +"&rnd=" +Math.abs(rd.nextInt(999));
				 }else{
					impower_url=Util.getPropertie2("insured_operation") + "?orderNo=" + orderNo + "&account="+account +"&loginCode="+ loginCode+ "&riskCode="
							+ riskCode + "&editFlag="+ editFlag +"&rnd=" +Math.abs(rd.nextInt(999));	 
				 }
	    	}else{
	    		 if(parameter.getProperty("czyl").equals(flag)){
	    			impower_url=Util.getPropertie2("insuredUrl3") + "?orderNo=" + orderNo + "&account="+account +"&loginCode="+ loginCode+ "&riskCode="
		    				+ riskCode + "&editFlag="+ editFlag +"&rnd=" +Math.abs(rd.nextInt(999));
		    	  }else if(parameter.getProperty("caxtx").equals(flag)){
		    		impower_url=Util.getPropertie2("insuredUrl4") + "?orderNo=" + orderNo + "&account="+account +"&loginCode="+ loginCode+ "&riskCode="
		    				+ riskCode + "&editFlag="+ editFlag +"&rnd=" +Math.abs(rd.nextInt(999));
	    		  }else if(parameter.getProperty("jcax").equals(flag)){
		    		impower_url=Util.getPropertie2("insurednew1") + "?orderNo=" + orderNo + "&account="+account +"&loginCode="+ loginCode+ "&riskCode="
	    	    			 + riskCode + "&editFlag="+ editFlag +"&rnd=" +Math.abs(rd.nextInt(999));
	    		  }else{
		    			impower_url=Util.getPropertie2("insurednew_operation") + "?orderNo=" + orderNo + "&account="+account +"&loginCode="+ loginCode+ "&riskCode="
			    				+ riskCode + "&editFlag="+ editFlag +"&rnd=" +Math.abs(rd.nextInt(999));
	    		  }
	    	}
		}else{
			if(parameter.getProperty("czyl").equals(flag)){
		    	impower_url=Util.getPropertie2("insuredUrl1") + "?orderNo=" + orderNo + "&account="+account +"&loginCode="+ loginCode+ "&riskCode="
	    				+ riskCode + "&editFlag="+ editFlag +"&rnd=" +Math.abs(rd.nextInt(999));
		    }else if(parameter.getProperty("caxtx").equals(flag)){
			    impower_url=Util.getPropertie2("insuredUrl2") + "?orderNo=" + orderNo + "&account="+account +"&loginCode="+ loginCode+ "&riskCode="
    				+ riskCode + "&editFlag="+ editFlag +"&rnd=" +Math.abs(rd.nextInt(999));
		    }else if(parameter.getProperty("jcax").equals(flag)){
		    	impower_url=Util.getPropertie2("insurednew") + "?orderNo=" + orderNo + "&account="+account +"&loginCode="+ loginCode+ "&riskCode="
    			 + riskCode + "&editFlag="+ editFlag +"&rnd=" +Math.abs(rd.nextInt(999));
		    }else{
    			impower_url=Util.getPropertie2("insured_operation") + "?orderNo=" + orderNo + "&account="+account +"&loginCode="+ loginCode+ "&riskCode="
	    				+ riskCode + "&editFlag="+ editFlag +"&rnd=" +Math.abs(rd.nextInt(999));
		    }
		}
		ResGetOrderItem res = new ResGetOrderItem();
		res.setUrl(impower_url);
		return res;
	}

	/**
	 * String.valueOf turns a null into the four letters "null", which are then encoded rather than
	 * dropped.
	 */
	private static String encodeParam(Object value) throws UnsupportedEncodingException {
		return URLEncoder.encode(String.valueOf(value), "UTF-8");
	}
	@Override
	public Object procReqAccidentArea(Req req) throws Exception {
		ReqAccidentArea reqAccidentArea= gson.fromJson(req.getPayload().toString(), ReqAccidentArea.class);
		//纪录日志开始
		LogRecordInfo logRecordInfo = new LogRecordInfo();
		// The log number is a random UUID with its dashes removed, giving 32 hex characters. The
		// record goes into the call before its fields are filled.
		logRecordInfo.setLogNo(UUID.randomUUID().toString().replaceAll("-", ""));
		ResAccidentArea res = sinoSoftApi.reqAccidentArea(reqAccidentArea, url, logRecordInfo);
		// Saving the log is best effort; a failure here does not replace the response already
		// obtained. Failures of the remote call above are not caught and propagate.
		try {
			logRecordInfo.setLogType("非车获取地区");
			logRecordInfo.setReqLogName("ReqAccidentArea");
			logRecordInfo.setResLogName("ResAccidentArea");
			logRecordInfo.setPartner(reqAccidentArea.getPartnerCode());
			mdrApi.saveLogRecordInfo(logRecordInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}
		//纪录日志结束
		return res;
	}
	@Override
	public Object procReqProduct(Req req) throws Exception {
		ReqProduct reqProduct = gson.fromJson(req.getPayload().toString(), ReqProduct.class);
		//纪录日志开始
		LogRecordInfo logRecordInfo = new LogRecordInfo();
		logRecordInfo.setLogNo(UUID.randomUUID().toString().replaceAll("-", ""));  
        ResProduct res = sinoSoftApi.reqProduct(reqProduct, url, logRecordInfo);
        try {
    		logRecordInfo.setLogType("非车产品列表");
    		logRecordInfo.setPartner(reqProduct.getPartnerCode());
			logRecordInfo.setReqLogName("ReqProduct");
			logRecordInfo.setResLogName("ResProduct");
			mdrApi.saveLogRecordInfo(logRecordInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}
        //纪录日志结束
		return res;
	}
	@Override
	public Object procReqUploadImg(ReqUploadImg req) throws Exception {
		// Upload failures are only printed, and the method always returns null.
		try {
			sinoSoftApi.reqUploadImg(req, url2,null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	@Override
	public Object procReqRenewKind(Req req) throws Exception {
		ReqRenewKind reKind = gson.fromJson(req.getPayload().toString(), ReqRenewKind.class);
		ResRenewKind res = sinoSoftApi.reqRenewKind(reKind, url2,null);
		return res;
	}
	@Override
	public ResCodeStatus restartOrder(String orderNo,String status,Boolean jd) throws Exception{
		ResCodeStatus codeStatus = new ResCodeStatus();
		try {
			if("5".equals(status)){
                 ReqAccidentItem req = new ReqAccidentItem();
                 req.setOrderNo(orderNo);
                 ResAccidentItem resItem = sinoSoftApi.reqAccidentItem(req, url5, null);
				// A null lookup result makes the method return null instead of a status object.
				if(resItem==null){
					codeStatus = null;
				}else{
					// 获得账号信息
					AccountInfo accountInfo = accountMgrApi.findByAccount(resItem.getUserId());
					// 获得钱包信息
					DepoistInfo depoistInfo = walletMgrApi.findOne("owner", orderNo, null);
				   if (jd) {
					// The follow-up work runs only when no wallet deposit is yet owned by this
					// order number. A later call finds the deposit and reports JdState 2 without
					// paying again.
					if(depoistInfo==null){
						String oldOrder = orderNo;
						logger.info("#################调用后台落地接口后计算意外险佣金、积分、保券"+ oldOrder + "#########################"); 
						// 计算保险佣金
						paymentService.accidentPayment(oldOrder);
						// 计算等级
						paymentService.accountLevel(accountInfo.getAccount());
						// This checks whether accidentPayment created the deposit. If it did not,
						// the group and performance figures are left unchanged, but JdState is
						// still set to 1.
						DepoistInfo dInfo = walletMgrApi.findOne("owner",oldOrder, null);
						if(dInfo!=null){
							Integer amount = 0;
							// A missing premium is counted as 0.0 yuan, so the group counters are
							// still incremented by one order.
							if(resItem.getSumPremium()==null){
								amount = Util.currencyYuanToFen(0.0);
							}else{
								amount = Util.currencyYuanToFen(resItem.getSumPremium().doubleValue()); // 保费
							}
							// 增加个人营业额
							groupMgrApi.updateGroupOwnFee(resItem.getUserId(), amount, 1);
							GroupInfo group = groupMgrApi.getGroupInfo(null, resItem.getUserId(), null);
							//更新个人营业额的PerformanceSta表
							 AccountExtInfo extInfo = accountWebMgr.findAccountExt(resItem.getUserId());
							 groupMgrApi.updatePerformanceSta(group.getGroup_no(),resItem.getUserId(), oldOrder, DateFormat.convent_yyyyMMdd(new Date()), amount, 1, extInfo!=null?extInfo.getVip_code():null);
							// The parent's team totals are raised, but the performance row still
							// records the buyer's userId, filed under the parent's group number
							// and tagged with the parent's VIP code.
							if(!Util.isEmpty(accountInfo.getParent())){//有上级去更新上级的
								logger.info("#################意外险调用落地接口后增量上级团队保费保单数"+ oldOrder + "#########################");
								GroupInfo subGroup = groupMgrApi.getGroupInfo(null, accountInfo.getParent(),null);
								groupMgrApi.updateGroupAmountOrNum(accountInfo.getParent(), amount, null, 1);
								//更新团队营业额的PerformanceSta表
								AccountExtInfo extParentInfo = accountWebMgr.findAccountExt(accountInfo.getParent());
								groupMgrApi.updatePerformanceSta(subGroup.getGroup_no(),resItem.getUserId(), oldOrder, DateFormat.convent_yyyyMMdd(new Date()), amount, 1, extParentInfo!=null?extParentInfo.getVip_code():null);
							}
						}
						codeStatus.setJdState(1);
					}else{
						codeStatus.setJdState(2);
					}
				 }
				}
				
			}else{
				// Any status other than "5" does no work and only reports OrderToBdState 2.
				codeStatus.setOrderToBdState(2);
			}
		} catch (Exception e) {
			// Exceptions are printed and swallowed, so steps that already ran are not undone, and
			// the caller gets whatever state was set before the failure.
			e.printStackTrace();
		}
		return codeStatus;
		
	}
	
	@Override
	public Object procReqIdValid(Req req) throws Exception {
		ReqIdValid reqIdValid = gson.fromJson(req.getPayload().toString(), ReqIdValid.class);
		// The callback addresses always come from setting.properties and overwrite any values sent
		// in the payload.
		reqIdValid.setBgretUrl(setting.getProperty("bgretUrl"));
		reqIdValid.setPageretUrl(setting.getProperty("pageretUrl"));
		//纪录日志开始
		LogRecordInfo logRecordInfo = new LogRecordInfo();
		logRecordInfo.setLogNo(UUID.randomUUID().toString().replaceAll("-", ""));
		ResIdValid res = sinoSoftApi.reqIdValid(reqIdValid, url2, logRecordInfo);
		try {
			logRecordInfo.setLogType("身份验证国寿");
			logRecordInfo.setOrderNo(reqIdValid.getOrderNo());
			logRecordInfo.setReqLogName("ReqIdValid");
			logRecordInfo.setResLogName("ResIdValid");
			mdrApi.saveLogRecordInfo(logRecordInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}
		//纪录日志结束
		return res;
	}

	@Override
	public Object procReqGpicApplyBuy(Req req) throws Exception {
		ReqGpicApplyBuy reqGpicApplyBuy = gson.fromJson(req.getPayload().toString(), ReqGpicApplyBuy.class);
		//纪录日志开始
		LogRecordInfo logRecordInfo = new LogRecordInfo();
		logRecordInfo.setLogNo(UUID.randomUUID().toString().replaceAll("-", ""));
		// The remote reply is not read; an empty response is always returned.
		sinoSoftApi.reqGpicApplyBuy(reqGpicApplyBuy, url2, logRecordInfo);
		try {
			logRecordInfo.setLogType("国寿申请购买");
			logRecordInfo.setOrderNo(reqGpicApplyBuy.getOrderNo());
			logRecordInfo.setReqLogName("ReqGpicApplyBuy");
			logRecordInfo.setResLogName("ResGpicApplyBuy");
			mdrApi.saveLogRecordInfo(logRecordInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}
		//纪录日志结束
		return new ResGpicApplyBuy();
	}
}
