/*
 * Shows the outcome of a finished operation and leaves it automatically after two seconds, by one
 * of two paths chosen by the payFlag extra. With payFlag false, as sent by
 * FindBackPwdStepTwoActivity, a Timer fires a TimerTask that posts to a main-thread Handler. The
 * handler logs in with the phoneNum and passWord extras, stores the account in Constants and the
 * user preferences, then fetches basic user info and opens MainActivity while finishing both
 * recovery steps and itself. With payFlag true, a plain background thread waits and then opens
 * PaySuccessShowInfoActivity with the order extras. Back presses are ignored.
 */
package com.nortalor.insbuy.activity.login;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.nortalor.insbuy.AppConfig;
import com.nortalor.insbuy.R;
import com.nortalor.insbuy.activity.MainActivity;
import com.nortalor.insbuy.activity.car.PaySuccessShowInfoActivity;
import com.nortalor.insbuy.base.BaseInsbuyActivity;
import com.nortalor.insbuy.util.ActivityUtil;
import com.nortalor.insbuy.util.AnimUtil;
import com.telnedex.common.gateway.Res;
import com.telnedex.library.AppManager;
import com.telnedex.library.Constants;
import com.telnedex.library.http.CustomHttp;
import com.telnedex.library.util.JsonUtil;
import com.telnedex.library.util.PreferenceUtil;
import com.telnedex.mobile.account.request.ReqGetUserBasicInfo;
import com.telnedex.mobile.account.request.ReqLoginByCellphone;
import com.telnedex.mobile.account.response.ResGetUserBasicInfo;
import com.telnedex.mobile.account.response.ResLoginByCellphone;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.Timer;
import java.util.TimerTask;

/**
 * @类名: FindBackSuccessActivity
 * @描述: 操作成功返回界面
 */
@NBSInstrumented
public class FindBackSuccessActivity extends BaseInsbuyActivity implements TraceFieldInterface {

    private TextView txt_operation_result = null;
    /**
     * Defaults to false when the extra is missing, which selects the automatic login path.
     */
    private boolean payFlag = false;
    /**
     * Nothing in this class puts values into this bundle; it is passed to MainActivity on every
     * exit from readAccountInfo. The Bundle inside the pay thread is a separate local.
     */
    private Bundle bundle = new Bundle();

    @Override
    protected void contentView() {
        setContentView(R.layout.layout_operate_succeed);
    }

    @Override
    protected void initViews() {
        initHead();
        initViewVisible(View.VISIBLE, View.INVISIBLE, View.VISIBLE, View.VISIBLE, View.INVISIBLE, View.INVISIBLE);
        initViewTitle(R.string.find_back_pwd);

        txt_operation_result = (TextView) this.findViewById(R.id.txt_operation_result);
        // The title extra replaces the title set just above; a missing title or result extra
        // leaves that text empty.
        if (getIntent() != null) {
            txt_head_centre.setText(getIntent().getStringExtra("title"));
            txt_operation_result.setText(getIntent().getStringExtra("result"));
            payFlag = getIntent().getBooleanExtra("payFlag", false);
        }
    }

    @Override
    @SuppressLint("HandlerLeak")
    protected void initEvents() {
        AnimUtil.translationYAnim(findViewById(R.id.ll_success_view), 1500, getResources().getDisplayMetrics().heightPixels, 0);
        // Wiring the back view here gives the only manual way out, since onBackPressed does
        // nothing.
        fl_back.setOnClickListener(this);
        if (payFlag) {
            // The pay path uses its own thread, not the timer. It checks isFinishing after the
            // 2000 ms sleep so a closed screen does not open the next one.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(2000);
                        if (isFinishing()) {
                            return;
                        }
                        Bundle bundle = new Bundle();
                        // The order number, city code and partner code come from this screen's own
                        // intent; missing extras are passed on as null.
                        bundle.putString("orderNo", getIntent().getStringExtra("orderNo"));
                        bundle.putString("cityCode", getIntent().getStringExtra("cityCode"));
                        bundle.putString("partnercode", getIntent().getStringExtra("partnercode"));
                        bundle.putBoolean("payFlag", true);
                        openActivity(PaySuccessShowInfoActivity.class, bundle);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        } else if (!payFlag) {
            // Runs timerTask once after 2000 ms on the Timer's own thread. The task only posts to
            // the handler, so the login starts on the main thread.
            timer.schedule(timerTask, 2000);
        }
    }


    /**
     * Left empty, so the system back key neither finishes nor leaves this screen while the delayed
     * step is pending.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // On the pay path the back view removes stored keys and returns to MainActivity. Any other
        // click finishes both recovery steps and this screen, then passes the view to the base
        // handler.
        if (view.getId() == R.id.fl_back && payFlag) {
            ActivityUtil.removeKey(this);
            returnActivity(MainActivity.class);
            finish();
            NBSEventTraceEngine.onClickEventExit();
        } else {
            AppManager.getAppManager().finishActivity(FindBackPwdStepTwoActivity.class);
            AppManager.getAppManager().finishActivity(FindBackPwdStepOneActivity.class);
            finish();
            super.onClick(view);
            NBSEventTraceEngine.onClickEventExit();
        }
    }

    /**
     * Created as a field initializer with the activity, so it exists before initEvents schedules
     * on it.
     */
    Timer timer = new Timer();

