/*
 * Serves the customer requests under the /customer mapping. Each handler parses the request
 * payload JSON with the inherited gson into a request object. It then calls CustomMgrApi, passing
 * the caller's account from the Req, and wraps the result in a matching response object. Failures
 * pass through rethrow, which lets ApiException keep its code and wraps anything else in
 * RuntimeException. The tag list is the exception: it comes from parameter.properties, loaded once
 * into a static shared by every instance, not from the API.
 */
package com.telnedex.mobile.account;

import com.telnedex.account.api.AlertInfo;
import com.telnedex.account.api.CustomInfo;
import com.telnedex.account.api.CustomMgrApi;
import com.telnedex.account.api.MyCustomInfo;
import com.telnedex.common.ApiException;
import com.telnedex.common.DateFormat;
import com.telnedex.common.Util;
import com.telnedex.common.gateway.Req;
import com.telnedex.common.gateway.RequestProcBase;
import com.telnedex.mobile.account.request.ReqAddAlert;
import com.telnedex.mobile.account.request.ReqAddTags;
import com.telnedex.mobile.account.request.ReqDelAlert;
import com.telnedex.mobile.account.request.ReqDelCustom;
import com.telnedex.mobile.account.request.ReqDelTags;
import com.telnedex.mobile.account.request.ReqListAlert;
import com.telnedex.mobile.account.request.ReqListCustom;
import com.telnedex.mobile.account.response.ResAddAlert;
import com.telnedex.mobile.account.response.ResAddTags;
import com.telnedex.mobile.account.response.ResDelAlert;
import com.telnedex.mobile.account.response.ResDelCustom;
import com.telnedex.mobile.account.response.ResDelTags;
import com.telnedex.mobile.account.response.ResGetSumCustom;
import com.telnedex.mobile.account.response.ResGetTags;
import com.telnedex.mobile.account.response.ResListAlert;
import com.telnedex.mobile.account.response.ResListCustom;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

@Controller
@RequestMapping(value = "/customer")
public class CustomMgrImpl extends RequestProcBase implements CustomMgr{

	/**
	 * Loaded once when the class initialises; only procReqGetTags reads it, using the keys t1
	 * through t6.
	 */
	private static Properties parameter = new Util().getProperties("parameter.properties");
	
	/**
	 * Injected by Spring; every handler except procReqGetTags delegates its storage work to this
	 * API.
	 */
	@Autowired
	private CustomMgrApi customMgrApi;
	
	//获取统计信息
	@Override
	public Object procReqGetSumCustom(Req req)throws ApiException {
		MyCustomInfo myCustomInfo = null ;
		   try {
			myCustomInfo = customMgrApi.getSumCustom(req.getAccount());
		} catch (Exception e) {
			// rethrow itself throws when e is an ApiException; otherwise it returns a
			// RuntimeException for this statement to throw, and writing throw also tells the
			// compiler that no value falls through.
			throw rethrow(e);
		}
		ResGetSumCustom reSumCustom = new ResGetSumCustom();
		reSumCustom.setMyCustomInfo(myCustomInfo);
		return reSumCustom;
	}

	//查询客户信息列表
	@Override
	public Object procReqListCustom(Req req) throws ApiException {
		// Calling toString on a missing payload fails with NullPointerException before the API is
		// reached.
		ReqListCustom reqListCustom =gson.fromJson(req.getPayload().toString(), ReqListCustom.class);
		List<CustomInfo> customInfos = new ArrayList<CustomInfo>();
		try {
			// Name/licno and tag filters plus paging index and size are passed through unchecked;
			// the account goes first here but last in addTags and delTags.
			customInfos = customMgrApi.listCustom(req.getAccount(), reqListCustom.getNameLicno(), reqListCustom.getTags(), reqListCustom.getIndex(), reqListCustom.getSize());
		} catch (Exception e) {
			throw rethrow(e);
		}
		ResListCustom resListCustom = new ResListCustom();
		resListCustom.setCustomInfos(customInfos);
		return resListCustom;
	}

	//添加标签信息
	@Override
	public Object procReqAddTags(Req req) throws ApiException {
		ReqAddTags reqAddTags = gson.fromJson(req.getPayload().toString(), ReqAddTags.class);
		try {
			// The account is the third argument, after the customer id and the tag.
			customMgrApi.addTags(reqAddTags.getCustomID(),reqAddTags.getTag(), req.getAccount());
		} catch (Exception e) {
			throw rethrow(e);
		}
		return new ResAddTags();
	}
	
	//删除标签信息
	@Override
	public Object procReqDelTags(Req req) throws ApiException {
		ReqDelTags reqDelTags = gson.fromJson(req.getPayload().toString(), ReqDelTags.class);
		try {
			customMgrApi.delTags(reqDelTags.getCustomID(),reqDelTags.getTag(),req.getAccount());
		} catch (Exception e) {
			throw rethrow(e);
		}
		return new ResDelTags();
	}

