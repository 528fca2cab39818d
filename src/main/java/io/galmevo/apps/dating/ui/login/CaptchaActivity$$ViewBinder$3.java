/*
 * Click listener for the continue button that runs CaptchaActivity.onValidateCaptcha, and the
 * debouncing base class drops a repeated click arriving in quick succession.
 */
package io.galmevo.apps.dating.ui.login;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CaptchaActivity$$ViewBinder$3 extends DebouncingOnClickListener {
  final CaptchaActivity$$ViewBinder binder;
  final         CaptchaActivity activity;

  CaptchaActivity$$ViewBinder$3(CaptchaActivity$$ViewBinder binder, CaptchaActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.onValidateCaptcha();
  }
}
