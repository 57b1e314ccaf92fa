/*
 * Edits the source-document details for a new car: the document date, its type and its number.
 * initViews first fills in defaults, then overwrites them with any model saved earlier as JSON
 * under "newcar" in the "car" preferences. A date row opens a wheel date picker and a type row
 * toggles a popup list. The submit button checks that all three fields are filled, maps the type
 * label to a two-digit code, saves the model back under the same key and finishes. The
 * label-to-code table appears twice, in initViews and onClick, and the adapter's STATUS array must
 * keep the same order and wording.
 */
package com.nortalor.insbuy.activity.car;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TableRow;
import android.widget.TextView;

import com.fentero.datepicker.DateWheelView;
import com.nortalor.insbuy.R;
import com.nortalor.insbuy.base.BaseInsbuyActivity;
import com.nortalor.insbuy.model.NewCarProgrammeModel;
import com.telnedex.library.util.DateUtil;
import com.telnedex.library.util.JsonUtil;
import com.telnedex.library.util.PreferenceUtil;
import com.telnedex.library.util.StringUtil;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.Calendar;
import java.util.Date;

/**
 * 新车投保详情
 */
@NBSInstrumented
public class ProgrammeNewCarActivity extends BaseInsbuyActivity implements TraceFieldInterface {

	private EditText ed_newcar_id;
	private Button btn_car_pogramme;
	private TableRow tab_newcar_date, tab_newcar_genre, tab_newcar_id;
	private TextView tv_newcar_date, tv_newcar_genre;
	/**
	 * Both bounds are recomputed on every showTimePackerDialog call, so these initial values are
	 * never used by the picker.
	 */
	private Calendar maxCal = Calendar.getInstance();// 最大时间
	private Calendar minCal = Calendar.getInstance();// 最小时间
	/**
	 * Doubles as the open/closed flag: non-null means the popup is showing, which is why
	 * dismissStatusPopupWindow resets it to null.
	 */
	private PopupWindow statusPopupWindow = null;

	@Override
	protected void contentView() {
		setContentView(R.layout.layout_programmenewcar);
	}

	@Override
	protected void initViews() {
		super.initHead();
		super.initViewVisible(View.VISIBLE, View.INVISIBLE, View.INVISIBLE,
				View.VISIBLE, View.INVISIBLE, View.INVISIBLE);
		super.initViewTitle(R.string.new_car);
		tab_newcar_date = (TableRow) findViewById(R.id.tab_newcar_date);
		tab_newcar_genre = (TableRow) findViewById(R.id.tab_newcar_genre);
		tab_newcar_id = (TableRow) findViewById(R.id.tab_newcar_id);
		tv_newcar_date = (TextView) findViewById(R.id.tv_newcar_date);
		tv_newcar_genre = (TextView) findViewById(R.id.tv_newcar_genre);
		ed_newcar_id = (EditText) findViewById(R.id.ed_newcar_id);
		btn_car_pogramme = (Button) findViewById(R.id.btn_car_pogramme);

		// Defaults for a first visit; they are replaced below when a saved model exists.
		tv_newcar_date.setText(DateUtil.currDay());
		tv_newcar_genre.setText("销售发票");

		// The empty default from getPrefString means nothing has been saved yet, so the defaults
		// stay in place.
		if (!"".equals(PreferenceUtil.getInstance(this, "car").getPrefString("newcar", ""))) {
			NewCarProgrammeModel newc = JsonUtil.json2entity(PreferenceUtil
					.getInstance(this, "car").getPrefString("newcar", ""), NewCarProgrammeModel.class);

			// Codes "01" to "09" map to the same labels as STATUS in StatusAdapter; any other code
			// leaves the type label empty.
			String tostate = "";
			if ("01".equals(newc.getCertificateType())) {
				tostate = "销售发票";
			}
			if ("02".equals(newc.getCertificateType())) {
				tostate = "法院调解书";
			}
			if ("03".equals(newc.getCertificateType())) {
				tostate = "法院裁定书";
			}
			if ("04".equals(newc.getCertificateType())) {
				tostate = "法院判决书";
			}
			if ("05".equals(newc.getCertificateType())) {
				tostate = "仲裁裁决书";
			}
			if ("06".equals(newc.getCertificateType())) {
				tostate = "相关文书";
			}
			if ("07".equals(newc.getCertificateType())) {
				tostate = "批准文件";
			}
			if ("08".equals(newc.getCertificateType())) {
				tostate = "调拨证明";
			}
			if ("09".equals(newc.getCertificateType())) {
				tostate = "修理发票";
			}
			
			tv_newcar_date.setText(newc.getCertificateDateBJ());
			tv_newcar_genre.setText(tostate);
			ed_newcar_id.setText(newc.getCertificateNo());
		}
	}

