/*
 * Drives the /message gateway commands for one account per test instance. Messages are sent to the
 * account, listed with filters, marked read and deleted. Push settings decide which sent messages
 * reach the registered device, and feedback threads and the admin lists of apps, message types and
 * options are created and removed. Every request goes through call(), which sends as the
 * instance's account, so tests are kept apart by that unique name. Push deliveries and SMS text
 * are read back from the MessageMgrStandIn and SmsOutbox beans.
 */
package com.telnedex.mobile.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import org.junit.Test;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.telnedex.common.Util;
import com.telnedex.common.gateway.Parameter;
import com.telnedex.message.api.JPushCodeInfo;
import com.telnedex.message.api.MessageTypeInfo;
import com.telnedex.mobile.message.request.ReqAddFeedback;
import com.telnedex.mobile.message.request.ReqDelMessages;
import com.telnedex.mobile.message.request.ReqDeleteApp;
import com.telnedex.mobile.message.request.ReqDeleteMessageType;
import com.telnedex.mobile.message.request.ReqListMessageType;
import com.telnedex.mobile.message.request.ReqListMessage;
import com.telnedex.mobile.message.request.ReqListQuesMessage;
import com.telnedex.mobile.message.request.ReqOption;
import com.telnedex.mobile.message.request.ReqReadMessage;
import com.telnedex.mobile.message.request.ReqRegisterDevice;
import com.telnedex.mobile.message.request.ReqSendMessage;
import com.telnedex.mobile.message.request.ReqSetMessageSetting;
import com.telnedex.mobile.message.request.ReqUpdateApp;
import com.telnedex.mobile.message.request.ReqUpdateMessageType;
import com.telnedex.stubs.account.SmsOutbox;
import com.telnedex.stubs.message.MessageMgrStandIn;
import com.telnedex.test.GatewayClient;
import com.telnedex.test.GatewayServer;

/** /message: messages sent to an account land in its inbox, are read and deleted; push settings; feedback. */
public class MessageMgrTest {

    /**
     * JUnit makes a new instance per test, so each test gets its own base-36 account name.
     */
    private final String account = "m" + Long.toString(System.nanoTime(), 36);

    @Test
    public void sentMessagesAreListedReadAndDeleted() throws Exception {
        send("支付成功", "【支付成功】订单A");
        send("平台公告", "系统维护通知");
        send("落地成功", "【成功投保】订单A");

        // The list is newest first: the third message sent is at index 0.
        JsonArray all = list(null, null, null);
        assertEquals(3, all.size());
        assertEquals("【成功投保】订单A", field(all, 0, "title"));
        // The type filter with messtype notice finds only the announcement, and messtype message
        // finds the other two, so the two message kinds split the three messages.
        assertEquals(1, list("平台公告", null, "notice").size());
        assertEquals(2, list(null, null, "message").size());
        // Today's date matches all three messages, and a past date matches none.
        assertEquals(3, list(null, new SimpleDateFormat("yyyy-MM-dd").format(new Date()), null).size());
        assertEquals(0, list(null, "1999-01-01", null).size());
        assertEquals(3, unread());

        ReqReadMessage read = new ReqReadMessage();
        read.setCmd("ReadMessage");
        // Reading the newest message leaves it first in the list with is_read true and drops the
        // unread count from 3 to 2.
        read.setMessage_no(field(all, 0, "message_no"));
        assertTrue(call(read).get("result").getAsBoolean());
        assertTrue(list(null, null, null).get(0).getAsJsonObject().get("is_read").getAsBoolean());
        assertEquals(2, unread());

        ReqDelMessages del = new ReqDelMessages();
        del.setCmd("DelMessages");
        // Deletes index 1 of the list taken before the read, so the list drops from 3 to 2.
        del.setMessageNos(Arrays.asList(field(all, 1, "message_no")));
        call(del);
        assertEquals(2, list(null, null, null).size());
        // messageNos is cleared before delAll is set, so the second call deletes by the flag alone
        // and empties the inbox.
        del.setMessageNos(null);
        del.setDelAll(true);
        call(del);
        assertEquals(0, list(null, null, null).size());
    }

