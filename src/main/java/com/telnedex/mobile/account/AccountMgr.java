/*
 * Declares the account request handlers behind the mobile gateway. Every method takes a single
 * gateway Req and returns a plain Object, so a caller has to know which concrete response type
 * each handler produces. Three methods (account registration, WeChat registration and the
 * find-by-cellphone lookup) are declared to throw any Exception. All the others limit their
 * checked failures to ApiException. Implementations therefore choose per method whether non-API
 * errors must be wrapped before they leave the handler.
 */
package com.telnedex.mobile.account;

import com.telnedex.common.ApiException;
import com.telnedex.common.gateway.Req;

/**
 * 用户账号管理类
 */
public interface AccountMgr
{
	/**
	 * Declared with the broad Exception, so a caller must be ready for any checked exception here,
	 * not just ApiException.
	 */
	public Object procReqRegAccount(Req req) throws Exception;
	
	/**
	 * Same broad Exception contract as procReqRegAccount, unlike the login handlers that follow.
	 */
	public Object procReqRegAccountWechat(Req req) throws Exception;

	/**
	 * From here on, most handlers narrow checked failures to ApiException, so other checked errors
	 * have to be wrapped by the implementation.
	 */
	public Object procReqLoginByCellphone(Req req) throws ApiException;
	
	public Object procReqLoginByWechat(Req req) throws ApiException;

	public Object procReqLoginByQq(Req req) throws ApiException;

	public Object procReqLoginByAlipay(Req req) throws ApiException;
	
	public Object procReqCheckCode(Req req) throws ApiException;
	
	public Object procReqCheckCodeByCellphone(Req req) throws ApiException;

	public Object procReqCheckCodeByAccount(Req req) throws ApiException;
	
	/**
	 * The third and last method in this interface declared to throw any Exception.
	 */
	public Object procReqFindAccountByCell(Req req) throws Exception;

	public Object procReqListAccount(Req req) throws ApiException;
	
	public Object procReqListUpAccount(Req req) throws ApiException;

	/**
	 * 查询用户基本信息
	 */
	public Object procReqGetUserBasicInfo(Req req) throws ApiException;
	
	public Object procReqModiArea(Req req) throws ApiException;	
	
	public Object procReqModifyAccountBasickInfo(Req req) throws ApiException;
	
	public Object procReqBindCellphone(Req req) throws ApiException;
	
	public Object procReqModiCellphone(Req req) throws ApiException;	
	
	public Object procReqModifyPw(Req req) throws ApiException;	
	
	public Object procReqGetCardShareUrl(Req req) throws ApiException;

	public Object procReqModiCareer(Req req) throws ApiException;

	public Object procReqModiNickname(Req req) throws ApiException;

	public Object procReqModiSign(Req req) throws ApiException;

	public Object procReqModiBirday(Req req) throws ApiException;

	public Object procReqModiGender(Req req) throws ApiException;

	public Object procReqBindIdentity(Req req) throws ApiException;

	public Object procReqBindWechat(Req req) throws ApiException;

	public Object procReqBindWechatno(Req req)  throws ApiException ;
	
	public Object procReqUnbindWechat(Req req) throws ApiException;
	
	public Object procReqBindQq(Req req)  throws ApiException ;
	
	public Object procReqUnbindQq(Req req) throws ApiException;
	
	public Object procReqBindAlipay(Req req)  throws ApiException ;
	
	public Object procReqUnbindAlipay(Req req) throws ApiException;
	
	public Object procReqFindByBankName(Req req) throws ApiException;
	
	public Object procReqBindBankNo(Req req)  throws ApiException ;
	
	public Object procReqUnbindBankNo(Req req) throws ApiException;
	
	public Object procReqListBankno(Req req) throws ApiException;
	
	public Object procReqSetDefaultBankNo(Req req) throws ApiException;
	
	public Object procReqPostHeadImage(Req req) throws ApiException;
	
	public Object procReqCheckCodeWechat(Req req) throws ApiException;
	
	public Object procReqMyBank(Req req) throws ApiException;
	
	public Object procReqGetShareUrl(Req req) throws ApiException;
	
	public Object procReqGetInstallUrl(Req req) throws ApiException;
	
	public Object procReqGetHeadImageUrl(Req req) throws ApiException;
	
	public Object procReqModifyIDCardPwd(Req req) throws ApiException;
	
	public Object procReqFindBankTypeOcr(Req req) throws ApiException;
	
	public Object procReqAddParent(Req req) throws ApiException;
}
