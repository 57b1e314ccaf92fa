/*
 * Shows the signed-in user's profile and lets the user edit it: nickname, signature, phone,
 * password, gender, career, birthday, region and avatar. Initial values come from the "account"
 * preference file. Each field edit either starts a child screen, whose reply is handled in
 * onActivityResult, or sends a CustomHttp request to the account service; on success the
 * preference is updated and the views are redrawn. A new avatar goes through a fixed chain:
 * capture or pick, scale to 200x200, save, upload on a worker thread, post to mhandler, then
 * PostHeadImage and GetHeadImageUrl. The progress dialog pDialog stays open from the start of that
 * chain until its last step or a failure dismisses it.
 */
package com.nortalor.insbuy.activity.me;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.fentero.datepicker.DateWheelView;
import com.fentero.datepicker.TypeDialog;
import com.nortalor.insbuy.AppConfig;
import com.nortalor.insbuy.R;
import com.nortalor.insbuy.activity.general.RegionSelectionActivity;
import com.nortalor.insbuy.activity.me.nickname.NickNameActivity;
import com.nortalor.insbuy.activity.me.phone.ChangePasswordActivity;
import com.nortalor.insbuy.activity.me.phone.GetNewPhoneNumActivity;
import com.nortalor.insbuy.activity.me.phone.UserNewPhoneActivity;
import com.nortalor.insbuy.activity.me.sign.SignActivity;
import com.nortalor.insbuy.base.BaseInsbuyActivity;
import com.nortalor.insbuy.model.MeHeadModel;
import com.nortalor.insbuy.util.AnimUtil;
import com.nortalor.insbuy.util.CircleImageView2;
import com.nortalor.insbuy.util.FileUtil;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.client.HttpRequest;
import com.telnedex.account.api.Gender;
import com.telnedex.common.gateway.Res;
import com.telnedex.library.Constants;
import com.telnedex.library.http.CustomHttp;
import com.telnedex.library.log.TLog;
import com.telnedex.library.util.DateUtil;
import com.telnedex.library.util.JsonUtil;
import com.telnedex.library.util.PreferenceUtil;
import com.telnedex.mobile.account.request.ReqGetHeadImageUrl;
import com.telnedex.mobile.account.request.ReqModiBirday;
import com.telnedex.mobile.account.request.ReqModiCareer;
import com.telnedex.mobile.account.request.ReqModiGender;
import com.telnedex.mobile.account.request.ReqPostHeadImage;
import com.telnedex.mobile.basic.request.ReqArea;
import com.telnedex.mobile.wallet.request.ReqGetCredit;
import com.telnedex.mobile.wallet.response.ResGetCredit;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

/**
 * 个人中心
 */

@SuppressLint("SimpleDateFormat")
@NBSInstrumented
public class MeActivity extends BaseInsbuyActivity implements TraceFieldInterface {

    /**
     * Avatar view. It is filled from the image server download URL, from the default drawable, or
     * from a locally scaled bitmap while an upload runs.
     */
    private static CircleImageView2 iv_me_head_photo;// 头像
    private TableRow tab_me_pwd, tab_me_phone, tab_me_name, tab_me_sex,
            tab_me_work, tab_me_city;// 修改密码,修改手机号,昵称,性别,职业,省份城市
    private TextView txt_me_date, txt_me_bill, txt_me_level, textView1;// 加入时间,距下一级还差积分，等级
    private TextView tv_me_phone, tv_me_sex, tv_me_city,
            tv_me_name;// 手机号,性别,省份城市,姓名
    private EditText tv_me_work;// 职业
    private View  v_back, iv_person_sign;
    private TextView tv_person_sign;
    /**
     * Upload result parsed in sendPost on the worker thread, then read on the main thread by
     * getPostHeadImage and getHeadImageUrl for the image number and URL.
     */
    private static MeHeadModel head;

    private String imagePath;
    private ProgressDialog pDialog = null;
    /**
     * Request codes for startActivityForResult; each value selects one branch in onActivityResult.
     */
    public final static int
            TAKE_PIC_CODE = 291,
            CHOOSE_PIC_CODE = 292,
            CHOOSE_NICK_NAME = 293,
            EDIT_SIGN_NAME = 294,
            EDIT_SIGN_PROVINCES = 295;
    private LinearLayout level_img;
    private TableRow tab_me_age;
    private TextView tv_me_age;
    /**
     * Chooser dialog kept by photoShowFromphone so that onActivityResult can dismiss it once the
     * album returns.
     */
    AlertDialog dialog;
    // 性别
    String[] sex = {"男", "女"};
    /**
     * Index into sex of the gender wheel's current item. It is reset to 0 each time the dialog
     * opens and updated when the wheel stops.
     */
    int index = 0;
    // 职业
    String[] work = {"保险业务员"};
    /**
     * Index into work for the career wheel, kept the same way as index.
     */
    int position = 0;
    /**
     * file is the camera output path set by takePhoto and read back in onActivityResult; files is
     * the scaled copy that gets uploaded.
     */
    File files, file;
    private String birthday;
    /**
     * First ten characters of the stored birthday, the yyyy-MM-dd part that is parsed for the age.
     */
    private String subbirthday;
    private String string2Date;

    /**
     * Date text chosen in the birthday picker, kept in a field so the request callback can store
     * it after the server accepts it.
     */
    private String dates;
    private TextView is_vip_head;

    @Override
    protected void contentView() {
        setContentView(R.layout.layout_me_main);
    }

