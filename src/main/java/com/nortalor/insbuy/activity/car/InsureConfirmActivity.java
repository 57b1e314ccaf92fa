package com.nortalor.insbuy.activity.car;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.fentero.datepicker.DateWheelView;
import com.fentero.datepicker.TimeWhellView;
import com.nortalor.insbuy.AppConfig;
import com.nortalor.insbuy.AppContext;
import com.nortalor.insbuy.R;
import com.nortalor.insbuy.activity.MainActivity;
import com.nortalor.insbuy.activity.assist.CommonActivity;
import com.nortalor.insbuy.activity.dialog.DialogIncludeActivity;
import com.nortalor.insbuy.adapter.SpecialAdapter;
import com.nortalor.insbuy.base.BaseInsbuyActivity;
import com.nortalor.insbuy.model.ImgModel;
import com.nortalor.insbuy.model.MeHeadModel;
import com.nortalor.insbuy.model.TicketModel;
import com.nortalor.insbuy.util.ActivityUtil;
import com.nortalor.insbuy.util.AnimUtil;
import com.nortalor.insbuy.util.DialogUtil;
import com.nortalor.insbuy.util.FileUtil;
import com.nortalor.insbuy.util.MD5Util;
import com.nortalor.insbuy.util.MdrUtil;
import com.nortalor.insbuy.util.UrlUtils;
import com.nortalor.onlineservice.ChatActivity;
import com.nortalor.onlineservice.FaceConversionUtil;
import com.nortalor.onlineservice.LoadingFragmentDialog2;
import com.nortalor.onlineservice.PeerDialog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.client.HttpRequest;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.telnedex.common.gateway.Res;
import com.telnedex.image.api.ImageType;
import com.telnedex.library.Constants;
import com.telnedex.library.http.BasePacket;
import com.telnedex.library.http.CustomHttp;
import com.telnedex.library.log.TLog;
import com.telnedex.library.util.DateUtil;
import com.telnedex.library.util.JsonUtil;
import com.telnedex.library.util.PreferenceUtil;
import com.telnedex.library.util.StringUtil;
import com.telnedex.mobile.basic.request.ApplicantDto;
import com.telnedex.mobile.basic.request.Engage;
import com.telnedex.mobile.basic.request.InsuredDto;
import com.telnedex.mobile.basic.request.ReqCollectIdcard;
import com.telnedex.mobile.basic.request.ReqEngage;
import com.telnedex.mobile.basic.request.ReqGpicApplyBuy;
import com.telnedex.mobile.basic.request.ReqGpicNotifyQuery;
import com.telnedex.mobile.basic.request.ReqIdValid;
import com.telnedex.mobile.basic.request.ReqInsure;
import com.telnedex.mobile.basic.request.ReqPartnerDifference;
import com.telnedex.mobile.basic.request.ReqQuotation;
import com.telnedex.mobile.basic.request.ReqSpecialAgreement;
import com.telnedex.mobile.basic.response.EngageInfo;
import com.telnedex.mobile.basic.response.Model;
import com.telnedex.mobile.basic.response.ResCollectIdcard;
import com.telnedex.mobile.basic.response.ResEngage;
import com.telnedex.mobile.basic.response.ResGpicNotifyQuery;
import com.telnedex.mobile.basic.response.ResIdValid;
import com.telnedex.mobile.basic.response.ResInsure;
import com.telnedex.mobile.basic.response.ResQuotation;
import com.telnedex.mobile.basic.response.ResSpecialAgreement;
import com.telnedex.mobile.basic.response.ResVehicleInfo;
import com.telnedex.mobile.image.request.ImageModel;
import com.telnedex.mobile.image.request.ReqAddImage;
import com.moor.imkf.GetPeersListener;
import com.moor.imkf.IMChatManager;
import com.moor.imkf.InitListener;
import com.moor.imkf.model.entity.Peer;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.mellarix.pickphotoview.PickPhotoView;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

/**
 * 车险投保确认页面
 */
public class InsureConfirmActivity extends BaseInsbuyActivity {

    /**
     * Request code for the driver picker. Both driver URLs start InsureConfirmDriverActivity with
     * it, and onActivityResult hands the returned "param" extra to the page's saveDrivers.
     */
    public static final int CODE1 = 200;
    /**
     * Request code for the car-model picker started by the carmodel URL; onActivityResult sends
     * its "param" result to the page's saveCarModel.
     */
    public static final int REQUESTCODE = 300;
    public static final String TAG = "InsureConfirmActivity";
    private WebView wv_insure_confirm = null;
    private Button btn_layout_bottom_one = null;
    /**
     * Picker bounds. Each show...Dialog method replaces both before it builds its wheel, so their
     * values only matter for the picker being built at that moment.
     */
    private Calendar maxCal = Calendar.getInstance();
    private Calendar minCal = Calendar.getInstance();
    /**
     * Scaled copy of the latest camera or album image. It is written to disk through
     * FileUtil.saveFile, and that saved file is what gets uploaded.
     */
    private Bitmap imgBitmap;
    /**
     * 拍照标志常量值
     */
    public static final int TAKE_PIC_CODE = 291;
    /**
     * 选择照片标志常量值
     */
    public static final int CHOOSE_PIC_CODE = 292;
    /**
     * Target file for the camera intent. takePhoto sets it, and onActivityResult reads it back
     * because the camera writes to this file instead of returning the image in the intent.
     */
    File file;
    private Uri orginalUri;
    private String imagePath;
    private SharedPreferences sp;
    /**
     * Quote request loaded from the "car" preferences by getSpecialAgreement and
     * getApplicantColumns. Later handlers read its partner and area codes, so they depend on that
     * chain having run.
     */
    private ReqQuotation reqQuotation;
    /**
     * The two quotes QuoteHttp compares: resquotation is the latest re-quote payload, and
     * oneResQuotation is the copy that was stored under resquote before it.
     */
    private ResQuotation resquotation;
    private ResQuotation oneResQuotation;
    /**
     * Insure request held while the re-quote dialog page is open, so the ticket confirm URL from
     * that page can still submit it.
     */
    private ReqInsure theReqinsure;
    /**
     * Static result of the most recent upload, written by sendPost. Because sendPost is
     * synchronized on the activity, parallel upload threads take turns with these fields.
     */
    private static MeHeadModel head;
    private static String responseBody;

    private static final String account_id = "YOUR_KF_ACCESS_ID";
    /** 身份证地区码(前两位) */
    private static String[] _areaCode = {"11", "12", "13", "14", "15", "21", "22", "23", "31", "32", "33", "34", "35",
            "36", "37", "41", "42", "43", "44", "45", "46", "50", "51", "52", "53", "54", "61", "62", "63", "64", "65",
            "71", "81", "82", "91"};
    /** 各月天数，二月为null，按闰年/平年单独判断 */
    private static HashMap<String, Integer> dateMap = new HashMap<>();
    /**
     * Set of the valid two-digit prefixes from _areaCode. Only the keys are read; every value is
     * null.
     */
    private static HashMap<String, String> areaCodeMap;

    static {
        // Months outside these twelve keys, such as "00" or "13", fail containsKey in
        // verifyBirthdayCode and are rejected as invalid months.
        dateMap.put("01", 31);
        dateMap.put("02", null);
        dateMap.put("03", 31);
        dateMap.put("04", 30);
        dateMap.put("05", 31);
        dateMap.put("06", 30);
        dateMap.put("07", 31);
        dateMap.put("08", 31);
        dateMap.put("09", 30);
        dateMap.put("10", 31);
        dateMap.put("11", 30);
        dateMap.put("12", 31);
        areaCodeMap = new HashMap<>();
        for (String code : _areaCode) {
            areaCodeMap.put(code, null);
        }
    }

    /**
     * Error text from the last IDCard check. It lives on the activity, so every IDCard instance
     * writes to this one field, and verify resets it to empty before it starts.
     */
    private String _codeError;
    File savedFile;
    private LoadingFragmentDialog2 loadingDialog;
    private String nickName;
    private String cellPhone;
    private String name;
    /**
     * Special agreements shown in the list dialog. Their indexes match listChoiceSpecial (the
     * selected flags) and engageInfoListNew (the text the user entered), and getInsure walks all
     * three with the same index.
     */
    private List<EngageInfo> engageInfoList = new ArrayList<EngageInfo>();
    private String[] engageInfoListNew;
    private boolean[] listChoiceSpecial;
    private AlertDialog alertDialogItem;
    private Dialog alertDialogContent;
    private Dialog dialog;
    private WebView web_insure;

    /**
     * Results of the settings chain: reSpecialAgreement holds the car-model fields,
     * applicantAgreement the applicant columns, zjpayload the identity types and invoiceTypes the
     * invoice payload. InsureConfirmWebClient.onPageFinished passes each of them to the page.
     */
    private ResSpecialAgreement reSpecialAgreement;
    private ResSpecialAgreement applicantAgreement;
    private String invoiceTypes;
    private String zjpayload;
    /**
     * Read by timerTask two seconds after contentView; the task reloads the page only when this
     * flag is true.
     */
    private boolean isLoadTwo;
    /**
     * Image description from the latest imageInfo/add URL. sendPost maps its type to an ImageType,
     * and saveBitmap passes its name back to the page.
     */
    private ImgModel imgModel;
    private String strelement;
    Map<String, Object> json;
    /**
     * Set to "gs" by getRate and passed to CommonActivity together with the clause HTML.
     */
    public  String rate = "";
    ResGpicNotifyQuery resGpicNotifyQuery;
    /**
     * Coupon number and amount chosen in the re-quote dialog page. getInsure parses ticketAmount
     * as an int, so it must hold an integer string.
     */
    private String ticketNo;
    private String ticketAmount;

    /**
     * Sets the layout and starts the settings chain with getSpecialAgreement. It then records a
     * stay-time event through MdrUtil and schedules timerTask to run once after 2000 ms.
     */
    protected void contentView() {
        setContentView(R.layout.layout_insure_confirm);
        getSpecialAgreement();
        MdrUtil mdrUtil = new MdrUtil(this, "ReportStaytime","apply_insurance", "投保");
        mdrUtil.recordMdr();
        timer.schedule(timerTask, 2000);
    }

    /**
     * Finds the form WebView and the confirm button. The button starts disabled, and only the
     * clause/agree URL turns it on or off. The customer-service icon is placed on the right header
     * text.
     */
    protected void initViews() {
        super.initHead();
        super.initViewVisible(View.VISIBLE, View.GONE, View.INVISIBLE, View.VISIBLE, View.INVISIBLE, View.VISIBLE);
        super.initViewTitle(R.string.insure);
        wv_insure_confirm = (WebView) findViewById(R.id.wv_insure_confirm);
        // setWebContentsDebuggingEnabled exists from API 19, and it is turned on only when the
        // app's flags mark it as debuggable.
        if (Build.VERSION.SDK_INT >= 19) {
            // 调试设置
            if (0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE)) {
                wv_insure_confirm.setWebContentsDebuggingEnabled(true);
            }
        }

        btn_layout_bottom_one = (Button) findViewById(R.id.btn_layout_bottom_one);
        btn_layout_bottom_one.setText("确认");
        btn_layout_bottom_one.setEnabled(false);//默认不可点击

        Drawable img = getResources().getDrawable(
                R.drawable.ico_smallkefu_dubaoba);
        img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
        txt_head_right.setCompoundDrawables(img, null, null, null);
        txt_head_right.setTranslationX(getResources().getDimension(
                R.dimen.dimension_px_020));
        sp = getSharedPreferences("setting", MODE_PRIVATE);

