package io.galmevo.apps.dating.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import io.galmevo.apps.dating.R;

/**
 * A round badge of one colour with a white icon in its middle: the avatar of a notification that
 * comes from no user (a person silhouette), and the notification type icons of
 * NotificationIcons. Its size is given in dp.
 */
public class AvatarPlaceholderDrawable extends Drawable {

  private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final Drawable icon;
  private final int size;

  public AvatarPlaceholderDrawable(Context context, int sizeDp, int color) {
    this(context, sizeDp, color, R.drawable.ic_person_white_36dp);
  }

  AvatarPlaceholderDrawable(Context context, int sizeDp, int color, int iconRes) {
    size = Math.round(sizeDp * context.getResources().getDisplayMetrics().density);
    circlePaint.setColor(color);
    Drawable drawable = ContextCompat.getDrawable(context, iconRes);
    icon = drawable != null ? drawable.mutate() : null;
    if (icon != null) {
      icon.setColorFilter(0xFFFFFFFF, PorterDuff.Mode.SRC_IN);
    }
  }

  @Override
  public void draw(Canvas canvas) {
    Rect bounds = getBounds();
    float radius = Math.min(bounds.width(), bounds.height()) / 2f;
    canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), radius, circlePaint);
    if (icon != null) {
      // The icon takes the middle 60% of the circle.
      int half = Math.round(radius * 0.6f);
      int cx = bounds.centerX();
      int cy = bounds.centerY();
      icon.setBounds(cx - half, cy - half, cx + half, cy + half);
      icon.draw(canvas);
    }
  }

  @Override
  public int getIntrinsicWidth() {
    return size;
  }

  @Override
  public int getIntrinsicHeight() {
    return size;
  }

  @Override
  public void setAlpha(int alpha) {
    circlePaint.setAlpha(alpha);
    if (icon != null) {
      icon.setAlpha(alpha);
    }
    invalidateSelf();
  }

  @Override
  public void setColorFilter(ColorFilter colorFilter) {
    circlePaint.setColorFilter(colorFilter);
    invalidateSelf();
  }

  @Override
  public int getOpacity() {
    return PixelFormat.TRANSLUCENT;
  }
}
