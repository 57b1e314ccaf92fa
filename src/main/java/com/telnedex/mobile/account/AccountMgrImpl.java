/*
 * Spring controller under /account that turns each gateway request into one or more AccountMgrApi
 * calls and wraps the outcome in a response object. Each handler follows the same path: the
 * inherited gson parses req.getPayload() into a request type, the API does the work, and a
 * response object is returned, often with nothing set. Handlers that act for a signed-in account
 * take it from req.getAccount(), not from the payload. No handler catches exceptions, so any
 * ApiException from the API passes unchanged to the caller. Registration also reads an app notice
 * from MessageMgrApi, and the bank-card handlers share a helper that limits card access to the
 * requesting account.
 */
package com.telnedex.mobile.account;

import com.telnedex.account.api.AccountInfo;
import com.telnedex.account.api.AccountMgrApi;
import com.telnedex.account.api.BankInfo;
import com.telnedex.account.api.BankTypeInfo;
import com.telnedex.account.api.BankTypeOcrInfo;
import com.telnedex.common.ApiException;
import com.telnedex.common.Util;
import com.telnedex.common.gateway.Parameter;
import com.telnedex.common.gateway.Req;
import com.telnedex.common.gateway.RequestProcBase;
import com.telnedex.message.api.AppNoticeInfo;
import com.telnedex.message.api.MessageMgrApi;
import com.telnedex.mobile.account.request.ReqAddParent;
import com.telnedex.mobile.account.request.ReqBindAlipay;
import com.telnedex.mobile.account.request.ReqBindBankNo;
import com.telnedex.mobile.account.request.ReqBindCellphone;
import com.telnedex.mobile.account.request.ReqBindQq;
import com.telnedex.mobile.account.request.ReqBindWechat;
import com.telnedex.mobile.account.request.ReqBindWechat_no;
import com.telnedex.mobile.account.request.ReqBindidentiy;
import com.telnedex.mobile.account.request.ReqCheckCodeBycellphone;
import com.telnedex.mobile.account.request.ReqFindAccountByCell;
import com.telnedex.mobile.account.request.ReqFindBankTypeOcr;
import com.telnedex.mobile.account.request.ReqFindByBankName;
import com.telnedex.mobile.account.request.ReqGetCardShareUrl;
import com.telnedex.mobile.account.request.ReqListUpAccount;
import com.telnedex.mobile.account.request.ReqLoginByAlipay;
import com.telnedex.mobile.account.request.ReqLoginByCellphone;
import com.telnedex.mobile.account.request.ReqLoginByQq;
import com.telnedex.mobile.account.request.ReqLoginByWechat;
import com.telnedex.mobile.account.request.ReqModiArea;
import com.telnedex.mobile.account.request.ReqModiBirday;
import com.telnedex.mobile.account.request.ReqModiCareer;
import com.telnedex.mobile.account.request.ReqModiCellphone;
import com.telnedex.mobile.account.request.ReqModiGender;
import com.telnedex.mobile.account.request.ReqModiNickname;
import com.telnedex.mobile.account.request.ReqModiSign;
import com.telnedex.mobile.account.request.ReqModifyAccountBasickInfo;
import com.telnedex.mobile.account.request.ReqModifyIDCardPwd;
import com.telnedex.mobile.account.request.ReqMyBank;
import com.telnedex.mobile.account.request.ReqPostHeadImage;
import com.telnedex.mobile.account.request.ReqRegAccount;
import com.telnedex.mobile.account.request.ReqRegAccountWechat;
import com.telnedex.mobile.account.request.ReqSetDefaultBankNo;
import com.telnedex.mobile.account.request.ReqUnbindBankNo;
import com.telnedex.mobile.account.response.ResAddParent;
import com.telnedex.mobile.account.response.ResBindAccount;
import com.telnedex.mobile.account.response.ResBindBankNo;
import com.telnedex.mobile.account.response.ResBindIdentiy;
import com.telnedex.mobile.account.response.ResCheckCode;
import com.telnedex.mobile.account.response.ResFindBankTypeOcr;
import com.telnedex.mobile.account.response.ResFindByBankName;
import com.telnedex.mobile.account.response.ResGetUrl;
import com.telnedex.mobile.account.response.ResGetUserBasicInfo;
import com.telnedex.mobile.account.response.ResListAccount;
import com.telnedex.mobile.account.response.ResListBankno;
import com.telnedex.mobile.account.response.ResListUpAccount;
import com.telnedex.mobile.account.response.ResLoginByCellphone;
import com.telnedex.mobile.account.response.ResModifyAccount;
import com.telnedex.mobile.account.response.ResRegAccount;
import com.telnedex.mobile.account.response.ResRegAccountWechat;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 * 用户账号管理：注册、登录、验证码、资料、手机、认证、第三方账号、银行卡
 */
