/*
 * Calls a remote insurance service over HTTP and turns its answers into typed response objects.
 * Almost every public req* method follows one path. It appends a fixed endpoint name to the base
 * url and passes the request plus a log label to SinoSoftCall. SinoSoftCall serializes the request
 * with fastjson, writes pretty-printed request and response copies to dated files, POSTs it as
 * JSON, checks the HTTP status and the errCode field, and returns the resultInfo text, which the
 * caller parses into a list or object. The two sendPost2 methods instead push a caller-built JSON
 * string to an external address with their own signing scheme.
 */
package com.telnedex.mobile.basic;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telnedex.common.ApiException;
import com.telnedex.common.DateFormat;
import com.telnedex.common.Util;
import com.telnedex.common.gateway.Parameter;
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
import com.telnedex.mobile.basic.request.ReqCheckStatus;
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
import com.telnedex.mobile.basic.response.AccidentOrder;
import com.telnedex.mobile.basic.response.Area;
import com.telnedex.mobile.basic.response.Coupon;
import com.telnedex.mobile.basic.response.Element;
import com.telnedex.mobile.basic.response.Kind;
import com.telnedex.mobile.basic.response.Model;
import com.telnedex.mobile.basic.response.ModelExhS;
import com.telnedex.mobile.basic.response.ModelYear;
import com.telnedex.mobile.basic.response.Order;
import com.telnedex.mobile.basic.response.Partner;
import com.telnedex.mobile.basic.response.Pay;
import com.telnedex.mobile.basic.response.PayKey;
import com.telnedex.mobile.basic.response.Product;
import com.telnedex.mobile.basic.response.ProductNew;
import com.telnedex.mobile.basic.response.QueryTrafficConfirm;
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
import com.telnedex.mobile.basic.response.SAElement;
import com.telnedex.mobile.basic.response.Scenario;
import com.telnedex.mobile.basic.response.VipAddPayment;
import com.telnedex.mobile.basic.response.VipPayment;
import com.telnedex.mobile.payment.encryption.MD5Tool;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.net.ssl.SSLContext;

import org.apache.commons.httpclient.DefaultHttpMethodRetryHandler;
import org.apache.commons.httpclient.params.HttpMethodParams;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.scheme.SchemeSocketFactory;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Component;

/**
 * Holds no per-instance state; each outgoing call builds and shuts down its own HTTP client, so
 * one Spring singleton can serve concurrent callers.
 */
@Component
public class SinoSoftMgrImpl implements SinoSoftMgr {
	/**
	 * Shared helper whose getProperties reads setting.properties; SinoSoftCall consults it twice
	 * per call, once for log.path and once for gtw.path.
	 */
	private static Util util = new Util();
	protected static final Logger logger = LoggerFactory.getLogger(SinoSoftMgrImpl.class);

	/**
	 * 获取开展地区
	 */
	@Override
	public ResArea reqArea(ReqArea req, String url, LogRecordInfo logRecordInfo) throws Exception {
		logger.info("##########获取开展地区########");
		// The endpoint is the base url plus a fixed path. The label (Area_ plus the risk code)
		// only names the log files. resultInfo is read as a JSON array of Area.
		String resp = this.SinoSoftCall(url + "getDbAreas", req, "Area_" + req.getRiskCode(), logRecordInfo);
		List<Area> list = JSON.parseArray(resp, Area.class);
		ResArea res = new ResArea();
		res.setAreas(list);
		return res;
	}

	/**
	 * 获取合作方
	 */
	@Override
	public ResPartner reqPartner(ReqPartner req, String url, LogRecordInfo logRecordInfo) throws Exception {
		logger.info("##########获取合作方########");
		// Same pattern with the findPartner endpoint; the label uses the area code, and resultInfo
		// must be a JSON array of Partner objects.
		String resp = this.SinoSoftCall(url + "findPartner", req, "Partner_" + req.getAreaCode(), logRecordInfo);
		List<Partner> list = JSON.parseArray(resp, Partner.class);
		ResPartner res = new ResPartner();
		res.setPartners(list);
		return res;
	}

	/**
	 * 获取险别方案
	 */

	@Override
	public ResKindProject reqKindProject(ReqKindProject req, String url, LogRecordInfo logRecordInfo) throws Exception {
		logger.info("##########获取险别方案########");
		// queryPackageKind answers with a JSON array mapped onto Kind; the list is wrapped in
		// ResKindProject without filtering.
		String resp = this.SinoSoftCall(url + "queryPackageKind", req, "Kind_" + req.getAreaCode(), logRecordInfo);
		List<Kind> kindList = JSON.parseArray(resp, Kind.class);
		ResKindProject res = new ResKindProject();
		res.setKindList(kindList);
		return res;
	}

	/**
	 * 获取支付方式
	 */
	@Override
	public ResPayType reqPayType(ReqPayType req, String url, LogRecordInfo logRecordInfo) throws Exception {
		logger.info("##########获取支付方式########");
		// getDbPartnerPay's array is mapped onto Pay. reqPayType1 below hits the same endpoint
		// with the same label.
		String resp = this.SinoSoftCall(url + "getDbPartnerPay", req, "PayType_" + req.getAreaCode(), logRecordInfo);
		List<Pay> payList = JSON.parseArray(resp, Pay.class);
		ResPayType res = new ResPayType();
		res.setPayList(payList);
		return res;
	}

	/**
	 * 获取支付方式
	 */
	@Override
	public List<PayKey> reqPayType1(ReqPayType req, String url, LogRecordInfo logRecordInfo) throws Exception {
		// Same endpoint and label as reqPayType, but the array is mapped onto PayKey and returned
		// bare. Both methods write log files with the same prefix, told apart only by the
		// timestamp suffix.
		String resp = this.SinoSoftCall(url + "getDbPartnerPay", req, "PayType_" + req.getAreaCode(), logRecordInfo);
		List<PayKey> payList = JSON.parseArray(resp, PayKey.class);
		return payList;
	}

	/**
	 * 获取合方差异性
	 */
	@Override

