// Stand-in for the Alipay client SDK (com.alipay.sdk, alipaySdk.jar), which is not served. The SDK
// hands an order to the Alipay app and waits for the payer. This billing stand-in answers unpaid:
// resultStatus 6001 (the payer left without paying).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** Pays the order described by orderInfo; blocks like the SDK and answers its result map. */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<String, String>();
        if (orderInfo == null || orderInfo.length() == 0) {
            result.put("resultStatus", "4000");
            result.put("memo", "订单信息为空");
            result.put("result", "");
        } else {
            result.put("resultStatus", "6001");
            result.put("memo", "用户中途取消");
            result.put("result", "");
        }
        return result;
    }

    public String getVersion() {
        return "stand-in";
    }
}
