package com.telnedex.mobile.basic;

import com.telnedex.common.gateway.Req;
import com.telnedex.common.gateway.RequestProcBase;
import com.telnedex.mdr.api.MdrApi;
import com.telnedex.mdr.api.model.LogRecordInfo;
import com.telnedex.message.api.AppNoticeInfo;
import com.telnedex.message.api.MessageMgrApi;
import com.telnedex.mobile.basic.request.ReqBeforeQurey;
import com.telnedex.mobile.basic.request.ReqCheckProTwo;
import com.telnedex.mobile.basic.request.ReqCheckStatus;
import com.telnedex.mobile.basic.request.ReqGetCaicPayUrl;
import com.telnedex.mobile.basic.request.ReqGetChannelProportion;
import com.telnedex.mobile.basic.request.ReqGetNotice;
import com.telnedex.mobile.basic.request.ReqGpicNotifyQuery;
import com.telnedex.mobile.basic.request.ReqQueryPersonInfo;
import com.telnedex.mobile.basic.response.ResBeforeQurey;
import com.telnedex.mobile.basic.response.ResCheckProTwo;
import com.telnedex.mobile.basic.response.ResCheckStatus;
import com.telnedex.mobile.basic.response.ResGetCaicPayUrl;
import com.telnedex.mobile.basic.response.ResGetChannelProportion;
import com.telnedex.mobile.basic.response.ResGetNotice;
import com.telnedex.mobile.basic.response.ResGpicNotifyQuery;
import com.telnedex.mobile.basic.response.ResQueryPersonInfo;
import com.telnedex.wallet.api.MyOrderInfo;
import com.telnedex.wallet.api.OrderReportInfo;
import com.telnedex.wallet.api.WalletMgrApi;

import java.net.URLEncoder;
import java.util.UUID;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/basic")
public class BasicMgrImpl  extends RequestProcBase implements BasicMgr {

	@Autowired
    private MessageMgrApi messageMgrApi;

    @Autowired
    private WalletMgrApi walletMgrApi;

    @Autowired
    private SinoSoftMgr sinoSoftApi;
    @Autowired
    private MdrApi mdrApi;


    private String url1=setting.getProperty("ruleURL");
    private String url2=setting.getProperty("businessURL");
    private String url3=setting.getProperty("vehicleURL");


    @Override
    public Object procReqGpicNotifyQuery(Req req) throws Exception {
        ReqGpicNotifyQuery reqQuery = gson.fromJson(req.getPayload().toString(), ReqGpicNotifyQuery.class);
        LogRecordInfo logRecordInfo = new LogRecordInfo();
        logRecordInfo.setLogNo(UUID.randomUUID().toString().replaceAll("-", ""));

        ResGpicNotifyQuery res = sinoSoftApi.reqGpicNotifyQuery(reqQuery, url2, logRecordInfo);
        try {
            logRecordInfo.setLogType("国寿告知单");
            logRecordInfo.setAccountNo(req.getAccount());
            logRecordInfo.setQuotationNo(reqQuery.getQuoteNo());
            logRecordInfo.setReqLogName("ReqGpicNotifyQuery");
            logRecordInfo.setResLogName("ResGpicNotifyQuery");
            mdrApi.saveLogRecordInfo(logRecordInfo);
        } catch (Exception e) {
            e.printStackTrace();

        }
        return res;
    }





    @RequestMapping(method = {RequestMethod.GET, RequestMethod.POST}, value = "/checkStatus")
    @ResponseBody
    public String checkStatus(@RequestBody String req, HttpServletRequest request, HttpServletResponse response) throws Exception{
        logger.info("##################用于反向通知更改待核保订单状态");
        ReqCheckStatus reqStatus = gson.fromJson(req, ReqCheckStatus.class);

        ResCheckStatus res = new ResCheckStatus();
        //1、查询本地的订单号
        String ret = "";
        try {
            MyOrderInfo orderInfo = walletMgrApi.findMyOrderInfo(null, null, reqStatus.getOrderNo(), null);
            if(orderInfo==null){
                res.setErrCode("9999");
                res.setErrMsg("该订单不存在！");
                ret = URLEncoder.encode(gson.toJson(res),"utf-8");
            }else{
                logger.info("当前传入订单号："+reqStatus.getOrderNo()+"，状态："+reqStatus.getOrderStatus()+",查询本地订单状态："+orderInfo.getOrderStauts());
                //判断状态是否相同，不同更改
                if(!reqStatus.getOrderStatus().equals(orderInfo.getOrderStauts())){
                    logger.info("发现状态不对并立即更改状态");
                    orderInfo.setOrderStauts(reqStatus.getOrderStatus());
                    walletMgrApi.updateOrderInfo(orderInfo);
                    logger.info("更改待核保状态完成！");
                }
                res.setErrCode("0000");
                res.setErrMsg("更新成功");
                ret = URLEncoder.encode(gson.toJson(res),"utf-8");
            }

        } catch (Exception e) {
            e.printStackTrace();
            res.setErrCode("9999");
            res.setErrMsg("逻辑错误");
            ret = URLEncoder.encode(gson.toJson(res),"utf-8");
        }
        return ret;
    }


