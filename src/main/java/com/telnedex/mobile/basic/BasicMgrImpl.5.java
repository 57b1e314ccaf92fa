package com.telnedex.mobile.basic;

import com.google.gson.Gson;
import com.telnedex.account.api.AccountMgrApi;
import com.telnedex.account.api.CustomInfo;
import com.telnedex.account.api.CustomMgrApi;
import com.telnedex.account.api.QuotaionMgrApi;
import com.telnedex.account.api.TicketItemInfo;
import com.telnedex.common.ApiException;
import com.telnedex.common.DateFormat;
import com.telnedex.common.Util;
import com.telnedex.common.gateway.Req;
import com.telnedex.common.gateway.RequestProcBase;
import com.telnedex.mdr.api.MdrApi;
import com.telnedex.mdr.api.model.LogRecordInfo;
import com.telnedex.mobile.basic.request.ReqCheckPay;
import com.telnedex.mobile.basic.request.ReqCheckTraffic;
import com.telnedex.mobile.basic.request.ReqCollectIdcard;
import com.telnedex.mobile.basic.request.ReqOederStatus;
import com.telnedex.mobile.basic.request.ReqOrderItem;
import com.telnedex.mobile.basic.request.ReqQueryOrder;
import com.telnedex.mobile.basic.request.ReqVehicleInfo;
import com.telnedex.mobile.basic.request.ReqVehicleTraffic;
import com.telnedex.mobile.basic.response.Order;
import com.telnedex.mobile.basic.response.QueryTrafficConfirm;
import com.telnedex.mobile.basic.response.ResCheckPay;
import com.telnedex.mobile.basic.response.ResCheckTraffic;
import com.telnedex.mobile.basic.response.ResCollectIdcard;
import com.telnedex.mobile.basic.response.ResOrderItem;
import com.telnedex.mobile.basic.response.ResOrderStatus;
import com.telnedex.mobile.basic.response.ResQueryOrder;
import com.telnedex.mobile.basic.response.ResVehicleInfo;
import com.telnedex.mobile.basic.response.ResVehicleTraffic;
import com.telnedex.mobile.basic.response.ResVehicleTraffics;
import com.telnedex.wallet.api.DepoistInfo;
import com.telnedex.wallet.api.MyOrderInfo;
import com.telnedex.wallet.api.TicketInfo;
import com.telnedex.wallet.api.WalletMgrApi;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

@Controller
@RequestMapping(value="/basic")
public class BasicMgrImpl extends RequestProcBase implements BasicMgr {

	@Autowired
	private SinoSoftMgr sinoSoftApi;
	@Autowired
	private WalletMgrApi walletMgrApi;
	@Autowired
	private MdrApi mdrApi;
	@Autowired
	private AccountMgrApi accountMgrApi;
	@Autowired
	private CustomMgrApi customMgrApi;
	@Autowired
	private QuotaionMgrApi quotaionMgrApi;
	
	private String url2 = setting.getProperty("businessURL");
	private String url3 = setting.getProperty("vehicleURL");

	@Override
	public Object procReqOederStatus(Req req) throws Exception {
		ReqOederStatus reqOederStatus = gson.fromJson(req.getPayload().toString(),
				ReqOederStatus.class);
		ResOrderStatus res = sinoSoftApi.reqOrderStatus(reqOederStatus, url2,null);
		//操作类型为 D 时更新实时订单状态
		if(res!=null && "D".equals(reqOederStatus.getOptionType())){
			MyOrderInfo myinfo = walletMgrApi.findMyOrderInfo(null, null, reqOederStatus.getOrderNo(), null);
			if(myinfo!=null){
				myinfo.setStatus("0");
				walletMgrApi.updateOrderInfo(myinfo);
			}
		}
		return res;
	}
	
