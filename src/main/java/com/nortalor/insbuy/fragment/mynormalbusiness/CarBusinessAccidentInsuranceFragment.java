/*
 * Shows the signed-in account's accident-insurance orders as a paged, pull-to-refresh list with
 * four header toggles (type, company, status, date) that each open their own popup. The chosen
 * filters live in fields and in the static STATUS. initDate reads them to build each AccidentList
 * request, and onRefresh, onLoad and refreshData drive it through the shared PAGE counter. Tapping
 * an order fetches its detail URL and routes to a screen by order status; swiping a row offers
 * deletion through an AccidentStatus request. initViews must run before initEvents, because
 * initEvents attaches listeners to the views and adapter that initViews creates.
 */
package com.nortalor.insbuy.fragment.mynormalbusiness;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.fentero.datepicker.DateWheelView;
import com.nortalor.insbuy.AppConfig;
import com.nortalor.insbuy.R;
import com.nortalor.insbuy.activity.car.NormalBusinessDetailActivity;
import com.nortalor.insbuy.adapter.CarBussinessAccidentListAdapter;
import com.nortalor.insbuy.base.BaseInsbuyFragment;
import com.nortalor.insbuy.noninsurance.AccidentInsuranceInformationActivity;
import com.nortalor.insbuy.util.ActivityUtil;
import com.nortalor.insbuy.util.DialogUtil;
import com.nortalor.insbuy.view.RefreshLayout;
import com.nortalor.insbuy.view.SwipeListView;
import com.telnedex.common.gateway.Res;
import com.telnedex.library.http.CustomHttp;
import com.telnedex.library.util.DateUtil;
import com.telnedex.library.util.JsonUtil;
import com.telnedex.library.util.PreferenceUtil;
import com.telnedex.library.util.StringUtil;
import com.telnedex.mobile.basic.request.ReqAccidentList;
import com.telnedex.mobile.basic.request.ReqAccidentStatus;
import com.telnedex.mobile.basic.request.ReqGetOrderItem;
import com.telnedex.mobile.basic.request.ReqPartner;
import com.telnedex.mobile.basic.request.ReqProduct;
import com.telnedex.mobile.basic.response.AccidentOrder;
import com.telnedex.mobile.basic.response.Partner;
import com.telnedex.mobile.basic.response.Product;
import com.telnedex.mobile.basic.response.ResAccidentList;
import com.telnedex.mobile.basic.response.ResGetOrderItem;
import com.telnedex.mobile.basic.response.ResPartner;
import com.telnedex.mobile.basic.response.ResProduct;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import me.drakeet.materialdialog.MaterialDialog;

/**
 * 意外险界面
 */
