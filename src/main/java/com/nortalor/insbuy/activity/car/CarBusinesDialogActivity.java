/*
 * Shows a bottom-anchored dialog of actions for one customer and sends that customer's requests to
 * the business and basic servers. The constructor copies the customer's tags and opens the dialog
 * straight away. From there, click handlers toggle labels (AddTags/DelTags), schedule an SMS or
 * calendar alert (AddAlert), call the owner, open order details (OrderItem, then KindProject) or
 * reopen pricing (QuotationItem). toTags and tags are kept in step as the selected labels, and
 * time holds the chosen alert time that getAddAlert parses. Successful tag changes and closing the
 * dialog hand the current tags and alert counts back to CarBusinesActivity.getAdapter.
 */
package com.nortalor.insbuy.activity.car;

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
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fentero.datepicker.TimeWhellView;
import com.nortalor.insbuy.AppConfig;
import com.nortalor.insbuy.R;
import com.nortalor.insbuy.adapter.MyCarBusinesTabelAdapter;
import com.nortalor.insbuy.base.BaseInsbuyActivity;
import com.nortalor.insbuy.util.ActivityUtil;
import com.telnedex.account.api.CustomInfo;
import com.telnedex.account.api.MyVehicleInfo;
import com.telnedex.common.gateway.Res;
import com.telnedex.library.http.CustomHttp;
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

@SuppressLint("Instantiatable")
public class CarBusinesDialogActivity {
	/**
	 * Both counts are unboxed and incremented after a successful AddAlert, so they must be
	 * non-null by then; they are handed back to CarBusinesActivity with the tags.
	 */
	private Long weekAlertCount;
	private Long monthAlertCount;
	private BaseInsbuyActivity context;
	private CustomInfo custominfo;
	private TextView txt_time;
	private EditText et_idcard_problem;
	private TextView cancle;
	private TextView confirm;
	/**
	 * Every label offered in the grid; the grid position of a click indexes into this list.
	 */
	private List<String> listTags;
	private MyCarBusinesTabelAdapter tabeladapter;
	private Calendar maxCal =Calendar.getInstance();
	private Calendar minCal =Calendar.getInstance();
	private String time;
	/**
	 * Set to true by the system-alert button and to false by the SMS button; confirm uses it to
	 * choose the "system" or "message" alert type.
	 */
	private boolean isType = false;
	/**
	 * tags starts as a copy of the customer's tags, and each grid click adds or removes the same
	 * label here and in toTags; getTags tests membership against this list.
	 */
	List<String> tags = new ArrayList<>();
	List<String> toTags = new ArrayList<>();
	/**
	 * Chosen in getAddAlert from the SDK level; the failure callback reuses the event URL to
	 * delete the inserted event by id.
	 */
	private String calanderURL, calanderEventURL, calanderRemiderURL;
	/**
	 * Row id of the calendar event inserted by getAddAlert, read afterwards by that request's
	 * success and failure callbacks.
	 */
	private long id;
	/**
	 * Filled first by getOrderItem and then by getKindList before being passed to
	 * OrderItemInfoActivity, so the two requests have to run in that order.
	 */
	private Bundle info = new Bundle();

	public CarBusinesDialogActivity(BaseInsbuyActivity context, List<String> listTags, CustomInfo custominfo, Long weekAlertCount, Long monthAlertCount) {
		this.context = context;
		this.listTags = listTags;
		this.custominfo = custominfo;
		this.weekAlertCount = weekAlertCount;
		this.monthAlertCount = monthAlertCount;
		// toTags may be null here; getDialog and the grid handler both allow for that case.
		toTags = custominfo.getTags();
		// The dialog is built and shown during construction, with no separate show call.
		getDialog();
	}

	private void getDialog() {
		// Seeding tags from the customer's existing labels lets getTags recognise them, so
		// clicking one of them removes it instead of adding it again.
		if(toTags != null){
			tags.addAll(toTags);
		}

		final Dialog dialog = new Dialog(context, R.style.MyDialog);
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.dialog_select_car_photo);
		window.setGravity(Gravity.BOTTOM | Gravity.LEFT);

