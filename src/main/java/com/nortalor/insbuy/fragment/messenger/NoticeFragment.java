/*
 * Lists platform announcements (type 平台公告) for Constants.ACCOUNT, optionally narrowed to one date
 * picked from a wheel dialog, and opens a tapped one in MessageInfoActivity. Tapping lin_messenger
 * opens the picker. Confirm queries with the date label; cancel resets the label to 年月 and queries
 * with an empty time. A successful response replaces pfmlists and the list adapter together. A
 * failure swaps in an empty list and shows a toast.
 */
package com.nortalor.insbuy.fragment.messenger;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.telnedex.mobile.message.request.ReqListMessage;
import com.telnedex.mobile.message.response.ResListMessage;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@SuppressLint({ "ResourceAsColor", "InflateParams", "HandlerLeak", "UseSparseArrays" })
public class NoticeFragment extends BaseFragment implements OnClickListener,OnItemClickListener{

	// Kept across onCreateView calls, so the view hierarchy and the date label survive when the
	// view is created again.
	private View root;
	private ListView list_messenger;
	private PlatformAdapterNo adapter;
	private LinearLayout lin_messenger;
	private TextView tv_date;
	private Dialog dateDialog = null;
	// The rows behind the current adapter, indexed by onItemClick. Kept in step with the adapter
	// by every path that sets a new one.
	private List<MessageInfo> pfmlists = new ArrayList<>();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (root == null) {
			root = inflater.inflate(R.layout.layout_messenger, null);
		}
		// A reused root is detached from its previous parent, since a View can belong to only one
		// parent.
		ViewGroup parent = (ViewGroup) root.getParent();
		if (parent != null) {
			parent.removeView(root);
		}
		initViews(root);
		initEvents();
		return root;
	}

	/**
	 * 初始化控件
	 */
	@Override
	public void initViews(View view) {
		lin_messenger = (LinearLayout) view.findViewById(R.id.lin_messenger);
		list_messenger = (ListView) view.findViewById(R.id.list_messenger);
		tv_date = (TextView) view.findViewById(R.id.tv_date);
	}

	/**
	 * 初始化事件
	 * */
	@Override
	public void initEvents() {
		lin_messenger.setOnClickListener(this);
		list_messenger.setOnItemClickListener(this);
	}

	/**
	 * 点击事件监听
	 * */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lin_messenger:
			showTimePackerDialog();
			break;
		default:
			break;
		}
	}
	
	public void showTimePackerDialog() {
		Date date = null;
		// An empty label, or the placeholder 年月 (which has no '-'), starts the wheel on today. A
		// picked yyyy-MM-dd label is parsed so the wheel reopens on that date.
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
	    dateDialog = dateWheel.showDateDialog(tv_date, date);
		
		dateWheel.setClick(new Click() {

			@Override
			public void onClick(View v) {
				// Queries with the date label as the time, then closes the dialog.
				getMessageByTime(tv_date.getText().toString());
				dismissDatePopupWindow();
			}

			@Override
			public void onCancel(View v) {
				// Cancel resets the label to the placeholder and reloads with an empty time.
				tv_date.setText("年月");
				getMessageByTime("");
			}
		});
	}

	public void getMessageByTime(String time){
		ReqListMessage reqListMessage = new ReqListMessage();
		reqListMessage.setAccount(Constants.ACCOUNT);
		reqListMessage.setPageno(1);
		reqListMessage.setPagesize(1000);
		// The type is fixed, so this screen only ever requests 平台公告 messages.
		reqListMessage.setType("平台公告");
		// The time is sent exactly as given, including the empty string from the cancel path.
		reqListMessage.setTime(time);
		reqListMessage.setCmd("ListMessage");
		try {
			CustomHttp.getInstance(AppConfig.MESSAGE_URL, getActivity(), reqListMessage)
					.showMsg(true, getResources().getString(R.string.geting),false)
					.setInterf(new Callback() {
				
				@Override
				public void onSuccess(String url, Res response) {
					// Only a successful result that carries a payload replaces the list; otherwise
					// the previous adapter stays.
					if (response.getResult() && response.getPayload() != null) {
						ResListMessage resListMessage = JsonUtil.json2entity(response.getPayload().toString(), ResListMessage.class);
						pfmlists = resListMessage.getInMessageInfos();
						adapter = new PlatformAdapterNo(getActivity(), pfmlists);
						list_messenger.setAdapter(adapter);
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
	
	// Clears the list and adapter together so no stale rows can be opened, then shows a failure
	// toast.
	private void showFilterFailure() {
		pfmlists = new ArrayList<>();
		adapter = new PlatformAdapterNo(getActivity(), pfmlists);
		list_messenger.setAdapter(adapter);
		Toast.makeText(getActivity(), "获取信息失败", Toast.LENGTH_SHORT).show();
	}
	
	private void dismissDatePopupWindow() {
		if (dateDialog != null) {
			dateDialog.dismiss();
			dateDialog = null;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Bundle bundle = new Bundle();
		// The position indexes pfmlists, which matches the adapter's rows. The host must be a
		// MessengerActivity for the cast below.
		MessageInfo messageInfo = pfmlists.get(position);
		bundle.putString("title", messageInfo.getTitle());
		bundle.putString("time", messageInfo.getTime());
		bundle.putString("content", messageInfo.getMessage());
		bundle.putString("messageNo", messageInfo.getMessage_no());
		((MessengerActivity) getActivity()).openActivity(
				MessageInfoActivity.class, bundle);
	}
	
	// Only restores the placeholder date label; the list is not reloaded.
	public void returnCondition(){
		tv_date.setText("年月");
	}
}
