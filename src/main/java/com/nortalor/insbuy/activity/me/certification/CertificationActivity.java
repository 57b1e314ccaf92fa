/*
 * Collects a user's real-name identity data (name, ID card number, validity date, and photos of
 * the card's front and back) and submits it as a BindIdentity request. Starting values and an
 * audit status come from the AccountInfo extra, and the status decides which fields and image
 * slots can still be edited. Tapping an image slot first checks the ID number with the inner
 * IDCard validator. A bottom sheet then lets the user take or pick a photo; onActivityResult shows
 * a thumbnail and sendPost uploads the image on a worker thread, keeping the returned image
 * number. The cardfalog flag is set before the sheet opens and carries which side is being handled
 * through this whole chain. Submission needs both isjustpost and isagainstpost.
 */
package com.nortalor.insbuy.activity.me.certification;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fentero.datepicker.DateWheelView;
import com.nortalor.insbuy.AppConfig;
import com.nortalor.insbuy.R;
import com.nortalor.insbuy.activity.me.certification.AutonymActivity;
import com.nortalor.insbuy.base.BaseInsbuyActivity;
import com.nortalor.insbuy.model.MeHeadModel;
import com.nortalor.insbuy.util.AnimUtil;
import com.nortalor.insbuy.util.DialogUtil;
import com.nortalor.insbuy.util.TextFormater;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.client.HttpRequest;
import com.telnedex.account.api.AccountInfo;
import com.telnedex.common.gateway.Res;
import com.telnedex.library.Constants;
import com.telnedex.library.http.CustomHttp;
import com.telnedex.library.log.TLog;
import com.telnedex.library.util.DateUtil;
import com.telnedex.library.util.JsonUtil;
import com.telnedex.library.util.StringUtil;
import com.telnedex.mobile.account.request.ReqBindidentiy;
import com.telnedex.mobile.account.response.ResBindIdentiy;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * Activity that supplies contentView, initViews and initEvents to BaseInsbuyActivity, and reports
 * clicks and lifecycle steps to the NBS trace engine through TraceFieldInterface.
 */
@NBSInstrumented
public class CertificationActivity extends BaseInsbuyActivity implements TraceFieldInterface {
    /**
     * Inputs for the real name, the ID number and the validity date; the date field takes no typed
     * input and is filled by the wheel date picker.
     */
    private EditText edit_me_certification_name,
            edit_me_certification_idcard, edit_me_certification_date;
    /**
     * Shows the account's remarks, or a fixed under-review message when the audit status is "1".
     */
    private TextView txt_remark;
    /**
     * Static, so these references outlive a single instance; onDestroy clears each one only when
     * it still belongs to the instance being destroyed.
     */
    public static ImageView iv_me_certification_just,
            iv_me_certification_against;
    private Button btn_me_certification_ok;
    /**
     * Read from the "AccountInfo" intent extra; when it is null the form stays blank and every
     * lock and posted flag keeps its false default.
     */
    private AccountInfo account;
    /**
     * Image number of the front photo, either preset from the account or taken from the upload
     * response; it is sent as id_card_posit_no.
     */
    private String justimage_no;
    /**
     * Image number of the back photo, preset or uploaded; it is sent as id_card_back_no.
     */
    private String againstimage_no;
    /**
     * Two-digit prefixes accepted as the first two characters of an ID number; the static block
     * copies them into areaCodeMap.
     */
    private static String[] _areaCode = new String[] { "11", "12", "13", "14",
            "15", "21", "22", "23", "31", "32", "33", "34", "35", "36", "37",
            "41", "42", "43", "44", "45", "46", "50", "51", "52", "53", "54",
            "61", "62", "63", "64", "65", "71", "81", "82", "91" };
    /**
     * Maps a two-digit month to its day count; February maps to null, so verifyBirthdayCode
     * applies the leap-year rule for it instead.
     */
    private static HashMap<String, Integer> dateMap = new HashMap<String, Integer>();
    /**
     * Used as a set: every value is null and only containsKey is ever consulted.
     */
    private static HashMap<String, String> areaCodeMap;
    /**
     * Last error message written by the IDCard checks; verify resets it to empty first, so it
     * always describes the most recent failure.
     */
    private String _codeError;
    /**
     * True once the front image has an image number, either preset or from a successful upload;
     * cleared on upload failure or an oversize pick. Submit requires this flag and isagainstpost.
     */
    private boolean isjustpost = false;
    private boolean isagainstpost = false;
    private ProgressDialog pDialog = null;
    /**
     * When true, taps on the front image are ignored; it is set by a preset image or audit status
     * "1"/"2" and cleared for status null or "0".
     */
    private boolean isjust = false;
    private boolean isagainst = false;
    /**
     * When true, tapping the date field opens no picker.
     */
    private boolean isDate = false;
    /**
     * Parsed response of the most recent upload, supplying the image number.
     */
    private MeHeadModel head;
    /**
     * True means the front photo is being handled and false means the back; the click handlers set
     * it, and onActivityResult and sendPost read it to pick the target view, image field and URL
     * type.
     */
    private boolean cardfalog;
    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult.
     */
    public static final int TAKE_PIC_CODE = 291;
    public static final int CHOOSE_PIC_CODE = 292;
    /**
     * Filesystem path of a gallery pick, resolved from the media store; used for the size check
     * and as the file to upload.
     */
    private String imagePath;
    /**
     * Photo-selection sheet kept by photoShowFromphone so onActivityResult can close it after a
     * gallery pick.
     */
    AlertDialog dialog;
    static {
        // Month lengths for non-February months, checked against the day digits of an ID number.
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
        // Fills the prefix set from _areaCode, so adding a prefix to the array is enough to accept
        // it.
        areaCodeMap = new HashMap<String, String>();
        for (String areaCode : _areaCode) {
            areaCodeMap.put(areaCode, null);
        }

    }

