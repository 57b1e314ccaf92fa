/*
 * Stand-in for the message service (MessageMgrApi; Dubbo in production) and, through it, for the JPush
 * push server: in memory. A sent message lands in each receiver's inbox; it is "pushed" (recorded in
 * pushes()) to the receiver's registered devices unless the receiver turned pushing of its type off.
 * Also keeps message types (the platform's categories to start with), push apps, app notices, opinions
 * and feedback threads.
 */
package com.telnedex.stubs.message;

import com.telnedex.common.ApiException;
import com.telnedex.common.DateFormat;
import com.telnedex.common.OpenID;
import com.telnedex.common.Util;
import com.telnedex.message.api.AppNoticeInfo;
import com.telnedex.message.api.FeedbackInfo;
import com.telnedex.message.api.JPushCodeInfo;
import com.telnedex.message.api.MessageInfo;
import com.telnedex.message.api.MessageMgrApi;
import com.telnedex.message.api.MessageSettingInfo;
import com.telnedex.message.api.MessageTypeInfo;
import com.telnedex.message.api.QusetionMessageInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;

/**
 * Keeps inboxes, message types, push apps, device push ids, push settings, notices, opinions and
 * feedback threads in memory under the instance lock, so all of it lasts only as long as the
 * process. sendMessage adds one inbox entry per non-empty account and, unless that account turned
 * the type off, one push record per registered device of that account. Reads hand out copies and
 * are paged by page().
 */
@Service
public class MessageMgrStandIn implements MessageMgrApi {

    private static final Logger logger = LoggerFactory.getLogger(MessageMgrStandIn.class);

    /** The platform's message categories and the push apps it starts with. */
    private static final String[][] TYPES = { { "平台公告", "notice" }, { "支付成功", "message" },
            { "落地成功", "message" }, { "佣金变动", "message" }, { "等级变动", "message" } };
    private static final String[] APPS = { "insbuy", "insbuy-dbb", "insbuy-thb" };

    private final List<MessageInfo> inbox = new ArrayList<MessageInfo>();
    private final Map<String, MessageTypeInfo> types = new LinkedHashMap<String, MessageTypeInfo>();
    private final Map<String, JPushCodeInfo> apps = new LinkedHashMap<String, JPushCodeInfo>();
    /** Push ids by account, then by device. */
    private final Map<String, Map<String, String>> devices = new LinkedHashMap<String, Map<String, String>>();
    /** account|type -> push on/off. */
    private final Map<String, Boolean> settings = new LinkedHashMap<String, Boolean>();
    private final Map<String, AppNoticeInfo> notices = new LinkedHashMap<String, AppNoticeInfo>();
    private final List<String[]> options = new ArrayList<String[]>();
    private final List<FeedbackInfo> feedbacks = new ArrayList<FeedbackInfo>();
    private final List<QusetionMessageInfo> questions = new ArrayList<QusetionMessageInfo>();
    /** What was pushed: appname, push id, title. */
    private final List<String[]> pushes = new ArrayList<String[]>();

    public MessageMgrStandIn() {
        for (String[] type : TYPES) {
            MessageTypeInfo info = new MessageTypeInfo();
            info.setType(type[0]);
            info.setName(type[0]);
            info.setMesstype(type[1]);
            types.put(type[0], info);
        }
        for (String app : APPS) {
            JPushCodeInfo info = new JPushCodeInfo();
            info.setAppname(app);
            apps.put(app, info);
        }
    }

    @Override
    public synchronized void registerDevice(String account, String devUdid, String pushUdid, String type,
            String bundleId) throws ApiException {
        if (Util.isEmpty(account) || Util.isEmpty(pushUdid)) {
            throw error("1701", "设备信息不全");
        }
        Map<String, String> mine = devices.get(account);
        if (mine == null) {
            mine = new LinkedHashMap<String, String>();
            devices.put(account, mine);
        }
        mine.put(Util.isEmpty(devUdid) ? pushUdid : devUdid, pushUdid);
    }

