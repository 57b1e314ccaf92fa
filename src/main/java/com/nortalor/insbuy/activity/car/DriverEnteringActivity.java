/*
 * Collects a driver's details: name, driving licence number, sex, first licence date, driver type
 * and a main-driver toggle. Sex is picked in a bottom-anchored TypeDialog and the date in a
 * DateWheelView. The driver type comes from starting DrivingTypeActivity with request code 0, and
 * its returned drivingtype extra lands in tv_drivertype. The confirm button checks the name, then
 * the licence number, and shows a toast for the first one that is empty.
 */
package com.nortalor.insbuy.activity.car;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.fentero.datepicker.DateWheelView;
import com.fentero.datepicker.TypeDialog;
import com.nortalor.insbuy.R;
import com.nortalor.insbuy.base.BaseInsbuyActivity;
import com.nortalor.insbuy.util.AnimUtil;
import com.telnedex.library.util.DateUtil;
import com.telnedex.library.util.StringUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

public class DriverEnteringActivity extends BaseInsbuyActivity implements CompoundButton.OnCheckedChangeListener {

    private RelativeLayout rl_sex;
    private RelativeLayout rl_firsttime;
    private RelativeLayout rl_maindriver;
    private RelativeLayout rl_drivertype;
    private TextView tv_sex;
    private TextView tv_firsttime;
    private Button btn_confirm;
    private EditText et_name;
    private EditText et_drivingnum;
    private TextView tv_drivertype;
    private ToggleButton tb_ismain;
    private String[] sex = {"男", "女"};
    /**
     * Set to 0 each time the sex dialog opens and updated by onFinish, so it indexes the sex
     * array; confirming without scrolling shows the first entry.
     */
    private int index = 0;
    private Dialog dateDialog = null;

    @Override
    protected void contentView() {
        setContentView(R.layout.layout_driverentering);

    }

    @Override
    protected void initViews() {
        super.initHead();
        super.initViewVisible(View.VISIBLE, View.GONE, View.INVISIBLE, View.VISIBLE, View.INVISIBLE, View.VISIBLE);
        txt_head_centre.setText("驾驶员录入");
        rl_sex = (RelativeLayout) findViewById(R.id.rl_sex);
        rl_firsttime = (RelativeLayout) findViewById(R.id.rl_firsttime);
        rl_drivertype = (RelativeLayout) findViewById(R.id.rl_drivertype);
        et_name = (EditText) findViewById(R.id.et_name);
        et_drivingnum = (EditText) findViewById(R.id.et_drivingnum);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        tv_firsttime = (TextView) findViewById(R.id.tv_firsttime);
        tv_drivertype = (TextView) findViewById(R.id.tv_drivertype);
        tb_ismain = (ToggleButton) findViewById(R.id.tb_ismain);
        btn_confirm = (Button) findViewById(R.id.btn_confirm);
    }

    @Override
    protected void initEvents() {
        rl_sex.setOnClickListener(this);
        rl_firsttime.setOnClickListener(this);
        rl_drivertype.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
        tb_ismain.setOnCheckedChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        super.onClick(v);

        switch (v.getId()) {

            case R.id.btn_confirm:

                // Only the first missing field gets a toast, and StringUtil.isEmpty decides what
                // counts as empty.
                if (StringUtil.isEmpty(et_name.getText().toString())) {
                    this.Toast("请输入姓名");
                } else if (StringUtil.isEmpty(et_drivingnum.getText().toString())) {
                    this.Toast("请输入您的驾驶证号码");
                }
                break;

            case R.id.rl_sex:
                showSexDialog();
                break;

            case R.id.rl_firsttime:
                showDateDialog(this);
                break;

            case R.id.rl_drivertype:
                Intent intent = new Intent(this, DrivingTypeActivity.class);
                // Request code 0 must match the case handled in onActivityResult.
                startActivityForResult(intent, 0);

                break;

            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView,// 返回点击的按钮
                                 boolean isChecked// 如果为true则证明是打开状态
    ) {

    }

    private void showSexDialog() {
        index = 0;
        final TypeDialog dialog = new TypeDialog(this, R.style.dialog);

        dialog.setList(Arrays.asList(sex));
        dialog.initView();
        dialog.setButtonClick(new TypeDialog.ButtonClick() {

            @Override
            public void onConfirm(View v) {
                tv_sex.setText(sex[index]);
                dialog.dismiss();
            }

            @Override
            public void onCancle(View v) {
                dialog.dismiss();
            }
        });

        dialog.setOnFisish(new TypeDialog.Finish() {
            @Override
            public void onFinish(int currentItem) {
                index = currentItem;
            }
        });
        dialog.show();

        // After show(), the dialog window is widened to the full screen width and pinned to the
        // bottom, then its view is animated through AnimUtil from an offset of three dimension_40
        // heights to 0.
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        layoutParams.gravity = Gravity.BOTTOM;
        dialog.getWindow().setAttributes(layoutParams);

        AnimUtil.translationYAnim(dialog.getView(), 300, 3 * getResources().getDimension(R.dimen.dimension_40), 0);
    }

    private void showDateDialog(Activity mActivity) {
        Date iDate = null;
        // The wheel starts at today when the text is empty or has no dash, as with any placeholder
        // text; otherwise it starts at the text parsed as yyyy-MM-dd.
        if (StringUtil.isEmpty(tv_firsttime.getText().toString()) || !tv_firsttime.getText().toString().contains("-"))
            iDate = Calendar.getInstance().getTime();
        else
            iDate = DateUtil.string2Date(tv_firsttime.getText().toString(), "yyyy-MM-dd");
        // The selectable range runs from five years before to twelve months after the moment the
        // dialog opens.
        Calendar maxCal = Calendar.getInstance();
        maxCal.add(Calendar.MONTH, 12);
        Calendar minCal = Calendar.getInstance();
        minCal.add(Calendar.YEAR, -5);
        DateWheelView dateWheel = new DateWheelView(this, minCal, maxCal);
        dateDialog = dateWheel.showDateDialog(tv_firsttime, iDate);
        dateWheel.setClick(new ChangeTime());
    }

    final class ChangeTime implements DateWheelView.Click {

        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            NBSEventTraceEngine.onClickEventExit();
        }

        @Override
        public void onCancel(View v) {

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // resultCode is not checked: DrivingTypeActivity finishes with 0, which equals
        // RESULT_CANCELED, so a RESULT_OK test would drop its answer. A missing intent or a null
        // drivingtype extra, as after pressing back or confirming with nothing picked, leaves the
        // text unchanged.
        switch (requestCode) {
            case 0:
                if (data != null && data.getStringExtra("drivingtype") != null) {
                    tv_drivertype.setText(data.getStringExtra("drivingtype"));
                }
                break;
            default:
                break;
        }
    }
}
