/*
 * Contact-us screen: a link to the user agreement, plus an image that starts online
 * customer-service chat. Tapping the image shows a loading dialog, registers an init listener,
 * then initializes the chat SDK. The SDK's success or failure is posted as a message code to a
 * Handler, which dismisses the dialog, and on failure also shows a toast. After a successful init,
 * the peers are fetched. More than one peer opens a chooser dialog; one or none goes straight to
 * ChatActivity. dialPhoneNumber opens the phone dialer for a number.
 */
package com.nortalor.insbuy.activity.contactus;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.io.Serializable;
import java.util.List;

import com.nortalor.insbuy.AppContext;
import com.nortalor.insbuy.R;
import com.nortalor.insbuy.base.BaseInsbuyActivity;
import com.nortalor.insbuy.offer.UserAgreementActivity;
import com.nortalor.onlineservice.ChatActivity;
import com.nortalor.onlineservice.LoadingFragmentDialog;
import com.nortalor.onlineservice.PeerDialog2;
import com.moor.imkf.GetPeersListener;
import com.moor.imkf.IMChatManager;
import com.moor.imkf.InitListener;
import com.moor.imkf.model.entity.Peer;
import com.telnedex.library.Constants;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 设置中的联系我们
 *
 */
@NBSInstrumented
public class ContactusActivity extends BaseInsbuyActivity implements View.OnClickListener, TraceFieldInterface {
    private Button btn_contact_us_phone;
    private TextView user_agreement;//用户协议文本
    /**
     * The "setting" preferences, opened in private mode in initViews.
     */
    private SharedPreferences sp;
    private String nickName, name, cellPhone;
    /**
     * Passed as the account id argument when the chat SDK is initialized.
     */
    private static final String account_id = "YOUR_ACCOUNT_ID";

    @Override
    protected void contentView() {
        setContentView(R.layout.activity_contactus);
    }

    @Override
    protected void initViews() {
        super.initHead();
        super.initViewVisible(View.VISIBLE, View.GONE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        txt_head_centre.setText("联系我们");
        txt_head_centre.setGravity(Gravity.CENTER_HORIZONTAL);
        user_agreement = (TextView)findViewById(R.id.user_agreement);
        sp = this.getSharedPreferences("setting", MODE_PRIVATE);
        // Created here because startKFService shows it and the Handler dismisses it, so it must
        // exist before the image can be tapped.
        loadingDialog = new LoadingFragmentDialog();

        findViewById(R.id.img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {

                }
                startKFService();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    @Override
    protected void initEvents() {
        // Only the agreement link is wired to this activity here. The fl_back case in onClick runs
        // only if that view also has this activity set as its listener.
        user_agreement.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.user_agreement:
                openActivity(UserAgreementActivity.class);
                break;
            case R.id.fl_back:
                finish();
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    private LoadingFragmentDialog loadingDialog;
    private String phoneNumber = "5550100";

    /**
     * A Handler built with no Looper binds to the thread that creates it, the main thread here. So
     * the dialog and toast are always touched on the UI thread, whatever thread the SDK callbacks
     * run on.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // These codes must match the ones startKFService sends; any other message code is
            // ignored.
            switch (msg.what) {
                // 客服初始化成功
                case 1092:
                    loadingDialog.dismiss();
                    break;

                // 客服初始化失败
                case 1365:
                    loadingDialog.dismiss();
                    Toast.makeText(ContactusActivity.this, "客服初始化失败", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
    /**
     * ACTION_DIAL opens the dialer with the number filled in, without placing a call. For example,
     * "5550100" becomes "tel:5550100". The resolveActivity check skips startActivity when no app
     * can handle the intent, which avoids ActivityNotFoundException.
     */
    public void dialPhoneNumber(String phoneNumber) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phoneNumber));
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }
    /** Signs in to the customer service, then opens its desk, or the choice when there are several. */
    private void startKFService() {
        // Shown before init so it covers the wait; the Handler dismisses it on either outcome.
        loadingDialog.show(getFragmentManager(), "");
        // The listener is set before init is called, so it is already in place when init reports
        // back.
        IMChatManager.getInstance().setOnInitListener(new InitListener() {
            @Override
            public void oninitSuccess() {
                // A process-wide flag on AppContext, set only after a successful init.
                AppContext.isKFSDK = true;
                handler.sendEmptyMessage(1092);
                // Peers are fetched only after init succeeds, because this call sits inside the
                // success callback.
                IMChatManager.getInstance().getPeers(new GetPeersListener() {
                    @Override
                    public void onSuccess(List<Peer> peers) {
                        // For example, three peers open the chooser dialog. One peer passes its id
                        // to ChatActivity, and none passes an empty string.
                        if (peers.size() > 1) {
                            PeerDialog2 dialog = new PeerDialog2();
                            Bundle bundle = new Bundle();
                            // The cast requires the SDK's list object to implement Serializable;
                            // otherwise it throws ClassCastException.
                            bundle.putSerializable("Peers", (Serializable) peers);
                            dialog.setArguments(bundle);
                            dialog.show(getFragmentManager(), "");
                        } else {
                            startChatActivity(peers.size() == 1 ? peers.get(0).getId() : "");
                        }
                    }

                    // When fetching peers fails, nothing is shown: the loading dialog was already
                    // dismissed by the success message.
                    @Override
                    public void onFailed() {
                    }
                });
            }

            @Override
            public void onInitFailed() {
                handler.sendEmptyMessage(1365);
            }
        });
        // Initialized with the application context rather than the activity. Constants.ACCOUNT is
        // passed for both of the last two arguments.
        IMChatManager.getInstance().init(getApplication(), "action", account_id, Constants.ACCOUNT, Constants.ACCOUNT);
    }

    private void startChatActivity(String clientId) {
        // The chosen peer id travels in the "PeerId" extra and may be an empty string.
        Intent intent = new Intent(ContactusActivity.this, ChatActivity.class);
        intent.putExtra("PeerId", clientId);
        startActivity(intent);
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
        // The start and stop events are reported with the class name before the superclass handles
        // them.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
