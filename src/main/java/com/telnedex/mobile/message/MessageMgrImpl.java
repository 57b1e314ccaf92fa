/*
 * Handles mobile message requests by unpacking each gateway Req and delegating to the injected
 * message service. Most handlers parse the JSON payload into a request class with the base class's
 * gson, then pass its fields, often with the caller's account from the Req, to one MessageMgrApi
 * call. Each returns a response object that is either empty or wraps a returned list or count.
 * Handlers share no mutable state, only the injected services and a properties file loaded once
 * per class. Feedback submission also looks up the account and sends an SMS notice through the
 * account service.
 */
package com.telnedex.mobile.message;

import com.telnedex.account.api.AccountInfo;
import com.telnedex.account.api.AccountMgrApi;
import com.telnedex.common.ApiException;
import com.telnedex.common.Util;
import com.telnedex.common.gateway.Req;
import com.telnedex.common.gateway.RequestProcBase;
import com.telnedex.common.gateway.Res;
import com.telnedex.mdr.api.MdrApi;
import com.telnedex.message.api.FeedbackInfo;
import com.telnedex.message.api.JPushCodeInfo;
import com.telnedex.message.api.MessageInfo;
import com.telnedex.message.api.MessageMgrApi;
import com.telnedex.message.api.MessageSettingInfo;
import com.telnedex.message.api.MessageTypeInfo;
import com.telnedex.message.api.QusetionMessageInfo;
import com.telnedex.mobile.message.request.ReqAddFeedback;
import com.telnedex.mobile.message.request.ReqDelMessages;
import com.telnedex.mobile.message.request.ReqDeleteApp;
import com.telnedex.mobile.message.request.ReqDeleteMessageType;
import com.telnedex.mobile.message.request.ReqListFeedback;
import com.telnedex.mobile.message.request.ReqListMessage;
import com.telnedex.mobile.message.request.ReqListMessageType;
import com.telnedex.mobile.message.request.ReqListQuesMessage;
import com.telnedex.mobile.message.request.ReqOption;
import com.telnedex.mobile.message.request.ReqReadMessage;
import com.telnedex.mobile.message.request.ReqRegisterDevice;
import com.telnedex.mobile.message.request.ReqSendMessage;
import com.telnedex.mobile.message.request.ReqSetMessageSetting;
import com.telnedex.mobile.message.request.ReqUpdateApp;
import com.telnedex.mobile.message.request.ReqUpdateMessageType;
import com.telnedex.mobile.message.response.ResDelMessages;
import com.telnedex.mobile.message.response.ResDeleteApp;
import com.telnedex.mobile.message.response.ResDeleteMessageType;
import com.telnedex.mobile.message.response.ResGetUnreadMessage;
import com.telnedex.mobile.message.response.ResListApps;
import com.telnedex.mobile.message.response.ResListFeedback;
import com.telnedex.mobile.message.response.ResListMessage;
import com.telnedex.mobile.message.response.ResListMessageSetting;
import com.telnedex.mobile.message.response.ResListMessageType;
import com.telnedex.mobile.message.response.ResListQuesMessage;
import com.telnedex.mobile.message.response.ResOption;
import com.telnedex.mobile.message.response.ResReadMessage;
import com.telnedex.mobile.message.response.ResRegisterDevice;
import com.telnedex.mobile.message.response.ResSendMessage;
import com.telnedex.mobile.message.response.ResSetMessageSetting;
import com.telnedex.mobile.message.response.ResUpdateApp;
import com.telnedex.mobile.message.response.ResUpdateMessageType;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

@Controller
@RequestMapping(value = "/message")
public class MessageMgrImpl extends RequestProcBase implements MessageMgr {
	/**
	 * Injected by Spring after construction; every request handler routes its work through this
	 * service.
	 */
	@Autowired
	private MessageMgrApi api;
	/**
	 * Only procReqAddFeedback uses this, to find the account and send the notification SMS.
	 */
	@Autowired
	private AccountMgrApi accountApi;
	private MdrApi mdr;
	/**
	 * Loaded once when the class is initialised; its mobilePhone entry is the recipient of
	 * feedback SMS notices.
	 */
	private static Properties setting = new Util()
	.getProperties("setting.properties");

	/**
	 * Fields are filled by injection after this runs, so no service may be used here.
	 */
	public MessageMgrImpl(){

	}

	@Override
	public Object procReqRegisterDevice(Req req) throws ApiException {
		// The account is taken from the Req rather than the payload, so the device ID, push ID,
		// type and bundle ID are registered to the requesting account.
		ReqRegisterDevice reqdDevice = gson
				.fromJson(req.getPayload().toString(), ReqRegisterDevice.class);
		this.api.registerDevice(req.getAccount(), reqdDevice.getDev_udid(),
				reqdDevice.getPush_udid(), reqdDevice.getType(),
				reqdDevice.getBundle_id());
		return new ResRegisterDevice();
	}

