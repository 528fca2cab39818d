/*
 * CollapsingToolbarLayout that, after the normal layout pass and only when
 * VersionUtils.isAtLeastSdk(21) is true, sets its minimum height to the current minimum minus
 * DensityUtils.dpToPx(24f).
 */
package io.galmevo.apps.dating.ui.widget;

import android.content.Context;
import android.support.design.widget.CollapsingToolbarLayout;
import android.util.AttributeSet;

import io.galmevo.apps.dating.util.DensityUtils;
import io.galmevo.apps.dating.util.VersionUtils;

public class ProfileCollapsingToolbarLayout extends CollapsingToolbarLayout {
    public ProfileCollapsingToolbarLayout(Context context) { super(context); }
    public ProfileCollapsingToolbarLayout(Context context, AttributeSet attrs) { super(context, attrs); }
    public ProfileCollapsingToolbarLayout(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        // The superclass positions children first, and the adjustment below runs after it on every
        // call to onLayout.
        super.onLayout(changed, left, top, right, bottom);
        if(VersionUtils.isAtLeastSdk(21)) {
            // The new value is based on getMinimumHeight() as read at this moment, not on a stored
            // starting height.
            setMinimumHeight(getMinimumHeight() - DensityUtils.dpToPx(24f));
        }
    }
}
