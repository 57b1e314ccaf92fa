/*
 * Collects a feedback report, or, when an account is passed in, a request to change account
 * details, and submits it through CustomHttp. A picked image goes from onActivityResult through
 * translateFile into a JPEG file. sendPost then uploads it on a worker thread, and the handler
 * appends the returned image number to longImageNo, which the submit click turns into the image_no
 * field. The times counter chooses which of three preview slots and file names the next image
 * uses. With an "Account" extra, submit sends the problem text as the account's remarks and, on
 * success, refreshes the saved user info and closes.
 */
package com.nortalor.insbuy.activity.feedback;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nortalor.insbuy.AppConfig;
import com.nortalor.insbuy.R;
import com.nortalor.insbuy.base.BaseInsbuyActivity;
import com.nortalor.insbuy.model.ErrorImageModel;
import com.nortalor.insbuy.util.ActivityUtil;
import com.nortalor.insbuy.util.FileUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.client.HttpRequest;
import com.telnedex.account.api.AccountInfo;
import com.telnedex.common.gateway.Res;
import com.telnedex.library.Constants;
import com.telnedex.library.http.CustomHttp;
import com.telnedex.library.util.JsonUtil;
import com.telnedex.library.util.StringUtil;
import com.telnedex.mobile.account.request.ReqGetUserBasicInfo;
import com.telnedex.mobile.account.request.ReqModifyAccountBasickInfo;
import com.telnedex.mobile.account.response.ResGetUserBasicInfo;
import com.telnedex.mobile.message.request.ReqAddFeedback;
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

/**
 * @Description: 意见反馈
 */
@SuppressLint("HandlerLeak")
@NBSInstrumented
public class FeedBackActivity extends BaseInsbuyActivity implements TraceFieldInterface {
	// 照片个数
	private int times = 0;
	private EditText et_problem;
	private EditText et_way;
	private ImageView iv_pro_picture;
	private ImageView iv_pro_picture1;
	private ImageView iv_pro_picture2;
	private TextView tv_sc;
	private TextView tv_phonenum;
	private EditText et_title;
	/**
	 * Raw bytes of the most recently picked image, read through the content resolver and decoded
	 * into bitMap.
	 */
	private byte[] returnFile;
	private Bitmap bitMap;
	private Bitmap imgBitmap;
	private ProgressDialog mDialog;
	/**
	 * Image numbers from successful uploads, each followed by a comma; the handler adds one entry
	 * per upload.
	 */
	private StringBuffer longImageNo = new StringBuffer();
	private String imageNos = "";
	// 账户信息
	private AccountInfo account;

	@Override
	protected void contentView() {
		setContentView(R.layout.layout_feedback);
	}

	@Override
	protected void initViews() {
		super.initHead();
		super.initViewVisible(View.VISIBLE, View.GONE, View.GONE, View.VISIBLE,
				View.GONE, View.VISIBLE);
		txt_head_centre.setText("意见反馈");
		txt_head_right.setText("提交");
		// When this extra is present the screen is in account mode: the title changes here, and
		// the submit click takes the modify branch.
		account = (AccountInfo) getIntent().getSerializableExtra("Account");
		if(account != null){

			txt_head_centre.setText("申请修改");
		}
		txt_head_right.setTextColor(getResources().getColor(R.color.dbb_green));
		et_problem = (EditText) findViewById(R.id.et_problem);
		et_way = (EditText) findViewById(R.id.et_way);
		iv_pro_picture = (ImageView) findViewById(R.id.iv_pro_picture);
		iv_pro_picture1 = (ImageView) findViewById(R.id.iv_pro_picture1);
		iv_pro_picture2 = (ImageView) findViewById(R.id.iv_pro_picture2);
		tv_sc = (TextView) findViewById(R.id.tv_sc);
		et_title = (EditText) findViewById(R.id.et_title);
		tv_phonenum = (TextView) findViewById(R.id.tv_phonenum);
		initData();
	}

