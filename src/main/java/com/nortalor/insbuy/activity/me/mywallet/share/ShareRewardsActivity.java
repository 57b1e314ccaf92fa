/*
 * Shows the deposit records of type owner for Constants.ACCOUNT in a list, loading them from the
 * wallet service at start-up and again whenever a date is confirmed. initDate builds a ListDepoist
 * request, runs it through CustomHttp, and on success points wnerDepoistList at the returned list
 * and binds it to a new ShareOtayoniiAdapter. Two CheckedTextView headers open pickers that close
 * each other: a full-screen PopupWindow listing companies and a DateWheelView dialog. Each
 * picker's field is null while it is closed, and its header's checked state follows whether it is
 * open. Choosing a company records its name in useCompanyName for the confirm button.
 */
package com.nortalor.insbuy.activity.me.mywallet.share;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fentero.datepicker.DateWheelView;
import com.nortalor.insbuy.AppConfig;
import com.nortalor.insbuy.R;
import com.nortalor.insbuy.base.BaseInsbuyActivity;
import com.telnedex.common.gateway.Res;
import com.telnedex.library.Constants;
import com.telnedex.library.http.CustomHttp;
import com.telnedex.library.util.DateUtil;
import com.telnedex.library.util.JsonUtil;
import com.telnedex.library.util.StringUtil;
import com.telnedex.mobile.wallet.request.ReqListDepoist;
import com.telnedex.mobile.wallet.response.ResListDepoist;
import com.telnedex.wallet.api.DepoistInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 金豆管理
 */
public class ShareRewardsActivity extends BaseInsbuyActivity {
    /**
     * Tapping toggles its checked state; checked means the company popup should be open.
     */
    private CheckedTextView ctv_walle_insurance;//保险公司
    private CheckedTextView ctv_date;//日期
    private ListView list_walle_share;

    /**
     * Stays null until the first successful load that returns a list, then is rebuilt on each such
     * load.
     */
    private ShareOtayoniiAdapter adapter;
    /**
     * Null whenever the company popup is closed; the header click handlers test this to choose
     * between opening and closing it.
     */
    private PopupWindow insurancePopupWindow = null;
    /**
     * Holds the dialog returned by DateWheelView.showDateDialog and is null whenever that dialog
     * is closed.
     */
    private Dialog datePopupWindow = null;
    private Calendar calendar;
    /**
     * An empty string means no company is chosen, and the confirm button then skips the lookup.
     */
    private String useCompanyName = "";
    /**
     * Shared by reference with the adapter built on it, so clearing it in place empties the shown
     * list; a response may replace it with null.
     */
    private List<DepoistInfo> wnerDepoistList = new ArrayList<>();

    @Override
    protected void contentView() {
        setContentView(R.layout.layout_me_mywallet_share_award);
    }

    @Override
    protected void initViews() {
        super.initHead();
        super.initViewVisible(View.VISIBLE,View.GONE,View.GONE,View.VISIBLE,View.GONE,View.VISIBLE);
        txt_head_centre.setText("个人金豆");
        //搜索图标
        Drawable img = getResources().getDrawable(R.drawable.icon_yellowsearch);
        // setCompoundDrawables draws the icon within the drawable's own bounds, so the bounds are
        // set to its minimum size first; with empty bounds the icon would not be drawn.
        img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
        //设置图片在文字的哪个方向
        txt_head_right.setCompoundDrawables(img, null, null, null);
        // Shifts the right header text 20 pixels to the left.
        txt_head_right.setTranslationX(-20);
        ctv_walle_insurance = (CheckedTextView) findViewById(R.id.ctv_walle_insurance);
        ctv_date= (CheckedTextView)findViewById(R.id.ctv_my_date);
        list_walle_share = (ListView) findViewById(R.id.list_walle_share);
        // The first load takes its range from the date header's text, so the header must already
        // be found above.
        initDate();
    }

