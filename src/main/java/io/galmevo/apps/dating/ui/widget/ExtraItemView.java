package io.galmevo.apps.dating.ui.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;

/**
 * The empty row at the end of the profile editor's list: 72dp of room, so the last real row
 * can be scrolled clear of the floating picture and the screen edge.
 */
public class ExtraItemView extends View {

  private static final int HEIGHT_DP = 72;

  private final int height;

  public ExtraItemView(Context context) {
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
