/*
 * Shows the user's invite page: nickname, phone number and team size read from preferences, the
 * avatar, and a QR code of the phone number built by WechatUtil.createCode with an avatar
 * embedded. When both the phone and the avatar image number are stored, BitmapUtils shows the
 * avatar while a background thread runs networkTask to download the same image. getBitmap stores
 * the result in the bitmap field and posts message 0 to handler, which crops the image to a circle
 * on the UI thread and builds the code. With a phone but no image number, the default photo goes
 * into the code directly. With no phone, only the avatar is shown and no code is built.
 */
package com.nortalor.insbuy.activity.me.invite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.nortalor.insbuy.AppConfig;
import com.nortalor.insbuy.R;
import com.nortalor.insbuy.base.BaseInsbuyActivity;
import com.nortalor.insbuy.util.CircleImageView2;
import com.nortalor.insbuy.util.WechatUtil;
import com.lidroid.xutils.BitmapUtils;
import com.telnedex.library.util.PreferenceUtil;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 描述：邀请码页面，显示带头像的二维码
 */
@NBSInstrumented
public class InviteCodeActivity extends BaseInsbuyActivity implements TraceFieldInterface {
	private ImageView img_team_code;// 二维码
	private CircleImageView2 img_team_head;//大头像

	private String phone;
	private String imgno; // 头像编号
	private TextView txt_team_invite_name, txt_team_invite_phone,
			txt_team_invite_number;
	/**
	 * Downloaded avatar, written by the download thread and read by handler after message 0
	 * arrives.
	 */
	private Bitmap bitmap;
	private static final int QR_WIDTH = 250, QR_HEIGHT = 250;// 二维码的大小

	/**
	 * 下载头像图片
	 */
	Runnable networkTask = new Runnable() {

		@Override
		public void run() {
			// The template ends in "%s", so dropping the last two characters and appending imgno
			// gives the same URL as the String.format in initViews; for example imgno "123" yields
			// ".../download?image_no=123".
			final String realurl = AppConfig.IMAGE_SERVER_URL + "/download?image_no=%s";
			// 去掉末尾的%s，拼接图片编号
			String url = realurl.substring(0, realurl.length() - 2) + imgno;
			// getBitmap already sets this field and posts the message, and it returns null when
			// the download fails.
			bitmap = getBitmap(url);
		}
	};

	@Override
	protected void contentView() {
		setContentView(R.layout.layout_me_invite);
	}

