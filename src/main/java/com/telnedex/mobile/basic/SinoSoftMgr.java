package com.telnedex.mobile.basic;

import com.telnedex.mdr.api.model.LogRecordInfo;
import com.telnedex.mobile.basic.request.ReqAccidentArea;
import com.telnedex.mobile.basic.request.ReqAccidentInsure;
import com.telnedex.mobile.basic.request.ReqAccidentItem;
import com.telnedex.mobile.basic.request.ReqAccidentLand;
import com.telnedex.mobile.basic.request.ReqAccidentList;
import com.telnedex.mobile.basic.request.ReqAccidentOrder;
import com.telnedex.mobile.basic.request.ReqAccidentStatus;
import com.telnedex.mobile.basic.request.ReqArea;
import com.telnedex.mobile.basic.request.ReqBeforeQurey;
import com.telnedex.mobile.basic.request.ReqBrokerageRegulation;
import com.telnedex.mobile.basic.request.ReqCheckPay;
import com.telnedex.mobile.basic.request.ReqCheckTraffic;
import com.telnedex.mobile.basic.request.ReqCollectIdcard;
import com.telnedex.mobile.basic.request.ReqCouponPayRegulation;
import com.telnedex.mobile.basic.request.ReqCouponRegulation;
import com.telnedex.mobile.basic.request.ReqGetCaicPayUrl;
import com.telnedex.mobile.basic.request.ReqGetChannelProportion;
import com.telnedex.mobile.basic.request.ReqGetVatFlag;
import com.telnedex.mobile.basic.request.ReqGpicApplyBuy;
import com.telnedex.mobile.basic.request.ReqGpicNotifyQuery;
import com.telnedex.mobile.basic.request.ReqIdValid;
import com.telnedex.mobile.basic.request.ReqInsure;
import com.telnedex.mobile.basic.request.ReqIntegralRegulation;
import com.telnedex.mobile.basic.request.ReqKindProject;
import com.telnedex.mobile.basic.request.ReqLand;
import com.telnedex.mobile.basic.request.ReqOederStatus;
import com.telnedex.mobile.basic.request.ReqOrderItem;
import com.telnedex.mobile.basic.request.ReqPartner;
import com.telnedex.mobile.basic.request.ReqPartnerDifference;
import com.telnedex.mobile.basic.request.ReqPayType;
import com.telnedex.mobile.basic.request.ReqProduct;
import com.telnedex.mobile.basic.request.ReqQueryOrder;
import com.telnedex.mobile.basic.request.ReqQueryPersonInfo;
import com.telnedex.mobile.basic.request.ReqQuotation;
import com.telnedex.mobile.basic.request.ReqQuotationItem;
import com.telnedex.mobile.basic.request.ReqRenewKind;
import com.telnedex.mobile.basic.request.ReqSpecialAgreement;
import com.telnedex.mobile.basic.request.ReqUploadImg;
import com.telnedex.mobile.basic.request.ReqVehicleInfo;
import com.telnedex.mobile.basic.request.ReqVehicleModel;
import com.telnedex.mobile.basic.request.ReqVehicleTraffic;
import com.telnedex.mobile.basic.request.ReqVipAddPayment;
import com.telnedex.mobile.basic.request.ReqVipPayment;
import com.telnedex.mobile.basic.response.PayKey;
import com.telnedex.mobile.basic.response.ResAccidentArea;
import com.telnedex.mobile.basic.response.ResAccidentInsure;
import com.telnedex.mobile.basic.response.ResAccidentItem;
import com.telnedex.mobile.basic.response.ResAccidentLand;
import com.telnedex.mobile.basic.response.ResAccidentList;
import com.telnedex.mobile.basic.response.ResAccidentOrder;
import com.telnedex.mobile.basic.response.ResAccidentStatus;
import com.telnedex.mobile.basic.response.ResArea;
import com.telnedex.mobile.basic.response.ResBeforeQurey;
import com.telnedex.mobile.basic.response.ResBrokerageRegulation;
import com.telnedex.mobile.basic.response.ResCheckPay;
import com.telnedex.mobile.basic.response.ResCheckTraffic;
import com.telnedex.mobile.basic.response.ResCollectIdcard;
import com.telnedex.mobile.basic.response.ResCouponPayRegulation;
import com.telnedex.mobile.basic.response.ResCouponRegulation;
import com.telnedex.mobile.basic.response.ResGetCaicPayUrl;
import com.telnedex.mobile.basic.response.ResGetChannelProportion;
import com.telnedex.mobile.basic.response.ResGetVatFlag;
import com.telnedex.mobile.basic.response.ResGpicNotifyQuery;
import com.telnedex.mobile.basic.response.ResIdValid;
import com.telnedex.mobile.basic.response.ResInsure;
import com.telnedex.mobile.basic.response.ResIntegralRegulation;
import com.telnedex.mobile.basic.response.ResKindProject;
import com.telnedex.mobile.basic.response.ResLand;
import com.telnedex.mobile.basic.response.ResOrderItem;
import com.telnedex.mobile.basic.response.ResOrderStatus;
import com.telnedex.mobile.basic.response.ResPartner;
import com.telnedex.mobile.basic.response.ResPartnerDifference;
import com.telnedex.mobile.basic.response.ResPayType;
import com.telnedex.mobile.basic.response.ResProduct;
import com.telnedex.mobile.basic.response.ResQueryOrder;
import com.telnedex.mobile.basic.response.ResQueryPersonInfo;
import com.telnedex.mobile.basic.response.ResQuotation;
import com.telnedex.mobile.basic.response.ResQuotationItem;
import com.telnedex.mobile.basic.response.ResRenewKind;
import com.telnedex.mobile.basic.response.ResSpecialAgreement;
import com.telnedex.mobile.basic.response.ResVehicleInfo;
import com.telnedex.mobile.basic.response.ResVehicleModel;
import com.telnedex.mobile.basic.response.ResVehicleTraffics;
import com.telnedex.mobile.basic.response.ResVipAddPayment;
import com.telnedex.mobile.basic.response.ResVipPayment;