	@Override
	public Object procReqOrderItem(Req req) throws Exception {
		ReqOrderItem reqOrderItem = gson.fromJson(req.getPayload().toString(),
				ReqOrderItem.class);
		LogRecordInfo logInfo =new LogRecordInfo();
		//日志主键
		logInfo.setLogNo(UUID.randomUUID().toString().replaceAll("-", ""));
		//调用接口发送报文和接收报文
		ResOrderItem res = sinoSoftApi.reqOrderItem(reqOrderItem, url2,logInfo);
		try {
			//日志类型
			logInfo.setLogType("订单明细");
			logInfo.setAccountNo(req.getAccount());
			logInfo.setOrderNo(reqOrderItem.getOrderNo());
			logInfo.setEngierNo(res.getCarInfo().getEngineNo());
			logInfo.setFrameNo(res.getCarInfo().getFrameNo());
			logInfo.setPartner(res.getPartnerCode());
			logInfo.setReqLogName("ReqOrderItem");
			logInfo.setResLogName("ResOrderItem");
			mdrApi.saveLogRecordInfo(logInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}

	@Override
	public Object procReqQueryOrder(Req req) throws Exception {
		
		ReqQueryOrder reqQueryOrder = gson.fromJson(req.getPayload().toString(),
				ReqQueryOrder.class);
		
		if(Util.isEmpty(req.getAccount()) && Util.isEmpty(reqQueryOrder.getCusotmId())){
			ApiException ae = new ApiException("1212"); //无法获得账户信息，请重新登录！
			ae.setDescription("无法获得账户信息，请重新登录！");
			throw ae;
		}
		if(Util.isEmpty(reqQueryOrder.getCusotmId())){
			reqQueryOrder.setCusotmId(req.getAccount());
		}
		
		LogRecordInfo logInfo =new LogRecordInfo();
		//日志主键
		logInfo.setLogNo(UUID.randomUUID().toString().replaceAll("-", ""));
		//调用接口发送报文和接收报文
		ResQueryOrder res = sinoSoftApi.reqQueryOrder(reqQueryOrder, url2,logInfo);
		
		List<Order> listOrderNew = new ArrayList<Order>();
		DecimalFormat df = new DecimalFormat("0.00");
		
		List<Order> listOrder = res.getOrderList();
		for(Order order:listOrder){
			
			if("5".equals(order.getOrderStatus())){
				//查询订单关联的券并累计金额
				List<String> ticketlist = accountMgrApi.getTickets(order.getOrderNo());
				Integer tickets = 0;
				if(ticketlist!=null){
					for(String str:ticketlist){
						TicketInfo ticketInfo =  walletMgrApi.findTicket(null, str);
						if(ticketInfo!=null){
							tickets = tickets+ticketInfo.getAmount();
						}
					}
				}
				
				List<DepoistInfo> list= walletMgrApi.findByOrderno(reqQueryOrder.getCusotmId(), order.getOrderNo(), null, null, null);
				if(list!=null){
					Double sumInteger = 0.0;
					for(DepoistInfo info:list){
						sumInteger = sumInteger + info.getAmount();
					}
					order.setBalance(Double.parseDouble(df.format(sumInteger))); 
				}
				
				order.setTicket_valid(tickets);
				listOrderNew.add(order);
				
			}else{
				CustomInfo info = customMgrApi.findCusInfo(order.getOrderNo());
				TicketItemInfo ticketInfo = accountMgrApi.getTicketItem(order.getOrderNo());
				if(info!=null){
					if(ticketInfo != null){
						order.setBalance(Double.parseDouble(df.format(info.getAmount()==null ? 0.00:info.getAmount()+ticketInfo.getUserTicket())));
					}else{
						order.setBalance(Double.parseDouble(df.format(info.getAmount()==null ? 0.00:info.getAmount())));
					}
					order.setTicket_valid(info.getTicket());
				}
				listOrderNew.add(order);
			}
		}
		
		res.setOrderList(listOrderNew);
		try {
			logInfo.setLogType("我的业务");
			logInfo.setAccountNo(req.getAccount());
			logInfo.setLicNo(reqQueryOrder.getLicenseNo());
			logInfo.setPartner(reqQueryOrder.getPartnerCode());
			logInfo.setReqLogName("ReqQueryOrder");
			logInfo.setResLogName("ResQueryOrder");
			mdrApi.saveLogRecordInfo(logInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}

	@Override
	public Object procReqCollecIdcard(Req req) throws Exception {
		ReqCollectIdcard reqCollectIdcard = gson.fromJson(req.getPayload().toString(),
				ReqCollectIdcard.class);
		
		LogRecordInfo logInfo =new LogRecordInfo();
		//日志主键
		logInfo.setLogNo(UUID.randomUUID().toString().replaceAll("-", ""));
		//调用接口发送报文和接收报文
		ResCollectIdcard res = sinoSoftApi.reqCollectIdcard(reqCollectIdcard, url2,logInfo);
		try {
			
			logInfo.setLogType("北京身份采集");
			logInfo.setAccountNo(req.getAccount());
			logInfo.setPartner(reqCollectIdcard.getPartnerCode());
			logInfo.setReqLogContent(gson.toJson(reqCollectIdcard));
			logInfo.setReqLogName("ReqCollectIdcard");
			logInfo.setResLogContent(gson.toJson(res));
			logInfo.setResLogName("ResCollectIdcard");
			mdrApi.saveLogRecordInfo(logInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return res;
	}

	@Override
	public Object procReqCheckPay(Req req) throws Exception {
		ReqCheckPay reqCheckPay = gson.fromJson(req.getPayload().toString(),
				ReqCheckPay.class);
		LogRecordInfo logInfo =new LogRecordInfo();
		//日志主键
		logInfo.setLogNo(UUID.randomUUID().toString().replaceAll("-", ""));
		//调用接口发送报文和接收报文
		ResCheckPay res = sinoSoftApi.reqCheckPay(reqCheckPay, url2,logInfo);
		//支付校验
		try {
			
			logInfo.setLogType("支付校验");
			logInfo.setAccountNo(req.getAccount());
			logInfo.setOrderNo(reqCheckPay.getOrderNo());
			logInfo.setReqLogName("ReqCheckPay");
			logInfo.setResLogName("ResCheckPay");
			mdrApi.saveLogRecordInfo(logInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return res;
	}

	@Override
	public Object procReqVehicleTraffic(Req req) throws Exception {
		ReqVehicleTraffic reqVehicleTraffic = gson.fromJson(req.getPayload().toString(),
				ReqVehicleTraffic.class);
		LogRecordInfo logInfo =new LogRecordInfo();
		//日志主键
		logInfo.setLogNo(UUID.randomUUID().toString().replaceAll("-", ""));
		ResVehicleTraffic res = new ResVehicleTraffic();
		//车辆查询确认，取最近检验日期的记录
		try {
			ResVehicleTraffics restTraffic = sinoSoftApi.reqVehicleTraffic(reqVehicleTraffic, url3,logInfo);
			
			QueryTrafficConfirm confirm = new QueryTrafficConfirm();
			if(restTraffic!=null && restTraffic.getQueryTrafficConfirms()!=null && restTraffic.getQueryTrafficConfirms().size()>0){
					confirm = restTraffic.getQueryTrafficConfirms().get(0);
				for(QueryTrafficConfirm item:restTraffic.getQueryTrafficConfirms()){
					if(!Util.isEmpty(item.getLastCheckDate())){
						Date date1 = DateFormat.convent_yyyyMMdd(confirm.getLastCheckDate());
						Date date2 = DateFormat.convent_yyyyMMdd(item.getLastCheckDate());
						if(date1.getTime()<date2.getTime()){
							confirm = item;
						}
					}
				}
			}
			
			res.setQueryTrafficConfirm(confirm);
			
			//交管车辆查询确认
			logInfo.setLogType("交管车辆查询确认");
			logInfo.setAccountNo(req.getAccount());
			logInfo.setReqLogName("ReqVehicleTraffic");
			logInfo.setResLogName("ResVehicleTraffic");
			mdrApi.saveLogRecordInfo(logInfo);
			return res;
		} catch (Exception e) {
			throw e;
		}
	}

	@Override
	public Object procReqCheckTraffic(Req req) throws Exception {
		ReqCheckTraffic reqCheckTraffic = gson.fromJson(req.getPayload().toString(),
				ReqCheckTraffic.class);
		//交管校验
		ResCheckTraffic res = sinoSoftApi.reqCheckTraffic(reqCheckTraffic, url3,null);
		return res;
	}

	@Override
	public Object procReqVehicleInfo(Req req) throws Exception {
		ReqVehicleInfo reqVehicleInfo = gson.fromJson(req.getPayload().toString(),
				ReqVehicleInfo.class);
		
		LogRecordInfo logInfo =new LogRecordInfo();
		//日志主键
		logInfo.setLogNo(UUID.randomUUID().toString().replaceAll("-", ""));
		//调用接口发送报文和接收报文
		ResVehicleInfo res = new ResVehicleInfo();
		try{
			res = sinoSoftApi.reqVehicleInfo(reqVehicleInfo,url3,logInfo);

			logInfo.setLogType("车辆查询");
			logInfo.setAccountNo(req.getAccount());
			logInfo.setArea(reqVehicleInfo.getAreaCode());
			logInfo.setIdCard(reqVehicleInfo.getIdentifyNo());
			logInfo.setOwnerName(reqVehicleInfo.getCarOwner());
			logInfo.setLicNo(reqVehicleInfo.getLicenseNo());
			logInfo.setEngierNo(res.getEngineNo());
			logInfo.setFrameNo(res.getFrameNo());
			logInfo.setReqLogName("ReqVehicleInfo");
			logInfo.setResLogName("ResVehicleInfo");
			mdrApi.saveLogRecordInfo(logInfo);
		}catch(Exception e){
			if("0002".equals(((ApiException)e).getCode())){
				return null;
			}else{
				throw e;
			}
		}
		
		//车辆保存到车型库中，无车牌号时记为新车
		quotaionMgrApi.saveVehicle(req.getAccount(), Util.isEmpty(res.getLicenseNo()).booleanValue()?"新车":res.getLicenseNo(), res.getCarOwner(), 
				res.getFrameNo(), res.getEngineNo(), DateFormat.convent_yyyyMMdd(res.getEnrollDate()), new Date(), res.getModelName(), reqVehicleInfo.getAreaCode(), 
				null, null, "car", null, null);
		
		//客户信息更新 
		logger.info("车辆查询后更新我的客户信息");
		customMgrApi.updateCustom(res.getCarOwner(), res.getFrameNo(),
				res.getEngineNo(), null,null, null, null,Util.isEmpty(res.getLicenseNo()).booleanValue()?"新车":res.getLicenseNo(), reqVehicleInfo.getAreaCode(), 
				req.getAccount(), null, null,"car");
		return res;
	}

	
}
