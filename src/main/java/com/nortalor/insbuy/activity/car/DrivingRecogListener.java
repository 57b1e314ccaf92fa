/*
 * Receives the driving-licence recognizer's callbacks through the enclosing object: on success it
 * shows the parsed entity in that object's activity and stores the captured image path in the
 * "car" preferences; on error it posts a handler message whose what is the error code and whose
 * text ends with that code.
 */
package com.nortalor.insbuy.activity.car;

import android.os.Message;

import com.pelrofen.drivingrecognizer.DrRecogStatusListener;
import com.pelrofen.drivingrecognizer.DrivingLicenseEntity;
import com.telnedex.library.util.PreferenceUtil;

class DrivingRecogListener implements DrRecogStatusListener {
  @Override
  public void onRecognizeSuccess(DrivingLicenseEntity drivingLicenseEntity) {
    outer.activity.showResult(drivingLicenseEntity);
    // 保存行驶证图片路径
    PreferenceUtil.getInstance(outer.activity, "car").setPrefString("drivinglicenseimg", outer.imgPath);
  }

  @Override
  public void onRecognizeError(int code) {
    Message msg = Message.obtain(outer.activity.mHandler, code, new StringBuilder().append("识别失败").append(code).toString());
    msg.sendToTarget();
  }

  @Override
  public void onRecognizeStarted() {
  }

  DrivingRecogListener(final QueryPriceCarActivity$19 outer) {
    this.outer = outer;
  }

  final QueryPriceCarActivity$19 outer;
}
