/*
 * Reads the divider drawable from the theme once, then works in two steps per layout.
 * getItemOffsets reserves the divider's intrinsic height below each row, or its width to the
 * right, and onDraw paints the divider into that gap. Both ask hasDivider, so room is reserved
 * exactly where a divider is drawn. A theme without a divider gets no gaps and no drawing.
 */
package io.galmevo.apps.dating.ui.widget.decoration;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws the theme's list divider between the rows of a list. A vertical list's dividers start
 * inset pixels from the left, e.g. to line up with the text beside an avatar; a horizontal list's
 * start inset pixels from the top. The divider after the last row is drawn only with
 * showLastDivider.
 */
public class ListDividerDecoration extends RecyclerView.ItemDecoration {

  private static final int[] ATTRS = {android.R.attr.listDivider};

  private final Drawable divider;
  private final int orientation;
  private final int inset;
  private final boolean showLastDivider;

  public ListDividerDecoration(Context context, int orientation, float inset,
      boolean showLastDivider) {
    TypedArray a = context.obtainStyledAttributes(ATTRS);
    divider = a.getDrawable(0);
    // The drawable already read stays usable after the array is recycled.
    a.recycle();
    this.orientation = orientation;
    // Rounded to whole pixels: 72.5f becomes 73.
    this.inset = Math.round(inset);
    this.showLastDivider = showLastDivider;
  }

  @Override
  public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
    if (divider == null) {
      return;
    }
    int count = parent.getChildCount();
    for (int i = 0; i < count; i++) {
      View child = parent.getChildAt(i);
      if (!hasDivider(child, parent)) {
        continue;
      }
      RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
      // Any orientation other than VERTICAL is laid out as horizontal.
      if (orientation == LinearLayoutManager.VERTICAL) {
        // Follows the row's translation so the divider moves with it during item animations:
        // bottom 200, no margin and translationY -10.4 give a top of 190.
        int top = child.getBottom() + params.bottomMargin
            + Math.round(ViewCompat.getTranslationY(child));
        divider.setBounds(parent.getPaddingLeft() + inset, top,
            parent.getWidth() - parent.getPaddingRight(), top + divider.getIntrinsicHeight());
      } else {
        int left = child.getRight() + params.rightMargin
            + Math.round(ViewCompat.getTranslationX(child));
        divider.setBounds(left, parent.getPaddingTop() + inset,
            left + divider.getIntrinsicWidth(), parent.getHeight() - parent.getPaddingBottom());
      }
      divider.draw(c);
    }
  }

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
      RecyclerView.State state) {
    if (divider == null || !hasDivider(view, parent)) {
      outRect.set(0, 0, 0, 0);
    } else if (orientation == LinearLayoutManager.VERTICAL) {
      outRect.set(0, 0, 0, divider.getIntrinsicHeight());
    } else {
      outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
    }
  }

  private boolean hasDivider(View child, RecyclerView parent) {
    if (showLastDivider) {
      return true;
    }
    // With 5 items, rows 0 to 3 get a divider and row 4 does not; without an adapter or a known
    // position the divider is kept.
    int position = parent.getChildAdapterPosition(child);
    RecyclerView.Adapter adapter = parent.getAdapter();
    return adapter == null || position == RecyclerView.NO_POSITION
        || position < adapter.getItemCount() - 1;
  }
}
