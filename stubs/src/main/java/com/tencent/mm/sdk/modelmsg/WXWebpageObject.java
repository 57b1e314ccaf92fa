// Stand-in for the WeChat open SDK (com.tencent.mm.sdk, libammsdk.jar), which is not served:
// a web page as the content of a shared message.
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {

    public static final int TYPE_URL = 5;

    public String webpageUrl;

    public WXWebpageObject() {
    }

    public WXWebpageObject(String url) {
        this.webpageUrl = url;
    }

    @Override
    public int type() {
        return TYPE_URL;
    }
}
