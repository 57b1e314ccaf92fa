package com.telnedex.mobile.basic;

import com.google.gson.Gson;
import com.telnedex.account.api.CustomInfo;
import com.telnedex.account.api.CustomMgrApi;
import com.telnedex.common.DateFormat;
import com.telnedex.common.Util;
import com.telnedex.common.gateway.Req;
import com.telnedex.common.gateway.RequestProcBase;
import com.telnedex.mdr.api.MdrApi;
import com.telnedex.mdr.api.model.LogRecordInfo;
import com.telnedex.mobile.basic.request.ReqAccident;
import com.telnedex.mobile.basic.request.ReqAccidentInsure;
import com.telnedex.mobile.basic.request.ReqAccidentItem;
import com.telnedex.mobile.basic.request.ReqAccidentLand;
import com.telnedex.mobile.basic.request.ReqAccidentList;
import com.telnedex.mobile.basic.request.ReqAccidentOrder;
import com.telnedex.mobile.basic.request.ReqAccidentStatus;
import com.telnedex.mobile.basic.request.ReqArea;
import com.telnedex.mobile.basic.request.ReqPartner;
import com.telnedex.mobile.basic.response.AccidentOrder;
import com.telnedex.mobile.basic.response.ResAccident;
import com.telnedex.mobile.basic.response.ResAccidentInsure;
import com.telnedex.mobile.basic.response.ResAccidentItem;
import com.telnedex.mobile.basic.response.ResAccidentLand;
import com.telnedex.mobile.basic.response.ResAccidentList;
import com.telnedex.mobile.basic.response.ResAccidentOrder;
import com.telnedex.mobile.basic.response.ResAccidentStatus;
import com.telnedex.mobile.basic.response.ResArea;
import com.telnedex.mobile.basic.response.ResPartner;
import com.telnedex.mobile.basic.response.ResVipDetail;
import com.telnedex.payment.api.PaymentMgrApi;
import com.telnedex.payment.api.PaymentStatusInfo;
import com.telnedex.wallet.api.DepoistInfo;
import com.telnedex.wallet.api.MyOrderInfo;
import com.telnedex.wallet.api.WalletMgrApi;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;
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
	private SinoSoftMgr sinoSoftApi;

	private String url = setting.getProperty("basicURL");

	private String url5 = setting.getProperty("AccidentURL");

	@Autowired
	private WalletMgrApi walletMgrApi;

	@Autowired
	private MdrApi mdrApi;
	
	@Autowired
    private PaymentMgrApi paymentMgrApi;

	@Autowired
	private CustomMgrApi customMgrApi;

	@Override
	public Object procReqVipDetail(Req req) throws Exception {
		ResVipDetail res = new ResVipDetail();
		String url = Util.getPropertie2("uatVipDetail") + req.getAccount() + "&appId=" + req.getAppid();
		res.setVipurl(url);
		return res;
	}

	public static int MaxGys(int a, int b) {
		int t;
		while (b != 0) {
			t = a % b;
			a = b;
			b = t;
		}
		return a;
	}

	public static void main(String[] args) {
		try {
			Calendar cal = Calendar.getInstance();
			Date drawDataEnd = cal.getTime();
			//规定为前一天的00：00：00
			String strDrawDateEnd = DateFormat.convent_yyyyMMdd(drawDataEnd);
			strDrawDateEnd = strDrawDateEnd + " 00:00:00";
			System.out.println(strDrawDateEnd);
			Date drawDataSta = DateFormat.convent_yyyyMMdd000000(strDrawDateEnd);
			cal.setTime(drawDataSta);
			cal.add(Calendar.DATE, -1);
			drawDataSta = cal.getTime();
			System.out.println(DateFormat.convent_yyyyMMddHHmmss(drawDataSta));

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@RequestMapping(method = { RequestMethod.GET, RequestMethod.POST }, value = "/getArea")
    @ResponseBody
    public Object getArea(Map<String, Object> map, HttpServletRequest request, HttpServletResponse response) {
		ReqArea reqArea = new ReqArea();
		reqArea.setRiskCode("0501");
		ResArea res = null;
		
		LogRecordInfo logRecordInfo = new LogRecordInfo();
		logRecordInfo.setLogNo(UUID.randomUUID().toString().replaceAll("-", ""));
		try {
			res = sinoSoftApi.reqArea(reqArea, url, logRecordInfo);
			logRecordInfo.setLogType("开展地区");
		    logRecordInfo.setReqLogName("ReqArea");
		    logRecordInfo.setResLogName("ResArea");
			mdrApi.saveLogRecordInfo(logRecordInfo);
			if(res != null) {
				return URLEncoder.encode(gson.toJson(res));
			}
		} catch (Exception e){
			e.printStackTrace();
		}
		return null;
    }
	
	@RequestMapping(method = { RequestMethod.GET, RequestMethod.POST }, value = "/getPartner")
    @ResponseBody
    public Object getPartner(Map<String, Object> map, HttpServletRequest request, HttpServletResponse response) {
		ReqPartner reqPartner = new ReqPartner();
		reqPartner.setRiskCode("0501");
		reqPartner.setAreaCode("370100");
		ResPartner res = null;
		try {
			res = sinoSoftApi.reqPartner(reqPartner, url, null);
			if(res != null && res.getPartners() != null 
					&& res.getPartners().size() > 0) {
				return URLEncoder.encode(gson.toJson(res.getPartners()));
			}
		}  catch (Exception e){
			e.printStackTrace();
		}
		return null;
    }
	
	@Override
	public Object procReqAccidentStatus(Req req) throws Exception {
		ReqAccidentStatus reqStatus = gson.fromJson(req.getPayload().toString(), ReqAccidentStatus.class);
		LogRecordInfo logRecordInfo = new LogRecordInfo();
		logRecordInfo.setLogNo(UUID.randomUUID().toString().replaceAll("-", ""));
		ResAccidentStatus res = sinoSoftApi.reqAccidentStatus(reqStatus, url5, logRecordInfo);
		if(res != null) {
			if("D".equals(reqStatus.getOptionType())) {
				MyOrderInfo orderInfo = walletMgrApi.findMyOrderInfo(null, null, reqStatus.getOrderNo(), null);
				if(orderInfo != null) {
					orderInfo.setStatus("0");
					walletMgrApi.updateOrderInfo(orderInfo);
				}
			}
		}
		return res;
	}

	@Override
	public Object procReqAccidentItem(Req req) throws Exception {
		ReqAccidentItem reqItem = gson.fromJson(req.getPayload().toString(), ReqAccidentItem.class);
		LogRecordInfo logRecordInfo = new LogRecordInfo();
		logRecordInfo.setLogNo(UUID.randomUUID().toString().replaceAll("-", ""));
		ResAccidentItem res = sinoSoftApi.reqAccidentItem(reqItem, url5, logRecordInfo);
		try {
			logRecordInfo.setLogType("非车订单明细");
			logRecordInfo.setPartner(res != null ? res.getPartnerCode() : null);
			logRecordInfo.setArea(res != null ? res.getCityCode() : null);
			logRecordInfo.setOrderNo(res != null ? res.getOrderNo() : null);
			logRecordInfo.setReqLogName("ReqAccidentItem");
			logRecordInfo.setResLogName("ResAccidentItem");
			mdrApi.saveLogRecordInfo(logRecordInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}

	@Override
	public Object procReqAccidentList(Req req) throws Exception {
		ReqAccidentList reqAccidentList = gson.fromJson(req.getPayload().toString(), ReqAccidentList.class);
		LogRecordInfo logRecordInfo = new LogRecordInfo();
		logRecordInfo.setLogNo(UUID.randomUUID().toString().replaceAll("-", ""));
		ResAccidentList res = sinoSoftApi.reqAccidentList(reqAccidentList, url5, logRecordInfo);
		List<AccidentOrder> accidentOrders = res.getOrders();
		List<AccidentOrder> orders = new ArrayList<AccidentOrder>();
		for(AccidentOrder accOrder : accidentOrders) {
			if("5".equals(accOrder.getOrderStauts())) {
				List<DepoistInfo> depoistInfos = walletMgrApi.findByOrderno(reqAccidentList.getCusotmId(), accOrder.getOrderNo(), null, null, null);
				if(depoistInfos != null && depoistInfos.size() > 0) {
					Double amount = 0.00;
					for(DepoistInfo depoistInfo : depoistInfos) {
						amount += depoistInfo.getAmount();
					}
					accOrder.setBalance(amount);
				}
				orders.add(accOrder);
			} else {
				CustomInfo customInfo = customMgrApi.findCusInfo(accOrder.getOrderNo());
				if(customInfo != null) {
					accOrder.setBalance(customInfo.getAmount() == null ? 0 : customInfo.getAmount().doubleValue());
				}
				orders.add(accOrder);
			}
		}
		try {
			logRecordInfo.setLogType("非车我的业务");
			logRecordInfo.setReqLogName("ReqAccidentList");
			logRecordInfo.setResLogName("ResAccidentList");
			mdrApi.saveLogRecordInfo(logRecordInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}
		res.setOrders(orders);
		return res;
	}

	@Override
	public Object procReqAccidentLand(ReqAccidentLand req) throws Exception {
		logger.info("开始调用非车险落地接口:"+req.getOrderNo());
		ResAccidentLand res = sinoSoftApi.reqAccidentLand(req, url5, null);
		logger.info("调用非车险落地接口结束:"+req.getOrderNo());
	      //更新支付流水的状态
        PaymentStatusInfo status = new PaymentStatusInfo();
        status.setOrderno(req.getOrderNo());
        if("5".equals(res.getOrderStatus())){
            status.setStatus("Finsh");
        }else{
            status.setStatus("Fail");
        }
        paymentMgrApi.updateStatus(status);
		return res;
	}

	@Override
	public Object procReqAccidentInsure(Req req) throws Exception {
		ReqAccidentOrder reqAccidentOrder = gson.fromJson(req.getPayload().toString(), ReqAccidentOrder.class);
		ResAccidentInsure resInsure = null;
		try {
			/** 分段保存 1为支保存派单数据 2为直接支付 */
			if ("1".equals(reqAccidentOrder.getInsureFlag())) {
				ResAccidentOrder resOrder;
				resOrder = sinoSoftApi.reqAccidentOrder(reqAccidentOrder, url5, null);
				return resOrder;
			} else if ("2".equals(reqAccidentOrder.getInsureFlag())) {
				if (Util.isEmpty(reqAccidentOrder.getOrderNo())) {
					ResAccidentOrder resOrder = sinoSoftApi.reqAccidentOrder(reqAccidentOrder, url5, null);
					reqAccidentOrder.setOrderNo(resOrder.getOrderNo());
				}

				/** 支付保险 */
				ReqAccidentInsure reqAccidentInsure = new ReqAccidentInsure();
				reqAccidentInsure.setOrderNo(reqAccidentOrder.getOrderNo());
				resInsure = sinoSoftApi.reqAccidentInsure(reqAccidentInsure, url5, null);
				resInsure.setOrderNo(reqAccidentOrder.getOrderNo());
			}
			return resInsure;
		} catch (Exception e) {
			throw e;
		}
	}
	
	@Override
	public Object procReqAccident(Req req) throws Exception {
		/** 非车保单 */
		ReqAccident reqAccident = gson.fromJson(req.getPayload().toString(), ReqAccident.class);
		ResAccident res = new ResAccident();
		Random rand = new Random();
		String url = Util.getPropertie2("uatAccident") + req.getAccount() + "&loginCode=" + reqAccident.getLoginCode()
				+ "&orderNo=" + reqAccident.getOrderNo() + "&flag=" + reqAccident.getFlag()+ "&appId=" + req.getAppid() 
				+ "&carFlag=" + reqAccident.getCarFlag()
				+ "&quotaNo=" + reqAccident.getQuotaNo()  + "&rnd=" + Math.abs(rand.nextInt(999));
		res.setProducturl(url);
		return res;

	}
	
}
