package com.nortalor.insbuy.activity.car;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.fentero.datepicker.DateWheelView;
import com.fentero.datepicker.TypeDialog;
import com.nortalor.insbuy.AppConfig;
import com.nortalor.insbuy.R;
import com.nortalor.insbuy.base.BaseInsbuyActivity;
import com.nortalor.insbuy.util.AnimUtil;
import com.nortalor.insbuy.util.MdrUtil;
import com.nortalor.insbuy.util.UrlUtils;
import com.telnedex.common.gateway.Res;
import com.telnedex.library.http.CustomHttp;
import com.telnedex.library.log.TLog;
import com.telnedex.library.util.DateUtil;
import com.telnedex.library.util.JsonUtil;
import com.telnedex.library.util.PreferenceUtil;
import com.telnedex.library.util.StringUtil;
import com.telnedex.mobile.basic.request.ReqPartnerDifference;
import com.telnedex.mobile.basic.response.Area;
import com.telnedex.mobile.basic.response.Element;
import com.telnedex.mobile.basic.response.Option;
import com.telnedex.mobile.basic.response.ResPartnerDifference;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 说明：车型信息确认页
 * */
@NBSInstrumented
public class CarModeInfoActivity extends BaseInsbuyActivity implements TraceFieldInterface {
	private Button btn_layout_bottom_one=null;
	private WebView wv_car_mode_confirm=null;
	private int energyIndex=0;
	/**
	 * Fuel options are cached on the first successful getEnergy call and kept afterwards;
	 * energyNames holds their display names in the same order, so wheel index i maps back to
	 * option i.
	 */
	private List<Option> energyOption=null;
	private List<String> energyNames=null;
	/**
	 * Both bounds are replaced on every showTimePackerDialog call, so their initial values are
	 * never used for a wheel.
	 */
	private Calendar maxCal=Calendar.getInstance(),minCal=Calendar.getInstance();
	/**
	 * Seeded in initViews from the stored partnerDifference JSON; the request callbacks append to
	 * it, and getFuelType clears it first.
	 */
	private List<Element> elementList=new ArrayList<Element>();
	/**
	 * Request code passed to startActivityForResult when the page opens the driver screen.
	 */
	public static final int CODE=200;

