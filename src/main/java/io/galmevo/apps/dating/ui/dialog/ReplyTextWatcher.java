package io.galmevo.apps.dating.ui.dialog;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the counter of the reply dialog up to date as "typed/350"; past the limit the
 * counter turns red, and submitting is then refused by the dialog itself.
 */
final class ReplyTextWatcher implements TextWatcher {

  private static final int MAX_LENGTH = 350;

  private final ReplyReviewDialogFragment fragment;
  private ColorStateList defaultColors;

  ReplyTextWatcher(ReplyReviewDialogFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
  }

  @Override
  public void afterTextChanged(Editable s) {
    // The views are gone once the dialog is unbound.
    if (fragment.counterText == null) {
      return;
    }
    if (defaultColors == null) {
      defaultColors = fragment.counterText.getTextColors();
    }
    fragment.counterText.setText(s.length() + "/" + MAX_LENGTH);
    if (s.length() > MAX_LENGTH) {
      fragment.counterText.setTextColor(Color.RED);
    } else {
      fragment.counterText.setTextColor(defaultColors);
    }
  }
}