	//新增提醒信息
	@Override
	public Object procReqAddAlert(Req req) throws ApiException {
		ReqAddAlert reqAddAlert =gson.fromJson(req.getPayload().toString(), ReqAddAlert.class);
		AlertInfo alertInfo = null;
		try {
			// Timer text is converted by DateFormat before the call, so a bad timer ends in the
			// catch and leaves as a RuntimeException, while an ApiException from addAlert keeps
			// its code.
			alertInfo = customMgrApi.addAlert(req.getAccount(),reqAddAlert.getCustomID(),
					DateFormat.convent_yyyyMMddHHmmss(reqAddAlert.getTimer()),
					reqAddAlert.getMessage(),reqAddAlert.getAlerttype(),reqAddAlert.getAndriod_str(),reqAddAlert.getIos_str());
			
		} catch (Exception e) {
			throw rethrow(e);
		}
		ResAddAlert res = new ResAddAlert();
		res.setAlertInfo(alertInfo);
		return res;
	}

	//删除提醒信息
	@Override
	public Object procReqDelAlert(Req req) throws ApiException {
		ReqDelAlert reqDelAlert = gson.fromJson(req.getPayload().toString(), ReqDelAlert.class);
		try {
			// Ownership check: list every alert of this account with null paging, and OR together
			// whether any id equals the requested one; e.g. alerts A1 and A2 with a request for A3
			// leave mine false.
			boolean mine = false;
			for (AlertInfo alertInfo : customMgrApi.listAlert(req.getAccount(), null, null, null)) {
				mine |= alertInfo.getAlertID().equals(reqDelAlert.getAlertID());
			}
			// Not found among the caller's alerts yields code 1203; this ApiException is caught
			// below and rethrown unchanged by rethrow.
			if (!mine) {
				ApiException ae = new ApiException("1203");
				ae.setDescription("提醒不存在");
				throw ae;
			}
			// delAlert receives only the id, so the check above is the only thing tying the
			// deletion to the caller's account.
			customMgrApi.delAlert(reqDelAlert.getAlertID());
		} catch (Exception e) {
			throw rethrow(e);
		}
		return new ResDelAlert();
	}

	@Override
	public Object procReqGetTags(Req req) throws ApiException {
		// Properties.load reads text as ISO-8859-1, so each value is turned back into its bytes
		// and decoded as UTF-8 to recover non-Latin text stored raw; a missing key makes
		// getProperty return null and getBytes throw NullPointerException.
		String t1 = null,t2 = null,t3 = null,t4 = null,t5 = null,t6 = null;
		try {
			t1 = new String(parameter.getProperty("t1").getBytes("ISO-8859-1"),"UTF-8") ;
			t2 = new String(parameter.getProperty("t2").getBytes("ISO-8859-1"),"UTF-8") ;
			t3 = new String(parameter.getProperty("t3").getBytes("ISO-8859-1"),"UTF-8") ;
			t4 = new String(parameter.getProperty("t4").getBytes("ISO-8859-1"),"UTF-8") ;
			t5 = new String(parameter.getProperty("t5").getBytes("ISO-8859-1"),"UTF-8") ;
			t6 = new String(parameter.getProperty("t6").getBytes("ISO-8859-1"),"UTF-8") ;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		System.out.println("标志列表："+t1+t2+t3+t4+t5+t6);
		// Always six entries in key order t1..t6, null included if a value was never set.
		List<String> str = new ArrayList<String>();
		str.add(t1);
		str.add(t2);
		str.add(t3);
		str.add(t4);
		str.add(t5);
		str.add(t6);
		ResGetTags resGetTags = new ResGetTags();
		resGetTags.setTags(str);
		return resGetTags;
	}

	@Override
	public Object procReqListAlert(Req req) throws ApiException {
		ReqListAlert reqListAlert = gson.fromJson(req.getPayload().toString(), ReqListAlert.class);
		List<AlertInfo> alertInfos = new ArrayList<AlertInfo>();
		try {
			// Null second argument with the request's paging; unlike the ownership scan in
			// procReqDelAlert, this call is paged.
			alertInfos = customMgrApi.listAlert(req.getAccount(),null,reqListAlert.getIndex(),reqListAlert.getSize());
		} catch (Exception e) {
			throw rethrow(e);
		}
		ResListAlert resListAlert = new ResListAlert();
		resListAlert.setAlertInfos(alertInfos);
		return resListAlert;
	}

	@Override
	public Object procReqDelCustom(Req req) throws ApiException {
		ReqDelCustom reqDelCustom = gson.fromJson(req.getPayload().toString(), ReqDelCustom.class);
		try {
			// The customer to delete is identified by licno, car owner, frame number and engine
			// number together, scoped by the account.
			customMgrApi.delCustom(req.getAccount(),reqDelCustom.getLicno(),reqDelCustom.getCarowner(),reqDelCustom.getFrameno(),reqDelCustom.getEnginerno());
		} catch (Exception e) {
			throw rethrow(e);
		}
		return new ResDelCustom();
	}

	/**
	 * Declared to return RuntimeException so call sites can write throw rethrow(e); an
	 * ApiException is thrown directly with its code intact, and any other exception is wrapped
	 * with e as the cause.
	 */
	private static RuntimeException rethrow(Exception e) throws ApiException {
		if (e instanceof ApiException) {
			throw (ApiException) e;
		}
		return new RuntimeException(e);
	}
}