public class CarBusinessAccidentInsuranceFragment extends BaseInsbuyFragment
		implements SwipeRefreshLayout.OnRefreshListener, RefreshLayout.OnLoadListener {

	/**
	 * Header toggles. Each one's checked state tracks whether its popup is open, and its text
	 * holds the current filter label; initDate treats the texts "状态" and "日期" as no filter.
	 */
	private CheckedTextView ctv_insurance = null, ctv_status = null,
			ctv_date = null, ctv_my_type = null;
	/**
	 * Each popup is non-null only while open; the dismiss methods null it, and the header click
	 * handlers rely on that null check to decide between showing and hiding.
	 */
	private PopupWindow insurancePopupWindow = null, statusPopupWindow = null,
			typePopupWindow = null;
	/**
	 * Date picker dialog returned by DateWheelView.showDateDialog; it is nulled again by
	 * dismissDatePopupWindow.
	 */
	private Dialog datePopupWindow = null;
	/**
	 * Shared by the type and company popups: it points to the list of whichever popup was opened
	 * last, and getAccidentPartner and getPartner set their adapters on whatever it points to when
	 * their responses arrive.
	 */
	private ListView lv_status;
	private SwipeListView slv_me_business = null;
	/**
	 * Backing list of the list adapter. It is only cleared and refilled, never reassigned, so the
	 * adapter keeps seeing it after notifyDataSetChanged; row positions index it directly.
	 */
	private List<AccidentOrder> orderList = new ArrayList<AccidentOrder>();
	private CarBussinessAccidentListAdapter adapter = null;
	/**
	 * Read straight from this field by InsuranceCompanyAdapter, so replacing or padding it changes
	 * what the company popup shows.
	 */
	private List<Partner> partnerList = new ArrayList<Partner>();
	/**
	 * Replaced by each getAccidentPartner response and read from this field by typeAdapter and
	 * getMyBusinessByType.
	 */
	private List<Product> products = new ArrayList<Product>();

	/**
	 * Inflated once and reused across onCreateView calls.
	 */
	View v_root;
	/**
	 * Minute-precision timestamps parsed for the order being tapped or swiped; both click handlers
	 * overwrite them.
	 */
	private Date now, start;
	/**
	 * Orders from the most recent page response, before they are appended to orderList.
	 */
	private List<AccidentOrder> orderListadd;
	private ResGetOrderItem resGetOrderItem;

	/**
	 * One-based page number: onRefresh resets it to 1, onLoad increments it, and a failed request
	 * steps it back.
	 */
	private int PAGE = 1;
	/**
	 * Risk code picked in the type popup; null or empty means initDate sends no risk filter.
	 */
	private String Type;
	static String COMPANY = "";// 保险公司
	/**
	 * Status code sent by initDate: "1" to "5" map from the status labels, and "" means all. It is
	 * static, so every instance of this fragment shares it.
	 */
	static String STATUS = "";// 订单状态
	/**
	 * Static and only ever set to true, by onLoad, so after the first load-more every non-empty
	 * page response also calls setLoading(false).
	 */
	private static boolean FLAG = false; // 加载更标志
	private RefreshLayout swipeLayout;

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The view is cached, so a recreated fragment view reuses the same hierarchy and keeps its
		// list and header texts.
		if (v_root == null) {
			v_root = inflater.inflate(R.layout.layout_my_accident_business,
					null);
		}

		// A view can have only one parent, so the cached root is detached from any previous
		// container; returning it while still attached would make the framework throw when it adds
		// it.
		ViewGroup p = (ViewGroup) v_root.getParent();
		if (p != null) {
			p.removeView(v_root);
		}
		// Both run on every onCreateView, so listeners are rebound and a fresh page-one load
		// starts each time the view is created.
		initViews(v_root);
		initEvents();
		return v_root;
	}

	@Override
	public void initViews(View view) {

		// Views are looked up on v_root rather than the parameter; onCreateView passes the same
		// object.
		ctv_my_type = (CheckedTextView) v_root.findViewById(R.id.ctv_my_type);
		ctv_insurance = (CheckedTextView) v_root
				.findViewById(R.id.ctv_my_insurance);
		ctv_status = (CheckedTextView) v_root.findViewById(R.id.ctv_my_status);
		ctv_date = (CheckedTextView) v_root.findViewById(R.id.ctv_my_date);
		slv_me_business = (SwipeListView) v_root
				.findViewById(R.id.slv_my_business);

		swipeLayout = (RefreshLayout) v_root
				.findViewById(R.id.swipe_container);
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setOnLoadListener(this);
		swipeLayout.setColorSchemeResources(R.color.color_font_orange,
				R.color.color_orange);
		// post only calls run() on the UI thread once the layout's queue reaches it; the Thread
		// wrapper is used as a plain Runnable and is never started.
		swipeLayout.post(new Thread(new Runnable() {
			public void run() {
				swipeLayout.setRefreshing(true);
			}
		}));

		// The adapter must exist before onRefresh, whose page-one path notifies it, and before
		// initEvents, which registers the delete listener on it.
		adapter = new CarBussinessAccidentListAdapter(getActivity(), orderList);
		slv_me_business.setAdapter(adapter);

		onRefresh();

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void initEvents() {
		// All four header handlers share one pattern: flip their own toggle, close any other popup
		// that is open, then show their own popup if the toggle is now checked and its window is
		// null, otherwise dismiss it.
		ctv_insurance.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Toggling first means isChecked below already reflects the state after this
				// click.
				ctv_insurance.toggle();
				if (ctv_status.isChecked() && statusPopupWindow != null
						&& statusPopupWindow.isShowing()) {
					dismissStatusPopupWindow();
				}
				if (ctv_date.isChecked() && datePopupWindow != null
						&& datePopupWindow.isShowing()) {
					dismissDatePopupWindow();
				}
				if (ctv_my_type.isChecked() && typePopupWindow != null
						&& typePopupWindow.isShowing()) {
					dismissTypePopupWindow();
				}
				if (ctv_insurance.isChecked()
						&& statusPopupWindow == null) {
					showInsuranceCompanyDialog(getActivity());
				} else {
					dismisPopupWindow();
				}

			}
		});

		ctv_status.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ctv_status.toggle();
				if (ctv_insurance.isChecked() && insurancePopupWindow != null
						&& insurancePopupWindow.isShowing()) {
					dismisPopupWindow();
				}
				if (ctv_date.isChecked() && datePopupWindow != null
						&& datePopupWindow.isShowing()) {
					dismissDatePopupWindow();
				}
				if (ctv_my_type.isChecked() && typePopupWindow != null
						&& typePopupWindow.isShowing()) {
					dismissTypePopupWindow();
				}
				if (ctv_status.isChecked() && statusPopupWindow == null) {
					showStatusPopupWindow(getActivity());
				} else {
					dismissStatusPopupWindow();
				}
			}
		});

		ctv_my_type.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ctv_my_type.toggle();
				if (ctv_status.isChecked() && statusPopupWindow != null
						&& statusPopupWindow.isShowing()) {
					dismissStatusPopupWindow();
				}
				if (ctv_insurance.isChecked() && insurancePopupWindow != null
						&& insurancePopupWindow.isShowing()) {
					dismisPopupWindow();
				}
				if (ctv_date.isChecked() && datePopupWindow != null
						&& datePopupWindow.isShowing()) {
					dismissDatePopupWindow();
				}
				if (ctv_my_type.isChecked() && typePopupWindow == null) {
					showTypePopWindow(getActivity());
				} else {
					dismissTypePopupWindow();
				}

			}
		});

		ctv_date.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ctv_date.toggle();
				if (ctv_status.isChecked() && statusPopupWindow != null
						&& statusPopupWindow.isShowing()) {
					dismissStatusPopupWindow();
				}
				if (ctv_insurance.isChecked() && insurancePopupWindow != null
						&& insurancePopupWindow.isShowing()) {
					dismisPopupWindow();
				}
				if (ctv_my_type.isChecked() && typePopupWindow != null
						&& typePopupWindow.isShowing()) {
					dismissTypePopupWindow();
				}
				if (ctv_date.isChecked() && datePopupWindow == null) {
					showDatePopupWindow(getActivity());
				} else {
					dismissDatePopupWindow();
				}
			}
		});

		slv_me_business.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, final int position,
					long arg3) {
				// A position equal to orderList.size() is past the last order, so there is no
				// order to fetch.
				if (position == orderList.size()) {
					return;
				}
				// Detail lookup with flag "0"; the login code comes from the "id" preferences
				// under "logincode" and defaults to "".
				ReqGetOrderItem reqGetOrderItem = new ReqGetOrderItem();
				reqGetOrderItem.setAccount(ActivityUtil.Account());
				reqGetOrderItem.setCmd("GetOrderItem");
				reqGetOrderItem.setOrderNo(orderList.get(position).getOrderNo());
				String logincode = PreferenceUtil
						.getInstance(getActivity(), "id").getPrefString(
								"logincode", "");
				reqGetOrderItem.setLoginCode(logincode);
				reqGetOrderItem.setFlag("0");
				try {
					CustomHttp
							.getInstance(AppConfig.BASIC_URL, getActivity(),
									reqGetOrderItem)
							.showMsg(true,
									getResources().getString(R.string.geting),
									false)
							.setInterf(new CustomHttp.Callback() {

								@Override
								public void onSuccess(String url, Res response) {
									// Routes by order status: "5" and any unlisted status open the
									// detail screen, "3" checks the start time, "2" offers
									// re-insuring, and "1" opens the information screen.
									if (response.getResult()
											&& response.getPayload() != null
											&& "" != response.getPayload()) {
										resGetOrderItem = JsonUtil.obj2entity(
												response.getPayload(),
												ResGetOrderItem.class);
										String mUrl = resGetOrderItem.getUrl();
										// position was captured at tap time but orderList is read
										// when the response arrives, so it refers to whatever
										// order holds that index then.
										if (orderList.get(position)
												.getOrderStauts().equals("5")) {
											Bundle b = new Bundle();
											b.putString("mUrl", mUrl);
											b.putString("riskName", orderList
													.get(position)
													.getRiskName());
											b.putString("status", orderList.get(
													position).getOrderStauts());
											openActivity(
													NormalBusinessDetailActivity.class,
													b);

										} else if (orderList.get(position)
												.getOrderStauts().equals("3")) {

											String startDate = orderList.get(
													position).getStartDate();
											String startHour = orderList.get(
													position).getStartHour();
											// The pattern has no separator between date and hour,
											// so it matches startDate ("yyyy-MM-dd") concatenated
											// directly with startHour ("HH:mm").
											SimpleDateFormat formatter = new SimpleDateFormat(
													"yyyy-MM-ddHH:mm");
											// The current time is formatted and parsed back to
											// drop seconds; for example, 10:15:42 becomes 10:15,
											// so it compares equal to a start hour of 10:15.
											Date curDate = new Date(System
													.currentTimeMillis());// 获取当前时间
											String str = formatter
													.format(curDate);
											Log.e("start", startDate
													+ startHour);
											Log.e("now", str);
											try {
												now = formatter.parse(str);
												start = formatter
														.parse(startDate
																+ startHour);
											} catch (ParseException e) {
												Log.e("意外险待签单获取时间失败",
														"" + start.getTime());
												e.printStackTrace();
											}
											// Strictly later only: if now is the start minute or
											// earlier, the information screen opens with flag "1";
											// once the start has passed, the re-insure dialog is
											// shown instead.
											if (now.getTime() > start.getTime()) {
												getDialogUtil(position);
											} else {
												Bundle bunde = new Bundle();
												bunde.putString("url", mUrl);
												bunde.putString("flag", "1");
												openActivity(
														AccidentInsuranceInformationActivity.class,
														bunde);
											}

										} else if (orderList.get(position)
												.getOrderStauts().equals("2")) {
											getDialogUtil2(position);

										} else if (orderList.get(position)
												.getOrderStauts().equals("1")) {
											Bundle bunde = new Bundle();
											bunde.putString("url", mUrl);
											openActivity(
													AccidentInsuranceInformationActivity.class,
													bunde);

										} else {
											Bundle b = new Bundle();
											b.putString("mUrl", mUrl);
											b.putString("riskName", orderList
													.get(position)
													.getRiskName());
											b.putString("status", orderList.get(
													position).getOrderStauts());
											openActivity(
													NormalBusinessDetailActivity.class,
													b);
										}
									}

								}

								// Failures leave the screen as it was, with no message.
								@Override
								public void onFailure(String url,
										Object request, Throwable ex) {
								}
							}).runGet();
				} catch (Resources.NotFoundException e1) {
					e1.printStackTrace();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}

		});

		// 设置删除按钮点击事件
		adapter.setOnRightItemClickListener(new CarBussinessAccidentListAdapter.onRightItemClickListener() {

			// Deletion is refused for status "5" and for status "3" whose start is still in the
			// future; every other order, including status "3" whose start has passed, gets a
			// confirmation dialog.
			@Override
			public void onRightItemClick(View v, final int position) {
				// 待支付订单不能删除,弹出对话框进行提示
				// 得到开始时间

				String startDate = orderList.get(position).getStartDate();
				// The same minute-precision parse as in the item click; it overwrites the now and
				// start fields.
				String startHour = orderList.get(position).getStartHour();
				SimpleDateFormat formatter = new SimpleDateFormat(
						"yyyy-MM-ddHH:mm");
				Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
				String str = formatter.format(curDate);
				Log.e("start", startDate + startHour);
				Log.e("now", str);
				try {
					now = formatter.parse(str);
					start = formatter.parse(startDate + startHour);

				} catch (ParseException e) {
					Log.e("意外险待签单获取时间失败", "" + start.getTime());
					e.printStackTrace();
				}

				// Example: a status "3" order starting at 14:00 cannot be deleted at 13:30, but
				// can be at 14:30.
				if ((orderList.get(position).getOrderStauts().equals("3") && now
						.getTime() < start.getTime())
						|| orderList.get(position).getOrderStauts()
								.equals("5")) {
					// Both buttons close the dialog and call hiddenRight so the swiped delete area
					// is closed again.
					final MaterialDialog materialDialog = new MaterialDialog(
							getMyActivity());
					materialDialog.setCanceledOnTouchOutside(false);
					materialDialog.setTitle("提示");
					materialDialog.setMessage("该状态下无法删除");
					materialDialog.setPositiveButton("确认",
							new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									materialDialog.dismiss();
									// 隐藏删除的图标
									slv_me_business.hiddenRight(
											(View) v.getParent(), true);

								}
							});
					materialDialog.setNegativeButton("取消",
							new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									materialDialog.dismiss();
									// 隐藏删除的图标
									slv_me_business.hiddenRight(
											(View) v.getParent(), true);
								}
							});
					materialDialog.show();

				} else {
					// 提示是否要进行删除
					final MaterialDialog materialDialog = new MaterialDialog(
							getMyActivity());
					materialDialog.setCanceledOnTouchOutside(false);
					materialDialog.setTitle("确定删除");
					materialDialog.setMessage("删除后数据将被移除");
					materialDialog.setPositiveButton("确认",
							new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									// 隐藏删除的图标
									slv_me_business.hiddenRight(
											(View) v.getParent(), true);
									// Uses the position captured when the row was swiped.
									delete(orderList.get(position)
											.getOrderNo(), position);// 将此条订单删除
									materialDialog.dismiss();
								}
							});
					materialDialog.setNegativeButton("取消",
							new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									materialDialog.dismiss();
									// 隐藏删除的图标
									slv_me_business.hiddenRight(
											(View) v.getParent(), true);
								}
							});
					materialDialog.show();
				}
			}
		});
	}

	// 删除订单接口
	public void delete(String orderNo, final int position) {
		// Option type "D" asks the server to delete the given order number.
		ReqAccidentStatus reqAccidentStatus = new ReqAccidentStatus();
		reqAccidentStatus.setOptionType("D");
		reqAccidentStatus.setOrderNo(orderNo);
		reqAccidentStatus.setCmd("AccidentStatus");
		try {
			CustomHttp
					.getInstance(AppConfig.BASIC_URL, getActivity(),
							reqAccidentStatus)
					.showMsg(true, getResources().getString(R.string.geting),
							false)
					.setInterf(new CustomHttp.Callback() {

						@Override
						public void onSuccess(String url, Res response) {
							// The local row is removed only when the call succeeds with a payload;
							// otherwise the server's error text is shown. Removal is by the index
							// captured at swipe time, so it removes whatever row sits at that
							// index when the response arrives.
							if (response.getResult()
									&& response.getPayload() != null) {
								orderList.remove(position);
								adapter.notifyDataSetChanged();
							} else {
								Toast.makeText(getActivity(),
										response.getError(), Toast.LENGTH_SHORT)
										.show();

							}
						}

						// Transport failures are ignored, and the row stays.
						@Override
						public void onFailure(String url, Object request,
								Throwable ex) {

						}
					}).runGet();
		} catch (Resources.NotFoundException e) {

			e.printStackTrace();
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	/**
	 * Used for a status "3" order whose start time has passed: the first button only closes, and
	 * the second requests the order again with flag "1" and opens the information screen with the
	 * returned URL.
	 */
	private void getDialogUtil(final int position) {

		DialogUtil.getInstance(getActivity(), false).showDialog("提示",
				"倒签单，不能支付!是否重新投保？", "确定", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						DialogUtil.getInstance(getMyActivity()).dissMissDialog();
					}
				}, "重新投保", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// 倒签单，重新投保

						ReqGetOrderItem reqGetOrderItem = new ReqGetOrderItem();
						reqGetOrderItem.setAccount(ActivityUtil.Account());
						reqGetOrderItem.setCmd("GetOrderItem");
						reqGetOrderItem.setOrderNo(orderList.get(position)
								.getOrderNo());
						String logincode = PreferenceUtil
								.getInstance(getActivity(), "id").getPrefString(
										"logincode", "");
						reqGetOrderItem.setLoginCode(logincode);
						// Flag "1" here, unlike the "0" sent by the item click and by
						// getDialogUtil2.
						reqGetOrderItem.setFlag("1");
						try {
							CustomHttp
									.getInstance(AppConfig.BASIC_URL,
											getActivity(), reqGetOrderItem)
									.showMsg(true,
											getResources().getString(
													R.string.geting), false)
									.setInterf(new CustomHttp.Callback() {

										@Override
										public void onSuccess(String url,
												Res response) {
											if (response.getResult()
													&& response.getPayload() != null
													&& "" != response
															.getPayload()) {

												ResGetOrderItem orderItem = JsonUtil
														.obj2entity(
																response.getPayload(),
																ResGetOrderItem.class);
												String mUrl = orderItem
														.getUrl();
												Bundle bunde = new Bundle();
												bunde.putString("url", mUrl);
												openActivity(
														AccidentInsuranceInformationActivity.class,
														bunde);

											}

										}

										@Override
										public void onFailure(String url,
												Object request, Throwable ex) {
										}
									}).runGet();
						} catch (Resources.NotFoundException e1) {
							e1.printStackTrace();
						} catch (Exception e1) {
							e1.printStackTrace();
						}
						// Runs after the request is issued, even if issuing it threw, so the
						// dialog closes whatever the request does.
						DialogUtil.getInstance(getMyActivity()).dissMissDialog();
					}
				}).show();

	}

	/**
	 * Used for status "2": identical to getDialogUtil except that the re-insure request sends flag
	 * "0".
	 */
	private void getDialogUtil2(final int position) {
		// 投保失败
		DialogUtil.getInstance(getActivity(), false).showDialog("提示",
				"投保失败！是否重新投保？", "确定", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						DialogUtil.getInstance(getMyActivity()).dissMissDialog();
					}
				}, "重新投保", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						ReqGetOrderItem reqGetOrderItem = new ReqGetOrderItem();
						reqGetOrderItem.setAccount(ActivityUtil.Account());
						reqGetOrderItem.setCmd("GetOrderItem");
						reqGetOrderItem.setOrderNo(orderList.get(position)
								.getOrderNo());
						String logincode = PreferenceUtil
								.getInstance(getActivity(), "id").getPrefString(
										"logincode", "");
						reqGetOrderItem.setLoginCode(logincode);
						reqGetOrderItem.setFlag("0");
						try {
							CustomHttp
									.getInstance(AppConfig.BASIC_URL,
											getActivity(), reqGetOrderItem)
									.showMsg(true,
											getResources().getString(
													R.string.geting), false)
									.setInterf(new CustomHttp.Callback() {

										@Override
										public void onSuccess(String url,
												Res response) {
											if (response.getResult()
													&& response.getPayload() != null
													&& "" != response
															.getPayload()) {

												ResGetOrderItem orderItem = JsonUtil
														.obj2entity(
																response.getPayload(),
																ResGetOrderItem.class);
												String mUrl = orderItem
														.getUrl();
												Bundle bunde = new Bundle();
												bunde.putString("url", mUrl);
												openActivity(
														AccidentInsuranceInformationActivity.class,
														bunde);
											}

										}

										@Override
										public void onFailure(String url,
												Object request, Throwable ex) {
										}
									}).runGet();
						} catch (Resources.NotFoundException e1) {
							e1.printStackTrace();
						} catch (Exception e1) {
							e1.printStackTrace();
						}
						DialogUtil.getInstance(getMyActivity()).dissMissDialog();
					}
				}).show();

	}

	/**
	 * 清空列表并刷新订单数据
	 */
	public void refreshData() {
		// Clearing here empties the screen at once; initDate would also clear it, because
		// onRefresh sets PAGE to 1.
		orderList.clear();
		adapter.notifyDataSetChanged();

		swipeLayout.post(new Thread(new Runnable() {
			public void run() {
				swipeLayout.setRefreshing(true);
			}
		}));

		onRefresh();
	}

	/**
	 * Opens the wheel at the date in the header when the text contains "-"; otherwise, for example
	 * with the "日期" placeholder, it opens at today.
	 */
	private void showDatePopupWindow(Activity mActivity) {
		Date date;
		if (StringUtil.isEmpty(ctv_date.getText().toString())
				|| !ctv_date.getText().toString().contains("-")) {
			date = Calendar.getInstance().getTime();
		} else {
			date = DateUtil.string2Date(ctv_date.getText().toString(),
					"yyyy-MM-dd");
		}

		// Selectable range runs from five years back to twelve months ahead of the current time.
		Calendar maxCal = Calendar.getInstance();
		maxCal.add(Calendar.MONTH, 12);
		Calendar minCal = Calendar.getInstance();
		minCal.add(Calendar.YEAR, -5);

		DateWheelView dateWheel = new DateWheelView(getActivity(), minCal,
				maxCal);
		dateWheel.setVisibility(View.VISIBLE);
		datePopupWindow = dateWheel.showDateDialog(ctv_date, date);
		// Not cancelable, so it closes only through ChangeTime's onClick or onCancel, both of
		// which dismiss it and null the field.
		datePopupWindow.setCancelable(false);
		dateWheel.setClick(new ChangeTime());
	}

	/**
	 * The list starts empty; the product request's callback fills it through lv_status, which
	 * points to this popup's list.
	 */
	private void showTypePopWindow(Activity mActivity) {
		View convertView = mActivity.getLayoutInflater().inflate(
				R.layout.popupwindow_status, null);
		lv_status = (ListView) convertView.findViewById(R.id.lv_status);

		typePopupWindow = new PopupWindow(convertView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		getAccidentPartner();

		ColorDrawable dw = new ColorDrawable(getResources().getColor(
				R.color.color_layout_background));
		typePopupWindow.setBackgroundDrawable(dw);
		typePopupWindow.showAsDropDown(ctv_my_type);

	}

	/**
	 * Pads partnerList to at least two entries, "全部" first and then the second name. Example:
	 * empty gives both, one existing entry gives only the second, and two or more add nothing, so
	 * reopening does not duplicate entries.
	 */
	private void showInsuranceCompanyDialog(Activity mActivity) {
		View convertView = mActivity.getLayoutInflater().inflate(
				R.layout.popupwindow_status, null);
		insurancePopupWindow = new PopupWindow(convertView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		lv_status = (ListView) convertView.findViewById(R.id.lv_status);

		Partner partner1 = new Partner();
		partner1.setPartnerName("全部");
		Partner partner2 = new Partner();
		partner2.setPartnerName("长安");
		if (partnerList.size() < 1) {
			partnerList.add(partner1);
		}
		if (partnerList.size() < 2) {
			partnerList.add(partner2);
		}

		lv_status.setAdapter(new InsuranceCompanyAdapter(partnerList, mActivity));
		ColorDrawable dw = new ColorDrawable(getResources().getColor(
				R.color.color_layout_background));
		insurancePopupWindow.setBackgroundDrawable(dw);
		// Choosing an entry only changes the header text through InsuranceCompanyAdapter.
		insurancePopupWindow.showAsDropDown(ctv_insurance);

	}

	/**
	 * Fetches the product list for the fixed partner code, with no progress message, and shows
	 * each product's risk name in the type popup.
	 */
	public void getAccidentPartner() {
		ReqProduct reqProduct = new ReqProduct();
		reqProduct.setCmd("Product");
		reqProduct.setPartnerCode("CAIC");
		try {
			CustomHttp.getInstance(AppConfig.BASIC_URL, getActivity(),
					reqProduct).showMsg(false, "", false).setInterf(
					new CustomHttp.Callback() {

						@Override
						public void onSuccess(String url, Res response) {
							if (response.getResult()
									&& response.getPayload() != null) {
								ResProduct resProduct = JsonUtil.json2entity(
										response.getPayload().toString(),
										ResProduct.class);
								// products may become null here; the adapter is built only when it
								// is not.
								products = resProduct.getProducts();
								if (products != null) {
									typeAdapter typeAdapter = new typeAdapter(
											products, getActivity());
									lv_status.setAdapter(typeAdapter);
								}
							}
						}

						@Override
						public void onFailure(String url, Object request,
								Throwable ex) {

						}
					}).runGet();
		} catch (Exception e1) {
			e1.printStackTrace();
		}

	}

	/**
	 * Loads a single page of up to 1000 orders for the product at position, with no date range,
	 * and replaces orderList with them.
	 */
	private void getMyBusinessByType(String type, int position) {
		ReqAccidentList reqAccidentList = new ReqAccidentList();
		reqAccidentList.setCusotmId(ActivityUtil.Account());
		reqAccidentList.setOptionType("S");
		reqAccidentList.setRiskCode(products.get(position).getRiskCode());
		reqAccidentList.setCmd("AccidentList");
		reqAccidentList.setPageNo(1);
		reqAccidentList.setPageSize(1000);
		reqAccidentList.setStartdate("");
		reqAccidentList.setEnddate("");
		try {
			CustomHttp
					.getInstance(AppConfig.BASIC_URL, getActivity(),
							reqAccidentList)
					.showMsg(true, getResources().getString(R.string.geting),
							false)
					.setInterf(new CustomHttp.Callback() {

						@Override
						public void onSuccess(String url, Res response) {
							if (response.getResult()
									&& response.getPayload() != null) {
								ResAccidentList resAccidentList = JsonUtil
										.json2entity(response.getPayload()
												.toString(),
												ResAccidentList.class);
								orderList.clear();
								// Replaces the list instead of appending, since the request is
								// always page 1.
								orderList.addAll(resAccidentList.getOrders());
								update();
							}
						}

						@Override
						public void onFailure(String url, Object request,
								Throwable ex) {

						}
					}).runGet();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Loads partners for the fixed risk code, then replaces partnerList with the server's list
	 * plus a trailing "全部" entry.
	 */
	private void getPartner(final Activity mActivity) {
		ReqPartner reqPartner = new ReqPartner();
		reqPartner.setAreaCode(null);
		reqPartner.setRiskCode("0501");
		reqPartner.setCmd("Partner");
		try {
			CustomHttp
					.getInstance(AppConfig.BASIC_URL, getActivity(),
							reqPartner)
					.showMsg(true, getResources().getString(R.string.geting),
							false)
					.setInterf(new CustomHttp.Callback() {

						@Override
						public void onSuccess(String url, Res response) {
							if (response.getResult()
									&& response.getPayload() != null) {
								ResPartner resPartner = JsonUtil.json2entity(
										response.getPayload().toString(),
										ResPartner.class);
								if (resPartner.getPartners() != null) {
									// The list object comes from the response, and "全部" is
									// appended to it, so it goes last here but first in
									// showInsuranceCompanyDialog's padding.
									partnerList = resPartner.getPartners();
									Partner partner1 = new Partner();
									partner1.setPartnerName("全部");
									partnerList.add(partner1);

									lv_status
											.setAdapter(new InsuranceCompanyAdapter(
													partnerList, mActivity));
								}
							}
						}

						@Override
						public void onFailure(String url, Object request,
								Throwable ex) {
						}
					}).runGet();
		} catch (Exception e1) {
			e1.printStackTrace();
		}

	}

	/**
	 * Nulling the field after dismissing lets the header click's null test open a fresh popup next
	 * time; unchecking keeps the toggle in step.
	 */
	public void dismisPopupWindow() {
		if (insurancePopupWindow != null) {
			insurancePopupWindow.dismiss();
			insurancePopupWindow = null;
		}
		ctv_insurance.setChecked(false);
	}

	private void dismissDatePopupWindow() {
		if (datePopupWindow != null) {
			datePopupWindow.dismiss();
			datePopupWindow = null;
		}
		ctv_date.setChecked(false);
	}

	private void dismissTypePopupWindow() {
		if (typePopupWindow != null) {
			typePopupWindow.dismiss();
			typePopupWindow = null;
		}
		ctv_my_type.setChecked(false);
	}

	/**
	 * Uses a local lv_status, so the shared field stays pointed at the type or company popup's
	 * list.
	 */
	private void showStatusPopupWindow(Activity mActivity) {
		View convertView = mActivity.getLayoutInflater().inflate(
				R.layout.popupwindow_status, null);
		statusPopupWindow = new PopupWindow(convertView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		ListView lv_status = (ListView) convertView.findViewById(R.id.lv_status);

		StatusAdapter adapter = new StatusAdapter(mActivity);
		lv_status.setAdapter(adapter);

		ColorDrawable dw = new ColorDrawable(getResources().getColor(
				R.color.color_layout_background));
		statusPopupWindow.setBackgroundDrawable(dw);
		statusPopupWindow.showAsDropDown(ctv_status);
	}

	public void dismissStatusPopupWindow() {
		if (statusPopupWindow != null) {
			statusPopupWindow.dismiss();
			statusPopupWindow = null;
		}
		// Null-checked because this method is public.
		if (ctv_status != null) {
			ctv_status.setChecked(false);
		}
	}

	/**
	 * Maps a status label to its code; for example, "待支付" gives "3". An unknown label leaves "",
	 * so no status is filtered, and the list then reloads from page 1.
	 */
	private void getMyBusinessByStatus(String status) {
		STATUS = "";
		if (status.equals("待投保")) {
			STATUS = "1";
		} else if (status.equals("投保失败")) {
			STATUS = "2";
		} else if (status.equals("待支付")) {
			STATUS = "3";
		} else if (status.equals("已支付")) {
			STATUS = "4";
		} else if (status.equals("已完成")) {
			STATUS = "5";
		} else if (status.equals("全部")) {
			STATUS = "";
		}
		refreshData();

	}

	/** 更新界面显示 */
	public void update() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 获得所有意外险界面数据
	 */
	private void initDate() {

		ReqAccidentList reqAccidentList = new ReqAccidentList();
		reqAccidentList.setCusotmId(ActivityUtil.Account());
		reqAccidentList.setOptionType("S");
		reqAccidentList.setCmd("AccidentList");
		reqAccidentList.setPageNo(PAGE);
		reqAccidentList.setPageSize(10);

		// 根据险种进行选择
		if (!TextUtils.isEmpty(Type)) {
			reqAccidentList.setRiskCode(Type);
		}
		// 根据状态进行筛选
		if (!ctv_status.getText().toString().equals("状态")) {
			reqAccidentList.setOrderStatus(STATUS);
		}
		// 根据日期进行筛选
		if (!ctv_date.getText().equals("日期")) {
			reqAccidentList.setStartdate(ctv_date.getText().toString());
			reqAccidentList.setEnddate(ctv_date.getText().toString());
		}

		// Clears before the request, so a refresh shows an empty list while loading and never
		// appends to stale rows.
		if (PAGE == 1 && orderList != null && adapter != null) {
			orderList.clear();
			adapter.notifyDataSetChanged();
		}

			try {
				CustomHttp
						.getInstance(AppConfig.BASIC_URL, getActivity(),
								reqAccidentList)
						.showMsg(true,
								getResources().getString(R.string.geting),
								false).setInterf(new CustomHttp.Callback() {
							@Override
							public void onSuccess(String url, Res response) {

								// Stops the pull spinner on every success, even when the server
								// reports an error.
								swipeLayout.setRefreshing(false);
								Log.e("我的业务意外险列表", url);
								if (response.getResult()
										&& response.getPayload() != null) {
									ResAccidentList resAccidentList = JsonUtil
											.json2entity(response.getPayload()
													.toString(),
													ResAccidentList.class);
									orderListadd = resAccidentList.getOrders();
									if (orderListadd != null
											&& orderListadd.size() > 0) {
										// A non-empty page passes 1 to setNoData and an empty page
										// passes 2; an empty page adds nothing and leaves PAGE
										// where it is.
										swipeLayout.setNoData(1);
										orderList.addAll(orderListadd);
										adapter.notifyDataSetChanged();
										if (FLAG) {
											swipeLayout.setLoading(false);
										}
									} else {
										swipeLayout.setNoData(2);
									}

								} else {
									// Appending "" turns a null error into the text "null" instead
									// of failing.
									Toast.makeText(getActivity(),
											response.getError() + "",
											Toast.LENGTH_SHORT).show();
								}
							}

							@Override
							public void onFailure(String url, Object request,
									Throwable ex) {
								// Both indicators are stopped because this callback serves both
								// pull-to-refresh and load-more.
								swipeLayout.setRefreshing(false);
								swipeLayout.setLoading(false);
								// The page that failed is requested again by the next load.
								if (PAGE > 1) {
									PAGE--;
								}
							}
						}).runGet();

			} catch (Resources.NotFoundException e1) {
				e1.printStackTrace();
			} catch (Exception e1) {
				e1.printStackTrace();
			}

	}

	@Override
	public void onLoad() {
		// Passes View.VISIBLE here and View.GONE in onRefresh.
		swipeLayout.isHideText(View.VISIBLE);
		// Incremented before the request; onFailure undoes it, so a failed page is asked for
		// again.
		PAGE++;
		FLAG = true;
		initDate();

	}

	@Override
	public void onRefresh() {
		// Called by the pull gesture, by initViews and by refreshData; resetting PAGE to 1 makes
		// initDate clear and reload.
		swipeLayout.isHideText(View.GONE);
		PAGE = 1;
		initDate();

	}

	/**
	 * Rows come from the outer partnerList field, not the constructor argument, so the popup shows
	 * whatever that field holds when it draws.
	 */
	class InsuranceCompanyAdapter extends BaseAdapter {

		private LayoutInflater mInflater = null;

		public InsuranceCompanyAdapter(List<Partner> companyList,
				Activity mActivity) {
			mInflater = LayoutInflater.from(mActivity);
		}

		@Override
		public int getCount() {

			return partnerList.size();
		}

		@Override
		public Object getItem(int position) {

			return partnerList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			// Standard holder reuse: a holder is made only for new rows, and recycled rows fetch
			// theirs from the tag.
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.popupwindow_programme_item, null);
				ViewHolder mViewHoler = new ViewHolder(convertView);
				convertView.setTag(mViewHoler);
			}
			ViewHolder mViewHolder = (ViewHolder) convertView.getTag();
			mViewHolder.ctv_insurance_company.setText(partnerList.get(position)
					.getPartnerName());
			// The listener is set again on every bind so a recycled row captures its current
			// position.
			mViewHolder.ctv_insurance_company
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							((CheckedTextView) arg0).toggle();
							// Dismissing unchecks the header toggle before the header text is set
							// to the chosen partner.
							dismisPopupWindow();
							ctv_insurance.setText(partnerList.get(position)
									.getPartnerName());
						}
					});
			return convertView;
		}

		class ViewHolder {
			public ViewHolder(View convertView) {
				ctv_insurance_company = (CheckedTextView) convertView
						.findViewById(R.id.ctv_insurance_company);
			}

			CheckedTextView ctv_insurance_company = null;
		}

	}

	/**
	 * Rows come from the outer products field, not the constructor argument.
	 */
	class typeAdapter extends BaseAdapter {
		private LayoutInflater mInflater = null;

		public typeAdapter(List<Product> productList, Activity mActivity) {
			mInflater = LayoutInflater.from(mActivity);
		}

		@Override
		public int getCount() {

			return products.size();
		}

		@Override
		public Object getItem(int position) {

			return products.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.popupwindow_programme_item, null);
				ViewHolder mViewHoler = new ViewHolder(convertView);
				convertView.setTag(mViewHoler);
			}

			ViewHolder mViewHolder = (ViewHolder) convertView.getTag();
			mViewHolder.ctv_insurance_company.setText(products.get(position)
					.getRiskName());

			mViewHolder.ctv_insurance_company
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {

							((CheckedTextView) arg0).toggle();
							dismissTypePopupWindow();
							// The header shows the row's text, and Type takes the product's risk
							// code, which initDate then sends as the filter.
							ctv_my_type.setText(((CheckedTextView) arg0)
									.getText().toString());
							if (products == null) {
								return;
							}
							Type = products.get(position).getRiskCode();
							// Reloads from page 1 with the new risk code.
							refreshData();
						}
					});
			mViewHolder.ctv_insurance_company.setText(products.get(position)
					.getRiskName());
			return convertView;
		}

		class ViewHolder {
			public ViewHolder(View convertView) {
				ctv_insurance_company = (CheckedTextView) convertView
						.findViewById(R.id.ctv_insurance_company);
			}

			CheckedTextView ctv_insurance_company = null;
		}

	}

	/**
	 * Lists the six fixed status labels, with "全部" first; inside this class the array STATUS hides
	 * the outer static STATUS code string.
	 */
	class StatusAdapter extends BaseAdapter {
		private String[] STATUS = { "全部", "待投保", "投保失败", "待支付", "已支付", "已完成" };

		public StatusAdapter(Activity mActivity) {
		}

		@Override
		public int getCount() {

			return STATUS.length;
		}

		@Override
		public Object getItem(int position) {

			return STATUS[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			ViewHoler mViewHoler = null;
			if (convertView == null) {
				convertView = getActivity().getLayoutInflater().inflate(
						R.layout.popupwindow_status_item, null);
				mViewHoler = new ViewHoler(convertView);
				convertView.setTag(mViewHoler);
			} else {
				mViewHoler = (ViewHoler) convertView.getTag();
			}

			// Only the row matching the current header text is checked, so on first opening, with
			// the "状态" placeholder, none is.
			if (STATUS[position].equals(ctv_status.getText().toString())) {
				mViewHoler.ctv_status.setChecked(true);

			} else {
				mViewHoler.ctv_status.setChecked(false);
			}

			mViewHoler.ctv_status.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					((CheckedTextView) v).toggle();
					dismissStatusPopupWindow();

					ctv_status.setText(((CheckedTextView) v).getText()
							.toString());
					// Turns the chosen label into a code and reloads from page 1.
					getMyBusinessByStatus(ctv_status.getText().toString());
				}
			});

			mViewHoler.ctv_status.setText(STATUS[position]);
			return convertView;
		}

		class ViewHoler {
			CheckedTextView ctv_status = null;

			public ViewHoler(View convertView) {
				ctv_status = (CheckedTextView) convertView
						.findViewById(R.id.ctv_status);
			}

		}

	}

	/**
	 * 日期改变事件
	 */
	class ChangeTime implements DateWheelView.Click {

		@Override
		public void onClick(View v) {
			dismissDatePopupWindow();
			// Recomputes the status code from the header text with the same mapping as
			// getMyBusinessByStatus, so the date reload keeps the chosen status.
			STATUS = "";
			if (ctv_status.getText().toString().equals("待投保")) {
				STATUS = "1";
			} else if (ctv_status.getText().toString().equals("投保失败")) {
				STATUS = "2";
			} else if (ctv_status.getText().toString().equals("待支付")) {
				STATUS = "3";
			} else if (ctv_status.getText().toString().equals("已支付")) {
				STATUS = "4";
			} else if (ctv_status.getText().toString().equals("已完成")) {
				STATUS = "5";
			} else if (ctv_status.getText().toString().equals("全部")) {
				STATUS = "";
			}
			refreshData();
		}

		@Override
		public void onCancel(View v) {
			dismissDatePopupWindow();
			// Restoring the placeholder text makes initDate drop the date filter, and the status
			// is kept as it was.
			ctv_date.setText("日期");
			getMyBusinessByStatus(ctv_status.getText().toString());
		}

	}

}
