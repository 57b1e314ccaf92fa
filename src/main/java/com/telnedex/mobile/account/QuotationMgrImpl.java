/*
 * Serves vehicle and quotation requests under the /quotation mapping. Each handler parses the
 * payload JSON with the inherited gson and calls QuotaionMgrApi, using the Req account where the
 * API takes one. It then returns a response object. The three handlers keyed by quotation number
 * first call checkQuotation, so a quotation owned by another account is rejected before any read
 * or write. Error handling differs by handler: some wrap every exception, ApiException included,
 * in RuntimeException. saveVehicle converts only ParseException, and the rest let exceptions
 * propagate unchanged.
 */
package com.telnedex.mobile.account;

import com.telnedex.account.api.MyQuotationInfo;
import com.telnedex.account.api.MyQuotationItemInfo;
import com.telnedex.account.api.MyVehicleInfo;
import com.telnedex.account.api.QuotaionMgrApi;
import com.telnedex.common.ApiException;
import com.telnedex.common.DateFormat;
import com.telnedex.common.Util;
import com.telnedex.common.gateway.Req;
import com.telnedex.common.gateway.RequestProcBase;
import com.telnedex.mobile.account.request.ReqDelVehicle;
import com.telnedex.mobile.account.request.ReqListLatestQuotationItem;
import com.telnedex.mobile.account.request.ReqListMyQuotaion;
import com.telnedex.mobile.account.request.ReqListMyVehicle;
import com.telnedex.mobile.account.request.ReqListQuotationItem;
import com.telnedex.mobile.account.request.ReqSaveQuotaionItem;
import com.telnedex.mobile.account.request.ReqSaveVehicle;
import com.telnedex.mobile.account.request.ReqUpdQuotaionNum;
import com.telnedex.mobile.account.response.ResDelVehicle;
import com.telnedex.mobile.account.response.ResListLatestQuotationItem;
import com.telnedex.mobile.account.response.ResListMyQuotaion;
import com.telnedex.mobile.account.response.ResListMyVehicle;
import com.telnedex.mobile.account.response.ResListQuotationItem;
import com.telnedex.mobile.account.response.ResSaveQuotaionItem;
import com.telnedex.mobile.account.response.ResSaveVehicle;
import com.telnedex.mobile.account.response.ResUpdQuotaionNum;

import java.text.ParseException;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