	/**
	 * 头像下载完成后生成二维码
	 */
	Handler handler = new Handler() {
		// The handler is created during activity construction, so it runs on the UI thread's
		// looper and lets the download thread hand off view updates.
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				// 设置二维码图片
				img_team_code
						.setMaxWidth(QR_WIDTH);
				img_team_code
						.setMaxHeight(QR_HEIGHT);
				try {
					// A failed or missing download leaves the QR image unset.
					if(bitmap != null){
						int width = bitmap.getWidth();
						// This crops the avatar to a circle: the output is a width×width square
						// with a circle of radius width/2 at its centre, and SRC_IN keeps only the
						// avatar pixels inside the circle. A 200‑px‑wide avatar gives a 200×200
						// output with the circle at (100,100), radius 100.
						Bitmap output = Bitmap.createBitmap(width, width,
								Bitmap.Config.ARGB_8888);
						Paint paint = new Paint();
						Canvas canvas = new Canvas(output);
						int cx, cy;
				 		cx = cy = width / 2;
				 		canvas.drawCircle(cx, cy, width / 2, paint);
				 		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
						canvas.drawBitmap(bitmap, 0, 0, paint);
						// The QR code encodes the phone number with the circular avatar embedded.
						img_team_code
						.setImageBitmap(WechatUtil.createCode(
								phone,
								output,
								BarcodeFormat.QR_CODE));
					}
				} catch (WriterException e) {
					e.printStackTrace();
				}
			}
		};
	};

	@Override
	protected void initViews() {
		super.initHead();
		super.initViewVisible(View.VISIBLE, View.GONE, View.GONE,
				View.VISIBLE, View.GONE, View.GONE);
		super.initViewTitle(R.string.invitation_code);
		txt_team_invite_name = (TextView) this
				.findViewById(R.id.txt_team_invite_name);
		txt_team_invite_phone = (TextView) this
				.findViewById(R.id.txt_team_invite_phone);
		txt_team_invite_number = (TextView) this
				.findViewById(R.id.txt_team_invite_number);
		// An empty phone, the default, selects the branch that builds no QR code.
		phone = PreferenceUtil.getInstance(this, "account")
				.getPrefString("cellphone", ""); // 获取账户手机号码

		txt_team_invite_name.setText(PreferenceUtil
				.getInstance(this, "account").getPrefString("nickname", "")); // 账号昵称
		txt_team_invite_phone.setText(phone);
		// Team size defaults to "0" and gets "人" appended, for example "5人".
		txt_team_invite_number.setText(PreferenceUtil.getInstance(
				this,"team").getPrefString("number", "0") + "人");
		img_team_code = (ImageView) this.findViewById(R.id.img_team_code);
		img_team_head = (CircleImageView2) this.findViewById(R.id.img_team_head);
		
		if (!"".equals(phone)) {
			// 账户存在，获取账户图片编号，得到该用户的头像
			imgno = PreferenceUtil.getInstance(this, "account").getPrefString(
					"imgno", ""); // 获取头像图片编号
			BitmapUtils bitmapUtils = new BitmapUtils(this);
			if (!"".equals(imgno)) {
				// 如果图片编号不为空，显示图片
				bitmapUtils.display(img_team_head,
						String.format(AppConfig.IMAGE_SERVER_URL + "/download?image_no=%s", imgno));
				// The thread starts after the display call, and its result reaches the QR code
				// only through handler.
				new Thread(networkTask).start();// 获取图片
			} else {
				// 如果为空显示默认图片
				img_team_head.setImageBitmap(NBSBitmapFactoryInstrumentation.decodeResource(
						getResources(), R.drawable.default_null_photo));
				// 生成基于默认头像的二维码
				img_team_code.setMaxWidth(QR_WIDTH);
				img_team_code.setMaxHeight(QR_HEIGHT);
				try {
					img_team_code.setImageBitmap(WechatUtil.createCode(
							phone,
							NBSBitmapFactoryInstrumentation.decodeResource(getResources(),
									R.drawable.default_null_photo),
							BarcodeFormat.QR_CODE));
				} catch (WriterException e) {
					e.printStackTrace();
				}
			}
		} else {
			// 账户不存，获取账户图片编号，得到该用户的头像
			imgno = PreferenceUtil.getInstance(this, "account").getPrefString(
					"imgno", ""); // 获取头像图片编号
			BitmapUtils bitmapUtils = new BitmapUtils(this);
			if (!"".equals(imgno)) {
				// 如果图片编号不为空，显示图片
				bitmapUtils.display(img_team_head,
						String.format(AppConfig.IMAGE_SERVER_URL + "/download?image_no=%s", imgno));
			} else {
				// 如果为空显示默认图片
				img_team_head.setImageBitmap(NBSBitmapFactoryInstrumentation.decodeResource(
						getResources(), R.drawable.default_null_photo));
			}
		}
	}

	@Override
	protected void initEvents() {
	}

	/**
	 * Reads the whole response into memory in 1024-byte chunks and decodes it; on success it sets
	 * the field and posts message 0, and any exception returns null without posting.
	 */
	private Bitmap getBitmap(String url) {
		Bitmap bitmap = null;
		HttpURLConnection conn = null;
		InputStream is = null;
		try {
			URL imgUrl = new URL(url);
			conn = (HttpURLConnection) NBSInstrumentation.openConnection(imgUrl.openConnection());
			// Only the connect timeout is set, at 5000 ms.
			conn.setConnectTimeout(5000);
			// 获取图片的InputStream
			is = conn.getInputStream();
			// 将数据转化成图片
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] b = new byte[1024];
			int len;
			// The loop copies until read returns -1 at end of stream.
			while ((len = is.read(b)) != -1) {
				baos.write(b, 0, len);
			}
			byte[] bs = baos.toByteArray();
			bitmap = NBSBitmapFactoryInstrumentation.decodeByteArray(bs, 0, bs.length);
			// The field is set before the message is sent, so handler finds the bitmap when it
			// runs.
			this.bitmap = bitmap;
			Message msg = new Message();
			msg.what = 0;
			handler.sendMessage(msg);// 通知去显示图片
		} catch (Exception e) {
			e.printStackTrace();
			bitmap = null;
		} finally {
			// The stream is closed and the connection dropped whether or not the download
			// succeeded.
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
		return bitmap;
	}

	@Override
	public void onPostCreate(Bundle bundle) {
		// Each lifecycle hook notifies the NBS agent before delegating to super.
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
