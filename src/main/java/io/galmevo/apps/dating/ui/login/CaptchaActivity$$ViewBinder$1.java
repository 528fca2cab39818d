/*
 * Forwards editor actions from the captcha input to CaptchaActivity.onCaptchaDone, whose result
 * tells the TextView whether the action was consumed.
 */
package io.galmevo.apps.dating.ui.login;

import android.view.KeyEvent;
import android.widget.TextView;

class CaptchaActivity$$ViewBinder$1 implements TextView.OnEditorActionListener {
  final CaptchaActivity$$ViewBinder binder;
  final         CaptchaActivity activity;

  CaptchaActivity$$ViewBinder$1(CaptchaActivity$$ViewBinder binder, CaptchaActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override
  public boolean onEditorAction(final TextView view, int actionId, final KeyEvent event) {
    return activity.onCaptchaDone(actionId);
  }
}