    @Override
    public synchronized void sendMessage(String appname, String[] accounts, String type, String title,
            String message, int bagage) {
        if (accounts == null) {
            return;
        }
        MessageTypeInfo typeInfo = type == null ? null : types.get(type);
        String now = DateFormat.convent_yyyyMMddHHmmss(new Date());
        for (String account : accounts) {
            if (Util.isEmpty(account)) {
                continue;
            }
            MessageInfo info = new MessageInfo();
            info.setMessage_no(OpenID.generateOpenId());
            info.setAccount(account);
            info.setAppname(appname);
            info.setType(type);
            info.setMesstype(typeInfo == null ? "message" : typeInfo.getMesstype());
            info.setTitle(title);
            info.setMessage(message);
            info.setTime(now);
            info.setIs_read(false);
            inbox.add(info);
            // The push is only recorded in pushes() and logged, and no notification reaches JPush
            // or any device, whereas the real JPush server delivers it to the device.
            if (!Boolean.FALSE.equals(settings.get(account + "|" + type)) && devices.containsKey(account)) {
                for (String pushId : devices.get(account).values()) {
                    pushes.add(new String[] { appname, pushId, title });
                    logger.info("push via " + appname + " to " + pushId + ": " + title);
                }
            }
        }
    }

    @Override
    public synchronized List<MessageSettingInfo> listMessageSetting(String account) throws ApiException {
        List<MessageSettingInfo> list = new ArrayList<MessageSettingInfo>();
        for (MessageTypeInfo type : types.values()) {
            MessageSettingInfo info = new MessageSettingInfo();
            info.setAccount(account);
            info.setType(type.getType());
            info.setName(type.getName());
            info.setIs_push(!Boolean.FALSE.equals(settings.get(account + "|" + type.getType())));
            list.add(info);
        }
        return list;
    }

    @Override
    public synchronized void setMessageSetting(String account, String type, Boolean isPush) throws ApiException {
        if (!types.containsKey(type)) {
            throw error("1702", "消息类型不存在");
        }
        settings.put(account + "|" + type, isPush == null || isPush);
    }

    @Override
    public synchronized void readMessage(String account, String messageNo) throws ApiException {
        MessageInfo info = mine(account, messageNo);
        if (info == null) {
            throw error("1703", "消息不存在");
        }
        info.setIs_read(true);
    }

    @Override
    public synchronized Integer getUnreadMessage(String account) throws ApiException {
        int num = 0;
        for (MessageInfo info : inbox) {
            if (info.getAccount().equals(account) && !info.getIs_read()) {
                num++;
            }
        }
        return num;
    }

    @Override
    public synchronized List<MessageInfo> listMessage(String account, Integer pageno, Integer pagesize, String type,
            String time, String messtype) throws ApiException {
        String month = time == null ? "" : time.trim();
        if (month.length() > 7) {
            month = month.substring(0, 7);
        }
        List<MessageInfo> list = new ArrayList<MessageInfo>();
        for (int i = inbox.size() - 1; i >= 0; i--) {
            MessageInfo info = inbox.get(i);
            if (info.getAccount().equals(account) && (Util.isEmpty(type) || type.equals(info.getType()))
                    && (Util.isEmpty(messtype) || messtype.equals(info.getMesstype()))
                    && info.getTime().startsWith(month)) {
                list.add(copy(info));
            }
        }
        return page(list, pageno, pagesize);
    }

    @Override
    public synchronized List<JPushCodeInfo> listApps() throws ApiException {
        return new ArrayList<JPushCodeInfo>(apps.values());
    }

    @Override
    public synchronized void updateApp(JPushCodeInfo info) throws ApiException {
        if (info == null || Util.isEmpty(info.getAppname())) {
            throw error("1704", "应用名为空");
        }
        apps.put(info.getAppname(), info);
    }

    @Override
    public synchronized void deleteApp(String appname) throws ApiException {
        if (apps.remove(appname) == null) {
            throw error("1705", "应用不存在");
        }
    }

    @Override
    public synchronized List<MessageTypeInfo> listMessageType(String messtype) throws ApiException {
        List<MessageTypeInfo> list = new ArrayList<MessageTypeInfo>();
        for (MessageTypeInfo info : types.values()) {
            if (Util.isEmpty(messtype) || messtype.equals(info.getMesstype())) {
                MessageTypeInfo one = new MessageTypeInfo();
                BeanUtils.copyProperties(info, one);
                list.add(one);
            }
        }
        return list;
    }

    @Override
    public synchronized void updateMessageType(MessageTypeInfo typeInfo) throws ApiException {
        if (typeInfo == null || Util.isEmpty(typeInfo.getType())) {
            throw error("1706", "消息类型为空");
        }
        if (Util.isEmpty(typeInfo.getName())) {
            typeInfo.setName(typeInfo.getType());
        }
        if (Util.isEmpty(typeInfo.getMesstype())) {
            typeInfo.setMesstype("message");
        }
        types.put(typeInfo.getType(), typeInfo);
    }

    @Override
    public synchronized void deleteMessageType(String type) throws ApiException {
        if (types.remove(type) == null) {
            throw error("1702", "消息类型不存在");
        }
    }