    @Override
    public Object procReqBeforeQurey(Req req) throws Exception {
        ReqBeforeQurey reqQurey = gson.fromJson(req.getPayload().toString(), ReqBeforeQurey.class);
        //车架号转为大写
        reqQurey.setVinNo(reqQurey.getVinNo().toUpperCase());
        LogRecordInfo logRecordInfo = new LogRecordInfo();
        logRecordInfo.setLogNo(UUID.randomUUID().toString().replaceAll("-", ""));
        ResBeforeQurey res = sinoSoftApi.reqBeforeQurey(reqQurey, url3, logRecordInfo);
        //记录日志
        try {
            logRecordInfo.setLogType("车辆信息预查询");
            logRecordInfo.setAccountNo(req.getAccount());
            logRecordInfo.setPartner(reqQurey.getPartnerCode());
            logRecordInfo.setArea(reqQurey.getCityCode());
            logRecordInfo.setReqLogName("ReqBeforeQurey");
            logRecordInfo.setResLogName("ResBeforeQurey");
            mdrApi.saveLogRecordInfo(logRecordInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }


    @Override
    public Object procReqGetNotice(Req req) throws Exception {
        ReqGetNotice reqNotice = gson.fromJson(req.getPayload().toString(), ReqGetNotice.class);
        AppNoticeInfo appNoticeInfo = messageMgrApi.findAppNotice(reqNotice.getType());
        ResGetNotice res = new ResGetNotice();
        if (appNoticeInfo != null) {
            res.setContent(appNoticeInfo.getContent());
            res.setIsShow(appNoticeInfo.getIsShow());
        }
        return res;
    }

    @Override
    public Object procReqGetCaicPayUrl(Req req) throws Exception {
        ReqGetCaicPayUrl reqGetCaicPayUrl = gson.fromJson(req.getPayload().toString(), ReqGetCaicPayUrl.class);

        LogRecordInfo logRecordInfo = new LogRecordInfo();
        logRecordInfo.setLogNo(UUID.randomUUID().toString().replaceAll("-", ""));

        ResGetCaicPayUrl res = sinoSoftApi.reqGetCaicPayUrl(reqGetCaicPayUrl, url2, logRecordInfo);
        //记录日志
        try {
            logRecordInfo.setLogType("长安获取支付链接");
            logRecordInfo.setAccountNo(req.getAccount());
            logRecordInfo.setOrderNo(reqGetCaicPayUrl.getOrderNo());
            logRecordInfo.setReqLogName("ReqBeforeQurey");
            logRecordInfo.setResLogName("ResBeforeQurey");
            mdrApi.saveLogRecordInfo(logRecordInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }
    

	@Override
	public Object procReqCheckProTwo(Req req) throws Exception {
		ReqCheckProTwo reqProTwo = gson.fromJson(req.getPayload().toString(), ReqCheckProTwo.class);
		OrderReportInfo oInfo = walletMgrApi.findOrderReport(reqProTwo.getOrderid());
		ResCheckProTwo res = new ResCheckProTwo();
		if(oInfo!=null){
			if("1".equals(oInfo.getProFlag()) && !"1".equals(oInfo.getProTwoStatus())){
				res.setContent("该单已交由后台人员跟进，请耐心等待出单结果，如有问题，请联系店主确认！");
			}
		}
		return res;
	}

	@Override
	public Object procReqGetChannelProportion(Req req) throws Exception {
		ReqGetChannelProportion reqProportion=gson.fromJson(req.getPayload().toString(), ReqGetChannelProportion.class);
		
		ResGetChannelProportion res=sinoSoftApi.reqGetChannelProportion(reqProportion, url1,null);
		
		return res;
	}


	@Override
	public Object procReqQueryPersonInfo(Req req) throws Exception {
		ReqQueryPersonInfo reqPersonInfo = gson.fromJson(req.getPayload().toString(), ReqQueryPersonInfo.class);
		ResQueryPersonInfo res = sinoSoftApi.reqQueryPersonInfo(reqPersonInfo, url2,null);
		return res;
	}

}
