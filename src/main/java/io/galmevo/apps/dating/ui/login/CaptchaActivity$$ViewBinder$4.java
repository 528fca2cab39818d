/*
 * Click listener for the refresh button that runs CaptchaActivity.onRefreshCaptcha, which loads a
 * new captcha unless one is already loading, and the debouncing base drops rapid repeat clicks.
 */
package io.galmevo.apps.dating.ui.login;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CaptchaActivity$$ViewBinder$4 extends DebouncingOnClickListener {
  final CaptchaActivity$$ViewBinder binder;
  final         CaptchaActivity activity;

  CaptchaActivity$$ViewBinder$4(CaptchaActivity$$ViewBinder binder, CaptchaActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.onRefreshCaptcha();
  }
}