    @Override
    public synchronized void uploadOption(String account, String cellphone, String contents, String imgNo)
            throws ApiException {
        if (Util.isEmpty(contents)) {
            throw error("1707", "意见内容为空");
        }
        options.add(new String[] { account, cellphone, contents, imgNo,
                DateFormat.convent_yyyyMMddHHmmss(new Date()) });
    }

    @Override
    public synchronized List<FeedbackInfo> listFeedback(String account, String backNo, Integer index, Integer size)
            throws ApiException {
        List<FeedbackInfo> list = new ArrayList<FeedbackInfo>();
        for (int i = feedbacks.size() - 1; i >= 0; i--) {
            FeedbackInfo info = feedbacks.get(i);
            if ((Util.isEmpty(account) || account.equals(info.getAccount()))
                    && (Util.isEmpty(backNo) || backNo.equals(info.getBack_no()))) {
                FeedbackInfo one = new FeedbackInfo();
                BeanUtils.copyProperties(info, one);
                list.add(one);
            }
        }
        return page(list, index, size);
    }

    @Override
    public synchronized void saveFeedback(String account, String backNo, String backName, String imageNo,
            String context, String pcOrApp, String phone) throws ApiException {
        if (Util.isEmpty(context)) {
            throw error("1708", "反馈内容为空");
        }
        String now = DateFormat.convent_yyyyMMddHHmmss(new Date());
        if (Util.isEmpty(backNo)) {
            FeedbackInfo thread = new FeedbackInfo();
            backNo = OpenID.generateOpenId();
            thread.setBack_no(backNo);
            thread.setAccount(account);
            thread.setBack_name(backName);
            thread.setContext(context);
            thread.setImageno(imageNo);
            thread.setPhone(phone);
            thread.setStart_time(now);
            feedbacks.add(thread);
        } else if (listFeedback(null, backNo, null, null).isEmpty()) {
            throw error("1709", "反馈不存在");
        }
        QusetionMessageInfo info = new QusetionMessageInfo();
        info.setBack_no(backNo);
        info.setAccount(account);
        info.setContext(context);
        info.setImage_no(imageNo);
        info.setPcOrApp(pcOrApp);
        info.setStart_time(now);
        questions.add(info);
    }

    @Override
    public synchronized List<QusetionMessageInfo> listQuestionMessage(String backNo, Integer index, Integer size)
            throws ApiException {
        List<QusetionMessageInfo> list = new ArrayList<QusetionMessageInfo>();
        for (QusetionMessageInfo info : questions) {
            if (info.getBack_no().equals(backNo)) {
                QusetionMessageInfo one = new QusetionMessageInfo();
                BeanUtils.copyProperties(info, one);
                list.add(one);
            }
        }
        return page(list, index, size);
    }

    @Override
    public synchronized void delMessages(List<String> messageNos, String account, Boolean delAll)
            throws ApiException {
        Iterator<MessageInfo> it = inbox.iterator();
        while (it.hasNext()) {
            MessageInfo info = it.next();
            if (info.getAccount().equals(account) && (Boolean.TRUE.equals(delAll)
                    || (messageNos != null && messageNos.contains(info.getMessage_no())))) {
                it.remove();
            }
        }
    }

    @Override
    public synchronized AppNoticeInfo findAppNotice(String type) {
        return notices.get(type);
    }

    /** Sets the notice the app shows for a type (the back office's part). */
    public synchronized void saveAppNotice(AppNoticeInfo notice) {
        notices.put(notice.getType(), notice);
    }

    /** What was pushed so far: appname, push id, title. */
    public synchronized List<String[]> pushes() {
        return new ArrayList<String[]>(pushes);
    }

    private MessageInfo mine(String account, String messageNo) {
        for (MessageInfo info : inbox) {
            if (info.getAccount().equals(account) && info.getMessage_no().equals(messageNo)) {
                return info;
            }
        }
        return null;
    }

    private static MessageInfo copy(MessageInfo info) {
        MessageInfo one = new MessageInfo();
        BeanUtils.copyProperties(info, one);
        return one;
    }

    /** One page (1-based; 0 or null is the first) of size rows; no size: all. */
    private static <T> List<T> page(List<T> list, Integer pageno, Integer size) {
        if (size == null || size <= 0) {
            return list;
        }
        int from = (pageno == null || pageno <= 1 ? 0 : pageno - 1) * size;
        if (from >= list.size()) {
            return new ArrayList<T>();
        }
        return new ArrayList<T>(list.subList(from, Math.min(list.size(), from + size)));
    }

    private static ApiException error(String code, String text) {
        ApiException e = new ApiException(code);
        e.setDescription(text);
        return e;
    }
}