@Controller
@RequestMapping(value = "/account")
public class AccountMgrImpl extends RequestProcBase implements AccountMgr {

	/** The type of the app notice shown after registering (ShowingActivity). */
	private static final String REGIST_NOTICE = "regist";

	/**
	 * Injected by Spring; it does all the account, login, verification-code and bank-card work
	 * that these handlers delegate.
	 */
	@Autowired
	private AccountMgrApi accountMgrApi;

	/**
	 * Used only by registration, to look up the notice shown after signing up.
	 */
	@Autowired
	private MessageMgrApi messageMgrApi;

	//注册
	@Override
	public Object procReqRegAccount(Req req) throws Exception {
		// Gson fills ReqRegAccount from the payload's JSON text, and any field missing from the
		// JSON stays null.
		ReqRegAccount reqRegAccount = gson.fromJson(req.getPayload().toString(), ReqRegAccount.class);
		// Only the password is checked here, before any API call, so a missing password fails with
		// code 1103 without contacting the account service.
		if (Util.isEmpty(reqRegAccount.getPassword())) {
			ApiException ae = new ApiException("1103");
			ae.setDescription("密码不能为空");
			throw ae;
		}
		// Nulls fill the arguments this endpoint does not collect, and the returned account
		// identifier is what the client gets back.
		String account = accountMgrApi.regAccount(null, reqRegAccount.getPassword(), reqRegAccount.getCellphone(),
				reqRegAccount.getNickName(), null, reqRegAccount.getCheckcode(), null, reqRegAccount.getParent());
		ResRegAccount res = new ResRegAccount();
		res.setAccount(account);
		AppNoticeInfo notice = messageMgrApi.findAppNotice(REGIST_NOTICE);
		// The notice is shown only when isShow is "1" or "true" in any case, so "TRUE" shows it
		// and "0" does not. A missing notice, or any other value including null, leaves isShow and
		// content unset in the response.
		if (notice != null && ("1".equals(notice.getIsShow()) || "true".equalsIgnoreCase(notice.getIsShow()))) {
			res.setIsShow(true);
			res.setContent(notice.getContent());
		}
		return res;
	}

	//微信用户绑定手机号：手机号已注册则绑定到该账号，否则绑定到微信账号或新注册
	@Override
	public Object procReqRegAccountWechat(Req req) throws Exception {
		ReqRegAccountWechat reqWechat = gson.fromJson(req.getPayload().toString(), ReqRegAccountWechat.class);
		// Both lookups run before branching. If several accounts share the phone, only the first
		// one found is used.
		List<AccountInfo> phoneAccounts = accountMgrApi.findByCellphone(reqWechat.getCellphone());
		AccountInfo wechatAccount = accountMgrApi.findByWechat(reqWechat.getWechat_openid());
		String account;
		// When the phone is already registered, the code is checked against that phone before
		// anything is bound. The openid is then removed from any other account that holds it and
		// bound to the phone's account.
		if (phoneAccounts != null && phoneAccounts.size() > 0) {
			account = phoneAccounts.get(0).getAccount();
			accountMgrApi.checkCodeByCellphone(reqWechat.getCellphone(), reqWechat.getCheckcode());
			// If the openid already belongs to this same account, the unbind is skipped and
			// bindWechat is simply called again for it.
			if (wechatAccount != null && !account.equals(wechatAccount.getAccount())) {
				accountMgrApi.unbindWechat(wechatAccount.getAccount(), reqWechat.getWechat_openid());
			}
			accountMgrApi.bindWechat(account, reqWechat.getWechat_openid());
		} else if (wechatAccount != null) {
			account = wechatAccount.getAccount();
			// In this branch the check code is passed to bindCellphone itself, instead of a
			// separate checkCodeByCellphone call.
			accountMgrApi.bindCellphone(account, reqWechat.getCellphone(), reqWechat.getCheckcode());
			// A referrer is added only when one was sent and the account has none yet, so this
			// path never replaces an existing parent.
			if (!Util.isEmpty(reqWechat.getParent()) && Util.isEmpty(wechatAccount.getParent())) {
				accountMgrApi.addParent(account, reqWechat.getParent());
			}
		} else {
			// When neither lookup matched, a new account is registered with no password or
			// nickname, and the openid is then bound to it.
			account = accountMgrApi.regAccount(null, null, reqWechat.getCellphone(), null, null,
					reqWechat.getCheckcode(), null, reqWechat.getParent());
			accountMgrApi.bindWechat(account, reqWechat.getWechat_openid());
		}
		ResRegAccountWechat res = new ResRegAccountWechat();
		// All three branches end here, so the reply always carries the current basic info of
		// whichever account was chosen.
		res.setAccountInfo(accountMgrApi.getUserBasicInfo(account));
		return res;
	}