	@Override
	public Object procReqSendMessage(Req req) throws ApiException {
		ReqSendMessage reqSendMessage = gson.fromJson(req.getPayload()
				.toString(), ReqSendMessage.class);
		// Unlike most handlers, the target accounts come from the payload, not req.getAccount(),
		// so the request chooses the recipients; the message is addressed by app name and type
		// with title, body and extra data.
		api.sendMessage(reqSendMessage.getAppname(),
				reqSendMessage.getAccounts(), reqSendMessage.getType(),
				reqSendMessage.getTile(), reqSendMessage.getMessage(),
				reqSendMessage.getBagage());
		return new ResSendMessage();
	}

	@Override
	public Object procReqListMessageSetting(Req req) throws ApiException {
		// The caller's push settings are passed through unchanged into the response.
		List<MessageSettingInfo> listinInfos = api.listMessageSetting(req
				.getAccount());
		ResListMessageSetting reSetting = new ResListMessageSetting();
		reSetting.setSettingInfos(listinInfos);
		return reSetting;
	}

	@Override
	public Object procReqSetMessageSetting(Req req) throws ApiException {
		ReqSetMessageSetting reqseting = gson.fromJson(req.getPayload()
				.toString(), ReqSetMessageSetting.class);
		// Sets whether messages of the given type are pushed to the caller's account.
		api.setMessageSetting(req.getAccount(), reqseting.getType(),
				reqseting.getIs_push());
		return new ResSetMessageSetting();
	}

	@Override
	public Object procReqReadMessage(Req req) throws ApiException {
		ReqReadMessage reqReadMessage = gson.fromJson(req.getPayload()
				.toString(), ReqReadMessage.class);
		api.readMessage(req.getAccount(), reqReadMessage.getMessage_no());
		return new ResReadMessage();
	}

	@Override
	public Object procReqGetUnreadMessage(Req req) throws ApiException {
		// The service returns a boxed Integer that is stored as-is, so a null count would reach
		// the response unchanged.
		Integer num = api.getUnreadMessage(req.getAccount());
		ResGetUnreadMessage resmessage = new ResGetUnreadMessage();
		resmessage.setNum(num);
		return resmessage;
	}

	@Override
	public Object procReqListMessage(Req req) throws ApiException {
		ReqListMessage reqListMessage = gson.fromJson(req.getPayload()
				.toString(), ReqListMessage.class);
		// Page number, page size, type, time and message type are forwarded untouched; no defaults
		// or range checks are applied here, so empty or out-of-range values reach the service as
		// sent.
		List<MessageInfo> lisinInfos = api.listMessage(req.getAccount(),
				reqListMessage.getPageno(), reqListMessage.getPagesize(),
				reqListMessage.getType(), reqListMessage.getTime(),
				reqListMessage.getMesstype());
		ResListMessage resListMessage = new ResListMessage();
		resListMessage.setInMessageInfos(lisinInfos);
		return resListMessage;
	}

	@Override
	public Object procReqListApps(Req req) throws ApiException {
		// The request payload is not read; the whole app list goes into the response.
		List<JPushCodeInfo> list = api.listApps();
		ResListApps resListApps = new ResListApps();
		resListApps.setInfos(list);
		return resListApps;
	}

	@Override
	public Object procReqUpdateApp(Req req) throws ApiException {
		ReqUpdateApp reqApp = gson.fromJson(req.getPayload().toString(),
				ReqUpdateApp.class);
		// The payload carries a whole app record that is handed to the service as one object.
		api.updateApp(reqApp.getInfo());
		return new ResUpdateApp();
	}

	@Override
	public Object procReqDeleteApp(Req req) throws ApiException {
		ReqDeleteApp reqDeleteApp = gson.fromJson(req.getPayload().toString(),
				ReqDeleteApp.class);
		api.deleteApp(reqDeleteApp.getAppname());
		return new ResDeleteApp();
	}

	@Override
	public Object procReqListMessageType(Req req) throws ApiException {
		ReqListMessageType reqMType = gson.fromJson(req.getPayload()
				.toString(), ReqListMessageType.class);
		// Message types are filtered by the payload's messtype field; no account is involved.
		List<MessageTypeInfo> lisinInfos = api.listMessageType(reqMType
				.getMesstype());
		ResListMessageType resListMessageType = new ResListMessageType();
		resListMessageType.setTypeInfo(lisinInfos);
		return resListMessageType;
	}

	@Override
	public Object procReqUpdateMessageType(Req req) throws ApiException {
		ReqUpdateMessageType reqtyType = gson.fromJson(req.getPayload()
				.toString(), ReqUpdateMessageType.class);
		api.updateMessageType(reqtyType.getTypeInfo());
		return new ResUpdateMessageType();
	}

