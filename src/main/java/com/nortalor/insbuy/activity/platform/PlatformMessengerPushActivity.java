/*
 * Lists the account's messages from a message server and lets the user filter them by type and
 * date, open one, or multi-select several and delete them. initData sends the list request, turns
 * each returned MessageInfo into a string map appended to the shared list, and rebuilds a
 * PlatformAdapter over that list; because it appends, callers clear list first. The type and date
 * labels double as filter state: the reload paths read the filter from their text, and their
 * placeholder literals mean no filter. isMulChoice switches row clicks between toggling a row's
 * "flag" entry and opening MessageInfoActivity with fields from pfmlist, and the delete button
 * sends the message_no of each flagged row.
 */
package com.nortalor.insbuy.activity.platform;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fentero.datepicker.DateWheelView;
import com.nortalor.insbuy.AppConfig;
import com.nortalor.insbuy.R;
import com.nortalor.insbuy.base.BaseInsbuyActivity;
import com.nortalor.insbuy.util.DialogUtil;
import com.telnedex.common.gateway.Res;
import com.telnedex.library.Constants;
import com.telnedex.library.http.CustomHttp;
import com.telnedex.library.log.TLog;
import com.telnedex.library.util.DateUtil;
import com.telnedex.library.util.JsonUtil;
import com.telnedex.library.util.StringUtil;
import com.telnedex.message.api.MessageInfo;
import com.telnedex.message.api.MessageTypeInfo;
import com.telnedex.mobile.message.request.ReqDelMessages;
import com.telnedex.mobile.message.request.ReqListMessage;
import com.telnedex.mobile.message.request.ReqListMessageType;
import com.telnedex.mobile.message.response.ResListMessage;
import com.telnedex.mobile.message.response.ResListMessageType;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Activity that acts as its own click listener and item-click listener; the base class drives
 * contentView, initViews and initEvents.
 */
@NBSInstrumented
public class PlatformMessengerPushActivity extends BaseInsbuyActivity implements AdapterView.OnItemClickListener {

	private LinearLayout lin_platform_classification, lin_platform_messenger, lin_platform_screen, lin_delete;
	private ListView list_platform_messenger, lv_message_type;
	private Button but_clear, but_select, but_check_all, but_delete;
	private TextView tv_platform_date, tv_platform_messageType;
	private ImageView im_platform_msg, iv_platform_time;
	/**
	 * Replaced on every successful load and on entering multi-select, never reused across modes.
	 */
	private PlatformAdapter adapter;
	int d;
	int m;
	int y;

	private PopupWindow popupWindow = null;
	private Dialog dateDialog = null;
	/**
	 * Messages from the last list response in server order; row clicks index it by position, so it
	 * must line up with list.
	 */
	private List<MessageInfo> pfmlist = new ArrayList<MessageInfo>();

	private List<MessageTypeInfo> typeList = new ArrayList<MessageTypeInfo>();
	private List<MessageTypeInfo> typeInfo = new ArrayList<MessageTypeInfo>();
	/**
	 * True from a row long-click until the clear button; read by row clicks and by each new
	 * PlatformAdapter to pick checkbox visibility.
	 */
	private boolean isMulChoice = false;
	/**
	 * Row maps drawn by PlatformAdapter, which holds this same list by reference. Keys are title,
	 * time, message, message_no, is_read and flag; is_read and flag hold "true" or "false", and
	 * flag marks a row selected for deletion.
	 */
	private ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();

	@Override
	protected void contentView() {
		setContentView(R.layout.layout_platformmessenger);
	}

