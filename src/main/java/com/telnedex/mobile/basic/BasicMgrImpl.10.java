package com.telnedex.mobile.basic;

import com.telnedex.account.api.AccountExtInfo;
import com.telnedex.account.api.AccountWebMgr;
import com.telnedex.common.Util;
import com.telnedex.common.gateway.RequestProcBase;
import com.telnedex.mobile.basic.request.ReqOrderItem;
import com.telnedex.mobile.basic.request.ReqPartnerDifference;
import com.telnedex.mobile.basic.request.ReqVipCode;
import com.telnedex.mobile.basic.response.ResOrderItem;
import com.telnedex.mobile.basic.response.ResPartnerDifference;
import com.telnedex.mobile.basic.response.ResShareOrders;
import com.telnedex.mobile.basic.response.ResVipCode;
import com.telnedex.mobile.basic.response.ResVipCodes;
import com.telnedex.mobile.basic.response.VipCode;
import com.telnedex.mobile.service.PaymentService;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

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
public class BasicMgrImpl extends RequestProcBase implements BasicMgr {

    @Autowired
    private AccountWebMgr accountWebMgr;

    @Autowired
    private SinoSoftMgr sinoSoftApi;

    @Autowired
    private PaymentService paymentService;

    private String url = setting.getProperty("basicURL");

    private String url2 = setting.getProperty("businessURL");

    /**
     * <br/>
     * showOrderItem: 查询订单详情及其油品要素 <br/>
     *
     * @param paramsMap
     * @param orderNo 订单号
     * @param request
     * @param response
     * @return 订单详情与油品要素
     * @throws Exception
     */
    @RequestMapping(method = {RequestMethod.GET, RequestMethod.POST}, value = "/showOrderItem")
    @ResponseBody
    public Object showGroupmembers(Map<String, Object> paramsMap,
                                   String orderNo,
                                   HttpServletRequest request,
                                   HttpServletResponse response) throws Exception {
        ReqOrderItem reqShowGroupMemberObj = new ReqOrderItem();
        reqShowGroupMemberObj.setOrderNo(orderNo);
        // 获取订单详情
        ResOrderItem resOrderItem = sinoSoftApi.reqOrderItem(reqShowGroupMemberObj, url2, null);

        // 获取油品
        ReqPartnerDifference requestObj = new ReqPartnerDifference();
        requestObj.setRiskCode("0501");
        requestObj.setAreaCode(resOrderItem.getCityCode()); //地市编码
        requestObj.setPartnerCode(resOrderItem.getPartnerCode());
        requestObj.setFuelType("identifyType");

        ResPartnerDifference resPartnerDifference = sinoSoftApi.reqPartnerDifference(requestObj, url, null);
        ResShareOrders resShareOrders = new ResShareOrders();
        resShareOrders.setResOrderItem(resOrderItem);
        resShareOrders.setElementList(resPartnerDifference.getElementList());

        return resShareOrders;
    }

    @Override
    @RequestMapping(method = {RequestMethod.GET, RequestMethod.POST}, value = "/getvipcode")
    @ResponseBody
    public String getVipCode(@RequestBody String params,
                             HttpServletRequest request,
                             HttpServletResponse response) throws Exception {
        logger.info("进入供中科软调用接口#############" + params);
        String resultJsons = null;
        ReqVipCode reqVipObj = gson.fromJson(params, ReqVipCode.class);
        logger.info("解析中科软入参后：" + reqVipObj);
        ResVipCodes resVipCodes = new ResVipCodes();
        ResVipCode resVipCode = new ResVipCode();
        try {
            List<AccountExtInfo> extInfo = accountWebMgr.getVipAccountExtInfos(reqVipObj.getVipCode());
            logger.info("返回给中科软的大V用户数量：" + extInfo.size());
            List<VipCode> listCodes = new ArrayList<VipCode>();
            for (AccountExtInfo temp : extInfo) {
                VipCode vipCode = new VipCode();
                logger.info("返回中科软大V用户循环信息：" + temp.getUpperRate() + ":" + temp.getVip_code());
                vipCode.setMaxRate(temp.getUpperRate() == null ? "0" : temp.getUpperRate().toString());
                vipCode.setVipCode(temp.getVip_code());
                vipCode.setVipName(reqVipObj.getVipName());
                listCodes.add(vipCode);
            }
            resVipCode.setVipCodes(listCodes);
            resVipCodes.setErrMsg("ok");
            resVipCodes.setErrCode("0000");
            resVipCodes.setResultInfo(resVipCode);
            resultJsons = gson.toJson(resVipCodes);
            logger.info("抛给中科软的大V字符串：" + resultJsons);
        } catch (Exception e) {
            resVipCodes.setErrMsg("逻辑错误");
            resVipCodes.setErrCode("9999");
            resultJsons = gson.toJson(resVipCodes);
        }
        return resultJsons;
    }

    /**
     * <br>
     * 为注册用户及其推荐人发放卡券
     * <br/>
     */
    @Override
    @RequestMapping(method = {RequestMethod.POST, RequestMethod.GET}, value = "/sendTicket")
    @ResponseBody
    public Object importTicket(HttpServletRequest request, HttpServletResponse response, String account, String parent) {

        // 有注册账号时为其导入卡券，有推荐人时为推荐人导入卡券
        try {
            if (!Util.isEmpty(account)) {
                paymentService.updateTicketByRegister(account);
            }
            if (!Util.isEmpty(parent)) {
                paymentService.updateTicketByRecommand(parent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

}
