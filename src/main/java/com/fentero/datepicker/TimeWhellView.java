/*
 * Builds and shows a bottom dialog of five number wheels (year, month, day, hour, minute) that
 * keeps the chosen moment between a minimum and a maximum fixed at construction. Each
 * showDateDialog overload reduces its input to five integers and passes them to the integer
 * overload, which inflates the layout, seeds the selection fields and calls updateDateWheel. One
 * shared listener on every wheel reruns updateDateWheel on each change. That method reads the
 * wheels back, narrows each lower wheel's range to what the bounds allow for the higher choices,
 * clamps the selection and rebuilds the adapters. The confirm button turns the selection into a
 * Date, writes it to the target view as yyyy-MM-dd HH:mm and then notifies the optional Click
 * callback.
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
 * 滚动日期选择控件
 */
public class TimeWhellView {

    /**
     * Number of rows each wheel shows at once; the same count is applied to all five wheels.
     */
    private static final int DAYVISIBLEITEM = 7; // 日期滚动条中显示几个数据

    private WheelView hourView;
    private WheelView minuteView;
    private WheelView yearView;
    private WheelView monthView;
    private WheelView dayView;

    /**
     * Set only by the confirm button (with seconds at zero) or by setDate, so getDate returns null
     * until one of them runs; the local variable in the Date overload of showDateDialog shadows
     * it.
     */
    private Date date; // 当前日期

    /**
     * Working selection, with month 1-12; seeded by showDateDialog, refreshed from the wheels and
     * clamped by updateDateWheel, and read by the confirm button.
     */
    private int year, month, day, hour, minute; // 存储用户选择的时间

    /**
     * A single instance is attached to all five wheels, so updateDateWheel can detach and reattach
     * it by identity.
     */
    private OnWheelChangedListener listener; // 改变日期监听器
    private Activity activity;

    /**
     * Bounds split into components at construction, with months 1-based; updateDateWheel compares
     * the selection against them field by field.
     */
    private int MIN_YEAR, MAX_YEAR;
    private int MIN_MONTH, MAX_MONTH;
    private int MIN_DAY, MAX_DAY;
    private int MIN_HOUR, MAX_HOUR;
    private int MIN_MINUTE, MAX_MINUTE;

    private Click click;

    /**
     * Visibility given to the statistics button when a dialog is built, so changing it later
     * affects only dialogs shown afterwards.
     */
    private int visibility = View.INVISIBLE;

    public TimeWhellView(Activity activity, Calendar calendarMin,Calendar calendarMax) {
        this.activity=activity;

        // Calendar months run 0-11, so one is added to match the 1-12 month wheel; a calendarMin
        // of 15 March 2021 09:05 gives 2021, 3, 15, 9 and 5.
        MIN_YEAR=calendarMin.get(Calendar.YEAR);
        MIN_MONTH=calendarMin.get(Calendar.MONTH)+1;
        MIN_DAY=calendarMin.get(Calendar.DATE);
        MIN_HOUR=calendarMin.get(Calendar.HOUR_OF_DAY);
        MIN_MINUTE=calendarMin.get(Calendar.MINUTE);

        MAX_YEAR=calendarMax.get(Calendar.YEAR);
        MAX_MONTH=calendarMax.get(Calendar.MONTH)+1;
        MAX_DAY=calendarMax.get(Calendar.DATE);
        MAX_HOUR=calendarMax.get(Calendar.HOUR_OF_DAY);
        MAX_MINUTE=calendarMax.get(Calendar.MINUTE);
    }