    @Test
    public void pushSettingsStayAndDecidePushes() throws Exception {
        // The device is registered first so that pushes for the account go to this push id, which
        // is how they are matched below.
        ReqRegisterDevice device = new ReqRegisterDevice();
        device.setCmd("RegisterDevice");
        device.setDev_udid("dev-" + account);
        device.setPush_udid("push-" + account);
        call(device);
        ReqSetMessageSetting off = new ReqSetMessageSetting();
        off.setCmd("SetMessageSetting");
        off.setType("佣金变动");
        // Push is turned off for one type only, and the listing must show that type off and every
        // other type on.
        off.setIs_push(false);
        assertTrue(call(off).get("result").getAsBoolean());

        Parameter listSettings = new Parameter();
        listSettings.setCmd("ListMessageSetting");
        for (JsonElement one : call(listSettings).getAsJsonObject("payload").getAsJsonArray("settingInfos")) {
            JsonObject setting = one.getAsJsonObject();
            assertEquals(!"佣金变动".equals(setting.get("type").getAsString()), setting.get("is_push").getAsBoolean());
        }

        // Both messages are stored, but only the type that still pushes reaches the device: one
        // push whose text is the title.
        send("佣金变动", "金豆到账");
        send("支付成功", "支付完成");
        int pushed = 0;
        for (String[] push : GatewayServer.bean(MessageMgrStandIn.class).pushes()) {
            if (push[1].equals("push-" + account)) {
                pushed++;
                assertEquals("支付完成", push[2]);
            }
        }
        assertEquals(1, pushed);
        assertEquals(2, list(null, null, null).size());

        Parameter apps = new Parameter();
        apps.setCmd("ListApps");
        // Only a lower bound on the app count is checked.
        assertTrue(call(apps).getAsJsonObject("payload").getAsJsonArray("infos").size() >= 3);
    }

    @Test
    public void feedbackThread() throws Exception {
        ReqAddFeedback feedback = new ReqAddFeedback();
        feedback.setCmd("AddFeedback");
        feedback.setBack_name("报价失败");
        feedback.setContext("报价页面一直转圈");
        // Image numbers go in as one comma-separated string and come back unchanged as imageno.
        feedback.setImage_no("img1,img2");
        feedback.setPcOrApp("APP");
        assertTrue(call(feedback).get("result").getAsBoolean());
        // the operator's phone is told, also of an account the account service does not hold
        assertEquals(account + "用户进行了问题反馈，请及时处理；", SmsOutbox.lastText(new Util().getProperties("setting.properties").getProperty("mobilePhone")));

        Parameter listFeedback = new Parameter();
        listFeedback.setCmd("ListFeedback");
        JsonArray threads = call(listFeedback).getAsJsonObject("payload").getAsJsonArray("lInfos");
        assertEquals(1, threads.size());
        assertEquals("img1,img2", field(threads, 0, "imageno"));
        String backNo = field(threads, 0, "back_no");

        // Setting back_no turns the next AddFeedback into a reply on the same thread, so the
        // thread holds 2 entries with the reply second and keeps pcOrApp APP.
        feedback.setBack_no(backNo);
        feedback.setContext("换了网络还是不行");
        feedback.setImage_no(null);
        call(feedback);
        ReqListQuesMessage ques = new ReqListQuesMessage();
        ques.setCmd("ListQuesMessage");
        ques.setBack_no(backNo);
        JsonArray thread = call(ques).getAsJsonObject("payload").getAsJsonArray("listQues");
        assertEquals(2, thread.size());
        assertEquals("换了网络还是不行", field(thread, 1, "context"));
        assertEquals("APP", field(thread, 1, "pcOrApp"));
    }