import java.util.List;

/**
 * Every method follows one contract. It takes a typed request, the service address and a
 * LogRecordInfo, and declares Exception, so every caller must catch or rethrow. No signature rules
 * out a null response.
 */
public interface SinoSoftMgr {

	
	/**
	 * 身份证验证
	 * @param reqIdValid 请求对象
	 * @param url 请求地址
	 * @param logRecord 日志记录
	 * @return 验证结果
	 * @throws Exception
	 */
	public ResIdValid reqIdValid(ReqIdValid reqIdValid,String url,LogRecordInfo logRecord)throws Exception;
	
	/**
	 * This method has the same (request, url, log record) contract as reqIdValid. The url
	 * and log record are passed separately from the request object.
	 */
	public ResCollectIdcard reqCollectIdcard(ReqCollectIdcard reqCollectIdcard,String url,LogRecordInfo logRecord)throws Exception;
	
	public ResKindProject reqKindProject(ReqKindProject reqKindProject,String url,LogRecordInfo logRecord)throws Exception;
	
	public ResQueryPersonInfo reqQueryPersonInfo(ReqQueryPersonInfo reqQueryPersonInfo,String url,LogRecordInfo logRecord)throws Exception;
	
	/**
	 * The request type is ReqOederStatus while the response type is ResOrderStatus. Both names
	 * must be used exactly as spelled.
	 */
	public ResOrderStatus reqOrderStatus(ReqOederStatus req,String url,LogRecordInfo logRecord)throws Exception;
	
	public ResProduct reqProduct(ReqProduct req,String url,LogRecordInfo logRecord)throws Exception;
	
	public ResInsure reqInsure(ReqInsure req,String url,LogRecordInfo logRecord)throws Exception;
	
	public ResQuotation reqQuotation(ReqQuotation req,String url,LogRecordInfo logRecord)throws Exception;
	
	public ResQuotationItem reqQuotationItem(ReqQuotationItem req,String url,LogRecordInfo logRecord)throws Exception;
	
