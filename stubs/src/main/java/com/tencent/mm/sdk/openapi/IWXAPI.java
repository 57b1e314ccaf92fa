// Stand-in for the WeChat open SDK (com.tencent.mm.sdk, libammsdk.jar), which is not served:
// the app's handle on the WeChat app of the device.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

    boolean registerApp(String appId);

    /** Whether WeChat is installed on the device. */
    boolean isWXAppInstalled();

    /** Hands the request to WeChat; false when it cannot be delivered. */
    boolean sendReq(BaseReq req);

    /**
     * Reads the answer WeChat started the app's wxapi.WXEntryActivity with and hands it to handler;
     * false when the intent holds none.
     */
    boolean handleIntent(android.content.Intent intent, IWXAPIEventHandler handler);
}
