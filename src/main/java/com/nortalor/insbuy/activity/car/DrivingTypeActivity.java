/*
 * Lists 16 driving licence classes, lets the user tick one and returns it to the caller. initViews
 * fills the ListView through DrivingTypeAdapter. Each tap moves the visible check mark to the
 * tapped row and stores that class in chosen. The confirm button then puts chosen in the
 * drivingtype extra and finishes.
 */
package com.nortalor.insbuy.activity.car;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.nortalor.insbuy.R;
import com.nortalor.insbuy.adapter.DrivingTypeAdapter;
import com.nortalor.insbuy.base.BaseInsbuyActivity;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class DrivingTypeActivity extends BaseInsbuyActivity implements AdapterView.OnItemClickListener {

    private Button btn_confirm;
    private ListView lv_drivingtype;
    /**
     * Null until a row is tapped; confirming before that returns a null drivingtype extra, which
     * DriverEnteringActivity ignores.
     */
    private String chosen;
    /**
     * The tapped position indexes this array directly, so DrivingTypeAdapter's rows must keep this
     * order.
     */
    private String[] drivingtype = {"A1大型客车", "A2牵引车", "A3城市公交车", "B1中型客车", "B2大型客车",
            "C1小型汽车", "C2小型自动挡汽车", "C3低速载货汽车", "C4三轮汽车", "C5残疾人专用自动挡载客汽车",
            "D普通三轮摩托车", "E普通二轮摩托车", "F轻便摩托车", "M轮式自行机械车", "N无轨电车",
            "P有轨电车"};

    @Override
    protected void contentView() {
        setContentView(R.layout.layout_drivingtype);
    }

    @Override
    protected void initViews() {
        super.initHead();
        super.initViewVisible(View.VISIBLE, View.GONE, View.INVISIBLE, View.VISIBLE, View.INVISIBLE, View.VISIBLE);
        txt_head_centre.setText("驾驶证类型");
        lv_drivingtype = (ListView) findViewById(R.id.lv_drivingtype);
        btn_confirm = (Button) findViewById(R.id.btn_confirm);
        this.initData();
    }

    @Override
    protected void initEvents() {
        btn_confirm.setOnClickListener(this);
        lv_drivingtype.setOnItemClickListener(this);
    }

    private void initData() {
        DrivingTypeAdapter adapter = new DrivingTypeAdapter(this, drivingtype);
        lv_drivingtype.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        super.onClick(v);

        switch (v.getId()) {

            case R.id.btn_confirm:
                // Returns code 0, the same value as RESULT_CANCELED, with the intent this activity
                // was started with and the class chosen ("drivingtype").
                Intent intent = getIntent();
                intent.putExtra("drivingtype", chosen);
                this.setResult(0, intent);
                finish();
                break;

            default:
                break;

        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void onItemClick(AdapterView<?> parent,
                            View view,
                            int position,
                            long id
    ) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        // 获取当前界面上的控件，重新赋值
        final ImageView iv_ischeck = (ImageView) view.findViewById(R.id.iv_ischeck);
        // Hides the iv_ischeck icon in each row view currently attached to the list, then shows it
        // only on the tapped row; the null check skips rows whose layout lacks the icon.
        for (int i = 0; i < parent.getChildCount(); i++) {
            ImageView childCheck = (ImageView) parent.getChildAt(i).findViewById(R.id.iv_ischeck);
            if (childCheck != null) {
                childCheck.setVisibility(View.INVISIBLE);
            }

        }
        iv_ischeck.setVisibility(View.VISIBLE);
        chosen = drivingtype[position];
        NBSEventTraceEngine.onItemClickExit();
    }
}