	//手机号+密码登录
	@Override
	public Object procReqLoginByCellphone(Req req) throws ApiException {
		// Phone and password go straight to loginByCellphone, with no local empty check as
		// registration has.
		ReqLoginByCellphone reqLogin = gson.fromJson(req.getPayload().toString(), ReqLoginByCellphone.class);
		ResLoginByCellphone res = new ResLoginByCellphone();
		res.setAccountInfo(accountMgrApi.loginByCellphone(reqLogin.getCellphone(), reqLogin.getPasswd()));
		return res;
	}

	/**
	 * Every login handler returns ResLoginByCellphone, so clients read one reply shape whatever
	 * login type they used. This one passes a fixed null first argument, the openid and the
	 * profile fields the client sent.
	 */
	@Override
	public Object procReqLoginByWechat(Req req) throws ApiException {
		ReqLoginByWechat reqLogin = gson.fromJson(req.getPayload().toString(), ReqLoginByWechat.class);
		ResLoginByCellphone res = new ResLoginByCellphone();
		res.setAccountInfo(accountMgrApi.loginByWechat(null, reqLogin.getWechat_openid(), reqLogin.getNickname(),
				reqLogin.getGender(), reqLogin.getHeadImage()));
		return res;
	}

	@Override
	public Object procReqLoginByQq(Req req) throws ApiException {
		// Only the openid is forwarded; no profile fields are passed for this login type.
		ReqLoginByQq reqLogin = gson.fromJson(req.getPayload().toString(), ReqLoginByQq.class);
		ResLoginByCellphone res = new ResLoginByCellphone();
		res.setAccountInfo(accountMgrApi.loginByQq(reqLogin.getQq_openid()));
		return res;
	}

	@Override
	public Object procReqLoginByAlipay(Req req) throws ApiException {
		ReqLoginByAlipay reqLogin = gson.fromJson(req.getPayload().toString(), ReqLoginByAlipay.class);
		ResLoginByCellphone res = new ResLoginByCellphone();
		res.setAccountInfo(accountMgrApi.loginByAlipay(reqLogin.getAlipay_no()));
		return res;
	}

	//发送验证码（注册、找回密码）
	@Override
	public Object procReqCheckCode(Req req) throws ApiException {
		ReqCheckCodeBycellphone reqCode = gson.fromJson(req.getPayload().toString(), ReqCheckCodeBycellphone.class);
		accountMgrApi.checkCode(reqCode.getCellphone(), null, null);
		return new ResCheckCode();
	}

	//发送验证码（绑定手机号）
	@Override
	public Object procReqCheckCodeByCellphone(Req req) throws ApiException {
		ReqCheckCodeBycellphone reqCode = gson.fromJson(req.getPayload().toString(), ReqCheckCodeBycellphone.class);
		// checkCodeByCellphone gets a null code here, while the password-reset and WeChat-binding
		// paths pass it the code the user submitted.
		accountMgrApi.checkCodeByCellphone(reqCode.getCellphone(), null);
		return new ResCheckCode();
	}

	//发送验证码到账号当前的手机号（更换手机号）
	@Override
	public Object procReqCheckCodeByAccount(Req req) throws ApiException {
		// No payload is read; the signed-in account is the only input.
		accountMgrApi.checkCodeByAccount(req.getAccount());
		return new ResCheckCode();
	}

