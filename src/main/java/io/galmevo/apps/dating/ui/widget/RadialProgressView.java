/*
 * Custom view that draws a rotating, eased progress arc over a drawable, with an optional fade
 * from a previous drawable to the current one. onDraw paints the layers and then calls
 * updateAnimation, which advances rotation, easing and fade by the real time since the last frame.
 * While something still moves, updateAnimation calls invalidate, so drawing drives the animation.
 * setProgress only sets targets, and the interpolator and paint are static and shared by all
 * instances.
 */
package io.galmevo.apps.dating.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v4.content.res.ResourcesCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import io.galmevo.apps.dating.R;
import io.galmevo.apps.dating.util.DensityUtils;

public class RadialProgressView extends View
{
    /**
     * Both statics are set up once, by whichever instance is constructed first.
     */
    private static DecelerateInterpolator sInterpolator = null;

    private static Paint sPaint = null;

    private Drawable currentDrawable;
    private Drawable previousDrawable;

    private boolean hideCurrentDrawable;

    private boolean crossfading;

    private long lastFrameTime = 0;

    private float rotation = 0;

    /**
     * displayedProgress moves from startProgress toward targetProgress over 300 ms of
     * elapsedProgressTime, and it is the value the arc sweep uses.
     */
    private float targetProgress = 0;
    private float startProgress = 0;
    private long elapsedProgressTime = 0;
    private float displayedProgress = 0;

    private RectF outerBounds = new RectF();
    private RectF arcBounds = new RectF();

    /**
     * Opacity of the previous drawable; the current drawable is drawn at its complement.
     */
    private float alpha = 1f;

    private int progressColor = 0xFFFFFFFF;

    private final float strokeWidth = DensityUtils.dpToPx(2f);

    private boolean spinning;

    public RadialProgressView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        if (sInterpolator == null)
        {
            sInterpolator = new DecelerateInterpolator();

            sPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            sPaint.setStyle(Paint.Style.STROKE);
            sPaint.setStrokeCap(Paint.Cap.ROUND);
            sPaint.setStrokeWidth(strokeWidth);
        }

        spinning = true;
        lastFrameTime = System.currentTimeMillis();

        currentDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.circle_48dp, context.getTheme());

        previousDrawable = null;
        crossfading = false;
    }

    private void updateAnimation(boolean callback)
    {
        long newTime = System.currentTimeMillis();
        // dt is real elapsed milliseconds, so the animation speed does not depend on the frame
        // rate.
        long dt = newTime - lastFrameTime;
        lastFrameTime = newTime;

        if (callback)
        {
            if (displayedProgress != 1)
            {
                // One full turn per 3000 ms: a 16 ms frame adds 1.92 degrees.
                rotation += 360 * dt / 3000.0f;

                float progressDiff = targetProgress - startProgress;

                // Only an increase is eased; an animated target below what is shown leaves
                // displayedProgress unchanged.
                if (progressDiff > 0)
                {
                    elapsedProgressTime += dt;

                    // After 300 ms the value snaps to the target and startProgress catches up, so
                    // progressDiff becomes 0 and easing stops.
                    if (elapsedProgressTime >= 300)
                    {
                        displayedProgress = targetProgress;
                        startProgress = targetProgress;
                        elapsedProgressTime = 0;
                    }
                    else
                    {
                        // DecelerateInterpolator with its default factor maps t to 1 - (1 - t)^2:
                        // easing from 0 to 1, at 150 ms t is 0.5 and the arc shows 0.75.
                        displayedProgress = startProgress + sInterpolator.getInterpolation(
                                (float)elapsedProgressTime / 300) * progressDiff;
                    }
                }

                // A redraw is requested every frame until progress reads exactly 1, which keeps
                // the arc spinning.
                invalidate();
            }

            if (displayedProgress >= 1 && previousDrawable != null)
            {
                // Alpha falls by 1 per 200 ms, for example by 0.25 over a 50 ms frame, so a full
                // fade lasts 200 ms.
                alpha -= dt / 200.0f;

                if (alpha <= 0.0f)
                {
                    alpha = 0.0f;
                    // Dropping previousDrawable ends the fade and the redraws that this branch
                    // requests.
                    previousDrawable = null;
                }

                invalidate();
            }
        }
        else if (previousDrawable != null)
        {
            alpha -= dt / 200.0f;

            if (alpha <= 0.0f)
            {
                alpha = 0.0f;
                previousDrawable = null;
            }

            invalidate();
        }
    }

    public void setProgressColor(int color)
    {
        progressColor = color;
    }

    public void setHideCurrentDrawable(boolean hide)
    {
        hideCurrentDrawable = hide;
    }

    public void setProgress(float progress, boolean animated)
    {
        if (!animated)
        {
            displayedProgress = progress;
            startProgress = progress;
        }
        else
        {
            // Animated changes restart the 300 ms ease from the value currently shown, so
            // interrupting a running ease does not make the arc jump.
            startProgress = displayedProgress;
        }

        targetProgress = progress;
        elapsedProgressTime = 0;

        invalidate();
    }

    @Override
    public float getAlpha()
    {
        // Reports the fade factor, or 0 when there is no drawable to show.
        if (previousDrawable == null && currentDrawable == null) {
            return 0.0f;
        }

        return alpha;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        if (previousDrawable != null)
        {
            // Drawable alpha runs from 0 to 255; an alpha of 0.5 gives 127.
            previousDrawable.setAlpha((int) (255 * alpha));
            previousDrawable.setBounds((int) outerBounds.left, (int) outerBounds.top, (int) outerBounds.right, (int) outerBounds.bottom);
            previousDrawable.draw(canvas);
        }

        if (!hideCurrentDrawable && currentDrawable != null)
        {
            if (previousDrawable != null)
            {
                currentDrawable.setAlpha((int) (255 * (1 - alpha)));
            }
            else
            {
                currentDrawable.setAlpha(255);
            }

            currentDrawable.setBounds((int) outerBounds.left, (int) outerBounds.top, (int) outerBounds.right, (int) outerBounds.bottom);
            currentDrawable.draw(canvas);
        }

        if (spinning || crossfading)
        {
            sPaint.setColor(progressColor);

            if (crossfading)
            {
                sPaint.setAlpha((int) (255 * alpha));
            }
            else
            {
                sPaint.setAlpha(255);
            }

            // Canvas angles count clockwise from 3 o'clock, so rotation - 90 starts the arc at 12
            // o'clock when rotation is 0. The sweep is at least 4 degrees, so a progress of 0
            // still shows a dot and 0.5 draws a half circle.
            canvas.drawArc(arcBounds, rotation - 90, Math.max(4, 360 * displayedProgress), false, sPaint);

            updateAnimation(true);
        }
        else
        {
            // With neither spinner nor crossfade active, only a pending drawable fade is advanced.
            updateAnimation(false);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);

        outerBounds.set(0, 0, w, h);
        float diff = strokeWidth * 0.5f;
        // Strokes are centred on the path, so insetting the arc by half the stroke width keeps the
        // whole stroke inside the view.
        arcBounds.set(diff, diff, w - diff, h - diff);
    }
}
