/*
 * Lists the latest quotations for one vehicle and turns a chosen quotation into a fresh quote
 * request. The list JSON, owner, plate and area code arrive as intent extras and are read once in
 * initData. The parsed list feeds LastQuotedPriceAdapter and is kept for the click handlers. The
 * history button asks the quotation service for past quotes and opens HistoryQuotedActivity with
 * them. The scheme button and row taps compare today with the first entry's quotation date: a
 * negative day difference opens QueryPriceCarActivity directly, otherwise the quote detail is
 * fetched and againQuotation saves it before opening that screen.
 */
package com.nortalor.insbuy.activity.car;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.nortalor.insbuy.AppConfig;
import com.nortalor.insbuy.R;
import com.nortalor.insbuy.adapter.LastQuotedPriceAdapter;
import com.nortalor.insbuy.base.BaseInsbuyActivity;
import com.nortalor.insbuy.util.ActivityUtil;
import com.telnedex.account.api.MyQuotationItemInfo;
import com.telnedex.account.api.MyVehicleInfo;
import com.telnedex.common.gateway.Res;
import com.telnedex.library.Constants;
import com.telnedex.library.http.CustomHttp;
import com.telnedex.library.util.DateUtil;
import com.telnedex.library.util.JsonUtil;
import com.telnedex.library.util.PreferenceUtil;
import com.telnedex.mobile.account.request.ReqListMyQuotaion;
import com.telnedex.mobile.account.response.ResListLatestQuotationItem;
import com.telnedex.mobile.basic.request.ReqQuotationItem;
import com.telnedex.mobile.basic.response.ResArea;
import com.telnedex.mobile.basic.response.ResOrderItem;
import com.telnedex.mobile.basic.response.ResQuotationItem;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.Date;
import java.util.List;

/**
 * 车辆最近询价列表页
 */
