/*
 * An Android screen shows a local HTML page in a WebView and uploads photos for it. When the page
 * navigates to a custom add-image URL, the screen offers a camera, album or cancel choice. Each
 * photo is uploaded on a background thread, and the returned image number is appended to
 * imagemodel. The file is then copied to external storage and reported back to the page through a
 * JavaScript call on the main thread. imgModel, set by the page, is read by every upload, so the
 * page must send its add request first. The bottom button submits the collected list and closes
 * the screen on success.
 */
package com.nortalor.insbuy.activity.car;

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
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.nortalor.insbuy.AppConfig;
import com.nortalor.insbuy.R;
import com.nortalor.insbuy.base.BaseInsbuyActivity;
import com.nortalor.insbuy.model.ImgModel;
import com.nortalor.insbuy.model.MeHeadModel;
import com.nortalor.insbuy.util.AnimUtil;
import com.nortalor.insbuy.util.FileUtil;
import com.nortalor.insbuy.util.UrlUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.client.HttpRequest;
import com.telnedex.common.gateway.Res;
import com.telnedex.image.api.ImageType;
import com.telnedex.library.Constants;
import com.telnedex.library.http.CustomHttp;
import com.telnedex.library.log.TLog;
import com.telnedex.library.util.JsonUtil;
import com.telnedex.mobile.image.request.ImageModel;
import com.telnedex.mobile.image.request.ReqAddImage;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.mellarix.pickphotoview.PickPhotoView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

@NBSInstrumented
public class ImageDockingActivity extends BaseInsbuyActivity implements TraceFieldInterface {

	private WebView web_image_docking;
	private Button btn_upload_image;
	/**
	 * Parsed from the page's param JSON; its imgtype picks the ImageType in sendPost and its name
	 * is passed back to the page in saveBitmap, so it is null until the page has sent an add
	 * request.
	 */
	private ImgModel imgModel;
	/**
	 * Scaled copy of the last camera or single album photo; it is written to a file before upload.
	 */
	private Bitmap imgBitmap;
	private Uri orginalUri;//原始uri
	private String imagePath;

	// 请求状态码
	public static final int TAKE_PIC_CODE = 291;
	public static final int CHOOSE_PIC_CODE = 292;
	private static final int IMAGE_PICKER = 100;

	/**
	 * Camera output target, created in takePhoto and read when the TAKE_PIC_CODE result arrives.
	 */
	File file;
	/**
	 * Scaled image file written by FileUtil.saveFile just before it is uploaded.
	 */
	File files;
	private File[] listFiles;

	/**
	 * Static, so these are shared by every instance and overwritten by each sendPost call on
	 * worker threads.
	 */
	private static MeHeadModel head;
	private static String responseBody;
	/**
	 * One ImageModel per successful upload, appended from worker threads; the upload button
	 * submits it only when it is non-empty.
	 */
	List<ImageModel> imagemodel = new ArrayList<ImageModel>();
	/**
	 * Single shared progress dialog: each activity result replaces it, and saveBitmap or the
	 * failure paths dismiss it.
	 */
	private ProgressDialog pDialog = null;

	@Override
	protected void contentView() {
		setContentView(R.layout.activity_image_docking);

		web_image_docking = (WebView) findViewById(R.id.web_image_docking);
		btn_upload_image = (Button) findViewById(R.id.btn_upload_image);
	}

