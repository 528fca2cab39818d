package io.galmevo.apps.dating.ui.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;

/**
 * An image view that is always as tall as it is wide.
 */
public class SquaredImageView extends AppCompatImageView {

  public SquaredImageView(Context context) {
    super(context);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    int width = getMeasuredWidth();
    setMeasuredDimension(width, width);
  }
}
