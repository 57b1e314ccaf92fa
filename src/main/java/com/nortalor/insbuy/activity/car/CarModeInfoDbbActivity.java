package com.nortalor.insbuy.activity.car;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.fentero.datepicker.TypeDialog;
import com.nortalor.insbuy.R;
import com.nortalor.insbuy.base.BaseInsbuyActivity;
import com.nortalor.insbuy.util.AnimUtil;
import com.nortalor.insbuy.util.UrlUtils;
import com.telnedex.library.util.JsonUtil;
import com.telnedex.library.util.PreferenceUtil;
import com.telnedex.mobile.basic.response.Area;
import com.telnedex.mobile.basic.response.Element;
import com.telnedex.mobile.basic.response.Option;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class CarModeInfoDbbActivity extends BaseInsbuyActivity implements TraceFieldInterface {

    /**
     * Both extras can be null; escapeJs then sends the text null to the page.
     */
    private String different;
    private String code;
    private WebView wv_car_mode_confirm_dbb;
    /**
     * Index the fuel dialog last reported; energyNames is built from energyOption in the same
     * order, so this one index selects the matching option in both.
     */
    private int energyIndex = 0;
    /**
     * Replaced on each page load; until the first load finishes it is empty, so a fuel request
     * then shows the failure toast from getEnergy's else branch.
     */
    private List<Element> elementList = new ArrayList<>();
    private List<Option> energyOption = null;
    private List<String> energyNames = null;

    @Override
    protected void contentView() {
        setContentView(R.layout.layout_business_car_mode_confirm_dbb);
        different = this.getIntent().getStringExtra("different");
        code = this.getIntent().getStringExtra("code");
    }

    @Override
    protected void initViews() {
        super.initHead();
        super.initViewVisible(View.VISIBLE, View.INVISIBLE, View.INVISIBLE, View.VISIBLE, View.INVISIBLE, View.VISIBLE);
        super.initViewTitle(R.string.car_mode_ok);
        txt_head_right.setText(R.string.confirm);
        txt_head_right.setTextColor(getResources().getColor(R.color.dbb_green));
        wv_car_mode_confirm_dbb = (WebView) findViewById(R.id.wv_car_mode_confirm_dbb);
        // JavaScript must stay enabled, because every exchange with the page goes through
        // javascript: URLs or page navigations that call back here.
        WebSettings setttings = wv_car_mode_confirm_dbb.getSettings();
        setttings.setJavaScriptEnabled(true);
        setttings.setDefaultTextEncodingName("GBK");
        setttings.setDomStorageEnabled(true);
        setttings.setJavaScriptCanOpenWindowsAutomatically(true);
        wv_car_mode_confirm_dbb.loadUrl("file:///android_asset/CarModel.html");
        wv_car_mode_confirm_dbb.setWebViewClient(new CarModeWebClient());
    }

    @Override
    protected void initEvents() {
        txt_head_right.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        super.onClick(v);

        switch (v.getId()) {

            case R.id.txt_head_right:

                // The page is expected to answer by navigating to the carModel/confirm URL that
                // CarModeWebClient handles.
                wv_car_mode_confirm_dbb.loadUrl("javascript:getCarModel()");

                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Called when the page asks to change the fuel type. The fuelType options are looked up in
     * elementList once and kept in energyOption and energyNames, and later calls reuse them.
     */
    private void getEnergy() {
        // The search runs only while energyOption is null. If a fuelType element is found with no
        // options, later calls go to the else branch and, with energyNames still null, show the
        // failure toast without searching again.
        if (energyOption == null && elementList != null && elementList.size() > 0) {
            for (Element element : elementList) {
                if ("fuelType".equals(element.getElementCode())) {
                    energyOption = element.getOptionList();
                    break;
                }
            }
            if (energyOption != null && energyOption.size() > 0) {
                energyNames = new ArrayList<>();
                for (Option option : energyOption) {
                    energyNames.add(option.getOptionName());
                }
                showEnergyDialog();
            } else {
                Toast.makeText(this, "能源信息为空", Toast.LENGTH_SHORT).show();
            }
        } else {
            if (energyNames != null && energyNames.size() > 0) {
                showEnergyDialog();
            } else {
                Toast.makeText(this, "能源信息获取失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void showEnergyDialog() {
        // Reset so that confirming without any onFinish report picks the first option.
        energyIndex = 0;
        final TypeDialog dialog = new TypeDialog(this, R.style.dialog);

        dialog.setList(energyNames);
        dialog.initView();
        dialog.setOnFisish(new TypeDialog.Finish() {
            @Override
            public void onFinish(int currentItem) {
                energyIndex = currentItem;
            }
        });

        dialog.setButtonClick(new TypeDialog.ButtonClick() {

            @Override
            public void onCancle(View v) {
                dialog.dismiss();
            }

            @Override
            public void onConfirm(View v) {

                // The code and name of the same option go back to the page, each escaped for a
                // single-quoted string.
                wv_car_mode_confirm_dbb.loadUrl(
                        String.format("javascript:saveFuelType('%s','%s');", escapeJs(energyOption.get(energyIndex).getOptionCode()), escapeJs(energyOption.get(energyIndex).getOptionName())));
                dialog.dismiss();
            }
        });

        dialog.show();

        // After show(), the window is stretched to the screen width and pinned to the bottom, then
        // its view is animated through AnimUtil from an offset of three dimension_40 heights to 0.
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        layoutParams.gravity = Gravity.BOTTOM;
        dialog.getWindow().setAttributes(layoutParams);

        AnimUtil.translationYAnim(dialog.getView(), 300, 3 * getResources().getDimension(R.dimen.dimension_40), 0);
    }

    private static String escapeJs(String value) {
        if (value == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder(value.length() + 16);
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '"': sb.append("\\\""); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '%': sb.append("\\u0025"); break;
                case '<': sb.append("\\u003c"); break;
                case '>': sb.append("\\u003e"); break;
                case '\u2028': sb.append("\\u2028"); break;
                case '\u2029': sb.append("\\u2029"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Each lifecycle override reports to the tracing engine or state monitor under the class name
     * before calling super.
     */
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

    class CarModeWebClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            super.shouldOverrideUrlLoading(view, url);

            if (url.startsWith("kitapps://carModel/carModel/confirm?param=")) {
                // Returns the param query value unchanged as the param extra, so the caller must
                // test for 300, not RESULT_OK.
                String param = UrlUtils.parseUrl(url).get("param");

                Intent intent = new Intent();
                intent.putExtra("param", param);
                CarModeInfoDbbActivity.this.setResult(300, intent);
                CarModeInfoDbbActivity.this.finish();

            } else if (url.startsWith("kitapps://carModel/fuelType/modify?param=")) {
                // Only the prefix matters here; the URL's own param is ignored and the options
                // come from elementList.
                CarModeInfoDbbActivity.this.getEnergy();
            }
            // True for every URL, so the WebView never follows a page navigation itself, and URLs
            // matching neither prefix are dropped.
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // Every value is escaped and single-quoted, so each page function gets a string;
            // missing preferences arrive as empty strings, and initPage is called last, after all
            // the save calls.
            view.loadUrl(String.format("javascript:getPC('%s')", escapeJs(code)));
            view.loadUrl(String.format("javascript:fieldDisplay('%s')", escapeJs(different)));
            view.loadUrl(String.format("javascript:saveSyStartDate('%s')", escapeJs(PreferenceUtil.getInstance(CarModeInfoDbbActivity.this, "car").getPrefString("sydate", ""))));

            view.loadUrl(String.format("javascript:saveJqStartDate('%s')", escapeJs(PreferenceUtil.getInstance(CarModeInfoDbbActivity.this, "car").getPrefString("jqdate", ""))));
            view.loadUrl(String.format("javascript:saveJqStartDate('%s')", escapeJs(PreferenceUtil.getInstance(CarModeInfoDbbActivity.this, "car").getPrefString("jqdate", ""))));

            String partnerDifference = PreferenceUtil.getInstance(CarModeInfoDbbActivity.this, "car").getPrefString("partnerDifference", "");
            // Drops a fixed 15-character prefix and the final character before parsing the list.
            // For example, a 100-character value leaves characters 15 to 98, 84 in all. The page
            // still gets the unstripped value. A value of 16 characters or fewer gives an empty list.
            elementList = partnerDifference.length() > 16
                    ? JsonUtil.json2list(partnerDifference.substring(15, partnerDifference.length() - 1), Element.class)
                    : new ArrayList<Element>();
            view.loadUrl(String.format("javascript:saveElements('%s')", escapeJs(PreferenceUtil.getInstance(CarModeInfoDbbActivity.this, "car").getPrefString("partnerDifference", ""))));
            // area
            Area area = new Area();
            // The four area preferences travel to the page as one Area object serialized to JSON.
            area.setAreaCName(PreferenceUtil.getInstance(CarModeInfoDbbActivity.this, "car").getPrefString("areaname", ""));
            area.setAreaCode(PreferenceUtil.getInstance(CarModeInfoDbbActivity.this, "car").getPrefString("areacode", ""));
            area.setLicensePrefix(PreferenceUtil.getInstance(CarModeInfoDbbActivity.this, "car").getPrefString("abbreviation", ""));
            area.setFeeChangeFlag(PreferenceUtil.getInstance(CarModeInfoDbbActivity.this, "car").getPrefString("areafee", ""));

            view.loadUrl(String.format("javascript:saveArea('%s')", escapeJs(JsonUtil.obj2Str(area))));

            view.loadUrl(String.format("javascript:saveResVehicleInfo('%s')", escapeJs(PreferenceUtil.getInstance(CarModeInfoDbbActivity.this, "car").getPrefString("vehicleInfo", ""))));
            // model
            view.loadUrl(String.format("javascript:initPage('%s')", escapeJs(PreferenceUtil.getInstance(CarModeInfoDbbActivity.this, "car").getPrefString("car_mode", ""))));

        }
    }
}