	@Override
	protected void initViews() {
		super.initHead();
		super.initViewVisible(View.VISIBLE, View.GONE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
		txt_head_centre.setText("影像信息");

		initWebview();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebview() {
		web_image_docking.getSettings().setJavaScriptEnabled(true);
		web_image_docking.loadUrl("file:///android_asset/AddImage.html");
		web_image_docking.setWebViewClient(new MyWebClient());
	}

	@Override
	protected void initEvents() {
		btn_upload_image.setOnClickListener(this);
	}

	class MyWebClient extends WebViewClient {
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {// 重写操作
			Log.e("影像", url);
			if (url.startsWith("kitapps://preOrder/imageInfo/add?param=")) {
				Map<String, String> param = UrlUtils.parseUrl(url);
				// The param query value is JSON decoded into ImgModel, replacing any earlier
				// request's model.
				imgModel = JsonUtil.json2entity(param.get("param"), ImgModel.class);
				showSelectDialog();
			} else if (url.startsWith("kitapps://preOrder/imgInfo/delimgs?param")) {

			}
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
			case R.id.btn_upload_image:
				// Submits only after at least one upload has finished and appended its entry.
				if (imagemodel.size() > 0) {
					getReqAddImage();
				}

				break;

			default:
				break;
		}
		super.onClick(v);
		NBSEventTraceEngine.onClickEventExit();
	}

	@SuppressLint("InflateParams")
	public void showSelectDialog() {
		final AlertDialog choseDialog = new AlertDialog.Builder(this)
				.create();
		choseDialog.setCancelable(false);
		choseDialog.show();
		View view = getLayoutInflater().inflate(
				R.layout.dialog_select_photo, null);
		WindowManager.LayoutParams attributes = choseDialog.getWindow()
				.getAttributes();
		attributes.width = getResources().getDisplayMetrics().widthPixels;
		attributes.gravity = Gravity.BOTTOM;
		choseDialog.getWindow().setAttributes(attributes);
		choseDialog.setContentView(view);
		// Slides the content up from three times dimension_40 below its place to 0, with a
		// duration argument of 300.
		AnimUtil.translationYAnim(view, 300, 3 * getResources()
				.getDimension(R.dimen.dimension_40), 0);

		View.OnClickListener listener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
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
					default:
						break;
				}
				NBSEventTraceEngine.onClickEventExit();
			}

		};

