/*
 * Shows a list of customer vehicle records as rows with owner name, phone, plate and a grid of
 * short tag labels, and sends taps on each row through one shared click listener class. A tap
 * often only sets adapter fields (flag, numberPosition, expandPosition) and calls
 * notifyDataSetChanged; the next getView for the matching row then opens a bottom dialog, so state
 * passes from click to bind. Dialog choices either fetch order or quotation details over HTTP and
 * open another screen with the result, or open a text-entry dialog whose confirm saves a tag or an
 * alert. System alerts also write an event and a reminder into the device calendar, and message
 * alerts open the SMS composer. The dialog views, the time string and the last-bound row fields
 * are shared across these steps, so a confirm reads whatever the most recent dialog and bind left
 * there.
 */
package com.nortalor.insbuy.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fentero.datepicker.TimeWhellView;
import com.fentero.datepicker.TimeWhellView.Click;
import com.nortalor.insbuy.AppConfig;
import com.nortalor.insbuy.R;
import com.nortalor.insbuy.activity.car.OrderItemInfoActivity;
import com.nortalor.insbuy.activity.car.QueryPriceCarActivity;
import com.nortalor.insbuy.activity.dialog.DialogIncludeActivity;
import com.nortalor.insbuy.base.BaseInsbuyActivity;
import com.nortalor.insbuy.util.ActivityUtil;
import com.telnedex.account.api.CustomInfo;
import com.telnedex.account.api.MyVehicleInfo;
import com.telnedex.common.gateway.Res;
import com.telnedex.library.http.CustomHttp;
import com.telnedex.library.http.CustomHttp.Callback;
import com.telnedex.library.log.TLog;
import com.telnedex.library.util.DateUtil;
import com.telnedex.library.util.JsonUtil;
import com.telnedex.library.util.PreferenceUtil;
import com.telnedex.mobile.account.request.ReqAddAlert;
import com.telnedex.mobile.account.request.ReqAddTags;
import com.telnedex.mobile.account.request.ReqDelTags;
import com.telnedex.mobile.account.response.ResAddTags;
import com.telnedex.mobile.account.response.ResDelTags;
import com.telnedex.mobile.basic.request.InsuredInfo;
import com.telnedex.mobile.basic.request.ReqKindProject;
import com.telnedex.mobile.basic.request.ReqOrderItem;
import com.telnedex.mobile.basic.request.ReqQuotationItem;
import com.telnedex.mobile.basic.response.Insured;
import com.telnedex.mobile.basic.response.Kind;
import com.telnedex.mobile.basic.response.ResArea;
import com.telnedex.mobile.basic.response.ResKindProject;
import com.telnedex.mobile.basic.response.ResOrderItem;
import com.telnedex.mobile.basic.response.ResQuotationItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * 爱车信息列表
 */
public class MyCarBusinesAdapter2 extends BaseAdapter {
	/**
	 * Host activity used for inflating dialogs, toasts, the content resolver and openActivity
	 * navigation.
	 */
	private BaseInsbuyActivity context;
	/**
	 * Backing rows, kept by reference; tag edits change the CustomInfo objects in this list in
	 * place.
	 */
	private List<CustomInfo> list;
	private LayoutInflater mInflater = null;
	/**
	 * Index of the row whose description panel is shown, or -1 when none is. Tapping the name
	 * toggles it, and either close icon resets it.
	 */
	private int expandPosition = -1;
	/**
	 * Row whose dialog getView should open on the next bind; read together with flag.
	 */
	private int numberPosition = -1;
	/**
	 * Mode string. "number" or "edit" asks getView to open a dialog once and is then set to "-1".
	 * "user" makes dia_confirm save a tag instead of an alert, and a name tap sets it to "".
	 */
	String flag = "";
	/**
	 * Chooses the alert type on confirm when flag is not "user": true sends "system", false sends
	 * "message".
	 */
	private boolean isType = false;
	/**
	 * Text-entry dialog built by showChooseShare; et_Context, confirm, cancel, statistics and
	 * txt_time point into its latest view and are replaced each time it opens.
	 */
	private Dialog dialog = null;
	private View view = null;
	/**
	 * Bounds for the time wheel, recreated on every showTimePackerDialog call.
	 */
	private Calendar maxCal = Calendar.getInstance();
	private Calendar minCal = Calendar.getInstance();
	/**
	 * dialog2/view2 come from showCarNumber, dialog3/view3 from showEdit; dialog3 stays null until
	 * showEdit has run once.
	 */
	private Dialog dialog2 = null;
	private View view2 = null;
	private Dialog dialog3 = null;
	private View view3 = null;
	/**
	 * Single optional receiver for taps on a row's right-hand text.
	 */
	private onRightItemClickListener mListener = null;
	/**
	 * Set to the item of the most recently bound row, which is not always the tapped row;
	 * getDelTags reads its customer id from here.
	 */
	CustomInfo custominfo;
	ImageView cancel, confirm;
	EditText et_Context;
	private TextView statistics;
	/**
	 * Alert time. The substring slicing here and the "yyyy-MM-dd HH:mm:ss" parse in getAddAlert
	 * both expect that layout.
	 */
	TextView txt_time;
	// 提醒时间
	String time;

	/**
	 * Alert counters handed in by the caller and incremented after each accepted alert; ++
	 * unboxes, so they must be non-null by then.
	 */
	private Long weekAlertCount;
	private Long monthAlertCount;

	// 系统日历事件id
	private long id;

