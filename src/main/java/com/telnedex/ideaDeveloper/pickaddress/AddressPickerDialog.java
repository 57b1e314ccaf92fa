/*
 * Builds two wheels from a JSON asset: a province array and a parallel list of city arrays, where
 * cities.get(i) belongs to provinces[i]. initWheels runs from the base dialog's onCreate; it loads
 * the data, selects the preset names or falls back to index 0, and swaps the city adapter whenever
 * the province wheel moves. onSure turns both wheels' current items back into names for the
 * listener.
 */
package com.telnedex.ideaDeveloper.pickaddress;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import android.content.Context;
import android.widget.LinearLayout;

import com.telnedex.ideaDeveloper.pickaddress.wheel.widget.adapters.ArrayWheelAdapter;
import com.telnedex.ideaDeveloper.pickaddress.wheel.widget.views.OnWheelChangedListener;
import com.telnedex.ideaDeveloper.pickaddress.wheel.widget.views.WheelView;

/**
 * Picks a province and one of its cities (data: assets/pickaddress/provinces.json); the city
 * wheel follows the province wheel.
 */
public class AddressPickerDialog extends BasePickerDialog {

	private static final String ADDRESS_FILE = "pickaddress/provinces.json";

	public interface OnAddressCListener {
		public void onClick(String province, String city);
	}

	private String[] provinces;
	private List<String[]> cities = new ArrayList<String[]>();
	private String strProvince;
	private String strCity;
	private WheelView wvProvince;
	private WheelView wvCity;
	private OnAddressCListener addressListener;

	public AddressPickerDialog(Context context) {
		super(context);
	}

	/** The province and city selected when the dialog opens. */
	public void setAddress(String province, String city) {
		this.strProvince = province;
		this.strCity = city;
	}

	public void setAddresskListener(OnAddressCListener addressListener) {
		this.addressListener = addressListener;
	}

	@Override
	protected CharSequence getPickerTitle() {
		return "选择地区";
	}

	@Override
	protected void initWheels(LinearLayout picker) {
		loadAddress();
		// An unknown or null province makes indexOf return -1, and Math.max turns that into 0, so
		// the first province is shown; the same holds for the city within the chosen province.
		int provinceIndex = Math.max(0, indexOf(provinces, strProvince));
		int cityIndex = Math.max(0, indexOf(cities.get(provinceIndex), strCity));
		wvProvince = addWheel(picker, new ArrayWheelAdapter<String>(context, provinces), provinceIndex, false);
		wvCity = addWheel(picker, new ArrayWheelAdapter<String>(context, cities.get(provinceIndex)), cityIndex,
				false);
		wvProvince.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// The new province's list always opens on its first city, so a preset city is
				// honoured only on first display.
				changeAdapter(wvCity, new ArrayWheelAdapter<String>(context, cities.get(newValue)), 0);
			}
		});
	}

	@Override
	protected void onSure() {
		strProvince = provinces[wvProvince.getCurrentItem()];
		// This is valid only because the city wheel's adapter always holds the city list of the
		// current province; indexing by the province wheel's item keeps the two aligned.
		strCity = cities.get(wvProvince.getCurrentItem())[wvCity.getCurrentItem()];
		if (addressListener != null) {
			addressListener.onClick(strProvince, strCity);
		}
	}

	private static int indexOf(String[] items, String item) {
		for (int i = 0; i < items.length; i++) {
			if (items[i].equals(item)) {
				return i;
			}
		}
		return -1;
	}

	/** Reads the provinces and their cities: [{"name":"四川","city":["成都",…]},…]. */
	private void loadAddress() {
		try {
			JSONArray array = new JSONArray(readAsset(ADDRESS_FILE));
			provinces = new String[array.length()];
			// Cleared so that a reload keeps exactly one city array per province instead of
			// growing the list.
			cities.clear();
			for (int i = 0; i < array.length(); i++) {
				JSONObject province = array.getJSONObject(i);
				provinces[i] = province.getString("name");
				JSONArray cityArray = province.getJSONArray("city");
				String[] names = new String[cityArray.length()];
				for (int j = 0; j < names.length; j++) {
					names[j] = cityArray.getString(j);
				}
				cities.add(names);
			}
		} catch (IOException e) {
			// A missing asset or malformed JSON is fatal: both become unchecked exceptions, so the
			// dialog fails to build rather than showing empty wheels.
			throw new IllegalStateException("cannot read " + ADDRESS_FILE, e);
		} catch (JSONException e) {
			throw new IllegalStateException("bad address data in " + ADDRESS_FILE, e);
		}
	}

	private String readAsset(String name) throws IOException {
		InputStream in = context.getAssets().open(name);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			// The bytes are collected in full before decoding, so multi-byte UTF-8 characters that
			// are split across 4096-byte reads still decode correctly.
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}
}
