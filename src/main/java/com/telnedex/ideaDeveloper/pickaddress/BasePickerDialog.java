package com.telnedex.ideaDeveloper.pickaddress;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrolix.pickaddress.R;
import com.telnedex.ideaDeveloper.pickaddress.wheel.widget.adapters.AbstractWheelTextAdapter;
import com.telnedex.ideaDeveloper.pickaddress.wheel.widget.views.OnWheelChangedListener;
import com.telnedex.ideaDeveloper.pickaddress.wheel.widget.views.OnWheelClickedListener;
import com.telnedex.ideaDeveloper.pickaddress.wheel.widget.views.WheelView;

/**
 * A picker dialog: a title, sure/cancel buttons and a row of wheels; shown from the bottom
 * (mode 0, sliding in) or in the centre (mode 1). A tap outside the panel cancels it.
 */
public abstract class BasePickerDialog extends Dialog implements View.OnClickListener {

	public static final int MODE_BOTTOM = 0;
	public static final int MODE_CENTER = 1;
	private static final int VISIBLE_ITEMS = 5;

	protected Context context;
	private int dialogMode = MODE_BOTTOM;

	protected BasePickerDialog(Context context) {
		super(context, R.style.Dialog);
		this.context = context;
	}

	/** 0: at the bottom of the screen; 1: in the centre. Call before show(). */
	public void setDialogMode(int dialogMode) {
		this.dialogMode = dialogMode;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(dialogMode == MODE_CENTER ? R.layout.dialog_picker_center : R.layout.dialog_picker_bottom);
		Window window = getWindow();
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		if (dialogMode == MODE_CENTER) {
			window.setGravity(Gravity.CENTER);
		} else {
			window.setGravity(Gravity.BOTTOM);
			window.setWindowAnimations(R.style.AnimationBottomDialog);
		}
		((TextView) findViewById(R.id.tv_dialog_title)).setText(getPickerTitle());
		findViewById(R.id.ly_dialog).setOnClickListener(this);
		findViewById(R.id.ly_dialog_child).setOnClickListener(this);
		findViewById(R.id.btn_dialog_sure).setOnClickListener(this);
		findViewById(R.id.btn_dialog_cancel).setOnClickListener(this);
		initWheels((LinearLayout) findViewById(R.id.ly_dialog_picker));
	}

	/** The dialog's title. */
	protected abstract CharSequence getPickerTitle();

	/** Adds the dialog's wheels to the picker row. */
	protected abstract void initWheels(LinearLayout picker);

	/** Hands the wheels' values to the listener. */
	protected abstract void onSure();

	/**
	 * Adds a wheel over adapter at current to the picker row; its adapter follows the current item,
	 * and a click on another item scrolls there.
	 */
	protected WheelView addWheel(LinearLayout picker, AbstractWheelTextAdapter adapter, int current,
			boolean cyclic) {
		WheelView wheel = new WheelView(context);
		wheel.setVisibleItems(VISIBLE_ITEMS);
		wheel.setCyclic(cyclic);
		wheel.setViewAdapter(adapter);
		wheel.setCurrentItem(current);
		adapter.setCurrentIndex(wheel.getCurrentItem());
		wheel.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				((AbstractWheelTextAdapter) wheel.getViewAdapter()).setCurrentIndex(newValue);
			}
		});
		wheel.addClickingListener(new OnWheelClickedListener() {
			@Override
			public void onItemClicked(WheelView wheel, int itemIndex) {
				wheel.setCurrentItem(itemIndex, true);
			}
		});
		picker.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		return wheel;
	}

	/** Replaces a wheel's adapter (e.g. another province's cities) and selects current. */
	protected void changeAdapter(WheelView wheel, AbstractWheelTextAdapter adapter, int current) {
		wheel.setViewAdapter(adapter);
		wheel.setCurrentItem(current);
		adapter.setCurrentIndex(wheel.getCurrentItem());
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_dialog_sure) {
			onSure();
			dismiss();
		} else if (id == R.id.btn_dialog_cancel || id == R.id.ly_dialog) {
			dismiss();
		}
	}
}
