// Stand-in for the Alipay client SDK (com.alipay.sdk, alipaySdk.jar), which is not served. The SDK
// hands an order to the Alipay app and waits for the payer. This billing stand-in answers unpaid:
// resultStatus 6001 (the payer left without paying), unless a test has set it to paid (9000).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static volatile boolean paid;

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** For tests only: whether later payments are answered as paid. */
    public static void answerPaid(boolean isPaid) {
        paid = isPaid;
    }

    /** Pays the order described by orderInfo; blocks like the SDK and answers its result map. */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<String, String>();
        if (orderInfo == null || orderInfo.length() == 0) {
            result.put("resultStatus", "4000");
            result.put("memo", "订单信息为空");
            result.put("result", "");
        } else if (paid) {
            result.put("resultStatus", "9000");
            result.put("memo", "");
            result.put("result", orderInfo + "&success=\"true\"");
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
