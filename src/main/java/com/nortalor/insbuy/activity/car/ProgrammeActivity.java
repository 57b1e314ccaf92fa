/*
 * Shows car-insurance plan options as swipeable tabs, one card fragment per plan kind fetched from
 * the gateway for an area code. The area code comes from the intent extra or, when that is empty,
 * from the "car" preferences. initViews starts the plan request; its success callback builds the
 * pager, saves the kind list, picks the starting tab and then chains the partner request, which
 * saves the provider list and prepares a multi-choice popup. The fragment map, filled by the pager
 * adapter, lets the bottom button, back handling, page selection and setViewpager call into the
 * fragment on screen. The "position" preference holds the selected tab between visits.
 */
package com.nortalor.insbuy.activity.car;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.astuetz.PagerSlidingTabStrip;
import com.nortalor.insbuy.AppConfig;
import com.nortalor.insbuy.R;
import com.nortalor.insbuy.base.BaseInsbuyActivity;
import com.nortalor.insbuy.fragment.price.SuperAwesomeCardFragment;
import com.nortalor.insbuy.util.MdrUtil;
import com.telnedex.common.gateway.Res;
import com.telnedex.library.http.CustomHttp;
import com.telnedex.library.util.JsonUtil;
import com.telnedex.library.util.PreferenceUtil;
import com.telnedex.library.util.StringUtil;
import com.telnedex.mobile.basic.request.ReqKindProject;
import com.telnedex.mobile.basic.request.ReqPartner;
import com.telnedex.mobile.basic.response.Kind;
import com.telnedex.mobile.basic.response.Partner;
import com.telnedex.mobile.basic.response.ResKindProject;
import com.telnedex.mobile.basic.response.ResPartner;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@NBSInstrumented
public class ProgrammeActivity extends BaseInsbuyActivity implements TraceFieldInterface{
	/**
	 * 返回码
	 */
	public static final int CAR = 300;
	/**
	 * 标签
	 */
	private PagerSlidingTabStrip psts_programme = null;
	/**
	 * 显示方案
	 */
	private HeadProgrammeAdaper headProgrammeAdaper = null;
	/**
	 * viewpager
	 */
	private ViewPager viewpager = null;
	/**
	 * PopupWindow
	 */
	private PopupWindow popupWindow = null;
	/**
	 * 选择投保的底部按钮
	 */
	public static Button btn_layout_bottom_one = null;
	/**
	 * 选择投保
	 */
	private ResKindProject kind = null;
	/**
	 * 投保公司
	 */
	private ResPartner partner = null;
	/**
	 * 按位置保存的fragment
	 */
	private Map<Integer, SuperAwesomeCardFragment> fragment = new LinkedHashMap<Integer, SuperAwesomeCardFragment>();
	
	/**
	 * Set from the reprogramme extra. When true, the stored expired and programCode values no
	 * longer choose the start tab, and back handling calls loadConfirmUrl first.
	 */
	private boolean reProgramme = false;
	//传入的地区代码
	private String areaCode = null;
	
	@Override
	protected void contentView() {
		setContentView(R.layout.layout_programme);
		// Records a stay-time report entry tagged for the buy-insurance plan page as soon as the
		// layout is set.
		MdrUtil mdrUtil = new MdrUtil(ProgrammeActivity.this, "ReportStaytime", "buy_insurance", "方案");
		mdrUtil.recordMdr();
	}

