package com.telnedex.mobile.basic;

import com.telnedex.common.gateway.Req;
import com.telnedex.mobile.basic.request.ReqAccidentLand;
import com.telnedex.mobile.basic.request.ReqLand;
import com.telnedex.mobile.basic.request.ReqUploadImg;
import com.telnedex.mobile.basic.response.ResCodeStatus;
import com.telnedex.mobile.basic.response.ResOrderItem;

import java.util.List;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 移动API基础服务接口
 *
 */
public interface BasicMgr {
    /**
     * 无犯罪记录
     *
     * @param req
     * @return 无犯罪记录列表
     * @throws Exception
     */
    public Object procReqKindProject(Req req) throws Exception;

    /**
     * 无犯罪记录状态查询
     *
     * @param req
     * @return
     * @throws Exception
     */
    public Object procReqQueryPersonInfo(Req req) throws Exception;

    /**
     * 获取码上推地址
     *
     * @param req
     * @return
     * @throws Exception
     */
    public Object procReqShareQr(Req req) throws Exception;

    /**
     * 获取VIP会员信息
     *
     * @param req
     * @return
     * @throws Exception
     */
    public Object procReqVipDetail(Req req) throws Exception;

    /**
     * 共享报价提交订单
     *
     * @param req
     * @return
     * @throws Exception
     */
    public Object procReqShareOrder(Req req) throws Exception;

    /**
     * 获取工单明细
     *
     * @param req
     * @return
     * @throws Exception
     */
    public Object procReqSpecialAgreement(Req req) throws Exception;

    /**
     * 新车合同六位数验证
     *
     * @param req
     * @return
     * @throws Exception
     */
    public Object procReqCheckProTwo(Req req) throws Exception;

    /**
     * 获取分享后是否有权限免费提保单
     *
     * @param req
     * @return
     * @throws Exception
     */
    public Object procReqGetNotice(Req req) throws Exception;

    /**
     * UDT车型清单查询
     *
     * @param req
     * @return
     * @throws Exception
     */
    public Object procReqVehicleModel(Req req) throws Exception;

    /**
     * 查询合作伙伴
     *
     * @param req
     * @return
     * @throws Exception
     */
    public Object procReqPartner(Req req) throws Exception;

    /**
     * 区域查询
     *
     * @param req
     * @return
     * @throws Exception
     */
    public Object procReqArea(Req req) throws Exception;

    /**
     * 查询投保前基本信息
     *
     * @param req
     * @return
     * @throws Exception
     */
    public Object procReqBeforeQurey(Req req) throws Exception;

    /**
     * 补录资料自动获取车辆信息
     *
     * @param req
     * @return
     * @throws Exception
     */
    public Object procReqVehicleTraffic(Req req) throws Exception;

    /**
     * 根据managecom和commcode对比差值
     *
     * @param req
     * @return
     * @throws Exception
     */
    public Object procReqPartnerDifference(Req req) throws Exception;

    /**
     * VIn车辆信息查询接口
     *
     * @param req
     * @return
     * @throws Exception
     */
    public Object procReqVehicleInfo(Req req) throws Exception;

    /**
     * 上传图片
     *
     * @param req
     * @return
     * @throws Exception
     */
    public Object procReqUploadImg(ReqUploadImg req) throws Exception;

    /**
     * 获取订单状态和renewid
     *
     * @param req
     * @return
     * @throws Exception
     */
    public Object procReqOederStatus(Req req) throws Exception;

    /**
     * 获取渠道佣金比例
     *
     * @param req
     * @return
     * @throws Exception
     */
    public Object procReqGetChannelProportion(Req req) throws Exception;

    /**
     * 获取renewid
     *
     * @param req
     * @return
     * @throws Exception
     */
    public Object procReqRenewKind(Req req) throws Exception;

    /**
     * 核验交通违法信息 （补录资料）
     *
     * @param req
     * @return
     * @throws Exception
     */
    public Object procReqCheckTraffic(Req req) throws Exception;

    /**
     * 校验票据
     *
     * @param req
     * @return
     * @throws Exception
     */
    public Object procReqCheckTicket(Req req) throws Exception;

    /**
     * @param req
     * @return
     * @throws Exception 身份证验证
     */
    public Object procReqIdValid(Req req) throws Exception;

    /**
     * @param req
     * @return
     * @throws Exception 获取投保结果
     */
    public Object procReqEngage(Req req) throws Exception;

    /**
     * @param req
     * @return
     * @throws Exception 产品查询
     */
    public Object procReqProduct(Req req) throws Exception;

    /**
     * @param req
     * @return
     * @throws Exception 获取支付方式
     */
    public Object procReqPayType(Req req) throws Exception;

    /**
     * @param req
     * @return
     * @throws Exception 获取二次报价信息
     */
    public Object procReqInsure(Req req) throws Exception;

