package com.nortalor.insbuy.fragment.me.mywallet;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager.LayoutParams;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nortalor.insbuy.AppConfig;
import com.nortalor.insbuy.R;
import com.nortalor.insbuy.activity.dialog.DialogIncludeActivity;
import com.nortalor.insbuy.activity.me.certification.CertificationActivity;
import com.nortalor.insbuy.activity.me.mywallet.bank.AddBankCardActivity;
import com.nortalor.insbuy.activity.me.mywallet.bank.WithdrawActivity;
import com.nortalor.insbuy.activity.me.mywallet.bank.WithdrawWeChatActivity;
import com.nortalor.insbuy.activity.me.mywallet.faq.FaqWalleActivity;
import com.nortalor.insbuy.activity.me.mywallet.share.ShareOtayoniiDetailActivity;
import com.nortalor.insbuy.base.BaseInsbuyActivity;
import com.nortalor.insbuy.base.BaseInsbuyFragment;
import com.nortalor.insbuy.util.ActivityUtil;
import com.nortalor.insbuy.util.AnimUtil;
import com.nortalor.insbuy.util.DialogUtil;
import com.nortalor.insbuy.util.UrlUtils;
import com.telnedex.common.gateway.Res;
import com.telnedex.library.Constants;
import com.telnedex.library.http.CustomHttp;
import com.telnedex.library.util.JsonUtil;
import com.telnedex.library.util.PreferenceUtil;
import com.telnedex.mobile.account.request.ReqGetUserBasicInfo;
import com.telnedex.mobile.account.request.ReqListBankno;
import com.telnedex.mobile.account.response.ResGetUserBasicInfo;
import com.telnedex.mobile.account.response.ResListBankno;
import com.telnedex.mobile.wallet.request.ReqGetWallet;
import com.telnedex.mobile.wallet.response.ResGetWallet;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class GoldenRiceFragment extends BaseInsbuyFragment
{

	/**
	 * Hosts the bundled wallet page; it is bound in initViews and configured by initWebView.
	 */
	WebView wv_me_wallet_jindou;

	/**
	 * Balance-picker dialog built by getwithDraw; withDtawClick dismisses it after a row is
	 * tapped, so it must exist before those rows can be clicked.
	 */
	AlertDialog withDrawDialog;
	/**
	 * Payout-channel dialog built by withDrawToBank; its confirm button dismisses it once a
	 * withdrawal screen has been opened.
	 */
	AlertDialog toBankDialog;

	/**
	 * Raw wallet JSON read from preferences in onPageFinished; getAlertDialog, getwithDraw and
	 * withDrawToBank parse it, so they rely on the page having finished loading at least once.
	 */
	private String walledata;

	/**
	 * Payout channel: null until chosen, then "bank" or "wechat"; it is reset to null whenever a
	 * picker dialog opens.
	 */
	private String type;

	/**
	 * Chosen balance: 0 means none, and 1, 2 and 3 match the rows of the withdraw dialog; it is
	 * sent to the withdrawal screens as text in the lxType extra.
	 */
	private int lxType = 0;
	/**
	 * Amount text handed to the withdrawal screens as the money extra; it is copied from a dialog
	 * label just before getListBankno or the WeChat screen is opened.
	 */
	private String money;

	/**
	 * The userisvip preference, "0" by default; only "1" together with an isVip of "true" shows
	 * the third balance row.
	 */
	private String vipFlag;
	
	/**
	 * The bigvflag preference kept as text, "false" by default, and compared with "true" and
	 * "false" in getwithDraw.
	 */
	private String isVip;
	
	/**
	 * Inflated once and reused when the fragment's view is recreated.
	 */
	View v_root;

	/**
	 * Rows of the withdraw dialog, rebound each time getwithDraw builds it; ll_bigv's visibility
	 * depends on the two VIP flags.
	 */
	LinearLayout ll_jiangli;
	LinearLayout ll_bigv;

	/**
	 * Available-amount labels of the three rows; withDtawClick reads the one for the tapped row to
	 * get the amount to withdraw.
	 */
	TextView gendan_use;
	TextView jiangli_use;
	TextView bigv_use;

    /**
     * Available amount of the row tapped in the withdraw dialog; isMoneyMoreThanZero tests it, and
     * withDrawToBank's confirm button copies it into money.
     */
    String toBankMoney = "";

	/**
	 * Set just before a withdrawal screen is opened and cleared by onResume, which then reloads
	 * the wallet once; being static, it is shared by every instance of this fragment.
	 */
	public static boolean isGetWallet = false;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout is inflated only on the first call, so the same view tree is reused when the
		// fragment's view is recreated.
		if (v_root == null) {
			v_root = inflater.inflate(
					R.layout.fragment_me_wallet_jinmili, null);
		}
		// A view can have only one parent, so the reused root is detached from its old container
		// before being returned; returning it while still attached would make the framework throw
		// IllegalStateException when it adds the view.
		ViewGroup parent = (ViewGroup) v_root.getParent();
		if (parent != null) {
			parent.removeView(v_root);
		}
		// initViews runs on every call, so the page is reloaded and the VIP flags are read again
		// each time the view is created.
		initViews(v_root);

		initEvents();
		return v_root;
	}

	@Override
	public void initViews(View view) {
		wv_me_wallet_jindou = (WebView) view.findViewById(R.id.wv_me_wallet_jindou);
		// Both flags are read only here, so a change to them in preferences is picked up the next
		// time the view is created.
		isVip = PreferenceUtil.getInstance(getActivity(),"user").getPrefString("bigvflag", "false");
		vipFlag = PreferenceUtil.getInstance(getActivity(),"user").getPrefString("userisvip", "0");
		initWebView();

	}

	@Override
	public void onResume() {
		super.onResume();
		// The flag is cleared before the request so a second onResume does not fetch again;
		// getGetWallet then stores the new JSON and reloads the page.
		if(isGetWallet){
			isGetWallet = false;
			getGetWallet();
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		// JavaScript must be enabled for the initPage call made in onPageFinished to run.
		wv_me_wallet_jindou.getSettings().setJavaScriptEnabled(true);
		wv_me_wallet_jindou.loadUrl("file:///android_asset/GoldenBean.html");
		// loadUrl works asynchronously, so setting the client right after it still catches the
		// load's callbacks.
		wv_me_wallet_jindou.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				super.shouldOverrideUrlLoading(view, url);
				Bundle bundle = new Bundle();
				
				// Logs each intercepted URL at error level with an empty tag.
				Log.e("", url + "");
				// The value parseUrl gives for param becomes the type extra of the detail screen;
				// the bundle is built for every link, even those that open another screen or
				// nothing.
				bundle.putString("type", UrlUtils.parseUrl(url).get("param"));
				// The bal_self, bal_share, bal_reward, bal_withdrawals and bal_vip prefixes all
				// open the same detail screen and differ only in the type extra they pass.
				if (url.startsWith("kitapps://goldenBean/bal_self/list?param=")) {
					if (bundle != null)
						((BaseInsbuyActivity) getMyActivity())
								.openActivity(ShareOtayoniiDetailActivity.class,
										bundle);
				} 
				else if (url.startsWith("kitapps://goldenBean/bal_share/list?param=")) {
					((BaseInsbuyActivity) getActivity())
							.openActivity(
									ShareOtayoniiDetailActivity.class,
									bundle);
				} 
				else if (url.startsWith("kitapps://goldenBean/bal_reward/list?param=")) {
					((BaseInsbuyActivity) getActivity())
							.openActivity(
									ShareOtayoniiDetailActivity.class,
									bundle);
				} else if (url.startsWith("kitapps://goldenBean/bal_withdrawals/list?param=")) {
					((BaseInsbuyActivity) getActivity())
							.openActivity(
									ShareOtayoniiDetailActivity.class,
									bundle);
				} else if (url.startsWith("kitapps://goldenBean/quoestion/read?param=")) {
					((BaseInsbuyActivity) getActivity())
							.openActivity(FaqWalleActivity.class);
				} else if (url.startsWith("kitapps://goldenBean/bal_vip/list?param=")) {
					((BaseInsbuyActivity) getActivity())
							.openActivity(
									ShareOtayoniiDetailActivity.class,
									bundle);
				} else if (url.startsWith("kitapps://goldenBean/cash/get?param=")) {
					// For a cash link, the account data is fetched fresh instead of relying on the
					// cached audit preference used by getBankDetail.
					ReqGetUserBasicInfo reqGetUserBasicInfo = new ReqGetUserBasicInfo();
					reqGetUserBasicInfo.setAccount(Constants.ACCOUNT);
					reqGetUserBasicInfo.setCmd("GetUserBasicInfo");
					try {
						// Exceptions thrown while building or sending the request are only
						// printed, and the tap then has no visible effect.
						CustomHttp
								.getInstance(AppConfig.ACCOUNT_URL,
										getActivity(), reqGetUserBasicInfo)
								.showMsg(false, "", false)
								.setInterf(new CustomHttp.Callback() {

									@Override
									public void onSuccess(String url,
											Res response) {
										// A result flag without a payload is handled like a
										// failure and shows the server's error text as a toast.
										if (response.getResult()
												&& response.getPayload() != null) {
											ResGetUserBasicInfo resGetUserBasicInfo = JsonUtil
													.obj2entity(response
															.getPayload(),
															ResGetUserBasicInfo.class);
											if (resGetUserBasicInfo
													.getAccountInfo() != null) {
												// The fresh account info is stored through
												// ActivityUtil.saveUserInfo before branching, so
												// later reads of the stored account data see it.
												ActivityUtil
														.saveUserInfo(
																getMyActivity(),
																resGetUserBasicInfo
																		.getAccountInfo());
												// The audit status picks the branch: null asks the
												// user to certify, "2" goes straight to getwithDraw,
												// "1" reports the review in progress and "0" reports
												// a rejection; any other value shows nothing.
												String audit = resGetUserBasicInfo
														.getAccountInfo()
														.getAudit_status();
												if (audit == null) { // 账户没有实名认证
													DialogUtil
															.getInstance(
																	getActivity(),
																	false)
															.showDialog(
																	"提示",
																	"您未实名认证,是否现在认证？",
																	"确认",
																	new OnClickListener() {

																		@Override
																		public void onClick(
																				View v) {
                                                                            // Each click handler is wrapped in onClickEventEnter
                                                                            // and onClickEventExit, and every return path calls
                                                                            // the exit, so the two calls stay paired.
                                                                            NBSEventTraceEngine.onClickEventEnter(v, this);
																			((BaseInsbuyActivity) getActivity())
																					.openActivity(
																							CertificationActivity.class);
																			DialogUtil
																					.getInstance(
																							getMyActivity())
																					.dissMissDialog();
                                                                            NBSEventTraceEngine.onClickEventExit();
																		}
																	},
																	"取消",
																	new OnClickListener() {

																		@Override
																		public void onClick(
																				View v) {
                                                                            NBSEventTraceEngine.onClickEventEnter(v, this);
																			DialogUtil
																					.getInstance(
																							getMyActivity())
																					.dissMissDialog();
                                                                            NBSEventTraceEngine.onClickEventExit();
																		}
																	}).show();
												} else if ("2".equals(audit)) {
													// Only this status reaches the balance picker;
													// getwithDraw parses walledata, which onPageFinished
													// has filled by now because this link comes from the
													// loaded page.
													getwithDraw();
												} else if ("1".equals(audit)) { // 账户已经申请实名认证
													DialogUtil
															.getInstance(
																	getActivity(),
																	false)
															.showDialog(
																	"提示",
																	"您的实名认证正在审核中，是否查看认证信息",
																	"确认",
																	new OnClickListener() {

																		@Override
																		public void onClick(
																				View v) {
                                                                            NBSEventTraceEngine.onClickEventEnter(v, this);
																			ActivityUtil
																					.saveUserInfo(
																							getActivity(),
																							resGetUserBasicInfo
																									.getAccountInfo());
																			// The account info goes along as a Serializable
																			// extra, so the certification screen receives the
																			// data that was submitted.
																			Bundle bundle = new Bundle();
																			bundle.putSerializable(
																					"AccountInfo",
																					resGetUserBasicInfo
																							.getAccountInfo());
																			((BaseInsbuyActivity) getActivity())
																					.openActivity(
																							CertificationActivity.class,
																							bundle);
																			DialogUtil
																					.getInstance(
																							getMyActivity())
																					.dissMissDialog();
                                                                            NBSEventTraceEngine.onClickEventExit();
																		}
																	},
																	"取消",
																	new OnClickListener() {

																		@Override
																		public void onClick(
																				View v) {
                                                                            NBSEventTraceEngine.onClickEventEnter(v, this);
																			DialogUtil
																					.getInstance(
																							getMyActivity())
																					.dissMissDialog();
                                                                            NBSEventTraceEngine.onClickEventExit();
																		}
																	}).show();
												} else if ("0".equals(audit)) {
													DialogUtil
															.getInstance(
																	getActivity(),
																	false)
															.showDialog(
																	"提示",
																	"您的实名认证不通过，请重新提交认证",
																	"确认",
																	new OnClickListener() {

																		@Override
																		public void onClick(
																				View v) {
                                                                            NBSEventTraceEngine.onClickEventEnter(v, this);
																			ActivityUtil
																					.saveUserInfo(
																							getActivity(),
																							resGetUserBasicInfo
																									.getAccountInfo());
																			Bundle bundle = new Bundle();
																			bundle.putSerializable(
																					"AccountInfo",
																					resGetUserBasicInfo
																							.getAccountInfo());
																			((BaseInsbuyActivity) getActivity())
																					.openActivity(
																							CertificationActivity.class,
																							bundle);
																			DialogUtil
																					.getInstance(
																							getMyActivity())
																					.dissMissDialog();
                                                                            NBSEventTraceEngine.onClickEventExit();
																		}
																	},
																	"取消",
																	new OnClickListener() {

																		@Override
																		public void onClick(
																				View v) {
                                                                            NBSEventTraceEngine.onClickEventEnter(v, this);
																			DialogUtil
																					.getInstance(
																							getMyActivity())
																					.dissMissDialog();
                                                                            NBSEventTraceEngine.onClickEventExit();
																		}
																	}).show();
												}
											}
										} else {
											Toast.makeText(getActivity(),
													"" + response.getError(),
													Toast.LENGTH_SHORT)
													.show();
										}
									}

									// Network failures are reported with a short toast.
									@Override
									public void onFailure(String url,
											Object request, Throwable ex) {
										Toast.makeText(getActivity(), "网络异常，请稍后重试",
												Toast.LENGTH_SHORT).show();
									}

								}).runGet();
					} catch (Exception e1) {
						e1.printStackTrace();
					}

				}
				return true;
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Runs after every load, including the reload started by getGetWallet, so the page
				// gets the latest cached JSON; an empty string is the default when nothing has
				// been cached.
				walledata = PreferenceUtil.getInstance(getMyActivity(), "walle").getPrefString("walledata", "");
				if(walledata!=null){
					// escape the data for a single-quoted JavaScript string literal, and "%" for the
					// URL decoding of javascript: URLs
					String escaped = walledata.replace("\\", "\\\\").replace("'", "\\'")
							.replace("\n", "\\n").replace("\r", "\\r").replace("%", "%25");
					// For example, a payload containing 50% reaches initPage as 50%, because the
					// %25 written above is decoded back when the javascript: URL is processed.
					wv_me_wallet_jindou.loadUrl("javascript:initPage('"+escaped+"')");
				}
			}
		});
	}

	/**
	 * Nothing is registered here; all click handlers are attached when the dialogs are built.
	 */
	@Override
	public void initEvents() {
		
	}

	/**
	 * The parameters shadow the lxType and type fields, while money is read from the field, so
	 * callers must set money before calling.
	 */
	private void getListBankno(int lxType,String type) {

		ReqListBankno reqListBankno = new ReqListBankno();
		reqListBankno.setAccount(Constants.ACCOUNT);
		reqListBankno.setCmd("ListBankno");
		try {
			CustomHttp
					.getInstance(AppConfig.ACCOUNT_URL, getActivity(),
							reqListBankno)
					.showMsg(true, "正在获取银行卡...", false)
					.setInterf(new CustomHttp.Callback() {

						@Override
						public void onSuccess(String url, Res response) {
							if (response.getResult()
									&& response.getPayload() != null) {
								ResListBankno resListBankno = JsonUtil
										.json2entity(
												response.getPayload()
														.toString(),
												ResListBankno.class);
								// Only the first card in the list is used; when the list is empty,
								// AddBankCardActivity opens with isfalog set to true instead of
								// the withdrawal screen.
								if(resListBankno.getbInfos().size()>0){
									Bundle bundle = new Bundle();
									bundle.putString("type", type);
									bundle.putString("money", money);
									// lxType travels as text; for example, 2 becomes "2".
									bundle.putString("lxType", lxType+"");
									bundle.putSerializable("bankInfo", resListBankno.getbInfos().get(0));
									openActivity(WithdrawActivity.class,bundle);
								}else{
									Bundle bundle = new Bundle();
									bundle.putBoolean("isfalog", true);
									openActivity(AddBankCardActivity.class, bundle);
								}
							}
						}

						@Override
						public void onFailure(String url, Object request,
								Throwable ex) {
							Toast.makeText(getActivity(), "获取银行卡失败，请稍后重试",
									Toast.LENGTH_SHORT).show();
						}
					}).runGet();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fetches the wallet, caches its payload JSON under walledata and reloads the page through
	 * initWebView, whose onPageFinished then pushes the new data; onResume calls it only when
	 * isGetWallet was set.
	 */
	private void getGetWallet() {
		ReqGetWallet reqgetwallet = new ReqGetWallet();
		reqgetwallet.setCmd("GetWallet");
		reqgetwallet.setAccount(Constants.ACCOUNT);
		try {
			CustomHttp
					.getInstance(AppConfig.WALLET_URL, getActivity(),
							reqgetwallet)
					.showMsg(true, "正在加载数据...", false)
					.setInterf(new CustomHttp.Callback() {

						@Override
						public void onSuccess(String url, Res response) {
							// A null response gets its own toast, while a false result or a
							// missing payload gets the generic failure toast.
							if (response == null) {
								Toast.makeText(getActivity(), "钱包服务异常!",
										Toast.LENGTH_SHORT).show();
							} else if (response.getResult()
									&& response.getPayload() != null) {
								ResGetWallet wallet = JsonUtil.json2entity(
										response.getPayload().toString(),
										ResGetWallet.class);
								// The cache is written before the reload, so onPageFinished reads
								// the new value.
								PreferenceUtil.getInstance(getActivity(),
										"walle").setPrefString("walledata",
										response.getPayload().toString());
								initWebView();
							} else {
								Toast.makeText(getActivity(), "获取钱包数据失败!",
										Toast.LENGTH_SHORT).show();
							}

						}

						@Override
						public void onFailure(String url, Object request,
								Throwable ex) {
							Toast.makeText(getActivity(), "获取钱包数据失败!",
									Toast.LENGTH_SHORT).show();
						}
					}).runGet();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Uses the same audit branches as the cash link, but reads the status from the cached audit
	 * preference; the passed dialog is closed on cancel, or for status "2" right after the
	 * bank-list request is sent.
	 */
	private void getBankDetail(AlertDialog dialog) {
		String audit = PreferenceUtil.getInstance(getActivity(), "account")
				.getPrefString("audit", null);
		if (audit == null) {
			DialogUtil
					.getInstance(getActivity(), false)
					.showDialog("提示", "您未实名认证,是否现在去认证？", "确认",
							new OnClickListener() {

								@Override
								public void onClick(View v) {
                                    NBSEventTraceEngine.onClickEventEnter(v, this);
									((BaseInsbuyActivity) getActivity())
											.openActivity(CertificationActivity.class);
									DialogUtil.getInstance(getMyActivity())
											.dissMissDialog();
                                    NBSEventTraceEngine.onClickEventExit();
								}
							}, "取消", new OnClickListener() {

								@Override
								public void onClick(View v) {
                                    NBSEventTraceEngine.onClickEventEnter(v, this);
									DialogUtil.getInstance(getMyActivity())
											.dissMissDialog();
									dialog.dismiss();
                                    NBSEventTraceEngine.onClickEventExit();
								}
							}).show();
		} else if ("0".equals(audit)) {
			DialogUtil
					.getInstance(getActivity(), false)
					.showDialog("提示", "您的实名认证不通过，请重新提交认证", "确认",
							new OnClickListener() {

								@Override
								public void onClick(View v) {
                                    NBSEventTraceEngine.onClickEventEnter(v, this);
									((BaseInsbuyActivity) getActivity())
											.openActivity(CertificationActivity.class);
									DialogUtil.getInstance(getMyActivity())
											.dissMissDialog();
                                    NBSEventTraceEngine.onClickEventExit();
								}
							}, "取消", new OnClickListener() {

								@Override
								public void onClick(View v) {
                                    NBSEventTraceEngine.onClickEventEnter(v, this);
									DialogUtil.getInstance(getMyActivity())
											.dissMissDialog();
									dialog.dismiss();
                                    NBSEventTraceEngine.onClickEventExit();
								}
							}).show();
		} else if ("1".equals(audit)) { // 账户已经申请实名认证
			// Status "1" only informs the user; confirming closes both the prompt and the caller's
			// dialog.
			DialogUtil.getInstance(getActivity(), false).showDialog("提示",
					"您的实名认证正在审核中，请等待认证通过", "确认", new OnClickListener() {

						@Override
						public void onClick(View v) {
                            NBSEventTraceEngine.onClickEventEnter(v, this);
							DialogUtil.getInstance(getMyActivity())
									.dissMissDialog();
							dialog.dismiss();
                            NBSEventTraceEngine.onClickEventExit();
						}
					}, null, null).show();
		} else if ("2".equals(audit)) {
			// The flag is set before leaving, so onResume reloads the wallet when the user
			// returns.
			isGetWallet = true;
			getListBankno(lxType,type);
			dialog.dismiss();
		}
	}

	/**
	 * Builds a two-balance payment dialog from walledata: the left side picks lxType 1, the right
	 * side lxType 2, and the bank row sets type to bank; confirming with a non-zero amount starts
	 * the bank-card flow.
	 */
	private void getAlertDialog() {
        // Selections are reset so that a choice left over from an earlier dialog cannot carry into
        // this one.
        lxType =0;
        type = null;
		ResGetWallet wallet = JsonUtil.json2entity(walledata,
				ResGetWallet.class);

		Builder builder = new Builder(getActivity());
		AlertDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(true);
		// The dialog is shown before setContentView because an AlertDialog installs its own layout
		// when it is first shown, which would replace any content set earlier.
		dialog.show();
		View views = getActivity().getLayoutInflater().inflate(
				R.layout.dialog_me_wallet_payment, null);
		LayoutParams l = dialog.getWindow().getAttributes();
		// Full screen width, pinned to the bottom edge.
		l.width = getResources().getDisplayMetrics().widthPixels;
		l.gravity = Gravity.BOTTOM;
		dialog.getWindow().setAttributes(l);
		dialog.setContentView(views);
		AnimUtil.translationYAnim(
				views,
				300,
				3 * getResources().getDimension(R.dimen.dimension_40),
				0);

		LinearLayout ll_bank_card = (LinearLayout) views
				.findViewById(R.id.ll_bank_card);
		LinearLayout ll_wechat = (LinearLayout) views
				.findViewById(R.id.ll_wechat);

		LinearLayout ll_walle_payment_left = (LinearLayout) views
				.findViewById(R.id.ll_walle_payment_left);
		LinearLayout ll_walle_payment_right = (LinearLayout) views
				.findViewById(R.id.ll_walle_payment_right);

		TextView txt_walle_payment_left_usable = (TextView) views
				.findViewById(R.id.txt_walle_payment_left_usable);
		// The usable label shows "0" when the balance is missing.
		if (wallet.getWalletInfo().getBalance() != null) {
			txt_walle_payment_left_usable.setText(wallet.getWalletInfo()
					.getBalance()
					+ "");
		} else {
			txt_walle_payment_left_usable.setText("0");
		}

		TextView txt_walle_payment_left_rental = (TextView) views
				.findViewById(R.id.txt_walle_payment_left_rental);
		// The total is shared plus self when both exist; for example, 1.234 and 2.0 give 3.234,
		// shown as 3.23 after HALF_UP rounding to two places. When one is missing, the other is
		// shown as it is.
		if (wallet.getWalletInfo().getBal_shared() != null) {
			if (wallet.getWalletInfo().getBal_self() != null) {
				BigDecimal b = new BigDecimal(wallet.getWalletInfo()
						.getBal_shared()
						+ wallet.getWalletInfo().getBal_self());
				txt_walle_payment_left_rental.setText(b.setScale(2,
						BigDecimal.ROUND_HALF_UP).doubleValue()
						+ "");
			} else {
				txt_walle_payment_left_rental.setText(wallet
						.getWalletInfo().getBal_shared()
						+ "");
			}
		} else {
			txt_walle_payment_left_rental.setText(wallet.getWalletInfo()
					.getBal_self()
					+ "");
		}

		TextView txt_walle_payment_right_usable = (TextView) views
				.findViewById(R.id.txt_walle_payment_right_usable);
		// The reward surplus is shown only when bal_reward exists; otherwise the label shows "0".
		if (wallet.getWalletInfo().getBal_reward() != null) {
			txt_walle_payment_right_usable.setText(wallet.getWalletInfo()
					.getBal_reward_surplus()
					+ "");
		} else {
			txt_walle_payment_right_usable.setText("0");
		}

		TextView txt_walle_payment_right_rental = (TextView) views
				.findViewById(R.id.txt_walle_payment_right_rental);
		if (wallet.getWalletInfo().getBal_reward() != null) {
			txt_walle_payment_right_rental.setText(wallet.getWalletInfo()
					.getBal_reward() + "");
		} else {
			txt_walle_payment_right_rental.setText("0");
		}

		final ImageView img_walle_left = (ImageView) views
				.findViewById(R.id.img_walle_left);
		final ImageView img_walle_right = (ImageView) views
				.findViewById(R.id.img_walle_right);

		Button btn_withdraw_ok = (Button) views
				.findViewById(R.id.btn_withdraw_ok);
		final ImageView img_walle_wechat_yinhang = (ImageView) views
				.findViewById(R.id.img_walle_wechat_yinhang);
		final ImageView img_walle_wechat_weixin = (ImageView) views
				.findViewById(R.id.img_walle_wechat_weixin);

		ll_walle_payment_left.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
				lxType = 1;
				// Choosing a balance hides the WeChat row; INVISIBLE keeps the row's space in the
				// layout.
				ll_wechat.setVisibility(View.INVISIBLE);
				// The chosen side gets the btn_check_s image and the other side btn_check, so
				// exactly one side looks selected.
				img_walle_left.setImageBitmap(NBSBitmapFactoryInstrumentation.decodeResource(
						getResources(), R.drawable.btn_check_s));
				img_walle_right.setImageBitmap(NBSBitmapFactoryInstrumentation.decodeResource(
						getResources(), R.drawable.btn_check));
                NBSEventTraceEngine.onClickEventExit();
			}
		});
		ll_walle_payment_right.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
				lxType = 2;
				ll_wechat.setVisibility(View.INVISIBLE);
				img_walle_left.setImageBitmap(NBSBitmapFactoryInstrumentation.decodeResource(
						getResources(), R.drawable.btn_check));
				img_walle_right.setImageBitmap(NBSBitmapFactoryInstrumentation.decodeResource(
						getResources(), R.drawable.btn_check_s));
                NBSEventTraceEngine.onClickEventExit();
			}
		});

		ll_bank_card.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
				type = "bank";
				img_walle_wechat_yinhang.setImageBitmap(NBSBitmapFactoryInstrumentation
						.decodeResource(getResources(),
								R.drawable.btn_yinhangkazhifu_s));
				img_walle_wechat_weixin.setImageBitmap(NBSBitmapFactoryInstrumentation
						.decodeResource(getResources(),
								R.drawable.btn_weixinzhifu));
                NBSEventTraceEngine.onClickEventExit();
			}
		});

		
		btn_withdraw_ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
				String idcard = PreferenceUtil.getInstance(getActivity(),
						"account").getPrefString("idcard", "");
				// Checks run in order: a channel must be set, then a balance; lxType 1 acts only
				// on bank, while lxType 2 takes bank or reports that WeChat is not supported.
				if (type != null) {
					if (lxType == 1) { // 判断使用哪个账户进行支付
						if ("bank".equals(type)) {
                            money = txt_walle_payment_left_usable.getText().toString(); //判断能使用余额
                                // The amount is the label's text compared with "0.0";
                                // DialogIncludeActivity shows a prompt built from the title and
                                // message extras.
                                if(money.equals("0.0")){
                                    Bundle bundle = new Bundle();
                                    bundle.putBoolean("clear", true);
                                    bundle.putBoolean("ok", true);
                                    bundle.putString("title", "提示");
                                    bundle.putString("message", "提现金额必须大于0！");
                                    openActivity(DialogIncludeActivity.class, bundle);
                                    NBSEventTraceEngine.onClickEventExit();
                                    return;
                                }else {
                                    isGetWallet = true;
                                    getListBankno(lxType, type);
                                    dialog.dismiss();
                                }
						}
					} else if (lxType == 2) {
						if ("bank".equals(type)) {
                                money = txt_walle_payment_right_usable.getText().toString();
                                if(money.equals("0.0")){
                                    Bundle bundle = new Bundle();
                                    bundle.putBoolean("clear", true);
                                    bundle.putBoolean("ok", true);
                                    bundle.putString("title", "提示");
                                    bundle.putString("message", "提现金额必须大于0！");
                                    openActivity(DialogIncludeActivity.class, bundle);
                                    NBSEventTraceEngine.onClickEventExit();
                                    return;
                                }
                                isGetWallet = true;
                                getListBankno(lxType, type);
                                dialog.dismiss();
						} else if ("wechat".equals(type)) {
                            Toast.makeText(getActivity(), "暂不支持微信提现",
                                    Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(getActivity(), "请选择提现方式",
									Toast.LENGTH_SHORT).show();
						}

					} else {
						Toast.makeText(getActivity(), "请选择金豆类型",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(getActivity(), "请选择提现方式",
							Toast.LENGTH_SHORT).show();
				}
                NBSEventTraceEngine.onClickEventExit();
			}

		});

	}

	/**
	 * Handles a tap on one of the three balance rows: it stores lxType 1, 2 or 3 with that row's
	 * available text and passes the text to isMoneyMoreThanZero, which opens the channel dialog
	 * for a non-zero amount.
	 */
	class withDtawClick implements OnClickListener{

		@Override
		public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            switch (v.getId()) {
            case R.id.ll_gendan:
				lxType = 1;
                toBankMoney = gendan_use.getText().toString();
                isMoneyMoreThanZero(toBankMoney);
                // The picker closes after isMoneyMoreThanZero has run, so for a non-zero amount
                // the channel dialog is already showing.
                withDrawDialog.dismiss();
                break;
            case R.id.ll_jiangli:
				lxType = 2;
                toBankMoney = jiangli_use.getText().toString();
                isMoneyMoreThanZero(toBankMoney);
                withDrawDialog.dismiss();
                break;
            case R.id.ll_bigv:
				lxType = 3;
                toBankMoney = bigv_use.getText().toString();
                isMoneyMoreThanZero(toBankMoney);
                withDrawDialog.dismiss();
                break;
			default:
                break;
			}
            NBSEventTraceEngine.onClickEventExit();
		}
		
	}

	/**
	 * Builds the balance picker from walledata; the three rows' labels are bound here, and
	 * withDtawClick reads them later.
	 */
	private void getwithDraw() {
        // Selections are cleared so that withDtawClick and the channel dialog start from a fresh
        // choice.
        lxType =0;
        type = null;
		ResGetWallet wallet = JsonUtil.json2entity(walledata,
				ResGetWallet.class);

		Builder builder = new Builder(getMyActivity());
		withDrawDialog = builder.create();
		withDrawDialog.setCanceledOnTouchOutside(true);
		withDrawDialog.show();
		View views = getActivity().getLayoutInflater().inflate(
				R.layout.dialog_me_wallet_withdraw, null);
		LayoutParams l = withDrawDialog.getWindow().getAttributes();
		l.width = getResources().getDisplayMetrics().widthPixels;
		l.gravity = Gravity.BOTTOM;
		withDrawDialog.getWindow().setAttributes(l);
		withDrawDialog.setContentView(views);
		AnimUtil.translationYAnim(
				views,
				300,
				3 * getResources().getDimension(R.dimen.dimension_40),
				0);
		
		ll_jiangli = (LinearLayout) views.findViewById(R.id.ll_jiangli);
		
		ll_bigv = (LinearLayout) views.findViewById(R.id.ll_bigv);
		// The VIP row is shown only when bigvflag is "true" and userisvip is "1"; any other
		// bigvflag text leaves the visibility set by the layout.
		if(isVip.equals("true") ){
			if(vipFlag.equals("1")){
				ll_bigv.setVisibility(View.VISIBLE);
			}else{
				ll_bigv.setVisibility(View.GONE);
			}
		}else if(isVip.equals("false")){
			ll_bigv.setVisibility(View.GONE);
		}
		
		// Each row gets its own listener instance; the handler tells the rows apart by view id.
		views.findViewById(R.id.ll_gendan).setOnClickListener(new withDtawClick());
		ll_jiangli.setOnClickListener(new withDtawClick());
		ll_bigv.setOnClickListener(new withDtawClick());

		TextView gendan_all = (TextView) views.findViewById(R.id.gendan_all);
		gendan_use = (TextView) views.findViewById(R.id.gendan_use);
		// First row total: shared plus self, rounded to two places, when both exist, otherwise
		// whichever one is present; its usable label shows the balance or "0".
		if(wallet != null && wallet.getWalletInfo().getBal_shared()!=null){
			if(wallet.getWalletInfo().getBal_self() != null){
				BigDecimal b = new BigDecimal(wallet.getWalletInfo().getBal_shared() + wallet.getWalletInfo().getBal_self());
				gendan_all.setText(b.setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue() + "");
			}else if(wallet != null && wallet.getWalletInfo() !=null){
				gendan_all.setText(wallet.getWalletInfo().getBal_shared() + "");
			}
		}else if(wallet != null && wallet.getWalletInfo() !=null){
			gendan_all.setText(wallet.getWalletInfo().getBal_self() + "");
		}
		if(wallet != null &&wallet.getWalletInfo().getBalance() != null ){
			gendan_use.setText(wallet.getWalletInfo().getBalance() +"");
		}else{
			gendan_use.setText("0");
		}
		
		// Second row total adds reward, shared and self where each is present; for example, 5 + 3
		// + 1.234 formats as 9.23, and with none present it shows 0.00.
		Double totalGold = 0.0;
		TextView jiangli_all = (TextView) views.findViewById(R.id.jiangli_all);
		jiangli_use = (TextView) views.findViewById(R.id.jiangli_use);
		if(wallet != null && wallet.getWalletInfo()!= null && wallet.getWalletInfo().getBal_reward() != null){
			totalGold = totalGold + wallet.getWalletInfo().getBal_reward();
		}
		if(wallet != null && wallet.getWalletInfo() != null && wallet.getWalletInfo().getBal_shared()!=null){
			totalGold = totalGold + wallet.getWalletInfo().getBal_shared();
		}
		if(wallet != null && wallet.getWalletInfo() != null&& wallet.getWalletInfo().getBal_self() != null){
			totalGold = totalGold + wallet.getWalletInfo().getBal_self();
		}
		
		// The 0.00 part of the pattern forces two decimals, and DecimalFormat rounds HALF_EVEN by
		// default, so 12.5 shows as 12.50.
		DecimalFormat df = new DecimalFormat("######0.00");  
		String totalGoldValue = df.format(totalGold);
		jiangli_all.setText(totalGoldValue + "");
		
		// Second row usable amount sums the balance and the reward surplus, and the surplus is
		// added only when bal_reward is present; for example, a balance of 10 and a surplus of 2.5
		// give 12.50.
		Double totoaUsegold = 0.0;
		if(wallet != null && wallet.getWalletInfo() != null &&  wallet.getWalletInfo().getBalance() != null){
			totoaUsegold = totoaUsegold + wallet.getWalletInfo().getBalance();
		}
		if(wallet.getWalletInfo().getBal_reward() != null){
			totoaUsegold = totoaUsegold + wallet.getWalletInfo().getBal_reward_surplus();
		}
		
		DecimalFormat df2 = new DecimalFormat("######0.00");  
		String totoaUsegoldValue = df2.format(totoaUsegold);
		jiangli_use.setText(totoaUsegoldValue + "");
		
		
		TextView bigv_all = (TextView) views.findViewById(R.id.bigv_all);
		bigv_use = (TextView) views.findViewById(R.id.bigv_use);
		// The third row shows bal_vip and bal_vip_surplus, each "0" when missing.
		if(wallet.getWalletInfo().getBal_vip() != null){
			bigv_all.setText(wallet.getWalletInfo().getBal_vip()+"");
		}else {
			bigv_all.setText("0");
		}
		if(wallet.getWalletInfo().getBal_vip_surplus() != null){
			bigv_use.setText(wallet.getWalletInfo().getBal_vip_surplus()+"");
		}else {
			bigv_use.setText("0");
		}
	}

	/**
	 * Opens the payout-channel dialog for the lxType and toBankMoney set by withDtawClick;
	 * confirming sends bank choices to getListBankno and a WeChat choice under lxType 2 to
	 * WithdrawWeChatActivity.
	 */
	private void withDrawToBank() {
        // Bank is preselected, so confirming without touching a row takes the bank path.
        type = "bank";
		final ResGetWallet wallet = JsonUtil.json2entity(walledata,
				ResGetWallet.class);

		Builder builder = new Builder(getActivity());
		toBankDialog = builder.create();
		toBankDialog.setCanceledOnTouchOutside(true);
		toBankDialog.show();
		View views = getActivity().getLayoutInflater().inflate(
				R.layout.dialog_me_wallet_withdraw_tobank, null);
		LayoutParams l = toBankDialog.getWindow().getAttributes();
		l.width = getResources().getDisplayMetrics().widthPixels;
		// Full width, half the screen height, at the bottom.
		l.height = getResources().getDisplayMetrics().heightPixels / 2;
		l.gravity = Gravity.BOTTOM;
		toBankDialog.getWindow().setAttributes(l);
		toBankDialog.setContentView(views);
		AnimUtil.translationYAnim(
				views,
				300,
				3 * getResources().getDimension(R.dimen.dimension_40),
				0);

		final ImageView img_walle_bank = (ImageView) views
				.findViewById(R.id.img_walle_bank);
		LinearLayout ll_to_bank = (LinearLayout) views
				.findViewById(R.id.ll_to_bank);

		Button btn_withdraw_ko = (Button) views
				.findViewById(R.id.btn_withdraw_ko);

		// Because type was just set, the bank icon starts highlighted.
		if("bank".equals(type)){
			img_walle_bank.setImageBitmap(NBSBitmapFactoryInstrumentation
					.decodeResource(getResources(),
							R.drawable.ico_card_hover));
		}
		
		ll_to_bank.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
				type = "bank";
				img_walle_bank.setImageBitmap(NBSBitmapFactoryInstrumentation
						.decodeResource(getResources(),
								R.drawable.ico_card_hover));
                NBSEventTraceEngine.onClickEventExit();
			}
		});
		// The WeChat row only changes type; it has no trace calls and no image change.
		views.findViewById(R.id.ll_wechat).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				type = "wechat";
			}
		});

		btn_withdraw_ko.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

                NBSEventTraceEngine.onClickEventEnter(v, this);
				String idcard = PreferenceUtil.getInstance(getActivity(),
						"account").getPrefString("idcard", "");
				// lxType 1 and 3 act only on the bank channel, lxType 2 also takes WeChat, and any
				// other lxType asks the user to pick a balance.
				if (type != null) {
					if (lxType == 1) { // 判断使用哪个账户进行支付
						if ("bank".equals(type)) {
                            // money is copied from toBankMoney before the check, so getListBankno
                            // passes it on as the money extra.
                            money = toBankMoney; //判断能使用余额
                            if(money.equals("0.0")){
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("clear", true);
                                bundle.putBoolean("ok", true);
                                bundle.putString("title", "提示");
                                bundle.putString("message", "提现金额必须大于0！");
                                openActivity(DialogIncludeActivity.class, bundle);
                                NBSEventTraceEngine.onClickEventExit();
                                return;
                            }else {
                                isGetWallet = true;
                                getListBankno(lxType, type);
                                toBankDialog.dismiss();
                            }
						}
					} else if (lxType == 3) { // 判断使用哪个账户进行支付
						if ("bank".equals(type)) {
                            money = toBankMoney; //判断能使用余额
                            if(money.equals("0.0")){
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("clear", true);
                                bundle.putBoolean("ok", true);
                                bundle.putString("title", "提示");
                                bundle.putString("message", "提现金额必须大于0！");
                                openActivity(DialogIncludeActivity.class, bundle);
                                NBSEventTraceEngine.onClickEventExit();
                                return;
                            }else {
                                isGetWallet = true;
                                getListBankno(lxType, type);
                                toBankDialog.dismiss();
                            }
						}
					} else if (lxType == 2) {
						if ("bank".equals(type)) {
                            money = toBankMoney; //判断能使用余额
                            if(money.equals("0.0")){
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("clear", true);
                                bundle.putBoolean("ok", true);
                                bundle.putString("title", "提示");
                                bundle.putString("message", "提现金额必须大于0！");
                                openActivity(DialogIncludeActivity.class, bundle);
                                NBSEventTraceEngine.onClickEventExit();
                                return;
                            }else {
                                isGetWallet = true;
                                getListBankno(lxType, type);
                                toBankDialog.dismiss();
                            }
						}  else if("wechat".equals(type)){
							// WeChat needs an openid stored under wechat_openid; without one, the
							// user is told to bind first and the dialog closes.
							String openid = PreferenceUtil.getInstance(
									getActivity(), "account").getPrefString(
									"wechat_openid", "");
							if ("".equals(openid)) {
								Toast.makeText(getActivity(), "请先绑定微信号",
										Toast.LENGTH_SHORT).show();
								toBankDialog.dismiss();
                                NBSEventTraceEngine.onClickEventExit();
								return;
							} else {
								// Unlike the bank path, no bank list is fetched; the openid,
								// amount, channel and lxType go straight to
								// WithdrawWeChatActivity.
								isGetWallet = true;

                                money = toBankMoney; //判断能使用余额
                                Bundle bundle = new Bundle();
								bundle.putString("type", type);
								bundle.putString("money", money);
								bundle.putString("lxType", lxType + "");
								bundle.putString("openid", openid);
								openActivity(WithdrawWeChatActivity.class,
										bundle);
								toBankDialog.dismiss();
							}
						}else {
							Toast.makeText(getActivity(), "请选择提现方式",
									Toast.LENGTH_SHORT).show();
						}
					}else{
						Toast.makeText(getActivity(), "请选择金豆类型",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(getActivity(), "请选择提现方式",
							Toast.LENGTH_SHORT).show();
				}
                NBSEventTraceEngine.onClickEventExit();
			}
		});

	}

	/**
	 * Empty text does nothing, a zero amount in any form shows the must-be-greater-than-zero
	 * prompt, and any other amount opens the bank dialog.
	 */
	public void isMoneyMoreThanZero(String thisMoner) {
		if (!TextUtils.isEmpty(thisMoner)) {
			// Zero at any scale counts here, so "0", "0.0" and "0.00" all have signum 0; text that
			// is not a decimal number makes the BigDecimal constructor throw
			// NumberFormatException, which this method does not catch.
			if(new BigDecimal(thisMoner).signum() == 0){
				Bundle bundle = new Bundle();
				bundle.putBoolean("clear", true);
				bundle.putBoolean("ok", true);
				bundle.putString("title", "提示");
				bundle.putString("message", "提现金额必须大于0！");
				openActivity(DialogIncludeActivity.class, bundle);
			}else {
				// Any non-zero amount reaches the bank dialog.
				withDrawToBank();
			}
		}
	}
	
	/**
	 * Returns false, so the touch is not consumed and the view handles it as usual.
	 */
	class MyonTouch implements OnTouchListener{

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			event.getAction();
			return false;
		}
		
	}
}
