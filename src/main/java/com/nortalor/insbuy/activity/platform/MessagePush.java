package com.nortalor.insbuy.activity.platform;

import android.content.Context;
import android.provider.Settings;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.nortalor.insbuy.AppConfig;
import com.telnedex.common.gateway.Parameter;
import com.telnedex.common.gateway.Res;
import com.telnedex.library.http.CustomHttp;
import com.telnedex.library.util.JsonUtil;
import com.telnedex.mobile.message.request.ReqRegisterDevice;
import com.telnedex.mobile.message.response.ResGetUnreadMessage;

/**
 * The signed-in account's messages outside the message screens: this device's push id is registered
 * for it, and the count of its unread messages shows on a label.
 */
public class MessagePush {

	public static void registerDevice(Context context) {
		ReqRegisterDevice req = new ReqRegisterDevice();
		req.setCmd("RegisterDevice");
		req.setDev_udid(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
		req.setPush_udid(JPushInterface.getRegistrationID(context));
		req.setType("android");
		req.setBundle_id(context.getPackageName());
		CustomHttp.getInstance(AppConfig.MESSAGE_URL, context, req).showMsg(false, "", false).runGet();
	}

	/** Sets the label to text, followed by the unread count in brackets when there are any. */
	public static void showUnread(Context context, final TextView label, final String text) {
		Parameter req = new Parameter();
		req.setCmd("GetUnreadMessage");
		CustomHttp.getInstance(AppConfig.MESSAGE_URL, context, req).showMsg(false, "", false)
				.setInterf(new CustomHttp.Callback() {
					@Override
					public void onSuccess(String url, Res response) {
						if (response.getResult() && response.getPayload() != null) {
							Integer num = JsonUtil.json2entity(response.getPayload().toString(),
									ResGetUnreadMessage.class).getNum();
							label.setText(num == null || num == 0 ? text : text + "(" + num + ")");
						}
					}

					@Override
					public void onFailure(String url, Object request, Throwable ex) {
					}
				}).runGet();
	}
}
