package com.telnedex.message.api;

import com.telnedex.common.ApiException;

import java.util.List;

/**
 * The message service: push devices and settings, each account's inbox, message types, push apps,
 * app notices and feedback threads.
 */
public interface MessageMgrApi {

    public void registerDevice(String account, String devUdid, String pushUdid, String type, String bundleId)
            throws ApiException;

    /** Puts the message into each account's inbox and pushes it to the devices that take its type. */
    public void sendMessage(String appname, String[] accounts, String type, String title, String message,
            int bagage);

    public List<MessageSettingInfo> listMessageSetting(String account) throws ApiException;

    public void setMessageSetting(String account, String type, Boolean isPush) throws ApiException;

    public void readMessage(String account, String messageNo) throws ApiException;

    public Integer getUnreadMessage(String account) throws ApiException;

    /** The inbox, newest first; type, month (time "yyyy-MM...") and messtype narrow it when given. */
    public List<MessageInfo> listMessage(String account, Integer pageno, Integer pagesize, String type,
            String time, String messtype) throws ApiException;

    public List<JPushCodeInfo> listApps() throws ApiException;

    public void updateApp(JPushCodeInfo info) throws ApiException;

    public void deleteApp(String appname) throws ApiException;

    public List<MessageTypeInfo> listMessageType(String messtype) throws ApiException;

    public void updateMessageType(MessageTypeInfo typeInfo) throws ApiException;

    public void deleteMessageType(String type) throws ApiException;

    public void uploadOption(String account, String cellphone, String contents, String imgNo) throws ApiException;

    public List<FeedbackInfo> listFeedback(String account, String backNo, Integer index, Integer size)
            throws ApiException;

    /** Opens a feedback thread (no backNo) or adds a message to thread backNo. */
    public void saveFeedback(String account, String backNo, String backName, String imageNo, String context,
            String pcOrApp, String phone) throws ApiException;

    public List<QusetionMessageInfo> listQuestionMessage(String backNo, Integer index, Integer size)
            throws ApiException;

    public void delMessages(List<String> messageNos, String account, Boolean delAll) throws ApiException;

    public AppNoticeInfo findAppNotice(String type);
}
