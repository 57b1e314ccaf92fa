/*
 * Counts down on a background thread from i, once per second posting a disabled, grey-coloured
 * label text through a Handler. When the loop ends, it posts a runnable that re-enables the label
 * with the normal colour. Setting i to 0 from another thread ends the loop early.
 */
package com.nortalor.insbuy.activity.me.phone;

import android.os.Handler;
import android.widget.TextView;

/**
 * 获取验证码线程
 */
public class SecurityThread extends Thread{
    public int i = 60;
    /**
     * The no-argument Handler binds to the looper of the constructing thread, so the object must
     * be built on the UI thread for these posts to touch the view.
     */
    Handler handler=new Handler();
    TextView textView;
    int normalColor;
    int disenalbeColor;
    public SecurityThread(TextView textView,int normalColor ,int disenalbeColor){
        this.textView=textView;
        this.normalColor=normalColor;//开启时的颜色
        this.disenalbeColor=disenalbeColor;//关闭时的颜色

    }
    @Override
    public void run() {
       try {
            if (i > 0) {
                for (; i > 0; i--) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            textView.setEnabled(false);
                            // The runnable reads i when it runs, not when it was posted, so the
                            // label shows the counter's value at that moment.
                            textView.setText(i + "秒后重发");
                            textView.setTextColor(disenalbeColor);

                        }
                    });
                    sleep(1000);
                }
            }
       } catch (InterruptedException e) {
            e.printStackTrace();
       }
        handler.post(new Runnable() {
            @Override
            public void run() {
                textView.setEnabled(true);
                textView.setText("重新发送");
                textView.setTextColor(normalColor);
            }
        });

    }
}
