package io.galmevo.apps.dating.ui.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;

/**
 * An empty row of a profile's list that keeps two groups of rows 8dp apart; nothing is bound
 * to it.
 */
public class ProfileBasicView extends View {

  private static final int HEIGHT_DP = 8;

  private final int height;

  public ProfileBasicView(Context context) {
    super(context);
    height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, HEIGHT_DP,
        getResources().getDisplayMetrics());
  }

  /** Its height is fixed; its width is what the list offers. */
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
  }
}
