/*
 * Registers the app with the WeChat SDK whenever this receiver gets a broadcast, building a fresh
 * API object from the given context each time.
 */
package com.nortalor.insbuy.receiver.wechat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WeChatRegisterReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		IWXAPI api = WXAPIFactory.createWXAPI(context, null);
		api.registerApp("WECHAT_APP_ID");
	}
}
