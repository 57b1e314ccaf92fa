// Stand-in for the WeChat open SDK (com.tencent.mm.sdk, libammsdk.jar), which is not served:
// the message an app shares.
package com.tencent.mm.sdk.modelmsg;

/** A shared message: title, description, thumbnail and its content object. */
public class WXMediaMessage {

    /** The content of a message (a web page, a text, …). */
    public interface IMediaObject {
        int type();
    }

    public String title;
    public String description;
    public byte[] thumbData;
    public IMediaObject mediaObject;

    public WXMediaMessage() {
    }

    public WXMediaMessage(IMediaObject object) {
        this.mediaObject = object;
    }
}
