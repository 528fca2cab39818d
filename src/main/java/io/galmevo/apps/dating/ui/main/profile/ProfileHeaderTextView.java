/*
 * Fixed-height section header for the profile list: bold 14sp text in the primary color,
 * vertically centered, with a 16dp left inset.
 */
package io.galmevo.apps.dating.ui.main.profile;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import io.galmevo.apps.dating.R;

public class ProfileHeaderTextView extends TextView {

  public ProfileHeaderTextView(Context context) {
    super(context);

    setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
    setTypeface(getTypeface(), Typeface.BOLD);
    setTextColor(getResources().getColor(R.color.primary));
    setGravity(Gravity.CENTER_VERTICAL);
    // 16dp converted to pixels for the screen density and truncated by the int cast; at density
    // 2.0 this gives 32px.
    setPadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
        getResources()
            .getDisplayMetrics()), 0, 0, 0);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Replaces the parent's height spec with exactly profile_header_height; width is measured
    // normally.
    super.onMeasure(widthMeasureSpec,
        MeasureSpec.makeMeasureSpec(getResources().getDimensionPixelSize(R.dimen.profile_header_height),
            MeasureSpec.EXACTLY));
  }
}
