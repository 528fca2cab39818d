package io.galmevo.apps.dating.ui.widget.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;
import android.support.v7.widget.RecyclerView;

/**
 * Keeps the items of a grid (or list) apart: 4dp of room on every side of each item, so two
 * neighbours are 8dp apart.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

  private static final int SPACING_DP = 4;

  private final int spacing;

  public SpacingItemDecoration(Context context) {
    spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, SPACING_DP,
        context.getResources().getDisplayMetrics());
  }

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
      RecyclerView.State state) {
    outRect.set(spacing, spacing, spacing, spacing);
  }
}
