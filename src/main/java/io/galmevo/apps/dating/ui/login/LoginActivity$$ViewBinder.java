/*
 * Binds LoginActivity's views: it stores the logo image and wires the phone-number and device
 * login buttons to their handlers through debouncing listeners, so rapid repeated taps collapse
 * into one call. unbind only clears logo, and the click listeners stay on the views.
 */
package io.galmevo.apps.dating.ui.login;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import io.galmevo.apps.dating.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the bound layout lacks the id, so all
    // three ids must exist there.
    view = finder.findRequiredView(source, R.id.logo, "field 'logo'");
    target.logo = finder.castView(view, R.id.logo, "field 'logo'");
    view = finder.findRequiredView(source, R.id.login_with_phone_number_btn, "method 'onLoginWithPhoneNumberClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onLoginWithPhoneNumberClick();
      }
    });
    view = finder.findRequiredView(source, R.id.login_with_device_btn, "method 'onLoginWithDevice'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onLoginWithDevice();
      }
    });
  }

  @Override public void unbind(T target) {
    target.logo = null;
  }
}
