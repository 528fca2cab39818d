package io.galmevo.apps.dating.ui.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import java.util.Locale;

import io.galmevo.apps.dating.util.ColorUtils;

/**
 * The avatar of a user without a photo: the first letter of the name on the user's colour, in a
 * circle or filling the bounds. It has no size of its own and fills whatever it is given.
 */
public class TextAvatarDrawable extends Drawable {

  private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final Rect textBounds = new Rect();
  private String letter = "";
  private boolean round = true;

  public TextAvatarDrawable() {
    textPaint.setTextAlign(Paint.Align.CENTER);
    textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
  }

  /**
   * The letter is the name's first character, upper-cased; an empty name shows only the colour.
   * round draws a circle, otherwise the colour fills the bounds.
   */
  public void setup(String name, int color, boolean round) {
    if (TextUtils.isEmpty(name)) {
      letter = "";
    } else {
      int end = name.offsetByCodePoints(0, 1);
      letter = name.substring(0, end).toUpperCase(Locale.getDefault());
    }
    this.round = round;
    backgroundPaint.setColor(color);
    textPaint.setColor(ColorUtils.contrastTextColor(color));
    invalidateSelf();
  }

  /** The avatar drawn on a square bitmap of the given side, e.g. for a notification icon. */
  public Bitmap toBitmap(int size) {
    Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
    Rect oldBounds = new Rect(getBounds());
    setBounds(0, 0, size, size);
    draw(new Canvas(bitmap));
    setBounds(oldBounds);
    return bitmap;
  }

  @Override
  public void draw(Canvas canvas) {
    Rect bounds = getBounds();
    if (bounds.isEmpty()) {
      return;
    }
    if (round) {
      float radius = Math.min(bounds.width(), bounds.height()) / 2f;
      canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), radius, backgroundPaint);
    } else {
      canvas.drawRect(bounds, backgroundPaint);
    }
    if (!letter.isEmpty()) {
      textPaint.setTextSize(Math.min(bounds.width(), bounds.height()) * 0.45f);
      textPaint.getTextBounds(letter, 0, letter.length(), textBounds);
      canvas.drawText(letter, bounds.exactCenterX(),
          bounds.exactCenterY() - textBounds.exactCenterY(), textPaint);
    }
  }

  @Override
  public void setAlpha(int alpha) {
    backgroundPaint.setAlpha(alpha);
    textPaint.setAlpha(alpha);
    invalidateSelf();
  }

  @Override
  public void setColorFilter(ColorFilter colorFilter) {
    backgroundPaint.setColorFilter(colorFilter);
    invalidateSelf();
  }

  @Override
  public int getOpacity() {
    return PixelFormat.TRANSLUCENT;
  }
}