        // Shown by init while the chat SDK starts, and dismissed once peers can be fetched or the
        // init fails.
        loadingDialog = new LoadingFragmentDialog2();
    }

    //初始化内容
    @SuppressLint("SetJavaScriptEnabled")
    private void initData() {
        // Both callers set InsureConfirmWebClient right after this call. The load finishes
        // asynchronously, so the client is in place before onPageFinished fills the form.
        wv_insure_confirm.loadUrl("file:///android_asset/PreOrder.html");
        // 设置webview可执行js
        wv_insure_confirm.getSettings().setJavaScriptEnabled(true);
    }

    protected void initEvents() {
        btn_layout_bottom_one.setOnClickListener(this);
        txt_head_right.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Routes results by request code: picker results go to page functions, and photo results
        // are scaled, saved and uploaded.
        switch (requestCode) {

            case InsureConfirmActivity.REQUESTCODE:
                // Only a non-null "param" string is forwarded. It is escaped so that quotes inside
                // the JSON cannot end the JavaScript string literal.
                if (data != null && data.getStringExtra("param") != null) {
                    String param = data.getStringExtra("param");
                    wv_insure_confirm.loadUrl(String.format(
                            "javascript:saveCarModel('%s')", escapeJs(param)));
                }
                break;
            case InsureConfirmActivity.CODE1:
                if (data != null && data.getStringExtra("param") != null) {
                    String param = data.getStringExtra("param");
                    wv_insure_confirm.loadUrl(String.format(
                            "javascript:saveDrivers('%s')", escapeJs(param)));
                }
                break;
            case TAKE_PIC_CODE:
                // The progress dialog opens before any check, so every failing path in this branch
                // must dismiss it. On success it stays open until saveBitmap closes it after the
                // upload.
                pDialog = new ProgressDialog(InsureConfirmActivity.this);
                pDialog.setMessage("正在上传影像资料...");
                pDialog.setCancelable(false);
                pDialog.show();
                // The camera wrote the picture into the file chosen in takePhoto, so the intent
                // data is not used in this branch.
                if (null != file && file.exists()) {
                    Bitmap bitmap = null;
                    try {
                        bitmap = BitmapFactory.decodeFile(file.getPath());
                    } catch (Exception e) {
                        bitmap = null;
                        this.runOnUiThread(new Runnable() {
                            public void run() {
                                Toast("图片过大！");
                            }
                        });
                    }
                    if (null != bitmap) {
                        // The image is scaled to a fixed 720 x 1280 whatever the source aspect
                        // ratio. The full-size bitmap is recycled at once to free its memory.
                        imgBitmap = Bitmap.createScaledBitmap(bitmap, 720, 1280,
                                true);
                        bitmap.recycle();
                        bitmap = null;
                        if (null != imgBitmap) {
                        }
                        try {
                            // The scaled image is saved as headImage, and that file is uploaded on
                            // a background thread by postFileFile.
                            savedFile = FileUtil.saveFile(imgBitmap, "headImage", getPackageName());
                            postFileFile(savedFile);

                        } catch (IOException e) {
                            e.printStackTrace();
                            pDialog.dismiss();
                        }
                    } else {
                        pDialog.dismiss();
                    }
                } else {
                    pDialog.dismiss();
                }
                break;
            case CHOOSE_PIC_CODE:
                pDialog = new ProgressDialog(InsureConfirmActivity.this);
                pDialog.setMessage("正在上传影像资料...");
                pDialog.setCancelable(false);
                pDialog.show();
                // Null data means the album returned nothing, so both the progress dialog and the
                // chooser dialog are closed before returning.
                if (null == data) {
                    pDialog.dismiss();
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    return;
                }
                orginalUri = data.getData();
                String[] proj = {MediaStore.Images.Media.DATA};

                if (null != orginalUri) {
                    // The MediaStore DATA column gives the path kept in imagePath. The bytes below
                    // are read through the content resolver from the URI itself, so the upload
                    // does not depend on that path.
                    Cursor cursor = this.managedQuery(orginalUri, proj, null, null, null);
                    if (cursor != null) {
                        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                            imagePath = cursor.getString(column_index);
                        }
                    }

                    byte[] mContent = null;
                    try {
                        mContent = FileUtil.readStream(getContentResolver().openInputStream(Uri.parse(orginalUri.toString())));
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Album images are scaled to 200 x 200 before saving, much smaller than camera
                    // photos.
                    Bitmap bitmap = FileUtil.getPicFromBytes(mContent, null);
                    if (null != bitmap) {
                        imgBitmap = Bitmap.createScaledBitmap(bitmap, 200, 200, true);
                        if (null != imgBitmap) {
                        }
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        try {
                            savedFile = FileUtil.saveFile(imgBitmap, "headImage", getPackageName());
                            postFileFile(savedFile);

                        } catch (IOException e) {
                            e.printStackTrace();
                            pDialog.dismiss();
                        }
                    } else {
                        pDialog.dismiss();
                    }
                }
                break;

            case PickPhotoView.PICK_PHOTO_DATA:// PickPhotoView 本地图片选择完毕
                if (data == null) {
                    return;
                }
                // PickPhotoView returns the chosen paths under intent_img_list_select. A missing
                // or empty list returns here, before any dialog is shown.
                List<String> paths = (List<String>) data.getSerializableExtra("intent_img_list_select");
                if (null == paths || paths.size() < 1) {
                    return;
                }
                try {
                    pDialog = new ProgressDialog(InsureConfirmActivity.this);
                    pDialog.setMessage("正在上传影像资料...");
                    pDialog.setCancelable(false);
                    pDialog.show();
                    // Each selected file gets its own upload thread. sendPost is synchronized, so
                    // the uploads run one after another and each one adds one ImageModel.
                    for (int i = 0; i < paths.size(); i++) {

                        File file = new File(paths.get(i));
                        postFileFile(file);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    this.runOnUiThread(new Runnable() {
                        public void run() {
                            if (!InsureConfirmActivity.this.isFinishing()) {
                                if (pDialog != null) {
                                    pDialog.dismiss();
                                }
                            }
                        }
                    });
                }
                break;
        }
    }

    /**
     * Turns an image URI into a file path. A file URI gives its path directly, and a content URI
     * is looked up through the DATA column. A content URI whose path contains both "http" and
     * ".com" returns null without a query, and so do other schemes and a null URI.
     */
    private String getPathFromUri(final Context context, final Uri imageUri) {

        String imagePath = null;
        if (null != imageUri) {
            String scheme = imageUri.getScheme();
            if (("file").equals(scheme)) {
                imagePath = imageUri.getPath();
            } else if (("content").equals(scheme)) {
                String str = imageUri.getPath();
                if (str.contains("http") && str.contains(".com")) {
                    return imagePath;
                }
                Cursor cursor = context.getContentResolver().query(imageUri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        int imageIndex = cursor.getColumnIndexOrThrow("_data");
                        imagePath = cursor.getString(imageIndex);
                    }
                    cursor.close();
                }
            }
        }
        return imagePath;
    }

    /**
     * 获取条款链接
     *
     * @param reqGpicNotifyQuery
     * @param map
     */
    public void getRate(final ReqGpicNotifyQuery reqGpicNotifyQuery, final Map map) {
        // Fills in the command and the stored user account; all other request fields come from the
        // page.
        reqGpicNotifyQuery.setCmd("GpicNotifyQuery");
        reqGpicNotifyQuery.setUserId(PreferenceUtil.getInstance(this, "user").getPrefString("useraccount", ""));

        try {
            CustomHttp.getInstance(AppConfig.BASIC_URL, this, reqGpicNotifyQuery)
                    .showMsg(true, "数据加载中..", false)
                    .setInterf(new CustomHttp.Callback() {

                        @Override
                        public void onSuccess(String url, Res response) {

                            // On success the CSS and body HTML are joined and opened in
                            // CommonActivity with the title 条款 and rate "gs". A failed result
                            // shows the server error as a toast.
                            if (true == response.getResult() && response.getPayload() != null) {
                                resGpicNotifyQuery = JsonUtil.json2entity(response.getPayload().toString(), ResGpicNotifyQuery.class);

                                String cSSContent = resGpicNotifyQuery.getcSSContent();
                                String content = resGpicNotifyQuery.getContent();
                                Log.e("返回", cSSContent.concat(content));
                                rate = "gs";
                                Log.e("rate", rate);
                                Bundle bundle = new Bundle();
                                bundle.putString("title", "条款");
                                bundle.putString("rate", rate);
                                bundle.putString("url", cSSContent.concat(content));
                                Log.e("返回", cSSContent.concat(content));
                                openActivity(CommonActivity.class, bundle);
                            } else {
                                Toast(response.getError());
                            }
                        }

                        @Override
                        public void onFailure(String url, Object request, Throwable ex) {
                        }

                    }).runGet();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 底部时间
     * @param func
     * @param url
     */
    // 强制补全时分
    private void showTimePackerDialog(final String func, String url) {
        // A 10-character date (yyyy-MM-dd) gets " 00:00" appended so it parses with the yyyy-MM-dd
        // HH:mm pattern below. An empty value falls back to the current time.
        if (url.length() == 10) {
            url += " 00:00";
        }
        final TextView tvDate = new TextView(this);
        Date date;
        if (StringUtil.isEmpty(url)) {
            date = Calendar.getInstance().getTime();
        } else {
            date = DateUtil.string2Date(url, "yyyy-MM-dd HH:mm");
        }
        // The range runs from one hour after now to two months after now. At 23:xx, hour + 1 is
        // 24, which rolls into 00 of the next day because Calendar is lenient by default.
        maxCal = Calendar.getInstance();
        minCal = Calendar.getInstance();
        maxCal.add(Calendar.MONTH, 2);
        int hour = minCal.get(Calendar.HOUR_OF_DAY);
        minCal.set(Calendar.HOUR_OF_DAY, hour + 1);
        TimeWhellView timeWheel = new TimeWhellView(this, minCal, maxCal);
        timeWheel.setClick(new TimeWhellView.Click() {

            @Override
            public void onClick(View v) {
                String date = tvDate.getText().toString();
                String tvdate;
                int year = Integer.valueOf(date.substring(0, 4));
                // The month in the picker text is sent as it stands, 1 to 12; the values 10 to 12
                // are written without a leading zero.
                int moth = Integer.valueOf(date.substring(5, 7));
                // Months 1 to 9 get a leading zero, so the page receives yyyy-MM. A month of 0
                // becomes 12 with the current year instead of the picked year.
                if (moth < 10) {
                    if (moth == 0) {
                        Calendar c = Calendar.getInstance();
                        int nowyear = c.get(Calendar.YEAR);
                        tvdate = nowyear + "-12" + date.substring(7, date.length());
                        Log.e("data", tvdate + "");
                    } else {
                        tvdate = year + "-0" + moth + date.substring(7, date.length());
                    }
                } else {
                    tvdate = year + "-" + moth + date.substring(7, date.length());
                }

                // The page function named by the URL's func parameter receives the rebuilt
                // date-time string.
                wv_insure_confirm.loadUrl(String.format("javascript:%s('%s')", func, escapeJs(tvdate)));
            }

            @Override
            public void onCancel(View v) {
            }
        });
        timeWheel.showDateDialog(tvDate, date);
    }

    /**
     * 底部日期（交强 商业）
     * @param func
     * @param url
     */
    private void showDatePackerDialog(final String func, String url) {
        // A value longer than 10 characters is cut at its first space, so yyyy-MM-dd HH:mm becomes
        // yyyy-MM-dd. Such a value must therefore contain a space.
        if (url.length() > 10) {
            url = url.substring(0, url.indexOf(" "));
        }
        final TextView tvDate = new TextView(this);
        Date date;
        if (StringUtil.isEmpty(url)) {
            date = Calendar.getInstance().getTime();
        } else {
            date = DateUtil.string2Date(url, "yyyy-MM-dd");
        }
        // The range runs from tomorrow to two months ahead; setting day + 1 on the last day of a
        // month rolls into the next month. The picked text goes to the page unchanged.
        maxCal = Calendar.getInstance();
        minCal = Calendar.getInstance();
        maxCal.add(Calendar.MONTH, 2);
        int day = minCal.get(Calendar.DAY_OF_MONTH);
        minCal.set(Calendar.DAY_OF_MONTH, day + 1);
        DateWheelView dateWheel = new DateWheelView(this, minCal, maxCal);
        dateWheel.setClick(new DateWheelView.Click() {

            @Override
            public void onClick(View v) {
                wv_insure_confirm.loadUrl(String.format("javascript:%s('%s')",
                        func, escapeJs(tvDate.getText().toString())));
            }

            @Override
            public void onCancel(View v) {
            }
        });
        dateWheel.showDateDialog(tvDate, date);
    }

    /**
     * 底部过户日期
     * @param func
     * @param url
     */
    private void showTransferTimePackerDialog(final String func, String url) {
        final TextView tvDate = new TextView(this);
        Date date;
        if (StringUtil.isEmpty(url)) {
            date = Calendar.getInstance().getTime();
        } else {
            date = DateUtil.string2Date(url, "yyyy-MM-dd");
        }
        // Transfer dates may go back 20 years and up to today. The page's value, or today when it
        // is empty, is preselected.
        minCal = Calendar.getInstance();
        minCal.add(Calendar.YEAR, -20);
        maxCal = Calendar.getInstance();
        DateWheelView dateWheel = new DateWheelView(this, minCal, maxCal);
        dateWheel.setClick(new DateWheelView.Click() {

            @Override
            public void onClick(View v) {
                wv_insure_confirm.loadUrl(String.format("javascript:%s('%s')",
                        func, escapeJs(tvDate.getText().toString())));
            }

            @Override
            public void onCancel(View v) {
            }
        });
        dateWheel.showDateDialog(tvDate, date);
    }

    /**
     * 底部身份证日期
     * @param func
     * @param name
     */
    private void showIdCardTimePackerDialog(final String func, final String name) {
        final TextView tvDate = new TextView(this);
        Date date;
        date = Calendar.getInstance().getTime();
        // Certificate dates may lie up to 20 years on either side of today, and the wheel always
        // starts at today. The page function also gets the field name back, so it knows which
        // field to fill.
        minCal = Calendar.getInstance();
        minCal.add(Calendar.YEAR, -20);
        maxCal = Calendar.getInstance();
        maxCal.add(Calendar.YEAR, 20);
        DateWheelView dateWheel = new DateWheelView(this, minCal, maxCal);
        dateWheel.setClick(new DateWheelView.Click() {

            @Override
            public void onClick(View v) {
                wv_insure_confirm.loadUrl(String.format("javascript:%s('%s','%s')",
                        func, escapeJs(name), escapeJs(tvDate.getText().toString())));
            }

            @Override
            public void onCancel(View v) {

            }
        });
        dateWheel.showDateDialog(tvDate, date);
    }

    /**
     * 打开呼叫对话框
     */
    public void getPLICC() {
        // Opens DialogIncludeActivity with the flag call_phone, an empty message, and both clear
        // and ok set to false.
        Bundle bundle = new Bundle();
        bundle.putBoolean("clear", false);
        bundle.putBoolean("ok", false);
        bundle.putString("title", "呼叫");
        bundle.putString("flag", "call_phone");
        bundle.putString("message", "");
        openActivity(DialogIncludeActivity.class, bundle);
    }

    /**
     * The back view is handled before super.onClick, which sends it through onBackPressed and the
     * page's getBackInfo. The confirm button only asks the page for getPreOrder, and the page
     * answers through the preOrder/confirm URL.
     */
    public void onClick(View v) {
        if (v.getId() == R.id.fl_back) {
            onBackPressed();
            return;
        }
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_layout_bottom_one:// 确定1
                wv_insure_confirm.loadUrl("javascript:getPreOrder()");
                break;
            case R.id.txt_head_right:// 联系客服
                // On API 23 and later the chat starts only if READ_PHONE_STATE is already granted.
                // Otherwise the permission is requested with code 4369 and this tap does nothing
                // more.
                if (Build.VERSION.SDK_INT >= 23) {
                    if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                        init();
                    } else {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 4369);
                    }
                } else {
                    init();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        wv_insure_confirm.loadUrl("javascript:getBackInfo()");
        super.onBackPressed();
    }

    /**
     * 该方法用于确定点击 上传图片
     */
    private void getReqAddImage() {
        // Attaches every uploaded ImageModel in imagemodel to the quote number from the stored
        // resquote. Success is only logged, and a failure is silent.
        ResQuotation resQuotation = JsonUtil.json2entity(
                PreferenceUtil.getInstance(InsureConfirmActivity.this, "car").getPrefString("resquote", ""), ResQuotation.class);

        ReqAddImage reqaddimage = new ReqAddImage();
        reqaddimage.setAccount(Constants.ACCOUNT);
        reqaddimage.setCmd("AddImage");
        reqaddimage.setFlag("CAR");
        reqaddimage.setImage(imagemodel);
        reqaddimage.setRelevance_no(resQuotation.getQuoteNo());
        try {
            CustomHttp.getInstance(AppConfig.IMAGE_ADDIMAGE_URL, this, reqaddimage).showMsg(false, "", false).setInterf(new CustomHttp.Callback() {

                @Override
                public void onSuccess(String url, Res response) {
                    if (true == response.getResult() && response.getPayload() != null) {

                        TLog.e("上传成功", "上传成功");
                        Log.e("url", url);
                    }
                }

                @Override
                public void onFailure(String url, Object request, Throwable ex) {

                }

            }).runGet();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 投保
     *
     * @param reqInsure
     */
    private void getInsure(final ReqInsure reqInsure, String ticketNo) {
        // The quote number and premium amount always come from the stored resquote, so any
        // re-quote must be saved there before this runs.
        ResQuotation resQuotation = JsonUtil.json2entity(PreferenceUtil.getInstance(this,
                "car").getPrefString("resquote", ""), ResQuotation.class);

        reqInsure.setQuoteNo(resQuotation.getQuoteNo());
        reqInsure.setAmount(resQuotation.getPaymentAmt());
        reqInsure.setFeeChangeFlag(PreferenceUtil.getInstance(this, "car").getPrefString("areafee",""));
        reqInsure.setCmd("Insure");// 请求投保
        // Coupon rule: a non-empty ticketNo is used as is, an empty string sets no coupon, and
        // null falls back to the TicketModel in the intent's param extra.
        if (ticketNo != null) {
            if (!"".equals(ticketNo)) {
                reqInsure.setTicket_no(ticketNo);
            }
        } else {
            String param = getIntent().getStringExtra("param");
            TicketModel ticketModel = JsonUtil.json2entity(param, TicketModel.class);
            if (param != null) {
                reqInsure.setTicket_no(ticketModel.getTicketNo());
            }
        }
        // ticketAmount is set only by the re-quote dialog page, and it is sent as the user ticket
        // amount.
        if(!TextUtils.isEmpty(ticketAmount)){
            reqInsure.setUserTicket(Integer.parseInt(ticketAmount));
        }

        reqInsure.setUserId(Constants.ACCOUNT);
        reqInsure.setAccount(Constants.ACCOUNT);
        reqInsure.setAutoFlag("0");

        // 设置核保时特约条款-数据
        if (listChoiceSpecial != null && listChoiceSpecial.length != 0) {
            List<Engage> engages = new ArrayList<>();
            for (int i = 0; i < listChoiceSpecial.length; i++) {
                if (listChoiceSpecial[i] == true) {
                    Engage engage1 = new Engage();
                    engage1.setRiskType(engageInfoList.get(i).getRiskType());
                    engage1.setClausecode(engageInfoList.get(i).getClausecode());
                    engage1.setClauseNo("1");
                    engage1.setClauseDesc(engageInfoList.get(i).getEngageName());
                    engages.add(engage1);

                    Engage engage2 = new Engage();
                    engage2.setRiskType(engageInfoList.get(i).getRiskType());
                    engage2.setClausecode(engageInfoList.get(i).getClausecode());
                    engage2.setClauseNo("2");
                    String isUPdate = engageInfoList.get(i).getIsUpdate();
                    if (!TextUtils.isEmpty(isUPdate) && (isUPdate.equals("2") || isUPdate.equals("1"))) {
                        engage2.setClauseDesc(engageInfoListNew[i]);
                        if (isUPdate.equals("1")) {
                            String infoContetn = engageInfoListNew[i];
                            String engageContent = engageInfoList.get(i).getEngageContent();
                            if (TextUtils.isEmpty(infoContetn)) {
                                infoContetn = engageContent;
                            }
                            engage2.setClauseDesc(infoContetn);
                        }
                    } else {
                        engage2.setClauseDesc(engageInfoList.get(i).getEngageContent());
                    }
                    engages.add(engage2);
                }
            }
            reqInsure.setEngageList(engages);
        }

        final ReqInsure reqInsureF=reqInsure;

        // The full request is saved under insure in the car preferences before it is sent.
        PreferenceUtil.getInstance(this,"car").setPrefString("insure",JsonUtil.obj2Str(reqInsure));
        try {
            CustomHttp.getInstance(AppConfig.BASIC_URL, this, reqInsure).showMsg(true,
                    "开始投保...", false).setInterf(new CustomHttp.Callback() {

                @Override
                public void onSuccess(String url, Res response) {
                    if (true == response.getResult()
                            && response.getPayload() != null) {
                        final ResInsure insure = JsonUtil.json2entity(
                                response.getPayload().toString(),
                                ResInsure.class);

                        // A returned check-code image takes priority over the order status. The
                        // user answers it in dialogReinsuranceCode with flag 1, which resubmits
                        // this same request.
                        if (!TextUtils.isEmpty(insure.getTfCheckCode())) {
                            dialogReinsuranceCode(reqInsureF, null, insure.getTfCheckCode(), insure.getTfAnswer(), 1);

                        } else if ("3".equals(insure.getOrderStatus())) {
                            Log.e("自动核保", "success");
                            // The automatic-underwriting status reads the area and partner codes
                            // from the reqQuotation field loaded by the settings chain. The result
                            // is saved under resinsure, which the pay page step uses.
                            MdrUtil mdrUtil = new MdrUtil(InsureConfirmActivity.this, "ReportStaytime","apply_auto", "自动核保AreaCode" + reqQuotation.getAreaCode());
                            mdrUtil.recordMdr();
                            PreferenceUtil.getInstance(InsureConfirmActivity.this,"car").setPrefString("resinsure", JsonUtil.obj2Str(insure));
                            //GPIC且地区码以11开头时需输入验证码,否则直接进入支付页面
                            if (!reqQuotation.getPartnerCode().equals("GPIC") || !reqQuotation.getAreaCode().startsWith("11")) {
                                Bundle bundle = new Bundle();
                                bundle.putString("partnerCode", reqQuotation.getPartnerCode());
                                openActivity(InsurePayActivity.class, bundle);
                            } else {

                                // SMS-code dialog. OK sends the trimmed code through getReqIdValid
                                // and closes the dialog. The clear button asks for a new code and
                                // leaves the dialog open for the user to enter it.
                                final Dialog dialog2 = new Dialog(InsureConfirmActivity.this, R.style.MyDialog);
                                Window window = dialog2.getWindow();
                                window.setContentView(R.layout.dialog_include_input);

                                dialog2.setCanceledOnTouchOutside(false);
                                dialog2.show();
                                final EditText txt_dialog_message = (EditText) window.findViewById(R.id.txt_dialog_message);
                                final Button but_dialog_clear = (Button) window.findViewById(R.id.but_dialog_clear);
                                final Button but_dialog_ok = (Button) window.findViewById(R.id.but_dialog_ok);
                                but_dialog_ok.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (TextUtils.isEmpty(txt_dialog_message.getText().toString().trim())) {
                                            Toast("验证码不能为空");
                                        } else {
                                            getReqIdValid(insure, txt_dialog_message.getText().toString().trim());
                                            dialog2.dismiss();
                                        }
                                    }
                                });
                                //重新获取验证码
                                but_dialog_clear.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        getReqGpicApplyBuy(insure);
                                    }
                                });
                                Log.e("success", "success");
                            }

                        } else if ("2".equals(insure.getOrderStatus())) {

                            // Status 2 means manual review. The dialog's only button clears the
                            // ActivityUtil key, returns to MainActivity and finishes this screen.
                            MdrUtil mdrUtil = new MdrUtil(InsureConfirmActivity.this, "ReportStaytime","apply_mannual", "人工核保");
                            mdrUtil.recordMdr();
                            DialogUtil.getInstance(InsureConfirmActivity.this, false)
                                    .showDialog("提示", String.format("投保单[%s]已转人工审核,请您耐心等待！！",
                                            insure.getOrderNo()), "返回首页",
                                            new OnClickListener() {

                                                @Override
                                                public void onClick(View v) {
                                                    ActivityUtil.removeKey(InsureConfirmActivity.this);
                                                    returnActivity(MainActivity.class);
                                                    InsureConfirmActivity.this.finish();
                                                    DialogUtil.getInstance(InsureConfirmActivity.this).dissMissDialog();
                                                    InsureConfirmActivity.this.finish();
                                                }
                                            }).show();

                        } else if ("1".equals(insure.getOrderStatus())) {

                            // Status 1 only records the event and shows a toast, so the user stays
                            // on the form to make changes.
                            MdrUtil mdrUtil = new MdrUtil(InsureConfirmActivity.this, "ReportStaytime","apply_fail", "投保失败");
                            mdrUtil.recordMdr();
                            Toast("返回修改");

                        } else if ("6".equals(insure.getOrderStatus())) {
                            //直接提示核保结果
                            String message = "";
                            // Status 6 shows the BI opinion followed by the CI opinion, joined
                            // with no separator; either one may be missing. Confirming opens
                            // MyBusinessActivity2.
                            if (insure != null && insure.getUnderwriteOpinionBI() != null) {
                                message += insure.getUnderwriteOpinionBI();
                            }
                            if (insure != null && insure.getUnderwriteOpinionCI() != null) {
                                message += insure.getUnderwriteOpinionCI();
                            }
                            DialogUtil.getInstance(InsureConfirmActivity.this, false)
                                    .showDialog("提示", message, "确认", new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {


                                            ActivityUtil.removeKey(InsureConfirmActivity.this);
                                            openActivity(MyBusinessActivity2.class);
                                            DialogUtil.getInstance(InsureConfirmActivity.this).dissMissDialog();
                                        }
                                    }).show();
                        }

                    } else {
                        // A failed result shows the server error in a dialog whose button only
                        // closes the dialog.
                        DialogUtil.getInstance(InsureConfirmActivity.this, false)
                                .showDialog("提示", response.getError(), "确认",
                                        new OnClickListener() {

                                            @Override
                                            public void onClick(View v) {
                                                DialogUtil.getInstance(InsureConfirmActivity.this).dissMissDialog();
                                            }
                                        }).show();
                    }
                }

                @Override
                public void onFailure(String url, Object request, Throwable ex) {

                }

            }).runGet();
        } catch (Exception e) {
            e.printStackTrace();
            TLog.e("", e);
        }
    }

    /**
     * Checks a mainland resident identity number in stages: length, digits, area code, birth date
     * and check digit. Errors go to the outer _codeError, so getCodeError reports the first stage
     * that failed in the last verify call.
     */
    public class IDCard {

        /**
         * Scratch buffer for getVerify. It belongs to the instance, so creating a new IDCard for
         * each check keeps calls separate.
         */
        private final int[] digits = new int[18];

        /**
         * Only 15 or 18 characters pass, so an empty string fails here.
         */
        public boolean verifyLength(String code) {
            boolean bfalg = true;
            int length = code.length();
            if ((length != 15) && (length != 18)) {
                bfalg = false;
                _codeError = "错误：输入的身份证号不是15位和18位的";
            }
            return bfalg;
        }

        /**
         * The first two characters must be one of the prefixes in areaCodeMap.
         */
        public boolean verifyAreaCode(String code) {
            boolean bfalg = false;
            String areaCode = code.substring(0, 2);
            if (areaCodeMap.containsKey(areaCode)) {
                bfalg = true;
            } else {
                _codeError = "错误：输入的身份证号的地区码(1-2位)[" + areaCode + "]不符合中国行政区划分代码规定(GB/T2260-1999)";
            }
            return bfalg;
        }

        /**
         * Reads the year from characters 6-10, the month from 10-12 and the day from 12-14.
         * February uses the leap rule: 2000 (divisible by 400) allows day 29, while 1900
         * (divisible by 100 but not 400) allows only 28. Other months use their length from
         * dateMap, so day 31 fails for month 04.
         */
        public boolean verifyBirthdayCode(String code) {
            boolean bfalg = false;
            String month = code.substring(10, 12);
            // verify always passes an 18-character number here, so the 15-character position
            // labels appear only when this method is called directly.
            boolean isEighteenCode = (18 == code.length());
            if (!dateMap.containsKey(month)) {
                _codeError = "错误：输入的身份证号" + (isEighteenCode ? "(11-12位)" : "(9-10位)") + "不存在[" + month + "]月份,不符合要求(GB/T7408)";
            } else {
                String dayCode = code.substring(12, 14);
                Integer day = dateMap.get(month);
                String yearCode = code.substring(6, 10);
                Integer year = Integer.valueOf(yearCode);
                if (day == null) {
                    if (((year % 4 == 0) && ((year % 100 != 0))) || (year % 400 == 0)) {
                        if ((Integer.valueOf(dayCode) > 29) || (Integer.valueOf(dayCode) < 1)) {
                            _codeError = "错误：输入的身份证号" + (isEighteenCode ? "(13-14位)" : "(11-13位)") + "["
                                    + dayCode + "]号在" + year + "闰年的情况下未符合1-29号的规定(GB/T7408)";
                        } else {
                            bfalg = true;
                        }
                    } else {
                        if ((Integer.valueOf(dayCode) > 28) || (Integer.valueOf(dayCode) < 1)) {
                            _codeError = "错误：输入的身份证号" + (isEighteenCode ? "(13-14位)" : "(11-13位)") + "["
                                    + dayCode + "]号在" + year + "平年的情况下未符合1-28号的规定(GB/T7408)";
                        } else {
                            bfalg = true;
                        }
                    }
                } else {
                    if ((Integer.valueOf(dayCode) > day) || (Integer.valueOf(dayCode) < 1)) {
                        _codeError = "错误：输入的身份证号" + (isEighteenCode ? "(13-14位)" : "(11-13位)") + "["
                                + dayCode + "]号不符合小月1-30天大月1-31天的规定(GB/T7408)";
                    } else {
                        bfalg = true;
                    }
                }
            }
            return bfalg;
        }

        /**
         * Checks the first 15 characters of a 15-character number, or the first 17 of an
         * 18-character one, so the last character may be X. Any other length checks nothing and
         * passes.
         */
        public boolean containsAllNumber(String code) {
            boolean bflag = false;
            String str = "";
            if (code.length() == 15) {
                str = code.substring(0, 15);
            } else if (code.length() == 18) {
                str = code.substring(0, 17);
            }
            char[] ch = str.toCharArray();
            for (int i = 0; i < ch.length; i++) {
                if ((ch[i] < '0') || (ch[i] > '9')) {
                    _codeError = "错误：输入的身份证号第" + (i + 1) + "位包含字母";
                    return bflag;
                }
            }
            bflag = true;
            return bflag;
        }

        public String getCodeError() {
            return _codeError;
        }

        /**
         * Runs the stages in order and stops at the first failure. A 15-character number is turned
         * into 18 characters before the area, birthday and checksum checks, so those checks always
         * see 18 characters.
         */
        public boolean verify(String idcard) {
            boolean bflag = false;
            _codeError = "";
            if (verifyLength(idcard)) {
                if (!containsAllNumber(idcard)) {
                    return bflag;
                }
                String eifhteencard;
                if (idcard.length() == 15) {
                    eifhteencard = uptoeighteen(idcard);
                } else {
                    eifhteencard = idcard;
                }
                if ((verifyAreaCode(eifhteencard)) && (verifyBirthdayCode(eifhteencard))
                        && (verifyMOD(eifhteencard))) {
                    bflag = true;
                }
            }
            return bflag;
        }

        /**
         * A lowercase x check character counts as X. Any other last character must equal
         * getVerify's result exactly.
         */
        public boolean verifyMOD(String code) {
            boolean bflag = false;
            String verify = code.substring(17, 18);
            if ("x".equals(verify)) {
                code = code.replaceAll("x", "X");
                verify = "X";
            }
            String verifyIndex = getVerify(code);
            if (verify.equals(verifyIndex)) {
                bflag = true;
            } else {
                _codeError = "错误：输入的身份证号最末尾的数字验证码错误";
                bflag = false;
            }
            return bflag;
        }

        /**
         * Multiplies the first 17 digits by the weights, takes the sum mod 11, and maps the
         * remainder through checkChars. A sum of 100 gives remainder 1, so the check digit is 0. A
         * sum of 189 gives remainder 2, which returns X. Input that is not 17 characters after
         * trimming keeps the remainder at 0 and returns 1.
         */
        public String getVerify(String eightcardid) {
            int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2, 1};
            // Index 2 is never read, because a remainder of 2 returns "X" directly.
            final int[] checkChars = {1, 0, 'X', 9, 8, 7, 6, 5, 4, 3, 2};

            int remaining = 0;
            if (eightcardid.length() == 18) {
                eightcardid = eightcardid.substring(0, 17);
            }
            if (eightcardid.length() == 17) {
                int sum = 0;
                for (int i = 0; i < 17; i++) {
                    String k = eightcardid.substring(i, (i + 1));
                    digits[i] = Integer.parseInt(k);
                }
                for (int i = 0; i < 17; i++) {
                    sum += (weights[i] * digits[i]);
                }
                remaining = sum % 11;
            }
            return (remaining == 2) ? "X" : String.valueOf(checkChars[remaining]);
        }

        /**
         * Builds the 18-character form: the first six digits, then the century 19, then the other
         * nine digits, then the check digit computed over those 17.
         */
        public String uptoeighteen(String fifteencardid) {
            String eightcardid = fifteencardid.substring(0, 6);
            eightcardid = eightcardid + "19";
            eightcardid = eightcardid + fifteencardid.substring(6, 15);
            eightcardid = eightcardid + getVerify(eightcardid);
            return eightcardid;
        }
    }

    /**
     * 重新获取投保验证码
     * @param resinsure
     */
    public void getReqGpicApplyBuy(ResInsure resinsure) {

        Log.e("重新获取验证码", "start");
        // Asks for a new SMS code for the order number. Success is only logged, and a failed
        // result shows the server error.
        ReqGpicApplyBuy reqGpicApplyBuy = new ReqGpicApplyBuy();
        reqGpicApplyBuy.setCmd("GpicApplyBuy");
        reqGpicApplyBuy.setOrderNo(resinsure.getOrderNo());
        try {
            CustomHttp.getInstance(AppConfig.BASIC_URL, this,
                    reqGpicApplyBuy)
                    .showMsg(true,
                            "数据获取中...", false)
                    .setInterf(new CustomHttp.Callback() {

                        @Override
                        public void onSuccess(String url, Res response) {

                            if (true == response.getResult()
                                    && response.getPayload() != null) {
                                Log.e("重新获取验证码", "success");

                            } else {
                                Toast(response.getError());
                            }
                        }

                        @Override
                        public void onFailure(String url, Object request, Throwable ex) {

                        }

                    }).runGet();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 校验投保验证码，成功后进入支付页面
     */
    public void getReqIdValid(ResInsure resinsure, final String issuecode) {
        Log.e("getReqIdValid", "start");
        // Sends the user's code with the order number. On success the pay page opens with the
        // partner code from the reqQuotation field; on failure the server error is shown.
        ReqIdValid reqIdValid = new ReqIdValid();
        reqIdValid.setCmd("IdValid");
        reqIdValid.setOrderNo(resinsure.getOrderNo());
        reqIdValid.setIssueCode(issuecode);

        try {
            CustomHttp.getInstance(AppConfig.BASIC_URL, this, reqIdValid)
                    .showMsg(true, "数据获取中...", false)
                    .setInterf(new CustomHttp.Callback() {

                        @Override
                        public void onSuccess(String url, Res response) {

                            if (true == response.getResult() && response.getPayload() != null) {
                                ResIdValid resIdValid = JsonUtil.json2entity(response.getPayload().toString(), ResIdValid.class);
                                Log.e("getReqIdValid", "success");
                                Bundle bundle = new Bundle();
                                bundle.putString("partnerCode", reqQuotation.getPartnerCode());
                                openActivity(InsurePayActivity.class, bundle);
                            } else {
                                Toast("" + response.getError());
                            }
                        }

                        @Override
                        public void onFailure(String url, Object request, Throwable ex) {

                        }

                    }).runGet();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取发票信息，完成后加载投保页面
     */
    private void getInvoiceTypes() {
        // Last link of the settings chain. It needs a stored reqquote for the partner code, and it
        // always asks for risk code 0501 in the stored area.
        ReqQuotation reqQuotation = JsonUtil.obj2entity(PreferenceUtil.getInstance(this,
                "car").getPrefString("reqquote", ""), ReqQuotation.class);

        ReqPartnerDifference partnerDifference = new ReqPartnerDifference();
        partnerDifference.setPartnerCode(reqQuotation.getPartnerCode());
        partnerDifference.setFuelType("invoiceType"); //invoiceType-发票 identifyType-身份证  columnDisplay-投保人  fieldDisplay-车型
        partnerDifference.setRiskCode("0501");
        partnerDifference.setAreaCode(PreferenceUtil.getInstance(this, "car").getPrefString("areacode", ""));
        partnerDifference.setCmd("PartnerDifference");

        try {
            CustomHttp.getInstance(AppConfig.BASIC_URL, this, partnerDifference)
                    .showMsg(true, "数据获取中...", false)
                    .setInterf(new CustomHttp.Callback() {


                        @Override
                        public void onSuccess(String url, Res response) {

                            if (true == response.getResult() && response.getPayload() != null) {

                                invoiceTypes = response.getPayload().toString();
                                Log.e("tag", invoiceTypes);
                                // The page is loaded only after all four configuration requests
                                // have succeeded, because InsureConfirmWebClient.onPageFinished
                                // reads reSpecialAgreement, applicantAgreement, zjpayload and
                                // this payload.
                                initData();
                                wv_insure_confirm.setWebViewClient(new InsureConfirmWebClient());
                            } else {
                                Toast("" + response.getError());
                            }
                        }

                        @Override
                        public void onFailure(String url, Object request, Throwable ex) {

                        }

                    }).runGet();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取车型字段配置
     */
    private void getSpecialAgreement() {
        // First link of the chain that contentView starts. It asks for the car-model field
        // settings and, on success, calls getIdentityTypes. A failed result stops the chain, so
        // the form page is never loaded.
        reqQuotation = JsonUtil.obj2entity(PreferenceUtil.getInstance(this,
                "car").getPrefString("reqquote", ""), ReqQuotation.class);

        ReqSpecialAgreement reqSpecialAgreement = new ReqSpecialAgreement();
        reqSpecialAgreement.setAccount("" + Constants.ACCOUNT);
        reqSpecialAgreement.setCmd("SpecialAgreement");
        reqSpecialAgreement.setAreaCode(PreferenceUtil.getInstance(this, "car").getPrefString("areacode", ""));
        reqSpecialAgreement.setFuelType("fieldDisplay"); //invoiceType-发票 identifyType-身份证  columnDisplay-投保人  fieldDisplay-车型
        // The partner code is sent only when a quote is stored and its code is not empty.
        if (reqQuotation != null && !TextUtils.isEmpty(reqQuotation.getPartnerCode())) {
            reqSpecialAgreement.setPartnerCode(reqQuotation.getPartnerCode() + "");
        }
        reqSpecialAgreement.setRiskCode("0501");

        try {
            CustomHttp.getInstance(AppConfig.BASIC_URL, this, reqSpecialAgreement)
                    .showMsg(true, "数据获取中...", false)
                    .setInterf(new CustomHttp.Callback() {

                        @Override
                        public void onSuccess(String url, Res response) {
                            JsonUtil.obj2Str(response);
                            if (true == response.getResult() && response.getPayload() != null) {
                                reSpecialAgreement = JsonUtil.json2entity(response.getPayload().toString(), ResSpecialAgreement.class);
                                getIdentityTypes();
                            } else {
                                Toast("" + response.getError());
                                Log.e("getSpecialAgreement", response.getError() + "==" + url);
                            }
                        }

                        @Override
                        public void onFailure(String url, Object request, Throwable ex) {

                        }

                    }).runGet();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取证件类型信息
     */
    private void getIdentityTypes() {
        // Second link of the chain. It loads the identity types, keeps them in zjpayload and under
        // zjpayload in the car preferences, then calls getApplicantColumns.
        ReqQuotation reqQuotation = JsonUtil.obj2entity(PreferenceUtil.getInstance(this,
                "car").getPrefString("reqquote", ""), ReqQuotation.class);

        ReqPartnerDifference partnerDifference = new ReqPartnerDifference();
        if (reqQuotation != null && reqQuotation.getPartnerCode() != null) {
            partnerDifference.setPartnerCode(reqQuotation.getPartnerCode() + "");
        }
        partnerDifference.setFuelType("identifyType"); //invoiceType-发票 identifyType-身份证  columnDisplay-投保人  fieldDisplay-车型
        partnerDifference.setRiskCode("0501");
        partnerDifference.setAreaCode(PreferenceUtil.getInstance(this, "car").getPrefString("areacode", ""));
        partnerDifference.setCmd("PartnerDifference");

        try {
            CustomHttp.getInstance(AppConfig.BASIC_URL, this, partnerDifference)
                    .showMsg(true, "数据获取中...", false)
                    .setInterf(new CustomHttp.Callback() {


                        @Override
                        public void onSuccess(String url, Res response) {

                            if (true == response.getResult() && response.getPayload() != null) {

                                zjpayload = response.getPayload().toString();
                                PreferenceUtil.getInstance(InsureConfirmActivity.this, "car").setPrefString("zjpayload", zjpayload);
                                getApplicantColumns();
                            } else {
                                Toast("" + response.getError());
                                Log.e("getPurchasePrice", response.getError() + "==" + url);

                            }
                        }

                        @Override
                        public void onFailure(String url, Object request, Throwable ex) {

                        }

                    }).runGet();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取投保人字段配置
     */
    private void getApplicantColumns() {
        // Third link of the chain. It reloads reqQuotation from preferences, fetches the applicant
        // column settings into applicantAgreement, then calls getInvoiceTypes.
        reqQuotation = JsonUtil.obj2entity(PreferenceUtil.getInstance(this,
                "car").getPrefString("reqquote", ""), ReqQuotation.class);

        ReqSpecialAgreement reqSpecialAgreement = new ReqSpecialAgreement();
        reqSpecialAgreement.setAccount(Constants.ACCOUNT);
        reqSpecialAgreement.setCmd("SpecialAgreement");
        reqSpecialAgreement.setAreaCode(PreferenceUtil.getInstance(this, "car").getPrefString("areacode", ""));
        reqSpecialAgreement.setFuelType("columnDisplay"); //invoiceType-发票 identifyType-身份证  columnDisplay-投保人  fieldDisplay-车型
        reqSpecialAgreement.setPartnerCode(reqQuotation.getPartnerCode());
        reqSpecialAgreement.setRiskCode("0501");

        try {
            CustomHttp.getInstance(AppConfig.BASIC_URL, this, reqSpecialAgreement)
                    .showMsg(true, "数据获取中...", false)
                    .setInterf(new CustomHttp.Callback() {

                        @Override
                        public void onSuccess(String url, Res response) {

                            if (true == response.getResult() && response.getPayload() != null) {
                                applicantAgreement = JsonUtil.json2entity(response.getPayload().toString(), ResSpecialAgreement.class);
                                getInvoiceTypes();
                            } else {
                                Toast(response.getError());
                                Log.e("getPurchasePrice2", response.getError() + "==" + url);
                            }
                        }

                        @Override
                        public void onFailure(String url, Object request, Throwable ex) {

                        }

                    }).runGet();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 采集身份验证码
     *
     * @param applicantDtojson
     * @param insuredDtojson
     */
    private void collectIdCard(String applicantDtojson, String insuredDtojson) {

        // Sends the applicant and insured objects built by the page together with the stored
        // partner code. A payload whose own result is false shows a send-failure toast.
        ApplicantDto applicantDto = JsonUtil.json2entity(applicantDtojson, ApplicantDto.class);
        InsuredDto insuredDto = JsonUtil.json2entity(insuredDtojson, InsuredDto.class);
        ReqCollectIdcard reqCollectIdcard = new ReqCollectIdcard();
        reqCollectIdcard.setApplicantDto(applicantDto);
        reqCollectIdcard.setInsuredDto(insuredDto);
        String partnerCode = JsonUtil.obj2entity(PreferenceUtil.getInstance(InsureConfirmActivity.this, "car")
                .getPrefString("reqquote", ""), ReqQuotation.class).getPartnerCode();
        reqCollectIdcard.setPartnerCode(partnerCode);
        reqCollectIdcard.setCmd("CollecIdcard");

        try {
            CustomHttp.getInstance(AppConfig.BASIC_URL, this, reqCollectIdcard)
                    .showMsg(true, getResources().getString(R.string.geting), false)
                    .setInterf(new CustomHttp.Callback() {


                        @Override
                        public void onSuccess(String url, Res response) {

                            if (true == response.getResult() && response.getPayload() != null) {

                                ResCollectIdcard resCollectIdcard = JsonUtil.json2entity(response.getPayload().toString(), ResCollectIdcard.class);
                                if (true == resCollectIdcard.getResult()) {
                                    Toast("验证码已发送，请注意查收！");
                                } else {
                                    Toast("验证码发送失败！");
                                }
                            } else {
                                Toast(response.getError().toString());
                            }
                        }

                        @Override
                        public void onFailure(String url, Object request, Throwable ex) {

                        }

                    }).runGet();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 特约条款列表对话框
     */
    private void showSpecialItemDialog(final String flag) {
        // Builds the agreement list dialog. For the partner code checked below, the list is
        // rebuilt each time from the BI and CI promises in the stored quote. Other partners use
        // the list loaded by getEngageList.
        View viewItem = LayoutInflater.from(this).inflate(
                R.layout.dialog_special, null);
        ListView lv_spcial = (ListView) viewItem.findViewById(R.id.lv_spcial);

        alertDialogItem = new AlertDialog.Builder(this).create();
        alertDialogItem.show();
        alertDialogItem.getWindow().setContentView(viewItem);


        if (flag.equals("CCIC")) { // CCIC 的特约取自报价结果
            engageInfoList.clear();

            ResQuotation resQuotation = JsonUtil.json2entity(PreferenceUtil.getInstance(this,
                    "car").getPrefString("resquote", ""), ResQuotation.class);

            if (resQuotation.getCcicEngages() != null && resQuotation.getCcicEngages().getSpecialPromiseBI() != null) {
                EngageInfo en = new EngageInfo();
                en.setEngageName(resQuotation.getCcicEngages().getSpecialPromiseBI());
                engageInfoList.add(en);
            }
            if (resQuotation.getCcicEngages() != null && resQuotation.getCcicEngages().getSpecialPromiseCI() != null) {
                EngageInfo en = new EngageInfo();
                en.setEngageName(resQuotation.getCcicEngages().getSpecialPromiseCI());
                engageInfoList.add(en);
            }

        }

        // Selection flags are created only the first time the dialog opens, from isUsed equal to
        // 1. They are then kept, so choices survive closing and reopening the dialog.
        if (listChoiceSpecial == null) {
            listChoiceSpecial = new boolean[engageInfoList.size()];
            for (int i = 0; i < engageInfoList.size(); i++) {
                String isUsed = engageInfoList.get(i).getIsUsed();
                if (!TextUtils.isEmpty(isUsed) && isUsed.equals("1")) {
                    listChoiceSpecial[i] = true;
                } else {
                    listChoiceSpecial[i] = false;
                }
            }
        }
        final SpecialAdapter specialAdapter = new SpecialAdapter(this, engageInfoList);
        lv_spcial.setAdapter(specialAdapter);
        specialAdapter.setListSpecialChoice(listChoiceSpecial);
        lv_spcial.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Tapping a row closes the list and opens that row's text dialog, except for the
                // partner code above, whose rows have only a name.
                if (!flag.equals("CCIC")) {
                    dismissAlertDialogItem();
                    showSpecialContentDialog(position, flag);
                }
            }
        });

        specialAdapter.setOnChoiceItem(new SpecialAdapter.OnChoiceItem() {
            @Override
            public void onChoiceItem(int position, boolean isChoice) {
                // An isUpdate 2 agreement cannot be ticked until the user has entered its text,
                // which fills engageInfoListNew at the same index.
                String isUpdate = engageInfoList.get(position).getIsUpdate();
                if(!TextUtils.isEmpty(isUpdate) && isUpdate.equals("2") && TextUtils.isEmpty(engageInfoListNew[position])){
                    Toast("请输入第一收益人！");
                }else {
                    listChoiceSpecial[position] = isChoice;
                }
            }
        });

        alertDialogItem.setCanceledOnTouchOutside(true);

    }

    /**
     * 特约内容对话框
     *
     * @param position 位置
     */
    private void showSpecialContentDialog(final int position, final String flag) {
        // Shows one agreement's text. isUpdate 1 makes the text editable, prefilled with the
        // user's saved text or the original. isUpdate 2 shows the original as a label above an
        // input holding the saved text. Any other value is read-only and has no save button.
        View viewContent = LayoutInflater.from(this).inflate(R.layout.dialog_special_content, null);
        TextView tv_title = (TextView) viewContent.findViewById(R.id.tv_special_title);
        final EditText tv_content = (EditText) viewContent.findViewById(R.id.tv_special_content);
        TextView tv_label_title = (TextView) viewContent.findViewById(R.id.tv_label_title);

        final Button btn_layout_bottom_one = (Button) viewContent.findViewById(R.id.btn_layout_bottom_one);
        btn_layout_bottom_one.setText("保存");

        String title = engageInfoList.get(position).getEngageName();
        String content = "\t\t" + engageInfoList.get(position).getEngageContent();
        String isUpdate = engageInfoList.get(position).getIsUpdate(); // 1 可修改内容  2 需补充输入内容  其他 只读


        alertDialogContent = new Dialog(this);
        alertDialogContent.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        alertDialogContent.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialogContent.show();
        alertDialogContent.getWindow().setContentView(viewContent);
        WindowManager.LayoutParams lp = alertDialogContent.getWindow().getAttributes();
        // The width is set to the full display width after show, once the window attributes exist.
        lp.width = alertDialogContent.getWindow().getWindowManager().getDefaultDisplay().getWidth();
        alertDialogContent.getWindow().setAttributes(lp);

        // Back closes this dialog and reopens the list without saving the edit.
        alertDialogContent.findViewById(R.id.txt_special_back).setOnClickListener(new OnClickListener() {    // 返回上一页
            public void onClick(View v) {
                dismissAlertDialogContent();
                showSpecialItemDialog(flag);
            }
        });

        // Save rejects empty text. Otherwise it stores the trimmed text in engageInfoListNew and
        // reopens the list, which keeps the flags in listChoiceSpecial.
        btn_layout_bottom_one.setOnClickListener(new OnClickListener() { // 保存
            @Override
            public void onClick(View v) {
                String contentT = tv_content.getText().toString().trim();
                if (TextUtils.isEmpty(contentT)) {
                    Toast("输入内容不能为空！");
                } else {
                    engageInfoListNew[position] = contentT;
                    dismissAlertDialogContent();
                    showSpecialItemDialog(flag);
                }
            }
        });
        alertDialogContent.setCanceledOnTouchOutside(false);


        tv_title.setText(title);
        // The leading tabs indent only the read-only text; the editable branches below replace it.
        tv_content.setText(content);
        if (!TextUtils.isEmpty(isUpdate) && isUpdate.equals("1")) {
            btn_layout_bottom_one.setVisibility(View.VISIBLE);
            tv_content.setFocusable(true);
            tv_label_title.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(engageInfoListNew[position])) {
                content = "" + engageInfoListNew[position];
            } else {
                content = engageInfoList.get(position).getEngageContent();
            }
            tv_content.setText(content);

        } else if (!TextUtils.isEmpty(isUpdate) && isUpdate.equals("2")) {
            btn_layout_bottom_one.setVisibility(View.VISIBLE);
            tv_label_title.setVisibility(View.VISIBLE);
            tv_content.setFocusable(true);
            tv_label_title.setText(engageInfoList.get(position).getEngageContent());
            tv_content.setText(engageInfoListNew[position]);
            tv_content.setHint("请输入内容");

        } else {
            tv_label_title.setVisibility(View.GONE);
            tv_content.setKeyListener(null);
            btn_layout_bottom_one.setVisibility(View.GONE);
        }

        // In the editable case the cursor moves to the end of the text.
        if (!TextUtils.isEmpty(isUpdate) && isUpdate.equals("1") && !TextUtils.isEmpty(content)) {
            tv_content.setSelection(content.length());
        }

    }

    private void dismissAlertDialogItem() {
        if (null != alertDialogItem)
            alertDialogItem.dismiss();
    }

    private void dismissAlertDialogContent() {
        if (null != alertDialogContent)
            alertDialogContent.dismiss();
    }

    /**
     * 转义为JS单引号字符串内容
     */
    private static String escapeJs(Object value) {
        // Makes any value safe inside a single-quoted JavaScript string in a javascript: URL. A
        // backslash or a quote gets a backslash in front, and line breaks and the line separators
        // U+2028 and U+2029 become escape sequences. For example, it's becomes it\'s. A null value
        // becomes the text null.
        String s = String.valueOf(value);
        StringBuilder sb = new StringBuilder(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '\\':
                    sb.append("\\\\");
                    break;
                case '\'':
                    sb.append("\\'");
                    break;
                case '\n':
                    sb.append("\\n");
                    break;
                case '\r':
                    sb.append("\\r");
                    break;
                case '\u2028':
                    sb.append("\\u2028");
                    break;
                case '\u2029':
                    sb.append("\\u2029");
                    break;
                default:
                    sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * 获取特约条款列表
     */
    private void getEngageList(final Map<String, Object> map, final String flag) {
        // Builds the request from the reqEngage JSON the page sent, parsing it once for each
        // copied field. On success it replaces engageInfoList. engageInfoListNew is sized from the
        // first response only and kept after that.
        ReqEngage reqEngage = new ReqEngage();
        reqEngage.setCmd("Engage");
        reqEngage.setFeeChangeFlag(PreferenceUtil.getInstance(this, "car").getPrefString("areafee",""));
        reqEngage.setAreaCode(JsonUtil.json2entity(map.get("reqEngage").toString(), ReqEngage.class).getAreaCode());
        reqEngage.setQuoteNo(JsonUtil.json2entity(map.get("reqEngage").toString(), ReqEngage.class).getQuoteNo());
        reqEngage.setInsuredList(JsonUtil.json2entity(map.get("reqEngage").toString(), ReqEngage.class).getInsuredList());
        reqEngage.setInsuredInfoList(JsonUtil.json2entity(map.get("reqEngage").toString(), ReqEngage.class).getInsuredInfoList());
        reqEngage.setRunAreaCode(JsonUtil.json2entity(map.get("reqEngage").toString(), ReqEngage.class).getRunAreaCode());

        try {
            CustomHttp.getInstance(AppConfig.BASIC_URL, this, reqEngage)
                    .showMsg(true, getResources().getString(R.string.geting), false)
                    .setInterf(new CustomHttp.Callback() {

                        @Override
                        public void onFailure(String url, Object request, Throwable ex) {

                        }

                        @Override
                        public void onSuccess(String url, Res response) {

                            if (true == response.getResult() && response.getPayload() != null) {
                                ResEngage resEngage = JsonUtil.json2entity(response.getPayload().toString(), ResEngage.class);
                                engageInfoList = resEngage.getEngageList();
                                if (engageInfoListNew == null) {
                                    engageInfoListNew = new String[engageInfoList.size()];
                                }
                                for (int i = 0; i < engageInfoList.size(); i++) {

                                }
                                showSpecialItemDialog(flag);
                            } else if (response.getError() != null) {
                                Toast(response.getError().toString());
                            }
                        }
                    }).runGet();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 拍照、更换图片
     *
     */
    @SuppressLint("InflateParams")
    public void showSelectDialog() {
        // Chooser dialog docked at the bottom at full screen width. It slides up over 300 ms from
        // three times dimension_40 below its place.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final AlertDialog choseDialog = builder.create();
        choseDialog.setCancelable(false);
        choseDialog.show();
        final View view = getLayoutInflater().inflate(R.layout.dialog_select_photo, null);
        WindowManager.LayoutParams l = choseDialog.getWindow().getAttributes();
        l.width = getResources().getDisplayMetrics().widthPixels;
        l.gravity = Gravity.BOTTOM;
        choseDialog.getWindow().setAttributes(l);
        choseDialog.setContentView(view);

        AnimUtil.translationYAnim(view, 300, 3 * getResources().getDimension(R.dimen.dimension_40), 0);

        View.OnClickListener listener = new OnClickListener() {

            @Override
            public void onClick(View v) {

                switch (v.getId()) {
                    case R.id.tv_take_photo:
                        takePic();
                        choseDialog.dismiss();
                        break;
                    case R.id.tv_select_from_photo:
                        openAlbum(choseDialog);
                        choseDialog.dismiss();
                        break;
                    case R.id.tv_cancle:
                        choseDialog.dismiss();
                        break;
                }

            }
        };

        View v_take_phone = view.findViewById(R.id.tv_take_photo);
        v_take_phone.setOnClickListener(listener);
        View v_select_from_photo = view.findViewById(R.id.tv_select_from_photo);
        v_select_from_photo.setOnClickListener(listener);
        View v_cancle = view.findViewById(R.id.tv_cancle);
        v_cancle.setOnClickListener(listener);
    }

    /**
     * On API 23 and later the album opens only if WRITE_EXTERNAL_STORAGE is granted. Otherwise the
     * permission is requested with code 101 and this tap ends there.
     */
    public void openAlbum(final AlertDialog choseDialog) {
        if (Build.VERSION.SDK_INT < 23) {
            System.out.println("sdk < 23");
            photoShowFromphone(choseDialog);
        } else {
            System.out.println("sdk 6.0");
            //判断权限
            int check = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            //返回权限判断结果
            if (check == PackageManager.PERMISSION_GRANTED) {
                System.out.println("权限已经有了");
                photoShowFromphone(choseDialog);
            } else {
                //申请权限
                System.out.println("申请该权限");
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_PICK_IMAGE);
            }
        }
    }

    /**
     * On API 23 and later the camera opens only if CAMERA is granted. Otherwise the permission is
     * requested with code 100 and this tap ends there.
     */
    public void takePic() {
        if (Build.VERSION.SDK_INT < 23) {
            System.out.println("sdk < 23");
            takePhoto();
        } else {
            System.out.println("sdk 6.0");
            //判断权限
            int check = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
            //返回权限判断结果
            if (check == PackageManager.PERMISSION_GRANTED) {
                takePhoto();
            } else {
                //申请权限
                System.out.println("申请该权限");
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAPTURE_PIC);
            }
        }
    }

    /**
     * Takes the photo into a new file named by the current time in milliseconds, under the app's
     * folder on external storage. Nothing happens when that storage is not mounted.
     */
    private void takePhoto() {
        Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 判断存储卡是否可以用，可用进行存储
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File f = new File(Environment.getExternalStorageDirectory(), "/" + getPackageName() + "/insbuy/img/");
            if (!f.exists()) {
                f.mkdirs();// 创建文件夹
            }
            file = new File(f, System.currentTimeMillis() + ".jpg");
            it.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
            startActivityForResult(it, TAKE_PIC_CODE);
        }
    }

    /**
     * timerTask runs once, 2000 ms after contentView, on the Timer's own thread.
     */
    Timer timer = new Timer();
    TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            if (isLoadTwo) {
                initData();
                wv_insure_confirm.setWebViewClient(new InsureConfirmWebClient());
            }
        }
    };

    // 从手机中选照片
    private void photoShowFromphone(final AlertDialog dialog) {
        // Keeps the chooser dialog so the album result branch can dismiss it. The picker allows up
        // to five photos, shows four per row, and has no camera tile.
        InsureConfirmActivity.this.dialog = dialog;

        new PickPhotoView.Builder(this)
                .setPickPhotoSize(5)
                .setShowCamera(false)
                .setSpanCount(4)
                .setLightStatusBar(true)
                .setStatusBarColor("#ffffff")
                .setToolbarColor("#ffffff")
                .setToolbarIconColor("#000000")
                .start();
    }

    /**
     * Images uploaded so far. getReqAddImage attaches all of them when the form is confirmed.
     */
    List<ImageModel> imagemodel = new ArrayList<>();
    /**
     * Permission request codes used by takePic and openAlbum.
     */
    final int REQUEST_CAPTURE_PIC = 100;
    final int REQUEST_CODE_PICK_IMAGE = 101;
    ProgressDialog pDialog = null;
    /**
     * 上传图片
     *
     * @param file
     */
    private void postFileFile(final File file) {
        // sendPost blocks on the network, so it runs on a new thread.
        new Thread() {
            public void run() {
                try {
                    sendPost(InsureConfirmActivity.this, file);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Posts the file as a multipart body with type InfoImage and waits for the reply. The reply's
     * image number is stored with the current time and the ImageType matching imgModel's type; an
     * unknown type leaves the type unset. The number and local path then go to mhandler, because
     * the WebView must be updated on the UI thread.
     */
    private synchronized String sendPost(Activity context, File files) {
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        try {
            params.addBodyParameter("file", new FileInputStream(files),
                    files.length(), files.getName(),
                    "application/octet-stream");
            params.addBodyParameter("type", "InfoImage");
            ResponseStream responseStream = http
                    .sendSync(
                            HttpRequest.HttpMethod.POST,
                            AppConfig.IMAGE_UPLOAD_URL,
                            params);
            responseBody = responseStream.readString();
            head = JsonUtil.json2entity(responseBody, MeHeadModel.class);
            TLog.e("POST请求", head.getImage_url() + "POST请求=" + head.getImage_no());

            ImageModel img = new ImageModel();
            img.setImage_no(head.getImage_no());
            //获取当前时间
            long nowTime = System.currentTimeMillis();
            Date date = new Date(nowTime);
            SimpleDateFormat dateFormat = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss");
            img.setImage_time(dateFormat.format(date));

            if ("driverCard".equals(imgModel.getImgtype())) {
                img.setType(ImageType.driverCard);
            } else if ("driveVhlCard".equals(imgModel.getImgtype())) {
                img.setType(ImageType.driveVhlCard);
            } else if ("purchasePrice".equals(imgModel.getImgtype())) {
                img.setType(ImageType.purchasePrice);
            } else if ("appInfo".equals(imgModel.getImgtype())) {
                img.setType(ImageType.appInfo);
            } else if ("inspectVhlInfo".equals(imgModel.getImgtype())) {
                img.setType(ImageType.inspectVhlInfo);

            } else if ("insured".equals(imgModel.getImgtype())) {
                img.setType(ImageType.insured);
            } else if ("certificate".equals(imgModel.getImgtype())) {
                img.setType(ImageType.certificate);

            } else if ("policied".equals(imgModel.getImgtype())) {
                img.setType(ImageType.policied);

            }

            imagemodel.add(img);

            Message msg = new Message();
            msg.what = 0;
            msg.obj = new String[]{head.getImage_no(), files.getPath()};
            mhandler.sendMessage(msg);

        } catch (final Exception e) {
            // Any failure closes the progress dialog and shows a toast, both on the UI thread.
            this.runOnUiThread(new Runnable() {
                public void run() {
                    pDialog.dismiss();
                    Toast("上传影像失败");
                }
            });
            e.printStackTrace();
        }
        return responseBody;
    }

    /**
     * Created on the main thread with the activity, so handleMessage runs there. Message 0 carries
     * the image number and the source path.
     */
    Handler mhandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 0:
                    String[] info = (String[]) msg.obj;
                    saveBitmap(info[0], info[1]);

                    break;

                default:
                    break;
            }
        }
    };
    /**
     * Copies the uploaded file to <image_no>.png in the app's image folder and gives the page its
     * file URI under imgModel's name. The progress dialog is closed here once this succeeds.
     */
    public void saveBitmap(String picName, String old) {
        TLog.e("", "保存图片");
        String path = Environment.getExternalStorageDirectory() + "/" + this.getPackageName() + "/insbuy/img/" + picName + ".png";
        File f = new File(Environment.getExternalStorageDirectory(), "/" + getPackageName() + "/insbuy/img/");
        if (!f.exists()) {
            f.mkdirs();// 创建文件夹
        }
        try {
            String mpath = copyFile(old, path);
            wv_insure_confirm.loadUrl(String.format("javascript:saveImageInfo('%s', '%s')", escapeJs(imgModel.getName()), escapeJs(Uri.fromFile(new File(mpath)))));
            pDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Copies in 1444-byte chunks and returns newPath. An exception during the copy returns an
     * empty string instead. When the source file does not exist, nothing is copied but newPath is
     * still returned.
     */
    public String copyFile(String oldPath, String newPath) {
        try {
            int bytesum = 0;
            int byteread = 0;
            File oldfile = new File(oldPath);
            if (oldfile.exists()) { //文件存在时
                InputStream inStream = new FileInputStream(oldPath); //读入原文件
                FileOutputStream fs = null;
                try {
                    fs = new FileOutputStream(newPath);
                    byte[] buffer = new byte[1444];
                    while ((byteread = inStream.read(buffer)) != -1) {
                        bytesum += byteread; //字节数 文件大小
                        System.out.println(bytesum);
                        fs.write(buffer, 0, byteread);
                    }
                } finally {
                    inStream.close();
                    if (fs != null) {
                        fs.close();
                    }
                }
                return newPath;
            }
        } catch (Exception e) {
            System.out.println("复制单个文件操作出错");
            e.printStackTrace();
            newPath = "";
        }
        return newPath;
    }

    File[] listFiles;
    /**
     * 删除sd卡中图片
     */
    private void deleteFile() {
        // Deletes every file in the image folder whose name contains .png, without going into
        // subfolders.
        File file = new File(Environment.getExternalStorageDirectory().getPath() + "/" + this.getPackageName() + "/insbuy/img/");
        listFiles = file.listFiles();
        if (null != listFiles && listFiles.length > 0) {
            for (int i = 0; i < listFiles.length; i++) {
                if (listFiles[i].getName().contains(".png")) {
                    listFiles[i].delete();
                }
            }
        }
    }

    /**
     * 联系客服
     */
    private void init() {
        // The loading dialog shows only until the chat SDK is ready. When it already is, the
        // dialog is dismissed at once and the peers are fetched.
        loadingDialog.show(getFragmentManager(), "");
        if (AppContext.isKFSDK) {
            loadingDialog.dismiss();
            getPeers();
        } else {
            startKFService();
        }
    }

    /**
     * 获取客服所有分组
     */
    private void getPeers() {
        IMChatManager.getInstance().getPeers(new GetPeersListener() {
            @Override
            public void onSuccess(List<Peer> peers) {
                // More than one peer shows PeerDialog so the user can choose. Exactly one peer
                // opens the chat with its id, and no peers opens the chat with an empty id.
                if (peers.size() > 1) {
                    PeerDialog dialog = new PeerDialog();
                    Bundle b = new Bundle();
                    b.putSerializable("Peers", (Serializable) peers);
                    dialog.setArguments(b);
                    dialog.show(getFragmentManager(), "");
                } else if (peers.size() == 1) {
                    startChatActivity(peers.get(0).getId());
                } else {
                    startChatActivity("");
                }
            }

            @Override
            public void onFailed() {
            }
        });
    }

    /**
     * 开启客服服务
     */
    private void startKFService() {
        // Registers the init listener before calling init. On success it sets the SDK flag so
        // later taps skip init, and a further thread loads FaceConversionUtil's file text.
        new Thread() {
            public void run() {
                IMChatManager.getInstance().setOnInitListener(new InitListener() {
                    @Override
                    public void oninitSuccess() {
                        AppContext.isKFSDK = true;
                        loadingDialog.dismiss();
                        getPeers();
                        Log.d("MobileApplication", "sdk初始化成功");
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                FaceConversionUtil.getInstace().getFileText(AppContext.getInstance());
                            }
                        }).start();
                    }

                    @Override
                    public void onInitFailed() {
                        AppContext.isKFSDK = false;
                        loadingDialog.dismiss();
                        Toast.makeText(InsureConfirmActivity.this, "客服初始化失败", Toast.LENGTH_SHORT).show();
                        Log.d("MobileApplication", "sdk初始化失败");
                    }
                });
                PreferenceUtil.getInstance(InsureConfirmActivity.this,"user").getPrefString("useraccount","0");
                nickName = PreferenceUtil.getInstance(InsureConfirmActivity.this,"account").getPrefString("nickname", "");
                cellPhone = PreferenceUtil.getInstance(InsureConfirmActivity.this,"account").getPrefString("cellphone", "");
                name = PreferenceUtil.getInstance(InsureConfirmActivity.this,"account").getPrefString("name", "");
                String onlineName;
                // Display name: the name when there is no nickname, the cell phone when there is a
                // nickname but no name, and otherwise the nickname.
                if (nickName == null || "".equals(nickName)) {
                    onlineName = name;
                } else {
                    if (name == null || "".equals(name)) {
                        onlineName = cellPhone;
                    } else {
                        onlineName = nickName;
                    }
                }
                IMChatManager.getInstance().init(AppContext.getInstance(), "action", account_id, "都保吧" + onlineName, Constants.ACCOUNT);
            }
        }.start();
    }

    /**
     * 开启聊天页面
     *
     * @param peerId
     */
    private void startChatActivity(String peerId) {
        Intent chatIntent = new Intent(this, ChatActivity.class);
        chatIntent.putExtra("PeerId", peerId);
        startActivity(chatIntent);
    }


    /**
     * Shows the check-code image from tfCheckCode and collects the answer. Flag 0 resubmits the
     * quotation through QuoteHttp and flag 1 resubmits the insure request; the answer and tfAnswer
     * are set on that request first.
     */
    private void dialogReinsuranceCode(final ReqInsure reqInsure, final ReqQuotation quotation, final String tfCheckCode, final String tfanswer, final int flag) {
        final Dialog dialog2 = new Dialog(this, R.style.MyDialog);
        Window window = dialog2.getWindow();
        window.setContentView(R.layout.dialog_include_input);
        dialog2.setCanceledOnTouchOutside(false);
        dialog2.show();
        final EditText txt_dialog_message = (EditText) window.findViewById(R.id.txt_dialog_message);
        final ImageView iv_code = (ImageView) window.findViewById(R.id.iv_code);
        final Button but_dialog_clear = (Button) window.findViewById(R.id.but_dialog_clear);
        final Button but_dialog_ok = (Button) window.findViewById(R.id.but_dialog_ok);
        iv_code.setVisibility(View.VISIBLE);
        // Carriage returns and the two-character text backslash-n are removed before the string is
        // turned into a bitmap.
        Bitmap stringtoBitmap = MD5Util.stringtoBitmap(tfCheckCode.replace("\r", "").replace("\\n", ""));
        iv_code.setImageBitmap(stringtoBitmap);

        but_dialog_ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(txt_dialog_message.getText().toString().trim())) {
                    Toast("验证码不能为空");
                } else {
                    String tfCheckCodeDialog = txt_dialog_message.getText().toString().trim();
                    if (flag == 0) {
                        quotation.setTfCheckCode(tfCheckCodeDialog);
                        quotation.setTfAnswer(tfanswer);
                        new QuoteHttp().quoteHttp(InsureConfirmActivity.this, quotation, reqInsure);
                    } else if (flag == 1) {
                        reqInsure.setTfCheckCode(tfCheckCodeDialog);
                        reqInsure.setTfAnswer(tfanswer);
                        getInsure(reqInsure, null);
                    }
                    dialog2.dismiss();
                }
            }
        });
        // The clear button sends the same request again without setting an answer, then closes
        // this dialog.
        but_dialog_clear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (flag == 0) {
                    new QuoteHttp().quoteHttp(InsureConfirmActivity.this, quotation, reqInsure);
                } else if (flag == 1) {
                    getInsure(reqInsure, null);
                }
                dialog2.dismiss();
            }
        });
    }

    /**
     * Re-quotes over a direct GET and decides whether insuring can go ahead with the stored quote
     * or needs the user's approval.
     */
    class QuoteHttp {
        private AsyncHttpClient client = new AsyncHttpClient();
        private String url = null;
        private ProgressDialog pDialog = null;

        /**
         * Uses the cached check code and number when present, and sets the enterprise use nature
         * when enterprise_ischeck is true. It marks this as quote attempt 2 and copies the engine
         * number and brand from the stored vehicle and model data.
         */
        public synchronized void quoteHttp(final Activity mActivity, final ReqQuotation quotation, final ReqInsure reqInsure) {
            //dd_checkcode特殊处理  如果缓存有数据就用缓存中的值
            String dd_checkcode = PreferenceUtil.getInstance(mActivity, "car").getPrefString("dd_checkcode", "");
            String dd_checkno = PreferenceUtil.getInstance(mActivity, "car").getPrefString("dd_checkno", "");
            if (!TextUtils.isEmpty(dd_checkcode)) {
                quotation.setCheckCode(dd_checkcode);
                quotation.setCheckNo(dd_checkno);
            }

            if (PreferenceUtil.getInstance(mActivity, "car").getPrefBoolean("enterprise_ischeck", false)) {
                quotation.getCarInfo().setUseNatureCode(PreferenceUtil.getInstance(mActivity, "car").getPrefString("org_code", ""));
            }

            quotation.setQuoteTimes("2");
            Model model = JsonUtil.json2entity(PreferenceUtil.getInstance(mActivity, "car").getPrefString("car_mode", ""), Model.class);
            ResVehicleInfo vehicleInfo = JsonUtil.json2entity(PreferenceUtil.getInstance(mActivity, "car").getPrefString("vehicleInfo", ""), ResVehicleInfo.class);
            quotation.getCarInfo().setEngineNo(vehicleInfo.getEngineNo());
            quotation.setBrandName(model.getBrandName());
            String id = PreferenceUtil.getInstance(InsureConfirmActivity.this, "user").getPrefString("useraccount", "");
            BasePacket packet = new BasePacket(quotation, id);
            // BasePacket's parameters are added after the base URL as name=value&, and the last &
            // is dropped; two params a=1 and b=2 give BASIC_URL?a=1&b=2.
            StringBuilder sb = new StringBuilder(AppConfig.BASIC_URL);
            sb.append("?");
            for (NameValuePair param : packet.getParams()) {
                sb.append(param.getName()).append("=")
                        .append(param.getValue()).append("&");
            }
            url = new String(sb.substring(0, sb.length() - 1));
            TLog.e("URL", url);
            // Connection and response timeouts are 120 seconds, longer than an ordinary quote
            // needs.
            client.setTimeout(120000);
            client.setResponseTimeout(120000);
            client.addHeader("Content-Type", "application/json");
            client.addHeader("charset", "UTF-8");
            client.setUserAgent("Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1;SV1)");
            client.setConnectTimeout(120000);
            client.get(url, new JsonHttpResponseHandler() {
                private Integer amounts = 0;
                private String ticket_nos = "";

                @Override
                public void onStart() {
                    pDialog = new ProgressDialog(mActivity);
                    pDialog.setMessage("正在重新报价...");
                    pDialog.setCancelable(false);
                    pDialog.show();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    if (null != pDialog) {
                        pDialog.dismiss();
                    }
                    TLog.e("onFailure", throwable);
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    if (null != pDialog) {
                        pDialog.dismiss();
                    }
                    final Res res = JsonUtil.json2entity(response instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(response) : response.toString(), Res.class);

                    // A successful payload becomes resquotation, and the stored resquote is parsed
                    // into oneResQuotation so the two can be compared.
                    if (true == res.getResult() && res.getPayload() != null) {
                        //保存新的报价单的数据
                        resquotation = JsonUtil.obj2entity(res.getPayload(), ResQuotation.class);
                        String resque = PreferenceUtil.getInstance(InsureConfirmActivity.this, "car").getPrefString("resquote", "");
                        oneResQuotation = JsonUtil.json2entity(resque, ResQuotation.class);

                    }

                    // Three outcomes. A check-code image reopens dialogReinsuranceCode with flag
                    // 0. Equal BI premium, CI premium and ship tax save the new quote and insure
                    // at once. Any other change shows the new quote in a dialog page for the user
                    // to accept or reject.
                    if (true == res.getResult() && !TextUtils.isEmpty(resquotation.getTfCheckCode())) {
                        dialogReinsuranceCode(reqInsure, quotation, resquotation.getTfCheckCode(), resquotation.getTfAnswer(), 0);

                    } else if (true == res.getResult() && oneResQuotation.getSumPremiumBI().equals(resquotation.getSumPremiumBI()) && oneResQuotation.getSumPremiumCI().equals(resquotation.getSumPremiumCI())
                            && oneResQuotation.getCarShipTax().equals(resquotation.getCarShipTax())) {

                        PreferenceUtil.getInstance(mActivity, "car").setPrefString("reqquote", JsonUtil.obj2Str(quotation));
                        PreferenceUtil.getInstance(mActivity, "car").setPrefString("resquote", JsonUtil.obj2Str(res.getPayload()));

                        getInsure(reqInsure, ticketNo);

                    } else if (true == res.getResult()) {

                        // The dialog is shown by BranchOfInsuranceWebClient.onPageFinished once
                        // its page has the data, not here.
                        dialog = new Dialog(InsureConfirmActivity.this, R.style.MyDialog);
                        Window window = dialog.getWindow();
                        window.setContentView(R.layout.dialog_insureconfirm);

                        web_insure = (WebView) window.findViewById(R.id.web_insure);
                        web_insure.loadUrl("file:///android_asset/QuotationResult.html");
                        // 设置webview可执行js
                        web_insure.getSettings().setJavaScriptEnabled(true);
                        if (res.getPayload() != null) {
                            web_insure.setWebViewClient(new BranchOfInsuranceWebClient());
                        }

                        Button btnOk = (Button) window.findViewById(R.id.btnok);
                        Button btnCancel = (Button) window.findViewById(R.id.btncancel);
                        // Accept keeps reqInsure in theReqinsure, saves the new quote and asks the
                        // page for getSelectedTickets; its tickets/confirm URL then runs
                        // getInsure.
                        btnOk.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                theReqinsure = reqInsure;
                                web_insure.loadUrl("javascript:getSelectedTickets()");
                                PreferenceUtil.getInstance(mActivity, "car").setPrefString("reqquote", JsonUtil.obj2Str(quotation));
                                PreferenceUtil.getInstance(mActivity, "car").setPrefString("resquote", JsonUtil.obj2Str(res.getPayload()));
                                dialog.cancel();

                            }
                        });
                        // Reject stores the new quotation payload as resquote and refills the main
                        // form with initPage, so the user sees the changed premiums.
                        btnCancel.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                dialog.cancel();

                                // 两次报价的最大最小商业险折扣数据覆盖前端传的的数据
                                String reqqute	=PreferenceUtil.getInstance(InsureConfirmActivity.this,"car").getPrefString("resquote", "");
                                ResQuotation resQuotation = JsonUtil.json2entity(reqqute, ResQuotation.class);
                                ResQuotation payload = JsonUtil.obj2entity(res.getPayload(), ResQuotation.class);
                                resQuotation.setMaxSumDiscount(payload.getMaxSumDiscount());
                                resQuotation.setMinSumDiscount(payload.getMinSumDiscount());

                                PreferenceUtil.getInstance(mActivity, "car").setPrefString("resquote", JsonUtil.obj2Str(payload));
                                wv_insure_confirm.loadUrl(String.format("javascript:initPage('%s','%s')",
                                        escapeJs(PreferenceUtil.getInstance(InsureConfirmActivity.this, "car").getPrefString("reqquote", "")),
                                        escapeJs(PreferenceUtil.getInstance(InsureConfirmActivity.this, "car").getPrefString("resquote", ""))));

                                Log.e("reqquo", PreferenceUtil.getInstance(InsureConfirmActivity.this, "car").getPrefString("reqquote", ""));
                            }
                        });
                    } else {
                        Toast.makeText(mActivity, res.getError(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFinish() {
                    if (null != dialog) {
                        pDialog.dismiss();
                    }
                }
            });
        }
    }

    /**
     * Client for the re-quote dialog page. It catches every URL, so that page never navigates
     * away.
     */
    class BranchOfInsuranceWebClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            super.shouldOverrideUrlLoading(view, url);

            // The confirm URL's param JSON gives ticketNo and ticketAmount, which are kept in
            // fields for getInsure.
            if (url.startsWith("kitapps://quotationResult/tickets/confirm?param=")) { //确定
                Map<String, String> map = JSON.parseObject(UrlUtils.parseUrl(url).get("param"), new TypeReference<Map<String, String>>() {
                });
                ticketNo = map.get("ticketNo");
                ticketAmount = map.get("ticketAmount");
                Log.e("确认投保", ticketNo + "==" + ticketAmount );
                getInsure(theReqinsure, ticketNo);
            }


            return true;
        }
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // initPage2 gets the new quote and the stored one. hiddenDou gets 1 when the
            // isCommission preference is false and 0 otherwise, with true as the default.
            view.loadUrl(String.format("javascript:initPage2('%s','%s')",
                    escapeJs(JsonUtil.obj2Str(resquotation)),
                    escapeJs(PreferenceUtil.getInstance(InsureConfirmActivity.this, "car").getPrefString("resquote", ""))));
            if (!PreferenceUtil.getInstance(InsureConfirmActivity.this,"loading").getPrefBoolean("isCommission", true)) {
                view.loadUrl(String.format("javascript:hiddenDou('%s')", 1));
            } else {
                view.loadUrl(String.format("javascript:hiddenDou('%s')", 0));
            }
            dialog.show();
        }

    }

    /**
     * 内部类  投保页面点击事件
     *
     */
    class InsureConfirmWebClient extends WebViewClient {

        /**
         * Each kitapps URL prefix selects one action. Every URL returns true, so the form page
         * never navigates away.
         */
        @SuppressWarnings("unchecked")
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            super.shouldOverrideUrlLoading(view, url);
            Log.e("url", url);
            // Confirm: pending images are attached first, then the page's reqInsure is checked and
            // sent.
            if (url.startsWith("kitapps://preOrder/preOrder/confirm?param=")) { // 确认投保
                if (imagemodel != null && 0 < imagemodel.size()) {
                    getReqAddImage();
                } //上传影像资料
                Map<String, String> m = UrlUtils.parseUrl(url);
                String param = m.get("param");
                Map<String, Object> map = JSON.parseObject(param, new TypeReference<Map<String, Object>>() {
                });
                ReqInsure reqInsure = JsonUtil.obj2entity(map.get("reqInsure"), ReqInsure.class);

                // 证件类型为01时校验身份证号
                if (reqInsure.getInsuredList().get(0).getIdentifyType() != null && "01".equals(reqInsure.getInsuredList().get(0).getIdentifyType())) {
                    // A failed ID check only shows a toast, and nothing is sent.
                    if (new IDCard().verify(reqInsure.getInsuredList().get(0).getIdentifyNumber().toString())) {
                        // reQuoteFlag from the page decides whether to re-quote before insuring.
                        // It must be a boolean in the JSON, or the cast fails.
                        if ((boolean) map.get("reQuoteFlag")) {  //重新报价字段控制 reQuoteFlag

                            MdrUtil mdrUtil = new MdrUtil(InsureConfirmActivity.this,"ReportStaytime", "buy_requtation", "重新报价");
                            mdrUtil.recordMdr();
                            ReqQuotation quotation = JsonUtil.obj2entity(map.get("reqQuotation"), ReqQuotation.class);//重新报价 参数传递
                            String ticketJson = getIntent().getStringExtra("param");  //选择的保单优惠券
                            TicketModel ticketModel = JsonUtil.json2entity(ticketJson, TicketModel.class);
                            // On this path the intent coupon supplies only the amount; the ticket
                            // number comes from the ticketNo field.
                            if (ticketModel != null) {
                                reqInsure.setUserTicket(ticketModel.getTicketAmount());
                            }
                            reqInsure.setTicket_no(ticketNo);
                            new QuoteHttp().quoteHttp(InsureConfirmActivity.this, quotation, reqInsure);
                        } else {
                            String ticketJson = getIntent().getStringExtra("param"); //获取选择的保单优惠券
                            TicketModel ticketModel = JsonUtil.json2entity(ticketJson, TicketModel.class);
                            if (ticketModel != null) {
                                reqInsure.setUserTicket(ticketModel.getTicketAmount());
                                reqInsure.setTicket_no(ticketModel.getTicketNo());
                            }
                            getInsure(reqInsure, null);  //开始投保 getInsure
                        }
                    } else {
                        Toast("亲，请确认您的身份证是否输入正确！");
                    }
                } else {  //身份证类型不为01时的处理
                    // Identity types other than 01 skip the ID check. The intent coupon then
                    // supplies both the number and the amount on either path.
                    if ((boolean) map.get("reQuoteFlag")) {  //重新报价字段控制 reQuoteFlag
                        ReqQuotation quotation = JsonUtil.obj2entity(map.get("reqQuotation"), ReqQuotation.class); //重新报价 参数传递
                        String ticketJson = getIntent().getStringExtra("param"); //获取选择的保单优惠券
                        TicketModel ticketModel = JsonUtil.json2entity(ticketJson, TicketModel.class);
                        if (ticketModel != null) {
                            reqInsure.setTicket_no(ticketModel.getTicketNo());
                            reqInsure.setUserTicket(ticketModel.getTicketAmount());
                        }
                        new QuoteHttp().quoteHttp(InsureConfirmActivity.this, quotation, reqInsure);
                    } else {
                        String ticketJson = getIntent().getStringExtra("param");  //获取选择的保单优惠券
                        TicketModel ticketModel = JsonUtil.json2entity(ticketJson, TicketModel.class);
                        if (ticketModel != null) {
                            reqInsure.setUserTicket(ticketModel.getTicketAmount());
                            reqInsure.setTicket_no(ticketModel.getTicketNo());
                        }
                        getInsure(reqInsure, null);  //开始投保 getInsure
                    }
                }
            } else if (url
                    .startsWith("kitapps://preOrder/startDateCI/modify?param=")) { // 强制补全时分
                Map<String, String> m = UrlUtils.parseUrl(url);
                Map<String, Object> map = JSON.parseObject(m.get("param"),
                        new TypeReference<Map<String, Object>>() {
                        });
                // effectFlag selects the date-time picker; otherwise the date-only picker is
                // shown.
                if ((boolean) map.get("effectFlag")) {
                    showTimePackerDialog(m.get("func"), map.get("date")
                            .toString());
                } else {
                    showDatePackerDialog(m.get("func"), map.get("date")
                            .toString());
                }
            } else if (url
                    .startsWith("kitapps://preOrder/startDateBI/modify?param=")) {
                Map<String, String> m = UrlUtils.parseUrl(url);
                Map<String, Object> map = JSON.parseObject(m.get("param"),
                        new TypeReference<Map<String, Object>>() {
                        });
                if ((boolean) map.get("effectFlag")) {
                    showTimePackerDialog(m.get("func"), map.get("date")
                            .toString());
                } else {
                    showDatePackerDialog(m.get("func"), map.get("date")
                            .toString());
                }
            } else if (url.startsWith("kitapps://preOrder/transferDate/modify?param=")) {
                Map<String, String> m = UrlUtils.parseUrl(url);
                // The raw param string is the preset date, not JSON.
                showTransferTimePackerDialog(m.get("func"), m.get("param"));
            } else if (url
                    .startsWith("kitapps://preOrder/clause/read&param=")) {
                // 投保须知
                MdrUtil mdrUtil = new MdrUtil(InsureConfirmActivity.this,"ReportStaytime", "apply_notify", "投保须知");
                mdrUtil.recordMdr();
                Map<String, String> m = UrlUtils.parseUrl(url);
                Bundle bundle = new Bundle();
                bundle.putString("title", "条款");
                // The param names an HTML file in the app's assets.
                bundle.putString("url",
                        String.format("file:///android_asset/%s.html", m.get("param")));
                openActivity(CommonActivity.class, bundle);
            } else if (url.startsWith("kitapps://preOrder/clause/read?param=")) {
                Map<String, String> m = UrlUtils.parseUrl(url);

                String param = m.get("param");
                Map<String, Object> map = JSON.parseObject(param,
                        new TypeReference<Map<String, Object>>() {
                        });
                // The query object comes from the ReqGpicNotifyQuery key of the page's JSON.
                ReqGpicNotifyQuery reqGpicNotifyQuery = JsonUtil.obj2entity(map.get("ReqGpicNotifyQuery"), ReqGpicNotifyQuery.class);
                getRate(reqGpicNotifyQuery,map);

            } else if (url.startsWith("kitapps://preOrder/clause/agree?param=")) {
                // 是否同意条款
                Map<String, String> m = UrlUtils.parseUrl(url);
                // Agreeing to the clauses is the only thing that enables the confirm button.
                if ("1".equals(m.get("param"))) { //同意条款
                    btn_layout_bottom_one.setEnabled(true);
                } else { //不同意条款不给点击
                    btn_layout_bottom_one.setEnabled(false);
                }
            } else if (url
                    .startsWith("kitapps://preOrder/record/back?param=")) {
                Map<String, String> m = UrlUtils.parseUrl(url);
                // The page's form state is stored as policyinformation, and onPageFinished uses it
                // to restore the form when the page loads again.
                PreferenceUtil.getInstance(InsureConfirmActivity.this,"car").setPrefString("policyinformation", m.get("param"));
            } else if (url.startsWith("kitapps://preOrder/identityUpload/upload?param")) {
                // 采集 身份证
                Map<String, String> m = UrlUtils.parseUrl(url);
                Map<String, Object> map = JSON.parseObject(m.get("param"), new TypeReference<Map<String, Object>>() {
                });
                // applicantDto and insuredDto are passed on in their string form for collectIdCard
                // to parse.
                collectIdCard(map.get("applicantDto").toString(), map.get("insuredDto").toString());
            } else if (url.startsWith("kitapps://preOrder/certDate/modify?param")) {
                // 身份证日期
                Map<String, String> m = UrlUtils.parseUrl(url);
                Map<String, Object> map = JSON.parseObject(m.get("param"), new TypeReference<Map<String, Object>>() {
                });
                showIdCardTimePackerDialog(m.get("func"), map.get("name").toString());
            } else if (url
                    .startsWith("kitapps://preOrder/specialagr/tankuang?param=")) {
                // 特约条款 处理
                Map<String, String> m = UrlUtils.parseUrl(url);
                Map<String, Object> map = JSON.parseObject(m.get("param"),
                        new TypeReference<Map<String, Object>>() {
                        });
                // The reqQuotation field must already be loaded by the settings chain. The partner
                // code checked here uses the quote's own promises, while other partners fetch
                // their agreements from the server first.
                if (reqQuotation.getPartnerCode().equals("CCIC")) {
                    showSpecialItemDialog(reqQuotation.getPartnerCode());

                } else {
                    getEngageList(map, reqQuotation.getPartnerCode());
                }
            } else if (url
                    .startsWith("kitapps://preOrder/drivers/tiaozhuan?param")) { //选择主驾驶人
                String param = UrlUtils.parseUrl(url).get("param");
                Intent intent = new Intent(InsureConfirmActivity.this,
                        InsureConfirmDriverActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("param", param);
                bundle.putString("type", "code1");
                intent.putExtras(bundle);
                // Both driver URLs use CODE1, so both results go to saveDrivers.
                startActivityForResult(intent, CODE1);
            } else if (url
                    .startsWith("kitapps://preOrder/driverInfos/edit?param")) { //选择附加驾驶人
                String param = UrlUtils.parseUrl(url).get("param");
                Intent intent = new Intent(InsureConfirmActivity.this,
                        InsureConfirmDriverActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("param", param);
                bundle.putString("type", "code1");
                intent.putExtras(bundle);
                startActivityForResult(intent, CODE1);
            } else if (url
                    .startsWith("kitapps://preOrder/imageInfo/add?param")) { //上传影像资料
            	Map<String, String> map = UrlUtils.parseUrl(url);
                // The image description is kept for sendPost and saveBitmap before the chooser
                // opens.
                imgModel = JsonUtil.json2entity(map.get("param"), ImgModel.class);
                showSelectDialog(); // 选择照片
            } else if (url
                    .startsWith("kitapps://preOrder/carstyle/carmodel?param")) { // 车型选择
                Intent intent = new Intent(InsureConfirmActivity.this,
                        CarModeInfoDbbActivity.class);

                String str = "";
                // The first element's options go to the model picker as JSON, or an empty string
                // when there is no element list.
                if(reSpecialAgreement.getElementList() != null){
                    str = JsonUtil.obj2Str(reSpecialAgreement.getElementList().get(0).getOptionList());
                }

                intent.putExtra("code", reqQuotation.getPartnerCode());
                intent.putExtra("different", str);
                startActivityForResult(intent,
                        REQUESTCODE);
            } else if (url
                    .startsWith("kitapps://preOrder/imgInfo/delimgs?param")) {
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Field, applicant and invoice settings are pushed first; an invoice payload of {} is
            // skipped.
            super.onPageFinished(view, url);

            // 车型信息
            if (reSpecialAgreement.getElementList() != null) {
                String str = JsonUtil.obj2Str(reSpecialAgreement
                        .getElementList().get(0).getOptionList());
                view.loadUrl(String.format(
                        "javascript:fieldDisplay('%s')", escapeJs(str)));
            }

            // 投保人信息
            if (applicantAgreement.getElementList() != null && !"".equals(applicantAgreement.getElementList())) {
                String applicantColumns = JsonUtil.obj2Str(applicantAgreement
                        .getElementList().get(0).getOptionList());
                view.loadUrl(String.format("javascript:columnDisplay('%s')", escapeJs(applicantColumns)));
            }
            // 发票信息
            if(invoiceTypes != null && !TextUtils.isEmpty(invoiceTypes) && !invoiceTypes.equals("{}")) {
              view.loadUrl(String.format("javascript:saveElectronInvoice('%s')", escapeJs(invoiceTypes)));
              Log.e("saveElectronInvoice", invoiceTypes+"");
            }

            String payload = getIntent().getStringExtra("payload");
            String carFairValue = getIntent().getStringExtra("carFairValue");
            String discount = getIntent().getStringExtra("discount");

            // Three fill modes. Stored policyinformation restores a returning form. A stored
            // orderitemB with expired 2 fills the history persons once and then removes
            // orderitemB. Otherwise a fresh form gets the quote data. All three send the model,
            // price, car value and discount ranges from the intent, and send the identity types
            // last.
            if (PreferenceUtil.getInstance(InsureConfirmActivity.this, "car").hasKey("policyinformation") && !""
                    .equals(PreferenceUtil.getInstance(InsureConfirmActivity.this, "car").getPrefString("policyinformation", ""))) {
                view.loadUrl(String.format("javascript:saveModel('%s')",
                        escapeJs(PreferenceUtil.getInstance(InsureConfirmActivity.this, "car").getPrefString("car_mode", ""))));

                view.loadUrl(String.format("javascript:savePriceDefault('%s')", escapeJs(payload)));
                view.loadUrl(String.format("javascript:saveCarFairRange('%s')", escapeJs(carFairValue)));
                view.loadUrl(String.format("javascript:saveDiscountRange('%s')", escapeJs(discount)));
                String resinfo = PreferenceUtil.getInstance(InsureConfirmActivity.this, "car").getPrefString("vehicleInfo", "");
                ResVehicleInfo resVehicleInfo = JsonUtil.json2entity(resinfo, ResVehicleInfo.class);

                // The enroll date from vehicleInfo is written into the stored reqquote before
                // initPage reads it.
                String reqqute = PreferenceUtil.getInstance(InsureConfirmActivity.this, "car").getPrefString("reqquote", "");
                ReqQuotation reqQuotation = JsonUtil.json2entity(reqqute, ReqQuotation.class);
                reqQuotation.getCarInfo().setEnrollDate(resVehicleInfo.getEnrollDate());
                PreferenceUtil.getInstance(InsureConfirmActivity.this, "car").setPrefString("reqquote", JsonUtil.obj2Str(reqQuotation)); // 重置登记日期
                view.loadUrl(String.format("javascript:initPage('%s','%s')",
                        escapeJs(PreferenceUtil.getInstance(InsureConfirmActivity.this, "car").getPrefString("reqquote", "")),
                        escapeJs(PreferenceUtil.getInstance(InsureConfirmActivity.this, "car").getPrefString("resquote", ""))));

                Log.e(TAG, PreferenceUtil.getInstance(InsureConfirmActivity.this, "car").getPrefString("reqquote", ""));
                Log.e(TAG, PreferenceUtil.getInstance(InsureConfirmActivity.this, "car").getPrefString("resquote", ""));

                view.loadUrl(String.format("javascript:initPageBack('%s')", escapeJs(PreferenceUtil.getInstance(InsureConfirmActivity.this, "car").getPrefString("policyinformation", ""))));
                view.loadUrl(String.format("javascript:initIdentityType('%s')", escapeJs(zjpayload)));

            } else if (PreferenceUtil.getInstance(InsureConfirmActivity.this, "car").hasKey("orderitemB") && "2".equals(PreferenceUtil.
                    getInstance(InsureConfirmActivity.this, "car").getPrefString("expired", ""))) {

                view.loadUrl(String.format("javascript:saveModel('%s')",
                        escapeJs(PreferenceUtil.getInstance(InsureConfirmActivity.this, "car").getPrefString("car_mode", ""))));
                view.loadUrl(String.format("javascript:savePriceDefault('%s')", escapeJs(payload)));
                view.loadUrl(String.format("javascript:saveCarFairRange('%s')", escapeJs(carFairValue)));
                view.loadUrl(String.format("javascript:saveDiscountRange('%s')", escapeJs(discount)));

                view.loadUrl(String.format("javascript:initPage('%s','%s')",
                        escapeJs(PreferenceUtil.getInstance(InsureConfirmActivity.this, "car").getPrefString("reqquote", "")),
                        escapeJs(PreferenceUtil.getInstance(InsureConfirmActivity.this, "car").getPrefString("resquote", ""))));

                Log.e("reqquo", PreferenceUtil.getInstance(InsureConfirmActivity.this, "car").getPrefString("reqquote", ""));
                view.loadUrl(String.format("javascript:initHistoryPersons('%s')",
                        escapeJs(PreferenceUtil.getInstance(InsureConfirmActivity.this,"car").getPrefString("orderitemB", ""))));

                PreferenceUtil.getInstance(InsureConfirmActivity.this, "car").removeKey("orderitemB");
                view.loadUrl(String.format("javascript:initIdentityType('%s')", escapeJs(zjpayload)));

            } else {
                view.loadUrl(String.format("javascript:saveModel('%s')",
                        escapeJs(PreferenceUtil.getInstance(InsureConfirmActivity.this, "car").getPrefString("car_mode", ""))));
                view.loadUrl(String.format("javascript:savePriceDefault('%s')", escapeJs(payload)));
                view.loadUrl(String.format("javascript:saveCarFairRange('%s')", escapeJs(carFairValue)));
                view.loadUrl(String.format("javascript:saveDiscountRange('%s')", escapeJs(discount)));

                view.loadUrl(String.format("javascript:initPage('%s','%s')",
                        escapeJs(PreferenceUtil.getInstance(InsureConfirmActivity.this, "car").getPrefString("reqquote", "")),
                        escapeJs(PreferenceUtil.getInstance(InsureConfirmActivity.this, "car").getPrefString("resquote", ""))));

                Log.e("reqquo", PreferenceUtil.getInstance(InsureConfirmActivity.this, "car").getPrefString("reqquote", ""));
                view.loadUrl(String.format("javascript:initIdentityType('%s')", escapeJs(zjpayload)));
            }

        }
    }


}
