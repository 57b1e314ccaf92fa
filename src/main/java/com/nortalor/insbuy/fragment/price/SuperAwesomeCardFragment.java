package com.nortalor.insbuy.fragment.price;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.nortalor.insbuy.R;
import com.nortalor.insbuy.activity.car.ProgrammeActivity;
import com.nortalor.insbuy.activity.car.QuotedPriceActivity;
import com.nortalor.insbuy.base.BaseInsbuyFragment;
import com.nortalor.insbuy.model.NewCarProgrammeModel;
import com.nortalor.insbuy.util.MdrUtil;
import com.nortalor.insbuy.util.UrlUtils;
import com.telnedex.library.util.DialogUtil;
import com.telnedex.library.util.JsonUtil;
import com.telnedex.library.util.PreferenceUtil;
import com.telnedex.mobile.account.response.ResLoginByCellphone;
import com.telnedex.mobile.basic.request.ReqQuotation;
import com.telnedex.mobile.basic.response.Kind;
import com.telnedex.mobile.basic.response.Model;
import com.telnedex.mobile.basic.response.Option;
import com.telnedex.mobile.basic.response.Partner;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SuperAwesomeCardFragment extends BaseInsbuyFragment {

	/**
	 * Argument keys written by newInstance and read back in onCreate.
	 */
	private final static String ARG_POSITION = "position";
	private final static String ARG_COUNT = "count";
	private final static String LOAD_KINDS = "kinds";

	/**
	 * Index of this page, compared with count - 1 and with the stored "position" preference when
	 * choosing which kinds to push into the page.
	 */
	private int position;
	private int count = 0;
	/**
	 * Serialized to JSON and passed to initKinds or initHistoryKind as this page's default kind
	 * selection.
	 */
	private Kind kind = null;
	/**
	 * Stays null until onPageFinished parses "car_mode". The first confirm shows the tax dialog
	 * unless model has a non-empty hfName.
	 */
	private Model model;

	private WebView webView = null;

	/**
	 * Set only by loadConfirmUrl. When false, confirming instead removes "uuid" and opens
	 * QuotedPriceActivity.
	 */
	private boolean reProgramme = false;// 为true时确认后带结果关闭当前界面

	/**
	 * Set by customData(String). It is used only on the last page, and only when no usable
	 * "kindcustom" value is stored.
	 */
	private String params = null;

	/**
	 * Stores position, count and kind as fragment arguments so onCreate can read them back after
	 * the fragment is recreated. kind goes in through putSerializable.
	 */
	public static SuperAwesomeCardFragment newInstance(int position, Kind kind,
			int count) {
		SuperAwesomeCardFragment f = new SuperAwesomeCardFragment();
		Bundle b = new Bundle();
		b.putInt(ARG_POSITION, position);
		b.putInt(ARG_COUNT, count);
		b.putSerializable(LOAD_KINDS, kind);
		f.setArguments(b);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// getArguments() is null for an instance not built through newInstance, so these reads
		// need that factory.
		position = getArguments().getInt(ARG_POSITION);
		count = getArguments().getInt(ARG_COUNT);
		kind = (Kind) getArguments().getSerializable(LOAD_KINDS);

		// Reads the cached login response JSON with an empty default. loginReturn may end up null,
		// and the confirm branch checks for that before using it.
		String loginreturn = PreferenceUtil.getInstance(getMactivity(), "user").getPrefString("loginreturn", "");
		loginReturn = JsonUtil.obj2entity(loginreturn, ResLoginByCellphone.class);
	}

	// 判断是否为一次选择
	private boolean isOne = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// This local params hides the field of the same name. One LayoutParams object serves both
		// the frame and the WebView.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		FrameLayout fl = new FrameLayout(getActivity());
		fl.setLayoutParams(params);


		// webView距离视图的间距
		int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics());
		// Converting 0 dp gives 0 px, so the margins set below are all zero.
		webView = initWebView();
		params.setMargins(margin, margin, margin, margin);
		webView.setLayoutParams(params);
		webView.setLayoutParams(params);
		fl.addView(webView);
		return fl;
	}

	@Override
	public void initViews(View view) {

	}

	@Override
	public void initEvents() {

	}

	/**
	 * reload() fires onPageFinished again, which hands the new params to initKinds under the
	 * last-page rules described there.
	 */
	public void customData(String params) {
		this.params = params;
		webView.reload();
	}

	/**
	 * Reloads so that onPageFinished pushes the current preference values into the page again.
	 */
	public void customData() {
		webView.reload();
	}

	// 初始化webview控件
	@SuppressLint("SetJavaScriptEnabled")
	private WebView initWebView() {
		WebView webView = new WebView(getActivity());
		webView.loadUrl("file:///android_asset/Insurances.html");
		WebSettings webSetting = webView.getSettings();
		webSetting.setJavaScriptEnabled(true);

		webSetting.setAppCacheEnabled(true);
		webView.setWebViewClient(new ProgrammeWebViewClient());
		return webView;
	}

	String lic = "";

	/**
	 * reProgramme is stored before the page is asked to run getReqQuotaiton, so a confirm callback
	 * that follows sees the right mode.
	 */
	public void loadConfirmUrl(boolean programme) {
		reProgramme = programme;
		webView.loadUrl("javascript:getReqQuotaiton();");

	}

	/**
	 * Asks the page to run getGobackKinds. A resulting goback URL is handled in
	 * shouldOverrideUrlLoading, which stores its "kind" entry.
	 */
	public void loadConfirmUrI() {
		webView.loadUrl("javascript:getGobackKinds();");

	}

	ResLoginByCellphone loginReturn;

	class ProgrammeWebViewClient extends WebViewClient {

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			Log.e("方案界面套餐", url);
			// The super result is ignored. The method always returns true, so the WebView itself
			// never navigates to any of these URLs.
			super.shouldOverrideUrlLoading(view, url);
			// 点击+-号通知页面当前主险已选择的附加险
			if (url.startsWith("kitapps://kindDetail/kindDetail/goback?param=")) {
				Map<String, String> map = JSON.parseObject(
						UrlUtils.parseUrl(url).get("param"),
						new TypeReference<Map<String, String>>() {
						});
				PreferenceUtil.getInstance(getActivity(), "car").setPrefString("kindcustom",
						map.get("kind"));
			}

			// 点击切换选择 kitapps://kindDetail/amount/modify?param=
			if (url.startsWith("kitapps://kindDetail/amount/modify?param=")) {

				// 确定切换
			} else if (url
					.startsWith("kitapps://kindDetail/kindDetail/confirm?param=")) {
				// Provider list cached as JSON. An empty or absent list leads to the "no business
				// in this region" dialog below.
				String parteners_json = PreferenceUtil.getInstance(getActivity(), "car").getPrefString("providers", "");
				List<Partner> partenr = JsonUtil.json2list(parteners_json, Partner.class);

				// isNo stays true unless the account is a special partner and some provider code
				// is not contained in special_partner_name. For example, name "A,B" with codes A
				// and C makes C fail, so isNo turns false.
				Boolean isNo = true;
				if (loginReturn != null && loginReturn.getAccountInfo() != null && loginReturn.getAccountInfo().getExtInfo() != null && loginReturn.getAccountInfo().getExtInfo().getSpecial_partner() && partenr != null && partenr.size() > 0 && loginReturn.getAccountInfo().getExtInfo().getSpecial_partner()) {
					String special_partner_name = loginReturn.getAccountInfo().getExtInfo().getSpecial_partner_name();
					for (int i = 0; i < partenr.size(); i++) {
						if (!special_partner_name.contains(partenr.get(i).getPartnerCode())) {
							isNo = false;
						}
					}
				}

				if (partenr!=null&&partenr.size() > 0&&isNo) {
					// isOne starts true. On the first confirm without an hfName, the dialog's OK
					// clears it, so later confirms skip the hfName check.
					if (isOne) {

						if (model != null && model.getHfName() != null
								&& !"".equals(model.getHfName())) {

							String new_car = PreferenceUtil.getInstance(getActivity(), "car")
									.getPrefString("newcar", "");
							// When new-car data is stored, its certificate date, type and number
							// overwrite those in the quotation's car info before it is saved. This
							// assumes getCarInfo() is non-null.
							if (new_car != null && !"".equals(new_car)) {

								NewCarProgrammeModel newcar = JsonUtil
										.json2entity(new_car,
												NewCarProgrammeModel.class);

								Map<String, String> map = JSON.parseObject(
										UrlUtils.parseUrl(url).get("param"),
										new TypeReference<Map<String, String>>() {
										});
								// The quotation comes from the "reqQuotation" entry of the param
								// JSON, which is parsed again here with the same TypeReference
								// pattern.
								ReqQuotation reqQuotation = JsonUtil
										.json2entity(map.get("reqQuotation"),
												ReqQuotation.class);

								reqQuotation
										.getCarInfo()
										.setCertificateDateBJ(
												newcar.getCertificateDateBJ());
								reqQuotation.getCarInfo().setCertificateType(
										newcar.getCertificateType());// 设置证件类型
								reqQuotation.getCarInfo().setCertificateNo(
										newcar.getCertificateNo());// 设置证件号

								PreferenceUtil.getInstance(getActivity(), "car").setPrefString(
										"kindcustom", map.get("kind"));
								// The edited quotation is re-serialized and stored as "quote"
								// together with the chosen kinds under "kindcustom".
								PreferenceUtil.getInstance(getActivity(), "car").setPrefString(
										"quote", JsonUtil.obj2Str(reqQuotation));

								// In re-programme mode the host activity closes with result code
								// 1. Otherwise "uuid" is cleared before the quote screen opens.
								if (reProgramme) {
									getActivity().setResult(1);
									getActivity().finish();
								} else {
									PreferenceUtil.getInstance(getActivity(), "car").removeKey(
											"uuid");
									openActivity(QuotedPriceActivity.class);
								}
							} else {
								// With no new-car data, the raw "reqQuotation" string is stored
								// unchanged.
								Map<String, String> map = JSON.parseObject(
										UrlUtils.parseUrl(url).get("param"),
										new TypeReference<Map<String, String>>() {
										});
								PreferenceUtil.getInstance(getActivity(), "car").setPrefString(
										"kindcustom", map.get("kind"));
								PreferenceUtil.getInstance(getActivity(), "car").setPrefString(
										"quote", map.get("reqQuotation"));
								if (reProgramme) {
									getActivity().setResult(1);
									getActivity().finish();
								} else {
									PreferenceUtil.getInstance(getActivity(), "car").removeKey(
											"uuid");
									openActivity(QuotedPriceActivity.class);
								}
							}

						} else {
							// Shown only on the first confirm when model or its hfName is missing
							// or empty. Nothing is stored on this path.
							DialogUtil
									.getInstance(getActivity())
									.showDialog(
											"提示",
											"您当前订单的车船税纳税类型为正常缴税，请您确认或修改！",
											"确定",
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int which) {
													isOne = false;
													dialog.dismiss();
												}
											}).show();

						}

					} else {
						// Later confirms follow the same store-and-navigate steps as the
						// first-confirm branch, without checking the model.
						String new_car = PreferenceUtil.getInstance(getActivity(), "car")
								.getPrefString("newcar", "");
						if (new_car != null && !"".equals(new_car)) {

							NewCarProgrammeModel newcar = JsonUtil
									.json2entity(new_car,
											NewCarProgrammeModel.class);

							Map<String, String> map = JSON.parseObject(
									UrlUtils.parseUrl(url).get("param"),
									new TypeReference<Map<String, String>>() {
									});
							ReqQuotation reqQuotation = JsonUtil
									.json2entity(map.get("reqQuotation"),
											ReqQuotation.class);

							reqQuotation.getCarInfo().setCertificateDateBJ(
									newcar.getCertificateDateBJ());
							reqQuotation.getCarInfo().setCertificateType(
									newcar.getCertificateType());// 设置证件类型
							reqQuotation.getCarInfo().setCertificateNo(
									newcar.getCertificateNo());// 设置证件号

							PreferenceUtil.getInstance(getActivity(), "car").setPrefString(
									"kindcustom", map.get("kind"));
							PreferenceUtil.getInstance(getActivity(), "car").setPrefString(
									"quote", JsonUtil.obj2Str(reqQuotation));

							if (reProgramme) {
								getActivity().setResult(1);
								getActivity().finish();
							} else {
								PreferenceUtil.getInstance(getActivity(), "car").removeKey("uuid");
								openActivity(QuotedPriceActivity.class);
							}
						} else {
							Map<String, String> map = JSON.parseObject(
									UrlUtils.parseUrl(url).get("param"),
									new TypeReference<Map<String, String>>() {
									});
							PreferenceUtil.getInstance(getActivity(), "car").setPrefString(
									"kindcustom", map.get("kind"));
							PreferenceUtil.getInstance(getActivity(), "car").setPrefString(
									"quote", map.get("reqQuotation"));

							if (reProgramme) {
								getActivity().setResult(1);
								getActivity().finish();
							} else {
								PreferenceUtil.getInstance(getActivity(), "car").removeKey("uuid");
								openActivity(QuotedPriceActivity.class);
							}
						}

					}
				} else {
					// Reached when the provider list is null or empty, or when isNo was cleared by
					// the special-partner check.
					DialogUtil
							.getInstance(getActivity(), false)
							.showDialog(
									"提示",
									"本专属地区没有开展业务！",
									"确定",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									}, null, null).show();
				}

				// 自定义方案
			} else if (url
					.startsWith("kitapps://kindDetail/project/modify?param")) {
				// For the custom scheme, the raw param string goes to
				// ProgrammeActivity.setViewpager and is also stored as "kindcustom". The cast
				// requires that host activity. An MdrUtil event is then recorded.
				Map<String, String> map = UrlUtils.parseUrl(url);

				((ProgrammeActivity) getActivity()).setViewpager(map
						.get("param"));
				PreferenceUtil.getInstance(getActivity(), "car").setPrefString("kindcustom",
						map.get("param"));
				MdrUtil mdrUtil = new MdrUtil(getActivity(), "ReportStaytime", "buy_insurance_custom", "自定义方案");
				mdrUtil.recordMdr();
			} else if (url.startsWith("kitapps://insurances/click/kydj?param=")) {
				// The kydj and canclick callbacks enable the bottom button and colour it green.
				// canclick also saves its param as "hfname", which is read back on the next load.
				ProgrammeActivity.btn_layout_bottom_one.setBackgroundResource(R.color.dbb_green);
				ProgrammeActivity.btn_layout_bottom_one.setEnabled(true);
			} else if (url.startsWith("kitapps://insurances/click/canclick?param=")) {
				Map<String, String> map = UrlUtils.parseUrl(url);
				PreferenceUtil.getInstance(getMactivity(), "car").setPrefString("hfname", map.get("param"));
				ProgrammeActivity.btn_layout_bottom_one.setBackgroundResource(R.color.dbb_green);
				ProgrammeActivity.btn_layout_bottom_one.setEnabled(true);
			} else if (url.startsWith("kitapps://insurances/click/notclick?param=")) {
				// Disables the bottom button and greys it out.
				ProgrammeActivity.btn_layout_bottom_one.setBackgroundResource(R.color.color_font_qiangray);
				ProgrammeActivity.btn_layout_bottom_one.setEnabled(false);
			}

			return true;

		}

		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);


			// Tax options are parsed now but sent to the page only after the car info, through
			// savetaxtype.
			String listtaxflag = PreferenceUtil.getInstance(getMyActivity(), "car").getPrefString("taxflag", "");
			List<Option> list = JsonUtil.json2list(listtaxflag, Option.class);

			String differenceServiceRat= PreferenceUtil.getInstance(getMyActivity(), "car").getPrefString("partnerDifferenceServiceRat", "");// 服务费比例
			// The service rate is placed inside single quotes in the JavaScript call as it stands.
			view.loadUrl(String.format("javascript:saveElements('%s')", differenceServiceRat));

			// Makes sure carInfo.licenseNo and ownInfo.carOwner exist, filling them from
			// "curr_licno" and "curr_own" and writing each change back. Any exception, such as an
			// empty "carinfo" or a missing object, is printed and the rest of the load goes on.
			String prefString = PreferenceUtil.getInstance(getMyActivity(), "car").getPrefString("carinfo", "");
			try {
				JSONObject json=new JSONObject(prefString);
				Log.e("TAG","json"+json);
				JSONObject info = (JSONObject) json.opt("carInfo");
				boolean b = info.has("licenseNo");
				JSONObject owninfo = (JSONObject) json.opt("ownInfo");
				if(!owninfo.has("carOwner")){
					owninfo.put("carOwner", PreferenceUtil.getInstance(getMyActivity(), "car").getPrefString("curr_own", ""));
					PreferenceUtil.getInstance(getMyActivity(), "car").setPrefString("carinfo", json.toString());
				}else{
					if(owninfo.getString("carOwner")==null){
						owninfo.put("carOwner", "");
						PreferenceUtil.getInstance(getMyActivity(), "car").setPrefString("carinfo", json.toString());
					}
				}
				if(!b){
					info.put("licenseNo",PreferenceUtil.getInstance(getMyActivity(), "car").getPrefString("curr_licno",""));
					PreferenceUtil.getInstance(getMyActivity(), "car").setPrefString("carinfo", json.toString());
				}else{
					// Keeps the stored licence number in lic.
					lic=info.getString("licenseNo");
					if(info.getString("licenseNo")==null){
						info.put("licenseNo", "");
						PreferenceUtil.getInstance(getMyActivity(), "car").setPrefString("carinfo", json.toString());
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}


			// JSONObject.quote turns the car info into a JavaScript string literal, so the page
			// receives text rather than an object.
			view.loadUrl(String.format("javascript:saveReqQuotation(%s)", JSONObject.quote(PreferenceUtil.getInstance(getMyActivity(), "car").getPrefString("carinfo", ""))));
			view.loadUrl(String.format("javascript:savetaxtype('%s')", JsonUtil.obj2Str(list)));
			// 获取车型

			String strmodel = PreferenceUtil.getInstance(getMyActivity(), "car").getPrefString("car_mode", "");
			// Caches the model for the confirm handler. hfName falls back to an empty string when
			// the model or its name is absent.
			model = JsonUtil.json2entity(strmodel, Model.class);
			if (model != null && model.getHfName() != null) {
				view.loadUrl(String.format("javascript:savehfname('%s')", model.getHfName()));
			} else {
				view.loadUrl(String.format("javascript:savehfname('%s')", ""));
			}

			String carHf = PreferenceUtil.getInstance(getMyActivity(), "car").getPrefString("hfname", "");
			view.loadUrl(String.format("javascript:saveTaxInfos('%s')", carHf));
			// History kinds apply only to the page whose index equals the stored "position". Its
			// default of -1 cannot match a non-negative index. "orderitemA" is then removed, so
			// the history is applied once.
			if (PreferenceUtil.getInstance(getContext(), "car").hasKey("orderitemA") && position == PreferenceUtil.getInstance(getContext(), "car").getPrefInt("position", -1)) {
				view.loadUrl(String.format("javascript:initHistoryKind('%s','%s')", PreferenceUtil.getInstance(getContext(), "car").getPrefString("orderitemA", ""), JsonUtil.obj2Str(kind)));
				if (position == PreferenceUtil.getInstance(getContext(), "car").getPrefInt("position",
						0)) {
					PreferenceUtil.getInstance(getContext(), "car").removeKey("orderitemA");
				}
			} else {
				// On the last page the order is a stored "kindcustom" that is neither "" nor "{}",
				// then params, then this page's kind.
				if (position == (count - 1)) {
					if (PreferenceUtil.getInstance(getActivity(), "car").hasKey("kindcustom") && !"".equals( PreferenceUtil.getInstance(getActivity(), "car").getPrefString("kindcustom", "")) && !"{}".equals(PreferenceUtil.getInstance(getActivity(), "car").getPrefString("kindcustom", ""))) {
						view.loadUrl(String.format("javascript:initKinds('%s')", PreferenceUtil.getInstance(getActivity(), "car").getPrefString("kindcustom", "")));
					} else {

						if (params != null) {
							view.loadUrl(String.format("javascript:initKinds('%s')", params));
						} else {
							view.loadUrl(String.format("javascript:initKinds('%s')", JsonUtil.obj2Str(kind)));
						}
					}
				} else {
					// Every other page always starts from its own kind.
					view.loadUrl(String.format("javascript:initKinds('%s')", JsonUtil.obj2Str(kind)));
				}
			}
		}
	}

}