	//发送验证码（微信用户绑定手机号）
	@Override
	public Object procReqCheckCodeWechat(Req req) throws ApiException {
		ReqCheckCodeBycellphone reqCode = gson.fromJson(req.getPayload().toString(), ReqCheckCodeBycellphone.class);
		// The signed-in account and the payload's phone and openid are forwarded, together with a
		// fixed true flag.
		accountMgrApi.checkCodeWechat(req.getAccount(), reqCode.getCellphone(), reqCode.getWechat_openid(), true);
		return new ResCheckCode();
	}

	@Override
	public Object procReqFindAccountByCell(Req req) throws Exception {
		// The whole match list is returned, unlike the handlers above that use only its first
		// entry.
		ReqFindAccountByCell reqFind = gson.fromJson(req.getPayload().toString(), ReqFindAccountByCell.class);
		ResListAccount res = new ResListAccount();
		res.setAccountInfos(accountMgrApi.findByCellphone(reqFind.getCellphone()));
		return res;
	}

	@Override
	public Object procReqListAccount(Req req) throws ApiException {
		// Paging uses the generic Parameter type's index and size, which are passed through with
		// no bounds checks here.
		Parameter reqList = gson.fromJson(req.getPayload().toString(), Parameter.class);
		ResListAccount res = new ResListAccount();
		res.setAccountInfos(accountMgrApi.listAccount(reqList.getIndex(), reqList.getSize()));
		return res;
	}

	@Override
	public Object procReqListUpAccount(Req req) throws ApiException {
		// The level comes from the payload, but the account is always the signed-in one.
		ReqListUpAccount reqList = gson.fromJson(req.getPayload().toString(), ReqListUpAccount.class);
		ResListUpAccount res = new ResListUpAccount();
		res.setAccounts(accountMgrApi.listUpAccount(req.getAccount(), reqList.getLevel()));
		return res;
	}

	//查询用户基本信息
	@Override
	public Object procReqGetUserBasicInfo(Req req) throws ApiException {
		AccountInfo accountInfo = accountMgrApi.getUserBasicInfo(req.getAccount());
		// A null result becomes ApiException 1101 here, so a successful reply always carries an
		// accountInfo.
		if (accountInfo == null) {
			ApiException ae = new ApiException("1101");
			ae.setDescription("账号不存在");
			throw ae;
		}
		ResGetUserBasicInfo res = new ResGetUserBasicInfo();
		res.setAccountInfo(accountInfo);
		return res;
	}

	@Override
	public Object procReqModiArea(Req req) throws ApiException {
		ReqModiArea reqArea = gson.fromJson(req.getPayload().toString(), ReqModiArea.class);
		// A new AccountInfo carries only the area fields, and all its other fields stay null. The
		// career, nickname, sign, birthday and gender handlers call modifyAccountBasickInfo the
		// same way, each filling one field.
		AccountInfo info = new AccountInfo();
		info.setProvince(reqArea.getProvince());
		info.setCity(reqArea.getCity());
		info.setArea(reqArea.getArea());
		accountMgrApi.modifyAccountBasickInfo(req.getAccount(), info);
		return new ResModifyAccount();
	}

	@Override
	public Object procReqModifyAccountBasickInfo(Req req) throws ApiException {
		// Here the client sends a whole AccountInfo, which is passed on unchanged, but the target
		// is still req.getAccount().
		ReqModifyAccountBasickInfo reqModify = gson.fromJson(req.getPayload().toString(), ReqModifyAccountBasickInfo.class);
		accountMgrApi.modifyAccountBasickInfo(req.getAccount(), reqModify.getAccountInfo());
		return new ResModifyAccount();
	}

	//绑定手机号
	@Override
	public Object procReqBindCellphone(Req req) throws ApiException {
		ReqBindCellphone reqBind = gson.fromJson(req.getPayload().toString(), ReqBindCellphone.class);
		accountMgrApi.bindCellphone(req.getAccount(), reqBind.getCellphone(), reqBind.getCheckcode());
		return new ResBindAccount();
	}

	//更换手机号
	@Override
	public Object procReqModiCellphone(Req req) throws ApiException {
		// This is the same bindCellphone call as binding a phone; the only difference is the
		// request type it parses.
		ReqModiCellphone reqModi = gson.fromJson(req.getPayload().toString(), ReqModiCellphone.class);
		accountMgrApi.bindCellphone(req.getAccount(), reqModi.getCellphone(), reqModi.getCheckcode());
		return new ResBindAccount();
	}

