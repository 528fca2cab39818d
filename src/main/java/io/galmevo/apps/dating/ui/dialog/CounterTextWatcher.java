package io.galmevo.apps.dating.ui.dialog;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

/**
 * Keeps a dialog's counter of the typed text up to date as "typed/max"; past the limit the
 * counter turns red, and submitting is then refused by the dialog itself.
 */
abstract class CounterTextWatcher implements TextWatcher {

  private final int maxLength;
  private ColorStateList defaultColors;

  CounterTextWatcher(int maxLength) {
    this.maxLength = maxLength;
  }

  /** The dialog's counter; null once the dialog is unbound. */
  abstract TextView counterText();

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
  }

  @Override
  public void afterTextChanged(Editable s) {
    TextView counterText = counterText();
    // The views are gone once the dialog is unbound.
    if (counterText == null) {
      return;
    }
    if (defaultColors == null) {
      defaultColors = counterText.getTextColors();
    }
    counterText.setText(s.length() + "/" + maxLength);
    if (s.length() > maxLength) {
      counterText.setTextColor(Color.RED);
    } else {
      counterText.setTextColor(defaultColors);
    }
  }
}