    public TimeWhellView(Activity activity, Date dateMin,Date dateMax) {
        this.activity=activity;

        // 拆分出当前时间的年月日
        String dateMinStr = DateUtil.getFormatTime(dateMin);
        // The substring offsets assume the text is laid out as yyyy-MM-dd HH:mm, so 2021-03-15
        // 09:05 slices into 2021, 3, 15, 9 and 5.
        MIN_YEAR=Integer.parseInt(dateMinStr.substring(0, 4));
        MIN_MONTH=Integer.parseInt(dateMinStr.substring(5, 7));
        MIN_DAY=Integer.parseInt(dateMinStr.substring(8, 10));
        MIN_HOUR=Integer.parseInt(dateMinStr.substring(11, 13));
        MIN_MINUTE=Integer.parseInt(dateMinStr.substring(14, 16));

        String dateMaxStr = DateUtil.getFormatTime(dateMax);
        MAX_YEAR=Integer.parseInt(dateMaxStr.substring(0, 4));
        MAX_MONTH=Integer.parseInt(dateMaxStr.substring(5, 7));
        MAX_DAY=Integer.parseInt(dateMaxStr.substring(8, 10));
        MAX_HOUR=Integer.parseInt(dateMaxStr.substring(11, 13));
        MAX_MINUTE=Integer.parseInt(dateMaxStr.substring(14, 16));

    }

    /**
     * 日期选择控件
     */
    public Dialog showDateDialog(final View textView) {
        // A null view, or text that is neither yyyy-MM-dd nor yyyy-MM-dd HH:mm, yields a null date here.
        Date date = getTextViewDate(textView);
        return showDateDialog(textView, date);
    }

    /**
     * 日期选择控件
     */
    public Dialog showDateDialog(final View textView, Date date) {
        // 拆分出当前时间的年月日
        String dateStr = DateUtil.getFormatTime(date);
        // Same slicing as the Date constructor: year at offsets 0-4, month 5-7, day 8-10, hour
        // 11-13, minute 14-16.
        int yearCur = Integer.parseInt(dateStr.substring(0, 4));
        int monthCur = Integer.parseInt(dateStr.substring(5, 7));
        int dayCur = Integer.parseInt(dateStr.substring(8, 10));
        int hourCur = Integer.parseInt(dateStr.substring(11, 13));
        int minuteCur = Integer.parseInt(dateStr.substring(14, 16));

        return showDateDialog(textView, yearCur, monthCur, dayCur, hourCur, minuteCur);
    }


    /**
     * 日期选择控件
     */
    public Dialog showDateDialog(final View textView, Calendar calendar) {
        int yearCur = calendar.get(Calendar.YEAR);
        // Calendar months are zero-based, and adding one gives the 1-12 value the month wheel
        // uses.
        int monthCur = calendar.get(Calendar.MONTH)+1;
        int dayCur = calendar.get(Calendar.DATE);
        int hourCur = calendar.get(Calendar.HOUR_OF_DAY);
        int minuteCur = calendar.get(Calendar.MINUTE);

        return showDateDialog(textView, yearCur, monthCur, dayCur, hourCur, minuteCur);
    }