	//找回密码：手机号的验证码通过后设置新密码
	@Override
	public Object procReqModifyPw(Req req) throws ApiException {
		// Reuses ReqRegAccount and reads only the cellphone, check code and password from it.
		ReqRegAccount reqPw = gson.fromJson(req.getPayload().toString(), ReqRegAccount.class);
		List<AccountInfo> accounts = accountMgrApi.findByCellphone(reqPw.getCellphone());
		// An unregistered phone fails with 1102 before any code is checked.
		if (accounts == null || accounts.size() < 1) {
			ApiException ae = new ApiException("1102");
			ae.setDescription("该手机号未注册");
			throw ae;
		}
		// The code check must come before setPassword: a failed check throws, and this handler
		// then never sets the password.
		accountMgrApi.checkCodeByCellphone(reqPw.getCellphone(), reqPw.getCheckcode());
		// If several accounts share the phone, only the first one found gets the new password.
		accountMgrApi.setPassword(accounts.get(0).getAccount(), reqPw.getPassword());
		return new ResModifyAccount();
	}

	@Override
	public Object procReqGetCardShareUrl(Req req) throws ApiException {
		ReqGetCardShareUrl reqUrl = gson.fromJson(req.getPayload().toString(), ReqGetCardShareUrl.class);
		ResGetUrl res = new ResGetUrl();
		res.setUrl(accountMgrApi.getCardShareUrl(reqUrl.getCardId()));
		return res;
	}

	@Override
	public Object procReqModiCareer(Req req) throws ApiException {
		ReqModiCareer reqModi = gson.fromJson(req.getPayload().toString(), ReqModiCareer.class);
		AccountInfo info = new AccountInfo();
		info.setUserTypeName(reqModi.getCareer());
		accountMgrApi.modifyAccountBasickInfo(req.getAccount(), info);
		return new ResModifyAccount();
	}

	@Override
	public Object procReqModiNickname(Req req) throws ApiException {
		ReqModiNickname reqModi = gson.fromJson(req.getPayload().toString(), ReqModiNickname.class);
		AccountInfo info = new AccountInfo();
		info.setNickname(reqModi.getNickname());
		accountMgrApi.modifyAccountBasickInfo(req.getAccount(), info);
		return new ResModifyAccount();
	}

	@Override
	public Object procReqModiSign(Req req) throws ApiException {
		ReqModiSign reqModi = gson.fromJson(req.getPayload().toString(), ReqModiSign.class);
		AccountInfo info = new AccountInfo();
		info.setSignname(reqModi.getSing());
		accountMgrApi.modifyAccountBasickInfo(req.getAccount(), info);
		return new ResModifyAccount();
	}

	@Override
	public Object procReqModiBirday(Req req) throws ApiException {
		ReqModiBirday reqModi = gson.fromJson(req.getPayload().toString(), ReqModiBirday.class);
		AccountInfo info = new AccountInfo();
		info.setBirthday(reqModi.getBirthday());
		accountMgrApi.modifyAccountBasickInfo(req.getAccount(), info);
		return new ResModifyAccount();
	}

	@Override
	public Object procReqModiGender(Req req) throws ApiException {
		ReqModiGender reqModi = gson.fromJson(req.getPayload().toString(), ReqModiGender.class);
		AccountInfo info = new AccountInfo();
		info.setGender(reqModi.getGender());
		accountMgrApi.modifyAccountBasickInfo(req.getAccount(), info);
		return new ResModifyAccount();
	}

	//实名认证：身份证正反面图片号，提交后待审核
	@Override
	public Object procReqBindIdentity(Req req) throws ApiException {
		ReqBindidentiy reqBind = gson.fromJson(req.getPayload().toString(), ReqBindidentiy.class);
		accountMgrApi.bindIdentiy(req.getAccount(), reqBind.getName(), reqBind.getIdcard(), null,
				reqBind.getId_card_posit_no(), reqBind.getId_card_back_no());
		// identify_valid is written in a second call, and only when it was sent; if bindIdentiy
		// throws, this write never happens.
		if (!Util.isEmpty(reqBind.getIdentify_valid())) {
			AccountInfo info = new AccountInfo();
			info.setIdentify_valid(reqBind.getIdentify_valid());
			accountMgrApi.modifyAccountBasickInfo(req.getAccount(), info);
		}
		return new ResBindIdentiy();
	}