	@Override
	protected void initEvents() {
		txt_head_right.setOnClickListener(this);
		tv_sc.setOnClickListener(this);
		tv_phonenum.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		super.onClick(v);
		switch (v.getId()) {
		case R.id.txt_head_right:
			hideKeyborad();
			// The problem text is required in both modes; an empty field only shows a hint and
			// sends nothing.
			if (StringUtil.isEmpty(et_problem.getText().toString())) {

				Toast.makeText(FeedBackActivity.this, "请输入您发现的问题",
						Toast.LENGTH_SHORT).show();
				break;
			}
			// 如果是修改账户信息请求修改接口
			if (account != null) {
				ReqModifyAccountBasickInfo req = new ReqModifyAccountBasickInfo();
				// Reads the Account extra again and overwrites its remarks with the problem text
				// before sending it.
				AccountInfo entity = (AccountInfo) getIntent()
						.getSerializableExtra("Account");
				entity.setRemarks(et_problem.getText().toString());
				req.setAccountInfo(entity);
				req.setCmd("ModifyAccountBasickInfo");
				try {
					CustomHttp.getInstance(AppConfig.ACCOUNT_URL, this, req).showMsg(true,
							"正在提交修改信息...", false).setInterf(new CustomHttp.Callback() {

						@Override
						public void onSuccess(String headMsg, Res resObj) {
							if (resObj.getResult() && resObj.getPayload() != null) {
								hintKbTwo();
								// After a successful modify, the user info is fetched again, and
								// that call is what closes the screen.
								getUserBasicInfo();

							} else {
								// Appending an empty string turns a null error into the text
								// "null" instead of throwing.
								Toast(resObj.getError() + "");
							}
						}

						@Override
						public void onFailure(String content, Object msg,Throwable ex) {
						}
					}).runGet();
				} catch (Exception e) {
					e.printStackTrace();
					break;
				}
				break;
			}
			ReqAddFeedback feedback = new ReqAddFeedback();
			feedback.setBack_name(et_title.getText().toString());
			feedback.setContext(et_problem.getText().toString());
			feedback.setPhone(et_way.getText().toString());
			feedback.setPcOrApp("APP");

			// Drops the trailing comma, so "12,34," becomes "12,34". With no uploads, imageNos
			// keeps its empty value.
			if (longImageNo.length() != 0) {
				imageNos = longImageNo.substring(0, longImageNo.length() - 1);
			}
			feedback.setImage_no(imageNos);
			// Only an empty string skips back_no; a missing extra gives null, which is still
			// passed to setBack_no.
			if (!"".equals(getIntent().getStringExtra("back_no"))) {
				feedback.setBack_no(getIntent().getStringExtra("back_no"));
			}
			feedback.setCmd("AddFeedback");
			try {
        CustomHttp.getInstance(AppConfig.MESSAGE_URL, this, feedback).showMsg(true, getResources().getString(R.string.upload), false).setInterf(new CustomHttp.Callback() {
			@Override
			public void onSuccess(String headMsg, Res resObj) {
				// The screen closes only on a result that has a payload; any other response leaves
				// the form open.
				if (resObj.getResult() && resObj.getPayload() != null) {
					Toast.makeText(FeedBackActivity.this, "意见反馈成功",
							Toast.LENGTH_SHORT).show();
					finish();

				}
			}

			@Override
			public void onFailure(String content, Object msg,Throwable ex) {
			}
		}).runGet();
	} catch (Exception e) {
		e.printStackTrace();
		break;
	}

	break;
		case R.id.tv_sc:
			Intent i = new Intent();
			i.setType("image/*");
			i.setAction(Intent.ACTION_GET_CONTENT);
			// onActivityResult treats every RESULT_OK result as an image pick, whatever the
			// request code.
			startActivityForResult(i, 1);

			break;
		case R.id.tv_phonenum:
			Intent intent = new Intent(Intent.ACTION_CALL);
			intent.setData(Uri.parse("tel:0105550123"));
			startActivity(intent);
			break;
		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	private void initData() {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A cancelled pick leaves times and the previews untouched.
		if (resultCode == RESULT_OK) {
			// 得到contentResolver
			ContentResolver resolver = getContentResolver();
			System.gc();
			try {
				// times is raised before the image is read, and lowered again if the pick fails.
				times++;
				Uri uri = data.getData();
				// 获得InputStream
				returnFile = FileUtil.readStream(resolver.openInputStream(uri));
				bitMap = FileUtil.getPicFromBytes(returnFile, null);
				imgBitmap = bitMap;

				// The first pick fills iv_pro_picture and writes errorImage, the second uses
				// iv_pro_picture1 and errorImage1, and the third uses iv_pro_picture2 and
				// errorImage2 and also shows the limit toast. A fourth pick still reads and
				// decodes the image, but no branch shows or uploads it.
				if (times == 1) {
					iv_pro_picture.setVisibility(View.VISIBLE);
					iv_pro_picture.setImageBitmap(imgBitmap);
					mDialog = new ProgressDialog(FeedBackActivity.this);
					mDialog.setMessage("正在上传截图...");
					mDialog.setCancelable(false);
					mDialog.show();
					final File file = translateFile(imgBitmap, "errorImage");
					// sendPost makes a blocking HTTP call, so each upload runs on its own thread
					// while the non-cancelable dialog stays up.
					new Thread() {
						public void run() {
							sendPost(file);

						}

					}.start();
				} else if (times == 2) {
					iv_pro_picture1.setVisibility(View.VISIBLE);
					iv_pro_picture1.setImageBitmap(imgBitmap);
					mDialog = new ProgressDialog(FeedBackActivity.this);
					mDialog.setMessage("正在上传截图...");
					mDialog.setCancelable(false);
					mDialog.show();
					final File file = translateFile(imgBitmap, "errorImage1");

					new Thread() {
						public void run() {
							sendPost(file);

						}
					}.start();

				} else if (times == 3) {
					iv_pro_picture2.setVisibility(View.VISIBLE);
					iv_pro_picture2.setImageBitmap(imgBitmap);
					mDialog = new ProgressDialog(FeedBackActivity.this);
					mDialog.setMessage("正在上传截图...");
					mDialog.setCancelable(false);
					mDialog.show();
					final File file = translateFile(imgBitmap, "errorImage2");

					new Thread() {
						public void run() {
							sendPost(file);

						}
					}.start();
					Toast.makeText(FeedBackActivity.this, "图片已达上限",
							Toast.LENGTH_SHORT).show();

				}

			} catch (Exception e) {
				// Undoing the increment lets the next pick reuse the same slot and file name.
				times--;
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				Toast.makeText(FeedBackActivity.this, "上传图片失败！",
						Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}
		}
	}

	// 将bitmap转换成文件
	public File translateFile(Bitmap bitmap, String imgName)
			throws FileNotFoundException {
		// Files go to <external storage>/<package name>/insbuy/img/ under the slot's fixed name,
		// so a later pick in the same slot overwrites the earlier file.
		String path = Environment.getExternalStorageDirectory() + "/"
				+ getPackageName() + "/insbuy/img/";
		File dir = new File(path);
		if (!dir.exists()) {

			dir.mkdirs();
		}
		File myCaptureFile = new File(path + imgName);

		BufferedOutputStream bos = new BufferedOutputStream(
				new FileOutputStream(myCaptureFile));
		// Encodes at quality 100, so the file keeps full JPEG quality before upload.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);

		// A failure while flushing or closing is only printed, and the file is returned anyway.
		try {
			bos.flush();
			bos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return myCaptureFile;
	}

	// 发送post请求
	String s = "";

	/**
	 * Runs on a worker thread. It posts the file as the multipart field "file", parses the JSON
	 * reply into ErrorImageModel and passes its image number to the handler. It returns the raw
	 * reply, which is also kept in the field s.
	 */
	private String sendPost(File files) {

		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();

		try {
			params.addBodyParameter("file", new FileInputStream(files),
					files.length(), files.getName(),
					"application/octet-stream");

			// Any "flag" extra, whatever its value, marks the upload as ideaImage; without it the
			// type is idCardImage.
			if (getIntent().getStringExtra("flag") != null) {

				params.addBodyParameter("type", "ideaImage");
			} else {

				params.addBodyParameter("type", "idCardImage");
			}

			ResponseStream info = http.sendSync(HttpRequest.HttpMethod.POST,
					AppConfig.IMAGE_SERVER_URL + "/upload", params);
			s = info.readString();

			ErrorImageModel eim = JsonUtil.json2entity(s,
					ErrorImageModel.class);

			Message message = Message.obtain();
			// The image number travels as the message object under what 1, the only code the
			// handler acts on.
			message.obj = eim.getImage_no();
			message.what = 1;
			handler.handleMessage(message);
			mDialog.dismiss();

		} catch (Exception e) {

			// Failure feedback is posted to the UI thread, because this method runs on the upload
			// thread.
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					mDialog.dismiss();
					Toast.makeText(FeedBackActivity.this, "上传图片失败！",
							Toast.LENGTH_SHORT).show();
				}
			});

			e.printStackTrace();
		}

		// On failure, s keeps whatever an earlier call stored, starting from the empty string.
		return s;

	}

	// 获取imageNo
	Handler handler = new Handler() {
		// Appends each image number with a trailing comma, which the submit click strips later;
		// other what codes are ignored.
		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {
			case 1:
				longImageNo.append(msg.obj.toString() + ",");
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onDestroy() {
		// bitMap and imgBitmap refer to the same last decoded image, so one recycle covers both.
		if (null != bitMap && !bitMap.isRecycled()) {
			bitMap.recycle();
		}
		super.onDestroy();
	}

	// 图片压缩
	private Bitmap compressImage(Bitmap image) {

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.JPEG, 50, baos);// 质量压缩，把压缩后的数据存放到baos中
		// The first encoding uses quality 50, but options starts at 100, so the first loop pass
		// re-encodes at 90, then 80 and so on, each time from the original image. The size test
		// uses integer division: 103,000 bytes gives 100 and ends the loop, while 104,000 bytes
		// gives 101 and forces another pass.
		int options = 100;
		// 循环判断如果压缩后图片是否大于100kb,大于继续压缩
		while (baos.toByteArray().length / 1024 > 100) {
			baos.reset();// 重置baos即清空baos
			options -= 10;// 每次都减少10
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
		}
		ByteArrayInputStream isBm = new ByteArrayInputStream(
				baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
		Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeStream(isBm, null, null);// 把ByteArrayInputStream数据生成图片

		return bitmap;
	}
	
	/**
	 * 获取用户信息
	 */
	private void getUserBasicInfo() {
		// Requests the basic info of Constants.ACCOUNT. Every success branch finishes the
		// activity, saving the returned account info first when there is one; the failure callback
		// leaves it open.
		ReqGetUserBasicInfo req = new ReqGetUserBasicInfo();
		req.setAccount(Constants.ACCOUNT);
		req.setCmd("GetUserBasicInfo");
		try {

			CustomHttp.getInstance(AppConfig.ACCOUNT_URL, this, req).showMsg(false, "", false).setInterf(
					new CustomHttp.Callback() {

						@Override
						public void onSuccess(String headMsg, Res resObj) {
							if (resObj.getResult() && resObj.getPayload() != null) {
								ResGetUserBasicInfo result = JsonUtil.obj2entity(resObj.getPayload(), ResGetUserBasicInfo.class);
								if(result.getAccountInfo() != null){
									ActivityUtil.saveUserInfo(FeedBackActivity.this, result.getAccountInfo());
									FeedBackActivity.this.finish();
								}else{
									FeedBackActivity.this.finish();
								}
								
							} else {
								FeedBackActivity.this.finish();
							}
						}

						@Override
						public void onFailure(String content, Object msg,Throwable ex) {
						}
					}).runGet();
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
	}

	@Override
	public void onPostCreate(Bundle bundle) {
		// These lifecycle overrides report to the tracing agent before calling super.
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