    @Test
    public void appsTypesAndOptionsAdministered() throws Exception {
        JPushCodeInfo app = new JPushCodeInfo();
        // The app name carries the account so it is unique to this test instance.
        app.setAppname("app-" + account);
        app.setAppkey("key1");
        ReqUpdateApp updateApp = new ReqUpdateApp();
        updateApp.setCmd("UpdateApp");
        updateApp.setInfo(app);
        call(updateApp);
        Parameter apps = new Parameter();
        apps.setCmd("ListApps");
        // The check is on the serialized JSON, so it relies on appname coming before appkey.
        assertTrue(call(apps).toString().contains("{\"appname\":\"app-" + account + "\",\"appkey\":\"key1\"}"));
        ReqDeleteApp deleteApp = new ReqDeleteApp();
        deleteApp.setCmd("DeleteApp");
        deleteApp.setAppname("app-" + account);
        assertTrue(call(deleteApp).get("result").getAsBoolean());
        // Deleting the same app a second time answers an error instead of result true.
        assertEquals("应用不存在", call(deleteApp).get("error").getAsString());

        MessageTypeInfo type = new MessageTypeInfo();
        type.setType("t-" + account);
        type.setMesstype("notice");
        ReqUpdateMessageType updateType = new ReqUpdateMessageType();
        updateType.setCmd("UpdateMessageType");
        updateType.setTypeInfo(type);
        call(updateType);
        ReqListMessageType types = new ReqListMessageType();
        types.setCmd("ListMessageType");
        types.setMesstype("notice");
        // The serialized type shows name equal to type, even though only type and messtype were
        // set.
        assertTrue(call(types).toString().contains("{\"type\":\"t-" + account + "\",\"name\":\"t-" + account + "\",\"messtype\":\"notice\"}"));
        ReqDeleteMessageType deleteType = new ReqDeleteMessageType();
        deleteType.setCmd("DeleteMessageType");
        deleteType.setType("t-" + account);
        assertTrue(call(deleteType).get("result").getAsBoolean());
        assertFalse(call(types).toString().contains("t-" + account));
        // A second delete of the same type answers an error, as with apps.
        assertEquals("消息类型不存在", call(deleteType).get("error").getAsString());

        ReqOption option = new ReqOption();
        option.setCmd("PostOption");
        option.setCellphone("13800000001");
        option.setContents("希望支持更多保险公司");
        assertTrue(call(option).get("result").getAsBoolean());
        option.setContents("");
        // Empty contents are refused with an error.
        assertEquals("意见内容为空", call(option).get("error").getAsString());
    }

    /**
     * Sends one message of the given type to this account only, through app insbuy, with the title
     * plus a fixed suffix as the body.
     */
    private void send(String type, String title) throws Exception {
        ReqSendMessage message = new ReqSendMessage();
        message.setCmd("SendMessage");
        message.setAppname("insbuy");
        message.setAccounts(new String[] { account });
        message.setType(type);
        message.setTile(title);
        message.setMessage(title + "，详情见我的业务。");
        assertTrue(call(message).get("result").getAsBoolean());
    }

    /**
     * Asks for one page of up to 1000 rows so that every message is on it; a null filter is not
     * applied, as list(null, null, null) returns all three.
     */
    private JsonArray list(String type, String time, String messtype) throws Exception {
        ReqListMessage list = new ReqListMessage();
        list.setCmd("ListMessage");
        list.setPageno(1);
        list.setPagesize(1000);
        list.setType(type);
        list.setTime(time);
        list.setMesstype(messtype);
        return call(list).getAsJsonObject("payload").getAsJsonArray("inMessageInfos");
    }

    /**
     * Answers payload.num of GetUnreadMessage for this account.
     */
    private int unread() throws Exception {
        Parameter unread = new Parameter();
        unread.setCmd("GetUnreadMessage");
        return call(unread).getAsJsonObject("payload").get("num").getAsInt();
    }

    /**
     * Sends every request as this instance's account.
     */
    private JsonObject call(Parameter request) throws Exception {
        return GatewayClient.send("/message", request, account);
    }

    /**
     * Reads one field of the i-th object as a string.
     */
    private static String field(JsonArray list, int i, String name) {
        return list.get(i).getAsJsonObject().get(name).getAsString();
    }
}
