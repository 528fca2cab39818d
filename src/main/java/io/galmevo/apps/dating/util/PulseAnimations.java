/*
 * Starts endlessly repeating scale pulses on views, each scaling from its center. The staggered
 * variant gives each view in a list a different start offset for its SineCycleInterpolator, so the
 * pulses are out of step.
 */
package io.galmevo.apps.dating.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import io.galmevo.apps.dating.util.interpolator.SineCycleInterpolator;

import java.util.List;

public class PulseAnimations {

    public static void startStaggeredPulse(List<View> views, float maxScale,
                                           int duration, float delta) {

        int index = 0;
        for (View v : views) {
            // Offsets grow evenly with the position in the list: four views with delta 1 get 0,
            // 0.25, 0.5 and 0.75.
            startPulse(v, maxScale, duration, 1f / views.size() * index * delta);
            index++;
        }
    }

    public static void startPulse(View view, float maxScale, int duration, float startOffset) {
        // Pivots at 0.5 of the view's own width and height, so the view grows around its center.
        final ScaleAnimation a = new ScaleAnimation(1, maxScale, 1, maxScale,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        a.setDuration(duration);
        a.setInterpolator(new SineCycleInterpolator(startOffset));
        a.setRepeatCount(ScaleAnimation.INFINITE);

        // Clearing first replaces any animation already running on the view instead of stacking a
        // second pulse.
        view.clearAnimation();
        view.startAnimation(a);
    }
}
