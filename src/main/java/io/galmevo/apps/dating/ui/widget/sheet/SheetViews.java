/*
 * Static helpers that build bottom sheet content in code. content makes the vertical container,
 * title and row make its children, drawable turns an optional resource id into an icon, and dp
 * converts density-independent sizes to pixels. Every size passes through dp, so sheets scale with
 * screen density.
 */
package io.galmevo.apps.dating.ui.widget.sheet;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.TextViewCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.galmevo.apps.dating.R;

/**
 * The parts the bottom sheets are built of: a title, and rows of an icon, a text and an optional
 * text at the end, each picking its entry when tapped.
 */
final class SheetViews {

  /**
   * Only static helpers; no instances.
   */
  private SheetViews() {
  }

  static LinearLayout content(Context context) {
    LinearLayout content = new LinearLayout(context);
    content.setOrientation(LinearLayout.VERTICAL);
    content.setPadding(0, dp(context, 8), 0, dp(context, 8));
    return content;
  }

  static TextView title(Context context, int titleRes) {
    TextView title = new TextView(context);
    TextViewCompat.setTextAppearance(title, R.style.TextAppearance_AppCompat_Subhead);
    title.setText(titleRes);
    title.setPadding(dp(context, 16), dp(context, 8), dp(context, 16), dp(context, 8));
    // The title is drawn at 54% opacity, dimmer than the rows.
    title.setAlpha(0.54f);
    return title;
  }

  /** A null icon or end text is left out. */
  static View row(Context context, Drawable icon, CharSequence text, CharSequence end,
      View.OnClickListener onClick) {
    LinearLayout row = new LinearLayout(context);
    row.setOrientation(LinearLayout.HORIZONTAL);
    row.setGravity(Gravity.CENTER_VERTICAL);
    row.setMinimumHeight(dp(context, 48));
    row.setPadding(dp(context, 16), 0, dp(context, 16), 0);
    TypedValue background = new TypedValue();
    // The theme's touch feedback background is set only when the attribute resolves; otherwise the
    // row has none.
    if (context.getTheme().resolveAttribute(R.attr.selectableItemBackground, background, true)) {
      row.setBackgroundResource(background.resourceId);
    }
    row.setOnClickListener(onClick);

    if (icon != null) {
      ImageView iconView = new ImageView(context);
      iconView.setImageDrawable(icon);
      // The icon is 24dp square, with a 32dp gap before the text.
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(context, 24),
          dp(context, 24));
      params.rightMargin = dp(context, 32);
      row.addView(iconView, params);
    }

    TextView textView = new TextView(context);
    TextViewCompat.setTextAppearance(textView, R.style.TextAppearance_AppCompat_Body1);
    textView.setText(text);
    // Width 0 with weight 1 lets the text take all the width left, pushing any end text to the
    // right edge.
    row.addView(textView, new LinearLayout.LayoutParams(0,
        LinearLayout.LayoutParams.WRAP_CONTENT, 1f));

    if (end != null) {
      TextView endView = new TextView(context);
      TextViewCompat.setTextAppearance(endView, R.style.TextAppearance_AppCompat_Body2);
      endView.setText(end);
      row.addView(endView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
          LinearLayout.LayoutParams.WRAP_CONTENT));
    }
    return row;
  }

  static Drawable drawable(Context context, int resId) {
    // Id 0 means no icon, which row then leaves out.
    return resId == 0 ? null : ContextCompat.getDrawable(context, resId);
  }

  static int dp(Context context, int dp) {
    // Truncated, not rounded: at density 1.5, 8dp is 12px and 7dp is 10px.
    return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
        context.getResources().getDisplayMetrics());
  }
}
