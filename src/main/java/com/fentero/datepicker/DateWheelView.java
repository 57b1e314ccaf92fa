/*
 * Shows a bottom-anchored dialog with year, month and day wheels, keeps the choice between a
 * minimum and maximum date set in the constructor, and writes the confirmed date into one or two
 * views as text. The showDateDialog overloads turn a Date, a Calendar or the view's own yyyy-MM-dd
 * text into year, month and day, and pass them to the two int-based versions, which build the
 * wheels and buttons. Every wheel change runs updateDateWheel, which reads the wheels back into
 * the shared year, month and day fields and rebuilds each wheel's range to fit the bounds. The
 * confirm button turns those fields into the date field, and the optional Click callback hears
 * confirm and the statistics button.
 */
package com.fentero.datepicker;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.fentero.datepicker.util.DateUtil;
import com.fentero.datepicker.wheelview.OnWheelChangedListener;
import com.fentero.datepicker.wheelview.WheelView;
import com.fentero.datepicker.wheelview.adapter.NumericWheelAdapter;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.Calendar;
import java.util.Date;

/**
 * One instance can show several dialogs in turn; each showDateDialog call rebinds the wheel fields
 * and the listener, so only the latest dialog's wheels are tracked.
 */
public class DateWheelView {

	/** 每个滚轮可见的条目数 */
	private final static int DAYVISIBLEITEM = 7;

	/**
	 * Inflates the picker layout and owns each dialog.
	 */
	private Activity activity;
	/** 记录当前点击的 */
	private Date date;

	private WheelView dayView;
	private WheelView monthView;
	private WheelView yearView;
	/**
	 * Hidden by default, and read only when a dialog is built, so setVisibility affects only
	 * dialogs shown afterwards.
	 */
	private int visibility	= View.INVISIBLE;
	
	/**
	 * Calendar.MONTH is zero-based, hence the +1, so all MIN_ and MAX_ months run from 1 to 12.
	 */
	public DateWheelView(Activity activity, Calendar min_cal, Calendar max_cal) {
		this.activity = activity;
		MIN_YEAR = min_cal.get(Calendar.YEAR);
		MIN_MONTH = min_cal.get(Calendar.MONTH) + 1;
		MIN_DAY = min_cal.get(Calendar.DAY_OF_MONTH);
		MAX_YEAR = max_cal.get(Calendar.YEAR);
		MAX_MONTH = max_cal.get(Calendar.MONTH) + 1;
		MAX_DAY = max_cal.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * Reads fixed positions 0-4, 5-7 and 8-10 of the formatted string, so it relies on a
	 * yyyy-MM-dd layout; e.g. 2016-03-09 gives 2016, 3 and 9.
	 */
	public DateWheelView(Activity activity, Date min_date, Date max_date) {
		this.activity = activity;
		String _min = DateUtil.getFormatDate(min_date);
		MIN_YEAR = Integer.parseInt(_min.substring(0, 4));
		MIN_MONTH = Integer.parseInt(_min.substring(5, 7));
		MIN_DAY = Integer.parseInt(_min.substring(8, 10));

		String _max = DateUtil.getFormatDate(max_date);
		MAX_YEAR = Integer.parseInt(_max.substring(0, 4));
		MAX_MONTH = Integer.parseInt(_max.substring(5, 7));
		MAX_DAY = Integer.parseInt(_max.substring(8, 10));
	}

	public Dialog showDateDialog(final View textView) {
		// Starts from the date already shown in the view; getTextViewDate gives null when that
		// text is not exactly ten characters.
		return showDateDialog(textView, getTextViewDate(textView));
	}

	public Dialog showDateDialog(final View textView, Date _date) {
		String _t = DateUtil.getFormatDate(_date);
		int y = Integer.parseInt(_t.substring(0, 4));
		int m = Integer.parseInt(_t.substring(5, 7));
		int d = Integer.parseInt(_t.substring(8, 10));

		return showDateDialog(textView, y, m, d);
	}

	/**
	 * Parses like the single-view overload, but the confirmed date is written to both views.
	 */
	public Dialog showDateDialog(final View textView, final View view2, Date _date) {
		String _t = DateUtil.getFormatDate(_date);
		int y = Integer.parseInt(_t.substring(0, 4));
		int m = Integer.parseInt(_t.substring(5, 7));
		int d = Integer.parseInt(_t.substring(8, 10));

		return showDateDialog(textView, view2, y, m, d);
	}
	
	public Dialog showDateDialog(final View textView, Calendar calendar) {
		int y = calendar.get(Calendar.YEAR);
		int m = calendar.get(Calendar.MONTH)+1;
		int d = calendar.get(Calendar.DATE);

		return showDateDialog(textView, y, m, d);
	}

	/**
	 * The fields are set first because on the first build the wheels have no adapter, and
	 * updateDateWheel then falls back to these values.
	 */
	public Dialog showDateDialog(final View textView, int y, int m, int d) {
		// 加载自定义布局文件
		View dialogDateView = activity.getLayoutInflater().inflate(
				R.layout.wheel_date_picker, null);

		year = y;
		month = m;
		day = d;

		yearView = (WheelView) dialogDateView.findViewById(R.id.year);
		monthView = (WheelView) dialogDateView.findViewById(R.id.month);
		dayView = (WheelView) dialogDateView.findViewById(R.id.day);
		yearView.setVisibleItems(DAYVISIBLEITEM);
		monthView.setVisibleItems(DAYVISIBLEITEM);
		dayView.setVisibleItems(DAYVISIBLEITEM);

		// The listener must exist before updateDateWheel runs, since it removes and re-adds this
		// same instance.
		listener = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateDateWheel();
			}
		};

