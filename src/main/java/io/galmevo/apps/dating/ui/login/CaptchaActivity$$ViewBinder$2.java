/*
 * Text watcher for the captcha input: every text change calls
 * CaptchaActivity.onCaptchaInputChanged, which clears the field's error once six characters are
 * present, while the before and after hooks do nothing.
 */
package io.galmevo.apps.dating.ui.login;

import android.text.Editable;
import android.text.TextWatcher;

class CaptchaActivity$$ViewBinder$2 implements TextWatcher {
  final CaptchaActivity$$ViewBinder binder;
  final         CaptchaActivity activity;

  CaptchaActivity$$ViewBinder$2(CaptchaActivity$$ViewBinder binder, CaptchaActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    activity.onCaptchaInputChanged();
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public void afterTextChanged(Editable s) {
  }
}
