/*
 * Shows one row per insurer partner with a car-insurance quote, sending one quote request for a
 * row the first time it is bound and redrawing it from stored replies after that. The constructor
 * builds a shared request from saved preferences and snapshots it as JSON. QuoteHttp stamps the
 * row's partner onto that request, records it in reqQuotes and sends it as a GET; its callbacks
 * fill result and failures and update the row views. onBindViewHolder uses those three maps to
 * show a premium, an error, a pending state or to start a new request. Each finished request bumps
 * a counter that tells the hosting QuotedPriceActivity when every partner has answered.
 */
package com.nortalor.insbuy.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.nortalor.insbuy.AppConfig;
import com.nortalor.insbuy.AppContext;
import com.nortalor.insbuy.R;
import com.nortalor.insbuy.activity.car.QuotedPriceActivity;
import com.nortalor.insbuy.util.CircleImageView2;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.telnedex.common.gateway.Res;
import com.telnedex.library.http.BasePacket;
import com.telnedex.library.log.TLog;
import com.telnedex.library.util.JsonUtil;
import com.telnedex.library.util.NetUtil;
import com.telnedex.library.util.NumberUtil;
import com.telnedex.library.util.PreferenceUtil;
import com.telnedex.mobile.basic.request.ReqQuotation;
import com.telnedex.mobile.basic.response.Partner;
import com.telnedex.mobile.basic.response.ResQuotation;

import cz.msebera.android.httpclient.Header;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Rows are keyed by adapter position, so the position-keyed maps below only stay valid while the
 * partner list keeps its order.
 */
public class QuotedPriceAdapter2 extends RecyclerView.Adapter<QuotedPriceAdapter2.mViewHoler> {
    private Activity mActivity = null;
    private LayoutInflater mInflater = null;
    /**
     * Partner list owned by the caller; its size is the row count and the target that totalCount
     * compares against.
     */
    private List<Partner> partenr = null;
    private String uuid = null;
    /**
     * Last parsed reply per position, stored whether or not the reply reports success.
     */
    private Map<Integer, Res> result = new LinkedHashMap<Integer, Res>();
    /**
     * Payload of the most recent successful reply from any row, overwritten by each one.
     */
    ResQuotation resQuotations;
    /**
     * Request JSON per position that has been sent; a key here means the row has been asked for at
     * least once, which stops rebinds from sending again.
     */
    private Map<Integer, String> reqQuotes = new LinkedHashMap<Integer, String>();
    /**
     * Failure text per position, kept so that a rebind during or after a transport failure shows
     * the same message; cleared when that position is requested again.
     */
    private Map<Integer, String> failures = new LinkedHashMap<Integer, String>();
    /**
     * One shared mutable request: click handlers and binds change it, and QuoteHttp reads it at
     * send time, so its state at the moment of the call decides what is sent.
     */
    private ReqQuotation quotation = null;
    /**
     * Number of requests that have finished, re-quotes included.
     */
    private int count = 0;
    /**
     * Static, so the last adapter built sets it for every instance; false replaces amounts with
     * star icons in successShowView.
     */
    public static boolean isShowStar = false;
    /**
     * Makes the no-network toast appear at most once for this adapter.
     */
    private boolean isToast = false;
    private String requotationJson;
    /**
     * Snapshot of the request right after construction, used to undo changes left by re-quotes
     * before a first quote.
     */
    private String baseQuotationJson;

