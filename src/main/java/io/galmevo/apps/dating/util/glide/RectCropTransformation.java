/*
 * Leaves the scaling and cropping to Glide's TransformationUtils.centerCrop and only manages the
 * bitmap it offers centerCrop to draw into.
 */
package io.galmevo.apps.dating.util.glide;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Fills the target rectangle with the middle of the image, cutting off what sticks out (the
 * square counterpart of CircleCropTransformation).
 */
public class RectCropTransformation extends BitmapTransformation {

  public RectCropTransformation(Context context) {
    super(context);
  }

  @Override
  protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
    // A bitmap's config can be null, so ARGB_8888 is asked for then.
    Bitmap reused = pool.get(outWidth, outHeight,
        toTransform.getConfig() != null ? toTransform.getConfig() : Bitmap.Config.ARGB_8888);
    Bitmap result = TransformationUtils.centerCrop(reused, toTransform, outWidth, outHeight);
    // When centerCrop did not use the pooled bitmap, that bitmap goes back to the pool, or is
    // recycled if the pool refuses it.
    if (reused != null && reused != result && !pool.put(reused)) {
      reused.recycle();
    }
    return result;
  }

  @Override
  public String getId() {
    return "io.galmevo.apps.dating.util.glide.RectCropTransformation";
  }
}
