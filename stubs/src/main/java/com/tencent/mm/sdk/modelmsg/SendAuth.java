// Stand-in for the WeChat open SDK (com.tencent.mm.sdk, libammsdk.jar), which is not served:
// signing in with WeChat (OAuth). WeChat answers an accepted Req with a one-time code, which the
// app's server side exchanges for the user's openid (sns/oauth2/access_token).
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class SendAuth {

    public static final int COMMAND_SENDAUTH = 1;

    /** The scope asked for (snsapi_userinfo) and a state echoed in the answer. */
    public static class Req extends BaseReq {

        public String scope;
        public String state;

        @Override
        public int getType() {
            return COMMAND_SENDAUTH;
        }
    }

    /** The one-time code (when errCode is ERR_OK) and the state of the request. */
    public static class Resp extends BaseResp {

        public String code;
        public String state;

        @Override
        public int getType() {
            return COMMAND_SENDAUTH;
        }
    }
}
