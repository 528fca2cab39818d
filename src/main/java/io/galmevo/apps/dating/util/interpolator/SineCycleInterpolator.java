/*
 * Maps input t to sin(2πt + phase) + 1, which gives one full cycle over 0..1 with values from 0 to
 * 2. With phase 0, t = 0.25 gives 2.
 */
package io.galmevo.apps.dating.util.interpolator;

import android.view.animation.CycleInterpolator;

public class SineCycleInterpolator extends CycleInterpolator {
    private float phase;

    public SineCycleInterpolator(float phase) {
        super(1.0f);
        this.phase = phase;
    }

    @Override
    public float getInterpolation(float input) {
        return (float) Math.sin(2.0D * Math.PI * (double)input + phase) + 1.0f;
    }
}