    public QuotedPriceAdapter2(Activity activity, List<Partner> partenr) {

        mActivity = activity;
        this.partenr = partenr;
        mInflater = LayoutInflater.from(activity);

        result.clear();
        reqQuotes.clear();
        // The saved "quote" preference must hold a valid request; with the empty default the parse
        // result is dereferenced on the next line.
        quotation = JsonUtil.json2entity(
                PreferenceUtil.getInstance(activity, "car").getPrefString("quote", ""),
                ReqQuotation.class);
        Log.e("areaCode__QPriceAdaper:", quotation.getAreaCode());
        // Defaults to true, so amounts are shown unless the preference turns them off.
        isShowStar = PreferenceUtil.getInstance(activity, "loading").getPrefBoolean("isCommission", true);
        quotation.setFeeChangeFlag(
                PreferenceUtil.getInstance(activity, "car").getPrefString("areafee", "0"));
        quotation.setCmd("Quotation");
        // Only when the enterprise box was checked does the car's use-nature code come from the
        // saved organisation code.
        if (PreferenceUtil.getInstance(activity, "car").getPrefBoolean("enterprise_ischeck",
                false)) {
            quotation.getCarInfo().setUseNatureCode(
                    PreferenceUtil.getInstance(activity, "car").getPrefString("org_code", ""));
        }
        quotation.setUniqueID("");
        // A saved second-round request stays second-round; any other value, null included, becomes
        // "1".
        if (!"2".equals(quotation.getQuoteTimes())) {
            quotation.setQuoteTimes("1");
        }
        // Taken after every adjustment above, so each first quote starts from this exact state.
        baseQuotationJson = JsonUtil.obj2Str(quotation);
    }

