/*
 * Shows a car insurance quotation screen. It lists the partners stored as JSON under the
 * "providers" key, animates a progress bar while quotes arrive, and routes a chosen quote to its
 * next screen. initViews builds the list and starts doProgress, whose worker thread posts a tick
 * each second to mHandler; the handler cycles the partner name shown and, once loading is false,
 * switches to the finished state. A broadcast carrying a position reaches ReceiveBroadCast, which
 * reads the adapter's stored result and request for that position, writes them to the "car"
 * preferences and opens BusinessRepetition or BranchOfInsuranceActivity, or shows a notice dialog.
 * The header's right button opens the Moor customer service chat, initializing its SDK first when
 * the shared AppContext flag is not set.
 */
package com.nortalor.insbuy.activity.car;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nortalor.insbuy.AppContext;
import com.nortalor.insbuy.R;
import com.nortalor.insbuy.adapter.QuotedPriceAdapter2;
import com.nortalor.insbuy.base.BaseInsbuyActivity;
import com.nortalor.insbuy.util.DialogUtil;
import com.nortalor.insbuy.util.MdrUtil;
import com.nortalor.onlineservice.ChatActivity;
import com.nortalor.onlineservice.FaceConversionUtil;
import com.nortalor.onlineservice.LoadingFragmentDialog2;
import com.nortalor.onlineservice.PeerDialog;
import com.telnedex.common.gateway.Res;
import com.telnedex.library.Constants;
import com.telnedex.library.util.JsonUtil;
import com.telnedex.library.util.PreferenceUtil;
import com.telnedex.mobile.basic.request.ReqQuotation;
import com.telnedex.mobile.basic.response.Partner;
import com.telnedex.mobile.basic.response.ResQuotation;
import com.moor.imkf.GetPeersListener;
import com.moor.imkf.IMChatManager;
import com.moor.imkf.InitListener;
import com.moor.imkf.model.entity.Peer;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class QuotedPriceActivity extends BaseInsbuyActivity {
	private RecyclerView lv_quoted_price = null;
	private ProgressBar pb_programme_load_schedule = null;
	private QuotedPriceAdapter2 quotedPriceAdapter = null;
	/**
	 * Static, so the value is shared by every instance; doProgress clears it and the handler's
	 * completion branch sets it.
	 */
	public static boolean isFinish = false;
	/**
	 * Keeps the ticker thread looping; the worker clears it after 360 ticks, and the handler reads
	 * it to choose between a tick and the completion branch.
	 */
	public boolean loading = true;
	private TextView txt_1, txt_2, txt_compaay;
	/**
	 * Filled by initData from the stored providers JSON; null or empty when nothing usable is
	 * stored.
	 */
	private List<Partner> partenr = null;
	ResQuotation quotation;
	private boolean isShow;
	/**
	 * Gates ReceiveBroadCast: broadcasts are ignored until the handler has handled a tick while at
	 * least one partner name exists, or has reached the completion branch.
	 */
	private boolean isflog = false;
	private SharedPreferences sp;

	/** Moor 客服 **/
	private static final String account_id = "YOUR_MOOR_ACCESS_ID";
	/**
	 * Partner names in the same order as partenr, so a ticker position indexes both lists.
	 */
	List<String> name = new ArrayList<String>();
	/** 客服请求加载效果对话框 **/
	private LoadingFragmentDialog2 loadingDialog;
	/** 报价列表广播 **/
	private ReceiveBroadCast receiveBroadCast;
	/** 客服显示名称所需的用户信息 **/
	private String nickName;
	private String cellPhone;
	private String userName;

	@Override
	protected void contentView() {
		setContentView(R.layout.layout_quoted_price);
		// Records a stay-time event for the quotation page; setProgressBarProgtessMax records the
		// matching result event.
		MdrUtil mdrUtil = new MdrUtil(QuotedPriceActivity.this,
				"ReportStaytime", "buy_quotation", "报价");
		mdrUtil.recordMdr();
		/** 注册报价列表广播 **/
		registerBoradcastReceiver();
		// Clears the unsuffixed check code and check number, so values that ReceiveBroadCast
		// copied on an earlier visit are not carried into this one.
		PreferenceUtil.getInstance(QuotedPriceActivity.this, "car")
				.setPrefString("dd_checkcode", "");
		PreferenceUtil.getInstance(QuotedPriceActivity.this, "car")
				.setPrefString("dd_checkno", "");
	}

	@Override
	protected void initViews() {
		super.initHead();
		super.initViewVisible(View.VISIBLE, View.GONE, View.INVISIBLE,
				View.VISIBLE, View.INVISIBLE, View.VISIBLE, View.VISIBLE);
		super.initViewTitle(R.string.quoted);
		txt_1 = (TextView) findViewById(R.id.txt_1);
		txt_compaay = (TextView) findViewById(R.id.txt_compaay);
		txt_2 = (TextView) findViewById(R.id.txt_2);
		lv_quoted_price = (RecyclerView) findViewById(R.id.lv_quoted_price);
		pb_programme_load_schedule = (ProgressBar) findViewById(R.id.pb_programme_load_schedule);

		Drawable img = getResources().getDrawable(
				R.drawable.ico_smallkefu_dubaoba);
		img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
		txt_head_right.setCompoundDrawables(img, null, null, null);
		// 整体向右平移
		txt_head_right.setTranslationX(getResources().getDimension(
				R.dimen.dimension_px_020));

		// Defaults to true, so the open-eye icon shows until the user toggles it off; the value
		// persists in the "loading" preferences.
		isShow = PreferenceUtil.getInstance(this, "loading")
				.getPrefBoolean("isCommission", true);

		if (isShow) {
			
			Drawable show = getResources().getDrawable(
					R.drawable.ico_eyes);
			show.setBounds(0, 0, show.getMinimumWidth(),
					show.getMinimumHeight());
			txt_head_right_left.setCompoundDrawables(show, null, null, null);
			// 整体向右平移
			txt_head_right_left.setTranslationX(getResources().getDimension(
					R.dimen.dimension_px_020));
			
		} else {
			
			Drawable noshow = getResources().getDrawable(
					R.drawable.ico_closeeyes);
			noshow.setBounds(0, 0, noshow.getMinimumWidth(),
					noshow.getMinimumHeight());
			txt_head_right_left.setCompoundDrawables(noshow, null, null, null);
			// 整体向右平移
			txt_head_right_left.setTranslationX(getResources().getDimension(
					R.dimen.dimension_px_020));

		}

		sp = getSharedPreferences("setting", MODE_PRIVATE);
		loadingDialog = new LoadingFragmentDialog2();
		// initData runs first so that name is already filled when the first tick reaches the
		// handler.
		initData();
		doProgress(false, "");
	}

	/**
	 * Starts a worker thread that ticks once a second, up to 360 ticks, and posts each tick to
	 * mHandler with the progress in arg1, the partner index in arg2 and isReset in obj. The index
	 * advances before each send and wraps at the last name: with three names the thread sends 1,
	 * 2, 0, 1, 2, and so on. With no names the index never equals size minus one and keeps
	 * growing; the handler's bounds check ignores it.
	 */
	public void doProgress(final boolean isReset, final String partner) {
		isFinish = false;
		loading = true;
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					int progress = 0;
					int position = 0;
					while (loading && progress < 360) {
						Message msg = mHandler.obtainMessage();

						// 每秒进度加1
						Thread.sleep(1000);
						progress++;
						if (position == name.size() - 1) {
							position = 0;
						} else {
							position++;
						}
						msg.arg2 = position;
						msg.arg1 = progress;
						msg.obj = isReset;
						mHandler.sendMessage(msg);
					}
					// No separate message is posted here, so the completion branch runs only for a
					// tick that is still queued when loading turns false.
					loading = false;
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Created during construction on the activity's thread, so handleMessage runs on the UI thread
	 * and can update views from ticks sent by the worker.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (loading) {
				// obj carries doProgress's isReset, so a restarted run puts the heading back to
				// its in-progress text.
				if ((boolean) msg.obj) {
					txt_1.setText("正在报价..");
				}
				if (name.size() > 0) {
					isflog = true;
				}
				// Checked against the current list size because, with an empty list, the worker's
				// index runs past the end.
				if (msg.arg2 < name.size()) {
					txt_compaay.setText(name.get(msg.arg2));
				}
				pb_programme_load_schedule.setProgress(msg.arg1);
			} else {
				// Marks the run finished and lets broadcasts through even with no partners. It
				// also hides the company ticker and fills the bar.
				isFinish = true;
				isflog = true;
				txt_1.setText("报价完毕");
				txt_2.setVisibility(View.GONE);
				txt_compaay.setVisibility(View.GONE);
				setProgressBarProgtessMax();
			}
		}
	};

	/**
	 * Parses the stored providers JSON into partners. When none are found it only shows a toast,
	 * which leaves quotedPriceAdapter null and name empty.
	 */
	private void initData() {
		partenr = JsonUtil.json2list(
				PreferenceUtil.getInstance(this, "car").getPrefString(
						"providers", ""), Partner.class);
		if (null == partenr || partenr.size() == 0) {
			Toast("暂无合作方");
		} else {
			for (int i = 0; i < partenr.size(); i++) {
				name.add(partenr.get(i).getPartnerName());
			}

			quotedPriceAdapter = new QuotedPriceAdapter2(this, partenr);
			LinearLayoutManager layoutManager = new LinearLayoutManager(this);
			lv_quoted_price.setLayoutManager(layoutManager);
			layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
			lv_quoted_price.setAdapter(quotedPriceAdapter);
		}
	}

	@Override
	protected void initEvents() {
		txt_head_right.setOnClickListener(this);
		txt_head_right_left.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		super.onClick(v);
		switch (v.getId()) {
		case R.id.txt_head_right:
			// Below API 23 permissions are granted at install time, so the chat starts at once.
			// Otherwise READ_PHONE_STATE is checked, and requested with request code 0x00001111
			// when missing.
			if (Build.VERSION.SDK_INT < 23) {
				init();
			} else {
				if (ContextCompat.checkSelfPermission(this,
						Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
					init();
				} else {
					ActivityCompat
							.requestPermissions(
									this,
									new String[] { Manifest.permission.READ_PHONE_STATE },
									0x00001111);
				}
			}
			break;
		case R.id.txt_head_right_left:

			// Flips isShow, saves it under the same key initViews reads, and swaps the eye icon
			// with the same translation so the icon stays aligned.
			if (isShow) {
				isShow = false;
				PreferenceUtil.getInstance(this, "loading")
						.setPrefBoolean("isCommission", isShow);

				Drawable noshow = getResources().getDrawable(
						R.drawable.ico_closeeyes);
				noshow.setBounds(0, 0, noshow.getMinimumWidth(),
						noshow.getMinimumHeight());
				txt_head_right_left.setCompoundDrawables(noshow, null, null,
						null);
				// 整体向右平移
				txt_head_right_left.setTranslationX(getResources()
						.getDimension(R.dimen.dimension_px_020));

			} else {
				isShow = true;
				PreferenceUtil.getInstance(this, "loading")
						.setPrefBoolean("isCommission", isShow);
				
				Drawable show = getResources().getDrawable(
						R.drawable.ico_eyes);
				show.setBounds(0, 0, show.getMinimumWidth(),
						show.getMinimumHeight());
				txt_head_right_left.setCompoundDrawables(show, null, null, null);
				// 整体向右平移
				txt_head_right_left.setTranslationX(getResources().getDimension(
						R.dimen.dimension_px_020));
			}

			// Toggles the adapter's static isShowStar and redraws the rows; the adapter is null
			// when initData found no partners.
			QuotedPriceAdapter2.isShowStar = QuotedPriceAdapter2.isShowStar ? false
					: true;
			if (quotedPriceAdapter != null) {
				quotedPriceAdapter.notifyDataSetChanged();
			}
			break;

		default:
			break;

		}
		NBSEventTraceEngine.onClickEventExit();
	}

	/**
	 * 设置ProgressBar 的progress max 值
	 * 
	 * @Title setProgressBarProgtessMax
	 */
	public void setProgressBarProgtessMax() {
		// Sets the bar to its maximum whatever progress was reached, then records the quotation
		// result event.
		pb_programme_load_schedule.setProgress(pb_programme_load_schedule
				.getMax());
		MdrUtil mdrUtil = new MdrUtil(QuotedPriceActivity.this,
				"ReportStaytime", "buy_result", "报价结果");
		mdrUtil.recordMdr();// 报价成功
	}

	/** 销毁广播 **/
	@Override
	protected void onDestroy() {
		// Removes the stored uuid and unregisters the receiver that contentView registered for
		// this instance.
		super.onDestroy();
		PreferenceUtil.getInstance(this, "car").removeKey("uuid");
		unregisterReceiver(receiveBroadCast);
	}

	/**
	 * Shows the loading dialog. When the SDK flag is already set the dialog is dismissed at once
	 * and peers are fetched; otherwise it stays up until startKFService's init callback dismisses
	 * it.
	 */
	private void init() {
		loadingDialog.show(getFragmentManager(), "");
		if (AppContext.isKFSDK) {
			loadingDialog.dismiss();
			getPeers();
		} else {
			startKFService();
		}
	}

	/**
	 * Asks the chat SDK for service peers. With several, the user picks one in PeerDialog; with
	 * one, that peer's chat opens; with none, the chat opens with an empty peer id. A failure is
	 * ignored, so nothing opens.
	 */
	private void getPeers() {
		IMChatManager.getInstance().getPeers(new GetPeersListener() {

			@Override
			public void onSuccess(List<Peer> peers) {
				if (peers.size() > 1) {
					PeerDialog dialog = new PeerDialog();
					Bundle bundle = new Bundle();
					bundle.putSerializable("Peers", (Serializable) peers);
					dialog.setArguments(bundle);
					dialog.show(getFragmentManager(), "");
				} else if (peers.size() == 1) {
					startChatActivity(peers.get(0).getId());
				} else {
					startChatActivity("");
				}
			}

			@Override
			public void onFailed() {

			}
		});
	}

	/**
	 * 启动客服服务
	 * 
	 * @Title startKFService
	 */
	private void startKFService() {
		// Runs the SDK setup off the UI thread. The init listener is set before init is called, so
		// the result callback already has a receiver.
		new Thread() {
			public void run() {
				IMChatManager.getInstance().setOnInitListener(new InitListener() {
					@Override
					public void oninitSuccess() {
						/**标识客服SDK是否初始化成功**/
						AppContext.isKFSDK = true;
						// Setting the static flag above makes later calls to init skip SDK setup
						// and go straight to getPeers.
						loadingDialog.dismiss();
						getPeers();
						Log.d("MobileApplication", "sdk初始化成功");
						// Loads the face text data on a further thread so the success callback
						// returns without waiting for it.
						new Thread(new Runnable() {
							@Override
							public void run() {
								FaceConversionUtil.getInstace().getFileText(AppContext.getInstance());
							}
						}).start();
					}

					@Override
					public void onInitFailed() {
						/**标识客服SDK是否初始化成功**/
						AppContext.isKFSDK = false;
						loadingDialog.dismiss();
						Toast.makeText(QuotedPriceActivity.this, "客服初始化失败",
								Toast.LENGTH_SHORT).show();
						Log.d("MobileApplication", "sdk初始化失败");
					}
				});
				PreferenceUtil.getInstance(
						QuotedPriceActivity.this, "user")
						.getPrefString("useraccount", "0");
				nickName = PreferenceUtil.getInstance(
						QuotedPriceActivity.this, "account")
						.getPrefString("nickname", "");
				cellPhone = PreferenceUtil.getInstance(
						QuotedPriceActivity.this, "account")
						.getPrefString("cellphone", "");
				userName = PreferenceUtil.getInstance(
						QuotedPriceActivity.this, "account")
						.getPrefString("name", "");

				String custom_info;
				// Picks the display suffix: the nickname when both nickname and name are set, the
				// cellphone when only the nickname is set, and otherwise the name. For nickname
				// "a", name "" and cellphone "b", custom_info is "b".
				if (null != nickName && !"".equals(nickName)) {
					if (null != userName && !"".equals(userName)) {
						custom_info = nickName;
					} else {
						custom_info = cellPhone;
					}
				} else {
					custom_info = userName;
				}

				// Passes the access id and a display name made of a fixed prefix followed by
				// custom_info.
				IMChatManager.getInstance().init(AppContext.getInstance(),
						"action", account_id, "示例应用" + custom_info,
						Constants.ACCOUNT);
			}

		}.start();
	}

	/** 调转到客服聊天页面 **/
	private void startChatActivity(String id) {
		Intent intent = new Intent(QuotedPriceActivity.this,
				ChatActivity.class);
		// The peer id is empty when getPeers found no peers.
		intent.putExtra("PeerId", id);
		startActivity(intent);
	}

	/** 注册报价列表广播 **/
	public void registerBoradcastReceiver() {
		// Listens only for the quoted price positions action; onDestroy unregisters this same
		// instance.
		receiveBroadCast = new ReceiveBroadCast();
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("com.telnedex.quotedprice.positions");
		// 注册广播
		registerReceiver(receiveBroadCast, myIntentFilter);
	}

	/**
	 * Turns a position broadcast into the next step for that quote, and does nothing until isflog
	 * is set.
	 */
	public class ReceiveBroadCast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			if (intent != null
					&& intent
							.getAction()
							.equals("com.telnedex.quotedprice.positions")) {

				// A missing extra yields -1, which has no adapter result and so leads to the empty
				// notice dialog.
				int position = intent.getIntExtra("position", -1);

				if (isflog) {
					// Only a stored result whose getResult() is true takes the purchase path;
					// every other case falls through to the dialogs below.
					if (quotedPriceAdapter.getResult().containsKey(position)
							&& quotedPriceAdapter.getResult().get(position)
									.getResult()) {
						Res res = quotedPriceAdapter
								.getResult().get(position);

						// Saved as "resquote"; its start dates and hours then override the request
						// rebuilt from the adapter's stored JSON for the same position.
						quotation = JsonUtil.obj2entity(res.getPayload(),
								ResQuotation.class);
						PreferenceUtil
								.getInstance(QuotedPriceActivity.this, "car")
								.setPrefString("resquote",
										JsonUtil.obj2Str(quotation));
						ReqQuotation q = JsonUtil.json2entity(
								quotedPriceAdapter.getReqQuotes().get(position),
								ReqQuotation.class);
						// Each of the four start fields is copied only when the quotation's value
						// is non-empty, so an empty value keeps the request's own.
						if (null != quotation.getStartDateBI()
								&& !"".equals(quotation.getStartDateBI()))
							// 重新赋值商业起保日期
							q.setStartDateBI(quotation.getStartDateBI());
						if (null != quotation.getStartHourBI()
								&& !"".equals(quotation.getStartHourBI()))
							// 重新赋值商业起保小时
							q.setStartHourBI(quotation.getStartHourBI());
						if (null != quotation.getStartDateCI()
								&& !"".equals(quotation.getStartDateCI()))
							// 重新赋值交强险起保日期
							q.setStartDateCI(quotation.getStartDateCI());
						if (null != quotation.getStartHourCI()
								&& !"".equals(quotation.getStartHourCI()))
							// 重新赋值交强险起保小时
							q.setStartHourCI(quotation.getStartHourCI());
						// Both entries are saved before branching, so whichever screen opens can
						// read them. When the quotation has a non-empty check code, neither branch
						// below runs and the broadcast only updates these entries.
						PreferenceUtil
								.getInstance(QuotedPriceActivity.this, "car")
								.setPrefString("reqquote",
										JsonUtil.obj2Str(q));
						//quotation.getCheckCode = "" :说明不需要验证码
						if (null == quotation.getCheckCode()
								|| quotation.getCheckCode().equals("")) {
							// 需要人工处理
							if (((null != quotation.getReinsureInfoList() && quotation
									.getReinsureInfoList().size() != 0)
									|| (null != quotation.getClaimInfoList() && quotation
											.getClaimInfoList().size() != 0) || (null != quotation
									.getUnsupportKindList() && quotation
									.getUnsupportKindList().size() != 0))) {
								// Any non-empty reinsurance, claim or unsupported kind list sends
								// the user to BusinessRepetition. All three lists go as JSON,
								// along with the partner code and name.
								Bundle bundle = new Bundle();
								bundle.putString(
										"reinsureInfoList",
										JsonUtil.obj2Str(quotation
												.getReinsureInfoList()));
								bundle.putString(
										"claimInfoList",
										JsonUtil.obj2Str(quotation
												.getClaimInfoList()));
								bundle.putString(
										"UnsupportKindList",
										JsonUtil.obj2Str(quotation
												.getUnsupportKindList()));
								bundle.putString("partnerCode", q.getPartnerCode());
								bundle.putString("partnerName", q.getPartnerName());
								openActivity(BusinessRepetition.class, bundle);
							} else {
								// 判断逻辑 ：该条报价是否有验证码 跳转
								boolean iscodeCheck = PreferenceUtil
										.getInstance(QuotedPriceActivity.this,
												"car").getPrefBoolean(
												"dd_checkcode_is" + position,
												false);
								// Per-position flags, keyed with the position as a suffix, say
								// whether this quote carries a check code or a tf check code.
								boolean istfCodeCheck = PreferenceUtil
										.getInstance(QuotedPriceActivity.this,
												"car").getPrefBoolean(
												"dd_checkcode_tf_is" + position,
												false);

								if (iscodeCheck || istfCodeCheck) {
									// checkcode 验证码
									String checkcode = PreferenceUtil
											.getInstance(
													QuotedPriceActivity.this,
													"car").getPrefString(
													"dd_checkcode" + position,
													"");
									// checkno 授权绑定码
									String checkno = PreferenceUtil
											.getInstance(
													QuotedPriceActivity.this,
													"car").getPrefString(
													"dd_checkno" + position, "");
									// Copies this position's code and number to the unsuffixed
									// keys that contentView clears, so the next screen reads the
									// values for the chosen quote.
									PreferenceUtil
											.getInstance(
													QuotedPriceActivity.this,
													"car").setPrefString(
													"dd_checkcode",
													checkcode);
									PreferenceUtil
											.getInstance(
													QuotedPriceActivity.this,
													"car").setPrefString(
													"dd_checkno", checkno);
								}
								Log.e("Quote_onActivity", "setTfAnswer_" + q.getTfAnswer());
								Log.e("Quote_onActivity", "TfCheckCode_" + q.getTfCheckCode());
								// Passes the tf answer and tf check code from the request, with
								// the partner code and name, to BranchOfInsuranceActivity.
								Bundle bundle = new Bundle();
								bundle.putString("tfAnswer", q.getTfAnswer());
								bundle.putString("tfCheckCode", q.getTfCheckCode());
								bundle.putString("partnerCode", q.getPartnerCode());
								bundle.putString("partnerName", q.getPartnerName());
								
								openActivity((BranchOfInsuranceActivity.class), bundle);
							}
						}
					} else {
						// Handles a missing or unsuccessful result. A result with an error shows
						// the error text, a result without an error shows an empty notice, and no
						// result shows an empty notice. The toast branch runs only when progress
						// exceeds the bar's maximum.
						if (pb_programme_load_schedule.getMax() >= pb_programme_load_schedule
								.getProgress()) {

							// 点击该条时
							if (quotedPriceAdapter.getResult().get(position) != null
									&& quotedPriceAdapter.getResult()
											.get(position).getError() != null) {
								DialogUtil
										.getInstance(QuotedPriceActivity.this,
												false)
										.showDialog(
												"提示",
												quotedPriceAdapter.getResult()
														.get(position)
														.getError() + "",
												"确认",
												new View.OnClickListener() {

													@Override
													public void onClick(View v) {
														NBSEventTraceEngine.onClickEventEnter(v, this);
														DialogUtil.getInstance(
																QuotedPriceActivity.this)
																.dissMissDialog();
														NBSEventTraceEngine.onClickEventExit();
													}
												}).show();
							}
							// 点击该条时
							if (quotedPriceAdapter.getResult().get(position) != null
									&& quotedPriceAdapter.getResult()
											.get(position).getError() == null) {
								DialogUtil
										.getInstance(QuotedPriceActivity.this,
												false)
										.showDialog(
												"提示",
												"",
												"确认",
												new View.OnClickListener() {

													@Override
													public void onClick(View v) {
														NBSEventTraceEngine.onClickEventEnter(v, this);
														DialogUtil.getInstance(
																QuotedPriceActivity.this)
																.dissMissDialog();
														NBSEventTraceEngine.onClickEventExit();
													}
												}).show();
							}

							// 点击该条时
							if (quotedPriceAdapter.getResult().get(position) == null
									| "".equals(quotedPriceAdapter.getResult()
											.get(position))
									) {
								DialogUtil
										.getInstance(QuotedPriceActivity.this,
												false)
										.showDialog(
												"提示",
												"",
												"确认",
												new View.OnClickListener() {

													@Override
													public void onClick(View v) {
														NBSEventTraceEngine.onClickEventEnter(v, this);
														DialogUtil.getInstance(
																QuotedPriceActivity.this)
																.dissMissDialog();
														NBSEventTraceEngine.onClickEventExit();
													}
												}).show();
							}
						} else {
							Toast.makeText(QuotedPriceActivity.this,
									"报价未完成，请等待", Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
		}

	}

	/**
	 * This and the lifecycle overrides below report the event to the NetworkBench agent before
	 * calling super.
	 */
	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		NBSEventTraceEngine.onPostCreateEvent(this.getClass().getName());
		super.onPostCreate(savedInstanceState);
	}

	@Override
	public void onPostResume() {
		NBSEventTraceEngine.onPostResumeEvent(this.getClass().getName());
		super.onPostResume();
	}

	@Override
	public void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(
				this.getClass().getName());
		super.onStart();
	}

	@Override
	public void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(
				this.getClass().getName());
		super.onStop();
	}
}
