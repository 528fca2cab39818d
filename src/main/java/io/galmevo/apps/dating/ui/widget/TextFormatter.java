package io.galmevo.apps.dating.ui.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;

import io.galmevo.apps.dating.R;

/**
 * Puts a review's star rating in front of whatever text its TextView shows ("★★★★☆ · 03:12").
 * Attached to the view with ViewUtils.attach; the rating can be set before or after the text.
 */
public class TextFormatter implements TextWatcher {

  private static final int MAX_STARS = 5;

  /** Marks the stars put in, so they can be found and replaced. */
  private static final class StarSpan extends ForegroundColorSpan {
    StarSpan(int color) {
      super(color);
    }
  }

  private final int starColor;
  private int rating;
  /** The live text of the attached view, as last seen. */
  private Editable text;
  private boolean formatting;

  public TextFormatter(Context context) {
    starColor = ContextCompat.getColor(context, R.color.accent);
  }

  /** Ratings run from 1 to 5 stars; 0 or less shows no stars. */
  public void setRating(int rating) {
    this.rating = Math.min(rating, MAX_STARS);
    if (text != null) {
      format(text);
    }
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
  }

  @Override
  public void afterTextChanged(Editable s) {
    text = s;
    if (!formatting) {
      format(s);
    }
  }

  private void format(Editable s) {
    // Editing the text calls afterTextChanged again; the flag keeps that from recursing.
    formatting = true;
    try {
      for (StarSpan span : s.getSpans(0, s.length(), StarSpan.class)) {
        int start = s.getSpanStart(span);
        int end = s.getSpanEnd(span);
        s.removeSpan(span);
        s.delete(start, end);
      }
      if (rating > 0) {
        StringBuilder stars = new StringBuilder();
        for (int i = 0; i < MAX_STARS; i++) {
          stars.append(i < rating ? '\u2605' : '\u2606');
        }
        stars.append(" \u00b7 ");
        s.insert(0, stars);
        s.setSpan(new StarSpan(starColor), 0, stars.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      }
    } finally {
      formatting = false;
    }
  }
}
