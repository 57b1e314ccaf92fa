/*
 * Builds two equal-width wheels in a horizontal row. The province wheel lists the names read once
 * from the asset file at construction, and a change on it swaps the city wheel's adapter for that
 * province's list and resets it to the first city. The getters read the current positions of both
 * wheels and return an empty string when the file held no provinces or cities.
 */
package com.nortalor.insbuy.citypicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.telnedex.ideaDeveloper.pickaddress.wheel.widget.adapters.ArrayWheelAdapter;
import com.telnedex.ideaDeveloper.pickaddress.wheel.widget.views.OnWheelChangedListener;
import com.telnedex.ideaDeveloper.pickaddress.wheel.widget.views.WheelView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * A province wheel and a city wheel side by side (data: assets/pickaddress/provinces.json,
 * [{"name":"四川","city":["成都",…]},…]); the city wheel follows the province chosen.
 */
public class CityPicker2 extends LinearLayout {

	private static final String ADDRESS_FILE = "pickaddress/provinces.json";

	/**
	 * provinces[i] and cities.get(i) describe the same province; load fills both in one pass, so
	 * their indexes stay aligned.
	 */
	private String[] provinces = new String[0];
	private final List<String[]> cities = new ArrayList<String[]>();
	private WheelView wvProvince;
	private WheelView wvCity;

	public CityPicker2(Context context) {
		super(context);
		init(context);
	}

	public CityPicker2(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(final Context context) {
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		load(context);
		wvProvince = new WheelView(context);
		wvProvince.setViewAdapter(new ArrayWheelAdapter<String>(context, provinces));
		wvCity = new WheelView(context);
		// Before any change the city wheel shows the first province's cities; an empty file gives
		// an empty wheel.
		wvCity.setViewAdapter(new ArrayWheelAdapter<String>(context, cities.isEmpty() ? new String[0] : cities.get(0)));
		wvProvince.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				wvCity.setViewAdapter(new ArrayWheelAdapter<String>(context, cities.get(newValue)));
				// Reset to 0 because the old position may lie past the end of the new, shorter
				// list.
				wvCity.setCurrentItem(0);
			}
		});
		// Width 0 with weight 1 for each wheel splits the row evenly between the two.
		addView(wvProvince, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		addView(wvCity, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
	}

	private void load(Context context) {
		try {
			// The whole file is read into memory before parsing, so it can be decoded as UTF-8 in
			// one go.
			InputStream in = context.getAssets().open(ADDRESS_FILE);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			int n;
			while ((n = in.read(b)) != -1) {
				out.write(b, 0, n);
			}
			in.close();
			JSONArray array = new JSONArray(out.toString("UTF-8"));
			provinces = new String[array.length()];
			for (int i = 0; i < array.length(); i++) {
				JSONObject province = array.getJSONObject(i);
				provinces[i] = province.getString("name");
				JSONArray list = province.getJSONArray("city");
				String[] names = new String[list.length()];
				for (int j = 0; j < names.length; j++) {
					names[j] = list.getString(j);
				}
				cities.add(names);
			}
		} catch (Exception e) {
			// Any read or JSON error is rethrown unchecked, so a missing or malformed file makes
			// the view's construction fail.
			throw new IllegalStateException("cannot read " + ADDRESS_FILE, e);
		}
	}

	/** The province chosen. */
	public String getProvince() {
		return provinces.length == 0 ? "" : provinces[wvProvince.getCurrentItem()];
	}

	/** The city chosen, of the province chosen. */
	public String getCity() {
		if (cities.isEmpty()) {
			return "";
		}
		String[] list = cities.get(wvProvince.getCurrentItem());
		// An empty city list gives an empty string instead of an index into an empty array.
		return list.length == 0 ? "" : list[wvCity.getCurrentItem()];
	}
}
