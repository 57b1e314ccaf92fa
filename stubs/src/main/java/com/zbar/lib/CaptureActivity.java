// Stand-in for com.zbar.lib.CaptureActivity (the ZBar camera QR scanner, not served). With no
// camera here it reads the code from a picture handed to it as the intent's data (decoded with
// zxing), or from what is typed into its field; "确定" returns it as the extra "code" (RESULT_OK).
package com.zbar.lib;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.io.InputStream;

public class CaptureActivity extends Activity implements View.OnClickListener {

	private EditText et_code;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		TextView title = new TextView(this);
		title.setText(getIntent().getStringExtra("title"));
		et_code = new EditText(this);
		et_code.setHint("扫描结果");
		Button confirm = new Button(this);
		confirm.setText("确定");
		confirm.setOnClickListener(this);
		root.addView(title);
		root.addView(et_code);
		root.addView(confirm);
		setContentView(root);
		Uri picture = getIntent().getData();
		if (picture != null) {
			String code = decode(picture);
			if (code != null) {
				et_code.setText(code);
			}
		}
	}

	/** The text of the QR code in the picture, or null when it holds none. */
	private String decode(Uri picture) {
		try {
			InputStream in = getContentResolver().openInputStream(picture);
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			if (bitmap == null) {
				return null;
			}
			int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
			bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
			RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
			return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	public void onClick(View v) {
		String code = et_code.getText().toString().trim();
		if (code.length() == 0) {
			setResult(RESULT_CANCELED);
		} else {
			Intent data = new Intent();
			data.putExtra("code", code);
			setResult(RESULT_OK, data);
		}
		finish();
	}
}
