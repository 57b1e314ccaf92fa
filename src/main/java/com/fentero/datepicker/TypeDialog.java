/*
 * Dialog that shows one wheel of strings from a caller-supplied list, with cancel and confirm
 * buttons. The adapter reads the list on demand, so setList must come before the wheel reads it,
 * and initView must run to build the content before the dialog is shown. Button taps go to
 * ButtonClick without dismissing the dialog, and when a scroll ends the wheel's current index is
 * passed to Finish.
 */
package com.fentero.datepicker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentero.datepicker.wheelview.OnWheelChangedListener;
import com.fentero.datepicker.wheelview.OnWheelScrollListener;
import com.fentero.datepicker.wheelview.WheelView;
import com.fentero.datepicker.wheelview.adapter.AbstractWheelTextAdapter;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

/**
 * 类型选择框（比如类型、地址等选择框）
 */
public class TypeDialog extends Dialog {

    /**
     * Number of rows the wheel shows at once.
     */
    private static final int DAYVISIBLEITEM = 7; // 滚动条中显示几个数据

    private View view;
    private Context context;

    private TextView cancle; // 取消
    private TextView confirm;// 确定

    private WheelView wv_type = null;
    /**
     * Stored as given by setList, not copied, so the adapter sees the list's size and items at the
     * time it asks.
     */
    private List<String> list;

    private ButtonClick buttonClick;

    private Finish onFisish;

    public TypeDialog(Context context) {
        super(context);
        this.context = context;
    }

    public TypeDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    public void initView() {
        view = LayoutInflater.from(context).inflate(R.layout.layout_type_popup, null);

        wv_type = (WheelView) view.findViewById(R.id.wv_type);
        cancle = (TextView) view.findViewById(R.id.cancle);
        confirm = (TextView) view.findViewById(R.id.confirm);

        wv_type.setVisibleItems(DAYVISIBLEITEM); // 滚动条中显示几个数据

        // Neither button dismisses the dialog; closing it is left to the ButtonClick
        // implementation.
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (null != buttonClick) {
                    buttonClick.onCancle(v);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (null != buttonClick) {
                    buttonClick.onConfirm(v);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        // Count and text read list at call time, and the row at index i shows list.get(i).
        AbstractWheelTextAdapter adaper = new AbstractWheelTextAdapter(context) {

            @Override
            public int getItemsCount() {
                return list.size();
            }

            @Override
            protected CharSequence getItemText(int index) {
                return list.get(index);
            }

            @Override
            public int getMinValue() {
                return 0;
            }

            @Override
            public int getMaxValue() {
                return 0;
            }
        };

        wv_type.setViewAdapter(adaper);
        // Both listeners are field initializers, so they already exist when initView runs after
        // construction.
        wv_type.addScrollingListener(scrollListener);
        wv_type.addChangingListener(changeListener);

        // Stretches the content to full width on a white background before it becomes the dialog's
        // content.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(lp);
        view.setBackgroundColor(Color.WHITE);

        this.setContentView(view);

    }

    OnWheelScrollListener scrollListener = new OnWheelScrollListener() {

        @Override
        public void onScrollingStarted(WheelView wheel) {

        }

        @Override
        public void onScrollingFinished(WheelView wheel) {
            // Passes the index the wheel rests on; onFisish is called without a null check, so it
            // must be set before the first scroll finishes.
            onFisish.onFinish(wheel.getCurrentItem());
        }
    };

    OnWheelChangedListener changeListener = new OnWheelChangedListener() {

        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {

        }
    };

    public List<String> getList() {
        return list;
    }

    public void setList(List<String> list) {
        this.list = list;
    }

    public View getView() {
        return view;
    }

    /**
     * Only replaces the stored reference; the dialog content set by initView stays as it was.
     */
    public void setView(View view) {
        this.view = view;
    }

    public ButtonClick getButtonClick() {
        return buttonClick;
    }

    public void setButtonClick(ButtonClick buttonClick) {
        this.buttonClick = buttonClick;
    }

    public Finish getOnFisish() {
        return onFisish;
    }

    public void setOnFisish(Finish onFisish) {
        this.onFisish = onFisish;
    }

    public WheelView getWv_type() {
        return wv_type;
    }

    /**
     * Replacing the reference does not move the adapter or listeners, which initView attached to
     * the inflated wheel.
     */
    public void setWv_type(WheelView wv_type) {
        this.wv_type = wv_type;
    }

    /**
     * Both methods receive the tapped button view.
     */
    public interface ButtonClick {
        public void onCancle(View v);

        public void onConfirm(View v);
    }

    /**
     * position is the wheel's current item index, which is also the index into list.
     */
    public interface Finish {
        public void onFinish(int position);
    }
}