		// ll_notixing holds the action buttons and ll_tixing holds the alert form; the handlers
		// switch which of the two is visible.
		final LinearLayout ll_notixing = (LinearLayout) window.findViewById(R.id.ll_notixing);
		final LinearLayout ll_tixing = (LinearLayout) window.findViewById(R.id.ll_tixing);

		final TextView statistics = (TextView) window.findViewById(R.id.statistics);
		cancle = (TextView) window.findViewById(R.id.cancle);
		confirm = (TextView) window.findViewById(R.id.confirm);
		
		et_idcard_problem = (EditText) window
				.findViewById(R.id.et_idcard_problem);

		txt_time = (TextView) window.findViewById(R.id.txt_time);
		// The alert time defaults to now. showTimePackerDialog slices it and getAddAlert parses
		// it, so it has to follow the yyyy-MM-dd HH:mm:ss layout.
		time = DateUtil.getNows();

		// A single listener serves every button and dispatches on the view id.
		View.OnClickListener listener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.cancle:
					// Hides the keyboard left open by the message field, then returns to the
					// action panel without sending anything.
					hintKbTwo(cancle);
					ll_notixing.setVisibility(View.VISIBLE);
					ll_tixing.setVisibility(View.GONE);
					break;
				case R.id.confirm:
					hintKbTwo(confirm);
					ll_notixing.setVisibility(View.VISIBLE);
					ll_tixing.setVisibility(View.GONE);
					// The alert type comes from the last alert button pressed, so the form always
					// submits the kind of alert it was opened for.
					if(isType){
						getAddAlert("system");//警报
					}else{
						getAddAlert("message");
					}
					break;
				case R.id.but_sms:
					isType = false;
					ll_notixing.setVisibility(View.GONE);
					ll_tixing.setVisibility(View.VISIBLE);
					statistics.setText("短信提醒");
				