	@Override
	protected void initEvents() {

		tab_newcar_date.setOnClickListener(this);
		tab_newcar_genre.setOnClickListener(this);
		tab_newcar_id.setOnClickListener(this);
		btn_car_pogramme.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		super.onClick(v);
		// Stays empty unless the submit branch matches a known type label.
		String state = "";
		switch (v.getId()) {
		case R.id.tab_newcar_date:
			hideKeyborad();
			showTimePackerDialog(tv_newcar_date.getText().toString());
			break;
		case R.id.tab_newcar_genre:
			// The same row both opens and closes the list, so a second tap dismisses a popup that
			// is already showing.
			if (statusPopupWindow == null) {
				showStatusPopupWindow(this);
			} else {
				dismissStatusPopupWindow();
			}
			break;
		case R.id.btn_car_pogramme:

			// Fields are checked in a fixed order and only the first empty one is reported;
			// trimming means whitespace-only input counts as empty.
			if (StringUtil.isEmpty(tv_newcar_date.getText().toString().trim())) {
				Toast("车辆来历凭证所载日期不能为空");
			} else if (StringUtil.isEmpty(tv_newcar_genre.getText().toString()
					.trim())) {
				Toast("车辆来历凭证种类不能为空");
			} else if (StringUtil.isEmpty(ed_newcar_id.getText().toString()
					.trim())) {
				Toast("车辆来历凭证编号不能为空");
			} else {
				// Inverse of the code-to-label table in initViews; for example "法院判决书" becomes
				// "04". An unmatched label saves an empty code.
				if (tv_newcar_genre.getText().toString().trim().equals("销售发票")) {
					state = "01";
				} else if (tv_newcar_genre.getText().toString().trim()
						.equals("法院调解书")) {
					state = "02";
				} else if (tv_newcar_genre.getText().toString().trim()
						.equals("法院裁定书")) {
					state = "03";
				} else if (tv_newcar_genre.getText().toString().trim()
						.equals("法院判决书")) {
					state = "04";
				} else if (tv_newcar_genre.getText().toString().trim()
						.equals("仲裁裁决书")) {
					state = "05";
				} else if (tv_newcar_genre.getText().toString().trim()
						.equals("相关文书")) {
					state = "06";
				} else if (tv_newcar_genre.getText().toString().trim()
						.equals("批准文件")) {
					state = "07";
				} else if (tv_newcar_genre.getText().toString().trim()
						.equals("调拨证明")) {
					state = "08";
				} else if (tv_newcar_genre.getText().toString().trim()
						.equals("修理发票")) {
					state = "09";
				}

				NewCarProgrammeModel newCarProgrammeModel = new NewCarProgrammeModel();
				newCarProgrammeModel.setCertificateDateBJ(tv_newcar_date
						.getText().toString().trim());
				newCarProgrammeModel.setCertificateNo(ed_newcar_id.getText()
						.toString().trim());
				newCarProgrammeModel.setCertificateType(state);
				// Overwrites the previous entry, so initViews shows these values the next time the
				// screen opens.
				PreferenceUtil.getInstance(this, "car").setPrefString("newcar",
						JsonUtil.obj2Str(newCarProgrammeModel));
				finish();
			}

			break;
		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	/**
	 * 弹出时间选择器
	 * 
	 * @param url
	 */
	private void showTimePackerDialog(String url) {

		Date date;
		// A non-empty label must be in yyyy-MM-dd form, for example "2015-03-01", to be parsed as
		// the picker's starting date.
		if (StringUtil.isEmpty(url)) {
			date = Calendar.getInstance().getTime();
		} else {
			date = DateUtil.string2Date(url, "yyyy-MM-dd");
		}

		// The selectable range runs from 100 years before today to 100 years after today.
		minCal = Calendar.getInstance();
		minCal.add(Calendar.YEAR, -100);
		maxCal = Calendar.getInstance();
		maxCal.add(Calendar.YEAR, 100);
		DateWheelView dateWheel = new DateWheelView(this, minCal, maxCal);
		// The picker writes the chosen date back into tv_newcar_date, which the submit branch then
		// reads.
		dateWheel.showDateDialog(tv_newcar_date, date);
	}

	/**
	 * 显示popupWindow
	 * 
	 * @param mActivity
	 */
	private void showStatusPopupWindow(Activity mActivity) {
		View view = mActivity.getLayoutInflater().inflate(
				R.layout.popupwindow_status, null);

		// Fills the whole window and is anchored below the title view in the header.
		statusPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		ListView lv_status = (ListView) view.findViewById(R.id.lv_status);
		StatusAdapter adapter = new StatusAdapter(mActivity);
		lv_status.setAdapter(adapter);

		// Sets the popup background to the layout background colour, so the page underneath does
		// not show through the full-window popup.
		ColorDrawable dw = new ColorDrawable(
				this.getResources()
						.getColor(R.color.color_layout_background));
		statusPopupWindow.setBackgroundDrawable(dw);
		statusPopupWindow.showAsDropDown(txt_head_centre);
	}

	/**
	 * 消失popupWindow
	 */
	private void dismissStatusPopupWindow() {
		// Safe to call when nothing is showing; onDestroy relies on this so the popup window is
		// not left attached after the activity is gone.
		if (statusPopupWindow != null) {
			statusPopupWindow.dismiss();
			statusPopupWindow = null;
		}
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

	@Override
	public void onDestroy() {
		dismissStatusPopupWindow();
		super.onDestroy();
	}

	/**
	 * Supplies the nine document-type labels; list position plus one equals the numeric code, for
	 * example position 0 is "01".
	 */
	class StatusAdapter extends BaseAdapter {
		/**
		 * The order and wording must match both label/code tables in the activity, because the
		 * chosen text is matched back to a code on submit.
		 */
		private String[] STATUS = { "销售发票", "法院调解书", "法院裁定书", "法院判决书",
				"仲裁裁决书", "相关文书", "批准文件", "调拨证明", "修理发票" };

		/**
		 * The activity argument is not kept; inflation uses the outer activity's
		 * getLayoutInflater.
		 */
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

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled: a new row is inflated only when convertView is null, otherwise
			// the holder stored in its tag is reused.
			ViewHoler viewHolder = null;
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.popupwindow_status_item, null);
				viewHolder = new ViewHoler(convertView);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHoler) convertView.getTag();
			}

			// The listener is set again on every bind, so a recycled row never keeps a handler
			// from an earlier position.
			viewHolder.ctv_status.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSEventTraceEngine.onClickEventEnter(v, this);
					((CheckedTextView) v).toggle();
					// Closing the popup first resets statusPopupWindow, so the next tap on the
					// type row opens a fresh list.
					dismissStatusPopupWindow();
					// Only the label is stored; the submit branch converts it to its code.
					tv_newcar_genre.setText(((CheckedTextView) v).getText()
							.toString());
					NBSEventTraceEngine.onClickEventExit();
				}
			});
			viewHolder.ctv_status.setText(STATUS[position]);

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

}
