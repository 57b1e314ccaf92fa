/*
 * Shows the message list for Constants.ACCOUNT, lets the user narrow it by category and by date,
 * and opens a tapped message in MessageInfoActivity. Each load sends a ListMessage request for
 * page 1 with up to 1000 items through CustomHttp. On success it swaps in a new PlatformAdapterNo
 * over the returned list. The two filters live only as the text of tv_messageType and tv_date, and
 * the placeholder labels 信息分类 and 年月 mean unfiltered. Because of that, each query method reads the
 * other label so both filters are combined. Categories come from a separate ListMessageType
 * request and are shown in a drop-down PopupWindow.
 */
package com.nortalor.insbuy.fragment.messenger;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources.NotFoundException;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.fentero.datepicker.DateWheelView;
import com.fentero.datepicker.DateWheelView.Click;
import com.nortalor.insbuy.AppConfig;
import com.nortalor.insbuy.R;
import com.nortalor.insbuy.activity.platform.MessageInfoActivity;
import com.nortalor.insbuy.activity.platform.MessengerActivity;
import com.nortalor.insbuy.adapter.PlatformAdapterNo;
import com.telnedex.common.gateway.Res;
import com.telnedex.library.Constants;
import com.telnedex.library.base.BaseFragment;
import com.telnedex.library.http.CustomHttp;
import com.telnedex.library.http.CustomHttp.Callback;
import com.telnedex.library.util.DateUtil;
import com.telnedex.library.util.JsonUtil;
import com.telnedex.library.util.StringUtil;
import com.telnedex.message.api.MessageInfo;
import com.telnedex.message.api.MessageTypeInfo;
import com.telnedex.mobile.message.request.ReqListMessage;
import com.telnedex.mobile.message.request.ReqListMessageType;
import com.telnedex.mobile.message.response.ResListMessage;
import com.telnedex.mobile.message.response.ResListMessageType;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@SuppressLint({ "ResourceAsColor", "InflateParams", "HandlerLeak", "UseSparseArrays" })
public class MessengersFragment extends BaseFragment implements OnClickListener,OnItemClickListener{

