package io.galmevo.apps.dating.ui.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;

/**
 * The gap between two sections of the settings list: an empty row 16dp tall. The empty rows of
 * the profile lists are rows of this kind with heights of their own.
 */
public class SectionSpacerView extends View {

  private static final int HEIGHT_DP = 16;

  private final int height;

  public SectionSpacerView(Context context) {
    this(context, HEIGHT_DP);
  }

  /** An empty row heightDp tall. */
  protected SectionSpacerView(Context context, int heightDp) {
    super(context);
    height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightDp,
        getResources().getDisplayMetrics());
  }

  /** Its height is fixed; its width is what the list offers. */
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
  }
}