@Controller
@RequestMapping(value = "/quotation")
public class QuotationMgrImpl extends RequestProcBase implements QuotationMgr{

	
	/**
	 * Injected by Spring; holds all vehicle and quotation storage calls, and checkQuotation also
	 * uses it for ownership lookups.
	 */
	@Autowired
	private QuotaionMgrApi quotaionMgrApi;
	//车辆清单，前端传的是index和size
	@Override
	public Object procReqListMyVehicle(Req req) throws ApiException {
		 ReqListMyVehicle  listMyVehicle = gson.fromJson(req.getPayload().toString(), ReqListMyVehicle.class);
		 List<MyVehicleInfo> myvehicles = null;
		 try {
			 // The user date is converted with DateFormat's yyyyMMdd method; any failure here,
			 // including an ApiException from the API, is wrapped in RuntimeException and loses
			 // its code.
			 myvehicles = quotaionMgrApi.listMyVehicle(req.getAccount(),listMyVehicle.getFlag()
					 ,DateFormat.convent_yyyyMMdd(listMyVehicle.getUserdate())
					 ,listMyVehicle.getStatus(),listMyVehicle.getIndex(), listMyVehicle.getSize());	
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		 ResListMyVehicle  resListMyVehicle = new ResListMyVehicle();
		 resListMyVehicle.setMyvehicles(myvehicles);
		 return resListMyVehicle;
	}

	//最新报价项列表
	@Override
	public Object procReqListLatestQuotationItem(Req req) throws ApiException {
		 ReqListLatestQuotationItem  listLatestQuotationItem = gson.fromJson(req.getPayload().toString(), ReqListLatestQuotationItem.class);
		 // No try block, so any ApiException from the API reaches the caller with its code.
		 List<MyQuotationItemInfo> itemInfos = quotaionMgrApi.listLatestQuotationItem(req.getAccount(),listLatestQuotationItem.getLicno(),listLatestQuotationItem.getCarowner());
		 ResListLatestQuotationItem iQuotationItem = new ResListLatestQuotationItem();
		 iQuotationItem.setListItemInfos(itemInfos);
		return iQuotationItem;
	}

	//我的报价列表
	@Override
	public Object procReqListMyQuotaion(Req req) throws ApiException {
		ResListMyQuotaion  myQuotaion =  null ;
		try {
			 // Parsing sits inside the try, so malformed JSON also surfaces as a RuntimeException.
			 ReqListMyQuotaion listMyQuotaion = gson.fromJson(req.getPayload().toString(), ReqListMyQuotaion.class);
			 List<MyQuotationInfo> quotationInfos= quotaionMgrApi.listMyQuotaion(req.getAccount(),listMyQuotaion.getLicno(),listMyQuotaion.getIndex(),listMyQuotaion.getSize());
			 myQuotaion = new ResListMyQuotaion();
			 myQuotaion.setQuotationInfos(quotationInfos);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return myQuotaion;
	}

	//更新车辆信息
	@Override
	public Object procReqSaveVehicle(Req req) throws ApiException {
		ReqSaveVehicle  reqSaveVehicle = gson.fromJson(req.getPayload().toString(), ReqSaveVehicle.class);
		// Whatever Util.isEmpty treats as empty is replaced with the literal 新车 before saving;
		// e.g. licno "" is stored as 新车.
		if(Util.isEmpty(reqSaveVehicle.getLicno())){
			reqSaveVehicle.setLicno("新车");
		}
		try {
			// Arguments in order: account, licno, owner, frame number, engine number, converted
			// enroll date, the current time, model name and area code, then nulls around the fixed
			// type "car" in twelfth position.
			quotaionMgrApi.saveVehicle(req.getAccount(),reqSaveVehicle.getLicno()
					,reqSaveVehicle.getCarowner()
					,reqSaveVehicle.getFrameno()
					,reqSaveVehicle.getEngineno()
					,DateFormat.convent_yyyyMMdd(reqSaveVehicle.getEnrolldate())
					,new Date()
					,reqSaveVehicle.getModel_name()
					,reqSaveVehicle.getAreaCode()
					,null,null,"car",null,null);
		} catch (ParseException e) {
			// Only the enroll-date ParseException is caught and becomes IllegalArgumentException;
			// an ApiException from saveVehicle propagates as declared.
			throw new IllegalArgumentException(e);
		}
		return new ResSaveVehicle();
	}
	
	//更新报价号和合作伙伴编号
	@Override
	public Object procReqUpdQuotaionNum(Req req) throws ApiException {
		ReqUpdQuotaionNum quotaionNum = gson.fromJson(req.getPayload().toString(), ReqUpdQuotaionNum.class);
		// The ownership check must run before the update so another account's quotation is never
		// changed.
		checkQuotation(req.getAccount(), quotaionNum.getQuotation_no());
		quotaionMgrApi.updQuotaionNum(quotaionNum.getQuotation_no(),quotaionNum.getParter_num());
		return new ResUpdQuotaionNum();
	}

	/**保存报价单 */
	@Override
	public Object procReqSaveQuotaionItem(Req req) throws ApiException {
		ReqSaveQuotaionItem reQuotaionItem = gson.fromJson(req.getPayload().toString(), ReqSaveQuotaionItem.class);
		// Checked before saving; the quotation date is converted inside the try, so a bad date
		// becomes a RuntimeException.
		checkQuotation(req.getAccount(), reQuotaionItem.getQuotation_no());
		try {
			quotaionMgrApi.saveQuotaionItem(reQuotaionItem.getQuotation_no(), reQuotaionItem.getQuotation_id(), 
					reQuotaionItem.getParter_no(), reQuotaionItem.getParter_name(), reQuotaionItem.getIns_fee(), 
					reQuotaionItem.getPayment(), reQuotaionItem.getValid_ticket(), reQuotaionItem.getGen_ticket(), 
					reQuotaionItem.getCredit(), DateFormat.convent_yyyyMMdd(reQuotaionItem.getQuotation_date()),
					reQuotaionItem.getAreaCode(),reQuotaionItem.getBasePrice());
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return new ResSaveQuotaionItem();
	}

	@Override
	public Object procReqDelVehicle(Req req) throws ApiException {
		ReqDelVehicle delVehicle = gson.fromJson(req.getPayload().toString(), ReqDelVehicle.class);
		// The account is passed to the API directly; no checkQuotation step here.
		quotaionMgrApi.delVehicle(req.getAccount(),delVehicle.getLicno(), delVehicle.getCarOwner(), delVehicle.getFrameno(), delVehicle.getEnginerno()
				, delVehicle.getOrderno());
		return new ResDelVehicle();
	}

	@Override
	public Object procReqListQuotationItem(Req req) throws ApiException {
		ReqListQuotationItem quotationItem = gson.fromJson(req.getPayload().toString(), ReqListQuotationItem.class);
		// Checked before listing, since listQuotationItem takes only the quotation number and no
		// account.
		checkQuotation(req.getAccount(), quotationItem.getQuotaion_no());
	   List<MyQuotationItemInfo> listsInfos =	quotaionMgrApi.listQuotationItem(quotationItem.getQuotaion_no());
	   ResListQuotationItem quotationItems = new ResListQuotationItem();
	   quotationItems.setLiQuotationItemInfos(listsInfos);
		return quotationItems;
	}

	//别的账号的报价单不可读写
	private void checkQuotation(String account, String quotationNo) throws ApiException {
		// An unknown number (null result) passes silently and lets the operation go on; only a
		// quotation whose owner differs is refused, e.g. quotation owned by "a" requested by "b"
		// gives code 1303.
		MyQuotationInfo info = quotaionMgrApi.findMyQuotationByquotation_no(quotationNo);
		if (info != null && !account.equals(info.getAccount())) {
			ApiException ae = new ApiException("1303");
			ae.setDescription("报价单不存在");
			throw ae;
		}
	}
}
