/*
 * Works in two steps: centerCrop makes an intermediate bitmap of the target size, which then fills
 * a rounded rectangle drawn through a shader onto a pooled or new ARGB_8888 bitmap. The
 * intermediate goes back to the pool once drawn.
 */
package io.galmevo.apps.dating.util.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

/**
 * Crops the image to the target size like RectCropTransformation and rounds its corners; the
 * radius is given in dp.
 */
public class RoundedCornersTransformation extends BitmapTransformation {

  private final int radiusDp;
  /**
   * Converted once at construction: 8 dp at density 2.0 gives 16 px.
   */
  private final float radiusPx;

  public RoundedCornersTransformation(Context context, int radius) {
    super(context);
    // Kept for getId, so transformations with different radii get different ids.
    radiusDp = radius;
    radiusPx = radius * context.getResources().getDisplayMetrics().density;
  }

  @Override
  protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
    // With null, centerCrop allocates the crop itself; it may hand back the source when that
    // already has the target size.
    Bitmap cropped = TransformationUtils.centerCrop(null, toTransform, outWidth, outHeight);
    int width = cropped.getWidth();
    int height = cropped.getHeight();
    Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
    if (result == null) {
      result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    } else {
      result.eraseColor(0);
    }

    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    paint.setShader(new BitmapShader(cropped, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
    new Canvas(result).drawRoundRect(new RectF(0, 0, width, height), radiusPx, radiusPx, paint);
    // Released only after the draw, because the shader reads from it; the source itself is never
    // put into the pool here.
    if (cropped != toTransform && !pool.put(cropped)) {
      cropped.recycle();
    }
    return result;
  }

  @Override
  public String getId() {
    return "io.galmevo.apps.dating.util.glide.RoundedCornersTransformation(" + radiusDp + ")";
  }
}
