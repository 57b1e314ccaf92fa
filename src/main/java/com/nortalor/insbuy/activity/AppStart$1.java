/*
 * Runnable that stores AppStart.getIP's result for AppConfig.SERVICE_HOST in the static
 * MainActivity.RESOLVE field.
 */
package com.nortalor.insbuy.activity;

class AppStart$1
  implements Runnable
{
  final AppStart appStart;

  AppStart$1(AppStart appStart)
  {
    this.appStart = appStart;
  }

  @Override
  public void run()
  {
    MainActivity.RESOLVE = appStart.getIP(com.nortalor.insbuy.AppConfig.SERVICE_HOST);
  }
}
