/*
 * Builds a three-level region picker from one flat list of area codes and hands the chosen region
 * back, either directly or after saving it on the server. initEvents wires the clicks and then
 * fills the lists from the cached JSON or from a gateway request; both paths end in showAreas,
 * which groups the areas into provinces and opens the first one. Clicking a province rebuilds the
 * city list, and clicking a city rebuilds its districts. choose finishes once a district is picked
 * or a city has none. The lists areas, provinces, citys and districts are the shared state that
 * click positions index into.
 */
package com.nortalor.insbuy.activity.general;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.nortalor.insbuy.AppConfig;
import com.nortalor.insbuy.R;
import com.nortalor.insbuy.adapter.RegionCityAdaper;
import com.nortalor.insbuy.adapter.RegionDistrictAdaper;
import com.nortalor.insbuy.adapter.RegionProvinceAdaper;
import com.nortalor.insbuy.base.BaseInsbuyActivity;
import com.telnedex.common.gateway.Res;
import com.telnedex.library.Constants;
import com.telnedex.library.http.CustomHttp;
import com.telnedex.library.util.JsonUtil;
import com.telnedex.library.util.PreferenceUtil;
import com.telnedex.library.util.StringUtil;
import com.telnedex.mobile.account.request.ReqModiArea;
import com.telnedex.mobile.basic.request.ReqArea;
import com.telnedex.mobile.basic.response.Area;
import com.telnedex.mobile.basic.response.ResArea;

import java.util.ArrayList;
import java.util.List;

/**
 * 地区选择：省在左，所选省的市与区在右。地区取自 Area 命令（缓存于 loading/area），按区划代码分级：
 * 前两位为省，前四位为市。
 * 额外参数 title 为标题；falog 为 true 时（个人资料）选定后发送 ModiArea，保存 account 的
 * province/city/district 并返回 "sign_Provinces"（省-市[-区]）；否则返回结果码 200 与所选地区 "city"（Area）。
 */
public class RegionSelectionActivity extends BaseInsbuyActivity {

	/**
	 * Result code of the non-profile path. It differs from RESULT_OK (-1), so a caller can tell a
	 * returned Area from the "sign_Provinces" text.
	 */
	public static final int RESULT_AREA = 200;

	/** The provinces by the first two digits of the area code (GB/T 2260). */
	private static final String[] PROVINCES = { "11北京市", "12天津市", "13河北省", "14山西省", "15内蒙古自治区",
			"21辽宁省", "22吉林省", "23黑龙江省", "31上海市", "32江苏省", "33浙江省", "34安徽省", "35福建省",
			"36江西省", "37山东省", "41河南省", "42湖北省", "43湖南省", "44广东省", "45广西壮族自治区", "46海南省",
			"50重庆市", "51四川省", "52贵州省", "53云南省", "54西藏自治区", "61陕西省", "62甘肃省", "63青海省",
			"64宁夏回族自治区", "65新疆维吾尔自治区", "71台湾省", "81香港特别行政区", "82澳门特别行政区" };

	private ListView lv_region_province;
	private GridView gv_region_city, gv_region_district;
	private RegionProvinceAdaper provinceAdaper;
	private RegionCityAdaper cityAdaper;
	private RegionDistrictAdaper districtAdaper;

	/**
	 * Every area whose code has at least six characters, as parsed by showAreas; the source for
	 * provinces and for each childrenOf call.
	 */
	private List<Area> areas = new ArrayList<Area>();
	/**
	 * Filled in place with clear and add, because this same list object is handed to the province
	 * adapter in initViews.
	 */
	private List<Area> provinces = new ArrayList<Area>();
	/**
	 * Replaced on each province or city click. The adapters get copies, and click positions are
	 * read from these lists, so the two line up only because both are built at the same moment.
	 */
	private List<Area> citys = new ArrayList<Area>();
	private List<Area> districts = new ArrayList<Area>();
	/**
	 * True for the profile path, which sends ModiArea in choose; false returns the chosen Area at
	 * once.
	 */
	private boolean falog;

	@Override
	protected void contentView() {
		setContentView(R.layout.layout_region_selection);
	}