    @Override
    protected void contentView() {
        setContentView(R.layout.layout_me_certification);
    }

    @Override
    protected void initViews() {
        // Sets up the shared header through base-class helpers; the right header text later opens
        // AutonymActivity.
        super.initHead();
        super.initViewVisible(View.VISIBLE, View.GONE, View.GONE, View.VISIBLE, View.GONE, View.VISIBLE);
        super.initViewTitle(R.string.me_team_certification);
        txt_head_right.setText(R.string.me_team_cer);
        txt_head_right.setTextColor(getResources().getColor(R.color.dbb_green));
        edit_me_certification_name = (EditText) findViewById(R.id.edit_me_certification_name);
        edit_me_certification_idcard = (EditText) findViewById(R.id.edit_me_certification_idcard);
        edit_me_certification_date = (EditText) findViewById(R.id.edit_me_certification_date);
        iv_me_certification_just = (ImageView) findViewById(R.id.iv_me_certification_just);
        iv_me_certification_against = (ImageView) findViewById(R.id.iv_me_certification_against);
        btn_me_certification_ok = (Button) findViewById(R.id.btn_me_certification_ok);
        txt_remark = (TextView) findViewById(R.id.txt_remark);
        // TYPE_NULL stops the soft keyboard from editing the date, so values arrive only through
        // showTimePackerDialog.
        edit_me_certification_date.setInputType(InputType.TYPE_NULL);

        account = (AccountInfo) getIntent().getSerializableExtra("AccountInfo");
        if (account != null) {
            // Loads each preset card image from the image server's download URL into its view.
            BitmapUtils btm = new BitmapUtils(this);
            if (account.getName() != null
                    && !"".equals(account.getName())) {
                edit_me_certification_name.setText(account.getName());
            }
            if (account.getId_card() != null
                    && !"".equals(account.getId_card())) {
                // Numbers shorter than 18 characters are shown in full; longer ones are masked.
                if (account.getId_card().toString().length() < 18) {
                    edit_me_certification_idcard.setText(""
                            + account.getId_card());
                } else {
                    // Keeps three leading and all characters from index 14 on, e.g.
                    // "123456789012345678" becomes "123***********5678", with 11 stars in place of
                    // indices 3 to 13.
                    String card = account.getId_card().substring(0, 3) + "***********"+account.getId_card().substring(14,account.getId_card().length());
                    edit_me_certification_idcard.setText(card);
                }
            }
            if (account.getIdentify_valid() != null
                    && !"".equals(account.getIdentify_valid())) {
                edit_me_certification_date.setText(account.getIdentify_valid());
                // A preset date locks the picker unless the audit status below unlocks it.
                isDate = true;
            }
            if (account.getId_card_posit_no() != null
                    && !"".equals(account.getId_card_posit_no())) {
                justimage_no = account.getId_card_posit_no();
                TLog.e("1111", "1111");
                // Builds the download URL by putting the image number into the image_no query
                // parameter.
                btm.display(
                        iv_me_certification_just,
                        String.format(
                                AppConfig.IMAGE_SERVER_URL + "/download?image_no=%s",
                                justimage_no));
                // A preset front image counts as uploaded and locks its slot; the status branches
                // below may unlock it.
                isjust = true;
                cardfalog = true;
                isjustpost = true;

            }
            if (account.getId_card_back_no() != null
                    && !"".equals(account.getId_card_back_no())) {
                againstimage_no = account.getId_card_back_no();
                btm.display(
                        iv_me_certification_against,
                        String.format(
                                AppConfig.IMAGE_SERVER_URL + "/download?image_no=%s",
                                againstimage_no));
                isagainst = true;
                // With both images preset, cardfalog ends false because the back branch runs last.
                cardfalog = false;
                isagainstpost = true;
            }
            if (account.getRemarks() != null
                    && !"".equals(account.getRemarks())) {
                txt_remark.setText(account.getRemarks());
            }
            // No audit status: unlock date and both images, hide the header link, and replace the
            // masked ID with the full number so it can be verified and submitted again.
            if (account.getAudit_status() == null) {
                isDate = false;
                isjust = false;
                isagainst = false;
                txt_head_right.setVisibility(View.GONE);
                if (account.getId_card() != null
                        && !"".equals(account.getId_card())) {
                    edit_me_certification_idcard.setText(account.getId_card());
                }

            } else if ("0".equals(account.getAudit_status())) {
                isDate = false;
                isjust = false;
                isagainst = false;
                txt_head_right.setVisibility(View.GONE);
                edit_me_certification_idcard.setText(account.getId_card());
                if (account.getId_card() != null
                        && !"".equals(account.getId_card())) {
                    edit_me_certification_idcard.setText(account.getId_card());
                }
            } else if ("1".equals(account.getAudit_status())) {
                isDate = true;
                isjust = true;
                isagainst = true;
                txt_head_right.setVisibility(View.GONE);
                btn_me_certification_ok.setVisibility(View.GONE);
                edit_me_certification_name.setFocusable(false);
                edit_me_certification_name.setFocusableInTouchMode(false);
                edit_me_certification_idcard.setFocusable(false);
                edit_me_certification_idcard.setFocusableInTouchMode(false);
                txt_remark.setText("您的实名认证信息正在审核中，将在2个工作日内审核完毕，请您耐心等待");
            } else if ("2".equals(account.getAudit_status())) {
                isDate = true;
                isjust = true;
                isagainst = true;
                btn_me_certification_ok.setVisibility(View.GONE);
                edit_me_certification_name.setFocusable(false);
                edit_me_certification_name.setFocusableInTouchMode(false);
                edit_me_certification_idcard.setFocusable(false);
                edit_me_certification_idcard.setFocusableInTouchMode(false);
            }
        }
    }