	// Kept across onCreateView calls, so the inflated hierarchy and the filter labels survive when
	// the fragment's view is created again.
	private View root;
	private ListView list_platform;
	private PlatformAdapterNo adapter;
	// The category drop-down, or null when none is held. onClick uses this together with isShowing
	// to decide between opening and closing it.
	private PopupWindow popupWindow = null;
	private LinearLayout lin_classification;
	private ImageView iv_status;
	//   选择保险公司布局
	private ListView lv_message_type;
	private LinearLayout lin_date;
	private TextView tv_date;
	private Dialog dateDialog = null;
	private ImageView iv_time;
	// The rows behind the current adapter. onItemClick indexes this list by position, so every
	// path that replaces the adapter also replaces this list with the one it wraps.
	private List<MessageInfo> pfmlist = new ArrayList<>();
	// Category entries from the last successful ListMessageType response, with a 全部 entry
	// appended.
	private List<MessageTypeInfo> typeList = new ArrayList<>();
	private TextView tv_messageType;
	int d,y ,m;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated only on the first call; later calls reuse the same root.
		if (root == null) {
			root = inflater.inflate(R.layout.layout_platform_messenger, null);
		}
		// A View can have only one parent, so a reused root is detached from the container it was
		// last added to before it is returned.
		ViewGroup parent = (ViewGroup) root.getParent();
		if (parent != null) {
			parent.removeView(root);
		}
		// Runs on every call, so view references and listeners are bound again even when root is
		// reused.
		initViews(root);
		initEvents();
		return root;
	}

	/**
	 * 初始化控件
	 */
	@Override
	public void initViews(View view) {
		list_platform = (ListView) view.findViewById(R.id.list_platform); 
		lin_classification = (LinearLayout) view
				.findViewById(R.id.lin_classification);
		lin_date = (LinearLayout)view.findViewById(R.id.lin_date);
		iv_status = (ImageView) view.findViewById(R.id.iv_status);
		iv_time = (ImageView) view.findViewById(R.id.iv_time);
		tv_date = (TextView) view.findViewById(R.id.tv_date);
		tv_messageType = (TextView)view.findViewById(R.id.tv_messageType);
	}

	/**
	 * 初始化事件
	 * */
	@Override
	public void initEvents() {
		lin_classification.setOnClickListener(this);
		lin_date.setOnClickListener(this);
		list_platform.setOnItemClickListener(this);
	}

	/**
	 * 点击事件监听
	 * */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lin_classification:
			// The category strip works as a toggle. A showing popup is closed and the arrow points
			// down; otherwise the types are fetched, a new popup is built and the arrow points up.
			if ((popupWindow!=null)&&(popupWindow.isShowing())) {
				dismisPopupWindow();
				iv_status.setBackgroundResource(R.drawable.ico_down);
			}else{
			// The type list is requested before the popup is built. The response callback fills
			// lv_message_type, which showMessageTypePopup assigns.
			getMessageType();
			showMessageTypePopup(getActivity());
			iv_status.setBackgroundResource(R.drawable.icon_up);
			}
			break;
		case R.id.lin_date:
			// Closes and drops any category popup so it does not stay open over the date dialog.
			if(popupWindow!=null){
				popupWindow.dismiss();
				popupWindow=null;
			}
			showTimePackerDialog();
			break;
		default:
			break;
		}
	}

	/**
	 * 初始化数据
	 * */
	public void initData() {
		// Unfiltered load: neither type nor time is set. On failure or an exception the current
		// list is left as it is.
		ReqListMessage reqListMessage = new ReqListMessage();
		reqListMessage.setAccount(Constants.ACCOUNT);
		reqListMessage.setPageno(1);
		reqListMessage.setPagesize(1000);
		reqListMessage.setCmd("ListMessage");
		try {
			CustomHttp.getInstance(AppConfig.MESSAGE_URL, getActivity(), reqListMessage)
					.showMsg(true, getResources().getString(R.string.getinfoing), false)
					.setInterf(new Callback() {
				
				@Override
				public void onSuccess(String url, Res response) {
					// Only a successful result that carries a payload replaces the list; otherwise
					// the previous adapter stays.
					if (response.getResult() && response.getPayload() != null) {
						ResListMessage resListMessage = JsonUtil.json2entity(response.getPayload().toString(), ResListMessage.class);
						pfmlist = resListMessage.getInMessageInfos();
						adapter = new PlatformAdapterNo(getActivity(), pfmlist);
						list_platform.setAdapter(adapter);
					}

				}
				
				@Override
				public void onFailure(String url, Object request, Throwable ex) {
					
				}
				
			}).runGet();
		} catch (Exception e) {
		}
	}

	/**
	 * 展示popupWindow弹框
	 * */
	private void showMessageTypePopup(Activity mActivity) {
		View view = mActivity.getLayoutInflater().inflate(
				R.layout.popupwindow_message_type, null);
		// The popup fills the width and height below its anchor and gets a fresh content view each
		// time it opens.
		popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		// Assigned here, and this is the list that getMessageType's response callback fills.
		lv_message_type = (ListView) view.findViewById(R.id.lv_message_type);
		// Multiple-choice mode lets the CheckedTextView rows show a checked state. The actual
		// selection is handled by the row listeners in MessageTypeAdapter, which is why the
		// list-level listener below is empty.
		lv_message_type.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		lv_message_type.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				
			}
		});
		// 设置PopupWindow弹出窗体的背景色
		ColorDrawable dw = new ColorDrawable(mActivity.getResources().getColor(R.color.color_layout_background));
		popupWindow.setBackgroundDrawable(dw);
		// Dropped down below the lin_screen view inside root.
		popupWindow.showAsDropDown(root.findViewById(R.id.lin_screen));
	}

	/**
	 * 关闭选择保险公司PopupWindow
	 * */
	public void dismisPopupWindow() {
		// Setting the field to null makes the next tap in onClick take the open branch.
		if (popupWindow != null) {
			popupWindow.dismiss();
			popupWindow = null;
		}
	}

	private void dismissDatePopupWindow() {
		if (dateDialog != null) {
			dateDialog.dismiss();
			dateDialog = null;
		}
	}
	
	public void showTimePackerDialog() {
		Date date = null;
		// An empty label, or the placeholder 年月 (which has no '-'), starts the wheel on today. A
		// label already holding a picked date in yyyy-MM-dd form is parsed back, so the wheel
		// reopens on that date.
		if(StringUtil.isEmpty(tv_date.getText().toString()) || !tv_date.getText().toString().contains("-")){
			Calendar calendar = Calendar.getInstance();
			date = calendar.getTime();
		}else{
			date = DateUtil.string2Date(tv_date.getText().toString(), "yyyy-MM-dd");
		}
		
		// The selectable range runs from five years before now to twelve months after now.
		Calendar nowCal = Calendar.getInstance();
		nowCal.add(Calendar.MONTH, 12);
		Calendar agoCal = Calendar.getInstance();
		agoCal.add(Calendar.YEAR, -5);
		DateWheelView dateWheel = new DateWheelView(getActivity(), agoCal, nowCal);
	    dateWheel.setVisibility(View.VISIBLE);
	    // The dialog is kept so the confirm handler can close it through dismissDatePopupWindow.
	    dateDialog = dateWheel.showDateDialog(tv_date, date);
		
		dateWheel.setClick(new Click() {

			@Override
			public void onClick(View v) {
				// Queries with the date label as the time; getMessageByTime adds the current
				// category filter.
				getMessageByTime(tv_date.getText().toString());
				dismissDatePopupWindow();
			}

			@Override
			public void onCancel(View v) {
				// Cancel clears the date filter and reloads. It filters by category alone if one
				// is chosen, or reloads everything through initData when the label is still the
				// placeholder.
				tv_date.setText("年月");
				if(!tv_messageType.getText().equals("信息分类")){
					getMessageByType(tv_messageType.getText().toString());
				}else{
					initData();
				}
			}
		});
	}	
	
	private void getMessageType(){
		// Requests the categories for the popup and adapts the list before showing it.
		ReqListMessageType reqListMessageType = new ReqListMessageType();
		reqListMessageType.setAccount(Constants.ACCOUNT);
		reqListMessageType.setCmd("ListMessageType");
		try {
			CustomHttp.getInstance(AppConfig.MESSAGE_URL, getActivity(), reqListMessageType)
					.showMsg(true, getResources().getString(R.string.geting), false)
					.setInterf(new Callback() {
				
				@Override
				public void onSuccess(String url, Res response) {
					if (response.getResult() && response.getPayload() != null) {
						ResListMessageType resListMessageType  = JsonUtil.json2entity(response.getPayload().toString(), ResListMessageType.class);
						// A synthetic 全部 entry. getMessageByType never sends 全部 as a type, so
						// choosing it drops the category filter.
						MessageTypeInfo messageTypeInfo = new MessageTypeInfo();
						messageTypeInfo.setType("全部");
						messageTypeInfo.setName("全部");
						typeList = resListMessageType.getTypeInfo();
						typeList.add(messageTypeInfo);
						// Drops 平台公告 entries, the type NoticeFragment requests on its own.
						for(int i = 0;i < typeList.size();i++){
							if("平台公告".equals(typeList.get(i).getType())){
								typeList.remove(i);
							}
						}
						// Relies on lv_message_type having been set by the popup that onClick
						// builds right after this request.
						lv_message_type.setAdapter(new MessageTypeAdapter(
								getActivity(), typeList));
					}

				}
				
				@Override
				public void onFailure(String url, Object request, Throwable ex) {
					
				}
				
			}).runGet();
		} catch (NotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// Each row shows its entry's type, but a tap sets the label and filters by the entry's name.
	// For the 全部 entry the two are equal.
	class MessageTypeAdapter extends BaseAdapter {

		private Activity mActivity = null;
		private LayoutInflater mInflater = null;
		/**
		 * Shadows the fragment's typeList and holds the list passed to the constructor.
		 */
		private List<MessageTypeInfo> typeList = new ArrayList<>();

		public MessageTypeAdapter(Activity mActivity,
				List<MessageTypeInfo> list) {
			this.mActivity = mActivity;
			mInflater = LayoutInflater.from(mActivity);
			typeList = list;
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
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// A row view is inflated only when none is recycled; the holder caches its
			// CheckedTextView in the view's tag.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.popupwindow_programme_item, null);
				viewHolder = new ViewHolder(convertView);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.ctx_insurance_company.setText(typeList.get(position).getType());
			// The listener is reattached on every bind, so a recycled row acts on its current
			// position.
			viewHolder.ctx_insurance_company
					.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							((CheckedTextView) v).toggle();
							tv_messageType.setText(typeList.get(position).getName());
							iv_status.setBackgroundResource(R.drawable.ico_down);
							getMessageByType(typeList.get(position).getName());
							// popupWindow is not set to null here. onClick still sees it as not
							// showing, so the next tap on the strip reopens the list.
							popupWindow.dismiss();
						}
					});
			return convertView;
		}

		class ViewHolder {
			CheckedTextView ctx_insurance_company = null;

			public ViewHolder(View convertView) {
				ctx_insurance_company = (CheckedTextView) convertView
						.findViewById(R.id.ctv_insurance_company);
			}
		}
	}
	
	// Loads messages for a category while keeping any date already chosen.
	private void getMessageByType(String messageType){
		ReqListMessage reqListMessage = new ReqListMessage();
		reqListMessage.setAccount(Constants.ACCOUNT);
		reqListMessage.setPageno(1);
		reqListMessage.setPagesize(1000);
		// The placeholder 年月 means no date is chosen, so no time is sent.
		if(!tv_date.getText().equals("年月")){
			reqListMessage.setTime(tv_date.getText().toString());
		}
		// Both 全部 and the placeholder mean every category, so no type is sent.
		if(!messageType.equals("全部")&&!messageType.equals("信息分类")){
			reqListMessage.setType(messageType);
		}
		reqListMessage.setCmd("ListMessage");
		try {
			CustomHttp.getInstance(AppConfig.MESSAGE_URL, getActivity(), reqListMessage)
					.showMsg(true, getResources().getString(R.string.getinfoing), false)
					.setInterf(new Callback() {
				
				@Override
				public void onSuccess(String url, Res response) {
					if (response.getResult() && response.getPayload() != null) {
						ResListMessage resListMessage = JsonUtil.json2entity(response.getPayload().toString(), ResListMessage.class);
						pfmlist = resListMessage.getInMessageInfos();
						adapter = new PlatformAdapterNo(getActivity(), pfmlist);
						list_platform.setAdapter(adapter);
					}

				}
				
				@Override
				public void onFailure(String url, Object request, Throwable ex) {
					// A failed request empties the list rather than leaving rows from the previous
					// filter.
					showFilterFailure();
				}
				
			}).runGet();
		} catch (Exception e) {
			showFilterFailure();
		}
	}
	
	// Replaces the list and its adapter together with an empty list, so onItemClick cannot index
	// rows that are no longer shown, then shows a failure toast.
	private void showFilterFailure() {
		pfmlist = new ArrayList<>();
		adapter = new PlatformAdapterNo(getActivity(), pfmlist);
		list_platform.setAdapter(adapter);
		Toast.makeText(getActivity(), "获取信息失败", Toast.LENGTH_SHORT).show();
	}
	
	// Loads messages for a date, keeping the category filter taken from the tv_messageType label.
	private void getMessageByTime(String time){
		ReqListMessage reqListMessage = new ReqListMessage();
		reqListMessage.setAccount(Constants.ACCOUNT);
		reqListMessage.setPageno(1);
		reqListMessage.setPagesize(1000);
		// A real category name is sent as the type; the placeholder and 全部 leave the type unset.
		if(!tv_messageType.getText().equals("信息分类")&&!tv_messageType.getText().equals("全部")){
			reqListMessage.setType(tv_messageType.getText().toString());
		}
		
		reqListMessage.setTime(time);
		
		reqListMessage.setCmd("ListMessage");
		try {
			CustomHttp.getInstance(AppConfig.MESSAGE_URL, getActivity(), reqListMessage)
					.showMsg(true, getResources().getString(R.string.getinfoing), false)
					.setInterf(new Callback() {
				
				@Override
				public void onSuccess(String url, Res response) {
					if (response.getResult() && response.getPayload() != null) {
						ResListMessage resListMessage = JsonUtil.json2entity(response.getPayload().toString(), ResListMessage.class);
						pfmlist = resListMessage.getInMessageInfos();
						adapter = new PlatformAdapterNo(getActivity(), pfmlist);
						list_platform.setAdapter(adapter);
					}

				}
				
				@Override
				public void onFailure(String url, Object request, Throwable ex) {
					showFilterFailure();
				}
				
			}).runGet();
		} catch (Exception e) {
			showFilterFailure();
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Passes the message's title, time, body and number on to MessageInfoActivity. The host
		// must be a MessengerActivity for the cast below to work.
		Bundle bundle = new Bundle();
	        // The position indexes pfmlist, which matches the adapter's rows because both are
	        // always replaced together.
	        MessageInfo messageInfo = pfmlist.get(position);
		bundle.putString("title", messageInfo.getTitle());
		bundle.putString("time", messageInfo.getTime());
		bundle.putString("content", messageInfo.getMessage());
		bundle.putString("messageNo", messageInfo.getMessage_no());
		((MessengerActivity) getActivity()).openActivity(
				MessageInfoActivity.class, bundle);
	}
	
	/**
	 * 点击重置恢复默认条件
	 * **/
	public void returnCondition(){
		// Restores the placeholder labels that every query method treats as no filter. The list is
		// not reloaded here.
		tv_messageType.setText("信息分类");
		tv_date.setText("年月");
	}
}