    @Override
    protected void initViews() {
        v_back = findViewById(R.id.txt_head_back);
        v_back.setOnClickListener(this);
        iv_me_head_photo = (CircleImageView2) findViewById(R.id.iv_me_head_photo);
        tab_me_pwd = (TableRow) findViewById(R.id.tab_me_pwd);
        tab_me_phone = (TableRow) findViewById(R.id.tab_me_phone);
        tab_me_name = (TableRow) findViewById(R.id.tab_me_name);
        tab_me_sex = (TableRow) findViewById(R.id.tab_me_sex);
        tab_me_work = (TableRow) findViewById(R.id.tab_me_work);
        tab_me_city = (TableRow) findViewById(R.id.tab_me_city);
        tab_me_age = (TableRow) findViewById(R.id.tab_me_age);
        textView1 = (TextView) findViewById(R.id.textView1);
        txt_me_date = (TextView) findViewById(R.id.txt_me_date);
        txt_me_bill = (TextView) findViewById(R.id.txt_me_bill);
        txt_me_level = (TextView) findViewById(R.id.txt_me_level);
        tv_me_phone = (TextView) findViewById(R.id.tv_me_phone);
        tv_me_sex = (TextView) findViewById(R.id.tv_me_sex);
        tv_me_work = (EditText) findViewById(R.id.tv_me_work);
        tv_me_age = (TextView) findViewById(R.id.tv_me_age);
        tv_me_name = (TextView) findViewById(R.id.tv_me_name);
        tv_me_city = (TextView) findViewById(R.id.tv_me_city);
        tv_person_sign = (TextView) findViewById(R.id.tv_person_sign);
        iv_person_sign = (View) findViewById(R.id.iv_person_sign);
        // The nickname fills both the header text and the nickname row.
        textView1.setText(PreferenceUtil.getInstance(MeActivity.this, "account").getPrefString("nickname", ""));
        tv_me_name.setText(PreferenceUtil.getInstance(MeActivity.this, "account").getPrefString("nickname", ""));
        // The career is kept under the "usertype" key, the same key getWork writes.
        tv_me_work.setText(PreferenceUtil.getInstance(MeActivity.this, "account").getPrefString("usertype",""));//职业
        txt_me_date.setText(PreferenceUtil.getInstance(MeActivity.this,"account").getPrefString("firstlogintime", "2015-10-20 15:48:32"));//加入时间
        tv_person_sign.setText(PreferenceUtil.getInstance(MeActivity.this, "account").getPrefString("sign", "编辑个性签名"));//个性签名
        // 城市
        if (!"".equals(PreferenceUtil.getInstance(MeActivity.this, "account").getPrefString("province", "")) && !"".equals(PreferenceUtil.getInstance(MeActivity.this, "account").getPrefString("city", ""))) {
            // Reached only when province and city are both non-empty. The district is appended
            // only when present, so the values A, B and C give "A-B-C", and without a district the
            // text is "A-B".
            if (!"".equals(PreferenceUtil.getInstance(MeActivity.this, "account").getPrefString("district", ""))) {
                tv_me_city.setText(PreferenceUtil.getInstance(MeActivity.this, "account").getPrefString("province", "") + "-" + PreferenceUtil.getInstance(MeActivity.this, "account").getPrefString("city","") + "-" + PreferenceUtil.getInstance(MeActivity.this,"account").getPrefString("district", ""));
            } else {
                tv_me_city.setText(PreferenceUtil.getInstance(MeActivity.this, "account").getPrefString("province", "") + "-" + PreferenceUtil.getInstance(MeActivity.this, "account").getPrefString("city", ""));
            }
        }else {
            tv_me_city.setText("");
        }
        String imgno = PreferenceUtil.getInstance(MeActivity.this, "account").getPrefString("imgno", "");
        BitmapUtils btm = new BitmapUtils(MeActivity.this);
        // A non-empty stored image number is loaded from the image server's download endpoint as
        // image_no. Otherwise the default photo is decoded from resources.
        if (!"".equals(imgno)) {
            btm.display(iv_me_head_photo,
                    String.format(AppConfig.IMAGE_SERVER_URL + "/download?image_no=%s", imgno));
        } else {
            iv_me_head_photo.setImageBitmap(NBSBitmapFactoryInstrumentation.decodeResource(getResources(),
                    R.drawable.default_null_photo));
        }
        try {
            //年齡
            birthday = PreferenceUtil.getInstance(MeActivity.this, "account").getPrefString("birthday", "");
            // Age is derived from the stored birthday string. With no birthday, "0" is shown, and
            // showTimePackerDialog treats that "0" as "no birthday yet".
            if (birthday != null && !"".equals(birthday)) {
                // Needs at least ten characters. A shorter value throws here, the catch below
                // takes it, and the age text stays as it was.
                subbirthday = birthday.substring(0,10);
                SimpleDateFormat myFormatter = new SimpleDateFormat("yyyy-MM-dd");
                Date date = new Date();
                Date mydate = myFormatter.parse(subbirthday);
                // Whole days elapsed plus one, divided by 365 and truncated. For example, 3653
                // elapsed days give 3654 / 365.0 = 10.01, which is shown as 10.
                long day = (date.getTime() - mydate.getTime()) / (24 * 60 * 60 * 1000) + 1;
                int year = (int) (day / (365.0f));
                tv_me_age.setText("" + year);
            } else {
                tv_me_age.setText("0");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        //性别
        if ("Male".equals(PreferenceUtil.getInstance(MeActivity.this, "account").getPrefString("gender", "男")) || "男".equals(PreferenceUtil.getInstance(MeActivity.this, "account").getPrefString("gender", "男"))) {
            // Both the English enum name and the Chinese label are accepted. A missing key matches
            // the first test through its default and shows male. Any other stored value leaves the
            // text unchanged.
            tv_me_sex.setText("男");
        } else if ("Female".equals(PreferenceUtil.getInstance(MeActivity.this, "account").getPrefString("gender", "女")) || "女".equals(PreferenceUtil.getInstance(MeActivity.this, "account").getPrefString("gender", "女"))) {
            tv_me_sex.setText("女");
        }
        // Credit is fetched again on every initViews run, and a loading message is shown each
        // time.
        getLevel();
    }


    /**
     * Fetches the user's credit from the wallet service and shows the level title with the points
     * still needed. The title itself comes from the stored "level" preference, not from this
     * response.
     */
    public void getLevel(){
        ReqGetCredit reqGetCredit=new ReqGetCredit();
        reqGetCredit.setCmd("GetCredit");
        try {
            CustomHttp.getInstance(AppConfig.WALLET_URL, MeActivity.this, reqGetCredit).
                    showMsg(true, "正在获取数据...", false).
                    setInterf(new CustomHttp.Callback() {
                        @Override
                        public void onSuccess(String url, Res response) {
                            // Success needs both a true result and a payload. The payload is
                            // turned back into a JSON string and then mapped onto ResGetCredit.
                            if (response.getResult() && response.getPayload() != null) {
                                ResGetCredit resGetCredit = JsonUtil.json2entity(response.getPayload().toString(), ResGetCredit.class);
                                String credit="" + resGetCredit.getCredit();
                                // Level0 through Level8 each set a title and a line naming the
                                // next level with the credit value. Level9 sets only the title, so
                                // the bill text keeps its previous content. Any other level shows
                                // the unknown title.
                                if ("Level0".equals(PreferenceUtil.getInstance(MeActivity.this,"account").getPrefString("level",""))){
                                    txt_me_level.setText("小叫花儿");
                                    txt_me_bill.setText("距离一袋长老还差" + credit + "积分");
                                }else if ("Level1".equals(PreferenceUtil.getInstance(MeActivity.this,"account").getPrefString("level",""))){
                                    txt_me_level.setText("一袋长老");
                                    txt_me_bill.setText("距离二袋长老还差" + credit + "积分");
                                }else if ("Level2".equals(PreferenceUtil.getInstance(MeActivity.this,"account").getPrefString("level",""))){
                                    txt_me_level.setText("二袋长老");
                                    txt_me_bill.setText("距离三袋长老还差" + credit + "积分");
                                }else if ("Level3".equals(PreferenceUtil.getInstance(MeActivity.this,"account").getPrefString("level",""))){
                                    txt_me_level.setText("三袋长老");
                                    txt_me_bill.setText("距离四袋长老还差" + credit + "积分");
                                }else if ("Level4".equals(PreferenceUtil.getInstance(MeActivity.this,"account").getPrefString("level",""))){
                                    txt_me_level.setText("四袋长老");
                                    txt_me_bill.setText("距离五袋长老还差" + credit + "积分");
                                }else if ("Level5".equals(PreferenceUtil.getInstance(MeActivity.this,"account").getPrefString("level",""))){
                                    txt_me_level.setText("五袋长老");
                                    txt_me_bill.setText("距离六袋长老还差" + credit + "积分");
                                }else if ("Level6".equals(PreferenceUtil.getInstance(MeActivity.this,"account").getPrefString("level",""))){
                                    txt_me_level.setText("六袋长老");
                                    txt_me_bill.setText("距离七袋长老还差" + credit + "积分");
                                }else if ("Level7".equals(PreferenceUtil.getInstance(MeActivity.this,"account").getPrefString("level",""))){
                                    txt_me_level.setText("七袋长老");
                                    txt_me_bill.setText("距离八袋长老还差" + credit + "积分");
                                }else if ("Level8".equals(PreferenceUtil.getInstance(MeActivity.this,"account").getPrefString("level",""))){
                                    txt_me_level.setText("八袋长老");
                                    txt_me_bill.setText("距离九袋长老还差" + credit + "积分");
                                }else if ("Level9".equals(PreferenceUtil.getInstance(MeActivity.this,"account").getPrefString("level",""))){
                                    txt_me_level.setText("九袋长老");
                                }else {
                                    txt_me_level.setText("未知");
                                }
                            } else {
                                Toast(response.getError());
                            }
                        }

                        // A transport failure is ignored, and the level fields keep their layout
                        // defaults.
                        @Override
                        public void onFailure(String url, Object request, Throwable ex) {
                        }
                    })
                    .runGet();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every return to this screen so a phone number bound in a child screen shows up.
        // With no number, a prompt to bind one is shown.
        if (!"".equals(PreferenceUtil.getInstance(MeActivity.this, "account").getPrefString("cellphone", ""))) {
            tv_me_phone.setText(PreferenceUtil.getInstance(MeActivity.this, "account").getPrefString("cellphone", ""));
        } else {
            tv_me_phone.setText("请绑定手机号");
        }
        textView1.setText(PreferenceUtil.getInstance(MeActivity.this, "account").getPrefString("nickname", ""));
        // The avatar is reloaded from the stored image number. After a completed upload chain has
        // stored the new number, the new picture appears here.
        String imgno = PreferenceUtil.getInstance(MeActivity.this, "account").getPrefString("imgno", "");
        BitmapUtils btm = new BitmapUtils(MeActivity.this);
        if (!"".equals(imgno)) {
            btm.display(iv_me_head_photo,
                    String.format(AppConfig.IMAGE_SERVER_URL + "/download?image_no=%s", imgno));
        } else {
            iv_me_head_photo.setImageBitmap(NBSBitmapFactoryInstrumentation.decodeResource(getResources(),
                    R.drawable.default_null_photo));
        }
        // These two views are looked up on each resume, before isVip, which needs is_vip_head.
        is_vip_head = (TextView) findViewById(R.id.is_vip_head);

        level_img = (LinearLayout) findViewById(R.id.level_img);
        isVip();
    }

    /**
     * Shows one of two VIP badges. The flags come from the "user" preference file, not "account".
     */
    public void isVip(){
        String isvip = PreferenceUtil.getInstance(MeActivity.this, "user").getPrefString("userisvip", "0");
        String prefString = PreferenceUtil.getInstance(MeActivity.this, "user").getPrefString("bigvflag", "false");
        // With bigvflag "true", userisvip "1" and "2" pick different badge drawables, and any
        // other value hides the badge.
        if(prefString.equals("true")){
            if(isvip.equals("1")){
                is_vip_head.setVisibility(View.VISIBLE);
                is_vip_head.setBackgroundDrawable(getResources().getDrawable(R.drawable.ico_myvip));
            }else if (isvip.equals("2")){
                is_vip_head.setVisibility(View.VISIBLE);
                is_vip_head.setBackgroundDrawable(getResources().getDrawable(R.drawable.ico_vip));
            }else{
                is_vip_head.setVisibility(View.GONE);
            }
        }else if (prefString.equals("false")){
            is_vip_head.setVisibility(View.GONE);
        }
    }
    @Override
    protected void initEvents() {
        // 初始化地区
        if (!PreferenceUtil.getInstance(this, "loading").hasKey("area")) {
            // The region list is downloaded only while the "loading" preferences have no "area"
            // key. Once getArea stores it, later visits skip the request.
            getArea();
        }

        iv_me_head_photo.setOnClickListener(this);
        tab_me_pwd.setOnClickListener(this);
        tab_me_phone.setOnClickListener(this);
        tab_me_name.setOnClickListener(this);
        tab_me_sex.setOnClickListener(this);
        tab_me_work.setOnClickListener(this);
        tab_me_city.setOnClickListener(this);
        tab_me_age.setOnClickListener(this);
        tv_person_sign.setOnClickListener(this);
        iv_person_sign.setOnClickListener(this);
        tv_me_work.setOnClickListener(this);
        // Any editor action submits the whole typed career through getWork and makes the field
        // unfocusable again until the career row is tapped.
        tv_me_work.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                getWork(tv_me_work.getText().toString());
                tv_me_work.setFocusable(false);
                // Returning false leaves the event unconsumed, so the keyboard's default handling
                // still runs.
                return false;
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Enter and exit calls wrap the whole click so the tracing hooks time it. The base class
        // sees the click first.
        NBSEventTraceEngine.onClickEventEnter(view, this);
        super.onClick(view);
        // The intent is used only by the branches that set its target class.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.txt_head_back:// 返回
                finish();
                break;
            case R.id.iv_me_head_photo:// 头像
                showSelectDialog();
                break;
            case R.id.iv_person_sign:
            case R.id.tv_person_sign:// 个性签名编辑
                intent.setClass(this, SignActivity.class);
                intent.putExtra("signature", tv_person_sign.getText().toString());
                startActivityForResult(intent, EDIT_SIGN_NAME);
                break;
            case R.id.tab_me_pwd:// 修改密码
                openActivity(ChangePasswordActivity.class);
                break;
            case R.id.tab_me_phone:// 修改手机号
                // With a stored phone number, the change-number screen opens; without one, the
                // bind-new-number screen opens.
                if (!"".equals(PreferenceUtil.getInstance(MeActivity.this, "account").getPrefString("cellphone", ""))){
                    openActivity(GetNewPhoneNumActivity.class);
                }else {
                    openActivity(UserNewPhoneActivity.class);
                }
                break;
            case R.id.tab_me_name:// 修改姓名
                intent.setClass(this, NickNameActivity.class);
                intent.putExtra("name", tv_me_name.getText().toString());
                startActivityForResult(intent, CHOOSE_NICK_NAME);
                break;
            case R.id.tab_me_sex:// 性别
                showSexDialog();
                break;
            case R.id.tab_me_age:// 年齡
                showTimePackerDialog();

                break;
            case R.id.tab_me_work:// 职业
            case R.id.tv_me_work:
                // The career field is made focusable only on tap. The editor-action listener turns
                // it off again after submitting.
                tv_me_work.setFocusable(true);
                tv_me_work.setFocusableInTouchMode(true);

                tv_me_work.requestFocus();
                break;
            case R.id.tab_me_city:// 获取所有城市
                intent.setClass(this, RegionSelectionActivity.class);
                // The region picker reports back under EDIT_SIGN_PROVINCES, with its text in the
                // "sign_Provinces" extra.
                intent.putExtra("falog", true);
                intent.putExtra("title", "选择省市");
                startActivityForResult(intent, EDIT_SIGN_PROVINCES);
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @SuppressLint("InflateParams")
    public void showSelectDialog() {
        // Bottom sheet with take-photo, choose-from-album and cancel options. It is not
        // cancelable, so only its own buttons close it.
        final AlertDialog dialog = new AlertDialog.Builder(MeActivity.this).create();
        dialog.setCancelable(false);
        // show() must come first. An AlertDialog lays out its own content when it is first shown,
        // so content set earlier would be replaced; the custom view is installed afterwards.
        dialog.show();
        View view = getLayoutInflater().inflate(R.layout.dialog_select_photo, null);
        WindowManager.LayoutParams l = dialog.getWindow().getAttributes();
        // 设置显示宽度
        l.width = getResources().getDisplayMetrics().widthPixels;
        // Full screen width, anchored to the bottom edge.
        l.gravity = Gravity.BOTTOM;
        dialog.getWindow().setAttributes(l);
        dialog.setContentView(view);
        // Slides the sheet up from three times the dimension_40 size below its resting place to
        // zero offset.
        AnimUtil.translationYAnim(view, 300,
                3 * getResources().getDimension(R.dimen.dimension_40), 0);

        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                switch (view.getId()) {
                    case R.id.tv_take_photo:// 拍照
                        // The camera path closes the sheet at once. The album path keeps it open
                        // until onActivityResult dismisses it.
                        takePic();// 拍照
                        dialog.dismiss();
                        break;
                    case R.id.tv_select_from_photo:
                        openAlbum(dialog);
                        break;
                    case R.id.tv_cancle:
                        dialog.dismiss();
                        break;
                }
                NBSEventTraceEngine.onClickEventExit();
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
     * android 6.0 以上动态申请权限
     */
    public void openAlbum(AlertDialog choseDialog) {
        // Below API 23, storage permission is granted at install time, so the album opens
        // directly.
        if (Build.VERSION.SDK_INT < 23) {
            System.out.println("sdk < 23");
            photoShowFromphone(choseDialog);
        } else {
            System.out.println("sdk 6.0");
           if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                System.out.println("权限已经有了");
                photoShowFromphone(choseDialog);
            } else {
                System.out.println("申请该权限");
                // When permission has to be requested, the album is not opened in this call; the
                // check runs again on the next tap.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
            }
        }
    }

    /**
     * android 6.0 以上动态申请权限
     */
    public void takePic() {
        // Same pattern as openAlbum but for the camera permission, under request code 100.
        if (Build.VERSION.SDK_INT < 23) {
            System.out.println("sdk < 23");
            takePhoto();
        } else {
            System.out.println("sdk 6.0");
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                takePhoto();
            } else {
                System.out.println("申请该权限");
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 100);
            }
        }
    }

    // 性别
    public void showSexDialog() {
        // Reset so that confirming without moving the wheel picks the first entry.
        index = 0;
        final TypeDialog dialog = new TypeDialog(MeActivity.this, R.style.dialog);
        dialog.setList(Arrays.asList(sex));
        dialog.initView();
        dialog.setButtonClick(new TypeDialog.ButtonClick() {
            @Override
            public void onConfirm(View v) {
                getSex(sex[index]);
                dialog.dismiss();
            }

            @Override
            public void onCancle(View v) {
                dialog.dismiss();
            }
        });
        // The wheel reports its settled item here. onConfirm then reads sex at that index.
        dialog.setOnFisish(new TypeDialog.Finish() {
            @Override
            public void onFinish(int currentItem) {
                index = currentItem;

            }
        });
        dialog.show();
        // Width and gravity are applied after show(), when the dialog's window attributes are in
        // place, as in showSelectDialog.
        WindowManager.LayoutParams l = dialog.getWindow().getAttributes();
        // 设置显示宽度
        l.width = getResources().getDisplayMetrics().widthPixels;
        l.gravity = Gravity.BOTTOM;
        dialog.getWindow().setAttributes(l);
        AnimUtil.translationYAnim(dialog.getView(), 300,
                3 * getResources().getDimension(R.dimen.dimension_40), 0);
    }

    // 职业
    public void showWorkDialog() {
        // Career picker built like showSexDialog, with work as its list and position as its index.
        // Confirming sends the chosen entry through getWork.
        position = 0;
        final TypeDialog dialog = new TypeDialog(MeActivity.this, R.style.dialog);
        dialog.setList(Arrays.asList(work));
        dialog.initView();
        dialog.setButtonClick(new TypeDialog.ButtonClick() {
            @Override
            public void onConfirm(View v) {
                getWork(work[position]);
                dialog.dismiss();
            }

            @Override
            public void onCancle(View v) {
                dialog.dismiss();
            }
        });
        dialog.setOnFisish(new TypeDialog.Finish() {
            @Override
            public void onFinish(int currentItem) {
                position = currentItem;

            }
        });
        dialog.show();
        WindowManager.LayoutParams l = dialog.getWindow().getAttributes();
        // 设置显示宽度
        l.width = getResources().getDisplayMetrics().widthPixels;
        l.gravity = Gravity.BOTTOM;
        dialog.getWindow().setAttributes(l);
        AnimUtil.translationYAnim(dialog.getView(), 300,
                3 * getResources().getDimension(R.dimen.dimension_40), 0);
    }

    /**
     * Opens a date wheel for the birthday. On confirm it sends ModiBirday, and on success it
     * stores the date and recomputes the age.
     */
    public void showTimePackerDialog() {
        // Never attached to the layout. The picker is given this view, and the confirm handler
        // reads the chosen date back from its text.
        final TextView view = new TextView(this);
        Date date = new Date();
        TLog.e("",""+subbirthday);
        // With no age yet, the wheel starts at today; otherwise it starts at the stored birthday.
        if("0".equals(tv_me_age.getText().toString())){
            date = Calendar.getInstance().getTime();
        }else {
            // The stored birthday needs at least ten characters here, and this call is outside any
            // try, so a shorter value throws.
            date = DateUtil.string2Date(PreferenceUtil.getInstance(MeActivity.this,"account").getPrefString("birthday","").substring(0,10),"yyyy-MM-dd");
        }
        // Selectable range is from 80 years ago to 12 months ahead of now.
        Calendar maxCal = Calendar.getInstance();
        maxCal.add(Calendar.MONTH, +12);
        Calendar minCal = Calendar.getInstance();
        minCal.add(Calendar.YEAR, -80);
        DateWheelView dateWheel = new DateWheelView(this, minCal,
                maxCal);
        dateWheel.showDateDialog(view,date);
        dateWheel.setClick(new DateWheelView.Click() {

            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                dates = view.getText().toString();
                try {
                    ReqModiBirday reqModiBirday = new ReqModiBirday();
                    reqModiBirday.setAccount(Constants.ACCOUNT);
                    reqModiBirday.setCmd("ModiBirday");
                    // The server gets the date with a midnight time appended, for example
                    // "1990-05-15 00:00:00".
                    reqModiBirday.setBirthday(dates+" 00:00:00");
                    CustomHttp.getInstance(AppConfig.ACCOUNT_URL, MeActivity.this, reqModiBirday).
                            showMsg(true, "正在修改年龄...", false).
                            setInterf(new CustomHttp.Callback() {
                                @Override
                                public void onSuccess(String url, Res response) {
                                    if (response.getResult() && response.getPayload() != null) {
                                        // Only the ten-character date is stored, which still
                                        // satisfies substring(0,10) in initViews and in this
                                        // dialog.
                                        PreferenceUtil.getInstance(MeActivity.this, "account").setPrefString("birthday", dates);
                                        Date datetime = DateUtil.string2Date(dates,"yyyy-MM-dd");
                                        Date date = new Date();
                                        try {
                                            // Same day count and division by 365 as in initViews.
                                            long day = (date.getTime() - datetime.getTime()) / (24 * 60 * 60 * 1000) + 1;
                                            int year = (int) (day / (365.0f));
                                            tv_me_age.setText("" + year);
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }
                                    } else {
                                        Toast(response.getError());
                                    }
                                }

                                @Override
                                public void onFailure(String url, Object request, Throwable ex) {
                                }
                            })
                            .runGet();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                NBSEventTraceEngine.onClickEventExit();
            }

            @Override
            public void onCancel(View v) {

            }
        });
    }

    //    启动相机
    private void takePhoto() {
        // The camera starts only when external storage is mounted; otherwise nothing happens.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 判断存储卡是否可以用，可用进行存储
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // Photos go under a folder named after the package on external storage. The folders
            // are created if missing.
            File f = new File(Environment.getExternalStorageDirectory(), "/" + getPackageName() + "/" + "insbuy/" + "img/");
            if (!f.exists()) {
                f.mkdirs();
            }
            // Named by the current time in milliseconds, and kept in the file field because the
            // camera reply carries no path back.
            file = new File(f, System.currentTimeMillis() + ".jpg");
            // 从文件中创建uri
            Uri uri = Uri.fromFile(file);
            // With EXTRA_OUTPUT, the camera app writes the full image to this file.
            // onActivityResult then decodes it from the path.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            startActivityForResult(intent, TAKE_PIC_CODE);
        }
    }

    //    启动相册
    private void photoShowFromphone(AlertDialog dialog) {
        // The chooser is kept so onActivityResult can close it after the album returns.
        this.dialog = dialog;
        Intent getImage = new Intent(Intent.ACTION_PICK);
        getImage.setType("image/*");
        startActivityForResult(getImage, CHOOSE_PIC_CODE);
    }

    //    修改性别
    public void getSex(final String sex) {
        // Sends the new gender to the account service and stores the chosen label locally on
        // success.
        ReqModiGender reqmodigender = new ReqModiGender();
        reqmodigender.setAccount(Constants.ACCOUNT);
        reqmodigender.setCmd("ModiGender");
        // Only the exact female label maps to Female; any other string is sent as Male.
        if ("女".equals(sex)) {
            reqmodigender.setGender(Gender.Female);
        } else {
            reqmodigender.setGender(Gender.Male);
        }
        try {
            CustomHttp.getInstance(AppConfig.ACCOUNT_URL, MeActivity.this, reqmodigender).
                    showMsg(true, "正在修改性别...", false).
                    setInterf(new CustomHttp.Callback() {
                        @Override
                        public void onSuccess(String url, Res response) {
                            if (response.getResult() && response.getPayload() != null) {
                                // 更改性别
                                PreferenceUtil.getInstance(MeActivity.this, "account").setPrefString("gender", sex);
                                // Redraws everything. initViews accepts the stored Chinese label
                                // as well as the English enum name.
                                initViews();
                            } else {
                                Toast(response.getError());
                            }
                        }

                        @Override
                        public void onFailure(String url, Object request, Throwable ex) {
                        }
                    })
                    .runGet();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //    修改职业
    public void getWork(final String strwork) {
        // Sends the typed or chosen career unchanged. On success it is stored under "usertype" and
        // the views are redrawn.
        ReqModiCareer modicareer = new ReqModiCareer();
        modicareer.setAccount(Constants.ACCOUNT);
        modicareer.setCmd("ModiCareer");
        modicareer.setCareer(strwork);
        try {
            CustomHttp.getInstance(AppConfig.ACCOUNT_URL, MeActivity.this, modicareer).
                    showMsg(true, "正在修改职业...", false).
                    setInterf(new CustomHttp.Callback() {
                        @Override
                        public void onSuccess(String url, Res response) {
                            if (response.getResult() && response.getPayload() != null) {
                                // 更改职业
                                PreferenceUtil.getInstance(MeActivity.this, "account").setPrefString("usertype", strwork);
                                initViews();
                            } else {
                                Toast(response.getError());
                            }
                        }

                        @Override
                        public void onFailure(String url, Object request, Throwable ex) {
                        }
                    })
                    .runGet();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not read. Each branch decides from the returned data or from whether the
        // camera file exists.
        Bitmap bitmap = null;
        switch (requestCode) {
            case CHOOSE_NICK_NAME:
                if (data != null) {
                    String nick_name = data.getStringExtra("nick_name");
                    // Only an empty string ends handling early. A null extra still reaches
                    // setText.
                    if (nick_name != null && "".equals(nick_name)) {
                        return;
                    }
                    tv_me_name.setText(nick_name);
                }
                break;
            case EDIT_SIGN_NAME:
                if (data != null) {
                    String signText = data.getStringExtra("sign_text");
                    if (signText != null && "".equals(signText)) {
                        return;
                    }
                    tv_person_sign.setText(signText);
                }
                break;
            case EDIT_SIGN_PROVINCES:// 城市
                if (data != null) {
                    String signProvinces = data.getStringExtra("sign_Provinces");
                    if (signProvinces != null && "".equals(signProvinces)) {
                        return;
                    }
                    tv_me_city.setText(signProvinces);
                }
                break;
            case TAKE_PIC_CODE:

                // The progress dialog covers the whole upload chain. Every failure branch below
                // dismisses it, and on success the last request callback dismisses it.
                pDialog = new ProgressDialog(this);
                pDialog.setMessage("正在上传头像...");
                pDialog.setCancelable(false);
                pDialog.show();

                // A cancelled capture leaves no file at the saved path, so the dialog is simply
                // dismissed.
                if (file != null && file.exists()) {
                    // 正确读取图片
                    {
                        bitmap = NBSBitmapFactoryInstrumentation.decodeFile(file.getPath());
                    }
                    if (bitmap != null) {
                        // 得到新图并保存到指定路径
                        Bitmap bitmap2 = Bitmap.createScaledBitmap(bitmap, 200, 200, true);
                        // The full-size original is recycled right after scaling; only the 200x200
                        // copy stays in use. The scale does not keep the aspect ratio.
                        bitmap.recycle();
                        if (bitmap2 != null) {
                            iv_me_head_photo.setImageBitmap(bitmap2);
                        }
                        try {
                            // The scaled bitmap is saved under "headImage" and handed to the
                            // background upload.
                            files = FileUtil.saveFile(bitmap2, "headImage", getPackageName());
                            postFileFile(files);//上传头像
                        } catch (IOException e) {
                            pDialog.dismiss();
                            e.printStackTrace();
                        }
                    } else {
                        pDialog.dismiss();
                    }

                } else {
                    pDialog.dismiss();
                }
                break;
            case CHOOSE_PIC_CODE:

                pDialog = new ProgressDialog(this);
                pDialog.setMessage("正在上传头像...");
                pDialog.setCancelable(false);
                pDialog.show();

                // No data means the user left the album without picking. Both dialogs close.
                if (null == data) {
                    pDialog.dismiss();
                    if (dialog != null) {
                        dialog.dismiss();                    // data为 null ,不做处理
                    }
                    return;
                } else {
                    Uri orginalUri = data.getData();
                    String[] project = {MediaStore.Images.Media.DATA};
                    // 如果MediaProvider查询成功,返回的Cursor不为null
                    if (null != orginalUri) {
                        Cursor cursor = null;
                        // The file-system path of the picked image is read into imagePath when the
                        // media provider returns a row.
                        cursor = managedQuery(orginalUri, project, null, null, null);
                        if (null != cursor) {
                            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                            // 如果可以读到column_index, 以为该查询是图片文件内容
                            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                                imagePath = cursor.getString(column_index);
                            }
                        }

                        byte[] mContent = null;
                        try {
                            // The image bytes are read through the content resolver from the
                            // returned URI, which does not need the file path.
                            mContent = FileUtil.readStream(getContentResolver().openInputStream(Uri.parse(orginalUri.toString())));
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (mContent != null) {
                            // 正确读取原始图片
                            bitmap = FileUtil.getPicFromBytes(mContent, null);
                        }
                        if (mContent != null && bitmap != null) {
                            // 得到新图并保存
                            Bitmap bitmap2 = Bitmap.createScaledBitmap(bitmap, 200, 200, true);
                            bitmap.recycle();
                            if (bitmap2 != null) {
                                iv_me_head_photo.setImageBitmap(bitmap2);
                            }
                            // The chooser dialog is closed only once a usable bitmap exists.
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            try {
                                files = FileUtil.saveFile(bitmap2, "headImage", getPackageName());
                                postFileFile(files);//上传头像
                            } catch (IOException e) {
                                pDialog.dismiss();
                                e.printStackTrace();
                            }
                        } else {
                            pDialog.dismiss();
                        }
                    }
                }
                break;
        }
    }

    /**
     * 开启线程上传头像
     */
    private void postFileFile(final File file) {
        // sendPost makes a synchronous HTTP call, so it runs on its own thread instead of the main
        // thread.
        new Thread() {
            @Override
            public void run() {
                try {
                    sendPost(MeActivity.this, file);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Raw upload response. It is also the return value of sendPost.
     */
    private static String responseText;

    /**
     * 上传头像
     */
    @SuppressWarnings("static-access")
    private String sendPost(Activity context, File file) {
        // Uploads the file as a multipart form, parses the reply into head, and hands off to
        // mhandler to continue on the main thread.
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        try {
            // The file is sent as a stream with its length, name and a generic binary type, and
            // "type" marks it as a head image.
            params.addBodyParameter("file", new FileInputStream(file), file.length(), file.getName(), "application/octet-stream");
            params.addBodyParameter("type", "headImage");
            // sendSync blocks until the server replies; that is why this runs on the thread
            // started by postFileFile.
            ResponseStream responseStream = http.sendSync(HttpRequest.HttpMethod.POST, AppConfig.IMAGE_SERVER_URL + "/upload", params);
            responseText = responseStream.readString();

            // The reply must map onto MeHeadModel. If it is not usable, reading the image fields
            // throws and the catch below closes the progress dialog.
            head = JsonUtil.json2entity(responseText, MeHeadModel.class);
            TLog.e("POST请求", head.getImage_url() + "POST请求=" + head.getImage_no());
            // Message 0 is the only code mhandler acts on; it moves the next step to the main
            // thread.
            Message msg = new Message();
            msg.what = 0;
            mhandler.sendMessage(msg);
        } catch (Exception e) {
            pDialog.dismiss();
            Toast("上传头像失败");
            e.printStackTrace();
        }
        return responseText;
    }

    /**
     * Created while the activity is constructed on the main thread, so it uses that thread's
     * looper. Its messages run where views and requests may be touched.
     */
    Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // 上传完成后提交头像编号
                    getPostHeadImage();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 提交头像编号
     */
    private void getPostHeadImage() {
        // Tells the account service which uploaded image number is now the avatar.
        ReqPostHeadImage postimage = new ReqPostHeadImage();
        postimage.setAccount(Constants.ACCOUNT);
        postimage.setCmd("PostHeadImage");

        postimage.setImgno(head.getImage_no());
        try {
            // The request's own message is turned off because pDialog is already showing for the
            // whole chain.
            CustomHttp.getInstance(AppConfig.ACCOUNT_URL, MeActivity.this, postimage).
                    showMsg(false, "", false).
                    setInterf(new CustomHttp.Callback() {
                        @Override
                        public void onSuccess(String url, Res response) {
                            if (response.getResult() && response.getPayload() != null) {
                                // The uploaded image is shown from its URL before the final step
                                // stores its number.
                                BitmapUtils btm = new BitmapUtils(MeActivity.this);
                                btm.display(iv_me_head_photo,
                                        head.getImage_url());
                                getHeadImageUrl();
                            } else {
                                pDialog.dismiss();
                                Toast(response.getError());
                            }
                        }

                        @Override
                        public void onFailure(String url, Object request, Throwable ex) {
                            pDialog.dismiss();
                        }
                    })
                    .runGet();
        } catch (Exception e) {
            pDialog.dismiss();
            e.printStackTrace();
        }

    }

    /**
     * 访问头像url
     */
    private void getHeadImageUrl() {
        // Last step of the avatar chain. On success, the uploaded image number from head is stored
        // as imgno so later screens load it; on a failed result, the default photo is shown.
        ReqGetHeadImageUrl imageurl = new ReqGetHeadImageUrl();
        imageurl.setAccount(Constants.ACCOUNT);
        imageurl.setCmd("GetHeadImageUrl");
        try {
            CustomHttp.getInstance(AppConfig.ACCOUNT_URL, MeActivity.this, imageurl).
                    showMsg(false, "", false).
                    setInterf(new CustomHttp.Callback() {
                        @Override
                        public void onSuccess(String url, Res response) {
                            if (response.getResult() && response.getPayload() != null) {
                                // 头像

                                PreferenceUtil.getInstance(MeActivity.this, "account").setPrefString("imgno", head.getImage_no());
                            } else {
                                iv_me_head_photo.setImageBitmap(NBSBitmapFactoryInstrumentation.decodeResource(getResources(),
                                        R.drawable.default_null_photo));
                            }
                            // Reached on both branches of a completed response, so pDialog is
                            // always dismissed here.
                            pDialog.dismiss();
                        }

                        @Override
                        public void onFailure(String url, Object request, Throwable ex) {
                            pDialog.dismiss();
                        }
                    })
                    .runGet();
        } catch (Exception e) {
            pDialog.dismiss();
            e.printStackTrace();
        }
    }

    /**
     * 获取系统地区
     */
    private void getArea() {
        // Downloads the region data and caches the payload as JSON text under "area" in the
        // "loading" preferences, with isNeedLoadArea set to true.
        ReqArea req = new ReqArea();
        req.setCmd("Area");
        req.setRiskCode("0501");
        try {
            CustomHttp.getInstance(AppConfig.BASIC_URL, this, req)
                    .showMsg(true, "正在获取地区...", false)
                    .setInterf(new CustomHttp.Callback() {

                        @Override
                        public void onSuccess(String url, Res response) {
                            if (response.getResult() && response.getPayload() != null) {
                                PreferenceUtil.getInstance(MeActivity.this, "loading").setPrefBoolean("isNeedLoadArea", true);
                                PreferenceUtil.getInstance(MeActivity.this, "loading").setPrefString("area", JsonUtil.obj2Str(response.getPayload()));
                            }
                        }

                        @Override
                        public void onFailure(String url, Object request, Throwable ex) {
                        }
                    })
                    .runGet();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public void onPostCreate(Bundle bundle) {
        // These lifecycle overrides only report the activity's class name to the tracing hooks and
        // then call the base implementation.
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
}