	/**
	 * Each bind and unbind handler for the three third-party account types passes the signed-in
	 * account and the payload's id straight through. The unbind handlers reuse the bind request
	 * types.
	 */
	@Override
	public Object procReqBindWechat(Req req) throws ApiException {
		ReqBindWechat reqBind = gson.fromJson(req.getPayload().toString(), ReqBindWechat.class);
		accountMgrApi.bindWechat(req.getAccount(), reqBind.getWechat_openid());
		return new ResBindAccount();
	}

	//名片上的微信号
	@Override
	public Object procReqBindWechatno(Req req) throws ApiException {
		ReqBindWechat_no reqBind = gson.fromJson(req.getPayload().toString(), ReqBindWechat_no.class);
		accountMgrApi.bindWechat_no(req.getAccount(), reqBind.getBindWechat_no());
		return new ResBindAccount();
	}

	@Override
	public Object procReqUnbindWechat(Req req) throws ApiException {
		ReqBindWechat reqBind = gson.fromJson(req.getPayload().toString(), ReqBindWechat.class);
		accountMgrApi.unbindWechat(req.getAccount(), reqBind.getWechat_openid());
		return new ResBindAccount();
	}

	@Override
	public Object procReqBindQq(Req req) throws ApiException {
		ReqBindQq reqBind = gson.fromJson(req.getPayload().toString(), ReqBindQq.class);
		accountMgrApi.bindQq(req.getAccount(), reqBind.getQq_openid());
		return new ResBindAccount();
	}

	@Override
	public Object procReqUnbindQq(Req req) throws ApiException {
		ReqBindQq reqBind = gson.fromJson(req.getPayload().toString(), ReqBindQq.class);
		accountMgrApi.unbindQq(req.getAccount(), reqBind.getQq_openid());
		return new ResBindAccount();
	}

	@Override
	public Object procReqBindAlipay(Req req) throws ApiException {
		ReqBindAlipay reqBind = gson.fromJson(req.getPayload().toString(), ReqBindAlipay.class);
		accountMgrApi.bindAlipay(req.getAccount(), reqBind.getAlipay_no());
		return new ResBindAccount();
	}

	@Override
	public Object procReqUnbindAlipay(Req req) throws ApiException {
		ReqBindAlipay reqBind = gson.fromJson(req.getPayload().toString(), ReqBindAlipay.class);
		accountMgrApi.unbindAlipay(req.getAccount(), reqBind.getAlipay_no());
		return new ResBindAccount();
	}

	//银行列表
	@Override
	public Object procReqFindByBankName(Req req) throws ApiException {
		ReqFindByBankName reqFind = gson.fromJson(req.getPayload().toString(), ReqFindByBankName.class);
		List<BankTypeInfo> bankTypeInfos = accountMgrApi.findByBankName(reqFind.getTips());
		ResFindByBankName res = new ResFindByBankName();
		res.setListBankTypeInfos(bankTypeInfos);
		return res;
	}

	//绑定银行卡：持卡人与预留手机号取账号的实名与手机号
	@Override
	public Object procReqBindBankNo(Req req) throws ApiException {
		ReqBindBankNo reqBind = gson.fromJson(req.getPayload().toString(), ReqBindBankNo.class);
		// The card-number prefix field is used when present, otherwise the bank type code; for
		// example, an empty BankTypeNum with a code set sends the code.
		String bankType = Util.isEmpty(reqBind.getBankTypeNum()) ? reqBind.getBankTypeCode() : reqBind.getBankTypeNum();
		accountMgrApi.bindBankNo(req.getAccount(), reqBind.getBankno(), bankType, reqBind.getBankname(),
				reqBind.getProvince(), reqBind.getCity(), null, null);
		return new ResBindBankNo();
	}

	@Override
	public Object procReqUnbindBankNo(Req req) throws ApiException {
		ReqUnbindBankNo reqUnbind = gson.fromJson(req.getPayload().toString(), ReqUnbindBankNo.class);
		// unbindBankNo receives only the card number, so the ownership check has to run first to
		// keep each account to its own cards.
		checkBankNo(req.getAccount(), reqUnbind.getBankno());
		accountMgrApi.unbindBankNo(reqUnbind.getBankno());
		return new ResBindBankNo();
	}

	@Override
	public Object procReqListBankno(Req req) throws ApiException {
		ResListBankno res = new ResListBankno();
		res.setbInfos(accountMgrApi.listBankno(req.getAccount()));
		return res;
	}

