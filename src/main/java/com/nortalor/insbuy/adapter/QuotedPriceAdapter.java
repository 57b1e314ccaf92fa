/*
 * Builds one row per insurance partner in a quote list and sends a quote request for each row the
 * first time it is displayed. Every request is serialised from the single shared ReqQuotation held
 * in quotation, so QuoteHttp copies the row's partner into it and snapshots it before the call
 * goes out. Sent requests land in reqQuotes, replies in result and transport failures in failures,
 * all keyed by row position, and getView repaints recycled rows from those maps. A reply carrying
 * a check code switches the row to a captcha form whose button resends the quote as a second
 * round, and each finished request moves count towards the activity's progress.
 */
package com.nortalor.insbuy.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import cz.msebera.android.httpclient.Header;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class QuotedPriceAdapter extends BaseAdapter {
    private Activity mActivity = null;
    private LayoutInflater mInflater = null;
    /**
     * Rows index this list by position and the maps below use the same positions, so a result only
     * belongs to the partner that held that position when it was requested.
     */
    private List<Partner> partenr = null;
    private String uuid = null;
    /**
     * Last decoded successful payload; each successful reply overwrites it.
     */
    ResQuotation resQuotations;
    /**
     * Server reply per row position, stored as soon as a JSON object arrives, whether its result
     * flag is true or false; getView and the captcha button read it back.
     */
    private Map<Integer, Res> result = new LinkedHashMap<Integer, Res>();

    /**
     * JSON of the last request sent per position; an entry here is what stops getView from
     * requesting that row again, and it is written before the HTTP call starts.
     */
    private Map<Integer, String> reqQuotes = new LinkedHashMap<Integer, String>();

    /**
     * Failure text per position from transport errors, removed when that row is requested again,
     * so a recycled row can show it while no reply exists.
     */
    private Map<Integer, String> failures = new LinkedHashMap<Integer, String>();

    /**
     * Single request object shared by all rows; each request mutates it, so its fields at the
     * moment quoteHttp serialises it are what gets sent.
     */
    private ReqQuotation quotation = null;

    private String reqquotationJson;

    /**
     * Number of requests that reached onFinish, retries included, compared with the partner count
     * in totalCount.
     */
    private int count = 0;

    /**
     * Set after the first no-network toast so a burst of row requests shows it once; nothing here
     * resets it.
     */
    private boolean isToast = false;

    /**
     * Read from the loading preference isCommission, default true; selects amounts or star icons
     * in successShowView.
     */
    private boolean isShowStar = false;

    public QuotedPriceAdapter(Activity activity, List<Partner> partenr) {
        this.mActivity = activity;
        this.partenr = partenr;
        this.mInflater = LayoutInflater.from(activity);
        this.result.clear();
        this.reqQuotes.clear();
        // Restores the quote request saved as JSON under the car preference key quote; the fields
        // set below are applied on top of it.
        this.quotation = JsonUtil.json2entity(
                PreferenceUtil.getInstance(mActivity, "car").getPrefString("quote", ""), ReqQuotation.class);
        this.isShowStar = PreferenceUtil.getInstance(mActivity, "loading").getPrefBoolean("isCommission", true);
        // The area fee flag comes from the areafee preference, defaulting to 0 when absent.
        quotation.setFeeChangeFlag(PreferenceUtil.getInstance(mActivity, "car").getPrefString("areafee","0"));
        this.quotation.setCmd("Quotation");
        //绑定uuid
        if (PreferenceUtil.getInstance(mActivity, "car").hasKey("uuid")) {
            // 存在uuid
            uuid = PreferenceUtil.getInstance(mActivity, "car").getPrefString("uuid", UUID.randomUUID().toString());
        } else {
            // No id stored yet in this preference file: create one and persist it so later
            // adapters read the same value.
            uuid = UUID.randomUUID().toString();
            PreferenceUtil.getInstance(mActivity, "car").setPrefString("uuid", uuid);
        }

        // Starts with no unique id; only the captcha resubmission sets one, and it clears it again
        // right after sending.
        this.quotation.setUniqueID("");
        // A saved quoteTimes of 2 is kept; any other value, null included, becomes 1.
        if(!"2".equals(quotation.getQuoteTimes()))
            this.quotation.setQuoteTimes("1");

    }

    @Override public int getCount() {
        return this.partenr.size();
    }

    @Override public Object getItem(int position) {
        return this.partenr.get(position);
    }

    @Override public long getItemId(int position) {
        return position;
    }

    /**
     * Reuses the row's ViewHoler and rebinds every listener, because a recycled row serves a new
     * position, then picks the row state from reqQuotes, result and failures.
     */
    @Override public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHoler finalViewHoler = null;
        if (convertView == null) {
            convertView = this.mInflater.inflate(R.layout.layout_quoted_price_item, null);
            finalViewHoler = new ViewHoler(convertView);
            convertView.setTag(finalViewHoler);
        } else {
            finalViewHoler = (ViewHoler) convertView.getTag();
        }

        // Hands the row's position to the activity by broadcast instead of acting on the tap here.
        finalViewHoler.tab_top.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                Intent intent = new Intent("com.telnedex.quotedprice.positions");
                intent.putExtra("position", position);
                mActivity.sendBroadcast(intent);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        final ViewHoler finalViewHoler1 = finalViewHoler;
        // Restarts this row as a first-round quote; whatever uniqueID and check code quotation
        // currently holds is sent with it.
        finalViewHoler.iv_reset.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                quotation.setQuoteTimes("1");
                quotation.setCmd("Quotation");
                new QuoteHttp().quoteHttp(mActivity, position, finalViewHoler1);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        final ViewHoler finalViewHoler2 = finalViewHoler;
        finalViewHoler.bt_reset.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Acts only once the activity's isFinish flag is true, and expects result to hold
                // an entry for this position, as it does after a captcha reply was shown.
                if(QuotedPriceActivity.isFinish){
                    ResQuotation data = JsonUtil.obj2entity(result.get(position).getPayload(), ResQuotation.class);
                    Log.e("data",data.toString());
                    // Without a quote number there is nothing to continue, so the tap is ignored.
                    if (TextUtils.isEmpty(data.getQuoteNo())) {
                        NBSEventTraceEngine.onClickEventExit();
                        return;
                    }
                    defaultShowView(finalViewHoler2);
                    // The second round carries the typed code, the server's checkNo and the
                    // quoteNo as uniqueID, with quoteTimes 2.
                    quotation.setCheckCode(finalViewHoler2.et_reset.getText().toString().trim());
                    quotation.setCheckNo(data.getCheckNo());
                    quotation.setQuoteTimes("2");
                    quotation.setUniqueID(data.getQuoteNo());
                    ((QuotedPriceActivity) mActivity).doProgress(true, partenr.get(position).getPartnerName());
                    new QuoteHttp().quoteHttp(mActivity, position, finalViewHoler2);
                    // quoteHttp has already serialised quotation into the URL, so clearing the
                    // code and id here only keeps them out of later requests.
                    quotation.setCheckCode(null);
                    quotation.setUniqueID("");
                    finalViewHoler2.txt_quoted_status.setText(mActivity.getResources().getString(R.string.msg_quote));
                    //视图状态
                    finalViewHoler2.tb_reset.setVisibility(View.GONE);
                    // The captcha block closes and the divider returns while the row waits again.
                    finalViewHoler2.tbr_line.setVisibility(View.VISIBLE);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        // The partner code picks the row icon.
        String cpicCode = partenr.get(position).getPartnerCode();

        // Partner codes not listed here show no icon.
        if("CPIC".equals(cpicCode)){
            finalViewHoler.iv_bank_icon.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.icon_taipingyang));
        } else if("CAIC".equals(cpicCode)){
            finalViewHoler.iv_bank_icon.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.icon_changan));
        }else if("CCIC".equals(cpicCode)){
            finalViewHoler.iv_bank_icon.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.icon_dadi));
        }else if("GPIC".equals(cpicCode)){
            finalViewHoler.iv_bank_icon.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.ico_renshou));
        }else if("APIC".equals(cpicCode)){
            finalViewHoler.iv_bank_icon.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.ico_yatai));
        }else{
            finalViewHoler.iv_bank_icon.setImageDrawable(null);
        }
        finalViewHoler.txt_car_number.setText(partenr.get(position).getPartnerName());

        // Divider rule: the last row never shows it; other rows hide it while their stored payload
        // has a check code, because the captcha block takes that place, and show it otherwise,
        // including before any reply.
        if (position == (partenr.size() - 1)) {
            finalViewHoler.tbr_line.setVisibility(View.GONE);
        } else {
            if (result != null && result.get(position) != null && result.get(position).getPayload() != null) {
                ResQuotation data = JsonUtil.obj2entity(result.get(position).getPayload(), ResQuotation.class);
                if (data != null && !TextUtils.isEmpty(data.getCheckCode())) {
                    finalViewHoler.tbr_line.setVisibility(View.GONE);
                } else {
                    finalViewHoler.tbr_line.setVisibility(View.VISIBLE);
                }
            } else {
                finalViewHoler.tbr_line.setVisibility(View.VISIBLE);
            }
        }

        // A successful reply is painted only when no check code is pending; with a pending code
        // this branch changes nothing, leaving the row as it was drawn.
        if (reqQuotes.containsKey(position) && result.containsKey(position) && result.get(position).getResult()) {
            // 响应成功
            ResQuotation mResquo = JsonUtil.obj2entity(result.get(position).getPayload(), ResQuotation.class);
            if (TextUtils.isEmpty(mResquo.getCheckCode())) {
                successShowView(finalViewHoler, result.get(position).getPayload());
            }
        } else if (reqQuotes.containsKey(position) && result.containsKey(position) && !result.get(position).getResult()) {
            // 响应失败
            defaultShowView(finalViewHoler);
            // The server answered with result false, so its error text is shown.
            finalViewHoler.txt_quoted_status.setText(result.get(position).getError());
        } else if (reqQuotes.containsKey(position) && !result.containsKey(position)) {
            // 尚无响应 不加载
            defaultShowView(finalViewHoler);
            // Sent but no reply yet: show the saved transport failure text if there is one, else
            // the in-progress message.
            finalViewHoler.txt_quoted_status.setText(failures.containsKey(position) ? failures.get(position) : mActivity.getResources().getString(R.string.msg_quote));
        } else if (!reqQuotes.containsKey(position)) {

            // 尚无响应 加载
            new QuoteHttp().quoteHttp(mActivity, position, finalViewHoler);
            // quoteHttp has already put this position into reqQuotes before returning, so later
            // getView calls for it take one of the branches above instead of requesting again.
            finalViewHoler.txt_quoted_status.setText(mActivity.getResources().getString(R.string.msg_quote));
        }

        return convertView;
    }

    /**
     * Returns the live map, not a copy, so removing an entry makes getView request that row again.
     */
    public Map<Integer, String> getReqQuotes() {
        return reqQuotes;
    }

    public Map<Integer, Res> getResult() {
        return result;
    }

    /**
     * Replaces the map outright; getView and pending callbacks use whichever map is current when
     * they run.
     */
    public void setResult(Map<Integer, Res> result) {
        this.result = result;
    }

    public void setReqQuotes(Map<Integer, String> reqQuotes) {
        this.reqQuotes = reqQuotes;
    }

    /**
     * Called from every onFinish. With 5 partners, the fifth finished request ends loading and
     * fills the progress bar; retries push count past 5 and repeat that step.
     */
    private void totalCount() {
        // 报价次数累加
        count++;
        if (count >= partenr.size()) {
            ((QuotedPriceActivity) mActivity).loading = false;
            ((QuotedPriceActivity) mActivity).setProgressBarProgtessMax();
        }
    }

    public interface MyItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Waiting layout: progress row shown, price, details and marker hidden, captcha block closed,
     * and the status colour restored from the saved default, which undoes the red captcha colour.
     * txt_money uses INVISIBLE so it keeps its space.
     */
    private void defaultShowView(ViewHoler finalViewHoler) {
        finalViewHoler.tabrow_progress.setVisibility(View.VISIBLE);
        finalViewHoler.tabrow_ratingbar.setVisibility(View.GONE);
        finalViewHoler.tabrow_expand.setVisibility(View.GONE);
        finalViewHoler.txt_money.setVisibility(View.INVISIBLE);
        finalViewHoler.iv_star.setVisibility(View.GONE);
        finalViewHoler.tb_reset.setVisibility(View.GONE);
        finalViewHoler.txt_quoted_status.setTextColor(finalViewHoler.defaultStatusColors);
    }

    /**
     * Decodes the payload again, shows the premium and either amounts or star icons, and hides the
     * waiting and captcha parts.
     */
    private void successShowView(ViewHoler finalViewHoler, Object payload) {
        ResQuotation data = JsonUtil.obj2entity(payload, ResQuotation.class);
        // The premium is rounded half up to two places, so 1234.5678 becomes 1234.57;
        // String.valueOf then drops trailing zeros, so 1234.5 shows as 1234.5.
        double payamt = new BigDecimal(data.getSumPremium().doubleValue()).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        finalViewHoler.tabrow_ratingbar.setVisibility(View.VISIBLE);
        finalViewHoler.txt_money.setText(String.valueOf(payamt));
        // Both branches set drawables, translation and visibility, since a recycled row may carry
        // the other branch's settings.
        if (!isShowStar) {
            finalViewHoler.txt_jin.setText("");
            finalViewHoler.txt_yin.setText("");
            Drawable drawable = mActivity.getResources().getDrawable(R.drawable.icon_xinghao);
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
            // minimum size first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            finalViewHoler.txt_jin.setCompoundDrawables(drawable, null, null, null);
            finalViewHoler.txt_jin.setTranslationX(10);
            finalViewHoler.txt_yin.setCompoundDrawables(drawable, null, null, null);
            finalViewHoler.txt_yin.setTranslationX(10);
            finalViewHoler.txt_jin_total.setVisibility(View.INVISIBLE);
        } else {
            finalViewHoler.txt_jin_total.setVisibility(View.VISIBLE);
            finalViewHoler.txt_jin.setCompoundDrawables(null, null, null, null);
            finalViewHoler.txt_yin.setCompoundDrawables(null, null, null, null);
            finalViewHoler.txt_jin.setTranslationX(0);
            finalViewHoler.txt_yin.setTranslationX(0);
            // txt_jin shows payment plus valid ticket as one amount, while txt_jin_total shows the
            // two parts joined by a plus sign.
            finalViewHoler.txt_jin.setText(dispose(data.getPaymentAmt() + data.getValid_ticket()));
            finalViewHoler.txt_jin_total.setText(String.format("%s+%s", dispose(data.getPaymentAmt()), String.valueOf(data.getValid_ticket())));
            finalViewHoler.txt_yin.setText(dispose(0d + data.getTicket()));
        }
        finalViewHoler.txt_money.setVisibility(View.VISIBLE);
        finalViewHoler.tabrow_expand.setVisibility(View.GONE);
        finalViewHoler.tabrow_progress.setVisibility(View.GONE);
        // The marker appears when any of the three lists has entries. Otherwise it is hidden.
        if ((data.getReinsureInfoList() != null && data.getReinsureInfoList().size() != 0) || (data.getClaimInfoList() != null && data
                .getClaimInfoList().size() != 0) || (data.getUnsupportKindList() != null && data.getUnsupportKindList().size() != 0)) {
            finalViewHoler.iv_star.setVisibility(View.VISIBLE);
        } else {
            finalViewHoler.iv_star.setVisibility(View.GONE);
        }
        finalViewHoler.tb_reset.setVisibility(View.GONE);
        finalViewHoler.txt_quoted_status.setTextColor(finalViewHoler.defaultStatusColors);
    }

    /**
     * Formats through NumberUtil.keepPrecision at scale 2 and falls back to 0.00 when the value is
     * null.
     */
    private String dispose(Double price){
        return price != null? NumberUtil.keepPrecision(price,2):"0.00";
    }

    /**
     * 获取报价HTTP
     */
    class QuoteHttp {
        private Activity mActivity = null;

        /**
         * Separate QuoteHttp created on first call and returned by quoteHttp; the request itself
         * runs on this object's client.
         */
        private QuoteHttp instance = null;

        /**
         * getView and the click handlers create a new QuoteHttp per request, so each request gets
         * a fresh client and the headers below are added once.
         */
        private AsyncHttpClient client = new AsyncHttpClient();

        private String url = null;

        /**
         * Snapshots quotation for the given row, records it in reqQuotes, builds a GET URL and
         * sends it; the callbacks update that row's ViewHoler and the shared maps.
         */
        public synchronized QuoteHttp quoteHttp(Activity activity, final int position, final ViewHoler viewHoler) {
            if (instance == null)
                instance = new QuoteHttp();
            // The partner must be set before obj2Str, since the same quotation serves every row.
            quotation.setPartnerCode(partenr.get(position).getPartnerCode());
            quotation.setPartnerName(partenr.get(position).getPartnerName());
            reqquotationJson = JsonUtil.obj2Str(quotation);
            reqQuotes.put(position, reqquotationJson);
            // A new attempt drops the previous failure text, so getView shows the in-progress
            // message instead.
            failures.remove(position);

            String id = PreferenceUtil.getInstance(AppContext.getInstance(), "user")
                    .getPrefString("useraccount", "");

            // The packet wraps quotation with the stored user account, an empty string when none
            // is saved.
            BasePacket basepacket = new BasePacket(quotation,id);
            final StringBuilder sb = new StringBuilder(AppConfig.BASIC_URL);
            sb.append("?");
            // With params a=1 and b=2 this gives BASIC_URL?a=1&b=2&, and the substring below
            // removes the trailing &; with no params it removes the ? instead.
            for(NameValuePair line : basepacket.getParams()){
                sb.append(line.getName()).append("=").append(line.getValue()).append("&");
            }
            url = new String(sb.substring(0, sb.length() - 1));

            TLog.e("URL", url);
            this.mActivity = activity;
            // Timeouts are in milliseconds, so 120000 is two minutes.
            client.setTimeout(120000);
            client.setResponseTimeout(120000);
            client.addHeader("Content-Type", "application/json");
            client.addHeader("charset", "UTF-8");
            client.setUserAgent("Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1;SV1)");
            client.setConnectTimeout(120000);

            client.get(url, new JsonHttpResponseHandler() {
                @Override public void onStart() {
                    defaultShowView(viewHoler);
                    // The no-network toast shows at most once per adapter, however many rows start
                    // requests.
                    if (!isToast && !NetUtil.isNet(mActivity.getBaseContext())) {
                        Toast.makeText(mActivity, "没有网络，请连接网络", Toast.LENGTH_SHORT).show();
                        isToast = true;
                    }
                }
                @Override public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
                    TLog.e("onFailure", throwable);
                    viewHoler.txt_quoted_status.setText(mActivity.getResources().getString(R.string.quoted_failure));
                    // Saved so that getView can restore the text after the row is recycled.
                    failures.put(position, mActivity.getResources().getString(R.string.quoted_failure));
                }
                @Override public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                    TLog.e("onFailure", throwable);
                    viewHoler.txt_quoted_status.setText(mActivity.getResources().getString(R.string.quoted_failure));
                    failures.put(position, mActivity.getResources().getString(R.string.quoted_failure));
                }
                // A JSON error body gets a literal message instead of the quoted_failure resource.
                @Override public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    TLog.e("onFailure", throwable);
                    viewHoler.txt_quoted_status.setText("报价失败，请点击查看详情!");
                    failures.put(position, "报价失败，请点击查看详情!");
                }
                @Override public void onSuccess(int statusCode, Header[] headers, String response) {
                    viewHoler.txt_quoted_status.setText(mActivity.getResources().getString(R.string.quoted_success));
                }
                @Override public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                    Res resp = JsonUtil.json2entity(!(response instanceof JSONObject)?response.toString(): NBSJSONObjectInstrumentation.toString((org.json.JSONObject)response), Res.class);
                    // Stored before its result flag is checked, so getView also sees server-side
                    // failures.
                    result.put(position, resp);


                    if (resp.getResult()) {
                        // 响应成功
                        TLog.e("报价结果", JsonUtil.obj2Str(resp.getPayload()));
                        resQuotations = JsonUtil.obj2entity(resp.getPayload(), ResQuotation.class);
                        if (resQuotations != null) {
                            String checkCode = resQuotations.getCheckCode();
                            if (!TextUtils.isEmpty(checkCode)) {
                                // 验证码
                                viewHoler.tb_reset.setVisibility(View.VISIBLE);
                                // Removes carriage returns and the two-character sequence
                                // backslash-n before Base64 decoding; a null bitmap from bad data
                                // leaves the image empty.
                                checkCode = checkCode.replace("\r", "").replace("\\n", "");
                                Bitmap bitmap = stringtoBitmap(checkCode);
                                viewHoler.iv_code.setImageBitmap(bitmap);
                                viewHoler.txt_quoted_status.setText("请补充验证码！");
                                viewHoler.txt_quoted_status.setTextColor(Color.RED);
                                // Divider hidden so the captcha block takes its place, matching
                                // the rule getView applies.
                                viewHoler.tbr_line.setVisibility(View.GONE);
                            } else {
                                successShowView(viewHoler, resp.getPayload());
                                viewHoler.tb_reset.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        // Generic failure text here; getView shows the server's error text on its
                        // next pass over this row.
                        viewHoler.txt_quoted_status.setText("报价失败，请点击查看详情!");
                    }
                }
                @Override public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                    viewHoler.txt_quoted_status.setText("砍价成功");
                }
                @Override public void onFinish() {
                    // Runs after every success or failure, so count tracks finished requests.
                    totalCount();
                }
            });
            return instance;
        }
    }

    /**
     * Decodes with Base64.DEFAULT and then decodes the bytes as an image; returns null when either
     * step fails, since exceptions are only printed.
     */
    public Bitmap stringtoBitmap(String string) {

        Bitmap bitmap = null;
        try {
            byte[] bitmapArray;
            bitmapArray = Base64.decode(string, Base64.DEFAULT);
            bitmap = NBSBitmapFactoryInstrumentation.decodeByteArray(bitmapArray, 0, bitmapArray.length);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    class ViewHoler {
        CircleImageView2 iv_bank_icon = null;
        TextView txt_car_number = null;
        TextView txt_money = null;
        TableRow tabrow_ratingbar = null, tabrow_progress = null, tabrow_expand = null;
        TextView txt_quoted_status = null;
        ColorStateList defaultStatusColors = null;
        TextView txt_jin = null, txt_yin = null;
        TableRow tbr_line = null;
        TextView txt_jin_total = null;
        ImageView iv_star = null;
        TableRow tab_top;
        ImageView iv_reset;
        Button bt_reset;
        TableLayout tb_reset;
        EditText et_reset = null;
        ImageView iv_code;

        public ViewHoler(View convertView) {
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
            // Captured at inflate time, before any red captcha colour, so defaultShowView can
            // restore it.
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
}
