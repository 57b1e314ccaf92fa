// Stand-in for the WeChat open SDK (com.tencent.mm.sdk, libammsdk.jar), which is not served.
// Like the SDK it talks to the WeChat app of the device: installed means the package
// com.tencent.mm is there, and a request is handed to that package as an Intent (action
// com.tencent.mm.sdk.SEND_REQ) carrying the request's fields as extras.
package com.tencent.mm.sdk.openapi;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;

public class WXAPIFactory {

    public static final String WECHAT_PACKAGE = "com.tencent.mm";
    public static final String ACTION_SEND_REQ = "com.tencent.mm.sdk.SEND_REQ";

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        // The checkSignature argument is ignored in this stub, unlike the real SDK, which, when it
        // is true, checks the installed WeChat app's signing certificate before the app is treated
        // as valid.
        return new DeviceWXAPI(context, appId);
    }

    static class DeviceWXAPI implements IWXAPI {
        private final Context context;
        private String appId;

        DeviceWXAPI(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String id) {
            this.appId = id;
            return id != null && isWXAppInstalled();
        }

        @Override
        public boolean isWXAppInstalled() {
            try {
                context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        @Override
        public boolean sendReq(BaseReq req) {
            // This stub never calls req.checkArgs(), unlike the real SDK, which returns false for
            // a request whose fields fail that check, so malformed requests still reach WeChat
            // here.
            if (req == null || !isWXAppInstalled()) {
                return false;
            }
            Intent intent = new Intent(ACTION_SEND_REQ);
            intent.setPackage(WECHAT_PACKAGE);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("appId", appId);
            intent.putExtra("type", req.getType());
            intent.putExtra("transaction", req.transaction);
            if (req instanceof com.tencent.mm.sdk.modelmsg.SendAuth.Req) {
                intent.putExtra("scope", ((com.tencent.mm.sdk.modelmsg.SendAuth.Req) req).scope);
                intent.putExtra("state", ((com.tencent.mm.sdk.modelmsg.SendAuth.Req) req).state);
            }
            if (req instanceof SendMessageToWX.Req) {
                SendMessageToWX.Req send = (SendMessageToWX.Req) req;
                intent.putExtra("scene", send.scene);
                if (send.message != null) {
                    intent.putExtra("title", send.message.title);
                    intent.putExtra("description", send.message.description);
                    intent.putExtra("thumbData", send.message.thumbData);
                    if (send.message.mediaObject instanceof WXWebpageObject) {
                        intent.putExtra("webpageUrl", ((WXWebpageObject) send.message.mediaObject).webpageUrl);
                    }
                }
            }
            try {
                context.startActivity(intent);
                return true;
            } catch (ActivityNotFoundException e) {
                return false;
            }
        }

        /**
         * WeChat answers by starting the app's wxapi.WXEntryActivity with the extras type (the
         * command answered), errCode, errStr, transaction, openId and, signing in, code and state.
         */
        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || handler == null || !intent.hasExtra("errCode")) {
                return false;
            }
            final int type = intent.getIntExtra("type", 0);
            com.tencent.mm.sdk.modelbase.BaseResp resp;
            if (type == com.tencent.mm.sdk.modelmsg.SendAuth.COMMAND_SENDAUTH) {
                com.tencent.mm.sdk.modelmsg.SendAuth.Resp auth = new com.tencent.mm.sdk.modelmsg.SendAuth.Resp();
                auth.code = intent.getStringExtra("code");
                auth.state = intent.getStringExtra("state");
                resp = auth;
            } else {
                resp = new com.tencent.mm.sdk.modelbase.BaseResp() {
                    @Override
                    public int getType() {
                        return type;
                    }
                };
            }
            resp.errCode = intent.getIntExtra("errCode", com.tencent.mm.sdk.modelbase.BaseResp.ErrCode.ERR_COMM);
            resp.errStr = intent.getStringExtra("errStr");
            resp.transaction = intent.getStringExtra("transaction");
            resp.openId = intent.getStringExtra("openId");
            handler.onResp(resp);
            return true;
        }
    }
}