	/**
	 * The response type ResOrderItem is also the type BasicMgr.saveOrderReport takes. A caller can
	 * pass this result straight on without conversion.
	 */
	public ResOrderItem reqOrderItem(ReqOrderItem req,String url,LogRecordInfo logRecord)throws Exception;
	
	public ResPayType reqPayType(ReqPayType req,String url,LogRecordInfo logRecord)throws Exception;
	
	public ResVehicleModel reqVehicleModel(ReqVehicleModel req,String url,LogRecordInfo logRecord)throws Exception;
	
	public ResPartner reqPartner(ReqPartner req,String url,LogRecordInfo logRecord)throws Exception;
	
	public ResQueryOrder reqQueryOrder(ReqQueryOrder req,String url,LogRecordInfo logRecord)throws Exception;
		
	/**
	 * As with the other calls, the url travels beside the request rather than inside it. A
	 * caller that has only the request must supply the url separately.
	 */
	public ResArea reqArea(ReqArea req,String url,LogRecordInfo  logRecord)throws Exception;
	
	public ResBeforeQurey reqBeforeQurey(ReqBeforeQurey req,String url,LogRecordInfo  logRecord)throws Exception;
	
	public ResGetChannelProportion reqGetChannelProportion(ReqGetChannelProportion req,String url,LogRecordInfo  logRecord)throws Exception;
	
	public ResRenewKind reqRenewKind(ReqRenewKind req,String url,LogRecordInfo  logRecord)throws Exception;
	
	public ResPartnerDifference reqPartnerDifference(ReqPartnerDifference req,String url,LogRecordInfo  logRecord)throws Exception;
	
	/**
	 * This method returns nothing, so a caller learns of a failed upload only through a thrown
	 * exception.
	 */
	public void reqUploadImg(ReqUploadImg req,String url,LogRecordInfo  logRecord)throws Exception;
	
	/**
	 * The coupon, VAT flag, coupon pay, brokerage and integral methods each pair one request type
	 * with its own response type. None of them shares a request type with another method.
	 */
	public ResCouponRegulation reqCouponRegulation(ReqCouponRegulation req,String url,LogRecordInfo  logRecord)throws Exception;
	
	public ResGetVatFlag reqGetVatFlag(ReqGetVatFlag req,String url,LogRecordInfo  logRecord)throws Exception;
	
	public ResCouponPayRegulation reqCouponPayRegulation(ReqCouponPayRegulation req,String url,LogRecordInfo  logRecord)throws Exception;
	
	public ResBrokerageRegulation reqBrokerageRegulation(ReqBrokerageRegulation req,String url,LogRecordInfo  logRecord)throws Exception;
	
	public ResIntegralRegulation reqIntegralRegulation(ReqIntegralRegulation req,String url,LogRecordInfo  logRecord)throws Exception;
	
	public ResLand reqLand(ReqLand req,String url,LogRecordInfo logRecord)throws Exception;
	
	/**
	 * This method takes the same ReqPayType as reqPayType but returns a list of PayKey instead of
	 * a ResPayType. A caller picks the one whose result shape it needs. The signature does not
	 * rule out an empty or null list.
	 */
	public List<PayKey> reqPayType1(ReqPayType req,String url,LogRecordInfo logRecord)throws Exception;
	
	/**
	 * 第三方渠道获取支付地址
	 * @param req ReqGetCaicPayUrl
	 * @param url url
	 * @param logRecord logRecord
	 * @return ResGetCaicPayUrl
	 * @throws Exception etc
	 */
	public ResGetCaicPayUrl reqGetCaicPayUrl(ReqGetCaicPayUrl req,String url,LogRecordInfo logRecord)throws Exception;
	
	/**
	 * 谷米安心API
	 * @param req Req对象
	 * @param url url
	 * @param logRecord logRecord
	 * @throws Exception ect
	 */
	public void reqGpicApplyBuy(ReqGpicApplyBuy req,String url,LogRecordInfo  logRecord)throws Exception;
	
