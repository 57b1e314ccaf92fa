/*
 * Shows the user's notice messages in a list and lets them filter by type and date, open a notice,
 * or select and delete several notices. initData builds the list request from the two filter
 * labels (tv_platform_messageType and tv_platform_date). Each success turns the returned
 * MessageInfo objects into string maps in `list` and sets a new PlatformAdapter on the list view.
 * `list` is shared by the item-click handler, the select-all, invert and delete buttons, and the
 * adapter, which draws whatever flags they leave in the maps. The isMulChoice flag switches taps
 * between opening a detail screen and toggling a row's checkbox. A long press turns the flag on
 * and the cancel button turns it off.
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
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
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
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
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
 * 信使界面
 * @ClassName PlatformMessengerActivity
 */
@NBSInstrumented
public class PlatformMessengerActivity extends BaseInsbuyActivity implements OnItemClickListener, TraceFieldInterface {
	private LinearLayout			lin_platform_classification;
	private LinearLayout			lin_platform_messenger;
	private LinearLayout			lin_delete;
	private ImageView				im_platform_msg;
	private ImageView				iv_platform_time;
	private TextView				tv_platform_date;
	private TextView				tv_platform_messageType;
	/**
	 * Filter bar holding the type and date pickers; it is hidden while multi-select is on and
	 * replaced by lin_delete, which holds the cancel, invert, select-all and delete buttons.
	 */
	private LinearLayout			lin_platform_screen;
	private ListView				list_platform_messenger;
	/**
	 * Type-filter popup; set to null after each dismiss so that a null value means no popup is
	 * held.
	 */
	private PopupWindow				popupWindow	= null;
	private Dialog				    dateDialog  = null;
	private Button					but_clear;
	private Button					but_select;
	private Button					but_check_all;
	private Button					but_delete;
	/**
	 * Rebuilt by every successful load and by a long press, so its checkbox visibility always
	 * matches the isMulChoice value at the time it was built.
	 */
	private PlatformAdapter			adapter;
	private ListView				lv_message_type;
	int y;
	int m;
	int d;

	/**
	 * Server objects from the last successful load, replaced as a whole on each success; a tap
	 * outside multi-select indexes it by list position.
	 */
	private List<MessageInfo> pfmlist = new ArrayList<MessageInfo>();
	private List<MessageTypeInfo> typeList = new ArrayList<MessageTypeInfo>();
    /**
     * True while rows show checkboxes; the item-click handler and the PlatformAdapter constructor
     * both branch on it.
     */
    private boolean isMulChoice = false;  

	@Override
	protected void contentView() {
		setContentView(R.layout.layout_platformmessenger);
	}