	/**
	 * Keeps references to the activity, the list and the counters, and builds the inflater from
	 * the activity.
	 */
	public MyCarBusinesAdapter2(BaseInsbuyActivity context,
			List<CustomInfo> list, Long weekAlertCount, Long monthAlertCount) {
		this.context = context;
		this.list = list;
		this.weekAlertCount = weekAlertCount;
		this.monthAlertCount = monthAlertCount;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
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

	private ViewHolder viewHolder;

	/**
	 * Reuses a recycled row through the ViewHolder stored in its tag. Then it fills the texts,
	 * rebuilds the tag grid, opens a pending one-shot dialog, picks the description panel and
	 * rebinds every listener with this position. The viewHolder field is overwritten on each call,
	 * so outside getView it holds the last-bound row.
	 */
	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		viewHolder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.layout_car_busines_item2, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.txt_car_busines_name.setText(list.get(position)
				.getCarowner());
		// Null and empty phone numbers both fall back to the placeholder text.
		if (null != list.get(position).getCellphone()
				&& !"".equals(list.get(position).getCellphone())) {
			viewHolder.txt_car_busines_phone.setText(list.get(position)
					.getCellphone());
		} else {
			viewHolder.txt_car_busines_phone.setText("暂无手机号");
		}

		// A plate is shown with a trailing space; a null or empty plate shows placeholder text.
		if (null != list.get(position).getLicno()
				&& !"".equals(list.get(position).getLicno())) {
			viewHolder.txt_car_busines_num.setText(list.get(position)
					.getLicno()
					+ " ");
		} else {
			viewHolder.txt_car_busines_num.setText("新车无牌照");
		}

		// When tags are null the grid's adapter is cleared.
		if (null != list.get(position).getTags()) {
			// The grid adapter wraps the item's own tag list rather than a copy, so a tag appended
			// to it shows up on the next notifyDataSetChanged.
			viewHolder.grid_table.setAdapter(new TableAdapter(context, list
					.get(position).getTags()));
		} else {
			viewHolder.grid_table.setAdapter(null);
		}

		viewHolder.grid_table.setClickable(false);
		viewHolder.grid_table.setPressed(false);
		
		viewHolder.txt_car_busines_name.setOnClickListener(new btnClick(
				position));
		// Opens the dialog requested by a tap, then sets flag to "-1" so later rebinds of the same
		// row do not open it again; numberPosition keeps its value.
		if (numberPosition == position && flag.equals("number")) {
			showCarNumber(context, position);
			flag = "-1";
		}

		if (numberPosition == position && flag.equals("edit")) {
			showEdit(context, position);
			flag = "-1";
		}

		// Only a null tag list selects the empty panel, because a String never equals a List. An
		// empty but non-null list still shows the have-description panel.
		if (expandPosition == position) {
			if (null == list.get(position).getTags()
					|| "".equals(list.get(position).getTags())) {
				viewHolder.rl_not_have_describe.setVisibility(View.VISIBLE);
				viewHolder.rl_have_describe.setVisibility(View.GONE);
			} else {
				viewHolder.rl_have_describe.setVisibility(View.VISIBLE);
				viewHolder.rl_not_have_describe.setVisibility(View.GONE);
			}
		} else {
			viewHolder.rl_have_describe.setVisibility(View.GONE);
			viewHolder.rl_not_have_describe.setVisibility(View.GONE);
		}
		// Listeners are recreated on each bind because a recycled row view may now belong to
		// another position.
		viewHolder.user_car_number.setOnClickListener(new btnClick(position));
		viewHolder.txt_car_busines_phone.setOnClickListener(new btnClick(
				position));
		viewHolder.img_car_busines_phone.setOnClickListener(new btnClick(
				position));
		viewHolder.edit_img.setOnClickListener(new btnClick(position));
		viewHolder.img_no_close.setOnClickListener(new btnChildClick());

		viewHolder.btn_edit.setOnClickListener(new btnClick(position));
		viewHolder.img_have_close.setOnClickListener(new btnChildClick());

		custominfo = list.get(position);

		// The left pane fills the row, and the right pane is fixed at 120 pixels, since
		// LayoutParams sizes are in pixels.
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		viewHolder.item_left.setLayoutParams(lp1);
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(120, LinearLayout.LayoutParams.MATCH_PARENT);
		viewHolder.item_right.setLayoutParams(lp2);
		// Passes the parent of the tapped text and the row position to the registered listener,
		// and does nothing when no listener is set.
		viewHolder.item_right_txt.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onRightItemClick((View) v.getParent(), position);

				}
			}
		});
		return convertView;
	}

	/**
	 * 展开跟踪信息
	 * 
	 * @param mActivity
	 */
	private void showChooseShare(Activity mActivity, final int position) {
		view = mActivity.getLayoutInflater().inflate(
				R.layout.dialog_car_track, null);
		dialog = new Dialog(mActivity, R.style.dialog);
		dialog.setContentView(view);
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.height = context.getResources().getDisplayMetrics().heightPixels / 3;
		lp.width = context.getResources().getDisplayMetrics().widthPixels;
		lp.gravity = Gravity.BOTTOM;
		dialog.getWindow().setAttributes(lp);
		et_Context = (EditText) view.findViewById(R.id.et_usertract_context);
		confirm = (ImageView) view.findViewById(R.id.dia_confirm);
		cancel = (ImageView) view.findViewById(R.id.dia_cancle);
		statistics = (TextView) view.findViewById(R.id.statistics);
		txt_time = (TextView) view.findViewById(R.id.txt_time);
		time = DateUtil.getNows();
		confirm.setOnClickListener(new btnClick(position));
		cancel.setOnClickListener(new btnClick(position));
		dialog.show();
	}

	/**
	 * 展开保单/报价选择
	 * 
	 * @param mActivity
	 */
	private void showCarNumber(Activity mActivity, final int position) {
		view2 = mActivity.getLayoutInflater().inflate(
				R.layout.dialog_car_number, null);
		dialog2 = new Dialog(mActivity, R.style.dialog);
		dialog2.setContentView(view2);
		
		WindowManager.LayoutParams lp = dialog2.getWindow().getAttributes();
		lp.height = context.getResources().getDisplayMetrics().heightPixels / 5;
		lp.width = context.getResources().getDisplayMetrics().widthPixels;
		lp.gravity = Gravity.BOTTOM;
		dialog2.getWindow().setAttributes(lp);
		TextView baodan = (TextView) view2
				.findViewById(R.id.baodan_car_user_number);
		TextView baojia = (TextView) view2
				.findViewById(R.id.baojia_car_user_number);
		TextView cancel = (TextView) view2
				.findViewById(R.id.cancel_car_user_number);
		baodan.setOnClickListener(new btnClick(position));
		baojia.setOnClickListener(new btnClick(position));
		cancel.setOnClickListener(new btnClick(position));
		dialog2.show();
	}

	/**
	 * 展开编辑页面
	 * 
	 * @param mActivity
	 */
	private void showEdit(Activity mActivity, final int position) {
		view3 = mActivity.getLayoutInflater().inflate(
				R.layout.dialog_car_edituser, null);
		dialog3 = new Dialog(mActivity, R.style.dialog);
		dialog3.setContentView(view3);
		WindowManager.LayoutParams lp = dialog3.getWindow().getAttributes();
		lp.height = context.getResources().getDisplayMetrics().heightPixels / 3;
		lp.width = context.getResources().getDisplayMetrics().widthPixels;
		lp.gravity = Gravity.BOTTOM;
		dialog3.getWindow().setAttributes(lp);
		TextView genzong = (TextView) view3
				.findViewById(R.id.car_img_editusertract);
		TextView duanxin = (TextView) view3
				.findViewById(R.id.car_img_edimessage);
		TextView xitong = (TextView) view3.findViewById(R.id.car_img_editsystem);
		TextView cancel = (TextView) view3
				.findViewById(R.id.car_img_editusercontext);
		genzong.setOnClickListener(new btnClick(position));
		duanxin.setOnClickListener(new btnClick(position));
		xitong.setOnClickListener(new btnClick(position));
		cancel.setOnClickListener(new btnClick(position));
		dialog3.show();
	}

	// OrderNo
	private void getOrderItem(String orderNo) {
		ReqOrderItem reqOrderItem = new ReqOrderItem();
		reqOrderItem.setOrderNo(orderNo);
		reqOrderItem.setCmd("OrderItem");
		try {
			CustomHttp.getInstance(AppConfig.BASIC_URL, context, reqOrderItem)
					.showMsg(true, "信息获取中...", false)
					.setInterf(new Callback() {

						@Override
						public void onSuccess(String url, Res response) {
							if (response.getResult()
									&& null != response.getPayload()) {

								ResOrderItem resOrderItem = JsonUtil
										.json2entity(response.getPayload()
												.toString(), ResOrderItem.class);

								info = new Bundle();
								info.putString("partnerCode",
										resOrderItem.getPartnerCode());
								info.putString("citycode",
										resOrderItem.getCityCode());
								info.putString("payLoad", response.getPayload()
										.toString());
								getKindList(resOrderItem.getCityCode());
							} else {
								Toast.makeText(context,
										"" + response.getError(),
										Toast.LENGTH_SHORT).show();
							}
						}

						@Override
						public void onFailure(String arg1, Object arg2,
								Throwable arg3) {

						}
					}).runGet();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Bundle shared by the two chained callbacks: getOrderItem creates it, and getKindList adds
	 * kindListJson and sends it.
	 */
	private Bundle info;

	/**
	 * Requests the kind project for the fixed risk code "0501" and the order's city. Only the
	 * first entry of the kind list is used: it goes through obj2Str and back into a Kind, and its
	 * detail list is serialized to JSON for OrderItemInfoActivity. An empty kind list makes get(0)
	 * throw inside the callback.
	 */
	private void getKindList(String cityCode) {
		ReqKindProject reqKindProject = new ReqKindProject();
		reqKindProject.setRiskCode("0501");
		reqKindProject.setAreaCode(cityCode);
		reqKindProject.setCmd("KindProject");

		try {
			CustomHttp.getInstance(AppConfig.BASIC_URL, context,
					reqKindProject).showMsg(true, "信息获取中...", false)
					.setInterf(new Callback() {

						@Override
						public void onSuccess(String url, Res response) {
							if (response.getResult()
									&& null != response.getPayload()) {
								ResKindProject resKindProject = JsonUtil
										.json2entity(response.getPayload()
												.toString(), ResKindProject.class);
								Kind kind = JsonUtil.json2entity(JsonUtil
										.obj2Str(resKindProject.getKindList()
												.get(0)), Kind.class);
								String kindListJson = JsonUtil.obj2Str(kind
										.getKindDetailList());
								info.putString("kindListJson", kindListJson);
								context.openActivity(OrderItemInfoActivity.class, info);
							} else {
								Toast.makeText(context,
										"" + response.getError(),
										Toast.LENGTH_SHORT).show();
							}
						}

						@Override
						public void onFailure(String arg1, Object arg2,
								Throwable arg3) {

						}
					}).runGet();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fetches a quotation by its number. ActivityUtil.removeKey runs on every response, before the
	 * result is checked; successful payloads go to againQuotation together with the row position.
	 */
	private void getQuotationItem(String orderNo, final int position) {
		ReqQuotationItem reqQuotationItem = new ReqQuotationItem();
		reqQuotationItem.setQuoteNo(orderNo);
		reqQuotationItem.setCmd("QuotationItem");
		try {
			CustomHttp.getInstance(AppConfig.BASIC_URL, context,
					reqQuotationItem).showMsg(true, "信息获取中...", false)
					.setInterf(new Callback() {

						@Override
						public void onSuccess(String url, Res response) {
							ActivityUtil.removeKey(context);
							if (response.getResult()
									&& null != response.getPayload()) {

								ResQuotationItem resQitem = JsonUtil
										.json2entity(response.getPayload()
												.toString(),
												ResQuotationItem.class);

								againQuotation(resQitem, position);

							} else {
								Toast.makeText(context,
										"" + response.getError(),
										Toast.LENGTH_SHORT).show();
							}
						}

						@Override
						public void onFailure(String arg1, Object arg2,
								Throwable arg3) {

						}
					}).runGet();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rebuilds an order-shaped record from a quotation so the price-query screen can start from
	 * it. It sets the area from the cached "area" preference JSON and the row's area code, and
	 * copies the car, tax, partner, start, policy, kind and premium fields. It saves the record
	 * through saveExpired with "1" and stores the package id under "programCode" in the "car"
	 * preferences. Then it opens QueryPriceCarActivity with the row's plate, owner and frame
	 * number.
	 */
	private void againQuotation(ResQuotationItem resQitem, int position) {
		ActivityUtil.setArea(JsonUtil.json2entity(
				PreferenceUtil.getInstance(context,
						"loading").getPrefString(
						"area", ""), ResArea.class),
				list.get(position).getAreaCode(), context);
		ResOrderItem orderItem = new ResOrderItem();

		orderItem.setCarInfo(resQitem.getCarInfo());
		orderItem.setCarShipTax(resQitem.getCarShipTax());
		orderItem.setCityCode(list.get(position).getAreaCode());
		orderItem.setPartnerCode(resQitem.getPartnerCode());
		orderItem.setPartnerName(resQitem.getPartnerName());

		orderItem.setStartDateBI(resQitem.getStartDateBI());
		orderItem.setStartHourBI(resQitem.getStartHourBI());
		orderItem.setStartDateCI(resQitem.getStartDateCI());
		orderItem.setStartHourCI(resQitem.getStartHourCI());
		orderItem.setPolicyNoBI(resQitem.getPolicyNoBI());
		orderItem.setPolicyNOCI(resQitem.getPolicyNOCI());
		orderItem.setInstantInureFlagBI(resQitem.getInstantInureFlagBI());
		orderItem.setInstantInureFlagCI(resQitem.getInstantInureFlagCI());

		orderItem.setKindList(resQitem.getKindList());

		orderItem.setSumPremiumBI(resQitem.getSumPremiumBI());
		orderItem.setSumPremiumCI(resQitem.getSumPremiumCI());
		orderItem.setSumPremium(resQitem.getSumPremium());

		// Keeps only the insured entries whose flag equals "0010000", and from each keeps only the
		// identity number.
		List<Insured> listInsur = new ArrayList<Insured>();
		for (InsuredInfo insuredInfo : resQitem.getInsuredInfoList()) {
			if ("0010000".equals(insuredInfo.getInsuredFlag())) {
				Insured insure = new Insured();
				insure.setIdentifyNo(insuredInfo.getIdentifyNumber());
				listInsur.add(insure);
			}
		}

		orderItem.setInsuredList(listInsur);
		ActivityUtil.saveExpired(context, orderItem, "1");
		PreferenceUtil.getInstance(context, "car").setPrefString("programCode",
				resQitem.getPackageId());

		Bundle info = new Bundle();
		MyVehicleInfo myVehicleInfo = new MyVehicleInfo();
		myVehicleInfo.setLicno(list.get(position).getLicno());
		myVehicleInfo.setCarowner(list.get(position).getCarowner());
		myVehicleInfo.setFrameno(list.get(position).getFrameno());
		info.putSerializable("myVehicleInfo", myVehicleInfo);
		context.openActivity(QueryPriceCarActivity.class, info);
	}

	/**
	 * 选择时间dialog
	 * 
	 */
	private void showTimePackerDialog(String url) {
		txt_time.setText(time.substring(0, 4) + "年" + time.substring(5, 7)
				+ "月" + time.substring(8, 10) + "日" + time.substring(11, 16));
		final TextView tvDate = new TextView(context);
		Date date = Calendar.getInstance().getTime();
		maxCal = Calendar.getInstance();
		minCal = Calendar.getInstance();
		// Upper bound is nine years ahead. The lower bound is 30 minutes ahead; the lenient
		// Calendar carries minute overflow into the hour, so minute 45 becomes minute 15 of the
		// next hour.
		maxCal.add(Calendar.YEAR, 9);
		int minute = minCal.get(Calendar.MINUTE);
		minCal.set(Calendar.MINUTE, minute + 30);
		final TimeWhellView timeWheel = new TimeWhellView(context, minCal,
				maxCal);
		timeWheel.setClick(new Click() {

			@SuppressLint("SimpleDateFormat")
			@Override
			public void onClick(View v) {
				// Reads year, month and day from fixed offsets and takes everything from index 10
				// on as the hour-minute text. Because getAddAlert parses "yyyy-MM-dd HH:mm:ss",
				// that tail must be a space followed by HH:mm.
				String date = tvDate.getText().toString();
				int year = Integer.valueOf(date.substring(0, 4));
				int mothstr = Integer.valueOf(date.substring(5, 7));
				int day = Integer.valueOf(date.substring(8, 10));
				String hm = date.substring(10, date.length());
				String moth = "";
				// A month value of 0 is shown as "12", values 1-9 get a leading zero (3 becomes
				// "03"), and 10-12 are used as they are.
				if (mothstr < 10) {
					if (mothstr == 0) {
						moth = "12";
					} else {
						moth = "0" + mothstr;
					}
				} else {
					moth = "" + mothstr;
				}
				txt_time.setText(year + "年" + moth + "月" + day + "日" + hm);

				// Only the stored time pads the day (7 becomes "07"); the label shows it unpadded.
				// ":00" supplies the seconds the parser expects.
				time = year + "-" + moth + "-" + (day < 10 ? "0" + day : "" + day) + hm + ":00";
			}

			@Override
			public void onCancel(View v) {
			}
		});

		timeWheel.showDateDialog(tvDate, date);
	}

	/**
	 * 提交提醒信息
	 * 
	 * @param type
	 * @param position
	 */
	private void getAddAlert(String type, final int position) {
		try {
			ReqAddAlert reqAddAlert = new ReqAddAlert();
			reqAddAlert.setCmd("AddAlert");
			reqAddAlert.setMessage(et_Context.getText().toString());
			reqAddAlert.setTimer(time);
			reqAddAlert.setAlerttype(type);
			reqAddAlert.setCustomID(list.get(position).getCustomsID());
			if ("system".equals(type)) {
				// SDK 8 and later use the com.android.calendar provider authority; earlier levels
				// use the plain calendar authority.
				if (Integer.parseInt(Build.VERSION.SDK) >= 8) {
					calanderURL = "content://com.android.calendar/calendars";
					calanderEventURL = "content://com.android.calendar/events";
					calanderRemiderURL = "content://com.android.calendar/reminders";

				} else {
					calanderURL = "content://calendar/calendars";
					calanderEventURL = "content://calendar/events";
					calanderRemiderURL = "content://calendar/reminders";

				}
				String calId = "";
				// Takes the _ID of the first calendar row; when there are no calendars, calId
				// stays empty.
				Cursor userCursor = context.getContentResolver().query(
						Uri.parse(calanderURL), null, null, null, null);
				if (userCursor.getCount() > 0) {
					userCursor.moveToFirst();
					calId = userCursor.getString(userCursor
							.getColumnIndex(CalendarContract.Calendars._ID));
				}
				userCursor.close();
				ContentValues event = new ContentValues();
				event.put(CalendarContract.Events.TITLE, "系统提醒");
				event.put(CalendarContract.Events.DESCRIPTION, et_Context
						.getText().toString());
				// 插入账户的id
				event.put(CalendarContract.Events.CALENDAR_ID, calId);
				Calendar mCalendar = Calendar.getInstance();

				mCalendar.set(Calendar.MINUTE, mCalendar.get(Calendar.MINUTE) + 3);

				SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				// The event starts at the parsed alert time and ends one minute (60,000 ms) later.
				Date d1 = sf.parse(time);
				long start = d1.getTime();
				long end = d1.getTime() + 1 * 60 * 1000;
				// 开始时间
				event.put(CalendarContract.Events.DTSTART, start);
				// 结束时间
				event.put(CalendarContract.Events.DTEND, end);
				event.put(CalendarContract.Events.HAS_ALARM, 1);

				event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone
						.getDefault().getID().toString());

				// The provider returns the new event's URI; its last path segment is the event row
				// id kept in the id field.
				Uri newEvent = context.getContentResolver().insert(
						Uri.parse(calanderEventURL), event);
				id = Long.parseLong(newEvent.getLastPathSegment());

				reqAddAlert.setAndriod_str(id);

			}

			CustomHttp.getInstance(AppConfig.BUSINES_URL, context,
					reqAddAlert).showMsg(true, "正在提交...", false)
					.setInterf(new Callback() {

						@Override
						public void onSuccess(String url, Res response) {
							if (response.getResult()
									&& null != response.getPayload()) {

								// Every accepted alert increments both counters, whatever its
								// type.
								weekAlertCount++;
								monthAlertCount++;
								if ("system".equals(type)) {
									Toast.makeText(context, "提醒添加成功",
											Toast.LENGTH_SHORT).show();
									// Reminder for the event inserted earlier. MINUTES is put
									// twice, and ContentValues keeps the last value, so the
									// reminder is set 15 minutes before the start; "event_id" and
									// "method" are the same keys as the EVENT_ID and METHOD
									// constants.
									ContentValues values = new ContentValues();

									int oneDayTime = 24 * 60;
									values.put("event_id", id);
									values.put(CalendarContract.Reminders.MINUTES,
											oneDayTime);
									values.put(CalendarContract.Reminders.EVENT_ID,
											id);
									int fiften = 15;
									values.put("method", CalendarContract.Reminders.METHOD_ALERT);
									values.put(CalendarContract.Reminders.MINUTES,
											fiften);
									ContentResolver cr1 = context.getContentResolver();
									cr1.insert(CalendarContract.Reminders.CONTENT_URI,
											values);
								} else if ("message".equals(type)) {
									// The server has already accepted the alert at this point; an
									// empty number only changes the toast and skips the SMS
									// composer.
									if (TextUtils.isEmpty(list.get(position)
											.getCellphone())) {
										Toast.makeText(context, "号码为空",
												Toast.LENGTH_SHORT).show();
									} else {
										Toast.makeText(context, "提醒添加成功",
												Toast.LENGTH_SHORT).show();
										sendSmsWithBody(
												context,
												list.get(position)
														.getCellphone(),
												et_Context.getText().toString());
									}
								}	
							} else {
								Toast.makeText(context,
										"" + response.getError(),
										Toast.LENGTH_SHORT).show();
							}
						}

						@Override
						public void onFailure(String arg1, Object arg2,
								Throwable arg3) {

						}
					}).runGet();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(context, "提醒添加失败", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 发送短信
	 * 
	 * @param context
	 * @param number
	 * @param body
	 */
	public void sendSmsWithBody(Context context, String number, String body) {
		Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
		sendIntent.setData(Uri.parse("smsto:" + number));
		sendIntent.putExtra("sms_body", body);
		context.startActivity(sendIntent);
	}

	/**
	 * 发送短信方式二
	 * 
	 * @param number
	 * @param message
	 */
	private void send2(String number, String message) {
		String SENT = "sms_sent";
		String DELIVERED = "sms_delivered";

		PendingIntent sentPI = PendingIntent.getActivity(context, 0,
				new Intent(SENT), 0);

		PendingIntent deliveredPI = PendingIntent.getActivity(context, 0,
				new Intent(DELIVERED), 0);

		// ---when the SMS has been sent---
		context.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context arg0, Intent arg1) {
				switch (getResultCode()) {
				case Activity.RESULT_OK:
					Log.i("====>", "Activity.RESULT_OK");
					break;
				case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
					Log.i("====>", "RESULT_ERROR_GENERIC_FAILURE");
					break;
				case SmsManager.RESULT_ERROR_NO_SERVICE:
					Log.i("====>", "RESULT_ERROR_NO_SERVICE");
					break;
				case SmsManager.RESULT_ERROR_NULL_PDU:
					Log.i("====>", "RESULT_ERROR_NULL_PDU");
					break;
				case SmsManager.RESULT_ERROR_RADIO_OFF:
					Log.i("====>", "RESULT_ERROR_RADIO_OFF");
					break;
				}
			}
		}, new IntentFilter(SENT));

		// ---when the SMS has been delivered---
		context.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context arg0, Intent arg1) {
				switch (getResultCode()) {
				case Activity.RESULT_OK:
					Log.i("====>", "RESULT_OK");
					break;
				case Activity.RESULT_CANCELED:
					Log.i("=====>", "RESULT_CANCELED");
					break;
				}
			}
		}, new IntentFilter(DELIVERED));

		SmsManager smsm = SmsManager.getDefault();

		smsm.sendTextMessage(number, null, message, sentPI, deliveredPI);

	}

	/**
	 * Calendar provider URIs, chosen by SDK level inside getAddAlert.
	 */
	private String calanderURL;
	private String calanderEventURL;
	private String calanderRemiderURL;

	/**
	 * Hides the soft keyboard using the window token of the given view; the callers pass a button
	 * from the same dialog as the text field.
	 */
	protected void hintKbTwo(View v) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * Sends the new tag for the row's customer. The caller has already added the tag to the local
	 * list, so on a rejected response this removes the first equal string, refreshes the list and
	 * shows the server error; a successful response leaves the local list as it is.
	 */
	private void getAddTags(final String tag, final int position) {
		ReqAddTags reqAddTags = new ReqAddTags();
		reqAddTags.setCustomID(list.get(position).getCustomsID());
		reqAddTags.setCmd("AddTags");
		reqAddTags.setTag(tag);

		try {
			CustomHttp.getInstance(AppConfig.BUSINES_URL, context, reqAddTags)
					.showMsg(false, "", false).setInterf(new Callback() {

						@Override
						public void onSuccess(String url, Res response) {
							if (response.getResult()
									&& null != response.getPayload()) {

								ResAddTags tags = JsonUtil.json2entity(
										response.getPayload().toString(),
										ResAddTags.class);

							} else {
								TLog.e("", "");
								list.get(position).getTags().remove(tag);
								notifyDataSetChanged();
								Toast.makeText(context,
										"" + response.getError(),
										Toast.LENGTH_SHORT).show();
							}
						}

						@Override
						public void onFailure(String arg1, Object arg2,
								Throwable arg3) {

						}
					}).runGet();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends a tag removal for the customer in custominfo, which is the last-bound row; the local
	 * tag list is left unchanged.
	 */
	private void getDelTags(String tag) {
		ReqDelTags reqDelTags = new ReqDelTags();
		reqDelTags.setCmd("DelTags");
		reqDelTags.setCustomID(custominfo.getCustomsID());
		reqDelTags.setTag(tag);

		try {
			CustomHttp.getInstance(AppConfig.BUSINES_URL, context, reqDelTags)
					.showMsg(false, "", false).setInterf(new Callback() {

						@Override
						public void onSuccess(String url, Res response) {
							if (response.getResult()
									&& null != response.getPayload()) {
								ResDelTags tags = JsonUtil.json2entity(response
										.getPayload().toString(),
										ResDelTags.class);
							} else {
								TLog.e("", "");
							}
						}

						@Override
						public void onFailure(String arg1, Object arg2,
								Throwable arg3) {

						}
					}).runGet();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 添加关闭按键
	class btnChildClick implements OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.have_colse:
				expandPosition = -1;
				break;

			case R.id.no_close:
				expandPosition = -1;
				break;

			}
			notifyDataSetChanged();
		}
	}

	/**
	 * One listener class serves row views and dialog views alike. It captures the row position
	 * when created and dispatches on the tapped view's id, so every dialog handler acts on the row
	 * whose dialog was opened.
	 */
	class btnClick implements OnClickListener {
		private int position;

		public btnClick(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Toggles this row's panel and clears flag, so a pending "number" or "edit" request is
			// not opened by the refresh.
			case R.id.txt_car_busines_name:
				flag = "";
				if (expandPosition == position) {
					expandPosition = -1;
				} else {
					expandPosition = position;
				}
				notifyDataSetChanged();
				break;
			// With a number, opens the dialog screen in call_phone mode carrying the number;
			// without one, opens an info dialog. The phone icon below does the same.
			case R.id.txt_car_busines_phone:
				if (null != list.get(position).getCellphone()
						&& !"".equals(list.get(position).getCellphone())) {
					Bundle bundle = new Bundle();
					bundle.putBoolean("clear", false);// 缓存清除弹框不显示
					bundle.putBoolean("ok", false);
					bundle.putString("title", "呼叫");
					bundle.putString("flag", "call_phone");
					bundle.putString("message", list.get(position)
							.getCellphone());
					context.openActivity(DialogIncludeActivity.class, bundle);
				} else {
					Bundle bundle = new Bundle();
					bundle.putBoolean("clear", true);
					bundle.putBoolean("ok", true);
					bundle.putString("title", "提示");
					bundle.putString("message", "无电话号码");
					context.openActivity(DialogIncludeActivity.class, bundle);
				}
				break;
			// Asks the next bind of this row to open the order/quotation dialog.
			case R.id.user_car_number:
				flag = "number";
				numberPosition = position;
				notifyDataSetChanged();
				break;
			case R.id.img_car_busines_phone:
				if (null != list.get(position).getCellphone()
						&& !"".equals(list.get(position).getCellphone())) {
					Bundle bundle = new Bundle();
					bundle.putBoolean("clear", false);// 缓存清除弹框不显示
					bundle.putBoolean("ok", false);
					bundle.putString("title", "呼叫");
					bundle.putString("flag", "call_phone");
					bundle.putString("message", list.get(position)
							.getCellphone());
					context.openActivity(DialogIncludeActivity.class, bundle);
				} else {
					Bundle bundle = new Bundle();
					bundle.putBoolean("clear", true);
					bundle.putBoolean("ok", true);
					bundle.putString("title", "提示");
					bundle.putString("message", "无电话号码");
					context.openActivity(DialogIncludeActivity.class, bundle);
				}
				break;
			// Asks the next bind of this row to open the edit dialog.
			case R.id.edit_img:
				flag = "edit";
				numberPosition = position;
				notifyDataSetChanged();
				break;

			// Tracking choice: opens the entry dialog in tag mode. showChooseShare must run before
			// txt_time is used because it rebinds that field to the new dialog's view; the edit
			// dialog is closed afterwards.
			case R.id.car_img_editusertract:
				flag = "user";
				showChooseShare(context, position);
				time = time = DateUtil.getNows();
				txt_time.setText(time.substring(0, 4) + "年"
						+ time.substring(5, 7) + "月" + time.substring(8, 10)
						+ "日" + time.substring(11, 16));
				notifyDataSetChanged();
				dialog3.cancel();
				break;

			// Message alert: isType false. The entry dialog gets its title and hint, and the time
			// wheel opens over it.
			case R.id.car_img_edimessage:
				showChooseShare(context, position);
				isType = false;
				statistics.setText("短信提醒");
				et_Context.setHint("提醒内容：");
				showTimePackerDialog(null);
				dialog3.cancel();
				break;
			// System alert: same as the message path, except that isType true makes confirm send
			// "system".
			case R.id.car_img_editsystem:
				showChooseShare(context, position);
				isType = true;
				statistics.setText("系统提醒");
				et_Context.setHint("提醒内容：");
				showTimePackerDialog(null);
				dialog3.cancel();
				break;
			case R.id.car_img_editusercontext:
				dialog3.dismiss();
				break;

			// Only a null order number is refused; an empty string is still sent as a lookup.
			case R.id.baodan_car_user_number:
				if (null != list.get(position).getOrderno()) {
					getOrderItem(list.get(position).getOrderno());
				} else {
					Toast.makeText(context, "该用户没有订单", Toast.LENGTH_SHORT)
							.show();
				}
				break;
			// With a quote number the stored quote is loaded first; otherwise the area is set and
			// the price query opens directly with the row's vehicle data. The dialog closes in
			// both cases.
			case R.id.baojia_car_user_number:
				if (null != list.get(position).getQuotano()) {
					getQuotationItem(list.get(position).getQuotano(), position);
				} else {
					ActivityUtil.setArea(JsonUtil.json2entity(
							PreferenceUtil.getInstance(context,
									"loading").getPrefString(
									"area", ""), ResArea.class),
							list.get(position).getAreaCode(), context);
					Bundle info = new Bundle();
					MyVehicleInfo myVehicleInfo = new MyVehicleInfo();
					myVehicleInfo.setLicno(list.get(position).getLicno());
					myVehicleInfo.setCarowner(list.get(position).getCarowner());
					Log.e("mycar", "123==="+list.get(position).getFrameno());
					myVehicleInfo.setFrameno(list.get(position).getFrameno());
					info.putSerializable("myVehicleInfo", myVehicleInfo);
					context.openActivity(QueryPriceCarActivity.class, info);
				}
				dialog2.dismiss();
				break;
			case R.id.cancel_car_user_number:
				dialog2.dismiss();
				break;
			// 添加跟踪关闭
			case R.id.btn_edit:
				flag = "user";
				showChooseShare(context, position);
				time = time = DateUtil.getNows();
				txt_time.setText(time.substring(0, 4) + "年"
						+ time.substring(5, 7) + "月" + time.substring(8, 10)
						+ "日" + time.substring(11, 16));
				if (null != dialog3) {
					dialog3.dismiss();
				}
				break;
			case R.id.dia_cancle:
				hintKbTwo(cancel);
				dialog.dismiss();
				break;
			// In tag mode, first rejects text longer than 5 characters after trimming (" abc "
			// passes as 3), then rejects empty text. In alert mode it requires non-blank text.
			// Every rejection returns early and leaves the dialog open; otherwise the keyboard is
			// hidden and the dialog closed.
			case R.id.dia_confirm:
				if ("user".equals(flag)) {
					if (et_Context.getText().toString().trim().length() > 5) {
						Toast.makeText(context, "跟踪信息5个字以内！",
								Toast.LENGTH_SHORT).show();
						return;
					}
					if (TextUtils.isEmpty(et_Context.getText().toString())) {
						Toast.makeText(context, "请输入跟踪信息内容！",
								Toast.LENGTH_SHORT).show();
						return;
					}
					// Appends to the existing list or creates a one-tag list. getAddTags is sent
					// first, and the local list is updated right after, without waiting for the
					// response.
					if (null != list.get(position).getTags()
							&& !"".equals(list.get(position).getTags())) {
						// The server request is sent and the local list is updated right away.
						// If the server rejects the tag, getAddTags removes it again.
						getAddTags(et_Context.getText().toString().trim(), position);
						list.get(position)
								.getTags()
								.add(list.get(position).getTags().size(),
										et_Context.getText().toString().trim());
					} else {
						getAddTags(et_Context.getText().toString().trim(), position);
						List<String> tags = new ArrayList<String>();
						tags.add(et_Context.getText().toString().trim());
						list.get(position).setTags(tags);
						viewHolder.rl_not_have_describe.setVisibility(View.GONE);
						notifyDataSetChanged();
					}
					notifyDataSetChanged();
				} else {
					if (isType) {
						if (TextUtils.isEmpty(et_Context.getText().toString()
								.trim())) {
							Toast.makeText(context, "请输入提示信息！",
									Toast.LENGTH_SHORT).show();
							return;
						}
						getAddAlert("system", position);
					} else {
						if (TextUtils.isEmpty(et_Context.getText().toString()
								.trim())) {
							Toast.makeText(context, "请输入提示信息！",
									Toast.LENGTH_SHORT).show();
							return;
						}
						getAddAlert("message", position);
					}
				}
				hintKbTwo(confirm);
				dialog.dismiss();
				break;

			}

		}

	}

	/**
	 * Caches the row's child views once per inflated row so getView avoids repeated findViewById
	 * calls.
	 */
	class ViewHolder {

		TextView txt_car_busines_num = null;
		TextView txt_car_busines_name = null;
		TextView txt_car_busines_phone = null;
		ImageView img_car_busines_phone = null;
		TextView tags = null;
		GridView grid_table = null;
		LinearLayout ll_phone = null;
		LinearLayout user_car_number = null;
		ImageView edit_img = null;
		RelativeLayout rl_have_describe, rl_not_have_describe;
		ImageView img_have_close, img_no_close;
		TextView txt_user_description;
		Button btn_edit;
		TextView item_right_txt;
		LinearLayout item_left, item_right;

		public ViewHolder(View convertView) {

			txt_car_busines_num = (TextView) convertView
					.findViewById(R.id.txt_car_busines_num);
			txt_car_busines_name = (TextView) convertView
					.findViewById(R.id.txt_car_busines_name);
			txt_car_busines_phone = (TextView) convertView
					.findViewById(R.id.txt_car_busines_phone);
			rl_have_describe = (RelativeLayout) convertView
					.findViewById(R.id.rl_have_describe);
			rl_not_have_describe = (RelativeLayout) convertView
					.findViewById(R.id.rl_not_have_describe);
			img_have_close = (ImageView) convertView
					.findViewById(R.id.have_colse);
			img_no_close = (ImageView) convertView.findViewById(R.id.no_close);
			txt_user_description = (TextView) convertView
					.findViewById(R.id.txt_user_description);
			img_car_busines_phone = (ImageView) convertView
					.findViewById(R.id.img_car_busines_phone);
			btn_edit = (Button) convertView.findViewById(R.id.btn_edit);
			user_car_number = (LinearLayout) convertView
					.findViewById(R.id.user_car_number);
			edit_img = (ImageView) convertView.findViewById(R.id.edit_img);
			grid_table = (GridView) convertView
					.findViewById(R.id._car_grid_table);
			item_right_txt = (TextView) convertView
					.findViewById(R.id.item_right_txt);
			item_left = (LinearLayout) convertView.findViewById(R.id.item_left);
			item_right = (LinearLayout) convertView
					.findViewById(R.id.item_right);
		}
	}

	/**
	 * Puts one row's tag strings into the grid cells. It reads the CustomInfo's own list, so its
	 * count follows that list's current size.
	 */
	class TableAdapter extends BaseAdapter {
		private Activity context = null;
		private List<String> listtable;

		public TableAdapter(BaseInsbuyActivity context, List<String> listtable) {
			super();
			this.context = context;
			this.listtable = listtable;
		}

		@Override
		public int getCount() {
			return listtable.size();
		}

		@Override
		public Object getItem(int position) {
			return listtable.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHoler viewHolder;
			if (convertView == null) {
				convertView = context.getLayoutInflater().inflate(
						R.layout.layout_car_busines_item_table, null);
				viewHolder = new ViewHoler(convertView);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHoler) convertView.getTag();
			}

			// Only non-empty tag text sets the label background drawable; null is never reached in
			// this check because "".equals(null) is false and the null test runs second.
			if (!"".equals(listtable.get(position))
					&& listtable.get(position) != null) {
				viewHolder.txt_busines_table.setBackgroundDrawable(context
						.getResources().getDrawable(R.drawable.biaoqian2));
			}
			viewHolder.txt_busines_table.setText(listtable.get(position));
			viewHolder.txt_busines_table.setEnabled(false);
			viewHolder.txt_busines_table.setClickable(false);
			viewHolder.txt_busines_table.setPressed(false);
			return convertView;
		}

		class ViewHoler {
			TextView txt_busines_table = null;

			public ViewHoler(View convertView) {
				txt_busines_table = (TextView) convertView
						.findViewById(R.id.txt_busines_table);
			}
		}
	}

	class result extends Activity {
		@Override
		public void startActivityForResult(Intent intent, int requestCode) {
			super.startActivityForResult(intent, requestCode);
		}
	}

	/**
	 * Keeps a single listener; a new call replaces the old one, and null turns right-side taps
	 * off.
	 */
	public void setOnRightItemClickListener(onRightItemClickListener listener) {
		mListener = listener;
	}

	/**
	 * Receives the parent view of the tapped right-side text and the row position.
	 */
	public interface onRightItemClickListener {
		void onRightItemClick(View v, int position);
	}

}