    @Override
    protected void initEvents() {
        // Every interactive view routes to this activity's onClick, which switches on the view id.
        edit_me_certification_name.setOnClickListener(this);
        edit_me_certification_idcard.setOnClickListener(this);
        edit_me_certification_date.setOnClickListener(this);
        iv_me_certification_just.setOnClickListener(this);
        iv_me_certification_against.setOnClickListener(this);
        btn_me_certification_ok.setOnClickListener(this);
        txt_head_right.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Each click is bracketed by trace enter and exit calls; the exit call runs after the
        // switch for every branch.
        NBSEventTraceEngine.onClickEventEnter(view, this);
        super.onClick(view);
        switch (view.getId()) {
        case R.id.txt_head_right:
            Bundle bundle = new Bundle();
            // Passes the account under the key "Account" to AutonymActivity.
            bundle.putSerializable("Account", account);
            openActivity(AutonymActivity.class, bundle);

            break;
        case R.id.edit_me_certification_date:
            // The picker starts from the field's current text, or from today when it is empty.
            if (!isDate) {
                showTimePackerDialog(edit_me_certification_date.getText()
                        .toString());
            }
            break;
        case R.id.iv_me_certification_just:
            // A valid ID is needed before picking the front photo, because sendPost uses the
            // number as buz_no in the upload URL.
            if (!isjust) {
                if (edit_me_certification_idcard.getText().toString() != null
                        && !""
                                .equals(edit_me_certification_idcard.getText()
                                        .toString())) {
                    IDCard idcard = new IDCard();
                    if (idcard.verify(edit_me_certification_idcard.getText()
                            .toString())) {
                        // Setting cardfalog before the sheet opens routes the photo result and its
                        // upload to the front slot.
                        cardfalog = true;
                        showSelectDialog();
                    } else {
                        Toast("请输入正确的身份证");
                    }
                } else {
                    Toast("请先输入身份证号");
                }
            }
            break;
        case R.id.iv_me_certification_against:
            // Same checks as the front slot, but for the back image.
            if (!isagainst) {
                if (edit_me_certification_idcard.getText().toString() != null
                        && !""
                                .equals(edit_me_certification_idcard.getText()
                                        .toString())) {
                    IDCard idcard = new IDCard();
                    if (idcard.verify(edit_me_certification_idcard.getText()
                            .toString())) {
                        // False routes the photo result and upload to the back slot.
                        cardfalog = false;
                        showSelectDialog();
                    } else {
                        Toast("请输入正确的身份证");
                    }
                } else {
                    Toast("请先输入身份证号");
                }
            }
            break;
        case R.id.btn_me_certification_ok:
            // Submit checks run in order: name, ID, date, ID validity, then both uploads. The
            // first failure shows a toast and, for the field checks, focuses the field at fault.
            if (edit_me_certification_name.getText().toString() != null
                    && !""
                            .equals(edit_me_certification_name.getText()
                                    .toString())) {
                if (edit_me_certification_idcard.getText().toString() != null
                        && !""
                                .equals(edit_me_certification_idcard.getText()
                                        .toString())) {
                    if (edit_me_certification_date.getText().toString() != null
                            && !""
                                    .equals(edit_me_certification_date.getText()
                                            .toString())) {
                        IDCard idcard = new IDCard();
                        if (idcard.verify(edit_me_certification_idcard.getText()
                                .toString())) {
                            // Both image numbers must exist; an upload still in progress or one
                            // that failed blocks submission.
                            if (isjustpost && isagainstpost) {
                                final String name = edit_me_certification_name
                                        .getText().toString();
                                final String id_card = edit_me_certification_idcard
                                        .getText().toString();
                                // Asks the user to confirm the name and ID number before anything
                                // is sent.
                                DialogUtil
                                        .getInstance(this, false)
                                        .showDialog(
                                                "提示",
                                                "您现使用姓名为"
                                                        + name
                                                        + "，身份证号为"
                                                        + id_card
                                                        + "作为您的实名认证信息，因实名认证的正确性会影响金豆提现，请您确认信息录入正确！",
                                                "确认", new View.OnClickListener() {

                                                    @Override
                                                    public void onClick(
                                                            View view) {
                                                        NBSEventTraceEngine.onClickEventEnter(view, this);
                                                        // The request takes the field values at confirm time
                                                        // together with the stored image numbers.
                                                        ReqBindidentiy bindidentiy = new ReqBindidentiy();
                                                        bindidentiy
                                                                .setAccount(Constants.ACCOUNT);
                                                        bindidentiy
                                                                .setCmd("BindIdentity");
                                                        bindidentiy
                                                                .setIdcard(edit_me_certification_idcard
                                                                        .getText()
                                                                        .toString());
                                                        bindidentiy
                                                                .setId_card_posit_no(justimage_no);
                                                        bindidentiy
                                                                .setId_card_back_no(againstimage_no);
                                                        bindidentiy
                                                                .setIdentify_valid(edit_me_certification_date
                                                                        .getText()
                                                                        .toString());
                                                        bindidentiy
                                                                .setName(edit_me_certification_name
                                                                        .getText()
                                                                        .toString());
                                                        // Exceptions thrown while building or starting the
                                                        // call are only printed; the confirmation dialog is
                                                        // closed either way.
                                                        try {
                                                            CustomHttp
                                                                    .getInstance(
                                                                            AppConfig.ACCOUNT_URL,
                                                                            CertificationActivity.this,
                                                                            bindidentiy)
                                                                    .showMsg(
                                                                            true,
                                                                            "正在实名认证...",
                                                                            false)
                                                                    .setInterf(
                                                                            new CustomHttp.Callback() {
                                                                                @Override
                                                                                public void onSuccess(
                                                                                        String url,
                                                                                        Res response) {
                                                                                    // The serialized string is discarded.
                                                                                    JsonUtil.obj2Str(response);
                                                                                    // Success needs result true and a non-null payload;
                                                                                    // the payload is parsed into ResBindIdentiy and the
                                                                                    // activity finishes. Any other response shows the
                                                                                    // server error text.
                                                                                    if (response
                                                                                            .getResult() == true
                                                                                            && response
                                                                                                    .getPayload() != null) {
                                                                                        ResBindIdentiy identiy = JsonUtil
                                                                                                .json2entity(
                                                                                                        response.getPayload()
                                                                                                                .toString(),
                                                                                                        ResBindIdentiy.class);
                                                                                        CertificationActivity.this.finish();
                                                                                    } else {
                                                                                        Toast.makeText(
                                                                                                CertificationActivity.this,
                                                                                                response.getError(),
                                                                                                Toast.LENGTH_SHORT)
                                                                                                .show();
                                                                                    }

                                                                                }

                                                                                // A network failure triggers no handling here.
                                                                                @Override
                                                                                public void onFailure(
                                                                                        String url,
                                                                                        Object request,
                                                                                        Throwable ex) {

                                                                                }
                                                                            })
                                                                    .runGet();
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }

                                                        // The confirmation closes right after the request
                                                        // starts, without waiting for the response.
                                                        DialogUtil.getInstance(
                                                                CertificationActivity.this)
                                                                .dissMissDialog();
                                                        NBSEventTraceEngine.onClickEventExit();
                                                    }
                                                }, "取消",
                                                new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(
                                                            View view) {
                                                        NBSEventTraceEngine.onClickEventEnter(view, this);
                                                        // Cancelling only closes the confirmation; nothing
                                                        // is sent.
                                                        DialogUtil.getInstance(
                                                                CertificationActivity.this)
                                                                .dissMissDialog();
                                                        NBSEventTraceEngine.onClickEventExit();
                                                    }
                                                }).show();
                            } else {
                                Toast.makeText(this, "请上传证件", Toast.LENGTH_SHORT)
                                        .show();
                            }
                        } else {
                            Toast.makeText(this, "亲，请确认您的身份证是否输入正确！",
                                    Toast.LENGTH_SHORT).show();
                            edit_me_certification_idcard.requestFocus();
                        }

                    } else {
                        Toast.makeText(this, "请输入有效日期", Toast.LENGTH_SHORT)
                                .show();
                        edit_me_certification_date.requestFocus();
                    }
                } else {
                    Toast.makeText(this, "请输入身份证号", Toast.LENGTH_SHORT).show();
                    edit_me_certification_idcard.requestFocus();
                }
            } else {
                Toast.makeText(this, "请输入真实姓名", Toast.LENGTH_SHORT).show();
                edit_me_certification_name.requestFocus();
            }
            break;
        default:
            break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @SuppressLint("InflateParams")
    public void showSelectDialog() {
        // Not cancelable, so the sheet closes only through its own buttons or after a gallery
        // pick.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setCancelable(false);
        // The dialog is shown before its window attributes and content view are set.
        dialog.show();
        View view = getLayoutInflater().inflate(R.layout.dialog_select_photo,
                null);
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();

        // Stretches the sheet to the screen width and pins it to the bottom.
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        layoutParams.gravity = Gravity.BOTTOM;
        dialog.getWindow().setAttributes(layoutParams);
        dialog.setContentView(view);
        // Slides the sheet up from an offset of three times dimension_40 to zero, using 300 as the
        // animation length argument.
        AnimUtil.translationYAnim(view, 300,
                3 * getResources().getDimension(R.dimen.dimension_40), 0);

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                switch (v.getId()) {
                case R.id.tv_cancle:
                    // Taking a photo closes the sheet at once. Choosing from the album passes the
                    // sheet along, and onActivityResult closes it after the pick.
                    dialog.dismiss();
                    break;
                case R.id.tv_take_photo:
                    takePic();
                    dialog.dismiss();
                    break;
                case R.id.tv_select_from_photo:
                    openAlbum(dialog);
                    break;
                default:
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
     * Below API 23 the picker opens directly; from API 23 it opens only if write-storage
     * permission is already granted.
     */
    public void openAlbum(AlertDialog choseDialog) {
        if (Build.VERSION.SDK_INT < 23) {
            System.out.println("sdk < 23");
            photoShowFromphone(choseDialog);
        } else {
            System.out.println("sdk 6.0");
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                System.out.println("权限已经有了");
                photoShowFromphone(choseDialog);
            } else {
                System.out.println("申请该权限");
                // Only requests the permission with code 101; the picker is not opened in this
                // call.
                ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 101);
            }
        }
    }

    /**
     * Follows the same permission pattern as openAlbum, but for the camera.
     */
    public void takePic() {
        if (Build.VERSION.SDK_INT < 23) {
            System.out.println("sdk < 23");
            takePhoto();
        } else {
            System.out.println("sdk 6.0");
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                takePhoto();
            } else {
                System.out.println("申请该权限");
                // Only requests camera permission with code 100; the camera is not started in this
                // call.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 100);
            }
        }
    }