    @Override
    protected void initEvents() {
        //保险公司
        ctv_walle_insurance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ctv_walle_insurance.toggle();//点击后状态反转
                if (ctv_date.isChecked()){//如果下面的下拉框是打开的时候就要把他关闭
                    if (datePopupWindow != null && datePopupWindow.isShowing()) {
                        dismissDatePopupWindow();
                    }
                }
                // Opens only when the header has just been checked and no popup exists; every
                // other case goes through dismisPopupWindow, which also unchecks the header so
                // header and popup stay in step.
                if (ctv_walle_insurance.isChecked() && insurancePopupWindow == null) {
                    showInsuranceCompanyDialog(ShareRewardsActivity.this);
                } else {
                    dismisPopupWindow();
                }
            }
        });
        //日期
        ctv_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ctv_date.toggle();//点击后状态反转
                // The two pickers are never left open together: opening one closes the other and
                // unchecks its header.
                if (ctv_walle_insurance.isChecked()){//如果上面的下拉框是打开的时候就要把他关闭
                    if (insurancePopupWindow != null && insurancePopupWindow.isShowing()) {
                        dismisPopupWindow();
                    }
                }
                 if (ctv_date.isChecked() && datePopupWindow == null) {
                     showDatePopupWindow(ShareRewardsActivity.this);
                } else {
                     dismissDatePopupWindow();
                }
            }
        });
        // Returning false lets the click still fire. Every touch event first closes the dialog and
        // unchecks the header, so when a tap's click runs, datePopupWindow is null and the toggle
        // turns the header checked, which makes the click open the picker.
        ctv_date.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismissDatePopupWindow();
                ctv_date.setChecked(false);
                return false;
            }
        });
    }

    /**
     * 关闭时间框
     */
    private void dismissDatePopupWindow() {
        // Nulling the field after dismissing lets the next header tap open a new dialog instead of
        // trying to close the old one.
        if (datePopupWindow != null) {
            datePopupWindow.dismiss();
            datePopupWindow = null;
        }
        // Unchecks even when no dialog existed, keeping the header consistent with the null field.
        ctv_date.setChecked(false);
    }

    /**
     * 关闭下拉框
     */
    private void dismisPopupWindow() {
        if (insurancePopupWindow != null) {
            insurancePopupWindow.dismiss();
            insurancePopupWindow = null;
        }
        ctv_walle_insurance.setChecked(false);
    }

    /***
     * 显示保险公司选择区域
     * @param mActivity
     */
    @SuppressWarnings("deprecation")
    private void showInsuranceCompanyDialog(Activity mActivity) {
        // A new view, popup and adapter are built on each open; useCompanyName keeps its value
        // from earlier opens.
        View view = mActivity.getLayoutInflater().inflate(R.layout.popupwindow_programme, null);
        insurancePopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);

        ListView lv_insurance_company = (ListView) view.findViewById(R.id.lv_insurance_company);
        // Multiple-choice mode lets the ListView keep a checked state per row, which the item
        // listener below flips.
        lv_insurance_company.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        lv_insurance_company.setAdapter(new InsuranceCompanyAdapter(mActivity));
        Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
        Button btn_confirm = (Button) view.findViewById(R.id.btn_confirm);

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismisPopupWindow();
            }
        });

        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismisPopupWindow();
                // The popup closes first; the lookup runs only if a row tap recorded a company
                // name.
                if (!"".equals(useCompanyName)) {
                    getMyBusinessByCompany(useCompanyName);
                }
            }
        });

        lv_insurance_company.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                lv_insurance_company.setItemChecked(position, !lv_insurance_company.isItemChecked(position));
            }
        });
        // Fills the popup with the layout background colour and anchors it below the title bar
        // tbr_title.
        ColorDrawable dw = new ColorDrawable(mActivity.getResources().getColor(R.color.color_layout_background));
        insurancePopupWindow.setBackgroundDrawable(dw);
        insurancePopupWindow.showAsDropDown(findViewById(R.id.tbr_title));
    }

    /**
     * 显示时间选取区域
     *
     * @param mActivity
     */
    private void showDatePopupWindow(final Activity mActivity) {
        Date date;
        // The dialog opens at the header's date only when its text contains a dash and is read
        // with the yyyy-MM-dd pattern; empty text or the placeholder falls back to the current
        // time.
        if (StringUtil.isEmpty(ctv_date.getText().toString()) || !ctv_date.getText().toString().contains("-")) {
            date = Calendar.getInstance().getTime();
        } else {
            date = DateUtil.string2Date(ctv_date.getText().toString(), "yyyy-MM-dd");
        }
        // The selectable range runs from five years before now to twelve months after now, both
        // taken from the current time.
        Calendar maxCal = Calendar.getInstance();
        maxCal.add(Calendar.MONTH, 12);
        Calendar minCal = Calendar.getInstance();
        minCal.add(Calendar.YEAR, -5);
        DateWheelView dateWheel = new DateWheelView(this, minCal, maxCal);
        dateWheel.setVisibility(View.VISIBLE);
        datePopupWindow = dateWheel.showDateDialog(ctv_date, date);
        dateWheel.setClick(new ChangeTime());
    }

    //选择时间后的点击事件
    class ChangeTime implements DateWheelView.Click {
        /**
         * Confirm closes the dialog and reloads, so the request range comes from whatever text the
         * header now holds.
         */
        @Override
        public void onClick(View v) {
            dismissDatePopupWindow();
            //刷新数据
            initDate();
        }

        /**
         * Cancel only restores the placeholder text, so a later load falls back to the current
         * day's range.
         */
        @Override
        public void onCancel(View v) {
            ctv_date.setText("日期");
        }
    }

    /**
     * 初始化数据
     */
    private void initDate() {
        //清空数据，等待下次加载
        if (wnerDepoistList != null) {
            // Clearing in place makes an adapter built on this same list show no rows while the
            // request runs; the null check covers a list that an earlier response replaced with
            // null.
            wnerDepoistList.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        ReqListDepoist listdepoist = new ReqListDepoist();
        listdepoist.setAccount(Constants.ACCOUNT);
        listdepoist.setCmd("ListDepoist");
        // The request asks for owner records for the fixed partner code below, over a start and
        // end date derived from one day string.
        listdepoist.setType("owner");
        // The placeholder 日期 means no date was chosen, so DateUtil.currDay supplies the day passed
        // to the month start and end helpers; otherwise the header's own text is passed to them.
        if (!"日期".equals(ctv_date.getText().toString())) {
            listdepoist.setEndDate(DateUtil.getToMonthEnd(ctv_date.getText().toString()));
            listdepoist.setStartDate(DateUtil.getToMonthStart(ctv_date.getText().toString()));
        }else{
            listdepoist.setEndDate(DateUtil.getToMonthEnd(DateUtil.currDay()));
            listdepoist.setStartDate(DateUtil.getToMonthStart(DateUtil.currDay()));
        }
        listdepoist.setPartnerCode("CAIC");

        try {
            CustomHttp.getInstance(AppConfig.WALLET_URL, this, listdepoist)
                    .showMsg(true, "正在获取个人金豆...", false)
                    .setInterf(new CustomHttp.Callback() {
                        public void onSuccess(String url, Res response) {
                            // Three outcomes are handled: a result with a payload, a successful
                            // result without a payload, and a failed result whose error text is
                            // shown.
                            if (response.getResult()) {
                                if (response.getPayload() != null) {
                                    ResListDepoist resListDepoist = JsonUtil.json2entity(response.getPayload().toString(), ResListDepoist.class);

                                    // The field now points at the response list; the old adapter
                                    // still holds the earlier list cleared above, so in the null
                                    // branch its refresh shows an empty list.
                                    wnerDepoistList = resListDepoist.getOwnerDepoist();
                                        if (resListDepoist.getOwnerDepoist() != null) {
                                            // A new adapter is built because the list object
                                            // itself changed and the old adapter keeps the old
                                            // reference.
                                            adapter = new ShareOtayoniiAdapter(ShareRewardsActivity.this, wnerDepoistList);
                                            list_walle_share.setAdapter(adapter);
                                        }else if (adapter != null) {
                                            adapter.notifyDataSetChanged();
                                        }
                                } else {
                                    // A successful response without a payload leaves the cleared
                                    // list on screen.
                                    Toast("没有对应的佣金数据");
                                }
                            } else {
                                // Refreshing shows the list cleared at the start of this load.
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }
                                Toast(response.getError());
                            }
                        }

                        @Override
                        public void onFailure(String url, Object request, Throwable ex) {
                            // Transport failures leave the cleared list on screen.
                            Toast("获取个人金豆失败");
                        }

                    }).runGet();
        } catch (Exception e) {
            // Errors raised while building or starting the request are only logged, and the list
            // stays cleared.
            e.printStackTrace();
        }
    }

    /**
     * 保险公司下拉框
     */
    class InsuranceCompanyAdapter extends BaseAdapter {
        private Activity mActivity = null;
        private LayoutInflater mInflater = null;

        public InsuranceCompanyAdapter(Activity mActivity) {
            this.mActivity = mActivity;
            mInflater = LayoutInflater.from(mActivity);
        }

        /**
         * Holds a single entry, so the popup shows one row; row positions index this array
         * directly.
         */
        private final String[] InsuranceCompany = new String[]{
                "长安保险"
        };

        @Override
        public int getCount() {
            return InsuranceCompany.length;
        }

        @Override
        public Object getItem(int position) {
            return InsuranceCompany[position];
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the id.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // New rows are inflated once and tagged with their holder; recycled rows read the
            // holder back instead of searching the view again.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.popupwindow_programme_item, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.ctv_insurance_company.setText(InsuranceCompany[position]);
            // The listener is replaced on each bind so it captures the current position. A tap
            // toggles the row and records or clears the chosen name, while the header text takes
            // the name in both cases.
            viewHolder.ctv_insurance_company.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((CheckedTextView) v).toggle();
                    // This clears the chosen company when the tap unchecked its row.
                    useCompanyName = ((CheckedTextView) v).isChecked() ? InsuranceCompany[position] : "";
                    ctv_walle_insurance.setText(InsuranceCompany[position]);
                }
            });
            return convertView;
        }

        class ViewHolder {
            CheckedTextView ctv_insurance_company = null;

            public ViewHolder(View view) {
                this.ctv_insurance_company = (CheckedTextView) view.findViewById(R.id.ctv_insurance_company);
            }
        }
    }



    /**
     * 分享金豆列表
     */
    class ShareOtayoniiAdapter extends BaseAdapter {
        private Activity mActivity = null;
        private LayoutInflater mInflater = null;
        private List<DepoistInfo> list;

        public ShareOtayoniiAdapter(Activity mActivity,List<DepoistInfo> list) {
            this.mActivity = mActivity;
            this.list = list;
            mInflater = LayoutInflater.from(mActivity);
        }


        @Override
        public int getCount() {
            // The list is never null here, because the adapter is only built when the response
            // list is not null.
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.layout_me_mywallet_share_award_item, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.txt_walle_share_owners.setText(list.get(position).getCarOwner());
            viewHolder.txt_walle_share_plate.setText(list.get(position).getLicenseNo());
            // A null partner name is shown as empty text; without the else branch a recycled row
            // would keep the previous row's name.
            if(list.get(position).getPartnerName()!=null){
                viewHolder.txt_walle_share_insurance.setText(list.get(position).getPartnerName());
            }else{
                viewHolder.txt_walle_share_insurance.setText("");
            }
            // Concatenation with an empty string turns the amount and premium into text before
            // display.
            viewHolder.txt_walle_share_otayonii.setText(list.get(position).getAmount()+"");
            viewHolder.txt_walle_share_fee.setText(list.get(position).getSumPremium()+"");
            viewHolder.txt_walle_share_date.setText(list.get(position).getPrdDate());

            return convertView;
        }

        class ViewHolder {
            TextView txt_walle_share_owners = null;
            TextView txt_walle_share_plate = null;
            TextView txt_walle_share_insurance = null;
            TextView txt_walle_share_otayonii = null;
            TextView txt_walle_share_fee = null;
            TextView txt_walle_share_date = null;


            public ViewHolder(View view) {
                // All six fields are looked up once per inflated row and reused when the row is
                // recycled.
                this.txt_walle_share_owners = (TextView) view.findViewById(R.id.txt_walle_share_owners);
                this.txt_walle_share_plate = (TextView) view.findViewById(R.id.txt_walle_share_plate);
                this.txt_walle_share_insurance = (TextView) view.findViewById(R.id.txt_walle_share_insurance);
                this.txt_walle_share_otayonii = (TextView) view.findViewById(R.id.txt_walle_share_otayonii);
                this.txt_walle_share_fee = (TextView) view.findViewById(R.id.txt_walle_share_fee);
                this.txt_walle_share_date = (TextView) view.findViewById(R.id.txt_walle_share_date);
            }
        }
    }

    /*
    根据保险公司刷新分享列表
     */
    public void getMyBusinessByCompany(String companyName) {

		if (companyName.equals("长安保险")) {
		}
    }
}