    /**
     * 登录
     */
    private void loginIn(final String phoneNum, final String passWord) {
        // Logs in with the credentials forwarded from step two.
        final ReqLoginByCellphone loginInfo = new ReqLoginByCellphone();
        loginInfo.setCellphone(phoneNum);
        loginInfo.setPasswd(passWord);
        loginInfo.setCmd("LoginByCellphone");
        try {
            CustomHttp.getInstance(AppConfig.ACCOUNT_URL, this, loginInfo)
                    .showMsg(false, getResources().getString(R.string.melogining), false)
                    .setInterf(new CustomHttp.Callback() {
                        // Transport failures are silent and trigger no navigation, so the screen
                        // stays open.
                        @Override
                        public void onFailure(String url, Object response, Throwable ex) {
                        }

                        @Override
                        public void onSuccess(String callingFunction, Res result) {
                            // When a payload is present, its account info sets Constants.ACCOUNT,
                            // Constants.PARTNER and the saved useraccount preference. Without a
                            // payload those keep their earlier values, but PASSWORD, userName and
                            // the info fetch still go ahead.
                            if (result.getResult()) {
                                if (result.getPayload() != null) {
                                    ResLoginByCellphone loginReturn = JsonUtil.obj2entity(result.getPayload().toString(), ResLoginByCellphone.class);
                                    Constants.ACCOUNT = loginReturn.getAccountInfo().getAccount();
                                    Constants.PARTNER = loginReturn.getAccountInfo().getParent();
                                    PreferenceUtil.getInstance(FindBackSuccessActivity.this, "user").setPrefString("useraccount", loginReturn.getAccountInfo().getAccount());
                                }
                                Constants.PASSWORD = passWord;
                                PreferenceUtil.getInstance(FindBackSuccessActivity.this, "user").setPrefString("userName", phoneNum);
                                // This must follow the account assignment above, because the info
                                // request is built from Constants.ACCOUNT.
                                readAccountInfo();
                            } else {
                                // A rejected login only shows the error; the screen stays open,
                                // and leaving it needs the back view.
                                Toast.makeText(FindBackSuccessActivity.this, result.getError(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }).runGet();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Created while the activity is being built on the main thread, so handleMessage runs there.
     * Any message, whatever its contents, triggers one login.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            loginIn(getIntent().getStringExtra("phoneNum"), getIntent().getStringExtra("passWord"));
        }
    };

    /**
     * Posts an empty message instead of calling loginIn directly, because TimerTask.run executes
     * on the timer's background thread.
     */
    TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            Message message = handler.obtainMessage();
            handler.sendMessage(message);
        }
    };

    /**
     * @Title: readAccountInfo
     * @Description: 读取用户信息
     */
    @SuppressLint("SimpleDateFormat")
    public void readAccountInfo() {
        // Every outcome here (success, rejection or failure) ends the same way: MainActivity opens
        // and the recovery screens close.
        ReqGetUserBasicInfo reqGetUserBasicInfo = new ReqGetUserBasicInfo();
        reqGetUserBasicInfo.setAccount(Constants.ACCOUNT);
        reqGetUserBasicInfo.setCmd("GetUserBasicInfo");
        try {
            CustomHttp.getInstance(AppConfig.ACCOUNT_URL, FindBackSuccessActivity.this, reqGetUserBasicInfo)
                    .showMsg(false, getResources().getString(R.string.reading), false)
                    .setInterf(new CustomHttp.Callback() {
                        @Override
                        public void onSuccess(String callingFunction, Res result) {
                            if (result.getResult()) {
                                // Profile data is saved only when a payload came back; navigation
                                // happens either way.
                                if (result.getPayload() != null) {
                                    ResGetUserBasicInfo resGetUserBasicInfo = JsonUtil.json2entity(result.getPayload().toString(), ResGetUserBasicInfo.class);
                                    ActivityUtil.saveUserInfo(FindBackSuccessActivity.this, resGetUserBasicInfo.getAccountInfo());
                                }
                                openActivity(MainActivity.class, bundle);
                                // Closing both step activities through AppManager keeps the
                                // recovery flow out of the back stack.
                                AppManager.getAppManager().finishActivity(FindBackPwdStepTwoActivity.class);
                                AppManager.getAppManager().finishActivity(FindBackPwdStepOneActivity.class);
                                finish();
                            } else {
                                openActivity(MainActivity.class, bundle);
                                AppManager.getAppManager().finishActivity(FindBackPwdStepTwoActivity.class);
                                AppManager.getAppManager().finishActivity(FindBackPwdStepOneActivity.class);
                                finish();
                            }
                        }

                        @Override
                        public void onFailure(String url, Object request, Throwable ex) {
                            openActivity(MainActivity.class, bundle);
                            AppManager.getAppManager().finishActivity(FindBackPwdStepTwoActivity.class);
                            AppManager.getAppManager().finishActivity(FindBackPwdStepOneActivity.class);
                            finish();
                        }
                    }).runGet();
        } catch (Exception e) {
            // An exception thrown while building or sending this request is only printed, and no
            // navigation occurs.
            e.printStackTrace();
        }
    }

    @Override
    public void onPostCreate(Bundle bundle) {
        NBSEventTraceEngine.onPostCreateEvent(getClass().getName());
        super.onPostCreate(bundle);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Cancelling the timer drops a pending timerTask, and clearing the handler drops a message
        // already posted, so neither can start a login after destruction.
        timer.cancel();
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
