/*
 * Wires CaptchaActivity's layout into the activity. bind finds each required view by id through
 * the Finder, casts it into the matching field and attaches the listener objects that forward
 * input events and clicks back to the activity's handlers. unbind clears the same six fields, so
 * handlers that run afterwards see null views. bind must run after the layout is set, since every
 * lookup is required.
 */
package io.galmevo.apps.dating.ui.login;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import io.galmevo.apps.dating.R;

public class CaptchaActivity$$ViewBinder<T extends CaptchaActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each description string names the field and handlers for the error the Finder raises if the
    // id is missing from the layout.
    target.captchaImage = finder.castView((View) finder.findRequiredView(source, R.id.captcha_image, "field 'captchaImage'"), R.id.captcha_image, "field 'captchaImage'");
    target.progress = finder.castView((View) finder.findRequiredView(source, R.id.progress, "field 'progress'"), R.id.progress, "field 'progress'");
    // The captcha input is both a field and an event source, so the found view is kept in a local
    // and reused for the editor-action listener and the text watcher.
    view = (View) finder.findRequiredView(source, R.id.captcha_input, "field 'captchaInput', method 'onCaptchaDone', and method 'onCaptchaInputChanged'");
    target.captchaInput = finder.castView(view, R.id.captcha_input, "field 'captchaInput'");
    ((TextView) view).setOnEditorActionListener(new CaptchaActivity$$ViewBinder$1(this, target));
    ((TextView) view).addTextChangedListener(new CaptchaActivity$$ViewBinder$2(this, target));
    view = (View) finder.findRequiredView(source, R.id.continue_button, "field 'continueButton' and method 'onValidateCaptcha'");
    target.continueButton = finder.castView(view, R.id.continue_button, "field 'continueButton'");
    view.setOnClickListener(new CaptchaActivity$$ViewBinder$3(this, target));
    view = (View) finder.findRequiredView(source, R.id.refresh_button, "field 'refreshButton' and method 'onRefreshCaptcha'");
    target.refreshButton = finder.castView(view, R.id.refresh_button, "field 'refreshButton'");
    view.setOnClickListener(new CaptchaActivity$$ViewBinder$4(this, target));
    target.timerText = finder.castView((View) finder.findRequiredView(source, R.id.timer_text, "field 'timerText'"), R.id.timer_text, "field 'timerText'");
  }

  @Override
  public void unbind(T target) {
    target.captchaImage = null;
    target.progress = null;
    target.captchaInput = null;
    target.continueButton = null;
    target.refreshButton = null;
    target.timerText = null;
  }
}