@NBSInstrumented
public class LastQuotedPriceActivity extends BaseInsbuyActivity implements
		AdapterView.OnItemClickListener, TraceFieldInterface {
	private ListView lv_quoted_price = null;
	// 上次询价结果
	List<MyQuotationItemInfo> myQuoList = null;
	private LastQuotedPriceAdapter adapter = null;
	private String carowner;// 所有者
	private String licno;// 车牌号，询价接口请求使用
	/**
	 * Set from the "areaCode" extra, or null when absent. It is later written into the order item
	 * as its city code and passed to ActivityUtil.setArea.
	 */
	private String areaCode = null;
	private ResListLatestQuotationItem res = null;
	
	@Override
	protected void contentView() {
		setContentView(R.layout.layout_lastquoted_list);
	}
	
	@Override
	protected void initViews() {
		super.initHead();
		super.initViewVisible(View.VISIBLE, View.GONE, View.INVISIBLE, View.VISIBLE, View.INVISIBLE, View.VISIBLE);
		super.initViewTitle(R.string.quoted);
		lv_quoted_price = (ListView) findViewById(R.id.lv_quoted_price);
		// initData runs from initViews, so the list and fields are filled before initEvents
		// attaches the listeners.
		initData();
	}
	
	@Override
	protected void initEvents() {
		lv_quoted_price.setOnItemClickListener(this);
		findViewById(R.id.tv_history).setOnClickListener(this);
		findViewById(R.id.tv_scheme).setOnClickListener(this);
	}

	/**
	 * 数据初始化
	 */
	private void initData() {
		carowner = getIntent().getStringExtra("carowner");
		licno = getIntent().getStringExtra("licno");
		String payLoad = getIntent().getStringExtra("itemInfo");
		// getExtras() is dereferenced directly, so this screen must be started with at least one
		// extra.
		areaCode =  getIntent().getExtras().getString("areaCode", null);   
		// The itemInfo extra must be JSON that JsonUtil can map to ResListLatestQuotationItem. Its
		// list becomes both the adapter's data and myQuoList.
		res = JsonUtil.json2entity(payLoad, ResListLatestQuotationItem.class);
		myQuoList = res.getListItemInfos();
		adapter = new LastQuotedPriceAdapter(this, myQuoList);
		lv_quoted_price.setAdapter(adapter);
		// The "policyinformation" key in the "car" preferences is dropped every time the screen
		// opens.
		PreferenceUtil.getInstance(this, "car").removeKey("policyinformation");
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		// Base handling runs first, then only the two buttons registered in initEvents are matched
		// here.
		super.onClick(v);
		switch (v.getId()) { 
		case R.id.tv_history: 
			//查询历史报价
			ReqListMyQuotaion reqListMyQuotation = new ReqListMyQuotaion();
			reqListMyQuotation.setAccount(Constants.ACCOUNT);
			reqListMyQuotation.setLicno(licno);
			reqListMyQuotation.setCmd("ListMyQuotaion");
			try {
				// The request goes to the quotation service with a progress message. The failure
				// callback is empty, so a network error leaves the user on this screen without
				// feedback.
				CustomHttp.getInstance(AppConfig.QUOTATION_URL, this,reqListMyQuotation)
						.showMsg(true,  getResources().getString(R.string.geting), false)
						.setInterf(new CustomHttp.Callback() {
							@Override
							public void onSuccess(String url, Res response) {
								if (response.getResult() && response.getPayload() != null) {
									Bundle info = new Bundle();
									info.putString("carowner", carowner);
									info.putString("licno", licno);
									info.putString("payLoad", response.getPayload().toString());
									// The original itemInfo JSON is passed along with the history
									// payload, so the next screen receives both the latest and the
									// historic quotations.
									info.putString("resLastQuoted", getIntent().getStringExtra("itemInfo"));
									openActivity(HistoryQuotedActivity.class, info);
								} else {
									 // Shown when the service reports failure or returns no
									 // payload.
									 Toast(response.getError());
								}
							}

							@Override
							public void onFailure(String url, Object request,
									Throwable ex) {
							}
						}).runGet();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break; 
			
		case R.id.tv_scheme:
			String currentDateTime = DateUtil.getCurrDate("yyyy-MM-dd");
			// Today is formatted and parsed back as yyyy-MM-dd, so the time of day is dropped and
			// dayDiff compares whole dates.
			Date currentDate = DateUtil.string2Date(currentDateTime, "yyyy-MM-dd");
			// 没有询价记录时不做处理
			if (myQuoList==null||myQuoList.size()<1) {
				// The trace exit is called before the early return so every onClickEventEnter
				// stays paired with an exit.
				NBSEventTraceEngine.onClickEventExit();
				return;
			}
			
			Date quotationDate = DateUtil.string2Date(myQuoList.get(0).getQuotation_date(), "yyyy-MM-dd");
			// Only the first entry's date is checked. A malformed quotation_date depends on how
			// DateUtil.string2Date handles it.
			long dayDiff = DateUtil.dayDiff(currentDate, quotationDate);
			// 日期差小于0时,跳到重新进行价格查询页面
			if (dayDiff <0) {
				Bundle info = new Bundle();
				MyVehicleInfo myVehicleInfo = new MyVehicleInfo();
				myVehicleInfo.setLicno(licno);
				myVehicleInfo.setCarowner(carowner);
				info.putSerializable("myVehicleInfo", myVehicleInfo);
				// In this branch nothing is fetched; the next screen gets only the plate and
				// owner.
				openActivity(QueryPriceCarActivity.class, info);
			} 
			// 否则获取上一次报价详情后重新询价
			else {
				ReqQuotationItem reqQuotationItem = new ReqQuotationItem();
				reqQuotationItem.setAccount(Constants.ACCOUNT);
				// The detail request uses the first entry's quotation_res_no, mirroring the date
				// check above.
				reqQuotationItem.setQuoteNo(myQuoList.get(0).getQuotation_res_no()); 
				reqQuotationItem.setCmd("QuotationItem");
				try {
					CustomHttp.getInstance(AppConfig.BASIC_URL, this,reqQuotationItem)
							.showMsg(true,  getResources().getString(R.string.geting), false)
							.setInterf(new CustomHttp.Callback() {
								@Override
								public void onSuccess(String url, Res response) {
									// ActivityUtil.removeKey runs on every successful callback,
									// before the result flag is checked, so it happens even when
									// the service reports an error.
									ActivityUtil.removeKey(LastQuotedPriceActivity.this);
									if (response.getResult() && response.getPayload() != null) {
										ResQuotationItem resQitem = JsonUtil.json2entity(response
												.getPayload().toString(),
												ResQuotationItem.class);
										againQuotation(resQitem);
									} else {
										Toast(response.getError());
									}
								}

								@Override
								public void onFailure(String url, Object request,
										Throwable ex) {
								}
							}).runGet();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}
 
	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		NBSEventTraceEngine.onItemClickEnter(view, position, this);
		String currentDateTime = DateUtil.getCurrDate( "yyyy-MM-dd");
		Date currentDate = DateUtil.string2Date(currentDateTime, "yyyy-MM-dd");
		// The date check always uses entry 0, while the detail request below uses the tapped
		// position. A tap on a later row is routed by the first row's date.
		Date quotationDate = DateUtil.string2Date(myQuoList.get(0).getQuotation_date(), "yyyy-MM-dd");
		long dayDiff = DateUtil.dayDiff(currentDate, quotationDate);
		
		// 日期差小于0时,跳到重新进行价格查询页面
		if (dayDiff <0) {
			Bundle info = new Bundle();
			MyVehicleInfo myVehicleInfo = new MyVehicleInfo();
			myVehicleInfo.setLicno(licno);
			myVehicleInfo.setCarowner(carowner);
			info.putSerializable("myVehicleInfo", myVehicleInfo);
			openActivity(QueryPriceCarActivity.class, info);
		} else {
			// 否则获取所选报价详情后重新询价
			ReqQuotationItem reqQuotationItem = new ReqQuotationItem();
			reqQuotationItem.setAccount(Constants.ACCOUNT);
			reqQuotationItem.setQuoteNo(myQuoList.get(position).getQuotation_res_no());
			reqQuotationItem.setCmd("QuotationItem");
			try {
				CustomHttp.getInstance(AppConfig.BASIC_URL, this,reqQuotationItem)
						.showMsg(true,  getResources().getString(R.string.geting), false)
						.setInterf(new CustomHttp.Callback() {
							@Override
							public void onSuccess(String url, Res response) {
								ActivityUtil.removeKey(LastQuotedPriceActivity.this);
								if (response.getResult() && response.getPayload() != null) {
									ResQuotationItem resQitem = JsonUtil.json2entity(response.getPayload().toString(), ResQuotationItem.class);
									againQuotation(resQitem);
								} else {
									// Unlike the scheme button, an unsuccessful response here
									// falls back to a plain new query instead of a toast.
									Bundle info = new Bundle();
									MyVehicleInfo myVehicleInfo = new MyVehicleInfo();
									myVehicleInfo.setLicno(licno);
									myVehicleInfo.setCarowner(carowner);
									info.putSerializable("myVehicleInfo", myVehicleInfo);
									openActivity(QueryPriceCarActivity.class, info);
									return;
								}
							}
	
							@Override
							public void onFailure(String url, Object request, Throwable ex) {}
						}).runGet();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		NBSEventTraceEngine.onItemClickExit();
	}
	
	/**
	 * 重新询价
	 */
	private void againQuotation(ResQuotationItem resQitem) {
		// 保存地区
		ActivityUtil.setArea(JsonUtil.json2entity(PreferenceUtil.getInstance(this,"loading").getPrefString("area", ""),ResArea.class), areaCode, this);
		// Copies the quotation's car info, tax, partner, start dates and hours, policy numbers,
		// instant flags, kinds and premiums into an order item. City code is taken from areaCode
		// rather than the response.
		ResOrderItem orderItem = new ResOrderItem();
		orderItem.setCarInfo(resQitem.getCarInfo());
		orderItem.setCarShipTax(resQitem.getCarShipTax());
		orderItem.setCityCode(areaCode);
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
		// The assembled order item is handed to ActivityUtil.saveExpired with the flag "1", and
		// the package id is stored as "programCode" in the "car" preferences. Both are saved
		// before QueryPriceCarActivity opens.
		ActivityUtil.saveExpired(this, orderItem, "1");
		PreferenceUtil.getInstance(this,"car").setPrefString("programCode", resQitem.getPackageId());
		Bundle info = new Bundle();
		MyVehicleInfo myVehicleInfo = new MyVehicleInfo(); 
		myVehicleInfo.setLicno(licno);
		myVehicleInfo.setCarowner(carowner);
		info.putSerializable("myVehicleInfo", myVehicleInfo);
		openActivity(QueryPriceCarActivity.class, info);
	}

	@Override
	public void onPostCreate(Bundle bundle) {
		// These lifecycle overrides notify the NBS agent before calling super, as in the other
		// activities.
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
		NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
		super.onStart();
	}

	@Override
	public void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
		super.onStop();
	}
}