		monthView.addChangingListener(listener);
		yearView.addChangingListener(listener);
		dayView.addChangingListener(listener);

		// Builds the first adapters and clamps the start day into range, e.g. day 31 in a month
		// capped at day 20 becomes 20.
		updateDateWheel();

		// 1 创建对话框
		final Dialog dialog = new Dialog(activity, R.style.dialog);

		// 2 2 取消按钮
		TextView btnCancel = (TextView) dialogDateView
				.findViewById(R.id.cancle);
		// Dismisses without touching the view or calling Click.
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				dialog.dismiss();
				NBSEventTraceEngine.onClickEventExit();
			}
		});

		// 2 2 确定按钮
		TextView btnOk = (TextView) dialogDateView.findViewById(R.id.confirm);
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				if(textView!=null){
					// year, month and day hold the values left by the last updateDateWheel run.
					date = DateUtil.getDateObj(year, month, day);
					if(textView instanceof TextView){
						((TextView)textView).setText(DateUtil.getFormatDate(date));
					}else if(textView instanceof CheckedTextView){
						((CheckedTextView)textView).setText(DateUtil.getFormatDate(date));
					}					
				}
				// The callback runs after the view text is set, so it can read the new text.
				dialog.dismiss();
				if(click != null)
					click.onClick(v);
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		
		TextView statistics = (TextView) dialogDateView.findViewById(R.id.statistics); 
		// Visibility is applied once here, so later setVisibility calls leave an open dialog
		// unchanged.
		statistics.setVisibility(visibility);
		statistics.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				// This button reports through onCancel, while the plain cancel button reports
				// nothing.
				if(click != null)
					click.onCancel(v);
				dialog.dismiss();
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		dialog.setContentView(dialogDateView);
		dialog.show();

		// Stretches the dialog across the screen width and anchors it to the bottom.
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
		lp.gravity = Gravity.BOTTOM;
		dialog.getWindow().setAttributes(lp);

		return dialog;
	}

	/**
	 * Builds the same dialog as the single-view version; only the confirm handler differs, in also
	 * filling view2.
	 */
	public Dialog showDateDialog(final View textView, final View view2, int y, int m, int d) {
		// 加载自定义布局文件
		View dialogDateView = activity.getLayoutInflater().inflate(
				R.layout.wheel_date_picker, null);

		year = y;
		month = m;
		day = d;

		yearView = (WheelView) dialogDateView.findViewById(R.id.year);
		monthView = (WheelView) dialogDateView.findViewById(R.id.month);
		dayView = (WheelView) dialogDateView.findViewById(R.id.day);
		yearView.setVisibleItems(DAYVISIBLEITEM);
		monthView.setVisibleItems(DAYVISIBLEITEM);
		dayView.setVisibleItems(DAYVISIBLEITEM);

		listener = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateDateWheel();
			}
		};

		monthView.addChangingListener(listener);
		yearView.addChangingListener(listener);
		dayView.addChangingListener(listener);

		updateDateWheel();

		// 1 创建对话框
		final Dialog dialog = new Dialog(activity, R.style.dialog);

		// 2 2 取消按钮
		TextView btnCancel = (TextView) dialogDateView
				.findViewById(R.id.cancle);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				dialog.dismiss();
				NBSEventTraceEngine.onClickEventExit();
			}
		});

		// 2 2 确定按钮
		TextView btnOk = (TextView) dialogDateView.findViewById(R.id.confirm);
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				if(textView!=null){
					date = DateUtil.getDateObj(year, month, day);
					if(textView instanceof TextView){
						((TextView)textView).setText(DateUtil.getFormatDate(date));
					}else if(textView instanceof CheckedTextView){
						((CheckedTextView)textView).setText(DateUtil.getFormatDate(date));
					}					
				}
				// Both views receive the same formatted date.
				if(view2!=null){
					date = DateUtil.getDateObj(year, month, day);
					if(view2 instanceof TextView){
						((TextView)view2).setText(DateUtil.getFormatDate(date));
					}else if(view2 instanceof CheckedTextView){
						((CheckedTextView)view2).setText(DateUtil.getFormatDate(date));
					}
				}
				dialog.dismiss();
				if(click != null)
					click.onClick(v);
				NBSEventTraceEngine.onClickEventExit();
			}
		});

		TextView statistics = (TextView) dialogDateView.findViewById(R.id.statistics); 
		statistics.setVisibility(visibility);
		statistics.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				if(click != null)
					click.onCancel(v);
				dialog.dismiss();
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		dialog.setContentView(dialogDateView);
		dialog.show();

		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
		lp.gravity = Gravity.BOTTOM;
		dialog.getWindow().setAttributes(lp);

		return dialog;
	}

	/**
	 * 公共方法 - 返回当前日期对象
	 * 
	 * @return
	 */
	public Date getDate() {
		// Null until a confirm with a non-null target view, or until setDate is called.
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	/**
	 * Shared by all three wheels and replaced by each showDateDialog call; updateDateWheel
	 * detaches it while it sets new adapters and values.
	 */
	private OnWheelChangedListener listener;

	/**
	 * 滚动滚轮的时候规定每个月份的天数
	 */
	void updateDateWheel() {
		// 移除监听，避免重设数据时再次触发
		monthView.removeChangingListener(listener);
		yearView.removeChangingListener(listener);
		dayView.removeChangingListener(listener);

		// Adapters are null only on the first call from showDateDialog, so the fields keep the
		// caller's start date rather than wheel values.
		if (yearView.getViewAdapter() != null) {
			year = yearView.getCurrentValue();
		}
		if (monthView.getViewAdapter() != null) {
			month = monthView.getCurrentValue();
		}
		if (dayView.getViewAdapter() != null) {
			day = dayView.getCurrentValue();
		}

		int _min_month;
		int _max_month;
		int _min_day;
		int _max_day;

		// In a single-year range, months stay MIN_MONTH to MAX_MONTH and days depend on the end
		// month chosen; e.g. 2016-03-10 to 2016-05-20 with month 3 gives days 10 to the end of
		// March.
		if (MIN_YEAR == MAX_YEAR) {
			_min_month = MIN_MONTH;
			_max_month = MAX_MONTH;

			if (MIN_MONTH == MAX_MONTH) {
				_min_day = MIN_DAY;
				_max_day = MAX_DAY;
			} else if (month == MAX_MONTH) {
				_min_day = 1;
				_max_day = MAX_DAY;
			} else if (month == MIN_MONTH) {
				_min_day = MIN_DAY;
				// The month length comes from DateUtil, keyed by an unpadded string such as
				// 2016-3.
				_max_day = DateUtil.getDaysOfCurMonth(year + "-" + month);
			} else {
				_min_day = 1;
				_max_day = DateUtil.getDaysOfCurMonth(year + "-" + month);
			}

		} else if (year == MAX_YEAR) {
			// In the last year months stop at MAX_MONTH; e.g. with bounds 2015-03-10 and
			// 2017-08-20, year 2017 and month 11 becomes month 8 with days 1 to 20.
			_min_month = 1;
			_max_month = MAX_MONTH;

			month = Math.min(_max_month, month);

			if (month == MAX_MONTH) {
				_min_day = 1;
				_max_day = MAX_DAY;
			} else {
				_min_day = 1;
				_max_day = DateUtil.getDaysOfCurMonth(year + "-" + month);
			}

		} else if (year == MIN_YEAR) {
			// In the first year months start at MIN_MONTH; e.g. year 2015 with month 2 becomes
			// month 3, and days start at 10.
			_min_month = MIN_MONTH;
			_max_month = 12;

			month = Math.max(_min_month, month);

			if (month == MIN_MONTH) {
				_min_day = MIN_DAY;
				_max_day = DateUtil.getDaysOfCurMonth(year + "-" + month);
			} else {
				_min_day = 1;
				_max_day = DateUtil.getDaysOfCurMonth(year + "-" + month);
			}

		} else {
			// Years between the bounds allow every month and the month's full length.
			_min_month = 1;
			_max_month = 12;
			_min_day = 1;
			_max_day = DateUtil.getDaysOfCurMonth(year + "-" + month);
		}

		// Adapters are rebuilt on every change because the month and day ranges can shift after
		// each scroll.
		yearView.setViewAdapter(new DateNumericAdapter(activity, MIN_YEAR,
				MAX_YEAR, 0));
		yearView.setCurrentValue(year);

		// month
		monthView.setViewAdapter(new DateNumericAdapter(activity, _min_month,
				_max_month, 0));
		monthView.setCurrentValue(month);

		// day
		dayView.setViewAdapter(new DateNumericAdapter(activity, _min_day,
				_max_day, 0));
		// Clamps day into the new range before setting the wheel, e.g. day 31 becomes 30 after
		// moving to a 30-day month.
		day = Math.min(_max_day, day);
		day = Math.max(_min_day, day);
		dayView.setCurrentValue(day);

		// 增加变化监听事件
		monthView.addChangingListener(listener);
		yearView.addChangingListener(listener);
		dayView.addChangingListener(listener);
	}

	/**
	 * Numeric adapter for one wheel range; currentItem records the index last passed to getItem,
	 * and currentValue keeps the constructor argument, which this class always passes as 0.
	 */
	private class DateNumericAdapter extends NumericWheelAdapter {
		int currentItem;
		int currentValue;

		public DateNumericAdapter(Context context, int minValue, int maxValue,
				int current) {
			super(context, minValue, maxValue);
			this.currentValue = current;
		}

		@Override
		protected void configureTextView(TextView view) {
			super.configureTextView(view);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			currentItem = index;
			return super.getItem(index, cachedView, parent);
		}
	}

	public Click getClick() {
		return click;
	}

	public void setClick(Click click) {
		this.click = click;
	}

	/**
	 * Returns null for a view that is not a TextView or whose text is not exactly ten characters;
	 * ten-character text with non-digits in the number positions makes Integer.parseInt throw
	 * NumberFormatException.
	 */
	public static Date getTextViewDate(View text) {

		String string = "";
		if(text instanceof TextView){
			string = ((TextView)text).getText().toString();
		}else if(text instanceof CheckedTextView){
			string = ((CheckedTextView)text).getText().toString();
		}
		/* 格式注意一定要为yyyy-MM-dd的格式！*/
		if(string.length()!=10)
			return null;
		
		int _year = Integer.parseInt(string.substring(0, 4));
		int _month = Integer.parseInt(string.substring(5, 7));
		int _day = Integer.parseInt(string.substring(8, 10));

		return DateUtil.getDateObj(_year, _month, _day);
	}

	/** 记录当前的时间 */
	private int year, month, day;

	/**
	 * Bounds from the constructor, with months 1 to 12; updateDateWheel reads them on every
	 * change.
	 */
	private int MIN_YEAR;
	private int MIN_MONTH;
	private int MIN_DAY;
	private int MAX_YEAR;
	private int MAX_MONTH;
	private int MAX_DAY;

	/** 设置每个控件的点击监听 */
	private Click click;

	/**
	 * 点击监听
	 * 
	 */
	public interface Click {
		/** 确定 */
		public void onClick(View v);
		
		/**
		 * Called by the statistics button before its dialog is dismissed.
		 */
		public void onCancel(View v);
	}

	/**
	 * 统计按钮的visibility
	 */

	public int getVisibility() {
		return visibility;
	}

	public void setVisibility(int visibility) {
		this.visibility = visibility;
	}
	
	

}
