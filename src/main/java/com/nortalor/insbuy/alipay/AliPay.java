/*
 * Starts an Alipay payment from a prepared order string and reports the outcome as a toast. toPay
 * runs the blocking PayTask.payV2 call on a new thread, then posts the returned map to mHandler
 * tagged SDK_PAY_FLAG. The handler wraps that map in PayResult and picks the success or failure
 * toast from its status. mHandler is built with no Looper argument while the object is
 * constructed, so AliPay must be created on a thread with a Looper, normally the UI thread, for
 * the toasts to run there.
 */
package com.nortalor.insbuy.alipay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

public class AliPay {

    /**
     * Message what codes that tell handleMessage which result wrapper to build from msg.obj.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    public Activity activity;

    public AliPay(Activity activity)
    {
        this.activity=activity;
    }

    @SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
        @Override
		public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();
                    }
                    // Exact complement of the check above, so each pay result shows one toast:
                    // "9000" gives success, and anything else, a null status included, gives
                    // failure.
                    if(!TextUtils.equals(resultStatus, "9000")){
                        Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
                     }
                    break;
                }
                case SDK_AUTH_FLAG: {
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();
                    // 判断resultStatus 为“9000”且result_code 为“200”则代表授权成功
                    if(TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")){
                        Toast.makeText(activity, "授权成功\n" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();
                    }else {
                        // 其他状态值则为授权失败
                        Toast.makeText(activity,"授权失败" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();

                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

   /**
    * Returns at once; the outcome arrives later as a toast through mHandler.
    */
   public void toPay(String tatal,String out_trade_no,String info ){
	  
	   // Copied into a final local so the anonymous Runnable can capture it.
	   final String info1=info;
       Runnable payRunnable = new Runnable() {
		@Override
		public void run() {
			PayTask alipay = new PayTask(activity);
		     Map<String, String> result = alipay.payV2(info1, true);
		     Log.i("msp", result.toString());
		     
		     Message msg = new Message();
		     msg.what = SDK_PAY_FLAG;
		     msg.obj = result;
		     // Hands the result to the handler's thread so no UI is touched from this worker
		     // thread.
		     mHandler.sendMessage(msg);
		}
       };

       Thread payThread = new Thread(payRunnable);
       payThread.start();
   };

    public static final String APPID = "YOUR_APP_ID";
    public static final String RSA_PRIVATE = "YOUR_RSA_PRIVATE_KEY";
    public static final String RSA2_PRIVATE = "";
    public static final String PID="YOUR_PID";

}
