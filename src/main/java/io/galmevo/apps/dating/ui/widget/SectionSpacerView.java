package io.galmevo.apps.dating.ui.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;

/**
 * The gap between two sections of the settings list: an empty row 16dp tall.
 */
public class SectionSpacerView extends View {

  private static final int HEIGHT_DP = 16;

  private final int height;

  public SectionSpacerView(Context context) {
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