	@Override
	protected void initViews() {
		initHead();
		initViewVisible(View.VISIBLE, View.INVISIBLE, View.INVISIBLE, View.VISIBLE, View.INVISIBLE, View.INVISIBLE);
		initViewTitle(R.string.account_region_title);
		// A non-empty "title" extra replaces the default title set just above.
		if (!StringUtil.isEmpty(getIntent().getStringExtra("title"))) {
			txt_head_centre.setText(getIntent().getStringExtra("title"));
		}
		falog = getIntent().getBooleanExtra("falog", false);
		lv_region_province = (ListView) findViewById(R.id.lv_region_province);
		gv_region_city = (GridView) findViewById(R.id.gv_region_city);
		gv_region_district = (GridView) findViewById(R.id.gv_region_district);
		provinceAdaper = new RegionProvinceAdaper(provinces, this);
		// The city and district adapters start empty and get new contents through refreshAdapter;
		// only the province adapter is given an activity list.
		cityAdaper = new RegionCityAdaper(new ArrayList<Area>(), this);
		districtAdaper = new RegionDistrictAdaper(new ArrayList<Area>(), this);
		lv_region_province.setAdapter(provinceAdaper);
		gv_region_city.setAdapter(cityAdaper);
		gv_region_district.setAdapter(districtAdaper);
	}

