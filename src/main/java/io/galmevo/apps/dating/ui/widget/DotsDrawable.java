package io.galmevo.apps.dating.ui.widget;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

/**
 * Three dots that light up one after another, as a "typing..." sign beside a chat text. It
 * animates from the start, for as long as it is shown; stop ends that.
 */
public class DotsDrawable extends Drawable implements Animatable, Runnable {

  private static final int DOTS = 3;
  private static final long CYCLE_MS = 1200;
  private static final long FRAME_MS = 50;

  private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final float density = Resources.getSystem().getDisplayMetrics().density;
  private int alpha = 255;
  private boolean running = true;

  /** The dots' colour, e.g. that of the text beside them. */
  public void setColor(int color) {
    paint.setColor(color);
    alpha = paint.getAlpha();
    invalidateSelf();
  }

  @Override
  public void draw(Canvas canvas) {
    Rect bounds = getBounds();
    float radius = bounds.height() / 6f;
    float step = bounds.width() / (float) DOTS;
    float cy = bounds.exactCenterY();
    long time = SystemClock.uptimeMillis() % CYCLE_MS;
    int lit = (int) (time * DOTS / CYCLE_MS);
    for (int i = 0; i < DOTS; i++) {
      // The lit dot is full; the others are faint.
      paint.setAlpha(i == lit ? alpha : alpha * 2 / 5);
      canvas.drawCircle(bounds.left + step * (i + 0.5f), cy, radius, paint);
    }
    paint.setAlpha(alpha);
    if (running) {
      scheduleSelf(this, SystemClock.uptimeMillis() + FRAME_MS);
    }
  }

  /** The next frame. */
  @Override
  public void run() {
    invalidateSelf();
  }

  @Override
  public void start() {
    running = true;
    invalidateSelf();
  }

  @Override
  public void stop() {
    running = false;
    unscheduleSelf(this);
  }

  @Override
  public boolean isRunning() {
    return running;
  }

  @Override
  public boolean setVisible(boolean visible, boolean restart) {
    boolean changed = super.setVisible(visible, restart);
    if (!visible) {
      unscheduleSelf(this);
    } else if (running) {
      invalidateSelf();
    }
    return changed;
  }

  @Override
  public int getIntrinsicWidth() {
    return Math.round(24 * density);
  }

  @Override
  public int getIntrinsicHeight() {
    return Math.round(8 * density);
  }

  @Override
  public void setAlpha(int alpha) {
    this.alpha = alpha;
    invalidateSelf();
  }

  @Override
  public void setColorFilter(ColorFilter colorFilter) {
    paint.setColorFilter(colorFilter);
    invalidateSelf();
  }

  @Override
  public int getOpacity() {
    return PixelFormat.TRANSLUCENT;
  }
}
