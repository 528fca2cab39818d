package io.galmevo.apps.dating.util.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import io.galmevo.apps.dating.util.ImageUtils;

/**
 * Blurs the image with the native box blur of ImageUtils, on a copy a quarter of the size (the
 * view scales it up again, which blurs as well). A larger radius blurs more: the blur runs once
 * per ten of radius, at least once.
 */
public class BlurTransformation extends BitmapTransformation {

  private static final int DEFAULT_RADIUS = 25;
  private static final int SAMPLING = 4;

  private final int radius;

  public BlurTransformation(Context context) {
    this(context, DEFAULT_RADIUS);
  }

  public BlurTransformation(Context context, int radius) {
    super(context);
    this.radius = radius;
  }

  @Override
  protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
    int width = Math.max(1, toTransform.getWidth() / SAMPLING);
    int height = Math.max(1, toTransform.getHeight() / SAMPLING);
    Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
    if (result == null) {
      result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    } else {
      result.eraseColor(0);
    }

    Canvas canvas = new Canvas(result);
    canvas.scale(1f / SAMPLING, 1f / SAMPLING);
    canvas.drawBitmap(toTransform, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));

    int passes = Math.max(1, Math.round(radius / 10f));
    for (int i = 0; i < passes; i++) {
      ImageUtils.blurBitmap(result, width, height);
    }
    return result;
  }

  @Override
  public String getId() {
    return "io.galmevo.apps.dating.util.glide.BlurTransformation(" + radius + ")";
  }
}