	@Override
	public Object procReqDeleteMessageType(Req req) throws ApiException {
		ReqDeleteMessageType reqtyType = gson.fromJson(req.getPayload()
				.toString(), ReqDeleteMessageType.class);
		// Deletes by type key alone, with no account check at this layer.
		api.deleteMessageType(reqtyType.getType());
		return new ResDeleteMessageType();
	}

	@Override
	public Object procReqPostOption(Req req) throws ApiException {
		ReqOption reqOption = gson.fromJson(req.getPayload().toString(),
				ReqOption.class);
		api.uploadOption(req.getAccount(), reqOption.getCellphone(),
				reqOption.getContents(), reqOption.getImgNo());
		return new ResOption();
	}

	@Override
	public Object procReqListFeedback(Req req) throws ApiException {
		ReqListFeedback reqListFeedback = gson.fromJson(req.getPayload()
				.toString(), ReqListFeedback.class);
		// The second argument is fixed to null; only the account, page index and size come from
		// the request.
		List<FeedbackInfo> listinfo = null;
		try {
			listinfo = api.listFeedback(req.getAccount(), null, reqListFeedback.getIndex(), reqListFeedback.getSize());
		} catch (Exception e) {
			// ApiException is rethrown unchanged and keeps its code; any other exception is
			// wrapped in a RuntimeException.
			if (e instanceof ApiException) {
				throw (ApiException) e;
			}
			throw new RuntimeException(e);
		}
		ResListFeedback resfeedback = new ResListFeedback();
		resfeedback.setlInfos(listinfo);
		return resfeedback;
	}

	@Override
	protected void procApiMonitor(Req req, Res res, String remoteAddr) {

	}

	@Override
	public Object procReqAddFeedback(Req req) throws ApiException {
		ReqAddFeedback reqfeedback = gson.fromJson(req.getPayload().toString(),
				ReqAddFeedback.class);
		// Checked after parsing but before saving, so a request with an empty account fails with
		// ApiException code 1034 and nothing is stored.
		if (Util.isEmpty(req.getAccount())) {
			ApiException ae = new ApiException("1034");
			ae.setDescription("登录异常");
			throw ae;
		}
		// Feedback is saved first; if this throws, no SMS is sent.
		this.api.saveFeedback(req.getAccount(), reqfeedback.getBack_no(),
				reqfeedback.getBack_name(), reqfeedback.getImage_no(),
				reqfeedback.getContext(), reqfeedback.getPcOrApp(),
				reqfeedback.getPhone());
		// The notification is best effort: any failure in the lookup or the SMS send is only
		// printed, and the saved feedback and the response are unaffected.
		try {
			AccountInfo info = accountApi.findByAccount(req.getAccount());
			// Fixed default app ID, replaced by the account's own app ID when the account exists
			// and has a non-empty one.
			String appId = "doubaoba";
			if (info != null && !Util.isEmpty(info.getAppID())) {
				appId = info.getAppID();
			}
			String mobilePhone=setting.getProperty("mobilePhone");
			// The message names the user by login code, falling back to the raw account string
			// when no account record is found.
			accountApi
					.SendTextSMSTask(
							mobilePhone,
							(info != null ? info.getLoginCode() : req.getAccount()) + "用户进行了问题反馈，请及时处理；",
							appId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new ReqAddFeedback();
	}

	@Override
	public Object procReqListQuesMessage(Req req) throws ApiException {
		ReqListQuesMessage reqQuesMessage = gson.fromJson(req.getPayload().toString(), ReqListQuesMessage.class);
		// Starts as an empty list, but it is always replaced by the service result or the method
		// throws, so this empty list itself is never returned.
		List<QusetionMessageInfo> listinfo = new ArrayList<>();
		try {
			// Question messages are selected by feedback number and paged by index and size; the
			// caller's account is not passed.
			listinfo = api.listQuestionMessage(reqQuesMessage.getBack_no(), reqQuesMessage.getIndex(), reqQuesMessage.getSize());
		} catch (Exception e) {
			if (e instanceof ApiException) {
				throw (ApiException) e;
			}
			throw new RuntimeException(e);
		}
		ResListQuesMessage resfeedback = new ResListQuesMessage();
		resfeedback.setListQues(listinfo);
		return resfeedback;
	}

	@Override
	public Object procReqDelMessages(Req req) throws ApiException {
		ReqDelMessages dm = gson.fromJson(req.getPayload().toString(), ReqDelMessages.class);
		// Deletes the listed message numbers for the caller's account; the delAll flag is passed
		// alongside, and how it combines with the list is left to the service.
		api.delMessages(dm.getMessageNos(), req.getAccount(), dm.getDelAll());
		return new ResDelMessages();
	}

}
