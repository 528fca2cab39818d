/*
 * Builds the circle by scaling and centring the source through a bitmap shader and drawing one
 * anti-aliased, filtered circle with it onto a square ARGB_8888 bitmap, taken from Glide's pool or
 * newly made; getId gives Glide a fixed key, as this crop has no settings.
 */
package io.galmevo.apps.dating.util.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Crops the middle square of the image and cuts it to a circle; outside the circle stays
 * transparent.
 */
public class CircleCropTransformation extends BitmapTransformation {

  public CircleCropTransformation(Context context) {
    super(context);
  }

  @Override
  protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
    // The circle fits the smaller target side, so a 200 x 120 target gives a 120 px square.
    int size = Math.min(outWidth, outHeight);
    Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
    if (result == null) {
      result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
    } else {
      // A pooled bitmap may still hold old pixels; erasing to transparent keeps the corners
      // outside the circle clear.
      result.eraseColor(0);
    }

    // Scales the shorter side to the circle and centres the longer one.
    float scale = (float) size / Math.min(toTransform.getWidth(), toTransform.getHeight());
    Matrix matrix = new Matrix();
    matrix.setScale(scale, scale);
    // For a 400 x 300 source and size 120: scale 0.4 gives 160 x 120, shifted by (120 - 160) / 2 =
    // -20 on x and 0 on y.
    matrix.postTranslate((size - toTransform.getWidth() * scale) / 2f,
        (size - toTransform.getHeight() * scale) / 2f);
    BitmapShader shader =
        new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
    shader.setLocalMatrix(matrix);

    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    paint.setShader(shader);
    float radius = size / 2f;
    new Canvas(result).drawCircle(radius, radius, radius, paint);
    return result;
  }

  @Override
  public String getId() {
    return "io.galmevo.apps.dating.util.glide.CircleCropTransformation";
  }
}
