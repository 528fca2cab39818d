package io.galmevo.apps.dating.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

/**
 * Lets a band of light sweep over its content from left to right, again and again, while the
 * animation runs; used on "loading" and "calling" texts. Only the pixels of the content are lit.
 */
public class ShimmerFrameLayout extends FrameLayout {

  private static final long DURATION_MS = 1500;
  /** The width of the band, as a share of the layout's width. */
  private static final float BAND_WIDTH = 0.5f;

  private final Paint shimmerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private ValueAnimator animator;
  /** Where the band is, from 0 (just left of the content) to 1 (just right of it). */
  private float progress;

  public ShimmerFrameLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    setWillNotDraw(false);
    shimmerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
  }

  /** Starts the sweep; a running one carries on. */
  public void startShimmerAnimation() {
    if (animator != null && animator.isStarted()) {
      return;
    }
    animator = ValueAnimator.ofFloat(0f, 1f);
    animator.setDuration(DURATION_MS);
    animator.setInterpolator(new LinearInterpolator());
    animator.setRepeatCount(ValueAnimator.INFINITE);
    animator.addUpdateListener(animation -> {
      progress = (float) animation.getAnimatedValue();
      invalidate();
    });
    animator.start();
  }

  /** Stops the sweep and shows the content plain again. */
  public void stopShimmerAnimation() {
    if (animator != null) {
      animator.cancel();
      animator = null;
    }
    invalidate();
  }

  @Override
  protected void onDetachedFromWindow() {
    stopShimmerAnimation();
    super.onDetachedFromWindow();
  }

  @Override
  protected void dispatchDraw(Canvas canvas) {
    if (animator == null || getWidth() == 0 || getHeight() == 0) {
      super.dispatchDraw(canvas);
      return;
    }
    // The content goes on a layer of its own, so the band can be laid over its pixels only.
    int save = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
    super.dispatchDraw(canvas);
    float band = getWidth() * BAND_WIDTH;
    float left = -band + (getWidth() + band) * progress;
    shimmerPaint.setShader(new LinearGradient(left, 0, left + band, 0,
        new int[]{0x00FFFFFF, 0x99FFFFFF, 0x00FFFFFF}, null, Shader.TileMode.CLAMP));
    canvas.drawRect(0, 0, getWidth(), getHeight(), shimmerPaint);
    canvas.restoreToCount(save);
  }
}