	@Override
	protected void contentView() {
		setContentView(R.layout.layout_business_car_mode_confirm);
		// Records a stay-time event keyed to this page's code and title when the layout is set.
		MdrUtil mdrUtil=new MdrUtil(this,"ReportStaytime","buy_carmodel_confirm","车型确定");
		mdrUtil.recordMdr();
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void initViews() {
		super.initHead();
		super.initViewVisible(View.VISIBLE, View.INVISIBLE, View.INVISIBLE, View.VISIBLE, View.INVISIBLE, View.INVISIBLE);
		super.initViewTitle(R.string.car_mode_ok);
		btn_layout_bottom_one=(Button)findViewById(R.id.btn_layout_bottom_one);
		btn_layout_bottom_one.setText(getResources().getString(R.string.price_relations_confirm));
		wv_car_mode_confirm=(WebView)findViewById(R.id.wv_car_mode_confirm);
		WebSettings setttings=wv_car_mode_confirm.getSettings();
		// JavaScript must be on because every reply to the page is a javascript: URL; DOM storage
		// is enabled for the asset page's own scripts.
		setttings.setJavaScriptEnabled(true);
		setttings.setDefaultTextEncodingName("GBK");
		setttings.setDomStorageEnabled(true);
		setttings.setJavaScriptCanOpenWindowsAutomatically(true); 
		// loadUrl returns before the page finishes loading, so the client set on the next line is
		// in place when onPageFinished arrives.
		wv_car_mode_confirm.loadUrl("file:///android_asset/"+ "ConfirmCarModel.html");
		wv_car_mode_confirm.setWebViewClient(new CarModeWebClient());
		// The area's fuel types, stored by the quote form before it opens this screen.
		ResPartnerDifference fuel=JsonUtil.json2entity(PreferenceUtil.getInstance(this,"car").getPrefString("partnerDifference",""),ResPartnerDifference.class);
		// With no stored value, elementList stays empty and getEnergy later falls through to the
		// "能源信息获取失败" toast.
		if(fuel!=null&&fuel.getElementList()!=null){
			elementList.addAll(fuel.getElementList());
		}
	}

	@Override
	protected void initEvents() {
		btn_layout_bottom_one.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The enter and exit trace hooks bracket the whole handler, including the base class's
		// onClick.
		NBSEventTraceEngine.onClickEventEnter(v, this);
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_layout_bottom_one://车型确定
			// The stored policyinformation key is dropped each time the model is asked for,
			// including the automatic request after every page load.
			PreferenceUtil.getInstance(this, "car").removeKey("policyinformation");
			// The page replies by navigating to a kitapps URL, which shouldOverrideUrlLoading
			// handles; the confirm reply stores the model and leaves this screen.
			wv_car_mode_confirm.loadUrl("javascript:getCarModel()");
			break;
		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	@Override
	public void onPostCreate(Bundle bundle) {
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
	
	class CarModeWebClient extends WebViewClient{
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning true for every URL keeps the WebView on the asset page; a URL that matches
			// none of the prefixes below is dropped with no effect.
			super.shouldOverrideUrlLoading(view, url);
			// Prefixes are matched including "?param=", so only the exact route with a query
			// qualifies; the fuel-type param value itself is not read.
			if(url.startsWith("kitapps://carModel/fuelType/modify?param=")){
				getEnergy();
			}else if(url.startsWith("kitapps://carModel/purchasePrice/modify?param=")){
				//购置价修改不做处理
			}else if(url.startsWith("kitapps://carModel/jqStartDate/modify?param=")){
				// parseUrl gives the query map: "func" names the page function that receives the
				// picked date, and "param" is the current value in yyyy-MM-dd form.
				Map<String,String> map=UrlUtils.parseUrl(url);
				showTimePackerDialog(map.get("func"),map.get("param"),false);
			}else if(url.startsWith("kitapps://carModel/syStartDate/modify?param=")){
				Map<String,String> map=UrlUtils.parseUrl(url);
				showTimePackerDialog(map.get("func"),map.get("param"),false);
			}else if(url.startsWith("kitapps://carModel/carModel/confirm?param=")){
				// The raw param string is saved as carinfo; finish() removes this screen, so going
				// back from ProgrammeActivity does not return here.
				PreferenceUtil.getInstance(CarModeInfoActivity.this,"car").setPrefString("carinfo",UrlUtils.parseUrl(url).get("param"));
				openActivity(ProgrammeActivity.class);
				finish();
			}else if(url.startsWith("kitapps://carModel/transferDate/modify?param=")){
				Map<String,String> map=UrlUtils.parseUrl(url);
				// Passing true selects the past window of the last twenty years instead of the
				// coming ninety days.
				showTimePackerDialog(map.get("func"),map.get("param"),true);
			}else if(url.startsWith("kitapps://preOrder/drivers/tiaozhuan?param")){
				String param=UrlUtils.parseUrl(url).get("param");
				Intent intent=new Intent(CarModeInfoActivity.this,InsureConfirmDriverActivity.class);
				Bundle bundle=new Bundle();
				bundle.putString("param",param);
				bundle.putString("type","code");
				intent.putExtras(bundle);
				startActivityForResult(intent,CODE);
			}else if(url.startsWith("kitapps://preOrder/driverInfos/edit?param")){
				String param=UrlUtils.parseUrl(url).get("param");
				Intent intent=new Intent(CarModeInfoActivity.this,InsureConfirmDriverActivity.class);
				Bundle bundle=new Bundle();
				bundle.putString("param",param);
				bundle.putString("type","code");
				intent.putExtras(bundle);
				startActivityForResult(intent,CODE);
			}
			return true;
		}
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Each stored string is wrapped in single quotes as the function's argument, and a
			// missing key becomes an empty string.
			view.loadUrl(String.format("javascript:saveSyStartDate('%s')", PreferenceUtil.getInstance(CarModeInfoActivity.this,"car").getPrefString("sydate","")));
			view.loadUrl(String.format("javascript:saveJqStartDate('%s')", PreferenceUtil.getInstance(CarModeInfoActivity.this,"car").getPrefString("jqdate","")));
			view.loadUrl(String.format("javascript:saveJqStartDate('%s')", PreferenceUtil.getInstance(CarModeInfoActivity.this,"car").getPrefString("jqdate","")));
			view.loadUrl(String.format("javascript:saveElements('%s')", PreferenceUtil.getInstance(CarModeInfoActivity.this,"car").getPrefString("partnerDifference","")));
			// The area object is assembled from four stored strings and sent as one JSON string to
			// saveArea.
			Area area=new Area();
			area.setAreaCName(PreferenceUtil.getInstance(CarModeInfoActivity.this,"car").getPrefString("areaname",""));//北京
			area.setAreaCode(PreferenceUtil.getInstance(CarModeInfoActivity.this,"car").getPrefString("areacode",""));//110000
			area.setLicensePrefix(PreferenceUtil.getInstance(CarModeInfoActivity.this,"car").getPrefString("abbreviation",""));//京
			area.setFeeChangeFlag(PreferenceUtil.getInstance(CarModeInfoActivity.this,"car").getPrefString("areafee",""));//是否可修改非营业险费率
			//非营业商业险报价适用区域信息
			view.loadUrl(String.format("javascript:saveArea('%s')", JsonUtil.obj2Str(area)));
			// JSONObject.quote returns a double-quoted, escaped JavaScript string literal, so this
			// argument is inserted without extra quotes.
			view.loadUrl(String.format("javascript:saveResVehicleInfo(%s)", JSONObject.quote(PreferenceUtil.getInstance(CarModeInfoActivity.this,"car").getPrefString("vehicleInfo",""))));
			// initPage runs after all the save calls, so by then the page has been given the
			// stored dates, elements, area and vehicle info.
			view.loadUrl(String.format("javascript:initPage('%s')", PreferenceUtil.getInstance(CarModeInfoActivity.this,"car").getPrefString("car_mode","")));
			//保存车型信息
			onClick(btn_layout_bottom_one);
		}
	}
	
	/**时间选择框**/
	private void showTimePackerDialog(final String func,String url,boolean isTransfer){
		// An unattached TextView receives the wheel's result; the confirm handler reads its text
		// as the chosen date.
		final TextView tvDate=new TextView(this);
		// An empty param starts the wheel at the current date; otherwise the page's yyyy-MM-dd
		// value is parsed.
		Date date=StringUtil.isEmpty(url)?Calendar.getInstance().getTime():DateUtil.string2Date(url,"yyyy-MM-dd");
		DateWheelView dateWheel=null;
		if(!isTransfer){
			maxCal=Calendar.getInstance();
			minCal=Calendar.getInstance();
			// The forward window runs from tomorrow to ninety days ahead. A lenient Calendar
			// carries the day+1 over month ends, so on the 31st of a month the minimum becomes the
			// 1st of the next.
			maxCal.add(Calendar.DATE, 90);
			minCal.set(Calendar.DATE,minCal.get(Calendar.DATE)+1);
			dateWheel=new DateWheelView(this,minCal, maxCal);
		}else{
			// The transfer window runs from exactly twenty years back up to the current moment.
			minCal=Calendar.getInstance();
			minCal.add(Calendar.YEAR, -20);
			maxCal=Calendar.getInstance();
			dateWheel=new DateWheelView(this,minCal, maxCal);
		}
		dateWheel.setClick(new DateWheelView.Click() {
			@Override
			public void onCancel(View v) {}
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				// The date is passed to the function the page named, e.g. func "saveSyStartDate"
				// gives javascript:saveSyStartDate('<picked text>').
				wv_car_mode_confirm.loadUrl(String.format("javascript:%s('%s')", func,tvDate.getText().toString()));
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		dateWheel.showDateDialog(tvDate,date);
	}
	
	/**能源弹框**/
	private void getEnergy(){
		// The first call searches elementList for the element coded "fuelType". If none is found,
		// energyOption stays null, so the next call searches again.
		if(energyOption==null&&elementList!=null&&elementList.size()>0){
			for(Element element:elementList){
				if("fuelType".equals(element.getElementCode())){
					energyOption=element.getOptionList();
					break;
				}
			}
			// Names are built in the same order as energyOption, which keeps the wheel position
			// and option index aligned.
			if(energyOption!=null&&energyOption.size()>0){
				energyNames=new ArrayList<String>();
				for(Option option:energyOption){
					energyNames.add(option.getOptionName());
				}
				showEnergyDialog();
			}else{
				Toast.makeText(this,"能源信息为空",Toast.LENGTH_SHORT).show();
			}
		}else{
			if(energyNames!=null&&energyNames.size()>0){
				showEnergyDialog();
			}else{
				Toast.makeText(this,"能源信息获取失败",Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * energyIndex follows the wheel through onFinish. It is reset to the first item whenever the
	 * dialog opens, matching the fresh wheel.
	 */
	private void showEnergyDialog(){
		energyIndex=0;
		final TypeDialog dialog=new TypeDialog(CarModeInfoActivity.this,R.style.dialog);
		dialog.setList(energyNames);
		dialog.initView();
		dialog.setOnFisish(new TypeDialog.Finish() {
			@Override
			public void onFinish(int currentItem) {
				energyIndex=currentItem;
			}
		});
		dialog.setButtonClick(new TypeDialog.ButtonClick() {
			@Override
			public void onConfirm(View v) {
				// The code and name of the option at the last reported wheel position go to the
				// page's saveFuelType.
				wv_car_mode_confirm.loadUrl(String.format("javascript:saveFuelType('%s','%s');",energyOption.get(energyIndex).getOptionCode(),energyOption.get(energyIndex).getOptionName()));
				dialog.dismiss();
			}
			@Override
			public void onCancle(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();	
		// After show(), the dialog window is stretched to the full display width and pinned to the
		// bottom edge.
		WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
		layoutParams.width =getResources().getDisplayMetrics().widthPixels;
		layoutParams.gravity = Gravity.BOTTOM;
		dialog.getWindow().setAttributes(layoutParams);
		// The content slides up from three times dimension_40 below to its resting position, with
		// 300 as the duration argument.
		AnimUtil.translationYAnim(dialog.getView(), 300, 3*getResources().getDimension(R.dimen.dimension_40), 0);
	}
	/**燃料**/
	private void getFuelType(){
		// Clearing first makes the fuel elements fetched here replace, not extend, the earlier
		// list.
		elementList.clear();
		ReqPartnerDifference req = new ReqPartnerDifference();
		// The element being asked for is sent through setFuelType; partner code is empty, the risk
		// code is fixed and the area comes from the stored areacode.
		req.setPartnerCode("");
		req.setFuelType("fuelType");
		req.setRiskCode("0501");
		req.setAreaCode(PreferenceUtil.getInstance(CarModeInfoActivity.this,"car").getPrefString("areacode",""));
		req.setCmd("PartnerDifference");
		try {
			CustomHttp.getInstance(AppConfig.BASIC_URL, CarModeInfoActivity.this,req)
					.showMsg(true, "数据获取中...", false)
					.setInterf(new CustomHttp.Callback() {
						@Override
						public void onSuccess(String txt, Res resp) {
							// Both branches store elementList as {"elementList":[...]} under
							// partnerDifference, reload the page and continue with rate A; only
							// the success branch adds the fetched elements first.
							if(resp.getResult()&&resp.getPayload()!=null){
								ResPartnerDifference fuelTypes=JsonUtil.obj2entity(resp.getPayload(), ResPartnerDifference.class);
								for(int i=0;i<fuelTypes.getElementList().size();i++){
									elementList.add(fuelTypes.getElementList().get(i));
								}
								resp.setPayload(elementList);
								String elemnt="{'elementList':"+JsonUtil.obj2Str(resp.getPayload())+"}";
								// replace turns the single quotes around the wrapper key into
								// double quotes, so the stored value parses as JSON in initViews.
								PreferenceUtil.getInstance(CarModeInfoActivity.this,"car").setPrefString("partnerDifference",elemnt.replace("'","\""));
								// Reloading the page fires onPageFinished again, which sends the
								// new partnerDifference to saveElements and re-triggers the
								// confirm request.
								wv_car_mode_confirm.loadUrl("file:///android_asset/"+ "ConfirmCarModel.html");
								wv_car_mode_confirm.setWebViewClient(new CarModeWebClient());
								getSpfiedServiceRateA();
							}else{
								resp.setPayload(elementList);
								String elemnt="{'elementList':"+JsonUtil.obj2Str(resp.getPayload())+"}";
								PreferenceUtil.getInstance(CarModeInfoActivity.this,"car").setPrefString("partnerDifference",elemnt.replace("'","\""));
								wv_car_mode_confirm.loadUrl("file:///android_asset/"+ "ConfirmCarModel.html");
								wv_car_mode_confirm.setWebViewClient(new CarModeWebClient());
								getSpfiedServiceRateA();
							}
						}

						@Override
						public void onFailure(String txt, Object obj, Throwable exc) {}
					}).runGet();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	/**购置价**/
	private void getPurchasePrice(){
		// Unlike getFuelType, this does not clear elementList, so purchase-price elements are
		// added after whatever is already there.
		ReqPartnerDifference req = new ReqPartnerDifference();
		req.setPartnerCode("");
		req.setFuelType("purchasePrice");
		req.setRiskCode("0501");
		req.setAreaCode(PreferenceUtil.getInstance(CarModeInfoActivity.this,"car").getPrefString("areacode",""));
		req.setCmd("PartnerDifference");
		try {
			CustomHttp.getInstance(AppConfig.BASIC_URL, CarModeInfoActivity.this,req)
					.showMsg(true, "数据获取中...", false)
					.setInterf(new CustomHttp.Callback() {
						
						@Override
						public void onSuccess(String txt, Res resp) {
							if(resp.getResult()&&resp.getPayload()!=null){
								ResPartnerDifference purchasePrice=JsonUtil.obj2entity(resp.getPayload(), ResPartnerDifference.class);
								for(int i=0;i<purchasePrice.getElementList().size();i++){
									elementList.add(purchasePrice.getElementList().get(i));
								}
								resp.setPayload(elementList);
								String elemnt="{'elementList':"+JsonUtil.obj2Str(resp.getPayload())+"}";
								PreferenceUtil.getInstance(CarModeInfoActivity.this,"car").setPrefString("partnerDifference",elemnt.replace("'","\""));
								wv_car_mode_confirm.loadUrl("file:///android_asset/"+ "ConfirmCarModel.html");
								wv_car_mode_confirm.setWebViewClient(new CarModeWebClient());
								getSpfiedServiceRateA();
							}else{
								resp.setPayload(elementList);
								String elemnt="{'elementList':"+JsonUtil.obj2Str(resp.getPayload())+"}";
								PreferenceUtil.getInstance(CarModeInfoActivity.this,"car").setPrefString("partnerDifference",elemnt.replace("'","\""));
								wv_car_mode_confirm.loadUrl("file:///android_asset/"+ "ConfirmCarModel.html");
								wv_car_mode_confirm.setWebViewClient(new CarModeWebClient());
								getSpfiedServiceRateA();
							}
						}

						@Override
						public void onFailure(String txt, Object obj, Throwable exc) {}
					}).runGet();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	/**指定修理服务A费率**/
	private void getSpfiedServiceRateA(){
		ReqPartnerDifference req = new ReqPartnerDifference();
		req.setPartnerCode("");
		req.setFuelType("spfiedServiceRateA");
		req.setRiskCode("0501");
		req.setAreaCode(PreferenceUtil.getInstance(CarModeInfoActivity.this,"car").getPrefString("areacode",""));
		req.setCmd("PartnerDifference");
		try {
			CustomHttp.getInstance(AppConfig.BASIC_URL, CarModeInfoActivity.this,req)
					.showMsg(false, "", false)
					.setInterf(new CustomHttp.Callback() {
						@Override
						public void onSuccess(String txt, Res resp) {
							if(resp.getResult()&&resp.getPayload()!=null){
								ResPartnerDifference rateA=JsonUtil.obj2entity(resp.getPayload(), ResPartnerDifference.class);
								// Logs the list size before the rate A elements are added.
								TLog.e("数量",elementList.size()+"");
								for(int i=0;i<rateA.getElementList().size();i++){
									elementList.add(rateA.getElementList().get(i));
								}
								// Rate B is requested only after a successful rate A result. An
								// error result shows a toast and stops the chain, and a transport
								// failure reaches the empty onFailure with no message.
								getSpfiedServiceRateB();
							}else{
								Toast(resp.getError()+"");
							}
						}
						@Override
						public void onFailure(String txt, Object obj, Throwable exc) {}
					}).runGet();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	/**指定修理服务B费率**/
	private void getSpfiedServiceRateB(){
		ReqPartnerDifference req = new ReqPartnerDifference();
		req.setPartnerCode("");
		req.setFuelType("spfiedServiceRateB");
		req.setRiskCode("0501");
		req.setAreaCode(PreferenceUtil.getInstance(CarModeInfoActivity.this,"car").getPrefString("areacode",""));
		req.setCmd("PartnerDifference");
		try {
			CustomHttp.getInstance(AppConfig.BASIC_URL, CarModeInfoActivity.this,req)
					.showMsg(false, "", false)
					.setInterf(new CustomHttp.Callback() {
						@Override
						public void onSuccess(String txt, Res resp) {
							if(resp.getResult()&&resp.getPayload()!=null){
								ResPartnerDifference rateB=JsonUtil.obj2entity(resp.getPayload(), ResPartnerDifference.class);
								// Rate B elements are added only when the parsed response has a
								// non-empty list.
								if(rateB!=null&&rateB.getElementList().size()>0){
									for(int i=0;i<rateB.getElementList().size();i++){
										elementList.add(rateB.getElementList().get(i));
									}
								}
								resp.setPayload(elementList);
								String elemnt="{'elementList':"+JsonUtil.obj2Str(resp.getPayload())+"}";
								// The full list, with earlier elements plus rates A and B, is
								// stored under its own key, partnerDifferenceServiceRat, while
								// partnerDifference keeps the value written before the rate
								// requests.
								PreferenceUtil.getInstance(CarModeInfoActivity.this,"car").setPrefString("partnerDifferenceServiceRat",elemnt.replace("'","\""));
							}else{
								Toast(resp.getError()+"");
							}
						}
						@Override
						public void onFailure(String txt, Object obj, Throwable exc) {}
					}).runGet();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