    private void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Without mounted external storage no intent is started, so tapping take-photo does
        // nothing.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            // Uses the same directory that saveFile writes to.
            File f = new File(Environment.getExternalStorageDirectory(), "/"
                    + getPackageName() + "/insbuy/img/");
            if (!f.exists()) {
                f.mkdirs();
            }
            // Stored in the file field, because onActivityResult reads this field to find where
            // the camera wrote the image.
            file = new File(f, System.currentTimeMillis() + ".jpg");
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            startActivityForResult(intent, TAKE_PIC_CODE);
        }
    }

    private File file;
    private File files;

    /**
     * Stores the sheet so onActivityResult can close it, then launches the picker.
     */
    private void photoShowFromphone(AlertDialog dialog) {
        this.dialog = dialog;
        Intent intent;
        // Below API 19 a GET_CONTENT chooser limited to openable JPEG content is used; newer
        // versions pick from the external image store.
        if (Build.VERSION.SDK_INT < 19) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/jpeg");
        } else {
            intent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        startActivityForResult(intent, CHOOSE_PIC_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dispatches on the request code only. A cancelled capture or pick takes the same path and
        // stops at the missing file or null data.
        switch (requestCode) {
        case TAKE_PIC_CODE:
            // A non-cancelable progress dialog is shown first. The failure branches here close it;
            // otherwise sendPost closes it.
            pDialog = new ProgressDialog(this);
            // 设置ProgressDialog 提示信息
            pDialog.setMessage("正在上传证件...");
            // 设置ProgressDialog 是否可以按退回键取消
            pDialog.setCancelable(false);
            pDialog.show();
            // If the camera wrote nothing the file does not exist, and the dialog simply closes.
            if (file != null && file.exists()) {
                Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeFile(file.getPath());
                if (bitmap != null) {
                    // Makes a 200x200 preview and recycles the full decode at once to free its
                    // memory.
                    Bitmap bitmap3 = Bitmap
                            .createScaledBitmap(bitmap, 200, 200, true);
                    bitmap.recycle();
                    if (bitmap3 != null) {
                        // cardfalog, set when the slot was tapped, decides which slot shows the
                        // preview.
                        if (cardfalog) {
                            iv_me_certification_just.setImageBitmap(bitmap3);
                        } else {
                            iv_me_certification_against.setImageBitmap(bitmap3);
                        }

                    }
                    try {
                        // Decodes the file again because the first bitmap was recycled, then
                        // scales it to 600x800 regardless of aspect ratio.
                        Bitmap bitmap2 = NBSBitmapFactoryInstrumentation.decodeFile(file
                                .getPath());
                        Bitmap bitmap4 = Bitmap.createScaledBitmap(bitmap2, 600, 800,
                            true);
                        // The resized image is saved under a new millisecond-based name, and this
                        // copy is uploaded in place of the camera's original.
                        files = saveFile(bitmap4, System.currentTimeMillis() + ".jpg");
                        postFileFile(files);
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
            pDialog = new ProgressDialog(this);
            // 设置ProgressDialog 提示信息
            pDialog.setMessage("正在上传证件...");
            // 设置ProgressDialog 是否可以按退回键取消
            pDialog.setCancelable(false);
            pDialog.show();
            // A cancelled pick returns null data, so the dialog closes and nothing changes.
            if(data==null){
                pDialog.dismiss();
                break;
            }
            Uri orginalUri = data.getData();
            TLog.e("orginalUri", "" + orginalUri);
            // Queries the DATA column to turn the content URI into a filesystem path, which the
            // size check and upload need.
            String[] project = { MediaStore.Images.Media.DATA };
            imagePath = "";
            if (orginalUri != null) {
                Cursor cursor = managedQuery(orginalUri, project, null, null,
                        null);
                if (cursor != null) {
                    int column_index = cursor
                            .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    // A missing cursor or empty result leaves imagePath empty, which later sends
                    // the flow to the dismiss branch.
                    if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                        imagePath = cursor.getString(column_index);
                    }

                }
                byte[] mContent=null;
                try {
                    // Reads the whole picked content into memory for decoding; read errors leave
                    // mContent null.
                    mContent = readStream(this.getContentResolver()
                            .openInputStream(Uri.parse(orginalUri.toString())));

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Needs both the bytes and a resolved path; if either is missing the dialog closes
                // and nothing is uploaded.
                if (mContent != null&&!TextUtils.isEmpty(imagePath)) {
                    File picFile = new File(imagePath);
                    String getDataSize=TextFormater.getDataSize(picFile.length());
                    float dataSize = Float.parseFloat(getDataSize);

                    // The limit is 2*1024*1024 = 2097152 bytes, so a 3 MB file is rejected. The
                    // current side's posted flag is cleared, both dialogs close, and return leaves
                    // the method.
                    if (picFile.length() > 2 * 1024 * 1024) {
                        if (cardfalog) {
                            isjustpost=false;
                        } else {
                            isagainstpost=false;
                        }
                        if (pDialog != null) {
                            pDialog.dismiss();
                        }
                        if (dialog != null) {
                            dialog.dismiss();
                        }

                        Toast("上传文件大于2M，请调整文件大小再次上传！");
                        return;
                    }

                    // An undecodable file closes the dialog and is not uploaded.
                    Bitmap bitmap = getPicFromBytes(mContent, null);
                    if (bitmap == null) {
                        pDialog.dismiss();
                        break;
                    }
                    // A 200x200 preview is shown in the current slot and the full decode is
                    // recycled.
                    Bitmap bitmap3 = Bitmap.createScaledBitmap(bitmap, 200, 200,
                            true);
                    bitmap.recycle();
                    if (bitmap3 != null) {
                        TLog.e("3333", "3333");
                        if (cardfalog) {
                            iv_me_certification_just.setImageBitmap(bitmap3);
                        } else {
                            iv_me_certification_against.setImageBitmap(bitmap3);
                        }
                    }

                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    // Uploads the original file at imagePath unscaled, unlike the camera path,
                    // which uploads a 600x800 copy.
                    File f = new File(imagePath);

                    postFileFile(f);

                } else {
                    pDialog.dismiss();
                }

            } else {
                pDialog.dismiss();
            }
            break;
        default:
            break;
        }
    }

    /**
     * Writes the bitmap as JPEG at quality 100 into the package's image directory under external
     * storage, creating the directory first; I/O errors propagate to the caller.
     */
    public File saveFile(Bitmap bm, String fileName) throws IOException {
        String path = Environment.getExternalStorageDirectory() + "/"
                + getPackageName() + "/insbuy/img/";
        File dirFile = new File(path);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        File myCaptureFile = new File(path + fileName);
        BufferedOutputStream bos = new BufferedOutputStream(
                new FileOutputStream(myCaptureFile));
        bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        bos.flush();
        bos.close();
        return myCaptureFile;

    }

    /**
     * sendPost blocks on the network, so it runs on a new thread; exceptions that reach this point
     * are only printed.
     */
    private void postFileFile(final File file) {

        new Thread() {
            public void run() {
                try {

                    sendPost(CertificationActivity.this, file);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();

    }

    /**
     * Uploads one card image with a blocking POST and records the returned image number for the
     * side given by cardfalog. It returns the raw response text, or null when the request fails.
     */
    private String sendPost(final Context contex, File files) {
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        String s = null;
        try {
            // Sends the file as a multipart octet-stream part along with type=idCardImage. If the
            // file cannot be opened, the error is printed and the request is still sent without
            // the file part.
            params.addBodyParameter("file", new FileInputStream(files),
                    files.length(), files.getName(), "application/octet-stream");
            params.addBodyParameter("type",  "idCardImage");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        try {

            String cardurl;
            // buz_no is the current ID field text; type is "up" for the front and "down" for the
            // back. cardfalog is read on this worker thread, so it must not change before the
            // upload finishes.
            if(cardfalog){
                cardurl=String.format(AppConfig.IMAGE_SERVER_URL + "/upload?buz_no=%s&&type=%s",edit_me_certification_idcard.getText().toString(),"up");
            }else{
                cardurl=String.format(AppConfig.IMAGE_SERVER_URL + "/upload?buz_no=%s&&type=%s",edit_me_certification_idcard.getText().toString(),"down");
            }

            // Runs synchronously on the calling thread, which is why postFileFile starts a thread
            // for it.
            ResponseStream responseStream = http
                    .sendSync(HttpRequest.HttpMethod.POST,cardurl,
                            params);

            s = responseStream.readString();
            // The response's image number becomes the current side's image number, and that side
            // is marked as posted.
            head = JsonUtil.json2entity(s, MeHeadModel.class);
            TLog.e("url", "" + head.getImage_url());
            if (cardfalog) {
                justimage_no = head.getImage_no();
                isjustpost = true;

            } else {
                againstimage_no = head.getImage_no();
                isagainstpost = true;

            }

            // Called from the worker thread on success; the failure branch instead closes the
            // dialog on the UI thread.
            pDialog.dismiss();

        } catch (final Exception e) {
            runOnUiThread(new Runnable() {
                public void run() {
                    Toast("上传失败");
                    Log.e("上传失败", "" + e.toString());
                    pDialog.dismiss();
                    if (cardfalog) {
                        isjustpost = false;
                    } else {
                        isagainstpost = false;
                    }
                    e.printStackTrace();
                }
            });
        }

        return s;

    }

    /**
     * Non-static inner class, so every check writes the outer _codeError. verify chains length,
     * digits, upgrade to 18 digits, area prefix, birth date and check character, stopping at the
     * first failure.
     */
    public class IDCard {
        /**
         * Accepts only lengths 15 and 18; any other length records an error and fails.
         */
        public boolean verifyLength(String code) {
            boolean result = true;
            if (code.length() != 15 && code.length() != 18) {
                result = false;
                _codeError = "错误：输入的身份证号不是15位和18位的";
            }
            return result;
        }

        /**
         * Takes the first two characters as the area prefix and accepts them only if they are in
         * areaCodeMap.
         */
        public boolean verifyAreaCode(String code) {
            boolean result = false;
            String areaCode = code.substring(0, 2);
            if (areaCodeMap.containsKey(areaCode)) {
                result = true;
            } else {
                _codeError = "错误：输入的身份证号的地区码(1-2位)[" + areaCode + "]不符合中国行政区划分代码规定(GB/T2260-1999)";
            }
            return result;
        }

        /**
         * Expects the 18-character form: year at indices 6-9, month at 10-11, day at 12-13.
         * Through verify the input is always 18 characters, so the 18-digit position labels are
         * used in the message.
         */
        public boolean verifyBirthdayCode(String code) {
            boolean result = false;
            String month;
            month = code.substring(10, 12);
            boolean isEighteenCode;
            if (18 == code.length()) {
                isEighteenCode = true;
            } else {
                isEighteenCode = false;
            }
            // An unknown month such as "13" fails before the day is read.
            if (!dateMap.containsKey(month)) {
                _codeError = "错误：输入的身份证号" + (isEighteenCode ? "(11-12位)" : "(9-10位)") + "不存在[" + month + "]月份,不符合要求(GB/T7408)";
            } else {
                String dayCode = code.substring(12, 14);
                Integer day = dateMap.get(month);
                String yearCode = code.substring(6, 10);
                Integer year = Integer.valueOf(yearCode);
                // For months with a fixed length, days outside 1 to the month's count fail; e.g.
                // day "31" in month "04" fails, because the limit is 30.
                if (day != null) {
                    if (Integer.valueOf(dayCode) > day || Integer.valueOf(dayCode) < 1) {
                        _codeError = "错误：输入的身份证号" + (isEighteenCode ? "(13-14位)" : "(11-13位)")
                                + "[" + dayCode + "]号不符合小月1-30天大月1-31天的规定(GB/T7408)";
                        return result;
                    }
                } else {
                    // Leap years are divisible by 4 but not by 100, or divisible by 400. 2000
                    // allows 29 February; 1900 is divisible by 100 but not 400, so it allows only
                    // 28.
                    if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) {
                        if (Integer.valueOf(dayCode) > 29 || Integer.valueOf(dayCode) < 1) {
                            _codeError = "错误：输入的身份证号" + (isEighteenCode ? "(13-14位)" : "(11-13位)")
                                    + "[" + dayCode + "]号在" + year + "闰年的情况下未符合1-29号的规定(GB/T7408)";
                            return result;
                        }
                    } else {
                        if (Integer.valueOf(dayCode) > 28 || Integer.valueOf(dayCode) < 1) {
                            _codeError = "错误：输入的身份证号" + (isEighteenCode ? "(13-14位)" : "(11-13位)")
                                    + "[" + dayCode + "]号在" + year + "平年的情况下未符合1-28号的规定(GB/T7408)";
                            return result;
                        }
                    }
                }
                result = true;
            }
            return result;
        }

        /**
         * Checks the first 15 characters, or the first 17 of an 18-character ID, so a final X is
         * allowed. Other lengths check an empty string and pass.
         */
        public boolean containsAllNumber(String code) {
            boolean result = false;
            String str = "";
            if (code.length() == 15) {
                str = code.substring(0, 15);
            } else if (code.length() == 18) {
                str = code.substring(0, 17);
            }
            char[] ch = str.toCharArray();
            for (int i = 0; i < ch.length; i++) {
                // 48 to 57 are the codes of '0' to '9'; the message reports the first offending
                // position counting from 1.
                if (ch[i] < 48 || ch[i] > 57) {// 0-9的ASCII
                    _codeError = "错误：输入的身份证号第" + (i + 1) + "位包含字母";
                    return result;
                }
            }
            result = true;
            return result;
        }

        public String getCodeError() {
            return _codeError;
        }
        //验证身份证号是否输入错误
        public boolean verify(String idcard) {
            // Fails when any check fails, leaving the reason in _codeError for getCodeError.
            boolean result = false;
            _codeError = "";
            if (this.verifyLength(idcard)) {
                if (this.containsAllNumber(idcard)) {
                    String eifhteencard;
                    if (idcard.length() == 15) {
                        // A 15-digit number is upgraded first, so the later checks always see the
                        // 18-character layout.
                        eifhteencard = this.uptoeighteen(idcard);
                    } else {
                        eifhteencard = idcard;
                    }
                    if (this.verifyAreaCode(eifhteencard)) {
                        if (this.verifyBirthdayCode(eifhteencard)) {
                            if (this.verifyMOD(eifhteencard)) {
                                result = true;
                            }
                        }
                    }

                }
            }
            return result;
        }

        /**
         * Compares the 18th character with the check character computed from the first 17.
         */
        public boolean verifyMOD(String code) {
            boolean result;
            String verify = code.substring(17, 18);
            // A lowercase x is normalised to X, because getVerify returns uppercase.
            if ("x".equals(verify)) {
                code = code.replaceAll("x", "X");
                verify = "X";
            }
            String verifyIndex = this.getVerify(code);
            if (verify.equals(verifyIndex)) {
                result = true;
            } else {
                result = false;
                _codeError = "错误：输入的身份证号最末尾的数字验证码错误";
            }
            return result;
        }

        /**
         * One weight per digit position; getVerify uses the first 17, and the 18th entry is never
         * read.
         */
        final int[] wi = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2, 1 };// 加权因子
        /**
         * Check values indexed by the remainder; remainder 2 never reaches this table, because
         * getVerify returns "X" for it directly.
         */
        final int[] vi = { 1, 0, 88, 9, 8, 7, 6, 5, 4, 3, 2 };// 身份证验证位值,余数为2时对应X

        /**
         * Scratch buffer for the digits, overwritten on each getVerify call.
         */
        private int[] ai = new int[18];

        /**
         * Multiplies each of the first 17 digits by its weight, sums the products and takes the
         * sum modulo 11, e.g. a sum of 100 gives remainder 1, which maps to "0". Input that is
         * neither 17 nor 18 characters long leaves the remainder 0 and yields "1".
         */
        public String getVerify(String eightcardid) {
            int remaining = 0;

            if (eightcardid.length() == 18) {
                eightcardid = eightcardid.substring(0, 17);
            }

            if (eightcardid.length() == 17) {
                int sum = 0;
                for (int i = 0; i < 17; i++) {
                    String k = eightcardid.substring(i, i + 1);
                    ai[i] = Integer.parseInt(k);
                }

                for (int i = 0; i < 17; i++) {
                    sum = sum + wi[i] * ai[i];
                }
                remaining = sum % 11;
            }

            return remaining == 2 ? "X" : String.valueOf(vi[remaining]);
        }

        /**
         * 15位的身份证号升级为18位的身份证号
         */
        public String uptoeighteen(String fifteencardid) {
            // Inserts "19" after the six-digit prefix to widen the two-digit year, e.g. prefix
            // 123456 with year 85 becomes 12345619 85..., giving 17 characters before the check
            // character is appended.
            String eightcardid = fifteencardid.substring(0, 6);
            eightcardid = eightcardid + "19";
            eightcardid = eightcardid + fifteencardid.substring(6, 15);
            eightcardid = eightcardid + this.getVerify(eightcardid);
            return eightcardid;
        }
    }

    /**
     * Opens the wheel date picker on the validity-date field, starting from the field's date or
     * today.
     */
    public void showTimePackerDialog(String strdate) {
        Date date = new Date();
        if (StringUtil.isEmpty(strdate) == true) {
            date = Calendar.getInstance().getTime();
        } else {
            // Existing text is parsed as yyyy-MM-dd.
            date = DateUtil.string2Date(strdate, "yyyy-MM-dd");
        }
        // The picker range runs from ten years before today to fifty years after.
        Calendar maxCal = Calendar.getInstance();
        maxCal.add(Calendar.YEAR, 50);

        Calendar minCal = Calendar.getInstance();
        minCal.add(Calendar.YEAR, -10);
        DateWheelView dateWheel = new DateWheelView(this, minCal, maxCal);
        dateWheel.showDateDialog(edit_me_certification_date, date);
        // Confirm sets the field to its own current text; cancel does nothing.
        dateWheel.setClick(new DateWheelView.Click() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                edit_me_certification_date.setText(edit_me_certification_date
                        .getText().toString());
                NBSEventTraceEngine.onClickEventExit();
            }

            @Override
            public void onCancel(View v) {
            }
        });
    }

    /**
     * Returns null for null bytes; otherwise decodes the whole array, with the options when they
     * are given.
     */
    public static Bitmap getPicFromBytes(byte[] bytes,
                                         BitmapFactory.Options opts) {
        if (bytes != null)
            if (opts != null) {
                return NBSBitmapFactoryInstrumentation.decodeByteArray(bytes, 0, bytes.length,
                        opts);
            } else {
                return NBSBitmapFactoryInstrumentation.decodeByteArray(bytes, 0, bytes.length);
            }
        return null;
    }

    /**
     * Copies the stream in 1024-byte chunks until read returns -1, then closes both streams; if a
     * read throws, the exception propagates to the caller.
     */
    public static byte[] readStream(InputStream in) throws Exception {
        byte[] buffer = new byte[1024];
        int len = -1;
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        while ((len = in.read(buffer)) != -1) {
            outStream.write(buffer, 0, len);
        }
        byte[] data = outStream.toByteArray();
        outStream.close();
        in.close();
        return data;
    }

    /**
     * Downscales an image in two steps: first a sample-size decode toward 480 wide or 800 high,
     * then quality compression to about 100 KB.
     */
    private Bitmap comp(Bitmap image) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        // Above 1024 KB of JPEG output, the image is re-encoded at quality 50 before decoding.
        if (baos.toByteArray().length / 1024 > 1024) {// 判断如果图片大于1M,进行压缩避免在生成图片（BitmapFactory.decodeStream）时溢出
            baos.reset();// 重置baos即清空baos
            image.compress(Bitmap.CompressFormat.JPEG, 50, baos);// 这里压缩50%，把压缩后的数据存放到baos中
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(
                baos.toByteArray());
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        // 开始读入图片，此时把options.inJustDecodeBounds 设回true了
        newOpts.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, only the width and height are read and no bitmap is
        // returned.
        Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeStream(isBm, null, newOpts);
        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        float hh = 800f;// 这里设置高度为800f
        float ww = 480f;// 这里设置宽度为480f
        // 缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
        int be = 1;// be=1表示不缩放
        // Landscape images wider than 480 scale by width and portrait images taller than 800 scale
        // by height; e.g. 1920x1080 gives (int)(1920/480) = 4. Square images keep 1.
        if (w > h && w > ww) {// 如果宽度大的话根据宽度固定大小缩放
            be = (int) (newOpts.outWidth / ww);
        } else if (w < h && h > hh) {// 如果高度高的话根据高度固定大小缩放
            be = (int) (newOpts.outHeight / hh);
        }
        // A result below 1 is raised to 1, which decodes at full size.
        if (be <= 0)
            be = 1;
        newOpts.inSampleSize = be;// 设置缩放比例
        // 重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了
        isBm = new ByteArrayInputStream(baos.toByteArray());
        // Decodes again from a fresh stream, now at the chosen sample size.
        bitmap = NBSBitmapFactoryInstrumentation.decodeStream(isBm, null, newOpts);
        // 压缩好比例大小后再进行质量压缩
        return compressImage(bitmap);

    }

    /**
     * Re-encodes at falling JPEG quality until the output is at most 100 KB, then decodes the
     * result back into a bitmap.
     */
    private Bitmap compressImage(Bitmap image) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);// 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        int options = 100;
        // The first pass encodes at 100 again, then at 90, 80 and so on, lowering quality by 10
        // for each pass that is still over 100 KB.
        while (baos.toByteArray().length / 1024 > 100) { // 循环判断如果压缩后图片是否大于100kb,大于继续压缩
            baos.reset();// 重置baos即清空baos
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
            options -= 10;// 每次都减少10
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(
                baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
        Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeStream(isBm, null, null);// 把ByteArrayInputStream数据生成图片
        return bitmap;
    }

    @Override
    public void onPostCreate(Bundle bundle) {
        // Reports the lifecycle event to the trace engine before the framework call.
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
        // Tells the NBS state monitor when this activity starts and stops, so it can follow the
        // app's foreground state.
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
        // The static image views are cleared only when they were created by this instance, so
        // views belonging to another live instance are left in place.
        if (iv_me_certification_just != null
                && iv_me_certification_just.getContext() == this) {
            iv_me_certification_just = null;
        }
        if (iv_me_certification_against != null
                && iv_me_certification_against.getContext() == this) {
            iv_me_certification_against = null;
        }
        super.onDestroy();
    }

}