    /**
     * 日期选择控件
     */
    public Dialog showDateDialog(final View view, int yearCur, int monthCur, int dayCur,int hourCur,int minuteCur) {
        // Every call inflates a fresh layout, so the wheels start without adapters and the first
        // updateDateWheel keeps the values seeded below instead of reading the wheels.
        View dialogDateView = activity.getLayoutInflater().inflate(R.layout.layout_time_picker, null);

        // 存储用户选择的时间
        year=yearCur;
        month=monthCur;
        day=dayCur;
        hour=hourCur;
        minute=minuteCur;

        yearView = (WheelView) dialogDateView.findViewById(R.id.year);
        monthView = (WheelView) dialogDateView.findViewById(R.id.month);
        dayView = (WheelView) dialogDateView.findViewById(R.id.day);
        hourView = (WheelView) dialogDateView.findViewById(R.id.hour);
        minuteView = (WheelView) dialogDateView.findViewById(R.id.minute);

        yearView.setVisibleItems(DAYVISIBLEITEM); // 年
        monthView.setVisibleItems(DAYVISIBLEITEM); // 月
        dayView.setVisibleItems(DAYVISIBLEITEM); // 日
        hourView.setVisibleItems(DAYVISIBLEITEM); // 时
        minuteView.setVisibleItems(DAYVISIBLEITEM); // 分

        // Any wheel change recomputes every range, because moving a higher wheel (year, month,
        // day, hour) can change which values the lower wheels may hold.
        listener = new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateDateWheel();
            }
        };

        monthView.addChangingListener(listener);
        yearView.addChangingListener(listener);
        dayView.addChangingListener(listener);
        hourView.addChangingListener(listener);
        minuteView.addChangingListener(listener);

        // Builds the first adapters from the seeded selection; it must come after the field and
        // wheel assignments above, because updateDateWheel uses both.
        updateDateWheel();

        // 对话框
        final Dialog dialog = new Dialog(activity, R.style.dialog);

        // Cancel only dismisses the dialog; the target view, date and Click callback are left
        // untouched.
        TextView btnCancle = (TextView) dialogDateView.findViewById(R.id.cancle);
        btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                dialog.dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        // 确认按钮
        TextView btnOk = (TextView) dialogDateView.findViewById(R.id.confirm);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // With a null view the selection is written nowhere and date keeps its previous
                // value, but the dialog still closes and the callback still runs.
                if(view!=null){
                    // 将选项的时间设置到TextView中
                    date=DateUtil.getDate(year, month, day, hour, minute,0);
                    if (view instanceof TextView) {
                        ((TextView) view).setText(DateUtil.getFormatDateTime(date,"yyyy-MM-dd HH:mm"));
                    } else if (view instanceof CheckedTextView) {
                        ((CheckedTextView) view).setText(DateUtil.getFormatDateTime(date,"yyyy-MM-dd HH:mm"));
                    }
                }

                dialog.dismiss();

                // The callback runs after dismiss, so it sees the updated text and the new getDate
                // value.
                if(click!=null){
                    click.onClick(v);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        // 统计分析按钮
        TextView statistics=(TextView)dialogDateView.findViewById(R.id.statistics);
        // Applies the configured visibility; the default INVISIBLE hides the button but keeps its
        // space in the layout.
        statistics.setVisibility(visibility);
        statistics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // This button reports through onCancel of the same Click, while the confirm button
                // uses onClick.
                if(click!=null){
                    click.onCancel(v);
                }

                dialog.dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        dialog.setContentView(dialogDateView);
        dialog.show();

        // Widens the dialog window to the full screen width and anchors it to the bottom edge.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        dialog.getWindow().setAttributes(lp);

        return dialog;
    }

    /**
     * 返回当前控件上的日期对象
     *
     * @return Date
     */
    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    /**
     * 绘制日期控件
     */
    void updateDateWheel() {
        // 移除监听
        monthView.removeChangingListener(listener);
        // All five wheels are detached before adapters and values change below, so any change
        // event those updates raise does not call this method again partway through; they are
        // reattached at the end.
        yearView.removeChangingListener(listener);
        dayView.removeChangingListener(listener);
        hourView.removeChangingListener(listener);
        minuteView.removeChangingListener(listener);

        // These zero defaults are overwritten by whichever branch below runs, which picks the
        // month, day, hour and minute ranges from the current year, month, day and hour.
        int minMonth=0,maxMonth=0,minDay=0,maxDay=0,minHour=0,maxHour=0,minMinute=0,maxMinute = 0;

        // Each wheel is read only once it has an adapter; on the first call from showDateDialog
        // none has one, so the seeded fields stand.
        if(yearView.getViewAdapter()!=null){
            year = yearView.getCurrentValue();
        }

        if(monthView.getViewAdapter()!=null){
            month = monthView.getCurrentValue();
        }

        if(dayView.getViewAdapter()!=null){
            day = dayView.getCurrentValue();
        }

        if(hourView.getViewAdapter()!=null){
            hour = hourView.getCurrentValue();
        }

        if(minuteView.getViewAdapter()!=null){
            minute = minuteView.getCurrentValue();
        }

        // Case 1: both bounds fall in the same year, so the month wheel covers exactly
        // MIN_MONTH..MAX_MONTH, and each further equality of the bounds narrows day, hour and
        // minute in turn.
        if(MIN_YEAR==MAX_YEAR){ // 年份相同
            minMonth=MIN_MONTH;
            maxMonth=MAX_MONTH;

            if(MIN_MONTH==MAX_MONTH){ // 月份也相同
                minDay=MIN_DAY;
                maxDay=MAX_DAY;

                if(MIN_DAY==MAX_DAY){
                    minHour=MIN_HOUR;
                    maxHour=MAX_HOUR;

                    if(MIN_HOUR==MAX_HOUR){
                        minMinute=MIN_MINUTE;
                        maxMinute=MAX_MINUTE;
                    }else{
                        // Same day: only the first hour starts at MIN_MINUTE and only the last
                        // ends at MAX_MINUTE; with bounds 08:30 and 10:15, hour 8 gives minutes
                        // 30-59, hour 9 gives 0-59 and hour 10 gives 0-15.
                        minMinute=hour==MIN_HOUR?MIN_MINUTE:0;
                        maxMinute=hour==MAX_HOUR?MAX_MINUTE:59;
                    }
                }else{
                    // Same month, different days: the hour range is cut only on the boundary days,
                    // and the hour is clamped into it before the minute range is worked out from
                    // it.
                    minHour=day==MIN_DAY?MIN_HOUR:0;
                    maxHour=day==MAX_DAY?MAX_HOUR:23;
                    hour=Math.min(maxHour, hour);
                    hour=Math.max(minHour, hour);

                    minMinute=(day==MIN_DAY&&hour==MIN_HOUR)?MIN_MINUTE:0;
                    maxMinute=(day==MAX_DAY&&hour==MAX_HOUR)?MAX_MINUTE:59;
                }
            }else{
                // Bounds in different months of one year. With bounds 10 March 08:30 and 20 May
                // 18:45 and month 5, days run 1-20, a day of 25 is cut to 20, hours become 0-18,
                // and at hour 18 minutes run 0-45.
                if(month==MAX_MONTH){ // 当月
                    minDay=1;
                    maxDay=MAX_DAY;
                    day=Math.min(maxDay, day);

                    minHour=0;
                    maxHour=day==MAX_DAY?MAX_HOUR:23;
                    hour=Math.min(maxHour, hour);

                    minMinute=0;
                    maxMinute=(day==MAX_DAY&&hour==MAX_HOUR)?MAX_MINUTE:59;
                }else if(month==MIN_MONTH){ // 当前日期比较靠前
                    minDay=MIN_DAY;
                    maxDay=DateUtil.getDaysOfCurMonth(year + "-" + month);

                    if(day==MIN_DAY){
                        minHour=MIN_HOUR;
                        maxHour=23;

                        if(hour==MIN_HOUR){
                            minMinute=MIN_MINUTE;
                            maxMinute=59;
                        }else if(hour==MAX_HOUR){
                            minMinute=0;
                            maxMinute=MAX_MINUTE;
                        }else{
                            minMinute=0;
                            maxMinute=59;
                        }
                    }else if(day==MAX_DAY){
                        minHour=0;
                        maxHour=23;

                        if(hour==MAX_HOUR){
                            minMinute=0;
                            maxMinute=59;
                        }else if(hour==MAX_HOUR){
                            minMinute=0;
                            maxMinute=59;
                        }else{
                            minMinute=0;
                            maxMinute=59;
                        }
                    }else{
                        minDay=MIN_DAY;
                        maxDay=DateUtil.getDaysOfCurMonth(year + "-" + month);

                        minHour=0;
                        maxHour=23;

                        minMinute=0;
                        maxMinute=59;
                    }
                }else{
                    // A month strictly between the bounds gets its full day range and unrestricted
                    // hours and minutes.
                    minDay=1;
                    maxDay=DateUtil.getDaysOfCurMonth(year + "-" + month);

                    minHour=0;
                    maxHour=23;

                    minMinute=0;
                    maxMinute=59;
                }
            }
        }else if(year==MAX_YEAR){
            minMonth=1;
            maxMonth=MAX_MONTH;
            month=Math.min(maxMonth, month);

            // Only in the upper month do days stop at MAX_DAY; on that day hours stop at MAX_HOUR,
            // and at that hour minutes stop at MAX_MINUTE. With an upper bound of 20 May 18:45,
            // day 20 and hour 19 become hour 18 with minutes 0-45.
            if(month==MAX_MONTH){
                minDay=1;
                maxDay=MAX_DAY;

                day=Math.min(maxDay, day);
                if(day==MAX_DAY){
                    minHour=0;
                    maxHour=MAX_HOUR;
                    hour=Math.min(maxHour, hour);
                    if(hour==MAX_HOUR){
                        minMinute=0;
                        maxMinute=MAX_MINUTE;
                    }else{
                        minMinute=0;
                        maxMinute=59;
                    }
                }else{
                    minHour=0;
                    maxHour=23;

                    minMinute=0;
                    maxMinute=59;
                }
            }else{
                // Earlier months of the upper year: days end at the month's count, and hours and
                // minutes take their full ranges.
                minDay=1;
                maxDay=DateUtil.getDaysOfCurMonth(year + "-" + month);
                day=Math.min(maxDay, day);
                if(day==MAX_DAY){
                    minHour=0;
                    maxHour=23;
                    hour=Math.min(maxHour, hour);
                    if(hour==MAX_HOUR){
                        minMinute=0;
                        maxMinute=59;
                    }else{
                        minMinute=0;
                        maxMinute=59;
                    }
                }else{
                    minHour=0;
                    maxHour=23;

                    minMinute=0;
                    maxMinute=59;
                }
            }
        }else if(year==MIN_YEAR){
            minMonth=MIN_MONTH;
            maxMonth=12;
            month=Math.max(minMonth, month);

            // In the lower month the day is raised to MIN_DAY and capped at the month's count. On
            // MIN_DAY hours start at MIN_HOUR, and at that hour minutes start at MIN_MINUTE, so
            // with a lower bound of 10 March 08:30, day 5 and hour 6 become day 10 and hour 8 with
            // minutes 30-59.
            if(month==MIN_MONTH){
                minDay=MIN_DAY;
                maxDay=DateUtil.getDaysOfCurMonth(year + "-" + month);
                day=Math.max(day, MIN_DAY);
                day=Math.min(maxDay, day);
                if(day==MIN_DAY){
                    minHour=MIN_HOUR;
                    maxHour=23;
                    hour=Math.max(minHour, hour);
                    if(hour==MIN_HOUR){
                        minMinute=MIN_MINUTE;
                        maxMinute=59;
                    }else{
                        minMinute=0;
                        maxMinute=59;
                    }
                }else{
                    minHour=0;
                    maxHour=23;

                    minMinute=0;
                    maxMinute=59;
                }
            }else{
                minDay=1;
                maxDay=DateUtil.getDaysOfCurMonth(year + "-" + month);

                minHour=0;
                maxHour=23;

                minMinute=0;
                maxMinute=59;
            }
        }else if(year == Calendar.getInstance().get(Calendar.YEAR)){
            if(month==Calendar.getInstance().get(Calendar.MONTH)+1 && day==Calendar.getInstance().get(Calendar.DAY_OF_MONTH)){
                minMonth=1;
                maxMonth=12;

                minDay=1;
                maxDay=DateUtil.getDaysOfCurMonth(year + "-" + month);

                minHour=0;
                maxHour=23;

                minMinute=0;
                maxMinute=59;
            }else{
                minMonth=1;
                maxMonth=12;

                minDay=1;
                maxDay=DateUtil.getDaysOfCurMonth(year + "-" + month);

                minHour=0;
                maxHour=23;

                minMinute=0;
                maxMinute=59;
            }
        }else{
            minMonth=1;
            maxMonth=12;

            minDay=1;
            maxDay=DateUtil.getDaysOfCurMonth(year + "-" + month);

            minHour=0;
            maxHour=23;

            minMinute=0;
            maxMinute=59;
        }

        // The year wheel spans both bound years, and every adapter is rebuilt on each call because
        // the ranges depend on the current selection.
        yearView.setViewAdapter(new DateNumericAdapter(activity, MIN_YEAR, MAX_YEAR, 0));
        yearView.setCurrentValue(year);

        monthView.setViewAdapter(new DateNumericAdapter(activity, minMonth,maxMonth, 0));
        monthView.setCurrentValue(month);

        // Day, hour and minute are clamped into their new ranges before being set, which also
        // covers branches above that move a range without clamping, such as the lower month's days
        // starting at MIN_DAY.
        dayView.setViewAdapter(new DateNumericAdapter(activity, minDay,maxDay, 0));
        day = Math.min(maxDay, day);
        day = Math.max(minDay, day);
        dayView.setCurrentValue(day);

        hourView.setViewAdapter(new DateNumericAdapter(activity, minHour,maxHour, 0));
        hour = Math.min(maxHour, hour);
        hour = Math.max(minHour, hour);
        hourView.setCurrentValue(hour);

        minuteView.setViewAdapter(new DateNumericAdapter(activity, minMinute,maxMinute, 0));
        minute = Math.min(maxMinute, minute);
        minute = Math.max(minMinute, minute);
        minuteView.setCurrentValue(minute);

        // 增加监听
        monthView.addChangingListener(listener);
        yearView.addChangingListener(listener);
        dayView.addChangingListener(listener);
        hourView.addChangingListener(listener);
        minuteView.addChangingListener(listener);
    }

    /**
     * @return the click
     */
    public Click getClick() {
        return click;
    }

    /**
     * @param click the click to set
     */
    public void setClick(Click click) {
        this.click = click;
    }


    /**
     * onClick follows the confirm button, after the text is written and the dialog dismissed;
     * onCancel follows the statistics button, before dismissal.
     */
    public interface Click{
        public abstract void onClick(View v);
        public abstract void onCancel(View v);
    }

    /**
     * Returns null unless the text is 10 characters, or 16 as the confirm button writes it (then the
     * hour and minute are kept). Non-digits at offsets 0-4, 5-7 or 8-10 throw NumberFormatException.
     */
    public static Date getTextViewDate(View view){
        // A view that is not a text view leaves this empty, so the length test below fails.
        String text="";
        if (view instanceof TextView) {
            text = ((TextView) view).getText().toString();
        } else if (view instanceof CheckedTextView) {
            text = ((CheckedTextView) view).getText().toString();
        }

        Date date=null;
        // 如果格式为yyyy-MM-dd则放指定的时间处理
        if(text.length()==10 || text.length()==16){
            // The separators at offsets 4 and 7 are skipped, and only the digit runs are parsed.
            int year = Integer.parseInt(text.substring(0, 4));
            int month= Integer.parseInt(text.substring(5, 7));
            int day = Integer.parseInt(text.substring(8, 10));

            // A 10-character text goes through DateUtil.getDateObj with year, month and day only.
            date=text.length()==16 ? DateUtil.getDate(year, month, day, Integer.parseInt(text.substring(11, 13)), Integer.parseInt(text.substring(14, 16)), 0) : DateUtil.getDateObj(year, month, day);
        }

        return date;
    }

    /**
     * 日期适配器
     */
    private class DateNumericAdapter extends NumericWheelAdapter {

        // 当前选择的项
        int currentItem;
        // 当前值
        int currentValue;

        /**
         * 最小值，最大值，当前值
         *
         * @param context
         * @param minValue 最小值
         * @param maxValue 最大值
         * @param current  当前值
         */
        public DateNumericAdapter(Context context, int minValue, int maxValue,
                                  int current) {
            // current is kept in currentValue; the wheel's position is set separately through
            // setCurrentValue in updateDateWheel.
            super(context, minValue, maxValue);
            this.currentValue = current;
        }

        @Override
        protected void configureTextView(TextView view) {
            super.configureTextView(view);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            // Records the index of the row being built before delegating to the base adapter.
            currentItem = index;
            return super.getItem(index, cachedView, parent);
        }

    }

    /**
     * @return the visibility
     */
    public int getVisibility() {
        return visibility;
    }

    /**
     * @param visibility the visibility to set
     */
    public void setVisibility(int visibility) {
        // Takes effect at the next showDateDialog, where it is applied to the statistics button.
        this.visibility = visibility;
    }

}