	@Override
	protected void initViews() {
		super.initHead();
		super.initViewVisible(View.VISIBLE, View.INVISIBLE, View.INVISIBLE, View.VISIBLE, View.INVISIBLE, View.VISIBLE);
		super.initViewTitle(R.string.programme);
		
		// The right-hand header text opens ProgrammeNewCarActivity in onClick, but it is only
		// visible when the stored area code starts with "11".
		txt_head_right.setText(R.string.new_car);
		txt_head_right.setTextColor(getResources().getColor(R.color.dbb_green));
		
		psts_programme = (PagerSlidingTabStrip) findViewById(R.id.psts_programme);
		btn_layout_bottom_one = (Button) findViewById(R.id.btn_layout_bottom_one);
		btn_layout_bottom_one.setText(getResources().getString(R.string.immediately));
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		
		// Extras are read only when a bundle exists. Otherwise reProgramme stays false and
		// areaCode stays null. With a bundle but no areaCode key, areaCode becomes "".
		if(getIntent()!=null&&getIntent().getExtras()!=null){
			reProgramme = getIntent().getBooleanExtra("reprogramme", false);
			areaCode = getIntent().getExtras().getString("areaCode", "");
		}
		
		if(PreferenceUtil.getInstance(ProgrammeActivity.this, "car").getPrefString("areacode", "").startsWith("11")){
			txt_head_right.setVisibility(View.VISIBLE);
		}else{
			txt_head_right.setVisibility(View.GONE);
		}
		
		// Starts the chained network loads. getFragment only attaches the page listener, which
		// reads kind only when a page is later selected.
		getInsurancePrecept();
		getFragment();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The switch is on resultCode. headProgrammeAdaper is assigned only after the plan request
		// succeeds, so this refresh relies on that having happened.
		switch (resultCode) {
		case CAR:
			headProgrammeAdaper.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 查询标签
	 */
	private void getInsurancePrecept() {
		ReqKindProject kindProject = new ReqKindProject();
		// Builds the plan-list query from the area code and a fixed risk code; the same pair is
		// sent to the partner query.
		kindProject.setCmd("KindProject");
		if(StringUtil.isEmpty(areaCode)){
			kindProject.setAreaCode(PreferenceUtil.getInstance(ProgrammeActivity.this, "car").getPrefString("areacode", ""));
			Log.e("areaCode=====21=====;", PreferenceUtil.getInstance(ProgrammeActivity.this, "car").getPrefString("areacode", ""));
		}else{
			Log.e("areaCode=====22=====;", areaCode);
			kindProject.setAreaCode(areaCode);
		}
		kindProject.setRiskCode("0501");
		try {
			// Runs a GET against the basic gateway while showing a progress message. The result
			// arrives through the callback below.
			CustomHttp.getInstance(AppConfig.BASIC_URL, this, kindProject).showMsg(true, "保险方案获取中...", false)
			.setInterf(new CustomHttp.Callback() {
				@Override
				public void onSuccess(String url, Res response) {
					// Only a successful result with a payload builds the pager and then starts the
					// partner query. Any other result shows the gateway's error text, and no
					// partner query follows.
					if (response.getResult() && null != response.getPayload()) {
						kind = JsonUtil.obj2entity(response.getPayload(), ResKindProject.class);

						JsonUtil.obj2Str(kind.getKindList());
						headProgrammeAdaper = new HeadProgrammeAdaper(getSupportFragmentManager(), kind.getKindList());
						// Persists the kind list as JSON under "kind" in the car preferences.
						PreferenceUtil.getInstance(ProgrammeActivity.this, "car").setPrefString("kind", JsonUtil.obj2Str(kind.getKindList()));
						viewpager.setAdapter(headProgrammeAdaper);
						psts_programme.setViewPager(viewpager);
						//到期
						if("2".equals(PreferenceUtil.getInstance(ProgrammeActivity.this, "car").getPrefString("expired", ""))&&!reProgramme){
							PreferenceUtil.getInstance(ProgrammeActivity.this, "car").setPrefInt("position", kind.getKindList().size() - 1);
						}else if(PreferenceUtil.getInstance(ProgrammeActivity.this, "car").hasKey("expired")&&!reProgramme){
							String programCode = PreferenceUtil.getInstance(ProgrammeActivity.this, "car").getPrefString("programCode", "");
							for(int i = 0,count = kind.getKindList().size(); i < count; i++){
								if(programCode.equals(kind.getKindList().get(i).getProjectCode())){
									PreferenceUtil.getInstance(ProgrammeActivity.this, "car").setPrefInt("position", i);
									break;
								}
							}
						}
						
						try {
							// Opens the tab saved under "position", defaulting to 0.
							viewpager.setCurrentItem(PreferenceUtil.getInstance(ProgrammeActivity.this,"car").getPrefInt("position", 0));
						} catch (Exception e) {
						}
						//查询投保公司信息
						getInsuranceCompany(false);
					} else {
						Toast(response.getError());
					}
				}

				@Override
				public void onFailure(String url, Object request, Throwable ex) {
					Toast("保险方案获取失败...");
				}
			}).runGet();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 查询投保公司信息
	 */
	private void getInsuranceCompany(final boolean isShow) {
		// Uses the same area-code fallback as the plan query. On success the partner list is
		// parsed, the popup is built and the list is saved under "providers".
		ReqPartner params = new ReqPartner();
		params.setCmd("Partner");
		if(StringUtil.isEmpty(areaCode)){
			params.setAreaCode(PreferenceUtil.getInstance(ProgrammeActivity.this, "car").getPrefString("areacode", ""));
			Log.e("areaCode===Program 1;", ""+PreferenceUtil.getInstance(ProgrammeActivity.this, "car").getPrefString("areacode", ""));
		}else{
			
			Log.e("areaCode===Program 2;", areaCode+"--");
			params.setAreaCode(areaCode);
		}
		params.setRiskCode("0501");
		try {
			CustomHttp.getInstance(AppConfig.BASIC_URL, this, params)
			.showMsg(true, "保险公司提供方信息读取中...", false)
			.setInterf(new CustomHttp.Callback() {
				@Override
				public void onSuccess(String url, Res response) {
					if (response.getResult() && null != response.getPayload()) {
						partner = JsonUtil.obj2entity(response.getPayload(), ResPartner.class);
						// Called with isShow false from the plan callback, so the popup is only
						// prepared here, not displayed.
						showInsuranceCompanyDialog(ProgrammeActivity.this, isShow);

						PreferenceUtil.getInstance(
								ProgrammeActivity.this, "car").setPrefString(
								"providers",
								JsonUtil.obj2Str(partner
										.getPartners()));
				
					} else {
						Toast("投保公司获取失败...");
					}
				}

				@Override
				public void onFailure(String url, Object request,
						Throwable ex) {
					Toast("投保公司获取失败...");
				}
			}).runGet();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void initEvents() {
		txt_head_right.setOnClickListener(this);
		btn_layout_bottom_one.setOnClickListener(this); 
	}
	
	@Override
	public void onClick(View view) {
		
		// Each enter must be paired with onClickEventExit, so every early return below calls it
		// first.
		com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine.onClickEventEnter(view, this);

		// Back clicks are handled before super.onClick and end in onBackPressed, whatever
		// reProgramme is.
		if(view.getId()==R.id.fl_back&&reProgramme){//返回
			onBackPressed();
			NBSEventTraceEngine.onClickEventExit();
			return;
		}else if(view.getId()==R.id.fl_back){//返回
			onBackPressed();
			NBSEventTraceEngine.onClickEventExit();
			return;
		}
		
		// Other clicks reach the base handler first, then the header text or bottom button cases.
		super.onClick(view);
		switch (view.getId()) {
		case R.id.txt_head_right:
			openActivity(ProgrammeNewCarActivity.class);
			break;
		case R.id.btn_layout_bottom_one://点击立即投保
			//用户数据
			String policyinformation = PreferenceUtil.getInstance(ProgrammeActivity.this, "car").getPrefString("policyinformation", "");
			// Clears reqQuotation in the saved policy JSON before confirming; an empty saved
			// string is left untouched.
			if(!"".equals(policyinformation)){
				JSONObject jobj = JSONObject.parseObject(policyinformation);
				jobj.put("reqQuotation", "");
				policyinformation = JSONObject.toJSONString(jobj);
				PreferenceUtil.getInstance(ProgrammeActivity.this, "car").setPrefString("policyinformation", policyinformation);
			}
			Log.e("ProgrammeActivity123", " "+PreferenceUtil.getInstance(ProgrammeActivity.this, "car").getPrefString("policyinformation", ""));
			
			// The button is disabled during the call into the current fragment and re-enabled as
			// soon as loadConfirmUrl returns or throws.
			btn_layout_bottom_one.setEnabled(false);
			try {
				// The map is keyed by pager position, as filled in HeadProgrammeAdaper.getItem. A
				// position with no stored fragment gives null, and the exception this causes is
				// caught.
				fragment.get(viewpager.getCurrentItem()).loadConfirmUrl(reProgramme);
			} catch (Exception e) {
				
			}
			
			btn_layout_bottom_one.setEnabled(true);
			break;
		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}
	
	@Override
	public void onBackPressed() {
		// In a re-programme flow the current fragment's loadConfirmUrl runs first. loadConfirmUrI
		// then runs in every case before normal back handling.
		if(reProgramme){
			try {
				fragment.get(viewpager.getCurrentItem()).loadConfirmUrl(reProgramme);
			} catch (Exception e) {
			}
		}
		
		try {
			fragment.get(viewpager.getCurrentItem()).loadConfirmUrI();
		} catch (Exception e) {
		}
		
		super.onBackPressed();
	}
	
	/**
	 * 底部弹出保险公司复选框
	 */
	private void showInsuranceCompanyDialog(Activity mActivity, boolean isShow) {
		// Without partner data, the request is made instead, and its success callback calls back
		// here once partner is set.
		if (partner == null) {
			getInsuranceCompany(isShow);
			return;
		}
		View view = mActivity.getLayoutInflater().inflate(R.layout.popupwindow_programme, null);
		// Each call builds a new full-screen popup and overwrites the field, so dismisPopupWindow
		// closes only the latest one.
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		final ListView lv_insurance_company = (ListView) view.findViewById(R.id.lv_insurance_company);
		// Checked state lives in the ListView; both the row click and the CheckedTextView click
		// flip it.
		lv_insurance_company.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		// With a null or empty partner list no adapter is set, and the popup shows an empty list.
		if (partner.getPartners() != null 
				&& partner.getPartners().size() > 0) {
			lv_insurance_company.setAdapter(new InsuranceCompanyAdapter(mActivity, partner.getPartners()));
		}
		Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
		Button btn_confirm = (Button) view.findViewById(R.id.btn_confirm);

		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine.onClickEventEnter(view, this);
				
				dismisPopupWindow();

				com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine.onClickEventExit();
			}
		});
		
		btn_confirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine.onClickEventEnter(view, this);
				
				dismisPopupWindow();

				com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine.onClickEventExit();
			}
		});
		
		lv_insurance_company.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				NBSEventTraceEngine.onItemClickEnter(view, position, this);
				// Inverts the tapped row's checked state.
				lv_insurance_company.setItemChecked(position, !lv_insurance_company.isItemChecked(position));
				NBSEventTraceEngine.onItemClickExit();
			}
		});
		ColorDrawable dw = new ColorDrawable(
				getResources().getColor(R.color.color_layout_background));
		popupWindow.setBackgroundDrawable(dw);
		// Shown below the include_head view only when isShow is true.
		if (isShow) {
			popupWindow.showAsDropDown(findViewById(R.id.include_head));
		}
	}

	/**
	 * 底部弹出保险公司复选框adapter
	 *
	 */
	class InsuranceCompanyAdapter extends BaseAdapter {
		private Activity mActivity = null;
		private LayoutInflater mInflater = null;
		private List<Partner> partners = null;
		public InsuranceCompanyAdapter(Activity mActivity, List<Partner> partners) {
			this.mActivity = mActivity;
			mInflater = LayoutInflater.from(this.mActivity);
			this.partners = partners;
		}

		@Override
		public int getCount() { 
			return partners.size();
		}

		@Override
		public Object getItem(int position) { 
			return partners.get(position);
		}

		@Override
		public long getItemId(int position) { 
			return position;
		}

		/**
		 * Rows are recycled through ViewHolder. Checked state is read from the parent ListView on
		 * each bind, so a reused row shows its current row's state.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null; 
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.popupwindow_programme_item, null);
				viewHolder = new ViewHolder(convertView);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// Casting parent to ListView requires that this adapter only be set on a ListView, as
			// showInsuranceCompanyDialog does.
			final ListView listView = (ListView) parent;
			final int pos = position;
			viewHolder.ctv_insurance_company.setText(partners.get(position).getPartnerName()); 
			viewHolder.ctv_insurance_company.setChecked(listView.isItemChecked(position));

			// A fresh listener on each bind captures this row's position, so a recycled view
			// updates the row it now shows. The click toggles the text view and copies the new
			// state into the list's checked set.
			viewHolder.ctv_insurance_company.setOnClickListener(new View.OnClickListener() { 
				@Override
				public void onClick(View view) {
					com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine.onClickEventEnter(view, this);
					((CheckedTextView)view).toggle();
					listView.setItemChecked(pos, ((CheckedTextView)view).isChecked());
					com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine.onClickEventExit();
				}
			});

			return convertView;
		}

		class ViewHolder {
			CheckedTextView ctv_insurance_company = null;

			public ViewHolder(View convertView) {
				ctv_insurance_company = (CheckedTextView) convertView.findViewById(R.id.ctv_insurance_company); 

			}
		}
	}

	/**
	 * 关闭PopupWindow
	 */
	private void dismisPopupWindow() {
		// Nulling the field makes a repeated call do nothing.
		if (popupWindow != null) { 
			popupWindow.dismiss();
			popupWindow = null;
		}
	}

	/**
	 * 跳转到最后一个fragment并传入数据
	 */
	public void setViewpager(String data){
		// Requires kind to be loaded. If the current tab is not the last, it moves to the last
		// tab; either way customData(data) goes to the fragment stored for the current item.
		// Example: with 3 kinds on tab 0 it moves to tab 2 and calls customData on fragment 2.
		if(viewpager.getCurrentItem()+1!=kind.getKindList().size()){
			
			viewpager.setCurrentItem(kind.getKindList().size()-1, true);
			
			fragment.get(viewpager.getCurrentItem()).customData(data);
		}else{
			fragment.get(viewpager.getCurrentItem()).customData(data);
		}
	}
	
	/**
	 * headProgrammeAdaper 
	 */
	class HeadProgrammeAdaper extends FragmentPagerAdapter{
		private List<Kind> kinds = null;
		private int count = 0;
		public HeadProgrammeAdaper(FragmentManager fm , List<Kind> kinds) {
			super(fm);
			this.kinds = kinds;
			// count is fixed when the adapter is built and handed to each fragment as the total,
			// while getCount rereads the list size.
			count = kinds.size();
		}
		@Override
		public CharSequence getPageTitle(int position) {
			return kinds.get(position).getProjectName();
			
		}
		@Override
		public Fragment getItem(int position) {
			// Each creation replaces the map entry for that position, so the map holds the last
			// fragment made for each tab.
			fragment.put(position, SuperAwesomeCardFragment.newInstance(position , kinds.get(position),count));
			return fragment.get(position);
		}
		@Override
		public int getCount() {
			return kinds.size();
		}
	}
	
	/**
	 * 页面切换时记录位置并刷新当前fragment数据
	 */
	public void getFragment(){
		psts_programme.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				NBSEventTraceEngine.onPageSelectedEnter(position, this);
				//根据选择框选择tan 
				PreferenceUtil.getInstance(ProgrammeActivity.this, "car").setPrefInt("position", position);
				// Only positions 0 and 1 refresh. Tab 0 refreshes when it is not the last tab, and
				// tab 1 only when it is the last. With two kinds both refresh; with one kind or at
				// position 1 of three, none does.
				switch (position) {
				case 0://左
					if(viewpager.getCurrentItem()+1!=kind.getKindList().size()){
						try {
							fragment.get(viewpager.getCurrentItem()).customData();
						} catch (Exception e) {
							
						}
					}
					break;
				case 1://右
					if(viewpager.getCurrentItem()+1==kind.getKindList().size()){
						try {
							fragment.get(viewpager.getCurrentItem()).customData();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					break;
				default:
					break;
				}
				NBSEventTraceEngine.onPageSelectedExit();
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			} 
		});
	}
	
	/**
	 * These lifecycle overrides report each event to the tracing agent before the platform
	 * handling runs.
	 */
	@Override
	public void onPostCreate(Bundle savedInstanceState)
	{
	  NBSEventTraceEngine.onPostCreateEvent(getClass().getName());
	  super.onPostCreate(savedInstanceState);
	}
	 
	@Override
	public void onPostResume()
	{
	  NBSEventTraceEngine.onPostResumeEvent(getClass().getName());
	  super.onPostResume();
	}
	 
	@Override
	public void onStart()
	{
	  NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
	  super.onStart();
	}
	 
	@Override
	public void onStop()
	{
	  NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
	  super.onStop();
	}

	@Override
	public void onDestroy()
	{
	  // Clears the static button only while it still refers to this activity's view, so a button
	  // set by another instance is kept.
	  if (btn_layout_bottom_one != null && btn_layout_bottom_one == findViewById(R.id.btn_layout_bottom_one)) {
		  btn_layout_bottom_one = null;
	  }
	  super.onDestroy();
	}
}