	@Override
	protected void initViews() {
		super.initHead();
		super.initViewVisible(View.VISIBLE, View.INVISIBLE, View.INVISIBLE, View.VISIBLE, View.INVISIBLE, View.INVISIBLE);
		txt_head_centre.setText("\u4fe1\u4f7f");
		txt_head_centre.setGravity(Gravity.CENTER_HORIZONTAL);
		// The right header text is clickable; onClick opens a new instance of this activity for
		// it.
		txt_head_right.setText("\u4fe1\u4f7f");

		list_platform_messenger = (ListView) findViewById(R.id.list_platform_messenger);

		lin_platform_classification = (LinearLayout) findViewById(R.id.lin_platform_classification);
		lin_platform_messenger = (LinearLayout) findViewById(R.id.lin_platform_messenger);
		im_platform_msg = (ImageView) findViewById(R.id.im_platform_msg);
		iv_platform_time = (ImageView) findViewById(R.id.iv_platform_time);
		tv_platform_date = (TextView) findViewById(R.id.tv_platform_date);
		tv_platform_messageType = (TextView) findViewById(R.id.tv_platform_messageType);
		lin_platform_screen = (LinearLayout) findViewById(R.id.lin_platform_screen);
		lin_delete = (LinearLayout) findViewById(R.id.lin_delete);
		but_clear = (Button) findViewById(R.id.but_clear);
		but_select = (Button) findViewById(R.id.but_select);
		but_check_all = (Button) findViewById(R.id.but_check_all);
		but_delete = (Button) findViewById(R.id.but_delete);

		// Enters multi-select mode. The adapter is rebuilt rather than notified because
		// PlatformAdapter fixes checkbox visibility from isMulChoice when it is constructed.
		list_platform_messenger.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				lin_platform_screen.setVisibility(View.GONE);
				lin_delete.setVisibility(View.VISIBLE);
				isMulChoice = true;
				adapter = new PlatformAdapter(PlatformMessengerPushActivity.this, list);
				list_platform_messenger.setAdapter(adapter);
				return false;
			}
		});

		// Starts with the type placeholder label and a load using the 'all' literal; list is
		// cleared because initData appends.
		tv_platform_messageType.setText("\u4fe1\u4f7f\u7c7b\u578b");
		list.clear();
		initData("\u5168\u90e8");
	}

	@Override
	protected void initEvents() {
		txt_head_right.setOnClickListener(this);
		lin_platform_classification.setOnClickListener(this);
		lin_platform_messenger.setOnClickListener(this);
		// The anonymous listener set further down replaces this registration, so that one handles
		// row clicks.
		list_platform_messenger.setOnItemClickListener(this);
		but_clear.setOnClickListener(this);
		but_select.setOnClickListener(this);
		but_check_all.setOnClickListener(this);
		but_delete.setOnClickListener(this);

		list_platform_messenger.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				NBSEventTraceEngine.onItemClickEnter(view, position, this);
				if (isMulChoice) {
					// The tag is the ViewHolders that PlatformAdapter.getView stored; writing the
					// flag back to the map keeps recycled rows drawing the right check state.
					ViewHolders holder = (ViewHolders) view.getTag();
					holder.check.toggle();
					if (holder.check.isChecked()) {
						list.get(position).put("flag", "true");
					} else {
						list.get(position).put("flag", "false");
					}
				} else {
					Bundle bundle = new Bundle();
					// Position matches pfmlist because initData appends one map per message in
					// response order after list has been cleared.
					MessageInfo messageInfo = pfmlist.get(position);
					bundle.putString("title", messageInfo.getTitle());
					bundle.putString("time", messageInfo.getTime());
					bundle.putString("content", messageInfo.getMessage());
					bundle.putString("messageNo", messageInfo.getMessage_no());
					openActivity(MessageInfoActivity.class, bundle);
				}
				NBSEventTraceEngine.onItemClickExit();
			}
		});
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		super.onClick(v);
		switch (v.getId()) {
		case R.id.txt_head_right:
			// A popup left open would stay over the screen, so it is dismissed and dropped before
			// opening the activity.
			if (popupWindow != null) {
				popupWindow.dismiss();
				popupWindow = null;
			}
			openActivity(PlatformMessengerPushActivity.class);
			break;
		// Works as a toggle: a showing popup is closed and the arrow set down; otherwise types are
		// requested and the popup opened with the arrow up.
		case R.id.lin_platform_classification:
			if (popupWindow != null && popupWindow.isShowing()) {
				dismisPopupWindow();
				im_platform_msg.setBackgroundResource(R.drawable.ico_down);
			} else {
				// The type list loads asynchronously. Its callback sets the adapter on
				// lv_message_type, which showMessageTypePopup assigns, so the popup can
				// open empty and fill in later.
				getMessageType();
				showMessageTypePopup(this);
				im_platform_msg.setBackgroundResource(R.drawable.icon_up);
			}
			break;
		case R.id.lin_platform_messenger:
			if (popupWindow != null) {
				popupWindow.dismiss();
				popupWindow = null;
			}
			showTimePackerDialog();
			break;
		// Leaves multi-select by swapping the delete bar back for the filter bar and reloading
		// with the 'all' literal, so any type filter drops while a chosen date in the label still
		// applies. The reload's new adapter hides checkboxes because isMulChoice is already false.
		case R.id.but_clear:
			lin_platform_screen.setVisibility(View.VISIBLE);
			lin_delete.setVisibility(View.GONE);
			isMulChoice = false;
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).get("flag").equals("true")) {
					list.get(i).put("flag", "false");
				}
			}
			list.clear();
			initData("\u5168\u90e8");
			break;
		case R.id.but_select:
			// Inverts the selection: each flag flips, e.g. rows flagged true, false, false become
			// false, true, true.
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).get("flag").equals("true")) {
					list.get(i).put("flag", "false");
				} else {
					list.get(i).put("flag", "true");
				}
			}
			dataChanged();
			break;
		case R.id.but_check_all:
			// Selects every row; dataChanged redraws so getView reads the new flags.
			for (int i = 0; i < list.size(); i++) {
				list.get(i).put("flag", "true");
			}
			dataChanged();
			break;
		case R.id.but_delete:
			// Asks for confirmation; only the confirm listener collects and deletes rows, the
			// cancel listener just closes the dialog.
			DialogUtil.getInstance(this, false).showDialog("\u63d0\u793a", "\u662f\u5426\u5220\u9664\u4fe1\u4f7f\uff1f", "\u786e\u5b9a", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSEventTraceEngine.onClickEventEnter(v, this);
					List<String> liststr = new ArrayList<String>();
					// Iterator.remove drops flagged rows from list while walking it, which
					// removing inside a for-each loop would reject with a
					// ConcurrentModificationException. Rows leave the local list before the server
					// answers.
					Iterator<HashMap<String, Object>> it = list.iterator();
					while (it.hasNext()) {
						HashMap<String, Object> temp = it.next();
						if (temp.get("flag").equals("true")) {
							it.remove();
							liststr.add((String) temp.get("message_no"));
						}
					}
					// Sends all collected message numbers in one request; it is sent even when
					// nothing was flagged and the list is empty.
					PlatformMessengerPushActivity.this.delMessage(liststr);
					TLog.e("\u96c6\u5408", JsonUtil.obj2Str(liststr));
					// Redraws from the already pruned list; the server's answer later shows only
					// as a toast, or as a reload on failure.
					PlatformMessengerPushActivity.this.dataChanged();
					DialogUtil.getInstance(PlatformMessengerPushActivity.this).dissMissDialog();
					NBSEventTraceEngine.onClickEventExit();
				}
				// 删除数据
			}, "\u53d6\u6d88", new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					NBSEventTraceEngine.onClickEventEnter(v, this);
					DialogUtil.getInstance(PlatformMessengerPushActivity.this).dissMissDialog();
					NBSEventTraceEngine.onClickEventExit();
				}
			}).show();
			break;
		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	/**
	 * 数据刷新
	 */
	private void dataChanged() {
		// adapter is assigned only by the long-click handler and by the initData and
		// getMessageByTime success callbacks, so it is null until one of them has run.
		adapter.notifyDataSetChanged();
	}

	/**
	 * 删除指定的信使
	 * 
	 * @param list
	 */
	private void delMessage(List<String> list) {
		// Sends a DelMessages command with the given numbers as a GET with a progress message.
		// Success shows a toast only; a network failure clears the already pruned list and reloads
		// with the type label's text as filter, so the rows match the server again.
		ReqDelMessages reqdelMessage = new ReqDelMessages();
		reqdelMessage.setMessageNos(list);
		reqdelMessage.setCmd("DelMessages");
		try {
			CustomHttp.getInstance(AppConfig.MESSAGE_URL, this, reqdelMessage).showMsg(true, "\u6b63\u5728\u5220\u9664...", false).setInterf(new CustomHttp.Callback() {

				@Override
				public void onSuccess(String url, Res response) {
					if (response.getResult() && response.getPayload() != null) {
						PlatformMessengerPushActivity.this.Toast("\u5220\u9664\u6210\u529f");
					} else
						PlatformMessengerPushActivity.this.Toast(response.getError());
				}

				@Override
				public void onFailure(String url, Object request, Throwable ex_) {
					PlatformMessengerPushActivity.this.Toast("\u5220\u9664\u5931\u8d25");
					list.clear();
					initData(tv_platform_messageType.getText().toString());
				}
			}).runGet();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*********************
	 * 获取信使列表
	 *******************/
	private void initData(String type) {
		// Requests page 1 with page size 1000, so a single load returns at most 1000 messages.
		ReqListMessage reqListMessage = new ReqListMessage();
		reqListMessage.setAccount(Constants.ACCOUNT);
		reqListMessage.setPageno(1);
		reqListMessage.setPagesize(1000);
		// The date label holds either its placeholder literal or a chosen date; only a chosen date
		// is sent as the time filter.
		if (!tv_platform_date.getText().equals("\u5e74\u6708")) {
			reqListMessage.setTime(tv_platform_date.getText().toString());
		}
		// These literals leave the type unset, so the server returns every type. Any other string,
		// including "", is sent as the filter.
		if (!type.equals("\u5168\u90e8") && !type.equals("\u4fe1\u606f\u5206\u7c7b") && !type.equals("\u4fe1\u4f7f\u7c7b\u578b")) {
			reqListMessage.setType(type);
		}
		// messtype is always "message" here, as in getMessageType.
		reqListMessage.setMesstype("message");

		reqListMessage.setCmd("ListMessage");
		try {
			CustomHttp.getInstance(AppConfig.MESSAGE_URL, this, reqListMessage).showMsg(true, getResources().getString(R.string.getinfoing), false).setInterf(new CustomHttp.Callback() {
				@Override
				public void onSuccess(String url, Res response) {
					if (response.getResult() && response.getPayload() != null) {
						// pfmlist is replaced by the parsed messages while list is only appended
						// to, which is why every caller clears list before calling.
						ResListMessage resListMessage = JsonUtil.json2entity(response.getPayload().toString(), ResListMessage.class);
						pfmlist = resListMessage.getInMessageInfos();
						for (int i = 0; i < pfmlist.size(); i++) {
							HashMap<String, Object> map = new HashMap<String, Object>();
							map.put("title", pfmlist.get(i).getTitle());
							map.put("time", pfmlist.get(i).getTime());
							map.put("message", pfmlist.get(i).getMessage());
							map.put("message_no", pfmlist.get(i).getMessage_no());
							// is_read becomes a string by concatenation, e.g. true gives "true",
							// the value getView compares against.
							map.put("is_read", pfmlist.get(i).getIs_read() + "");
							// New rows start unselected.
							map.put("flag", "false");
							list.add(map);
						}
						// A fresh adapter on each load makes checkbox visibility follow the
						// current isMulChoice.
						adapter = new PlatformAdapter(PlatformMessengerPushActivity.this, list);
						list_platform_messenger.setAdapter(adapter);
					} else {
						PlatformMessengerPushActivity.this.Toast(response.getError());
					}
				}

				@Override
				public void onFailure(String url, Object request, Throwable ex_) {
					PlatformMessengerPushActivity.this.Toast("\u83b7\u53d6\u6570\u636e\u5931\u8d25");
					// On failure the current rows are only redrawn; a caller that cleared list is
					// left showing an empty list.
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
				}
			}).runGet();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 信使类型
	 **/
	private void showMessageTypePopup(Activity mActivity) {
		// Inflates the popup, keeps its ListView in lv_message_type for getMessageType's callback,
		// and shows it full size below the filter bar.
		View view = mActivity.getLayoutInflater().inflate(R.layout.popupwindow_message_type, null);
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		lv_message_type = (ListView) view.findViewById(R.id.lv_message_type);
		lv_message_type.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		// This item listener only records trace events; picking a type is handled by the click
		// listener that MessageTypeAdapter sets on each row's CheckedTextView.
		lv_message_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				NBSEventTraceEngine.onItemClickEnter(view, position, this);
				NBSEventTraceEngine.onItemClickExit();
			}
		});
		ColorDrawable dw = new ColorDrawable(getResources().getColor(R.color.color_layout_background));
		popupWindow.setBackgroundDrawable(dw);
		popupWindow.showAsDropDown(findViewById(R.id.lin_platform_screen));
	}

	/**
	 * Lists message types in the popup; each row displays a type's type field but filters by its
	 * name field.
	 */
	class MessageTypeAdapter extends BaseAdapter {
		private Activity mActivity = null;
		private LayoutInflater mInflater = null;
		private List<MessageTypeInfo> typeList = new ArrayList<MessageTypeInfo>();

		public MessageTypeAdapter(Activity mActivity, List<MessageTypeInfo> list) {
			this.mActivity = mActivity;
			this.mInflater = LayoutInflater.from(mActivity);
			this.typeList = list;
		}

		@Override
		public int getCount() {
			return typeList.size();
		}

		@Override
		public Object getItem(int position) {
			return typeList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder viewHolder;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.popupwindow_programme_item, null);
				viewHolder = new ViewHolder(convertView);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.ctx_insurance_company.setText(typeList.get(position).getType());
			// The listener is set again on every bind so a recycled row acts on its current
			// position. A pick writes the name into the type label, clears list and reloads with
			// that name.
			viewHolder.ctx_insurance_company.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSEventTraceEngine.onClickEventEnter(v, this);
					((CheckedTextView) v).toggle();
					tv_platform_messageType.setText(typeList.get(position).getName());
					im_platform_msg.setBackgroundResource(R.drawable.ico_down);
					list.clear();
					initData(typeList.get(position).getName());
					// popupWindow is dismissed but not nulled, so the classification toggle finds
					// it not showing and opens a new popup next time.
					popupWindow.dismiss();
					NBSEventTraceEngine.onClickEventExit();
				}
			});
			return convertView;
		}

		/**
		 * Caches the row's CheckedTextView so recycled rows skip the view lookup.
		 */
		class ViewHolder {
			CheckedTextView ctx_insurance_company = null;

			public ViewHolder(View convertView) {
				ctx_insurance_company = (CheckedTextView) convertView.findViewById(R.id.ctv_insurance_company);
			}
		}
	}

	/**
	 * Closes and forgets the type popup; it does nothing when none is open.
	 */
	private void dismisPopupWindow() {
		if (popupWindow != null) {
			popupWindow.dismiss();
			popupWindow = null;
		}
	}

	/**
	 * Same for the date dialog; the wheel's confirm callback calls it after starting the reload.
	 */
	private void dismissDatePopupWindow() {
		if (dateDialog != null) {
			dateDialog.dismiss();
			dateDialog = null;
		}
	}

	/**
	 * 时间选择器
	 * 
	 * 
	 **/
	public void showTimePackerDialog() {
		// The wheel opens on the date parsed as yyyy-MM-dd when the label holds a value containing
		// '-', otherwise on today.
		Date date = null;
		if (!StringUtil.isEmpty(tv_platform_date.getText().toString()) && tv_platform_date.getText().toString().contains("-")) {
			date = DateUtil.string2Date(tv_platform_date.getText().toString(), "yyyy-MM-dd");
		} else {
			date = Calendar.getInstance().getTime();
		}
		// The selectable range runs from five years before now to twelve months after now.
		Calendar maxCal = Calendar.getInstance();
		maxCal.add(Calendar.MONTH, 12);
		Calendar minCal = Calendar.getInstance();
		minCal.add(Calendar.YEAR, -5);
		DateWheelView dateWheel = new DateWheelView(this, minCal, maxCal);
		dateWheel.setVisibility(View.VISIBLE);
		// The dialog is kept in dateDialog for the confirm callback. The label is handed to the
		// wheel, and the reload reads the date filter back from that label's text.
		dateDialog = dateWheel.showDateDialog(tv_platform_date, date);
		dateWheel.setClick(new DateWheelView.Click() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				// Confirm reloads with the current type label as the type filter.
				list.clear();
				initData(tv_platform_messageType.getText().toString());
				dismissDatePopupWindow();
				NBSEventTraceEngine.onClickEventExit();
			}

			@Override
			public void onCancel(View v) {
				// Cancel drops the date filter by restoring the placeholder literal before
				// reloading.
				tv_platform_date.setText("\u5e74\u6708");
				// While the type label still holds its placeholder, the reload passes an empty
				// string instead of the label text.
				if (!tv_platform_messageType.getText().equals("\u4fe1\u4f7f\u7c7b\u578b")) {
					list.clear();
					initData(tv_platform_messageType.getText().toString());
				} else {
					list.clear();
					initData("");
				}
			}
		});
	}

	private void getMessageType() {
		// Requests the account's message types with no progress message; network failures are
		// ignored.
		ReqListMessageType reqListMessageType = new ReqListMessageType();
		reqListMessageType.setAccount(Constants.ACCOUNT);
		reqListMessageType.setCmd("ListMessageType");
		reqListMessageType.setMesstype("message");
		try {
			CustomHttp.getInstance(AppConfig.MESSAGE_URL, this, reqListMessageType).showMsg(false, "", false).setInterf(new CustomHttp.Callback() {
				@Override
				public void onSuccess(String url, Res response) {
					if (response.getResult() && response.getPayload() != null) {
						ResListMessageType resListMessageType = JsonUtil.json2entity(response.getPayload().toString(), ResListMessageType.class);
						// A synthetic entry with the 'all' literal as both type and name is
						// appended last, so picking it sends the literal that initData treats as
						// no filter.
						MessageTypeInfo messageTypeInfo = new MessageTypeInfo();
						messageTypeInfo.setType("\u5168\u90e8");
						messageTypeInfo.setName("\u5168\u90e8");
						typeList = resListMessageType.getTypeInfo();
						typeList.add(messageTypeInfo);
						lv_message_type.setAdapter(new MessageTypeAdapter(PlatformMessengerPushActivity.this, typeList));
					} else {
						PlatformMessengerPushActivity.this.Toast(response.getError());
					}
				}

				@Override
				public void onFailure(String url, Object request, Throwable ex_) {
				}
			}).runGet();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 按时间搜索
	 * 
	 */
	private void getMessageByTime(String time) {
		// Lists messages for one time value with the same paging as initData but no type or
		// messtype. Success replaces pfmlist and rebuilds the adapter over list without adding
		// rows to it; failures and exceptions are ignored.
		ReqListMessage reqListMessage = new ReqListMessage();
		reqListMessage.setAccount(Constants.ACCOUNT);
		reqListMessage.setPageno(1);
		reqListMessage.setPagesize(1000);
		reqListMessage.setTime(time);
		reqListMessage.setCmd("ListMessage");
		try {
			CustomHttp.getInstance(AppConfig.MESSAGE_URL, this, reqListMessage).showMsg(true, getResources().getString(R.string.getinfoing), false).setInterf(new CustomHttp.Callback() {
				@Override
				public void onSuccess(String url, Res response) {
					if (response.getResult() && response.getPayload() != null) {
						ResListMessage resListMessage = JsonUtil.json2entity(response.getPayload().toString(), ResListMessage.class);
						pfmlist = resListMessage.getInMessageInfos();
						adapter = new PlatformAdapter(PlatformMessengerPushActivity.this, list);
						list_platform_messenger.setAdapter(adapter);
					} else {
						PlatformMessengerPushActivity.this.Toast(response.getError());
					}
				}

				@Override
				public void onFailure(String url, Object request, Throwable ex_) {
				}
			}).runGet();
		} catch (Exception e) {
		}
	}

	/**
	 * Caches a message row's title, date, content and checkbox views; stored as the row view's tag
	 * and read back by the row click handler.
	 */
	class ViewHolders {
		TextView txt_peas = null;
		TextView txt_date = null;
		TextView txt_content = null;
		CheckBox check = null;

		public ViewHolders(View convertView) {
			txt_peas = (TextView) convertView.findViewById(R.id.txt_peas);
			txt_date = (TextView) convertView.findViewById(R.id.txt_date);
			txt_content = (TextView) convertView.findViewById(R.id.txt_content);
			check = (CheckBox) convertView.findViewById(R.id.check);
		}
	}

	/**
	 * Draws rows from the map list it is given, the activity's list by reference, so changes there
	 * show after notifyDataSetChanged.
	 */
	class PlatformAdapter extends BaseAdapter {

		private Context context = null;
		private LayoutInflater mInflater = null;
		private ArrayList<HashMap<String, Object>> list;
		/**
		 * Checkbox visibility per position, filled for positions 0 to size-1 from isMulChoice at
		 * construction; a later mode change needs a new adapter.
		 */
		private HashMap<Integer, Integer> visiblecheck;// 保存checkbox的信息
		private HashMap<Integer, Boolean> ischeck;

		public PlatformAdapter(Context context, ArrayList<HashMap<String, Object>> list) {
			this.context = context;
			this.list = list;
			mInflater = LayoutInflater.from(context);
			visiblecheck = new HashMap<Integer, Integer>();
			ischeck = new HashMap<Integer, Boolean>();
			if (isMulChoice) {
				for (int i = 0; i < list.size(); i++) {
					ischeck.put(i, false);
					visiblecheck.put(i, View.VISIBLE);
				}
			} else {
				for (int i = 0; i < list.size(); i++) {
					ischeck.put(i, false);
					visiblecheck.put(i, View.GONE);
				}
			}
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

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolders viewHolder;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.layout_platform_messenger_itme, null);
				viewHolder = new ViewHolders(convertView);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolders) convertView.getTag();
			}

			viewHolder.txt_peas.setText(list.get(position).get("title").toString());
			viewHolder.txt_date.setText(list.get(position).get("time").toString());
			viewHolder.txt_content.setText(list.get(position).get("message").toString());

			// The checked state comes from the map's flag, so a recycled checkbox never keeps
			// another row's state.
			viewHolder.check.setChecked(list.get(position).get("flag").equals("true") ? true : false);

			Integer integer = visiblecheck.get(position);

			// The checkbox shows only when this position was stored as VISIBLE at construction.
			if (integer == View.VISIBLE) {
				viewHolder.check.setVisibility(View.VISIBLE);
			} else {
				viewHolder.check.setVisibility(View.GONE);
			}

			// Read messages get grey title and content, unread ones black; both branches set
			// colors so recycled rows are reset.
			if (list.get(position).get("is_read").equals("true")) {
				viewHolder.txt_content.setTextColor(Color.parseColor("#CDCDCD"));
				viewHolder.txt_peas.setTextColor(Color.parseColor("#CDCDCD"));
			} else {
				viewHolder.txt_content.setTextColor(Color.parseColor("#000000"));
				viewHolder.txt_peas.setTextColor(Color.parseColor("#000000"));
			}
			return convertView;
		}
	}

	/**
	 * Opens MessageInfoActivity for the message at this position with the same bundle keys the
	 * list's anonymous listener uses.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		NBSEventTraceEngine.onItemClickEnter(view, position, this);
		Bundle bundle = new Bundle();
		MessageInfo messageInfo = pfmlist.get(position);
		bundle.putString("title", messageInfo.getTitle());
		bundle.putString("time", messageInfo.getTime());
		bundle.putString("content", messageInfo.getMessage());
		bundle.putString("messageNo", messageInfo.getMessage_no());
		openActivity(MessageInfoActivity.class, bundle);
		NBSEventTraceEngine.onItemClickExit();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Clears first because initData appends. Both labels are reset before the reload, so the
		// request and the labels agree.
		tv_platform_date.setText("\u5e74\u6708");
		tv_platform_messageType.setText("\u4fe1\u4f7f\u7c7b\u578b");
		list.clear();
		initData("");
	}

	@Override
	public void onPostCreate(Bundle bundle) {
		// This hook and onPostResume report to the trace engine with the class name before calling
		// super.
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
		// Start and stop are reported with the class name to the application state monitor before
		// the base handling runs.
		NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
		super.onStart();
	}

	@Override
	public void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
		super.onStop();
	}
}