	/**
	 * The accident methods share one shape. Each takes its own request type, the url and the
	 * log record, and returns the matching response type. Request types are not interchangeable
	 * between these calls.
	 */
	public ResAccidentArea reqAccidentArea(ReqAccidentArea reqAccidentArea,String url,LogRecordInfo  logRecord) throws Exception;

	public ResAccidentItem reqAccidentItem(ReqAccidentItem reqAccidentItem,String url,LogRecordInfo  logRecord) throws Exception;

	public ResAccidentList reqAccidentList(ReqAccidentList reqAccidentList,String url,LogRecordInfo  logRecord) throws Exception;

	public ResAccidentStatus reqAccidentStatus(ReqAccidentStatus reqAccidentStatus,String url,LogRecordInfo  logRecord) throws Exception;
	
	/**
	 * 保存无犯罪证明信息
	 * @param reqAccidentOrder 
	 * @return
	 * @throws Exception ect
	 */
	public ResAccidentOrder reqAccidentOrder(ReqAccidentOrder reqAccidentOrder,String url,LogRecordInfo  logRecord) throws Exception;
	
	public ResAccidentInsure reqAccidentInsure(ReqAccidentInsure reqAccidentInsure,String url,LogRecordInfo  logRecord) throws Exception;
	
	public ResAccidentLand reqAccidentLand(ReqAccidentLand reqAccidentLand,String url,LogRecordInfo  logRecord) throws Exception;
	
	
	/**
	 * 补录资料自动获取车辆信息
	 * @throws Exception
	 */
	public ResVehicleTraffics reqVehicleTraffic(ReqVehicleTraffic req,String url,LogRecordInfo logRecord)throws Exception;
	
	/**
	 * 核验交通违法信息 （补录资料）
	 * @throws Exception
	 */
	public ResCheckTraffic reqCheckTraffic(ReqCheckTraffic req, String url, LogRecordInfo logRecord) throws Exception;
	
	/**
	 * 图片上传
	 * @throws Exception
	 */
	public void sendPost2(String url,String params,String keys) throws Exception;
	
	/**
	 * 图片上传-谷米出单
	 * @throws Exception
	 */
	public void sendPost2_gm(String url,String params,String keys,String gmBusinessNo) throws Exception;
	
	/**
	 * VIN车辆信息查询
	 * @param reqVehicleInfo
	 * @param url
	 * @param logRecord
	 * @throws Exception
	 */
	public ResVehicleInfo reqVehicleInfo(ReqVehicleInfo reqVehicleInfo, String url, LogRecordInfo logRecord)
			throws Exception;
	
	/***----------------------vip相关接口-------------------------------****/
	
	/**
	 * VIP会员预计算
	 * @param req
	 * @param url
	 * @param logRecord
	 * @return
	 * @throws Exception
	 */
	public ResVipPayment reqVipPayment(ReqVipPayment req, String url, LogRecordInfo logRecord)throws Exception;
	
	/**
	 * VIP会员补费
	 * @param req
	 * @param url
	 * @param logRecord
	 * @return
	 * @throws Exception
	 */
	public ResVipAddPayment reqVipAddPayment(ReqVipAddPayment req,String url,LogRecordInfo logRecord)throws Exception;
	
	/**
	 * 共保项目及共保份额信息查询
	 * @param req
	 * @param url
	 * @param logRecord
	 * @return
	 * @throws Exception
	 */
	public ResSpecialAgreement reqSpecialAgreement(ReqSpecialAgreement req,String url,LogRecordInfo logRecord)throws Exception;

	/**
	 * 获取订单支付状态
	 * @param req
	 * @param url
	 * @param logRecord
	 * @return ResCheckPay
	 * @throws Exception
	 */
	public ResCheckPay reqCheckPay(ReqCheckPay req,String url,LogRecordInfo logRecord)throws Exception;
	
	/**
	 * 无犯罪证明办理状态查询
	 * @param req 参数包
	 * @return ResGpicNotifyQuery 返回值包
	 * @throws Exception etc
	 */
	public ResGpicNotifyQuery reqGpicNotifyQuery(ReqGpicNotifyQuery req,String url,LogRecordInfo logRecord)throws Exception;
	
}