		View v_take_phone = (View) view.findViewById(R.id.tv_take_photo);
		v_take_phone.setOnClickListener(listener);
		View v_select_from_photo = (View) view
				.findViewById(R.id.tv_select_from_photo);
		v_select_from_photo.setOnClickListener(listener);
		View v_cancle = (View) view.findViewById(R.id.tv_cancle);
		v_cancle.setOnClickListener(listener);

	}

	// 打开相册
	public void openAlbum(final AlertDialog choseDialog) {

		// Below API 23 permissions are granted at install, so no runtime check is made.
		if (Build.VERSION.SDK_INT < 23) {
			// 判断sdk版本<23，
			System.out.println("sdk < 23");
			photoShowFromphone(choseDialog);

		} else {
			// 判断sdk版本 >=23 有那些权限
			System.out.println("sdk 6.0");


			if (ContextCompat.checkSelfPermission(this,
					Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
				// 判断权限
				System.out.println("权限已经有了");
				photoShowFromphone(choseDialog);
			} else {
				// 权限不够申请权限
				System.out.println("申请该权限");
				// After the request the picker is not opened from here; the user's next album tap
				// goes through this check again.
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
			}

		}

	}

	// 点击照相模块调用的方法
	public void takePic() {
		if (Build.VERSION.SDK_INT < 23) {
			// 判断sdk版本<23，
			System.out.println("sdk < 23");
			takePhoto();

		} else {
			// 判断sdk版本 >=23
			System.out.println("sdk 6.0");

			if (ContextCompat.checkSelfPermission(this,
					Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
				takePhoto();
			} else {
				System.out.println("申请该权限");
				// Same pattern for the camera: request code 100, and the camera opens only on a
				// later tap once permission is held.
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 100);
			}
		}

	}


	/**
	 * Starts the camera with its output directed to a timestamped .jpg under <external
	 * storage>/<package>/insbuy/img/; if storage is not mounted nothing happens and no camera
	 * opens.
	 */
	private void takePhoto() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

		// 检查SD卡是否存在
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File folder = new File(Environment.getExternalStorageDirectory(),
					"/" + getPackageName()
							+ "/insbuy/img/");
			if (!folder.exists()) {
				folder.mkdirs();
			}
			// 目标文件路径
			file = new File(folder, System.currentTimeMillis() + ".jpg");
			// 解析此路径为一个URI
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
			// 开启拍照
			startActivityForResult(intent, TAKE_PIC_CODE);
		}
	}

	// 多选相册
	private void photoShowFromphone(final AlertDialog choseDialog) {

		// Lets the user pick up to 5 photos in a 4-column grid; the selection returns to
		// onActivityResult as PickPhotoView.PICK_PHOTO_DATA.
		new PickPhotoView.Builder(this)
				.setPickPhotoSize(5) // 设置选择照片的数量
				.setShowCamera(false)
				.setSpanCount(4) // 设置列数
				.setLightStatusBar(true)
				.setStatusBarColor("#ffffff")
				.setToolbarColor("#ffffff") // 工具栏颜色
				.setToolbarIconColor("#000000") // 工具栏ICON颜色
				.start();

	}

	/**
	 * Handles three result codes. A cancelled pick or camera is detected by null data or a missing
	 * output file, and the progress dialog is dismissed then.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 获取图片并上传

		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case TAKE_PIC_CODE://拍照
				pDialog = new ProgressDialog(this);
				pDialog.setMessage("正在上传影像资料...");
				pDialog.setCancelable(false);
				pDialog.show();

				if (file != null && file.exists()) {
					Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeFile(file.getPath());
					if (bitmap != null) {
						// Forced to 720x1280 whatever the original aspect; the full-size decode is
						// recycled at once to free its memory.
						imgBitmap = Bitmap.createScaledBitmap(bitmap, 720, 1280, true);
						bitmap.recycle(); // 回收图片所占的内存
						if (imgBitmap != null) {
						}
						try {

							// The dialog stays up while the upload runs on its own thread;
							// saveBitmap or the failure handler dismisses it.
							files = FileUtil.saveFile(imgBitmap, "headImage", getPackageName());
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
			case CHOOSE_PIC_CODE: //相册
				pDialog = new ProgressDialog(this);
				pDialog.setMessage("正在上传影像资料...");
				pDialog.setCancelable(false);
				pDialog.show();
				if (data == null) {
					pDialog.dismiss();
					return;
				}
				orginalUri = data.getData();//获得图片uri
				String[] proj = {MediaStore.Images.Media.DATA};
				if (orginalUri != null) {
					// Resolves the file path column for the picked URI; the bytes themselves are
					// read through the content resolver below.
					Cursor cursor = managedQuery(orginalUri, proj, null, null, null);
					if (cursor != null) {
						int column_index = cursor
								.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
						if (cursor.getCount() > 0 && cursor.moveToFirst()) {
							imagePath = cursor.getString(column_index);
						}
					}

					byte[] mContent = null;//内容字节
					try {//将图片转成byte数组
						mContent = FileUtil.readStream(getContentResolver()
								.openInputStream(Uri.parse(orginalUri.toString())));
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
					catch (Exception e) {
						e.printStackTrace();
					}
					Bitmap bitmap = FileUtil.getPicFromBytes(mContent, null);
					if (bitmap == null) {
						pDialog.dismiss();
						return;
					}
					// Album single picks are scaled to 200x200, unlike camera shots.
					imgBitmap = Bitmap.createScaledBitmap(bitmap, 200, 200, true);
					bitmap.recycle(); // 回收图片所占的内存

					if (imgBitmap != null) {
					}
					try {
						files = FileUtil.saveFile(imgBitmap, "headImage", getPackageName());
						postFileFile(files);
					} catch (IOException e) {
						e.printStackTrace();
						pDialog.dismiss();
					}
				}
				break;
			case PickPhotoView.PICK_PHOTO_DATA://多选图片
				if (data == null) return;


				// Absolute paths of the selected photos, sent as-is without scaling.
				List<String> images = (List<String>) data.getSerializableExtra("intent_img_list_select");
				if (images == null || images.size() < 1) return;
				try {

					pDialog = new ProgressDialog(this);
					pDialog.setMessage("正在上传影像资料...");
					pDialog.setCancelable(false);
					pDialog.show();
					// One thread per photo; because sendPost is synchronized on the activity the
					// uploads run one at a time, and the first saveBitmap to finish dismisses the
					// shared dialog.
					for (int i = 0; i < images.size(); i++) {
						File file = new File(images.get(i));
						postFileFile(file);


					}
				} catch (Exception e) {
					e.printStackTrace();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (!isFinishing() && pDialog != null)
								pDialog.dismiss();
						}
					});

				}
				break;
		}
	}

	/**
	 * Runs sendPost off the main thread so the blocking request does not freeze the UI; exceptions
	 * are only printed.
	 */
	private void postFileFile(final File file) {
		new Thread() {
			@Override
			public void run() {
				try {
					sendPost(ImageDockingActivity.this, file);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		}.start();
	}

	/**
	 * Sends the file as a multipart POST with type=InfoImage, parses the reply into MeHeadModel,
	 * and appends an ImageModel holding its image_no, the current time and a type. It then hands
	 * the number and path to mhandler. The imgtype string maps by exact match, for example
	 * "insured" to ImageType.insured; an unmatched string leaves the type unset. On any failure
	 * the dialog is dismissed and a toast is shown on the UI thread; the static responseBody is
	 * returned either way.
	 */
	private synchronized String sendPost(Activity context, File files) {
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		try {
			// The file is streamed with its length and name as the part's filename.
			params.addBodyParameter("file", new FileInputStream(files),
					files.length(), files.getName(), "application/octet-stream");
			params.addBodyParameter("type", "InfoImage");

			ResponseStream new_response = http.sendSync(
					HttpRequest.HttpMethod.POST, AppConfig.IMAGE_UPLOAD_URL,
					params);
			responseBody = new_response.readString();
			head = JsonUtil.json2entity(responseBody,
					MeHeadModel.class);
			TLog.e("POST请求", head.getImage_url() + "POST请求=" + head.getImage_no());
			ImageModel img = new ImageModel();
			img.setImage_no(head.getImage_no());
			long nowTime = System.currentTimeMillis();
			Date date = new Date(nowTime);
			// Local time as year-month-day and 24-hour hour:minute:second.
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

			// The message carries {image_no, local path}; mhandler handles it on the main thread,
			// where WebView calls must run.
			Message msg = new Message();
			msg.what = 0;
			msg.obj = new String[]{head.getImage_no(), files.getPath()};
			mhandler.sendMessage(msg);

		} catch (Exception e) {
			runOnUiThread(new Runnable() {
				@Override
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
	 * Created with the no-argument constructor while the activity is built on the main thread, so
	 * it is bound to the main looper.
	 */
	Handler mhandler = new Handler() {
		@Override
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
	 * Copies the uploaded file to <external storage>/<package>/insbuy/img/<image_no>.png and tells
	 * the page the image's name and the copy's file URI. The name comes from the server's reply,
	 * so the path is checked first.
	 */
	public void saveBitmap(String picName, String old) {
		TLog.e("", "保存图片");
		String path = Environment.getExternalStorageDirectory() + "/"
				+ getPackageName()
				+ "/insbuy/img/" + picName
				+ ".png";// 文件路径
		File folder = new File(Environment.getExternalStorageDirectory(),
				"/" + getPackageName()
						+ "/insbuy/img/");

		if (!folder.exists()) {
			folder.mkdirs();
		}
		String mpath;
		try {
			// For example an image_no of "../x" resolves outside img/, so nothing is copied and
			// the dialog is just dismissed.
			if (!isInsideFolder(folder, new File(path))) {
				pDialog.dismiss();
				return;
			}
			mpath = copyFile(old, path);
			TLog.i("", "已经保存");
			// Both values are placed inside single-quoted JavaScript string literals.
			web_image_docking.loadUrl(String
					.format("javascript:saveImageInfo('%s', '%s')", imgModel.getName(),
							Uri.fromFile(new File(mpath))));
			pDialog.dismiss();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The separator is appended so a sibling such as img2/ does not pass as a prefix match for
	 * img/.
	 */
	private static boolean isInsideFolder(File folder, File target) throws IOException {
		String base = folder.getCanonicalPath() + File.separator;
		return target.getCanonicalPath().startsWith(base);
	}

	/**
	 * Copies in 1444-byte chunks. It returns newPath after a copy and "" if an exception is
	 * thrown. It also returns newPath when oldPath does not exist, even though nothing was
	 * written.
	 */
	public String copyFile(String oldPath, String newPath) {
		try {
			int bytesum = 0;
			int byteread = 0;
			File oldfile = new File(oldPath);
			if (oldfile.exists()) { // 文件存在时
				InputStream inStream = new FileInputStream(oldPath); // 读入原文件
				FileOutputStream fs = null;
				try {
					fs = new FileOutputStream(newPath);
					byte[] buffer = new byte[1444];
					while ((byteread = inStream.read(buffer)) != -1) {
						// Running byte total, printed after each chunk.
						bytesum += byteread; // 字节数 文件大小
						System.out.println(bytesum);
						fs.write(buffer, 0, byteread);
					}
				} finally {
					// Nested finally so the output stream is closed even if closing the input
					// throws.
					try {
						inStream.close();
					} finally {
						if (fs != null) {
							fs.close();
						}
					}
				}
				return newPath;
			}
		} catch (Exception e) {
			System.out.println("复制单个文件操作出错");
			e.printStackTrace();
			return "";
		}
		return newPath;
	}

	/**
	 * Removes every entry in the img folder whose name contains ".png"; other files are kept.
	 */
	private void deleteFile() {
		File file = new File(Environment.getExternalStorageDirectory().getPath() + "/" + getPackageName() + "/insbuy/img/");
		listFiles = file.listFiles();
		if (listFiles != null && listFiles.length > 0) {
			for (int i = 0; i < listFiles.length; i++) {
				if (listFiles[i].getName().contains(".png")) {
					listFiles[i].delete();
				}
			}
		}

	}

	/**
	 * Builds an AddImage request for account Constants.ACCOUNT with flag CAR, the collected image
	 * list and the QuoteNo intent extra as relevance number, then sends it through CustomHttp with
	 * a progress message.
	 */
	private void getReqAddImage() {
		getIntent().getStringExtra("orderNo");
		ReqAddImage reqaddimage = new ReqAddImage();
		reqaddimage.setAccount(Constants.ACCOUNT);
		reqaddimage.setCmd("AddImage");
		reqaddimage.setImage(imagemodel);
		JsonUtil.obj2Str(imagemodel);
		reqaddimage.setFlag("CAR");
		reqaddimage.setRelevance_no(getIntent().getStringExtra("QuoteNo"));
		try {
			CustomHttp.getInstance(AppConfig.IMAGE_ADDIMAGE_URL, this, reqaddimage).showMsg(true, "正在处理..", false).setInterf(new CustomHttp.Callback() {


				@Override
				public void onSuccess(String url, Res response) {
					// Only a true result with a payload counts; then a toast is shown and the
					// screen closes. Failures do nothing here.
					if (response.getResult() && response.getPayload() != null) {
						TLog.e("上传成功", "上传成功");
						ImageDockingActivity.this.Toast("上传成功");
						finish();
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
	 * These lifecycle overrides report each event to the NBS agent before running the normal
	 * behavior.
	 */
	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		NBSEventTraceEngine.onPostCreateEvent(this.getClass().getName());
		super.onPostCreate(savedInstanceState);
	}

	@Override
	public void onPostResume() {
		NBSEventTraceEngine.onPostResumeEvent(this.getClass().getName());
		super.onPostResume();
	}

	@Override
	public void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
		super.onStart();
	}

	@Override
	public void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
		super.onStop();
	}
}