	public ResPartnerDifference reqPartnerDifference(ReqPartnerDifference req, String url,
			LogRecordInfo logRecordInfo) throws Exception {
		logger.info("##########获取合方差异性########");
		// getDbElement returns the partner-specific elements as an array of Element, wrapped in
		// ResPartnerDifference.
		String resp = this.SinoSoftCall(url + "getDbElement", req, "PartnerDiff_" + req.getAreaCode(), logRecordInfo);
		List<Element> elementList = JSON.parseArray(resp, Element.class);
		ResPartnerDifference res = new ResPartnerDifference();
		res.setElementList(elementList);
		return res;
	}

	/**
	 * 获取车辆信息
	 */
	@Override
	public ResVehicleInfo reqVehicleInfo(ReqVehicleInfo req, String url, LogRecordInfo logRecordInfo) throws Exception {
		logger.info("##########获取车辆信息########");
		// Here resultInfo is a single JSON object, mapped field by field onto ResVehicleInfo.
		String reString = this.SinoSoftCall(url + "queryVehicleInfo", req, "VehicleInfo_" + req.getLicenseNo(),
				logRecordInfo);
		ResVehicleInfo resVehicleInfo = JSON.parseObject(reString, ResVehicleInfo.class);
		return resVehicleInfo;
	}

	/**
	 * resultInfo carries three arrays under the keys ModelList, modelYearList and modelExhSList.
	 * Any key that is absent leaves its list null rather than empty, so callers must check each
	 * list separately.
	 */
	@Override
	public ResVehicleModel reqVehicleModel(ReqVehicleModel req, String url, LogRecordInfo logRecordInfo)
			throws Exception {
		logger.info("##########获取车型查询########");
		String reString = this.SinoSoftCall(url + "queryCarModel", req, "VehicleModel_" + req.getLicenseNo(),
				logRecordInfo);

		Object modelObj = null;
		Object modelYearObj = null;
		Object modelExhSObj = null;
		if (reString != null) {
			// Each key is read from a fresh parse of the same string. Lookups are case-sensitive,
			// and the model key starts with a capital M while the other two do not.
			modelObj = JSON.parseObject(reString).get("ModelList");
			modelYearObj = JSON.parseObject(reString).get("modelYearList");
			modelExhSObj = JSON.parseObject(reString).get("modelExhSList");
		}

		List<Model> modelList = null;
		if (modelObj != null) {
			modelList = JSON.parseArray(modelObj.toString(), Model.class);
		}
		List<ModelYear> modelYearList = null;
		if (modelYearObj != null) {
			modelYearList = JSON.parseArray(modelYearObj.toString(), ModelYear.class);
		}
		List<ModelExhS> modelExhSList = null;
		if (modelExhSObj != null) {
			modelExhSList = JSON.parseArray(modelExhSObj.toString(), ModelExhS.class);
		}
		ResVehicleModel res = new ResVehicleModel();
		res.setModelList(modelList);
		res.setModelYearList(modelYearList);
		res.setModelExhSList(modelExhSList);
		return res;
	}

	/**
	 * 获取报价结果
	 */
	@Override
	public ResQuotation reqQuotation(ReqQuotation req, String url, LogRecordInfo logRecordInfo) throws Exception {
		logger.info("##########获取报价结果########");
		// req.getCarInfo() must be non-null, because the license number for the log label is read
		// from it before any request is sent.
		String resString = this.SinoSoftCall(url + "quote", req, "Quotation_" + req.getCarInfo().getLicenseNo(),
				logRecordInfo);
		ResQuotation res = JSON.parseObject(resString, ResQuotation.class);
		return res;
	}

	/**
	 * 投保
	 */
	@Override
	public ResInsure reqInsure(ReqInsure req, String url, LogRecordInfo logRecordInfo) throws Exception {
		logger.info("##########获取投保结果########");
		// The quote number from an earlier reqQuotation names the log files; the whole resultInfo
		// object maps onto ResInsure.
		String reString = this.SinoSoftCall(url + "insure", req, "Insure_" + req.getQuoteNo(), logRecordInfo);
		ResInsure res = JSON.parseObject(reString, ResInsure.class);
		return res;
	}

	/**
	 * 落地
	 */
	@Override
	public ResLand reqLand(ReqLand req, String url, LogRecordInfo logRecordInfo) throws Exception {
		logger.info("##########请求落地########");
		// Posts to insureConfirm and labels the files with Order_ plus the order number.
		String reString = this.SinoSoftCall(url + "insureConfirm", req, "Order_" + req.getOrderNo(), logRecordInfo);
		ResLand res = JSON.parseObject(reString, ResLand.class);
		return res;
	}

	/**
	 * 解析报价单明细
	 */
	@Override
	public ResQuotationItem reqQuotationItem(ReqQuotationItem req, String url, LogRecordInfo logRecordInfo)
			throws Exception {
		logger.info("##############解析报价单明细###########");
		// queryBizCompareInfo's object is mapped directly onto ResQuotationItem.
		String reString = this.SinoSoftCall(url + "queryBizCompareInfo", req, "QuotationItem_" + req.getQuoteNo(),
				logRecordInfo);
		ResQuotationItem res = JSON.parseObject(reString, ResQuotationItem.class);
		return res;
	}