	@Override
	protected void initViews() {
		// The six visibility values are passed straight to the base class, which decides what each
		// one controls.
		super.initHead();
		super.initViewVisible(View.VISIBLE, View.INVISIBLE, View.INVISIBLE, View.VISIBLE, View.INVISIBLE, View.VISIBLE);
		txt_head_centre.setText("公告");
		txt_head_centre.setGravity(Gravity.CENTER_HORIZONTAL);
		txt_head_right.setText("信使");
		txt_head_right.setTextColor(getResources().getColor(R.color.dbb_green));
		list_platform_messenger = (ListView) findViewById(R.id.list_platform_messenger);
		lin_platform_classification = (LinearLayout) findViewById(R.id.lin_platform_classification);
		lin_platform_messenger = (LinearLayout) findViewById(R.id.lin_platform_messenger);
		im_platform_msg = (ImageView) findViewById(R.id.im_platform_msg);
		iv_platform_time = (ImageView) findViewById(R.id.iv_platform_time);
		tv_platform_date = (TextView) findViewById(R.id.tv_platform_date);
		tv_platform_messageType = (TextView) findViewById(R.id.tv_platform_messageType);
		lin_platform_screen = (LinearLayout) findViewById(R.id.lin_platform_screen);//布局筛选
		lin_delete = (LinearLayout) findViewById(R.id.lin_delete);
		but_clear = (Button) findViewById(R.id.but_clear);
		but_select = (Button) findViewById(R.id.but_select);
		but_check_all = (Button) findViewById(R.id.but_check_all);
		but_delete = (Button) findViewById(R.id.but_delete);
        // A long press enters multi-select: it swaps the filter bar for the delete bar and
        // rebuilds the adapter, because the adapter fixes checkbox visibility in its constructor.
        list_platform_messenger.setOnItemLongClickListener(new OnItemLongClickListener() {

            public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
                    long id) {
            	//显示布局
                lin_platform_screen.setVisibility(View.GONE);
                lin_delete.setVisibility(View.VISIBLE);
                isMulChoice = true;  
                // The same `list` object is passed in, so later flag edits made through `list`
                // show up after dataChanged without another rebuild.
                adapter = new PlatformAdapter(PlatformMessengerActivity.this, list); 
                list_platform_messenger.setAdapter(adapter);
                return false;
            }
        });
		tv_platform_messageType.setText("公告类型");
		// 初始化全部信息
		list.clear();
		// The initial load uses "全部", which initData treats as "no type filter"; the date label's
		// starting value comes from the layout.
		initData("全部");
		
	}
	//添加事件
	private ArrayList<HashMap<String,Object>>list = new ArrayList<HashMap<String,Object>>();
	@Override
	protected void initEvents() {
		// The buttons and header views share this activity's onClick, which dispatches on the view
		// id.
		txt_head_right.setOnClickListener(this);
		lin_platform_classification.setOnClickListener(this);
		lin_platform_messenger.setOnClickListener(this);//设置时间
		list_platform_messenger.setOnItemClickListener(this);
		but_clear.setOnClickListener(this);//取消
		but_select.setOnClickListener(this);//反选
		but_check_all.setOnClickListener(this);//全选
		but_delete.setOnClickListener(this);//删除
		// Handles row taps. Outside multi-select it opens the detail screen with the notice's
		// title, time, content and number; inside multi-select it toggles the row checkbox and
		// writes the result to the row's "flag" entry.
		list_platform_messenger.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id_) {
				NBSEventTraceEngine.onItemClickEnter(itemView, position, this);
				if(!isMulChoice){
					Bundle bundle = new Bundle();
					// Uses the tapped position in pfmlist, so it relies on `list` and pfmlist
					// being in the same order, as initData builds them.
					MessageInfo messageInfo = pfmlist.get(position);
					bundle.putString("title", messageInfo.getTitle());
					bundle.putString("time", messageInfo.getTime());
					bundle.putString("content", messageInfo.getMessage());
					bundle.putString("messageNo", messageInfo.getMessage_no());
					openActivity(MessageInfoActivity.class,bundle);
				}else {
					// The holder comes from the tag that getView set on the reused row view.
					ViewHolders holder = (ViewHolders)itemView.getTag();
		            holder.check.toggle();
					// Flags are stored as the strings "true"/"false", not booleans, because
					// getView and the button handlers compare them with equals("true").
					if(holder.check.isChecked()){
						if (list.get(position).get("flag") !=null) {
							list.get(position).put("flag","true");
						}else {
							list.get(position).put("flag","true");
						}
					}else{
						if (list.get(position).get("flag")!=null) {
							list.get(position).put("flag","false");
						}else {
							list.get(position).put("flag","false");
						}
					}
				}
				NBSEventTraceEngine.onItemClickExit();
			}
		});
	}
	
	//数组集合
		class PlatformAdapter extends BaseAdapter{
			private LayoutInflater 			mInflater = null;
			private ArrayList<HashMap<String,Object>> list  = null;
			private Context context = null;
			/**
			 * Both maps are keyed by row position and filled only in the constructor; getView
			 * reads visiblecheck, so a position outside the list at build time would have no
			 * entry.
			 */
			private HashMap<Integer, Integer>visiblecheck;//用来记录是否显示checkBox
			private HashMap<Integer, Boolean>ischeck;   
			public PlatformAdapter(Context context,ArrayList<HashMap<String,Object>> list) {
				this.context = context;
				this.list = list;
				mInflater = LayoutInflater.from(context);
	            visiblecheck = new HashMap<Integer, Integer>();
	            ischeck = new HashMap<Integer, Boolean>();  
	            // For example, with 3 rows and isMulChoice true, positions 0, 1 and 2 all map to
	            // VISIBLE; with it false they all map to GONE.
	            if(isMulChoice){
	            	for (int i = 0; i < list.size(); i++) {
	            		ischeck.put(i, false);
	            		visiblecheck.put(i, View.VISIBLE);
					}
	            }else{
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
			public View getView(int position, View convertView, ViewGroup parent) {
				// Standard view-holder reuse: a new row view is inflated only when the list has
				// none to recycle, and its holder rides on the view tag.
				ViewHolders viewHolder = null;
				if (convertView == null) {
					convertView = mInflater.inflate(R.layout.layout_platform_messenger_itme, null);
					viewHolder = new ViewHolders(convertView);
					convertView.setTag(viewHolder);
				} else {
					viewHolder = (ViewHolders) convertView.getTag();
				}
				
				// Every row map is built in initData with title, time, message, message_no,
				// is_read and flag keys, and getView reads five of them.
				viewHolder.txt_peas.setText(list.get(position).get("title").toString());
				viewHolder.txt_date.setText(list.get(position).get("time").toString());
				viewHolder.txt_content.setText(list.get(position).get("message").toString());
				// The checkbox state is taken from the row map each time, so a recycled view never
				// keeps a previous row's check.
				viewHolder.check.setChecked(list.get(position).get("flag").equals("true")?true:false);
				Integer integer = visiblecheck.get(position);
	            if (integer == View.VISIBLE) {
	            	viewHolder.check.setVisibility(View.VISIBLE);
				}else{
					viewHolder.check.setVisibility(View.GONE);
				}
				//标记消息是否已读
				if (list.get(position).get("is_read").equals("true")) {
					// is_read holds the text form of getIs_read(), so read notices are drawn light
					// gray and all others black.
					viewHolder.txt_content.setTextColor(Color.parseColor("#CDCDCD"));//已读
					viewHolder.txt_peas.setTextColor(Color.parseColor("#CDCDCD"));
				}else {
					viewHolder.txt_content.setTextColor(Color.parseColor("#000000"));
					viewHolder.txt_peas.setTextColor(Color.parseColor("#000000"));
				}
				return convertView;
			}
		
		}
		
	
	//列表类
	class ViewHolders {
		TextView txt_peas = null;
		TextView txt_date = null;
		TextView txt_content = null;
		CheckBox check = null;

		/**
		 * Looks up the three text views and the checkbox once per inflated row, so getView avoids
		 * repeated findViewById calls.
		 */
		public ViewHolders(View convertView) {
			txt_peas = (TextView) convertView.findViewById(R.id.txt_peas);
			txt_date = (TextView) convertView.findViewById(R.id.txt_date);
			txt_content = (TextView) convertView.findViewById(R.id.txt_content);
			check = (CheckBox)convertView. findViewById(R.id.check);
		}
	}
	
	/**
	 * 删除信使消息
	 */
	private void delMessage(List<String> list){
		ReqDelMessages reqdelMessage = new ReqDelMessages();
		reqdelMessage.setMessageNos(list);
		// The message numbers to delete travel as a list in one DelMessages request, sent through
		// runGet with a blocking progress message.
		reqdelMessage.setCmd("DelMessages");
		try {
			CustomHttp.getInstance(AppConfig.MESSAGE_URL, this, reqdelMessage)		
					.showMsg(true, "正在删除...", false)
					.setInterf(new CustomHttp.Callback() {
						@Override
						public void onSuccess(String url, Res response) {
							// Success needs both a true result and a payload. onFailure shows a
							// message and reloads the list.
							if (response.getResult() && response.getPayload() != null) {
								Toast("删除成功");
							} else
								Toast(response.getError());
						}

						@Override
						public void onFailure(String url, Object request, Throwable ex) {
							Toast("删除失败");
							list.clear();
							initData(tv_platform_messageType.getText().toString());
						}
					}).runGet();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Redraws rows from the current `list` contents; it needs adapter to be non-null, which holds
	 * once a load has succeeded or a long press has occurred.
	 */
	private void dataChanged(){  
        //通知listView刷新  
        adapter.notifyDataSetChanged();  
    }  

	@Override
	public void onClick(final View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		// The base class handles the click first, then the switch dispatches on the view id.
		super.onClick(v);
		switch (v.getId()) {
			// The type popup is closed before the push settings screen opens, so it is not left
			// attached to this activity.
			case R.id.txt_head_right://信使
				if (popupWindow!=null) {
					popupWindow.dismiss();
					popupWindow = null;
				}
				openActivity(PlatformMessengerPushActivity.class);//进入信使设置界面
				break;
			// Acts as a toggle: if the type popup is showing it closes and the arrow points down;
			// otherwise the types are requested and the popup opens with the arrow pointing up.
			case R.id.lin_platform_classification://布局筛选
				if (null != popupWindow && popupWindow.isShowing()) {
					dismisPopupWindow();
					im_platform_msg.setBackgroundResource(R.drawable.ico_down);
				} else {
					// The request runs first, but the popup creates lv_message_type right after,
					// and the request callback later sets its adapter.
					getMessageType();//加载公告类型
					showMessageTypePopup(PlatformMessengerActivity.this);//显示信件分类
					im_platform_msg.setBackgroundResource(R.drawable.icon_up);
				}
				break;
			case R.id.lin_platform_messenger://时间设置
				if (popupWindow!=null) {
					popupWindow.dismiss();
					popupWindow = null;
				}
				// The date dialog is shown only after any open type popup is dismissed.
				showTimePackerDialog();
				break;
			// Leaves multi-select by swapping the bars back and reloading with "全部", so the new
			// adapter is built with checkboxes hidden; the type label is left as it was.
			case R.id.but_clear:
				lin_platform_screen.setVisibility(View.VISIBLE);
				lin_delete.setVisibility(View.GONE);
				isMulChoice=false;
				for (int i = 0; i < list.size(); i++) {
					
					if (list.get(i).get("flag").equals("true")) {
						
						list.get(i).put("flag","false");
					}
					
					}
				
				list.clear();
				initData("全部");
				break;
			// Inverts every row's flag, for example flags true,false,false become false,true,true.
			case R.id.but_select:
				for (int i = 0; i < list.size(); i++) {
					if (list.get(i).get("flag").equals("true")) {
						list.get(i).put("flag","false");
					}else {
						list.get(i).put("flag","true");
					}
				}
				dataChanged(); 
				break;
			// Marks every row, including rows not currently on screen.
			case R.id.but_check_all:
				for (int i = 0; i < list.size(); i++) {
					list.get(i).put("flag","true");
				}
				dataChanged();
				break;
			// Asks for confirmation before deleting; the "确定" handler does the work and the cancel
			// handler only dismisses the dialog.
			case R.id.but_delete:
				DialogUtil dialog = DialogUtil.getInstance(this, false);
				String strCancel = "取消";
				dialog.showDialog("提示", "是否删除信使？", "确定", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						NBSEventTraceEngine.onClickEventEnter(v, this);
						ArrayList<String> liststr = new ArrayList<String>();
						 // An explicit Iterator lets rows be removed during the loop without a
						 // ConcurrentModificationException. Rows leave the local list before the
						 // server answers, and a failed request reloads the list from the server.
						 for (Iterator<HashMap<String, Object>> iterator = PlatformMessengerActivity.this.list.iterator(); iterator.hasNext();) {
							 HashMap<String, Object> temp = iterator.next();
							 // Only rows whose flag is "true" are removed, and their message_no
							 // values are collected in the same order as the list.
							 if(temp.get("flag").equals("true")){
								 iterator.remove(); 
								 liststr.add((String) temp.get("message_no"));
							 }
						 }
						 delMessage(liststr);
						 TLog.e("集合", ""+JsonUtil.obj2Str(liststr));
						 // Redraws at once so the removed rows disappear without waiting for the
						 // server.
						 dataChanged();
						 DialogUtil.getInstance(PlatformMessengerActivity.this).dissMissDialog();
						 NBSEventTraceEngine.onClickEventExit();
					}
				}, strCancel, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Closing the dialog leaves the flags and multi-select mode unchanged.
						NBSEventTraceEngine.onClickEventEnter(v, this);
						DialogUtil.getInstance(PlatformMessengerActivity.this).dissMissDialog();
						NBSEventTraceEngine.onClickEventExit();
					}
				}).show();
				
				break;
	
		}
		// All cases end with break, so this exit trace pairs with the enter call at the top for
		// every click.
		NBSEventTraceEngine.onClickEventExit();
	}
	
	/**
	 * Fetches page 1 with a page size of 1000, so one request returns at most 1000 notices. The
	 * date filter is sent only when the label is not the "年月" placeholder. A type of "全部",
	 * "信息分类" or "公告类型" sends no type filter. Results are appended to list, so callers clear it first. The
	 * adapter is rebuilt on each success, so checkbox visibility follows the current isMulChoice.
	 */
	private void initData(String type){
		ReqListMessage reqListMessage = new ReqListMessage();
		reqListMessage.setAccount(Constants.ACCOUNT);
		reqListMessage.setPageno(1);
		reqListMessage.setPagesize(1000);
		// For example, a date label of "2-digit placeholder" text "年月" sends no time, while any
		// picked date text is sent as is.
		if(!tv_platform_date.getText().equals("年月")){
			reqListMessage.setTime(tv_platform_date.getText().toString());
		}
		// "信息分类" and "公告类型" are label placeholders, so passing the current label text with no type
		// chosen also requests every type.
		if(!type.equals("全部") && !type.equals("信息分类") && !type.equals("公告类型")){
			reqListMessage.setType(type);
		}
		// Limits this screen to the "notice" message kind; getMessageType asks for the same kind.
		reqListMessage.setMesstype("notice");
		reqListMessage.setCmd("ListMessage");
		try {
			CustomHttp.getInstance(AppConfig.MESSAGE_URL, this, reqListMessage)
					.showMsg(true, getResources().getString(R.string.getinfoing), false)
					.setInterf(new CustomHttp.Callback() {
						@Override
						public void onSuccess(String url, Res response) {
							if (response.getResult() && response.getPayload() != null) {
								// The payload is parsed as JSON into ResListMessage, and pfmlist
								// is replaced rather than merged.
								ResListMessage resListMessage = JsonUtil.json2entity(response.getPayload().toString(), ResListMessage.class);
								pfmlist = resListMessage.getInMessageInfos();
								for (int i = 0; i < pfmlist.size(); i++) {
									HashMap<String,Object> map = new HashMap<String,Object>();
									map.put("title", pfmlist.get(i).getTitle());
									map.put("time", pfmlist.get(i).getTime());
									map.put("message", pfmlist.get(i).getMessage());
									map.put("message_no", pfmlist.get(i).getMessage_no());
									map.put("is_read", pfmlist.get(i).getIs_read()+"");
									// New rows always start unchecked, whatever was checked before
									// the reload.
									map.put("flag","false");
									list.add(map);
								}
								// A new adapter is built instead of calling notifyDataSetChanged,
								// so checkbox visibility follows isMulChoice as it is now.
								adapter = new PlatformAdapter(PlatformMessengerActivity.this,list);
								list_platform_messenger.setAdapter(adapter);
							} else {
								Toast(response.getError());
							}
						}
						@Override
						public void onFailure(String url, Object request, Throwable ex) {
							Toast("获取数据失败");
							// On failure `list` keeps whatever the caller left in it, so a list
							// cleared just before the call is redrawn empty.
							if (adapter != null) {
								adapter.notifyDataSetChanged();
							}
						}
					}).runGet();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 显示公告类型选择
	private void showMessageTypePopup(Activity mActivity) {
		View view = mActivity.getLayoutInflater().inflate(R.layout.popupwindow_message_type, null);
		// The popup fills the whole screen, and its background drawable is set below before it is
		// shown.
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		lv_message_type = (ListView) view.findViewById(R.id.lv_message_type);
		// The type list allows several checked rows, but each row's own click listener applies its
		// type and closes the popup at once.
		lv_message_type.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		// This listener only records trace events; type selection is handled in
		// MessageTypeAdapter.getView.
		lv_message_type.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				NBSEventTraceEngine.onItemClickEnter(itemView, position, this);
				NBSEventTraceEngine.onItemClickExit();
			}
		});
		ColorDrawable dw = new ColorDrawable(getResources().getColor(R.color.color_layout_background));
		popupWindow.setBackgroundDrawable(dw);// 设置PopupWindow的背景
		// Anchored under the filter bar so the type list opens below it.
		popupWindow.showAsDropDown(lin_platform_screen);// 显示在筛选布局正下方
	}

	/**
	 * Safe to call when nothing is showing; the null check makes repeated calls do nothing.
	 */
	private void dismisPopupWindow(){
		if (popupWindow!=null) {
			popupWindow.dismiss();
			popupWindow = null;
		}
	}
	
	/**
	 * Called from the date confirm handler; it also sets the field to null so the next dialog
	 * starts fresh.
	 */
	private void dismissDatePopupWindow(){
		if (dateDialog!=null) {
			dateDialog.dismiss();
			dateDialog = null;
		}
	}
	
	public void showTimePackerDialog(){
		Date date = null;
		// A label containing "-" is parsed as yyyy-MM-dd to start the wheel there; any other text,
		// such as the "年月" placeholder, starts at today.
		if(!StringUtil.isEmpty(tv_platform_date.getText().toString()) && tv_platform_date.getText().toString().contains("-")){
			date = DateUtil.string2Date(tv_platform_date.getText().toString(), "yyyy-MM-dd");
		}else{
			Calendar calendar = Calendar.getInstance();
			date = calendar.getTime();
		}
		
		// The selectable range runs from five years before today to twelve months after today.
		Calendar maxCal = Calendar.getInstance();
		maxCal.add(Calendar.MONTH,12);
		
		Calendar minCal = Calendar.getInstance();
		minCal.add(Calendar.YEAR,-5);
		
		DateWheelView dateWheel = new DateWheelView(this,minCal,maxCal);
		dateWheel.setVisibility(View.VISIBLE);
		// The date label is handed to the wheel's dialog together with the starting date, and the
		// returned dialog is kept so it can be dismissed.
		dateDialog = dateWheel.showDateDialog(tv_platform_date, date);
		dateWheel.setClick(new DateWheelView.Click() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				// Confirming reloads with the current type label; initData reads the date from the
				// label when it builds the request.
				list.clear();
				initData(tv_platform_messageType.getText().toString());
				dismissDatePopupWindow();
				NBSEventTraceEngine.onClickEventExit();
			}

			@Override
			public void onCancel(View v) {
				// Cancelling clears the date filter by putting the placeholder back, then reloads
				// with the current type, or with "" when the type label is still the placeholder.
				tv_platform_date.setText("年月");
				if(!tv_platform_messageType.getText().equals("公告类型")){
					list.clear();
					initData(tv_platform_messageType.getText().toString());
				}else{
					list.clear();
					initData("");
				}
			}
		});
	}
	
	private void getMessageType(){
		// Requests the type list for "notice" messages without a progress message; on failure
		// nothing is shown and the popup stays empty.
		ReqListMessageType reqListMessageType = new ReqListMessageType();
		reqListMessageType.setAccount(Constants.ACCOUNT);
		reqListMessageType.setCmd("ListMessageType");
		reqListMessageType.setMesstype("notice");
		try {
			CustomHttp.getInstance(AppConfig.MESSAGE_URL, this, reqListMessageType)
			.showMsg(false, "", false)
			.setInterf(new CustomHttp.Callback() {
				@Override
				public void onSuccess(String url, Res response) {
					if (response.getResult() && response.getPayload() != null) {
						ResListMessageType resListMessageType = JsonUtil.json2entity(response.getPayload().toString(), ResListMessageType.class);
						// A synthetic "全部" entry, with type and name both "全部", is appended after
						// the server's types; choosing it sends no type filter.
						MessageTypeInfo messageTypeInfo = new MessageTypeInfo();
						messageTypeInfo.setType("全部");
						messageTypeInfo.setName("全部");
						typeList = resListMessageType.getTypeInfo();
						typeList.add(messageTypeInfo);
						// Sets a new adapter on the list created by showMessageTypePopup.
						lv_message_type.setAdapter(new MessageTypeAdapter(PlatformMessengerActivity.this,typeList));
					} else 
						Toast(response.getError());
				}
				@Override
				public void onFailure(String url, Object request, Throwable ex) {
				}
			}).runGet();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	// 公告类型适配器
	class MessageTypeAdapter extends BaseAdapter {
		private Activity mActivity	= null;
		private LayoutInflater mInflater = null;
		private List<MessageTypeInfo> typeList = new ArrayList<MessageTypeInfo>();
		/**
		 * Keeps the list it is given, so the appended "全部" entry appears as the last row.
		 */
		public MessageTypeAdapter(Activity mActivity,List<MessageTypeInfo> list) {
			this.mActivity = mActivity;
			mInflater = LayoutInflater.from(mActivity);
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
			ViewHolder viewHolder = null;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.popupwindow_programme_item, null);
				viewHolder = new ViewHolder(convertView);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// Rows show getType(), while a click applies getName(); the two match only for the
			// "全部" entry.
			viewHolder.ctx_insurance_company.setText(typeList.get(position).getType());
			// A new listener is attached on each getView call, so a recycled row always acts for
			// its current position.
			viewHolder.ctx_insurance_company.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSEventTraceEngine.onClickEventEnter(v, this);
					((CheckedTextView) v).toggle();
					// The chosen name becomes the label, so later reloads triggered by the date
					// dialog reuse it as the filter.
					tv_platform_messageType.setText(typeList.get(position).getName());
					im_platform_msg.setBackgroundResource(R.drawable.ico_down);
					list.clear();
					initData(typeList.get(position).getName());
					// Dismisses the popup but leaves the field set, so the next tap on the filter
					// bar finds it not showing and opens a new one.
					popupWindow.dismiss();
					NBSEventTraceEngine.onClickEventExit();
				}
			});

			return convertView;
		}

		class ViewHolder {
			CheckedTextView ctx_insurance_company = null;

			public ViewHolder(View convertView) {
				// The row layout's single CheckedTextView shows the type text and receives the
				// clicks.
				ctx_insurance_company = (CheckedTextView) convertView.findViewById(R.id.ctv_insurance_company);
			}
		}
	}
	
	 //跳转到详情
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id_) {
				// Opens the detail screen from pfmlist with the same four extras as the
				// multi-select-aware handler.
				NBSEventTraceEngine.onItemClickEnter(itemView, position, this);
				Bundle bundle = new Bundle();
				MessageInfo messageInfo = pfmlist.get(position);
				bundle.putString("title", messageInfo.getTitle());
				bundle.putString("time", messageInfo.getTime());
				bundle.putString("content", messageInfo.getMessage());
				bundle.putString("messageNo", messageInfo.getMessage_no());
				openActivity(MessageInfoActivity.class,bundle);
				NBSEventTraceEngine.onItemClickExit();
			}
	
	@Override
	protected void onRestart() {
		// initData reads the date label when it builds the request. Both labels are reset before
		// the reload, so the request and the labels agree.
		super.onRestart();
		tv_platform_date.setText("年月");
		tv_platform_messageType.setText("公告类型");
		list.clear();
		initData("");
	}

	@Override
	public void onPostCreate(Bundle bundle) {
		// These lifecycle overrides report each stage to the NetworkBench agent by class name
		// before calling the superclass.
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
		// Start and stop are reported in pairs so the agent can track when this screen is in the
		// foreground.
		NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
		super.onStart();
	}

	@Override
	public void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
		super.onStop();
	}

}
