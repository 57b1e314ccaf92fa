/*
 * Lists the user's saved bank cards and lets them delete one by long-press or add one from the
 * header button. getListBankno fetches the cards on every onResume and builds a BankCardAdapter
 * over the response list, which also becomes bankInfos, so row positions index bankInfos directly.
 * When the screen is started with the "bank" extra set to true, as WithdrawActivity does, the
 * static selectMode is set and tapping a row hands that card to a new WithdrawActivity. Deleting
 * goes through getUnbindBankNo, whose success handler reloads the list through getListBankno.
 */
package com.nortalor.insbuy.activity.me.mywallet.bank;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nortalor.insbuy.AppConfig;
import com.nortalor.insbuy.R;
import com.nortalor.insbuy.base.BaseInsbuyActivity;
import com.nortalor.insbuy.util.DialogUtil;
import com.lidroid.xutils.BitmapUtils;
import com.telnedex.account.api.BankInfo;
import com.telnedex.common.gateway.Res;
import com.telnedex.library.Constants;
import com.telnedex.library.http.CustomHttp;
import com.telnedex.library.util.JsonUtil;
import com.telnedex.mobile.account.request.ReqListBankno;
import com.telnedex.mobile.account.request.ReqUnbindBankNo;
import com.telnedex.mobile.account.response.ResListBankno;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

/**
 * 提现银行卡列表
 */
@SuppressWarnings("deprecation")
@NBSInstrumented
public class ChoseBankCarActivity extends BaseInsbuyActivity implements TraceFieldInterface {
    /**
     * Static, so the value stays readable from any class after this screen is gone; it holds the
     * last "bank" extra this screen saw, set in initViews and again before each add-card launch.
     */
    public static boolean selectMode;
    private ListView lv_chose_bank_car;
    private ResListBankno resListBankno;
    /**
     * Replaced by a new adapter on every non-empty load rather than updated in place.
     */
    private BankCardAdapter adapter;

    @Override
    protected void contentView() {
        setContentView(R.layout.layout_chose_mony_car);
    }

    @Override
    protected void initViews() {
        super.initHead();
        super.initViewVisible(View.VISIBLE, View.INVISIBLE, View.INVISIBLE, View.VISIBLE, View.INVISIBLE, View.VISIBLE);
        super.initViewTitle(R.string.chose_bank_card);

        // setCompoundDrawables draws a drawable at its own bounds, so without setBounds the plus
        // icon would have zero size; its minimum width and height are used as that size.
        Drawable img = getResources().getDrawable(R.drawable.icon_jia);
        img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());

        txt_head_right.setCompoundDrawables(img, null, null, null);
        // Shifts the header's right-hand view 20 pixels to the left.
        txt_head_right.setTranslationX(-20);