	/**
	 * 查询状态
	 */
	@Override
	public ResOrderStatus reqOrderStatus(ReqOederStatus req, String url, LogRecordInfo logRecordInfo) throws Exception {
		// Unlike most calls here, any failure is printed and swallowed, so the caller gets null
		// after a transport, errCode or parse failure. Its OrderStatus_ label also makes
		// SinoSoftCall skip writing the request and response files.
		ResOrderStatus res = null;
		try {
			String reString = this.SinoSoftCall(url + "queryOrderStatus", req, "OrderStatus_" + req.getOrderNo(),
					logRecordInfo);
			res = JSON.parseObject(reString, ResOrderStatus.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}

	/**
	 * 查询订单明细
	 */
	@Override
	public ResOrderItem reqOrderItem(ReqOrderItem req, String url, LogRecordInfo logRecordInfo) throws Exception {
		// Failures are printed and swallowed here too, so a null return covers every error from
		// queryOrderInfo or from parsing.
		ResOrderItem res = null;
		try {
			logger.info("################解析订单明细##########");
			String resString = this.SinoSoftCall(url + "queryOrderInfo", req, "OrderItem_" + req.getOrderNo(),
					logRecordInfo);
			res = JSON.parseObject(resString, ResOrderItem.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}

	/**
	 * 查询业务记录
	 */
	@Override
	public ResQueryOrder reqQueryOrder(ReqQueryOrder req, String url, LogRecordInfo logRecordInfo) throws Exception {
		logger.info("#########请求车险我的业务列表#############");
		// The customer id names the log files; resultInfo must be a JSON array of Order.
		String reString = this.SinoSoftCall(url + "queryOrderList", req, "QueryOrder_" + req.getCusotmId(),
				logRecordInfo);
		List<Order> orders = JSON.parseArray(reString, Order.class);
		ResQueryOrder res = new ResQueryOrder();
		res.setOrderList(orders);
		return res;
	}

	@Override
	public ResCollectIdcard reqCollectIdcard(ReqCollectIdcard req, String url, LogRecordInfo logRecordInfo)
			throws Exception {
		// Only success or failure matters here. resultInfo is discarded; a failure throws, so an
		// answer is a success.
		this.SinoSoftCall(url + "collectIdentityInfoBJ", req,
				"CollecIdcard" + req.getApplicantDto().getCertiCode(), logRecordInfo);
		ResCollectIdcard res = new ResCollectIdcard();
		res.setResult(true);
		return res;
	}

	/**
	 * 重复投保确认
	 */
	@Override
	public ResCheckPay reqCheckPay(ReqCheckPay req, String url, LogRecordInfo logRecordInfo) throws Exception {
		String reString = this.SinoSoftCall(url + "insureRepeatCheck", req, "CheckPay_" + req.getOrderNo(),
				logRecordInfo);
		ResCheckPay res = new ResCheckPay();
		// payFlag is set only when resultInfo is exactly the text true. Null, false or any other
		// text leaves the value a fresh ResCheckPay starts with.
		if ("true".equals(reString)) {
			res.setPayFlag(true);
		}
		return res;

	}

	/**
	 * resultInfo holds three coupon arrays: userCouponList, recommendCouponList and
	 * recommendUpperCouponList. Each one missing from the answer stays null in the result, and all
	 * three map onto Coupon.
	 */
	@Override
	public ResCouponRegulation reqCouponRegulation(ReqCouponRegulation req, String url, LogRecordInfo logRecordInfo)
			throws Exception {
		String resp = this.SinoSoftCall(url + "getCoupon", req, "CouponRegulation" + req.getAreaCode(), logRecordInfo);

		Object userCouponObj = null;
		Object recommendCouponObj = null;
		Object recommendUpperCouponObj = null;
		if (resp != null) {
			userCouponObj = JSON.parseObject(resp).get("userCouponList");
			recommendCouponObj = JSON.parseObject(resp).get("recommendCouponList");
			recommendUpperCouponObj = JSON.parseObject(resp).get("recommendUpperCouponList");
		}

		List<Coupon> userCouponList = null;
		if (userCouponObj != null) {
			userCouponList = JSON.parseArray(userCouponObj.toString(), Coupon.class);
		}
		List<Coupon> recommendCouponList = null;
		if (recommendCouponObj != null) {
			recommendCouponList = JSON.parseArray(recommendCouponObj.toString(), Coupon.class);
		}

		List<Coupon> recommendUpperCouponList = null;
		if (recommendUpperCouponObj != null) {
			recommendUpperCouponList = JSON.parseArray(recommendUpperCouponObj.toString(), Coupon.class);
		}
		ResCouponRegulation res = new ResCouponRegulation();

		res.setUserCouponList(userCouponList);
		res.setRecommendCouponList(recommendCouponList);
		res.setRecommendUpperCouponList(recommendUpperCouponList);
		return res;
	}

	@Override
	public ResCouponPayRegulation reqCouponPayRegulation(ReqCouponPayRegulation req, String url,
			LogRecordInfo logRecordInfo) throws Exception {
		// The label here is built from the premium rather than an identifier.
		String resp = this.SinoSoftCall(url + "payCoupon", req, "CouponPayRegulation_" + req.getPremium(), logRecordInfo);
		ResCouponPayRegulation res = null;
		// If Util.isEmpty judges resultInfo empty, the method returns null instead of an object.
		// Otherwise the text must be a plain number such as 12.5, which becomes couponValue 12.5;
		// any other text makes parseDouble throw NumberFormatException to the caller.
		if(!Util.isEmpty(resp)){
			res = new ResCouponPayRegulation();
			Double couponValue = Double.parseDouble(resp);
			res.setCouponValue(couponValue);
		}
		return res;
	}

	@Override
	public ResBrokerageRegulation reqBrokerageRegulation(ReqBrokerageRegulation req, String url,
			LogRecordInfo logRecordInfo) throws Exception {
		String resp = this.SinoSoftCall(url + "getExpense", req, "BrokerageRegulation_" + req.getAreaCode(),
				logRecordInfo);
		// getExpense answers with one object, mapped onto ResBrokerageRegulation.
		ResBrokerageRegulation res = JSON.parseObject(resp, ResBrokerageRegulation.class);
		return res;
	}

	@Override
	public ResIntegralRegulation reqIntegralRegulation(ReqIntegralRegulation req, String url,
			LogRecordInfo logRecordInfo) throws Exception {
		String resp = this.SinoSoftCall(url + "getIntegral", req, "IntegralRegulation_" + req.getAccount(),
				logRecordInfo);
		// getIntegral's object maps onto ResIntegralRegulation; the account names the files.
		ResIntegralRegulation res = JSON.parseObject(resp, ResIntegralRegulation.class);
		return res;
	}

	@Override
	public ResVipPayment reqVipPayment(ReqVipPayment req, String url, LogRecordInfo logRecordInfo) throws Exception {
		// getExpenseUnProgress returns an array of VipPayment; reqVipAddPayment below reads
		// getExpenseProgress the same way.
		String reString = this.SinoSoftCall(url + "getExpenseUnProgress", req, "VipPayment" + req.getAccount(),
				logRecordInfo);
		List<VipPayment> vipPayments = JSON.parseArray(reString, VipPayment.class);
		ResVipPayment res = new ResVipPayment();
		res.setVipPayments(vipPayments);
		return res;
	}

	@Override
	public ResVipAddPayment reqVipAddPayment(ReqVipAddPayment req, String url, LogRecordInfo logRecordInfo)
			throws Exception {
		String reString = this.SinoSoftCall(url + "getExpenseProgress", req, "VipAddPayment" + req.getAccount(),
				logRecordInfo);
		List<VipAddPayment> vipAddPayments = JSON.parseArray(reString, VipAddPayment.class);
		ResVipAddPayment res = new ResVipAddPayment();
		res.setVipAddPayments(vipAddPayments);
		return res;
	}

	/**
	 * Shared transport for every req* method. It raises ApiException with code 1000 when the HTTP
	 * status is not 200, 1001 when the body is empty, and 1002 when the body does not parse to a
	 * JSON object. When errCode is not 0000 it raises the server's own errCode and errMsg. Other
	 * exceptions from I/O or parsing propagate unchanged. On success it returns resultInfo as raw
	 * text.
	 */
	public String SinoSoftCall(String url, Parameter parameter, String apiName, LogRecordInfo logRecordInfo)
			throws Exception {
		// cmd, index and size are nulled on the caller's own object before serialization. Their
		// values are therefore not sent, and the caller's request is changed in place.
		parameter.setCmd(null);
		parameter.setIndex(null);
		parameter.setSize(null);
		JsonParser jp = null;
		String resSrc = null;
		Gson gson = null;
		HttpClient httpClient = null;
		// log.path is the root of the local log tree. A sub-directory in yyyy/MM/dd/ form is
		// appended and created with mkdirs when it does not exist yet.
		String path = util.getProperties("setting.properties").getProperty("log.path");
		if (path != null) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd/");
			path += sdf.format(new Date());
			File dir = new File(path);
			if (!dir.exists()) {
				dir.mkdirs();
			}
		}
		String req = JSONObject.toJSONString(parameter);
		JsonElement je;
		FileOutputStream fo = null;
		String times = DateFormat.convent_YYYYMMddHHmmss(new Date());
		// Each file name is the dated directory, the apiName label, an underscore and a
		// second-resolution timestamp, followed by _Req.txt or _Res.txt.
		String confPath = path + apiName + "_" + times;
		// gtwPath mirrors the same dated layout under gtw.path. Only these gtwPath names are
		// stored in logRecordInfo, while the files themselves are written under log.path.
		String gtwPath = util.getProperties("setting.properties").getProperty("gtw.path") + new SimpleDateFormat("yyyy/MM/dd/").format(new Date());
		// 请求报文格式化后写入日志文件（订单状态查询除外）
		if (!apiName.contains("OrderStatus_")) {
			fo = new FileOutputStream(confPath + "_Req.txt");
			gson = new GsonBuilder().setPrettyPrinting().create();
			jp = new JsonParser();
			je = jp.parse(req);
			String prettyJsonString = null;
			// gson is a Gson here, so the instanceof test is false and the else branch formats
			// through NBSGsonInstrumentation.toJson. The same pattern recurs at each Gson and
			// HttpClient call below.
			if (!(gson instanceof Gson)) {
				prettyJsonString = gson.toJson(je);
			}
			else {
				prettyJsonString = NBSGsonInstrumentation.toJson(gson,je);
			}
			// getBytes without a charset uses the platform default encoding, so how non-ASCII text
			// appears in the file depends on the JVM setting.
			fo.write(prettyJsonString.getBytes());
			fo.close();
		}	

		String resultInfo = null;
		HttpResponse httpResponse = null;
		try {
			if(logRecordInfo!=null){
				// The request log name is recorded before the send. The response log name is set
				// only after the response file is written, so after a failure resLogContent is not
				// set by this call.
				logRecordInfo.setReqLogContent(gtwPath + apiName + "_" + times + "_Req.txt");
			}			
			logger.info("请求地址：" + url);			
			HttpPost request = new HttpPost(url);

			// The body is the same fastjson string that was pretty-printed to the request file,
			// encoded as UTF-8.
			StringEntity se = new StringEntity(req, "utf-8");			
			logger.info(DateFormat.convent_yyyyMMddHHmmss(new Date()) + "接口请求：" + JSONObject.toJSONString(parameter));
			se.setContentType("application/json");
			request.setEntity(se);
			
			
			// A new pool and a new client are built on every call and shut down when it ends. The
			// 200 total and 100 per-route limits apply only within that one call.
			PoolingClientConnectionManager conMgr = new PoolingClientConnectionManager();
			conMgr.setMaxTotal(200);
			conMgr.setDefaultMaxPerRoute(100);
			httpClient = new DefaultHttpClient(conMgr);
			
	        // Connect and read timeouts are both 3 * 60 * 1000 = 180000 ms, three minutes. Waiting
	        // for a pooled connection is capped at 500 ms, and pooled connections are checked for
	        // staleness before reuse.
	        httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, new java.lang.Integer(3 * 60 * 1000));
	        httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT,new java.lang.Integer(3 * 60 * 1000));
	        httpClient.getParams().setParameter(ClientPNames.CONN_MANAGER_TIMEOUT, 500L);
	        httpClient.getParams().setParameter(CoreConnectionPNames.STALE_CONNECTION_CHECK, true);
	        httpClient.getParams().setParameter(HttpMethodParams.RETRY_HANDLER,new DefaultHttpMethodRetryHandler(0, false));
	        
			// httpClient is always an HttpClient, so the request goes through
			// NBSInstrumentation.execute.
			if (!(httpClient instanceof HttpClient))
				httpResponse = httpClient.execute(request);
			else {
				httpResponse = NBSInstrumentation.execute(httpClient, request);
			}
			// Any status other than 200, including 204 or a redirect code, becomes ApiException
			// 1000 before the body is read. The finally block still consumes the entity.
			if (200 != httpResponse.getStatusLine().getStatusCode()) {
				ApiException sinoExp = new ApiException("1000");
				sinoExp.setDescription("网络请求错误");
				throw sinoExp;
			}

			// Without an explicit charset, EntityUtils.toString uses the charset named in the
			// response Content-Type and falls back to ISO-8859-1.
			resSrc = EntityUtils.toString(httpResponse.getEntity());			
			if (null == resSrc || resSrc.length() == 0) {
				ApiException sinoExp = new ApiException("1001");
				sinoExp.setDescription("网络请求获得数据有误");
				throw sinoExp;
			}
			// The pretty response file is written before errCode is checked, so a business error
			// still leaves a _Res.txt. If the exception carries a message, the catch block then
			// rewrites that same file with the error text.
			if (!apiName.contains("OrderStatus_")) {
				je = jp.parse(resSrc);
				fo = new FileOutputStream(confPath + "_Res.txt");
				String prettyJsonString = null;
				if (!(gson instanceof Gson)) {
					prettyJsonString = gson.toJson(je);
				}
				else {
					prettyJsonString = NBSGsonInstrumentation.toJson(gson,je);
				}
				fo.write(prettyJsonString.getBytes());
				fo.close();
			}			
			if(logRecordInfo!=null){
				logRecordInfo.setResLogContent(gtwPath + apiName + "_" + times + "_Res.txt");
			}	
			logger.info(DateFormat.convent_yyyyMMddHHmmss(new Date()) + "接口返回：" + resSrc);
			JSONObject result = JSON.parseObject(resSrc);
			if (null == result) {
				ApiException sinoExp = new ApiException("1002");
				sinoExp.setDescription("网络请求获得数据为空");
				throw sinoExp;
			}
			// Only the exact string 0000 counts as success. For example, errCode 0001 with some
			// errMsg becomes an ApiException with code 0001 and that errMsg as description. A
			// missing errCode also fails, because null never equals 0000.
			String errCode = (String) result.get("errCode");
			if (!"0000".equals(errCode)) {
				ApiException sinoExp = new ApiException(result.getString("errCode"));
				sinoExp.setDescription(result.getString("errMsg"));
				throw sinoExp;
			}

			// getString turns a nested object or array back into JSON text, which is why each
			// caller parses resultInfo again into its own types.
			resultInfo = result.getString("resultInfo");

			return resultInfo;
		} catch (Exception e) {
			// The error text is encoded as a JSON string literal before parsing, so the pretty
			// file holds one quoted string that joins getMessage and getLocalizedMessage.
			// OrderStatus_ calls skip this file just as they skip the others. The original
			// exception is rethrown either way.
			if ((!Util.isEmpty(e.getLocalizedMessage()) || !Util.isEmpty(e.getMessage())) && !apiName.contains("OrderStatus_")) {
                fo = new FileOutputStream(confPath + "_Res.txt");
                je = jp.parse(JSONObject.toJSONString("错误消息："+e.getMessage()+e.getLocalizedMessage()));
                String prettyJsonString = null;
                if (!(gson instanceof Gson)) {
                    prettyJsonString = gson.toJson(je);
                }
                else {
                    prettyJsonString = NBSGsonInstrumentation.toJson(gson,je);
                }               
                fo.write(prettyJsonString.getBytes());
                fo.close();
			}
			throw e;
		} finally {
			// Nested try/finally, so the connection manager is shut down even if consuming the
			// leftover entity throws. The pool belongs to this call alone, so shutting it down
			// closes all of its connections.
			try {
				if (httpResponse != null) {
					EntityUtils.consume(httpResponse.getEntity());
				}
			} finally {
				if (httpClient != null) {
					httpClient.getConnectionManager().shutdown();
				}
			}
		}
	}

	@Override
	public ResSpecialAgreement reqSpecialAgreement(ReqSpecialAgreement req, String url, LogRecordInfo logRecordInfo)
			throws Exception {
		// getDbOptionService returns an array of SAElement, wrapped in ResSpecialAgreement.
		String resp = this.SinoSoftCall(url + "getDbOptionService", req, "SpecialAgreement_" + req.getAccount(), logRecordInfo);
		List<SAElement> elementList = JSON.parseArray(resp, SAElement.class);
		ResSpecialAgreement res = new ResSpecialAgreement();
		res.setElementList(elementList);
		return res;
	}

	/**
	 * Standalone manual check. It serializes a ReqCheckStatus and posts it with a plain client,
	 * without the pooling, timeouts, file logging or errCode handling of SinoSoftCall. It prints
	 * the status line and the URL-decoded body, and exceptions are only printed.
	 */
	public static void main(String[] args) {
		ReqCheckStatus r = new ReqCheckStatus();
		r.setOrderNo("CAIC20160913040934632");
		r.setOrderStatus("3");
		String req = JSONObject.toJSONString(r);
		System.out.println(req);
		String url = "z";
		try {
			HttpPost request = new HttpPost(url);

			StringEntity se = new StringEntity(req, "UTF-8");
			System.out.println(DateFormat.convent_yyyyMMddHHmmss(new Date()) + "接口请求：" + JSONObject.toJSONString(r));
			se.setContentType("application/json");
			request.setEntity(se);
			HttpClient httpClient = new DefaultHttpClient();

			HttpResponse httpResponse;
			if (!(httpClient instanceof HttpClient))
				httpResponse = httpClient.execute(request);
			else {
				httpResponse = NBSInstrumentation.execute(httpClient, request);
			}

			System.out.println("网络状态：" + httpResponse.getStatusLine());
			// The body is URL-decoded before the status is checked, so even an error page is
			// printed in decoded form.
			String result = URLDecoder.decode(EntityUtils.toString(httpResponse.getEntity()), "utf-8");
			System.out.println("接口返回：" + result);
			if (200 != httpResponse.getStatusLine().getStatusCode()) {
				System.out.println("网络请求错误！");
			} else {
				System.out.println("okok\n" + result);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public ResProduct reqProduct(ReqProduct req, String url, LogRecordInfo logRecordInfo) throws Exception {
		ResProduct res = new ResProduct();
		// Any failure, including a null scenario list, is printed and rethrown to the caller.
		try {
			logger.info("##############非车险产品列表查询################");
			String reString = this.SinoSoftCall(url + "getProductService", req, "Product_" + req.getPartnerCode(), logRecordInfo);
			List<ProductNew> productList = JSON.parseArray(reString, ProductNew.class);
			
			List<Product> products = new ArrayList<Product>();
			// Each ProductNew is copied into a Product by matching property names. Scenario fields
			// are lifted onto the product only when the scenario list has exactly one entry. For
			// example, a single scenario with unitAmount 100 sets the product's unitAmount to 100,
			// while two or more scenarios leave those fields as BeanUtils copied them.
			for(ProductNew productNew: productList) {
				Product product = new Product();
				BeanUtils.copyProperties(productNew, product);
				for(Scenario scenario:productNew.getScenarioList()) {
					if(productNew.getScenarioList().size() < 2) {
						product.setUnitAmount(scenario.getUnitAmount());
						product.setUnitPremium(scenario.getUnitPremium());
						product.setStartDateDif(scenario.getStartDateDif());
					}
				}
				products.add(product);
			}
			res.setProducts(products);
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}

		return res;
	}

	@Override
	public ResAccidentArea reqAccidentArea(ReqAccidentArea req, String url, LogRecordInfo logRecordInfo) throws Exception {
		// Failures are printed and rethrown to the caller.
		ResAccidentArea res = new ResAccidentArea();
		try {
			logger.info("#########非车险投保地区查询##########");
			// Non-motor insurance areas come back as the same Area type used by reqArea, labelled
			// with the partner code.
			String resString = this.SinoSoftCall(url + "getNocarAreaService", req, "AccidentArea_" + req.getPartnerCode(), logRecordInfo);
			List<Area> areas = JSON.parseArray(resString, Area.class);
			res.setAreas(areas);
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		return res;
	}

	@Override
	public ResAccidentInsure reqAccidentInsure(ReqAccidentInsure req, String url, LogRecordInfo logRecordInfo) throws Exception {
		// Both catch clauses rethrow unchanged, so the caller sees exactly what SinoSoftCall or
		// the parse raised.
		try {
			logger.info("##########非车险投保#########");
			String reString = this.SinoSoftCall(url + "nocarInsure", req, "AccidentInsure_" + req.getOrderNo(), logRecordInfo);
			ResAccidentInsure res = JSON.parseObject(reString, ResAccidentInsure.class);
			return res;
		} catch (ApiException aE) {
			throw aE;
		} catch (Exception e) {
			throw e;
		}
	}

	@Override
	public ResAccidentOrder reqAccidentOrder(ReqAccidentOrder req, String url, LogRecordInfo logRecordInfo) throws Exception {
		try {
			logger.info("##########非车险生成订单##########");
			// nocarCreateOrder's object maps onto ResAccidentOrder; errors pass through untouched
			// as in reqAccidentInsure.
			String reString = this.SinoSoftCall(url + "nocarCreateOrder", req, "AccidentOrder_" + req.getOrderNo(), logRecordInfo);
			ResAccidentOrder res = JSON.parseObject(reString, ResAccidentOrder.class);
			return res;
		} catch (ApiException aE) {
			throw aE;
		} catch (Exception e) {
			throw e;
		}

	}

	@Override
	public ResAccidentItem reqAccidentItem(ReqAccidentItem req, String url, LogRecordInfo logRecordInfo) throws Exception {
		try {
			logger.info("########非车险订单明细查询#######");
			// Order detail for non-motor policies is a single object mapped onto ResAccidentItem.
			String resString = this.SinoSoftCall(url + "nocarQueryOrderInfo", req, "AccidentItem_" + req.getOrderNo(), logRecordInfo);
			ResAccidentItem res = JSON.parseObject(resString, ResAccidentItem.class);
			return res;
		} catch (ApiException aE) {
			throw aE;
		} catch (Exception e) {
			throw e;
		}
	}

	@Override
	public ResAccidentLand reqAccidentLand(ReqAccidentLand req, String url, LogRecordInfo logRecordInfo) throws Exception {
		try {
			logger.info("##########非车险落地#########");
			// nocarUnder's answer maps onto ResAccidentLand. Failures are printed, then rethrown.
			String reString = this.SinoSoftCall(url + "nocarUnder", req, "AccidentLand_" + req.getOrderNo(), logRecordInfo);
			ResAccidentLand res = JSON.parseObject(reString, ResAccidentLand.class);
			return res;
		} catch (Exception e) {
			e.printStackTrace();
			throw e;

		}
	}

	@Override
	public ResAccidentList reqAccidentList(ReqAccidentList req, String url, LogRecordInfo logRecordInfo) throws Exception {
		ResAccidentList res = new ResAccidentList();
		try {
			logger.info("##########非车险订单列表###########");
			// The customer id labels the files; resultInfo must be an array of AccidentOrder.
			String reString = this.SinoSoftCall(url + "nocarQueryOrderList", req, "AccidentList_" + req.getCusotmId(), logRecordInfo);
			List<AccidentOrder> orders = JSON.parseArray(reString, AccidentOrder.class);
			res.setOrders(orders);
			return res;
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

	@Override
	public ResAccidentStatus reqAccidentStatus(ReqAccidentStatus req, String url, LogRecordInfo logRecordInfo) throws Exception {
		// Failures are swallowed and null is returned, as in reqOrderStatus. Its AccidentStatus_
		// label does not contain OrderStatus_, though, so its request and response files are still
		// written.
		ResAccidentStatus res = null;
		try {
			String resString = this.SinoSoftCall(url + "nocarQueryOrderStatus", req, "AccidentStatus_" + req.getOrderNo(), logRecordInfo);
			res = JSON.parseObject(resString, ResAccidentStatus.class);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return res;
	}

	@Override
	public ResVehicleTraffics reqVehicleTraffic(ReqVehicleTraffic req, String url, LogRecordInfo logRecordInfo)
			throws Exception {
		ResVehicleTraffics res = new ResVehicleTraffics();
		try {
			// The check number labels the files; resultInfo is an array of QueryTrafficConfirm.
			// Exceptions are rethrown as they arrive.
			String reString = this.SinoSoftCall(url + "queryTrafficConfirm", req, "VehicleTraffic_" + req.getCheckNo(),
					logRecordInfo);
			List<QueryTrafficConfirm> list = JSON.parseArray(reString, QueryTrafficConfirm.class);
			res.setQueryTrafficConfirms(list);
		} catch (ApiException ae) {
			throw ae;
		} catch (Exception e) {
			throw e;
		}
		return res;
	}

	@Override
	public ResCheckTraffic reqCheckTraffic(ReqCheckTraffic req, String url, LogRecordInfo logRecordInfo) throws Exception {
		ResCheckTraffic res = null;
		try {
			// queryTraffic's object maps onto ResCheckTraffic, keyed in the logs by license
			// number.
			String resString = this.SinoSoftCall(url + "queryTraffic", req, "CheckTraffic_" + req.getLicenseNo(),
					logRecordInfo);
			res = JSON.parseObject(resString, ResCheckTraffic.class);
		} catch (ApiException ae) {
			throw ae;
		} catch (Exception e) {
			throw e;
		}

		return res;
	}

	@Override
	public void reqUploadImg(ReqUploadImg req, String url, LogRecordInfo logRecordInfo) throws Exception {
		// Upload errors are printed and rethrown, so the caller sees that the upload failed.
		try {
			// Whatever resultInfo uploadImg returns is discarded.
			this.SinoSoftCall(url + "uploadImg", req, "UploadImg_" + req.getOrderNo(), logRecordInfo);
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

	@Override
	public ResIdValid reqIdValid(ReqIdValid req, String url, LogRecordInfo logRecordInfo) throws Exception {

		// resultInfo is stored as-is in payUrl without JSON parsing, so the text the service
		// returns is exactly what the caller gets.
		String reString = this.SinoSoftCall(url + "identityCheck", req, "IdValid_" + req.getOrderNo(), logRecordInfo);
		ResIdValid res = new ResIdValid();
		res.setPayUrl(reString);
		return res;
	}

	@Override
	public void reqGpicApplyBuy(ReqGpicApplyBuy req, String url, LogRecordInfo logRecordInfo) throws Exception {
		try {
			// Whatever resultInfo gpicApplyBuy returns is discarded; only an exception signals
			// failure.
			this.SinoSoftCall(url + "gpicApplyBuy", req, "ApplyBuy_" + req.getOrderNo(), logRecordInfo);
		} catch (ApiException ae) {
			throw ae;
		} catch (Exception e) {
			throw e;
		}
	}

	@Override
	public ResRenewKind reqRenewKind(ReqRenewKind req, String url, LogRecordInfo logRecordInfo) throws Exception {
		// renewKind's object maps onto ResRenewKind, labelled by license number.
		String reString = this.SinoSoftCall(url + "renewKind", req, "RenewKind_" + req.getLicenseNo(), logRecordInfo);
		ResRenewKind res = JSON.parseObject(reString, ResRenewKind.class);
		return res;
	}

	@Override
	public ResGetVatFlag reqGetVatFlag(ReqGetVatFlag req, String url, LogRecordInfo logRecordInfo) throws Exception {
		// getVatFlag's object maps onto ResGetVatFlag, labelled by risk code.
		String reString = this.SinoSoftCall(url + "getVatFlag", req, "GetVatFlag_" + req.getRiskCode(), logRecordInfo);
		ResGetVatFlag res = JSON.parseObject(reString, ResGetVatFlag.class);
		return res;
	}

	@Override
	public ResGpicNotifyQuery reqGpicNotifyQuery(ReqGpicNotifyQuery req, String url, LogRecordInfo logRecordInfo)
			throws Exception {
		// gpicNotifyQuery's object maps onto ResGpicNotifyQuery, labelled by quote number.
		String reString = this.SinoSoftCall(url + "gpicNotifyQuery", req, "GpicNotifyQuery_" + req.getQuoteNo(),
				logRecordInfo);
		ResGpicNotifyQuery res = JSON.parseObject(reString, ResGpicNotifyQuery.class);
		return res;
	}

	@Override
	public ResBeforeQurey reqBeforeQurey(ReqBeforeQurey req, String url, LogRecordInfo logRecordInfo) throws Exception {
		// The VIN labels the files; the object maps onto ResBeforeQurey.
		String reString = this.SinoSoftCall(url + "carInfoBeforeQurey", req, "BeforeQurey_" + req.getVinNo(),
				logRecordInfo);
		ResBeforeQurey res = JSON.parseObject(reString, ResBeforeQurey.class);
		return res;
	}

	/**
	 * 回流post
	 */
	@Override
	public void sendPost2(String path, String params, String keys) throws Exception {
		
		// Sends the caller's prebuilt JSON string with signing headers. Nothing is sent when
		// Util.isEmpty judges params empty, and the method then simply returns.
		logger.info(DateFormat.convent_yyyyMMddHHmmss(new Date())+"回流请求地址："+path);
		logger.info(DateFormat.convent_yyyyMMddHHmmss(new Date())+"回流请求参数为："+params);
		HttpPost method = new HttpPost(path);

		HttpClient httpClient = null;
		try {
			if (null != method && !Util.isEmpty(params)) {
				httpClient = new DefaultHttpClient();
				method.addHeader("Content-type", "application/json; charset=utf-8");
				method.setHeader("Accept", "application/json");
				method.setHeader("partnerId","P001");
				method.setHeader("partnerType","1");
				String timestamp = DateFormat.convent_YYYYMMddHHmmss(new Date());

				method.setHeader("timestamp", timestamp);
				
				// The sign header is Util.getMD5PW over keys, then params, then the timestamp,
				// then keys again. For keys k, params {} and timestamp T, the input is k{}Tk, and
				// the same T is sent in the timestamp header.
				String sign = Util.getMD5PW(keys+params+timestamp+keys);														
				method.setHeader("sign", sign);
								
				method.setEntity(new StringEntity(params, Charset.forName("UTF-8")));
				HttpResponse response = null;
				if (!(httpClient instanceof HttpClient))
					response = httpClient.execute(method);
				else {
					response = NBSInstrumentation.execute(httpClient, method);
				}
									
				// A non-200 status is only logged. The body is still read and logged, and the
				// method returns normally. Only IOException is caught and printed; other
				// exceptions propagate after the client is shut down in finally.
				if (response.getStatusLine().getStatusCode() != 200) {
					logger.info("Method failed:" + response.getStatusLine());
				}
				String body = EntityUtils.toString(response.getEntity());	
				logger.info("回流返回结果："+body);				
			}

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (httpClient != null) {
				httpClient.getConnectionManager().shutdown();
			}
		}
	}

	@Override
	public ResGetCaicPayUrl reqGetCaicPayUrl(ReqGetCaicPayUrl req, String url, LogRecordInfo logRecordInfo)
			throws Exception {
		// getCaicPayUrl's object maps onto ResGetCaicPayUrl, labelled by order number.
		String reString = this.SinoSoftCall(url + "getCaicPayUrl", req, "GetCaicPayUrl_" + req.getOrderNo(),
				logRecordInfo);
		ResGetCaicPayUrl res = JSON.parseObject(reString, ResGetCaicPayUrl.class);
		return res;
	}

	@Override
	public ResGetChannelProportion reqGetChannelProportion(ReqGetChannelProportion req, String url,
			LogRecordInfo logRecordInfo) throws Exception {
		// The channel code labels the files; the object maps onto ResGetChannelProportion.
		String reString = this.SinoSoftCall(url + "getChannelProportion", req, "ChannelProp_" + req.getChannelCode(),
				logRecordInfo);
		ResGetChannelProportion res = JSON.parseObject(reString, ResGetChannelProportion.class);
		return res;
	}

	@Override
	public ResQueryPersonInfo reqQueryPersonInfo(ReqQueryPersonInfo req, String url, LogRecordInfo logRecordInfo)
			throws Exception {
		// queryPersonInfo's object maps onto ResQueryPersonInfo, labelled by user code.
		String reString = this.SinoSoftCall(url + "queryPersonInfo", req, "PersonInfo_" + req.getUserCode(),
				logRecordInfo);
		ResQueryPersonInfo res = JSON.parseObject(reString, ResQueryPersonInfo.class);
		return res;
	}

	/**
	 * 回流post，签名与参数封装在JSON报文中
	 */
	@Override
	public void sendPost2_gm(String path, String params, String keys,String gmBusinessNo) throws Exception {
		
		logger.info(DateFormat.convent_yyyyMMddHHmmss(new Date())+"回流请求地址："+path);
		logger.info(DateFormat.convent_yyyyMMddHHmmss(new Date())+"回流请求参数为："+params);
		HttpPost method = new HttpPost(path);
				
		  // A TLS context initialised with null managers uses the JVM's default key and trust
		  // material. It is registered below as this client's https scheme on port 443.
		  SSLContext ctx = SSLContext.getInstance("TLS");
		  ctx.init(null, null, null);
		  SSLSocketFactory ssf = new SSLSocketFactory(ctx);

		HttpClient httpClient = null;
		try {
			if (null != method && !Util.isEmpty(params)) {
				httpClient = new DefaultHttpClient();
				method.addHeader("Content-type", "application/json; charset=utf-8");
				method.setHeader("Accept", "application/json");
				
				
				String timestamp = DateFormat.convent_YYYYMMddHHmmss(new Date());
				// Unlike sendPost2, the signature covers only keys followed by params, without the
				// timestamp, and it travels inside the body rather than in headers.
				String sign = MD5Tool.getMd5Code(keys+params);
				
				// params goes into data as a JSON string value, so it arrives escaped inside the
				// envelope rather than as a nested object.
				JsonObject json= new JsonObject(); 			
				json.addProperty("timestamp", timestamp);
				json.addProperty("sign",sign);
				json.addProperty("private", gmBusinessNo);
				json.addProperty("company", "12");
				json.addProperty("format", "JSON");
				json.addProperty("data", params);
				Gson gson;
				StringEntity entity = new StringEntity(!((gson = new Gson()) instanceof Gson) ? gson.toJson(json) : NBSGsonInstrumentation.toJson(gson, json),Charset.forName("UTF-8")); 
				
				
				method.setEntity(entity); 
				HttpParams httpParams = httpClient.getParams();
				// Only a connect timeout of 10 * 1000 = 10000 ms is set here; no read timeout is
				// configured on this client.
				httpParams.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 10*1000);
				SchemeRegistry schemeRegistry = httpClient.getConnectionManager() .getSchemeRegistry();  
				// The scheme is registered on this client's own connection manager, so it affects
				// only this request.
				schemeRegistry.register(new Scheme("https",443, (SchemeSocketFactory)ssf));



				HttpResponse response = null;
				if (!(httpClient instanceof HttpClient))
					response = httpClient.execute(method);
				else {
					response = NBSInstrumentation.execute(httpClient, method);
				}
									
				int statusCode = response.getStatusLine().getStatusCode();
				// As in sendPost2, a non-200 status is only logged; the body is still read and
				// logged.
				if (statusCode != 200) {
					logger.info("Method failed:" + response.getStatusLine());
				}
				String body = EntityUtils.toString(response.getEntity());	
				logger.info("回流返回结果："+body);				
			}

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (httpClient != null) {
				httpClient.getConnectionManager().shutdown();
			}
		}
	}


}
