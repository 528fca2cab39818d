/*
 * Hides a FloatingActionButton while vertically scrolled content moves down, and shows it again on
 * an upward consumed scroll once it is hidden. Unlike the image behavior it keeps no running
 * total, so each event is judged alone. The hide listener owns isAnimating and sets the button
 * GONE at the end, which is the state the show branch waits for.
 */
package io.galmevo.apps.dating.util.behavior;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;

public class ScrollAwareFABBehavior extends FloatingActionButton.Behavior {
    private static final Interpolator interpolator = new FastOutSlowInInterpolator();
    /**
     * Set only by the hide listener, so repeated down-scroll events during one hide do not restart
     * it.
     */
    boolean isAnimating = false;

    /**
     * CoordinatorLayout uses this two-argument constructor when the behavior is named in a layout
     * attribute.
     */
    public ScrollAwareFABBehavior(Context context, AttributeSet attrs) {}

    @Override
    public boolean onStartNestedScroll(final CoordinatorLayout coordinatorLayout, final FloatingActionButton child,
                                       final View directTargetChild, final View target, final int nestedScrollAxes) {
        // Ensure we react to vertical scrolling
        return (nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL ||
                super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target,
                        nestedScrollAxes));
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, final FloatingActionButton fab,
                                                   View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        super.onNestedScroll(coordinatorLayout, fab, target, dxConsumed, dyConsumed,
                dxUnconsumed, dyUnconsumed);
        if (dyConsumed > 0 && !isAnimating && fab.getVisibility() == View.VISIBLE) {
            // User scrolled down and the FAB is currently visible -> hide the FAB
            animateHide(fab);
        } else if (dyConsumed < 0 && fab.getVisibility() != View.VISIBLE) {
            // User scrolled up and the FAB is hidden -> show the FAB
            animateShow(fab);
        }
    }

    private void animateHide(FloatingActionButton fab) {
        // While it shrinks, the button stays VISIBLE, so the show branch cannot start until
        // onAnimationEnd sets it GONE.
        android.support.v4.view.ViewCompat.animate(fab).scaleX(0.0f).scaleY(0.0f).alpha(0.0f)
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

    private void animateShow(FloatingActionButton fab) {
        // Made visible before growing, because a GONE button would draw nothing during the
        // animation.
        fab.setVisibility(View.VISIBLE);
        // Replaces the hide listener still attached to the view's animator, so that listener
        // cannot set GONE after this show.
        android.support.v4.view.ViewCompat.animate(fab).scaleX(1.0f).scaleY(1.0f).alpha(1.0f)
                .setInterpolator(interpolator).withLayer()
                .setListener(null)
                .start();
    }
}