	@Override
	protected void initEvents() {
		lv_region_province.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				showProvince(position);
			}
		});
		gv_region_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Remembered so that a later district click can find its city through
				// cityAdaper.getSelectionIndex().
				cityAdaper.setSelectionIndex(position);
				cityAdaper.notifyDataSetChanged();
				Area city = citys.get(position);
				// The first four digits select the districts: for city 320100 the prefix 3201
				// keeps 320102, but not 320100 itself, which ends in 00.
				districts = childrenOf(city.getAreaCode().substring(0, 4), false);
				districtAdaper.setSelectionIndex(-1);
				districtAdaper.refreshAdapter(new ArrayList<Area>(districts));
				// A city without districts is final, so the choice is made on this click;
				// otherwise the user must still pick a district.
				if (districts.isEmpty()) {
					choose(city, null);
				}
			}
		});
		gv_region_district.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				districtAdaper.setSelectionIndex(position);
				districtAdaper.notifyDataSetChanged();
				choose(citys.get(cityAdaper.getSelectionIndex()), districts.get(position));
			}
		});
		// Listeners are set first so the lists filled by either branch are clickable. An empty
		// cache triggers a network load, and a load that fails leaves all lists empty.
		String cached = PreferenceUtil.getInstance(this, "loading").getPrefString("area", "");
		if (StringUtil.isEmpty(cached)) {
			getArea();
		} else {
			showAreas(cached);
		}
	}

	/** Loads the areas from the gateway and caches them as MeActivity does. */
	private void getArea() {
		ReqArea req = new ReqArea();
		req.setCmd("Area");
		req.setRiskCode("0501");
		try {
			CustomHttp.getInstance(AppConfig.BASIC_URL, this, req).showMsg(true, "正在获取地区...", false)
					.setInterf(new CustomHttp.Callback() {
						@Override
						public void onSuccess(String url, Res response) {
							if (response.getResult() && response.getPayload() != null) {
								// The payload is stored as JSON text, so the cached branch and
								// this branch both go through the same parse in showAreas.
								String area = JsonUtil.obj2Str(response.getPayload());
								PreferenceUtil.getInstance(RegionSelectionActivity.this, "loading").setPrefBoolean("isNeedLoadArea", true);
								PreferenceUtil.getInstance(RegionSelectionActivity.this, "loading").setPrefString("area", area);
								showAreas(area);
							} else {
								Toast(response.getError());
							}
						}

						@Override
						public void onFailure(String url, Object request, Throwable ex) {
							Toast("获取地区失败");
						}
					}).runGet();
		} catch (Exception e) {
			// A request that throws before sending is only logged, and the screen keeps its empty
			// lists.
			e.printStackTrace();
		}
	}

	private void showAreas(String json) {
		ResArea resArea = JsonUtil.json2entity(json, ResArea.class);
		areas.clear();
		if (resArea != null && resArea.getAreas() != null) {
			for (Area area : resArea.getAreas()) {
				// Codes shorter than six characters are dropped here, so substring(0, 2),
				// substring(0, 4) and the suffix checks elsewhere never run past the end.
				if (area.getAreaCode() != null && area.getAreaCode().length() >= 6) {
					areas.add(area);
				}
			}
		}
		provinces.clear();
		for (Area area : areas) {
			// Example: areas 320102 and 320100 both give the province code 320000. The first one
			// seen adds the province; the second finds it in provinces and adds nothing, so
			// provinces keep the order of first appearance.
			String code = area.getAreaCode().substring(0, 2) + "0000";
			if (find(provinces, code) == null) {
				Area province = find(areas, code);
				// When the data has no row for the province itself, one is made from the code. It
				// is named from the PROVINCES table, or after the area that led to it if no entry
				// matches its two digits.
				if (province == null) {
					province = new Area();
					province.setAreaCode(code);
					province.setAreaCName(provinceName(code, area.getAreaCName()));
				}
				provinces.add(province);
			}
		}
		provinceAdaper.notifyDataSetChanged();
		// With no areas the list stays empty and no province is opened, since showProvince reads
		// index 0.
		if (!provinces.isEmpty()) {
			showProvince(0);
		}
	}

	private void showProvince(int position) {
		// This position is read back in choose to find the province.
		provinceAdaper.setIsPosition(position);
		provinceAdaper.notifyDataSetChanged();
		citys = childrenOf(provinces.get(position).getAreaCode().substring(0, 2), true);
		// A new province clears any city selection and empties the districts, so a district can
		// only be picked after a city of this province.
		cityAdaper.setSelectionIndex(-1);
		cityAdaper.refreshAdapter(new ArrayList<Area>(citys));
		districts = new ArrayList<Area>();
		districtAdaper.refreshAdapter(new ArrayList<Area>());
	}

	/** The cities of a province (prefix of two digits) or the districts of a city (four digits). */
	private List<Area> childrenOf(String prefix, boolean city) {
		List<Area> children = new ArrayList<Area>();
		for (Area area : areas) {
			String code = area.getAreaCode();
			// Rows ending in 0000 are provinces and never children. For a city list (city true)
			// only codes ending in 00 stay, e.g. prefix 32 keeps 320100. For a district list the
			// other codes stay, e.g. prefix 3201 keeps 320102.
			if (!code.startsWith(prefix) || code.endsWith("0000")) {
				continue;
			}
			if (city == code.endsWith("00")) {
				children.add(area);
			}
		}
		return children;
	}

	private static Area find(List<Area> list, String code) {
		for (Area area : list) {
			if (code.equals(area.getAreaCode())) {
				return area;
			}
		}
		return null;
	}

	/**
	 * Returns the text after the two-digit prefix of the first PROVINCES entry that starts with
	 * the code's first two digits, or fallback if none does.
	 */
	private static String provinceName(String code, String fallback) {
		for (String province : PROVINCES) {
			if (province.startsWith(code.substring(0, 2))) {
				return province.substring(2);
			}
		}
		return fallback;
	}

	/** The user chose a city (and a district of it, or null). */
	private void choose(final Area city, final Area district) {
		// The province is taken from the adapter's highlighted position, which showProvince set.
		final Area province = provinces.get(provinceAdaper.getIsPosition());
		if (!falog) {
			Intent data = new Intent();
			// The returned Area is the most specific level picked: the district if there is one,
			// else the city.
			data.putExtra("city", district == null ? city : district);
			setResult(RESULT_AREA, data);
			finish();
			return;
		}
		ReqModiArea req = new ReqModiArea();
		req.setAccount(Constants.ACCOUNT);
		req.setCmd("ModiArea");
		req.setProvince(province.getAreaCName());
		req.setCity(city.getAreaCName());
		// A city without districts is sent with an empty area name and later saved with an empty
		// district.
		req.setArea(district == null ? "" : district.getAreaCName());
		try {
			CustomHttp.getInstance(AppConfig.ACCOUNT_URL, this, req).showMsg(true, "正在修改地区...", false)
					.setInterf(new CustomHttp.Callback() {
						@Override
						public void onSuccess(String url, Res response) {
							if (response.getResult() && response.getPayload() != null) {
								PreferenceUtil account = PreferenceUtil.getInstance(RegionSelectionActivity.this, "account");
								account.setPrefString("province", province.getAreaCName());
								account.setPrefString("city", city.getAreaCName());
								account.setPrefString("district", district == null ? "" : district.getAreaCName());
								// Example: province A, city B and no district give "A-B"; with
								// district C the text is "A-B-C".
								String text = province.getAreaCName() + "-" + city.getAreaCName();
								if (district != null) {
									text = text + "-" + district.getAreaCName();
								}
								Intent data = new Intent();
								data.putExtra("sign_Provinces", text);
								setResult(RESULT_OK, data);
								finish();
							} else {
								// On an error the activity stays open with its lists as they are,
								// so the user can pick again.
								Toast(response.getError());
							}
						}

						@Override
						public void onFailure(String url, Object request, Throwable ex) {
							Toast("修改地区失败");
						}
					}).runGet();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
