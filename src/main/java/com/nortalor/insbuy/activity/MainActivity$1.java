/*
 * Screenshot callback that passes each non-empty image path to MainActivity.showChooseShare and
 * ignores null or empty paths. It holds the activity so the share chooser opens from that screen.
 */
package com.nortalor.insbuy.activity;

import android.text.TextUtils;

import com.nortalor.insbuy.util.ScreenShotListenManager;

class MainActivity$1
  implements ScreenShotListenManager.OnScreenShotListener
{
  final MainActivity mainActivity;

  MainActivity$1(MainActivity mainActivity)
  {
    this.mainActivity = mainActivity;
  }

  @Override
  public void onShot(String imagePath)
  {
    if (!TextUtils.isEmpty(imagePath))
      mainActivity.showChooseShare(mainActivity, imagePath);
  }
}
