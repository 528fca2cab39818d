/*
 * Hides a CoordinatorLayout child image while vertically scrolled content moves down, and shows it
 * again once the net scroll goes negative or an upward scroll overruns the top. onNestedScroll
 * chooses animateHide or animateShow from the running total in totalDy and the current visibility.
 * The show branch needs a non-visible view, and a hide reaches that state only when its listener
 * sets GONE at the end.
 */
package io.galmevo.apps.dating.util.behavior;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.ImageView;

import java.util.List;

public class ProfileImageViewBehavior extends CoordinatorLayout.Behavior<ImageView> {
    private static final Interpolator interpolator = new FastOutSlowInInterpolator();
    private int totalDy;
    /**
     * True only while a hide runs, so scroll events that arrive mid-hide do not restart it.
     */
    boolean isAnimating = false;

    /**
     * CoordinatorLayout calls this two-argument form when the behavior is named in a layout
     * attribute.
     */
    public ProfileImageViewBehavior(Context context, AttributeSet attrs) {}

    @Override
    public boolean onStartNestedScroll(final CoordinatorLayout coordinatorLayout, final ImageView child,
                                       final View directTargetChild, final View target, final int nestedScrollAxes) {
        // Ensure we react to vertical scrolling
        return (nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL ||
                super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target,
                        nestedScrollAxes));
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, final ImageView profileImageView,
                               View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        super.onNestedScroll(coordinatorLayout, profileImageView, target, dxConsumed, dyConsumed,
                dxUnconsumed, dyUnconsumed);

        // Net consumed scroll, never reset here. Scrolling 30 px down and then 10 px up leaves 20,
        // so the image stays hidden until the total goes negative or an upward scroll is left
        // unconsumed at the top.
        totalDy += dyConsumed;

        if (dyConsumed > 0 && !isAnimating && profileImageView.getVisibility() == View.VISIBLE) {
            // User scrolled down and the image is currently visible -> hide the image
            animateHide(profileImageView);
        } else if ((totalDy < 0 || dyUnconsumed < 0) && profileImageView.getVisibility() != View.VISIBLE) {
            // User scrolled up or is at the top and the image is hidden -> show the image
            animateShow(profileImageView);
        }
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, ImageView child, View dependency) {
        return false;
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, ImageView child, int layoutDirection) {
        final List<View> dependencies = parent.getDependencies(child);
        // Stops at the first AppBarLayout dependency; nothing else is done with it
        for (int i = 0, count = dependencies.size(); i < count; i++) {
            final View dependency = dependencies.get(i);
            if (dependency instanceof AppBarLayout) {
                break;
            }
        }

        // Default placement; returning true tells the parent this child is already laid out.
        parent.onLayoutChild(child, layoutDirection);
        return true;
    }

    private void animateHide(ImageView child) {
        ViewCompat.animate(child).scaleX(0.0f).scaleY(0.0f).alpha(0.0f)
                .setInterpolator(interpolator).withLayer()
                .setListener(new ViewPropertyAnimatorListener() {
                    public void onAnimationStart(View view) {
                        isAnimating = true;
                    }

                    @Override
                    public void onAnimationCancel(View view) {
                        isAnimating = false;
                    }

                    public void onAnimationEnd(View view) {
                        isAnimating = false;
                        view.setVisibility(View.GONE);
                    }
                }).start();
    }

    private void animateShow(ImageView child) {
        // Made visible first, since a GONE view draws nothing and the grow animation would not be
        // seen.
        child.setVisibility(View.VISIBLE);
        // The listener stays on the view's animator between runs, so clearing it keeps the hide
        // listener from setting the view GONE after this show ends.
        ViewCompat.animate(child).scaleX(1.0f).scaleY(1.0f).alpha(1.0f)
                .setInterpolator(interpolator).withLayer()
                .setListener(null)
                .start();
    }
}