    /**
     * @param req
     * @return
     * @throws Exception 获取报价信息
     */
    public Object procReqQuotation(Req req) throws Exception;

    /**
     * @param req
     * @return
     * @throws Exception 获取意外险报价
     */
    public Object procReqQuotationItem(Req req) throws Exception;

    /**
     * @param req
     * @return
     * @throws Exception 获取报价结果
     */
    public Object procReqOrderItem(Req req) throws Exception;

    /**
     * @param req
     * @return
     * @throws Exception 品牌车型反查型号
     */
    public Object procReqGetOrderItem(Req req) throws Exception;

    /**
     * @param req
     * @return
     * @throws Exception 获取订单支付状态
     */
    public Object procReqCheckPay(Req req) throws Exception;

    /**
     * @param req
     * @return
     * @throws Exception 获取物流信息
     */
    public Object procReqQueryOrder(Req req) throws Exception;

    /**
     * @param req
     * @return
     * @throws Exception 催收获取身份证
     */
    public Object procReqCollecIdcard(Req req) throws Exception;

    /**
     * 第三方渠道查询Token，生成ExData（购买地址）
     *
     * @param req
     * @return
     * @throws Exception
     */
    public Object procReqGetCaicPayUrl(Req req) throws Exception;

    /**
     * @param req
     * @return
     * @throws Exception 谷米安心接口
     */

    public Object procReqGpicApplyBuy(Req req) throws Exception;

    /**
     * @param req
     * @return
     * @throws Exception 谷米通知状态查询
     */
    public Object procReqGpicNotifyQuery(Req req) throws Exception;

    /**
     * @param orderNo
     * @param status
     * @throws Exception 出险地标准化
     */
    public void landCalculation(String orderNo, String status) throws Exception;

    /**
     * @param orderNo
     * @param status
     * @throws Exception 出险地解析
     */
    public void accidentLand(String orderNo, String status) throws Exception;

    /**
     * @param reqLand
     * @return
     * @throws Exception 出险地处理
     */
    public Object procReqLand(ReqLand reqLand) throws Exception;

    /**
     * @param reqAccidentArea
     * @return
     * @throws Exception 查询无犯罪证明办理区域
     */
    public Object procReqAccidentArea(Req reqAccidentArea) throws Exception;

    /**
     * @param reqAccidentItem
     * @return
     * @throws Exception 查询订单报案信息
     */
    public Object procReqAccidentItem(Req reqAccidentItem) throws Exception;

    /**
     * @param reqAccidentList
     * @return
     * @throws Exception 查询订单报案列表
     */
    public Object procReqAccidentList(Req reqAccidentList) throws Exception;

    /**
     * @param reqAccidentStatus
     * @return
     * @throws Exception 报案状态查询
     */
    public Object procReqAccidentStatus(Req reqAccidentStatus) throws Exception;

    /**
     * @param reqAccidentStatus
     * @return
     * @throws Exception 获取无犯罪证明信息
     */
    public Object procReqAccident(Req reqAccidentStatus) throws Exception;

    /**
     * @param reqAccidentInsure
     * @return
     * @throws Exception 无犯罪证明查询投保信息
     */
    public Object procReqAccidentInsure(Req reqAccidentInsure) throws Exception;

    /**
     * @param orderNo
     * @param status
     * @param jd
     * @return
     * @throws Exception 重新获取工单
     */
    public ResCodeStatus restartOrder(String orderNo, String status, Boolean jd) throws Exception;

    /**
     * @param resItem
     * @param proFlag
     * @param gmBusinessNo
     * @throws Exception 保存出险地信息
     */
    public void saveOrderReport(ResOrderItem resItem, String proFlag, String gmBusinessNo) throws Exception;

    /**
     * @param orderNo
     * @param status
     * @param jd
     * @param ydzjd
     * @param selTicketlist
     * @return 重新获取工单
     * @throws Exception
     */
    public ResCodeStatus restartOrder(String orderNo, String status, Boolean jd,
                                      Boolean ydzjd, List<String> selTicketlist) throws Exception;

    /**
     * 判断是否重新推(必须是适用接口)
     */
    public Object procReqAccidentLand(ReqAccidentLand reqAccidentLand) throws Exception;

    /**
     * 查询大V编码（供中科软调用，/basic/getvipcode）
     *
     * @param params   请求JSON（ReqVipCode）
     * @param request
     * @param response
     * @return 大V编码列表的JSON字符串（ResVipCodes）
     * @throws Exception
     */
    public String getVipCode(String params, HttpServletRequest request, HttpServletResponse response) throws Exception;

    /**
     * 为注册用户及其推荐人发放卡券（/basic/sendTicket）
     *
     * @param request
     * @param response
     * @param account 注册账号
     * @param parent  推荐人账号
     * @return null
     */
    public Object importTicket(HttpServletRequest request, HttpServletResponse response, String account, String parent);
}