        lv_chose_bank_car = (ListView) findViewById(R.id.lv_bankCar);
        // Defaults to false, so a plain launch only lists cards and supports deletion.
        selectMode = getIntent().getBooleanExtra("bank", false);
        // Must run after selectMode is set, because it decides whether rows can be tapped.
        initDate();
    }

    @Override
    protected void initEvents() {
        txt_head_right.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here rather than once in initViews makes the list reflect cards added or
        // removed in other screens whenever this screen comes back to the front.
        getListBankno();
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // The base class handles its own views first; only the header's right-hand view is handled
        // here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.txt_head_right:
                // Both branches open the add-card screen; they differ only in the selectMode value
                // left behind, which always equals the "bank" extra.
                if (getIntent().getBooleanExtra("bank", false)) {
                    selectMode = true;
                    openActivity(AddBankCardActivity.class);
                } else {
                    selectMode = false;
                    openActivity(AddBankCardActivity.class);
                }
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    private void initDate() {
        // The row-tap listener exists only in select mode; in list mode rows react to long-press
        // alone.
        if (selectMode) {
            lv_chose_bank_car.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    NBSEventTraceEngine.onItemClickEnter(view, position, this);
                    Bundle bundle = new Bundle();
                    // bankInfos is the same list the adapter shows, so the position indexes it
                    // directly. "money" and "lxType" are passed through unchanged because
                    // WithdrawActivity reads them again in onResume.
                    bundle.putSerializable("bankInfo",bankInfos.get(position));
                    bundle.putString("money",getIntent().getStringExtra("money"));
                    bundle.putString("lxType",getIntent().getStringExtra("lxType"));
                    openActivity(WithdrawActivity.class, bundle);
                    // Finishing removes the chooser from the back stack, so back from the new
                    // WithdrawActivity does not return here.
                    finish();
                    NBSEventTraceEngine.onItemClickExit();
                }
            });
        }
        lv_chose_bank_car.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // Confirming unbinds this row's card; either button dismisses the dialog.
                DialogUtil.getInstance(ChoseBankCarActivity.this,false).showDialog("提示", "是否确认删除该银行卡？", "确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        // position is captured at long-press and read from bankInfos only when the
                        // user confirms.
                        getUnbindBankNo(bankInfos.get(position).getBank_account());
                        DialogUtil.getInstance(ChoseBankCarActivity.this).dissMissDialog();
                        NBSEventTraceEngine.onClickEventExit();
                    }
                }, "取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        DialogUtil.getInstance(ChoseBankCarActivity.this).dissMissDialog();
                        NBSEventTraceEngine.onClickEventExit();
                    }
                }).show();
                // Returning true consumes the long-press, so in select mode it does not also fire
                // the row tap that would leave the screen.
                return true;
            }
        });
    }

    /**
     * Sends an UnbindBankNo request for the given card number on behalf of Constants.ACCOUNT.
     */
    private void getUnbindBankNo(String bankaccount) {
        ReqUnbindBankNo reqUnbindBankNo = new ReqUnbindBankNo();
        reqUnbindBankNo.setAccount(Constants.ACCOUNT);
        reqUnbindBankNo.setCmd("UnbindBankNo");
        reqUnbindBankNo.setBankno(bankaccount);
        // Exceptions thrown while building or sending the request are printed and swallowed, and
        // the list stays as it was.
        try {
            CustomHttp
                    .getInstance(AppConfig.ACCOUNT_URL,ChoseBankCarActivity.this, reqUnbindBankNo)
                    .showMsg(true, "正在删除银行卡...", false)
                    .setInterf(new CustomHttp.Callback() {

                        @Override
                        public void onFailure(String request, Object error, Throwable msg) {
                        }

                        @Override
                        public void onSuccess(String request, Res res) {
                            Toast("删除成功");
                            // Reloads rather than removing the row locally, so the list matches
                            // the server; if the deleted card was the last one, the reload's
                            // empty-list branch moves on to AddBankCardActivity.
                            getListBankno();
                        }
                    }).runGet();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the user's cards. A non-empty list replaces both bankInfos and the adapter. An empty
     * list opens AddBankCardActivity and closes this screen.
     */
    private void getListBankno() {
        ReqListBankno reqListBankno = new ReqListBankno();
        reqListBankno.setAccount(Constants.ACCOUNT);
        reqListBankno.setCmd("ListBankno");

        try {
            CustomHttp
                    .getInstance(AppConfig.ACCOUNT_URL, this, reqListBankno)
                    .showMsg(true, "正在获取银行卡...", false)
                    .setInterf(new CustomHttp.Callback() {

                        @Override
                        public void onFailure(String request, Object error, Throwable msg) {
                        }

                        @Override
                        public void onSuccess(String request, Res res) {
                            // A false result or a missing payload changes nothing, leaving any
                            // earlier list on screen.
                            if (res.getResult() && res.getPayload() != null) {
                                ResListBankno resListBankno = JsonUtil.json2entity(res.getPayload().toString(), ResListBankno.class);
                                if (resListBankno.getbInfos().size()>0) {
                                    // bankInfos and the adapter receive the same list object,
                                    // which keeps their positions aligned.
                                    bankInfos=resListBankno.getbInfos();
                                    adapter = new BankCardAdapter(ChoseBankCarActivity.this, resListBankno.getbInfos());
                                    lv_chose_bank_car.setAdapter(adapter);
                                }else {
                                    openActivity(AddBankCardActivity.class);
                                    finish();
                                }
                            }
                        }
                    }).runGet();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * These four lifecycle overrides report to the monitoring agent before calling super and add
     * no screen behaviour.
     */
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

    /**
     * Null until the first non-empty load; before then the ListView has no adapter and no rows, so
     * neither listener can index it.
     */
    private List<BankInfo> bankInfos;

    /**
     * Shows one row per BankInfo with its bank logo, bank name, masked account number and a
     * divider.
     */
    class BankCardAdapter extends BaseAdapter {
        private Context context;
        private List<BankInfo> list;
        private LayoutInflater mInflater = null;

        public BankCardAdapter(Context context, List<BankInfo> list) {
            this.context = context;
            this.list = list;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {// 获取条目数量
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids follow list order and carry no card identity.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {// 绘制条目
            ViewHolder viewHolder = null;
            // Rows are inflated once and then recycled; the ViewHolder kept in the tag saves
            // looking the child views up again.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.layout_chose_bank_car_item, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            BitmapUtils btm=new BitmapUtils(context);
            // Rows with a bank type number load their logo from the image server's downloadbank
            // endpoint keyed by that number; the others show the default icon ico_moren.
            if (list.get(position).getBankTypeNum()!=null){
                btm.display(viewHolder.iv_order_status, String.format(AppConfig.IMAGE_SERVER_URL + "/downloadbank?image_no=%s", list.get(position).getBankTypeNum()));
            }else {
                viewHolder.iv_order_status.setImageResource(R.drawable.ico_moren);
            }
            viewHolder.tv_bankName.setText(list.get(position).getBank_name());
            // Only the last four characters are shown: "6222020012345678" (16 characters) gives
            // substring(12, 16), which is "5678", shown as "尾号5678". Accounts of four characters
            // or fewer are shown whole, and a null account leaves only the "尾号" label.
            if (list.get(position).getBank_account() != null) {
                if(list.get(position).getBank_account().length()>4){
                    viewHolder.tv_lastNum.setText("尾号" + list.get(position).getBank_account().substring(list.get(position).getBank_account().length() - 4, list.get(position).getBank_account().length()));
                }else {
                    viewHolder.tv_lastNum.setText("尾号" + list.get(position).getBank_account());
                }
            }else {
                viewHolder.tv_lastNum.setText("尾号" );
            }

            // Hides the divider under the last row only: with 3 cards, position 2 gives 2+1 == 3.
            // The VISIBLE branch is needed because a recycled view may come from a former last row
            // whose divider is gone.
            if(position+1==list.size()){
                viewHolder.txt_chose_bank_line.setVisibility(View.GONE);
            }else {
                viewHolder.txt_chose_bank_line.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

        /**
         * Holds a row's child views, looked up once when the row is inflated.
         */
        class ViewHolder {
            ImageView iv_order_status = null;
            TextView tv_bankName = null;
            TextView tv_lastNum = null;
            TextView txt_chose_bank_line = null;

            public ViewHolder(View convertView) {
                iv_order_status = (ImageView) convertView.findViewById(R.id.iv_order_status);
                tv_bankName = (TextView) convertView.findViewById(R.id.tv_bankName);
                tv_lastNum = (TextView) convertView.findViewById(R.id.tv_lastNum);
                txt_chose_bank_line = (TextView) convertView.findViewById(R.id.txt_chose_bank_line);
            }
        }
    }
}