	@Override
	public Object procReqSetDefaultBankNo(Req req) throws ApiException {
		ReqSetDefaultBankNo reqDefault = gson.fromJson(req.getPayload().toString(), ReqSetDefaultBankNo.class);
		accountMgrApi.setDefaultBankNo(req.getAccount(), reqDefault.getBankno());
		return new ResBindBankNo();
	}

	//头像：图片先传到图片服务器，这里保存图片号
	@Override
	public Object procReqPostHeadImage(Req req) throws ApiException {
		ReqPostHeadImage reqImage = gson.fromJson(req.getPayload().toString(), ReqPostHeadImage.class);
		accountMgrApi.postHeadImage(req.getAccount(), reqImage.getImgno());
		return new ResModifyAccount();
	}

	@Override
	public Object procReqMyBank(Req req) throws ApiException {
		ReqMyBank reqBank = gson.fromJson(req.getPayload().toString(), ReqMyBank.class);
		// myBankInfo is also keyed only by card number, so the same ownership check runs before
		// it.
		checkBankNo(req.getAccount(), reqBank.getBankno());
		ResListBankno res = new ResListBankno();
		res.setbInfos(accountMgrApi.myBankInfo(reqBank.getBankno()));
		return res;
	}

	/**
	 * The three URL handlers read no payload and depend only on the signed-in account.
	 */
	@Override
	public Object procReqGetShareUrl(Req req) throws ApiException {
		ResGetUrl res = new ResGetUrl();
		res.setUrl(accountMgrApi.getShareUrl(req.getAccount()));
		return res;
	}

	@Override
	public Object procReqGetInstallUrl(Req req) throws ApiException {
		ResGetUrl res = new ResGetUrl();
		res.setUrl(accountMgrApi.getInstallUrl(req.getAccount()));
		return res;
	}

	@Override
	public Object procReqGetHeadImageUrl(Req req) throws ApiException {
		ResGetUrl res = new ResGetUrl();
		res.setUrl(accountMgrApi.getHeadImageUrl(req.getAccount()));
		return res;
	}

	//修改密码
	@Override
	public Object procReqModifyIDCardPwd(Req req) throws ApiException {
		ReqModifyIDCardPwd reqPwd = gson.fromJson(req.getPayload().toString(), ReqModifyIDCardPwd.class);
		// The old and new passwords go to modifyPwdByAccount together, unlike password reset,
		// which relies on a phone check code.
		accountMgrApi.modifyPwdByAccount(req.getAccount(), reqPwd.getOldPwd(), reqPwd.getPwd());
		return new ResModifyAccount();
	}

	//卡号前六位识别银行
	@Override
	public Object procReqFindBankTypeOcr(Req req) throws ApiException {
		ReqFindBankTypeOcr reqOcr = gson.fromJson(req.getPayload().toString(), ReqFindBankTypeOcr.class);
		// The number is passed exactly as sent; nothing here cuts it to a prefix.
		BankTypeOcrInfo bankTypeOcrInfo = accountMgrApi.findBankTypeOcr(reqOcr.getBankTypeNum());
		ResFindBankTypeOcr res = new ResFindBankTypeOcr();
		res.setBankTypeOcrInfo(bankTypeOcrInfo);
		return res;
	}

	//关联上级
	@Override
	public Object procReqAddParent(Req req) throws ApiException {
		ReqAddParent reqParent = gson.fromJson(req.getPayload().toString(), ReqAddParent.class);
		// The parent is given by a phone number here, while the registration paths pass it through
		// their own getParent field.
		accountMgrApi.addParent(req.getAccount(), reqParent.getCellphoneParent());
		ResAddParent res = new ResAddParent();
		// result is always set to true, because any failure has already thrown from addParent.
		res.setResult(true);
		return res;
	}

	//银行卡须为本账号所绑
	private void checkBankNo(String account, String bankno) throws ApiException {
		// Scans the account's cards in order and returns at the first card whose Bank_account
		// matches, so duplicate entries do no harm.
		for (BankInfo info : accountMgrApi.listBankno(account)) {
			if (info.getBank_account().equals(bankno)) {
				return;
			}
		}
		// No match, including an account with no cards, ends in ApiException 1125.
		ApiException ae = new ApiException("1125");
		ae.setDescription("银行卡不存在");
		throw ae;
	}
}
