/*
 * Declares the operations of the web-side account administration: a paged account query,
 * per-period account summaries, lookup by phone, audit and cancellation of an account's ID card or
 * parent link with the operator named, account extension and VIP records, and channel lookups by
 * VIP code or app id.
 */
package com.telnedex.account.api;

import com.telnedex.common.Page;

import java.util.Date;
import java.util.List;

public interface AccountWebMgr {
	public Page<AccountInfo> listAccountInfo(AccountReq req);
	/**
	 * Summaries are filtered by a date range plus account, type, status, area and a free keyword.
	 */
	public List<AccountSumInfo> listAccountSumInfo(Date startDate,Date endDate,String account,String type,String status,
			String area,String keyword);
	
	public List<AccountInfo> findAccountInfoByPhone(String cellphone);	
	public void auditAccount(String account,Boolean audit,String reason,String auditor);
	public void cancelAccountIdCard(String account,String idCard,String operator);
	public void cancelAccountParent(String account,String parent,String operator);
	
	
	public void addAccountExt(AccountInfo account,AccountExtInfo extInfo);
	public AccountExtInfo findAccountExt(String account);
	public List<AccountExtInfo> findVips();
	public AccountExtInfo findUniqueAccountExt(AccountExtInfo accountExt);
	public List<AccountExtInfo> getVipAccountExtInfos(String authorType);
	public ChannelSetInfo findByVipCode(String vipCode);
	/**
	 * Channel settings can be found by either key, VIP code or app id.
	 */
	public ChannelSetInfo findByAppId(String appId);
	/** The province and the city of an area code (offers are narrowed by them). */
	public ProvinceInfo getProvinceInfo(String code);
	public CityInfo getCityInfo(String code);
}