    @Override
    public mViewHoler onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = mInflater.inflate(R.layout.layout_quoted_price_item, parent, false);
        return new mViewHoler(convertView);
    }

    @Override
    public void onBindViewHolder(final mViewHoler viewHoler, final int position) {

        // Tapping the row header broadcasts its position for the activity to act on.
        viewHoler.tab_top.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent("com.telnedex.quotedprice.positions");
                intent.putExtra("position", position);
                mActivity.sendBroadcast(intent);
            }
        });

        // Asks for a fresh code by resending: an image code restarts as a first-round quote with
        // no ID, while a text-type code resends as round two under the existing quote number.
        viewHoler.iv_reset.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Relies on a reply already being stored for this position, which holds once the
                // code input has been shown.
                ResQuotation data = JsonUtil.obj2entity(getResult().get(position).getPayload(), ResQuotation.class);
                Log.e("getCheckCode3:", data.getCheckCode() + "");

                if (!TextUtils.isEmpty(data.getCheckCode())) {
                    quotation.setQuoteTimes("1");
                    quotation.setUniqueID("");
                } else if (!TextUtils.isEmpty(data.getTfCheckCode())) {
                    quotation.setQuoteTimes("2");
                    quotation.setUniqueID(data.getQuoteNo());
                    Log.e("url:setUniqueID", data.getQuoteNo() + "");
                }

                quotation.setCmd("Quotation");
                new QuoteHttp().quoteHttp(mActivity, position, viewHoler);

            }
        });
        // Submits the typed code, but only after the activity reports it is finished; without a
        // quote number there is nothing to continue, so the tap is ignored.
        viewHoler.bt_reset.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (QuotedPriceActivity.isFinish) {
                    ResQuotation data = JsonUtil.obj2entity(getResult().get(position).getPayload(),
                            ResQuotation.class);
                    Log.e("data", data.toString());
                    if (TextUtils.isEmpty(data.getQuoteNo())) {
                        return;
                    } else {
                        defaultShowView(viewHoler);
                        Log.e("getCheckCode1:", data.getCheckCode() + "");
                        Log.e("getCheckCode2:", data.getTfCheckCode() + "");
                        // The typed text goes into the field that matches the code type the reply
                        // carried, together with that reply's check number or answer.
                        if (!TextUtils.isEmpty(data.getCheckCode())) {
                            quotation.setCheckCode(viewHoler.et_reset.getText().toString().trim());
                            quotation.setCheckNo(data.getCheckNo());
                        } else if (!TextUtils.isEmpty(data.getTfCheckCode())) {
                            quotation.setTfCheckCode(viewHoler.et_reset.getText().toString().trim());
                            quotation.setTfAnswer(data.getTfAnswer());
                        }

                        // Round two under the stored quote number continues the earlier quote
                        // instead of starting a new one.
                        quotation.setQuoteTimes("2");
                        quotation.setUniqueID(data.getQuoteNo());
                        ((QuotedPriceActivity) mActivity).doProgress(true, partenr.get(position).getPartnerName());
                        new QuoteHttp().quoteHttp(mActivity, position, viewHoler);
                        viewHoler.txt_quoted_status.setText(mActivity.getResources().getString(R.string.msg_quote));
                        viewHoler.tb_reset.setVisibility(View.GONE);
                        viewHoler.tbr_line.setVisibility(View.VISIBLE);

                    }
                }
            }
        });
        // Clears this position's stored code flags on every bind; the JSON success callback sets
        // them again when a reply asks for a code.
        PreferenceUtil.getInstance(mActivity, "car").setPrefString("dd_checkcode" + position, "");
        PreferenceUtil.getInstance(mActivity, "car").setPrefString("dd_checkno" + position, "");
        PreferenceUtil.getInstance(mActivity, "car").setPrefBoolean("dd_checkcode_is" + position, false);
        PreferenceUtil.getInstance(mActivity, "car").setPrefBoolean("dd_checkcode_tf_is" + position, false);
        // 设置logo
        if ("CPIC".equals(partenr.get(position).getPartnerCode())) {
            viewHoler.iv_bank_icon
                    .setImageDrawable(mActivity.getResources().getDrawable(R.drawable.icon_taipingyang));
        } else if ("CAIC".equals(partenr.get(position).getPartnerCode())) {
            viewHoler.iv_bank_icon.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.icon_changan));
        } else if ("CCIC".equals(partenr.get(position).getPartnerCode())) {
            viewHoler.iv_bank_icon.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.icon_dadi));
        } else if ("GPIC".equals(partenr.get(position).getPartnerCode())) {
            viewHoler.iv_bank_icon
                    .setImageDrawable(mActivity.getResources().getDrawable(R.drawable.ico_renshou));
        } else if ("APIC".equals(partenr.get(position).getPartnerCode())) {
            viewHoler.iv_bank_icon.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.ico_yatai));
        } else {
            viewHoler.iv_bank_icon.setImageDrawable(null);
        }
        viewHoler.txt_car_number.setText(partenr.get(position).getPartnerName());
        // The last row never shows a divider; other rows hide it only while their stored reply
        // carries an image code.
        if (position == partenr.size() - 1) {// 如果是最后一个
            viewHoler.tbr_line.setVisibility(View.GONE);
        } else {

            if (result != null && result.get(position) != null && result.get(position).getPayload() != null) {
                ResQuotation res = JsonUtil.obj2entity(result.get(position).getPayload(),
                        ResQuotation.class);
                if (res != null && !TextUtils.isEmpty(res.getCheckCode())) {
                    viewHoler.tbr_line.setVisibility(View.GONE);
                } else {
                    viewHoler.tbr_line.setVisibility(View.VISIBLE);
                }
            } else {
                viewHoler.tbr_line.setVisibility(View.VISIBLE);
            }
        }

        // Both maps are needed to tell the states apart: sent and answered with success, sent and
        // answered with failure, sent but unanswered, or never sent.
        if (reqQuotes.containsKey(position) && result.containsKey(position)
                && result.get(position).getResult()) {// 报价成功
            ResQuotation mResquo = JsonUtil.obj2entity(getResult().get(position).getPayload(),
                    ResQuotation.class);
            // A successful reply that still carries a check code or tf code is not shown as a price.
            if (TextUtils.isEmpty(mResquo.getCheckCode()) && TextUtils.isEmpty(mResquo.getTfCheckCode())) {

                successShowView(viewHoler, result.get(position).getPayload());
            }
        } else if (reqQuotes.containsKey(position) && result.containsKey(position)
                && !result.get(position).getResult()) {// 报价失败
            // A server-side failure shows the error text from the stored reply.
            defaultShowView(viewHoler);
            viewHoler.txt_quoted_status.setText(result.get(position).getError());

        } else if (reqQuotes.containsKey(position) && !result.containsKey(position)) {// 报价中
            defaultShowView(viewHoler);
            // An unanswered request shows a transport failure message if one was recorded,
            // otherwise the quoting message.
            viewHoler.txt_quoted_status.setText(failures.containsKey(position) ? failures.get(position) : mActivity.getResources().getString(R.string.msg_quote));

        } else if (!reqQuotes.containsKey(position)) {// 第一次报价
            // A first quote starts from the request as it stood after construction.
            quotation = JsonUtil.json2entity(baseQuotationJson, ReqQuotation.class);
            // Sending records the position in reqQuotes, so this branch runs at most once per
            // position unless the map is replaced through setReqQuotes.
            new QuoteHttp().quoteHttp(mActivity, position, viewHoler);
            viewHoler.txt_quoted_status.setText(mActivity.getResources().getString(R.string.msg_quote));

        }
    }

    @Override
    public int getItemCount() {
        return partenr.size();
    }

    /**
     * Caches the row's views; defaultStatusColors is read from the layout so the status colour can
     * be restored after the red code prompt.
     */
    class mViewHoler extends RecyclerView.ViewHolder {
        TableRow tab_top;
        ImageView iv_reset;
        Button bt_reset;
        TableLayout tb_reset;
        ImageView iv_code;
        CircleImageView2 iv_bank_icon = null;
        TextView txt_car_number = null, txt_money = null;
        TableRow tabrow_ratingbar = null, tabrow_progress = null, tabrow_expand = null;
        TextView txt_quoted_status = null, txt_jin = null, txt_yin = null;
        ColorStateList defaultStatusColors = null;
        TableRow tbr_line = null;
        TextView txt_jin_total = null;
        ImageView iv_star = null;
        EditText et_reset = null;

        public mViewHoler(View convertView) {
            super(convertView);
            iv_bank_icon = (CircleImageView2) convertView.findViewById(R.id.iv_bank_icon);
            txt_car_number = (TextView) convertView.findViewById(R.id.txt_car_number);
            txt_money = (TextView) convertView.findViewById(R.id.txt_money);
            tabrow_ratingbar = (TableRow) convertView.findViewById(R.id.tabrow_ratingbar);
            tabrow_progress = (TableRow) convertView.findViewById(R.id.tabrow_progress);
            tabrow_expand = (TableRow) convertView.findViewById(R.id.tabrow_expand);
            tbr_line = (TableRow) convertView.findViewById(R.id.tbr_line);
            txt_jin = (TextView) convertView.findViewById(R.id.txt_jin);
            txt_yin = (TextView) convertView.findViewById(R.id.txt_yin);
            txt_quoted_status = (TextView) convertView.findViewById(R.id.txt_quoted_status);
            defaultStatusColors = txt_quoted_status.getTextColors();
            txt_jin_total = (TextView) convertView.findViewById(R.id.txt_jin_total);
            iv_star = (ImageView) convertView.findViewById(R.id.iv_star);
            tab_top = (TableRow) convertView.findViewById(R.id.tab_top);

            iv_reset = (ImageView) convertView.findViewById(R.id.iv_reset);
            bt_reset = (Button) convertView.findViewById(R.id.bt_reset);
            tb_reset = (TableLayout) convertView.findViewById(R.id.tb_reset);
            et_reset = (EditText) convertView.findViewById(R.id.et_reset);
            iv_code = (ImageView) convertView.findViewById(R.id.iv_code);
        }
    }

    /**
     * A new instance is made for each request, each with its own HTTP client and the activity of
     * that call.
     */
    class QuoteHttp {

        private Activity mActivity = null;
        private QuoteHttp instance = null;

        private AsyncHttpClient client = new AsyncHttpClient();
        private String url = null;

        public synchronized QuoteHttp quoteHttp(Activity activity, final int position, final mViewHoler viewHoler) {

            if (instance == null) {

                instance = new QuoteHttp();
            }

            // Partner fields are written onto the shared request just before it is serialised, so
            // each row's request names its own insurer.
            quotation.setPartnerCode(partenr.get(position).getPartnerCode());
            quotation.setPartnerName(partenr.get(position).getPartnerName());
            requotationJson = JsonUtil.obj2Str(quotation);
            // Recorded before the network call so a rebind while the request is in flight takes
            // the pending branch; the stored result is not cleared, so the previous reply stays
            // until the new one arrives.
            reqQuotes.put(position, requotationJson);
            failures.remove(position);
            String usercode = PreferenceUtil.getInstance(AppContext.getInstance(), "user").getPrefString("useraccount", "");
            BasePacket packet = new BasePacket(quotation, usercode);
            StringBuilder mURL = new StringBuilder(AppConfig.BASIC_URL);
            mURL.append("?");

            // Every packet parameter becomes name=value followed by "&"; the substring below
            // removes the last character, so params a=1 and b=2 give BASIC_URL?a=1&b=2, and an
            // empty list drops the "?".
            for (NameValuePair pair : packet.getParams()) {

                mURL.append(pair.getName());
                mURL.append("=");
                mURL.append(pair.getValue());
                mURL.append("&");
            }
            url = new String(mURL.substring(0, mURL.length() - 1));
            TLog.e("URL", url);

            mActivity = activity;
            // 2 * 60 * 1000 is 120000 ms, so each timeout below is two minutes.
            client.setTimeout(2 * 60 * 1000);
            client.setResponseTimeout(2 * 60 * 1000);
            client.addHeader("Content-Type", "application/json");
            client.addHeader("charset", "UTF-8");
            client.setUserAgent("Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1;SV1)");
            client.setConnectTimeout(2 * 1000 * 60);
            client.get(url, new JsonHttpResponseHandler() {

                @Override
                public void onStart() {
                    // Puts the row into its progress look before the reply; this also hides any
                    // earlier code input.
                    defaultShowView(viewHoler);
                    // 断网

                    if (!isToast && !NetUtil.isNet(mActivity.getBaseContext())) {
                        Toast.makeText(mActivity, "没有网络，请连接网络", Toast.LENGTH_SHORT).show();
                        isToast = true;
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    TLog.e("onFailure", throwable);
                    viewHoler.txt_quoted_status.setText(mActivity.getResources().getString(R.string.quoted_failure));
                    // Transport failures do not touch result; they are kept in failures so the
                    // pending branch of a rebind shows this message.
                    failures.put(position, mActivity.getResources().getString(R.string.quoted_failure));
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                    TLog.e("onFailure", throwable);
                    viewHoler.txt_quoted_status.setText(mActivity.getResources().getString(R.string.quoted_failure));
                    failures.put(position, mActivity.getResources().getString(R.string.quoted_failure));
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    TLog.e("onFailure", throwable);
                    viewHoler.txt_quoted_status.setText("报价失败，请点击查看详情!");
                    failures.put(position, "报价失败，请点击查看详情!");
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String response) {
                    viewHoler.txt_quoted_status.setText(mActivity.getResources().getString(R.string.quoted_success));
                }

                // The normal path: the body parses into Res and is stored before it is inspected,
                // so a later rebind sees the same reply.
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                    Res res = JsonUtil.json2entity(response.toString(), Res.class);

                    result.put(position, res);
                    if (res.getResult()) {

                        TLog.e("报价结果", JsonUtil.obj2Str(res.getPayload()));
                        resQuotations = JsonUtil.obj2entity(res.getPayload(), ResQuotation.class);
                        if (resQuotations != null) {

                            String checkCode = resQuotations.getCheckCode();
                            String tfCheckCode = resQuotations.getTfCheckCode();
                            // With no code of either kind the reply is a final quote; otherwise
                            // the row turns into a code prompt.
                            if (TextUtils.isEmpty(checkCode) && TextUtils.isEmpty(tfCheckCode)) {
                                successShowView(viewHoler, res.getPayload());
                                viewHoler.tb_reset.setVisibility(View.GONE);
                            } else {
                                viewHoler.tb_reset.setVisibility(View.VISIBLE);
                                // The image code takes priority; the text-type code is shown only
                                // when no image code is present.
                                if (TextUtils.isEmpty(checkCode)) {
                                    checkCode = tfCheckCode;
                                }
                                checkCode = checkCode.replace("\r","").replace("\\n","");
                                // A null bitmap from a bad string clears the image instead of
                                // throwing.
                                Bitmap bitmap = stringtoBitmap(checkCode);
                                viewHoler.iv_code.setImageBitmap(bitmap);
                                viewHoler.txt_quoted_status.setText("请补充验证码！");
                                viewHoler.txt_quoted_status.setTextColor(Color.RED);
                                viewHoler.tbr_line.setVisibility(View.GONE);
                                // Sets the flag for the code type received; the code and check
                                // number saved next come from the image-code fields only.
                                if (!TextUtils.isEmpty(resQuotations.getCheckCode())) {
                                    PreferenceUtil
                                            .getInstance(mActivity, "car")
                                            .setPrefBoolean("dd_checkcode_is" + position, true);
                                } else if (!TextUtils.isEmpty(tfCheckCode)) {
                                    PreferenceUtil
                                            .getInstance(mActivity, "car")
                                            .setPrefBoolean("dd_checkcode_tf_is" + position, true);

                                }
                                PreferenceUtil.getInstance(mActivity, "car").setPrefString("dd_checkcode" + position,
                                        resQuotations.getCheckCode());
                                PreferenceUtil.getInstance(mActivity, "car").setPrefString("dd_checkno" + position,
                                        resQuotations.getCheckNo());
                            }
                        }
                    } else {
                        // A reply that reports no success leaves the stored Res, so a rebind shows
                        // its error text.
                        viewHoler.txt_quoted_status.setText("报价失败，请点击查看详情!");
                    }
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                    viewHoler.txt_quoted_status.setText("砍价成功");
                }

                @Override
                public void onFinish() {
                    // Runs after each request, success or failure, so every request counts once.
                    totalCount();
                }

            });

            return instance;
        }

    }

    /**
     * Returns the live map, not a copy.
     */
    public Map<Integer, String> getReqQuotes() {
        return reqQuotes;
    }

    public Map<Integer, Res> getResult() {
        return result;
    }

    /**
     * Replacing either map changes which rows the next bind treats as sent or answered.
     */
    public void setResult(Map<Integer, Res> result) {
        this.result = result;
    }

    public void setReqQuotes(Map<Integer, String> reqQuotes) {
        this.reqQuotes = reqQuotes;
    }

    /**
     * 总报价次数等于保险公司总数时
     */
    private void totalCount() {

        count++;
        if (count >= partenr.size()) {

            ((QuotedPriceActivity) mActivity).loading = false;
            ((QuotedPriceActivity) mActivity).setProgressBarProgtessMax();
        }
    }

    /**
     * Resets a row to its waiting look and restores the status colour changed to red by the code
     * prompt; recycled rows depend on this.
     */
    private void defaultShowView(mViewHoler viewHoler) {
        viewHoler.tabrow_progress.setVisibility(View.VISIBLE);

        viewHoler.tabrow_ratingbar.setVisibility(View.GONE);
        viewHoler.tabrow_expand.setVisibility(View.GONE);
        viewHoler.txt_money.setVisibility(View.INVISIBLE);
        viewHoler.tb_reset.setVisibility(View.GONE);
        viewHoler.txt_quoted_status.setTextColor(viewHoler.defaultStatusColors);
    }

    /**
     * 显示报价结果
     */
    private void successShowView(mViewHoler viewHoler, Object payload) {

        // Returns early for an image code, so a reply still asking for one never shows a price.
        ResQuotation data = JsonUtil.obj2entity(payload, ResQuotation.class);

        if (!TextUtils.isEmpty(data.getCheckCode())) {
            return;
        }
        double sumPremium = 0.0;
        // The premium is rounded half-up to two places, e.g. 1234.567 becomes 1234.57; doubleValue
        // then drops trailing zeros, so 1200.00 shows as "1200.0". With no premium the text is
        // "0.0" and the rating row stays as it was.
        if (data.getSumPremium() != null) {
            BigDecimal bd = new BigDecimal(data.getSumPremium());
            BigDecimal limitbg = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
            sumPremium = limitbg.doubleValue();
            viewHoler.tabrow_ratingbar.setVisibility(View.VISIBLE);
        }
        viewHoler.txt_money.setText(String.valueOf(sumPremium));
        // When amounts are hidden, each amount field is blanked and shows a star icon sized to its
        // minimum bounds and shifted 10 pixels.
        if (!isShowStar) {
            viewHoler.txt_jin.setText("");
            viewHoler.txt_yin.setText("");
            viewHoler.txt_jin_total.setText("      ");
            Drawable drawable = mActivity.getResources().getDrawable(R.drawable.icon_xinghao);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            viewHoler.txt_jin.setCompoundDrawables(drawable, null, null, null);
            viewHoler.txt_jin.setTranslationX(10);
            viewHoler.txt_yin.setCompoundDrawables(drawable, null, null, null);
            viewHoler.txt_yin.setTranslationX(10);
            viewHoler.txt_jin_total.setCompoundDrawables(drawable, null, null, null);
            viewHoler.txt_jin_total.setTranslationX(10);
        } else {
            // When amounts are shown, the icons and shifts are cleared first, since a recycled row
            // may still carry them.
            viewHoler.txt_jin_total.setVisibility(View.VISIBLE);
            viewHoler.txt_jin_total.setCompoundDrawables(null, null, null, null);
            viewHoler.txt_jin.setCompoundDrawables(null, null, null, null);
            viewHoler.txt_yin.setCompoundDrawables(null, null, null, null);
            viewHoler.txt_jin.setTranslationX(0);
            viewHoler.txt_yin.setTranslationX(0);
            // The first field shows payment amount plus valid ticket, and the total field shows
            // the formatted payment, a plus sign and the unformatted valid ticket.
            viewHoler.txt_jin.setText(dispose(data.getPaymentAmt() + data.getValid_ticket()));
            viewHoler.txt_jin_total.setText(
                    String.format("%s+%s", dispose(data.getPaymentAmt()), String.valueOf(data.getValid_ticket())));
            viewHoler.txt_yin.setText(dispose((double) data.getTicket() + 0.0));
        }

        viewHoler.txt_money.setVisibility(View.VISIBLE);
        viewHoler.tabrow_expand.setVisibility(View.GONE);
        viewHoler.tabrow_progress.setVisibility(View.GONE);
        viewHoler.tb_reset.setVisibility(View.GONE);
        viewHoler.txt_quoted_status.setTextColor(viewHoler.defaultStatusColors);

        // The star marks a quote that has reinsurance, claim or unsupported-kind entries. It is
        // hidden otherwise, because views are recycled.
        if ((data.getReinsureInfoList() != null && data.getReinsureInfoList().size() != 0)
                || (data.getClaimInfoList() != null && data.getClaimInfoList().size() != 0)
                || (data.getUnsupportKindList() != null && data.getUnsupportKindList().size() != 0)) {
            viewHoler.iv_star.setVisibility(View.VISIBLE);
        } else {
            viewHoler.iv_star.setVisibility(View.GONE);
        }
    }

    /**
     * 格式化double金额
     */
    private String dispose(Double price) {
        String str = "0.00";
        if (price != null) {
            // 格式化金额
            str = NumberUtil.keepPrecision(price, 2);
        }
        return str;

    }

    /**
     * 把字符串转为Bitmap
     */
    public Bitmap stringtoBitmap(String imageString) {

        Bitmap bitmap = null;
        try {
            byte[] bitmapArray;
            bitmapArray = Base64.decode(imageString, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}
