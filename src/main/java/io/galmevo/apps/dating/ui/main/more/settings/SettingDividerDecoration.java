/*
 * Draws a divider line under each text or switch setting row, reading the divider drawable once
 * from the theme's listDivider attribute. getItemOffsets reserves the drawable's intrinsic height
 * below those rows, and onDraw paints the divider into that strip. Both methods must test the same
 * view classes, or lines would overlap rows or leave empty gaps. Headers and spacers get neither
 * the space nor a line.
 */
package io.galmevo.apps.dating.ui.main.more.settings;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SettingDividerDecoration extends RecyclerView.ItemDecoration {

    private static final int[] DIVIDER_ATTRS = { android.R.attr.listDivider };

    private final Drawable divider;

    public SettingDividerDecoration(Context context) {
        // Divider drawable taken from the theme's listDivider attribute
        final TypedArray a = context.obtainStyledAttributes(DIVIDER_ATTRS);
        divider = a.getDrawable(0);
        a.recycle();
    }

    @Override public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // The line spans the list's width inside its left and right padding.
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            if (!(child instanceof SettingSwitchItemView || child instanceof SettingTextItemView)) continue;

            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // Placing the top at the child's bottom plus margin and current translationY keeps the
            // line attached to a row while it is animated.
            final int top = child.getBottom() + params.bottomMargin +
                    Math.round(ViewCompat.getTranslationY(child));
            final int bottom = top + divider.getIntrinsicHeight();

            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    @Override public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The bottom offset must equal the height onDraw paints, so the divider fills the reserved
        // space exactly.
        if (!(view instanceof SettingSwitchItemView || view instanceof SettingTextItemView)) return;
        outRect.set(0, 0, 0, divider.getIntrinsicHeight());
    }
}
