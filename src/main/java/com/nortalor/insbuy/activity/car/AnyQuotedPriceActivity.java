/*
 * Shows a list of quotation items passed in as JSON through the launching intent, and when any row
 * is tapped opens QueryPriceCarActivity for the vehicle named by the licence plate and owner
 * extras. contentView, initViews and initEvents override hooks of BaseInsbuyActivity. initViews
 * finds the list and calls initData, which parses the extras and binds the adapter. initEvents
 * then attaches the item listener to that same list, so it needs initViews to have run first. The
 * lifecycle overrides report each event to the tracing agent before delegating to the superclass.
 */
package com.nortalor.insbuy.activity.car;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.nortalor.insbuy.R;
import com.nortalor.insbuy.adapter.LastQuotedPriceAdapter;
import com.nortalor.insbuy.base.BaseInsbuyActivity;
import com.telnedex.account.api.MyQuotationItemInfo;
import com.telnedex.account.api.MyVehicleInfo;
import com.telnedex.library.util.DateUtil;
import com.telnedex.library.util.JsonUtil;
import com.telnedex.mobile.account.response.ResListLatestQuotationItem;
import com.telnedex.mobile.account.response.ResListQuotationItem;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

@NBSInstrumented
public class AnyQuotedPriceActivity extends BaseInsbuyActivity implements
		AdapterView.OnItemClickListener, TraceFieldInterface {
	private ListView lv_any_quoted_price = null;
	/**
	 * Package-private and null until initData runs with an intent present; it then holds the items
	 * parsed from the "payLoad" extra.
	 */
	List<MyQuotationItemInfo> myQuoList = null; // quotation items shown in the list
	private LastQuotedPriceAdapter adapter = null;
	private String licno = ""; // licence plate number
	private String carowner = ""; // car owner
	/**
	 * Filled in initData from the "resLastQuoted" extra; no other method shown here reads it.
	 */
	private ResListLatestQuotationItem resListLatestQuotationItem = null;

	@Override
	protected void contentView() {
		setContentView(R.layout.layout_any_lastquoted_list);
	}

	@Override
	protected void initViews() {
		super.initHead();
		super.initViewVisible(View.VISIBLE, View.GONE, View.INVISIBLE,
				View.VISIBLE, View.INVISIBLE, View.VISIBLE);
		super.initViewTitle(R.string.quoted);
		lv_any_quoted_price = (ListView) findViewById(R.id.lv_any_quoted_price);
		// Must come after the findViewById above, because initData sets the adapter on
		// lv_any_quoted_price.
		initData();
	}

	/**
	 * Reads the list data from the intent.
	 */
	private void initData() {
		if (getIntent() != null) {
			// getStringExtra returns null for a missing extra, so licno and carowner can end up
			// null rather than the "" they start with.
			licno = getIntent().getStringExtra("licno");
			carowner = getIntent().getStringExtra("carowner");
			String payLoad = getIntent().getStringExtra("payLoad");
			ResListQuotationItem resListQuotationItem = JsonUtil.json2entity(
					payLoad, ResListQuotationItem.class);
			// The list rows come only from the "payLoad" JSON; the adapter below is built over
			// exactly this list.
			myQuoList = resListQuotationItem.getLiQuotationItemInfos();
			String payLoads = getIntent().getStringExtra("resLastQuoted");
			resListLatestQuotationItem = JsonUtil.json2entity(payLoads,
					ResListLatestQuotationItem.class);
			adapter = new LastQuotedPriceAdapter(this, myQuoList);
			lv_any_quoted_price.setAdapter(adapter);
		}
	}

	@Override
	protected void initEvents() {
		// Relies on lv_any_quoted_price already having been found in initViews.
		lv_any_quoted_price.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		super.onClick(v);
		// No view ids are handled here, so a click goes only through the base class handling and
		// the tracing calls.
		switch (v.getId()) {
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	/**
	 * Opens the price query for the vehicle of this list.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		NBSEventTraceEngine.onItemClickEnter(view, position, this);
		String currDate = DateUtil.getCurrDate("yyyy-MM-dd");
		DateUtil.string2Date(currDate, "yyyy-MM-dd");
		Bundle bundle = new Bundle();
		// position and id are not used, so every row opens the same query, built only from the
		// plate and owner extras.
		MyVehicleInfo myVehicleInfo = new MyVehicleInfo();
		myVehicleInfo.setLicno(licno);
		myVehicleInfo.setCarowner(carowner);
		// The target activity receives the vehicle as a Serializable under the key
		// "myVehicleInfo".
		bundle.putSerializable("myVehicleInfo", myVehicleInfo);
		openActivity(QueryPriceCarActivity.class, bundle);
		NBSEventTraceEngine.onItemClickExit();
	}

	public void onPostCreate(Bundle savedInstanceState) {
		// Each lifecycle override calls the tracing hook first and then the superclass method.
		NBSEventTraceEngine.onPostCreateEvent(this.getClass().getName());
		super.onPostCreate(savedInstanceState);
	}

	public void onPostResume() {
		NBSEventTraceEngine.onPostResumeEvent(this.getClass().getName());
		super.onPostResume();
	}

	public void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(
				this.getClass().getName());
		super.onStart();
	}

	public void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(
				this.getClass().getName());
		super.onStop();
	}
}