					showTimePackerDialog(null);
					break;
				case R.id.but_system:
					isType = true;
					ll_notixing.setVisibility(View.GONE);
					ll_tixing.setVisibility(View.VISIBLE);
					statistics.setText("系统提醒");
					showTimePackerDialog(null);
					break;
				case R.id.tv_car_phone:
					//联系车主
					Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+custominfo.getCellphone()));   
			        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);   
			        context.startActivity(intent);   
					break;
				case R.id.tv_car_warranty:
					//跳转到保险详情
					ActivityUtil.removeKey(context);
					// The order details flow needs an order number; without one, only a toast is
					// shown.
					if( custominfo.getOrderno() != null){
						getOrderItem(custominfo.getOrderno());
					}else{
						Toast.makeText(context, "该用户没有订单", Toast.LENGTH_SHORT).show();
					}
					
					break;
				case R.id.tv_car_offer:
					ActivityUtil.removeKey(context);
					// If a quote exists, its details are restored via getQuotationItem. Otherwise
					// the area is set from the cached "area" preference and pricing opens with
					// only the plate number and owner.
					if( custominfo.getQuotano() != null){
						getQuotationItem(custominfo.getQuotano());
					}else{
						ActivityUtil.setArea(JsonUtil.json2entity(PreferenceUtil.getInstance(context,"loading").getPrefString("area", ""), ResArea.class), custominfo.getAreaCode(), context);
						Bundle info = new Bundle();
						MyVehicleInfo myVehicleInfo = new MyVehicleInfo();
						myVehicleInfo.setLicno(custominfo.getLicno());
						myVehicleInfo.setCarowner(custominfo.getCarowner());
						info.putSerializable("myVehicleInfo", myVehicleInfo);
			
						context.openActivity(QueryPriceCarActivity.class, info);
					}
					break;
				case R.id.tv_cancle:
					// Passes the current labels and alert counts back before closing, so the list
					// screen reflects changes made in this dialog.
					CarBusinesActivity.getAdapter(toTags,weekAlertCount,monthAlertCount);
					dialog.dismiss();
					break;
				}
			}
		};
		cancle.setOnClickListener(listener);
		confirm.setOnClickListener(listener);

		View but_sms = window.findViewById(R.id.but_sms);
		but_sms.setOnClickListener(listener);

		View but_system = window.findViewById(R.id.but_system);
		but_system.setOnClickListener(listener);

		View tv_car_phone = window.findViewById(R.id.tv_car_phone);
		tv_car_phone.setOnClickListener(listener);
	
		View tv_car_warranty = window.findViewById(R.id.tv_car_warranty);
		tv_car_warranty.setOnClickListener(listener);
		
		View tv_car_offer = window.findViewById(R.id.tv_car_offer);
		tv_car_offer.setOnClickListener(listener);
		
		View v_cancle = window.findViewById(R.id.tv_cancle);
		v_cancle.setOnClickListener(listener);
		
		final GridView 	grid_car_label = (GridView) window.findViewById(R.id.grid_car_label);
		// The adapter receives toTags as well, so it can mark which of the offered labels are
		// already selected.
		tabeladapter = new MyCarBusinesTabelAdapter(context, listTags, toTags);
		grid_car_label.setAdapter(tabeladapter);
		grid_car_label.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				boolean istag = false;
				// Toggles the clicked label. With toTags [A] and a click on B: at j=0, A≠B and B
				// is not in tags, so B is added and istag is set; at j=1, the new B equals the
				// click and is skipped, so AddTags is sent. A click on A instead adds nothing,
				// because A is already in tags, so istag stays false and A is removed.
				if( toTags != null && toTags.size() > 0){//如果不等于空
					for (int j = 0; j < toTags.size(); j++) {
						//如果选中的Tags不和标签文件里的相同，则加入
						if(!toTags.get(j).equals(listTags.get(position)) && !getTags(listTags.get(position)) ){
							toTags.add(listTags.get(position));
							tags.add(listTags.get(position));
							istag = true;
						}
					}
					
				}else{//如果等于空
					// With an empty or null list, the clicked label is always treated as an
					// addition.
					if(toTags == null){
						toTags = new ArrayList<>();
						toTags.add(listTags.get(position));
					}else{
						toTags.add(listTags.get(position));
					}
					
					tags.add(listTags.get(position));
					istag = true;
				}
				
				// No branch added the label, meaning it was already selected, so it is removed
				// locally and DelTags is sent.
				if(!istag){
					toTags.remove(listTags.get(position));
					tags.remove(listTags.get(position));
					getDelTags(listTags.get(position));
				}else{
					getAddTags(listTags.get(position));
				}
				
				
				// The adapter is rebuilt on every click because toTags may now be a new list
				// object.
				tabeladapter = new MyCarBusinesTabelAdapter(context, listTags, toTags);
				grid_car_label.setAdapter(tabeladapter);
				
			
			}
		});
	}
	
	/**
	 * Linear search of tags for an equal string; returns false when tags is empty.
	 */
	private boolean getTags(String strtags){
		boolean istags = false;
		for (int i = 0; i < tags.size(); i++) {
			if( strtags.equals(tags.get(i))){
				istags = true;
				break;
			}
		}
		return istags;
	}

	

	private void showTimePackerDialog(final String url) {
		// Shows the current time as year, month, day and HH:mm, taken by character position from
		// the time string.
		txt_time.setText(""+time.substring(0, 4)+"年"+time.substring(5, 7)+"月"+time.substring(8,10)+"日"+time.substring(11, 16));
		final TextView tvDate = new TextView(context);
		Date date = Calendar.getInstance().getTime();
		
		// The picker's range runs from 30 minutes after now to 9 years after now.
		maxCal =Calendar.getInstance();
		minCal = Calendar.getInstance();
		maxCal.add(Calendar.YEAR, 9);
		int minute = minCal.get(Calendar.MINUTE);
		// Calendar is lenient, so minute 45 plus 30 becomes 75 and rolls over to minute 15 of the
		// next hour.
		minCal.set(Calendar.MINUTE, minute+30);
		TimeWhellView timeWheel = new TimeWhellView(context, minCal,maxCal);
			timeWheel.setClick(new TimeWhellView.Click() {
				@Override
				public void onClick(View v) {
					// tvDate holds the text the wheel wrote through showDateDialog; year, month
					// and day are read by fixed position, and everything after the day is taken as
					// the hour-minute part.
					String date = tvDate.getText().toString();
					int year = Integer.valueOf(date.substring(0, 4));
					int monthIndex = Integer.valueOf(date.substring(5, 7));
					int day = Integer.valueOf(date.substring(8, 10));
					String hm = date.substring(10, date.length());
					String moth;
					// Months 1 to 9 gain a leading zero (3 becomes "03"), and a parsed 0 is shown
					// as "12".
					if(monthIndex < 10){
						if(monthIndex == 0){
							moth = "12";
						}else{
							moth = "0"+monthIndex;
						}
					}else{
						moth = "" + monthIndex ;
					}
					txt_time.setText(""+year+"年"+moth+"月"+day+"日"+hm);
					
					// Rebuilds time as year-MM-dd plus hm plus ":00". For getAddAlert to parse it,
					// hm must start with a separator followed by HH:mm. For example, day 7 becomes
					// "07".
					time = year + "-" +moth + "-"+ (day < 10 ? "0" + day : "" + day)+hm+":00";
				}

				@Override
				public void onCancel(View v) {
				}
			});
			// Opens the wheel at the current time; the confirm callback above then reads the text
			// it wrote into tvDate.
			timeWheel.showDateDialog(tvDate, date);
	}

	protected void hintKbTwo(View v) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	/**
	 * 添加提醒
	 */
	private void getAddAlert(final String type){
		// The server request carries the message text, the chosen time, the alert type and the
		// customer's id.
		try {ReqAddAlert reqAddAlert= new ReqAddAlert();
		reqAddAlert.setCmd("AddAlert");
		//提醒内容
		reqAddAlert.setMessage(et_idcard_problem.getText().toString());
		//提醒时间
		reqAddAlert.setTimer(time);
		//提醒类型
		reqAddAlert.setAlerttype(type);
		//用户ID
		reqAddAlert.setCustomID(custominfo.getCustomsID());
		
		if("system".equals(type)) {
			//判读android版本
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
			// Uses the first calendar the provider returns; if there are none, calId stays an
			// empty string.
			Cursor userCursor = context.getContentResolver().query(Uri.parse(calanderURL), null, null, null, null);
			if (userCursor.getCount() > 0) {
				userCursor.moveToFirst();
				calId = userCursor.getString(userCursor.getColumnIndex(CalendarContract.Calendars._ID));
			}
			userCursor.close();
			
			ContentValues event = new ContentValues();
			event.put(CalendarContract.Events.TITLE, "系统提醒");
			event.put(CalendarContract.Events.DESCRIPTION, et_idcard_problem.getText().toString());
			event.put(CalendarContract.Events.CALENDAR_ID, calId);
			Calendar mCalendar = Calendar.getInstance();
			mCalendar.set(Calendar.MINUTE,mCalendar.get(Calendar.MINUTE)+3);
			// time is parsed in the default time zone, and the event spans one minute from that
			// instant.
			SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date d1 = sf.parse(time);
			long start = d1.getTime();
			long end = d1.getTime() + 60*1000;
			event.put(CalendarContract.Events.DTSTART, start);
			event.put(CalendarContract.Events.DTEND, end);
			event.put(CalendarContract.Events.HAS_ALARM, 1);
			event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID().toString());
			
			Uri newEvent = context.getContentResolver().insert(Uri.parse(calanderEventURL), event);
			// The new event's row id is the last path segment of the returned URI; it is kept in
			// id for the callbacks below.
			id = Long.parseLong(newEvent.getLastPathSegment());
			
			// The event id is sent with the request, linking the server alert to the local
			// calendar entry.
			reqAddAlert.setAndriod_str(id);
		}
			 
			CustomHttp.getInstance(AppConfig.BUSINES_URL, context, reqAddAlert)
			.showMsg(true, "正在提交...", false)
			.setInterf(new CustomHttp.Callback() {
				
				@Override
				public void onSuccess(String url, Res response) {
					// Only a true result with a payload counts as success; anything else shows the
					// server's error text.
					if(response.getResult() && !(response.getPayload() == null)){
						Toast.makeText(context, "提醒添加成功", Toast.LENGTH_SHORT).show();
						weekAlertCount = weekAlertCount + 1;
						monthAlertCount = monthAlertCount + 1;
						if("system".equals(type)){
							// ContentValues keeps the last value put for each key, so MINUTES ends
							// up as 15 and the alert fires 15 minutes before the event starts.
							ContentValues values = new ContentValues();
							values.put(CalendarContract.Reminders.EVENT_ID, id);
							values.put(CalendarContract.Reminders.MINUTES, 1440);
							values.put(CalendarContract.Reminders.EVENT_ID, id);
							values.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
							values.put(CalendarContract.Reminders.MINUTES, 15);
							ContentResolver cr1 = context.getContentResolver();
							cr1.insert(CalendarContract.Reminders.CONTENT_URI, values);
							
						}else if("message".equals(type)){
							//发送短信
							sendSms(custominfo.getCellphone(),et_idcard_problem.getText().toString());
						}
					}else{
						Toast.makeText(context, ""+response.getError(), Toast.LENGTH_SHORT).show();
					}
				}
				
				@Override
				public void onFailure(String url, Object request, Throwable ex) {
					if("system".equals(type)){
						// If the request fails, the calendar event inserted before sending is
						// deleted, so the calendar holds no event the server lacks.
						context.getContentResolver().delete(Uri.parse(calanderEventURL + "/" + id), null, null);
					}
					Toast.makeText(context, "提醒添加失败", Toast.LENGTH_SHORT).show();
				}
			}).runGet(); 
		} catch (Exception e1) {
			e1.printStackTrace();
			Toast.makeText(context, "提醒添加失败", Toast.LENGTH_SHORT).show();
		}
	}

	private void sendSms(String number, String message) {  
        String SENT = "sms_sent";  
        String DELIVERED = "sms_delivered";  
          
        // The two PendingIntents use the same request code but different actions, so they stay
        // distinct broadcasts.
        PendingIntent sentPI = PendingIntent.getBroadcast(context, 0,  
                new Intent(SENT), 0);  
        PendingIntent deliveredPI = PendingIntent.getBroadcast(context, 0,  
                new Intent(DELIVERED), 0);  
        //---when the SMS has been sent---  
        context.registerReceiver(new BroadcastReceiver(){  
            @Override  
            public void onReceive(Context arg0, Intent arg1) {  
                // Each receiver unregisters itself on its first broadcast, so every call registers
                // a fresh pair and only logs the outcome.
                context.unregisterReceiver(this);
                switch (getResultCode())  
                {  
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
          
        //---when the SMS has been delivered---  
        context.registerReceiver(new BroadcastReceiver(){  
            @Override  
            public void onReceive(Context arg0, Intent arg1) {  
                context.unregisterReceiver(this);
                switch (getResultCode())  
                {  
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
        // Sent as one text part; the sent and delivered broadcasts above report the result.
        smsm.sendTextMessage(number, null, message, sentPI, deliveredPI);          
    }
	
	/**
	 * 添加个人标签
	 */
	private void getAddTags(final String tag){
		// Adds one label for this customer on the business server.
		ReqAddTags reqAddTags = new ReqAddTags();
		reqAddTags.setCustomID(custominfo.getCustomsID());
		reqAddTags.setCmd("AddTags");
		reqAddTags.setTag(tag);
		try {
			CustomHttp.getInstance(AppConfig.BUSINES_URL, context, reqAddTags)
			.showMsg(false, "", false).setInterf(new CustomHttp.Callback() {
						
				@Override
				public void onSuccess(String url, Res response) {
					if(response.getResult() && !(response.getPayload() == null)){
						ResAddTags resAddTags = JsonUtil.json2entity(
								response.getPayload().toString(),
								ResAddTags.class);
						CarBusinesActivity.getAdapter(toTags,weekAlertCount, monthAlertCount);
					}else{
						// When the server rejects the label, the local addition made by the grid
						// click is undone in both lists and the grid is refreshed.
						TLog.e("", "");
						toTags.remove(tag);
						tags.remove(tag);
						tabeladapter.notifyDataSetChanged();
						Toast.makeText(context, ""+response.getError(), Toast.LENGTH_SHORT).show();
					}
				}
				
				@Override
				public void onFailure(String url, Object request, Throwable ex) {
					
				}
			}).runGet(); 
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Removes one label on the server. A rejection is only logged, and the local removal stays in
	 * place.
	 */
	private void getDelTags(final String tag){
		ReqDelTags reqDelTags = new ReqDelTags();
		reqDelTags.setCmd("DelTags");
		reqDelTags.setCustomID(custominfo.getCustomsID());
		reqDelTags.setTag(tag);
		try {
			CustomHttp.getInstance(AppConfig.BUSINES_URL, context, reqDelTags)
			.showMsg(false, "", false).setInterf(new CustomHttp.Callback() {
						
				@Override
				public void onSuccess(String url, Res response) {
					if(response.getResult() && !(response.getPayload() == null)){
						ResDelTags resDelTags = JsonUtil.json2entity(
								response.getPayload().toString(),
								ResDelTags.class);
						CarBusinesActivity.getAdapter(toTags,weekAlertCount,monthAlertCount);
					}else{
						TLog.e("", "");
					}
					
				}
				
				@Override
				public void onFailure(String url, Object request, Throwable ex) {
					
				}
			}).runGet(); 
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * 订单详细信息
	 * @param orderNo 
	 */
	private void getOrderItem(String orderNo){
		// Fetches the order. Its partner code, city code and raw payload go into info before
		// getKindList adds the product list and opens the details screen.
		ReqOrderItem reqOrderItem = new ReqOrderItem();
		reqOrderItem.setOrderNo(orderNo);
		reqOrderItem.setCmd("OrderItem");
		
		try {
			CustomHttp.getInstance(AppConfig.BASIC_URL, context, reqOrderItem)
			.showMsg(true, "信息获取中...", false).setInterf(new CustomHttp.Callback() {
				
				@Override
				public void onSuccess(String url, Res response) {
					if(response.getResult() && !(response.getPayload() == null)){
					ResOrderItem resOrderItem = JsonUtil.json2entity(
							response.getPayload().toString(),
							ResOrderItem.class);
					
					info.putString("partnerCode", resOrderItem.getPartnerCode()); // 承保公司代码
					info.putString("citycode", resOrderItem.getCityCode() );  // 城市码
					info.putString("payLoad", response.getPayload().toString());
					
					// The city code from the order selects which product list to load.
					getKindList(resOrderItem.getCityCode());
					}else{
						Toast.makeText(context, ""+response.getError(), Toast.LENGTH_SHORT).show();
					}
				}
				
				@Override
				public void onFailure(String url, Object request, Throwable ex) {
					
				}
			}).runGet(); 
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * 获取产品信息
	 * @param cityCode
	 */
	private void getKindList(String cityCode){
		ReqKindProject reqKindProject = new ReqKindProject();
		// The risk code is a fixed constant; the area comes from the order's city code.
		reqKindProject.setRiskCode("0501");
		reqKindProject.setAreaCode(cityCode);
		reqKindProject.setCmd("KindProject");
		
		try {
			CustomHttp.getInstance(AppConfig.BASIC_URL, context, reqKindProject)
			.showMsg(true, "信息获取中...", false).setInterf(new CustomHttp.Callback() {
				
				@Override
				public void onSuccess(String url, Res response) {
					if(response.getResult() && !(response.getPayload() == null)){
						ResKindProject resKindProject = JsonUtil.json2entity(
								response.getPayload().toString(),
								ResKindProject.class);
						// Only the first kind in the returned list is used; its detail list is
						// serialised to JSON for the next screen.
						Kind kind = JsonUtil.json2entity(JsonUtil.obj2Str(resKindProject.getKindList().get(0)), Kind.class);
						
						String kindListJson = JsonUtil.obj2Str(kind.getKindDetailList());
						info.putString("kindListJson", kindListJson);
						context.openActivity(OrderItemInfoActivity.class, info);
					}else{
						Toast.makeText(context, ""+response.getError(), Toast.LENGTH_SHORT).show();
					}
				}
				
				@Override
				public void onFailure(String url, Object request, Throwable ex) {
					
				}
			}).runGet(); 
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * 显示报价信息
	 * @param orderNo
	 */
	private void getQuotationItem(String orderNo){
		// The parameter is named orderNo but carries the quote number passed in from tv_car_offer.
		ReqQuotationItem reqQuotationItem = new ReqQuotationItem();
		reqQuotationItem.setQuoteNo(orderNo);
		reqQuotationItem.setCmd("QuotationItem");
		
		try {
			CustomHttp.getInstance(AppConfig.BASIC_URL, context, reqQuotationItem)
			.showMsg(true, "信息获取中...", false).setInterf(new CustomHttp.Callback() {
				
				@Override
				public void onSuccess(String url, Res response) {
					// Clears the stored key on every reply, whether or not it is successful,
					// before the quote is reused.
					ActivityUtil.removeKey(context);
					if(response.getResult() && !(response.getPayload() == null)){
						ResQuotationItem resQuotationItem = JsonUtil.json2entity(
								response.getPayload().toString(),
								ResQuotationItem.class);
						
						againQuotation(resQuotationItem);
					}else{
						Toast.makeText(context, ""+response.getError(), Toast.LENGTH_SHORT).show();
					}
				}
				
				@Override
				public void onFailure(String url, Object request, Throwable ex) {
					
				}
			}).runGet(); 
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Copies the quote into a ResOrderItem, saves it via ActivityUtil.saveExpired and stores the
	 * package id, then opens pricing with the plate number and owner so the quote can be redone.
	 */
	private void againQuotation(ResQuotationItem resQitem) {
		ActivityUtil.setArea(JsonUtil.json2entity(PreferenceUtil.getInstance(context,"loading").getPrefString("area", ""), ResArea.class), custominfo.getAreaCode(), context);
		ResOrderItem orderItem = new ResOrderItem();
		orderItem.setCarInfo(resQitem.getCarInfo());
		orderItem.setCarShipTax(resQitem.getCarShipTax());
		orderItem.setCityCode(custominfo.getAreaCode());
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
		List<Insured> listInsur = new ArrayList<>();
		// Only insured entries whose flag equals this constant are kept, each reduced to its
		// identity number.
		for (InsuredInfo insuredInfo : resQitem.getInsuredInfoList()) {
			if("0010000".equals(insuredInfo.getInsuredFlag())){
				Insured insure = new Insured();
				insure.setIdentifyNo(insuredInfo.getIdentifyNumber());
				listInsur.add(insure);
			}
		}
		orderItem.setInsuredList(listInsur);
		ActivityUtil.saveExpired(context, orderItem, "1");
		// The quote's package id is saved as programCode in the "car" preferences, for the pricing
		// screen to pick up.
		PreferenceUtil.getInstance(context, "car").setPrefString("programCode", resQitem.getPackageId());
		/**
		 * 重新报价
		 */
		Bundle info = new Bundle();
		MyVehicleInfo myVehicleInfo = new MyVehicleInfo();
		myVehicleInfo.setLicno(custominfo.getLicno());
		myVehicleInfo.setCarowner(custominfo.getCarowner());
		info.putSerializable("myVehicleInfo", myVehicleInfo);
		context.openActivity(QueryPriceCarActivity.class, info);
	}
}
