/*
 * Serves the activity-list request by collecting the caller's region and partner codes and asking
 * the activity service for matching activities, wrapped in a ResListActivity. The account record
 * supplies province and city codes, and the account's extra info supplies partner codes. Each
 * non-empty code is turned into region info through AccountWebMgr. An empty or missing code
 * becomes null in the activity query.
 */
package com.telnedex.mobile.activity;

import com.telnedex.account.api.AccountExtInfo;
import com.telnedex.account.api.AccountInfo;
import com.telnedex.account.api.AccountMgrApi;
import com.telnedex.account.api.AccountWebMgr;
import com.telnedex.activity.api.ActivityMgrApi;
import com.telnedex.activity.api.ActivityNewInfo;
import com.telnedex.common.ApiException;
import com.telnedex.common.Util;
import com.telnedex.common.gateway.Req;
import com.telnedex.common.gateway.RequestProcBase;
import com.telnedex.mobile.activity.response.ResListActivity;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

@Controller
@RequestMapping(value = "/activity")

public class ActivityMgrImpl extends RequestProcBase implements ActivityMgr {

	@Autowired
	private ActivityMgrApi actitiApi;
	
	@Autowired
	private AccountMgrApi accountMgrApi;
	
	@Autowired
	private AccountWebMgr accountWebMgr;

	@Override
	public Object procReqListActivity(Req req) throws ApiException {
		List<ActivityNewInfo> listinfos = new ArrayList<ActivityNewInfo>();
		ResListActivity resactivity=new ResListActivity();
		// Any exception from the account lookups or the activity query is printed and passed on
		// to the caller, so no ResListActivity without a list is returned.
		try{
			//获取用户
			String proviceCode=null;
			String cityCode=null;
			// If no account is found, both codes stay null, so no province or city lookup is made.
			AccountInfo accountInfo=accountMgrApi.findByAccount(req.getAccount());
			if(accountInfo != null){
				proviceCode=accountInfo.getProvince();
				cityCode=accountInfo.getCity();
			}
			//获取用户附加信息
			AccountExtInfo ownerInfo =accountWebMgr.findAccountExt(req.getAccount());
			if(ownerInfo!=null){
				if(!Util.isEmpty(ownerInfo.getSpecial_partner_name())){
					// The stored value is comma-separated, so "A,B" becomes the two partner codes
					// "A" and "B".
					String [] parterCodes=ownerInfo.getSpecial_partner_name().split(",");
					listinfos=actitiApi.findByPartnerCode(parterCodes, (Util.isEmpty(proviceCode)?null:accountWebMgr.getProvinceInfo(proviceCode)),(Util.isEmpty(cityCode)?null:accountWebMgr.getCityInfo(cityCode)));
				}else{
					// With no partner names, or no extra info at all (the else branch below), the
					// query gets null partner codes and the same region arguments.
					listinfos=actitiApi.findByPartnerCode(null, (Util.isEmpty(proviceCode)?null:accountWebMgr.getProvinceInfo(proviceCode)),(Util.isEmpty(cityCode)?null:accountWebMgr.getCityInfo(cityCode)));
				}
			}else{
				listinfos=actitiApi.findByPartnerCode(null, (Util.isEmpty(proviceCode)?null:accountWebMgr.getProvinceInfo(proviceCode)),(Util.isEmpty(cityCode)?null:accountWebMgr.getCityInfo(cityCode)));
			}
			resactivity.setlInfos(listinfos);
		}catch (Exception e){
			e.printStackTrace();
			// An ApiException is rethrown as it is, so callers see the declared type. Any other
			// exception, checked or not, is wrapped in a RuntimeException.
			if (e instanceof ApiException) {
				throw (ApiException) e;
			}
			throw new RuntimeException(e);
		}
		return resactivity;
	}

}
