// Stand-in for the WeChat open SDK (com.tencent.mm.sdk, libammsdk.jar), which is not served:
// a request an app sends to WeChat.
package com.tencent.mm.sdk.modelbase;

/** A request to WeChat; transaction ties its answer to it. */
public abstract class BaseReq {

    public String transaction;

    public abstract int getType();
}
