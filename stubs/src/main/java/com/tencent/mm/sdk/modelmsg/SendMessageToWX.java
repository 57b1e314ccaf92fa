// Stand-in for the WeChat open SDK (com.tencent.mm.sdk, libammsdk.jar), which is not served:
// sharing a message to a chat or to the timeline.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class SendMessageToWX {

    public static final int COMMAND_SENDMESSAGE_TO_WX = 2;

    /** The message and where it goes: a chat (WXSceneSession) or the timeline (WXSceneTimeline). */
    public static class Req extends BaseReq {

        public static final int WXSceneSession = 0;
        public static final int WXSceneTimeline = 1;

        public WXMediaMessage message;
        public int scene;

        @Override
        public int getType() {
            return COMMAND_SENDMESSAGE_TO_WX;
        }
    }
}
