package io.galmevo.apps.dating.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.TypedValue;

import com.yalantis.ucrop.UCrop;

import java.io.File;

import io.galmevo.apps.dating.R;
import timber.log.Timber;

/**
 * Taking, picking and cropping photos. The camera answers with request code 815, the gallery
 * with 1583 and the cropper with UCrop.REQUEST_CROP (69); the screens handle the results.
 */
public final class PhotoUtils {

  public static final int REQUEST_CAMERA = 815;
  public static final int REQUEST_GALLERY = 1583;

  /** The longest side of a cropped photo, in pixels. */
  private static final int MAX_CROP_SIZE = 1280;

  private PhotoUtils() {
  }

  /**
   * Opens the camera to shoot into a new file, which is returned for the result to read. The
   * file is on shared storage, as the camera app must be able to write it. Null when there is
   * none or no file could be made; with no camera app the file is made but nothing opens.
   */
  public static File openCamera(Activity activity) {
    File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
    if (dir == null) {
      Timber.w("No shared storage for the camera output");
      return null;
    }
    try {
      FileUtils.createDirectory(dir);
    } catch (FileUtils.CreateDirectoryException e) {
      Timber.e(e, "Failed to make the camera directory");
      return null;
    }
    File file = new File(dir, "photo_" + System.currentTimeMillis() + ".jpg");
    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
    try {
      activity.startActivityForResult(intent, REQUEST_CAMERA);
    } catch (ActivityNotFoundException e) {
      Timber.w(e, "No camera app");
    }
    return file;
  }

  /** Opens a picker for one image from the gallery or another image source. */
  public static void openGallery(Activity activity) {
    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
    intent.setType("image/*");
    intent.addCategory(Intent.CATEGORY_OPENABLE);
    try {
      activity.startActivityForResult(intent, REQUEST_GALLERY);
    } catch (ActivityNotFoundException e) {
      Timber.w(e, "No gallery app");
    }
  }

  /**
   * A new file in the cache for the cropper to write its result to. Each crop gets its own file,
   * as a photo message keeps pointing at its file until it has been uploaded.
   */
  public static File getTempFile(Context context) {
    return new File(context.getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
  }

  /** Where the thumbnail of a profile photo is written before the upload. */
  public static File getThumbFile(Context context) {
    return new File(context.getCacheDir(), "thumb.webp");
  }

  /** A square crop for a profile photo, in the theme's colours. */
  public static void startCrop(Activity activity, Uri source, Uri destination) {
    startCrop(activity, source, destination, getThemeColor(activity, R.attr.colorPrimary),
        getThemeColor(activity, R.attr.colorPrimaryDark));
  }

  /** A square crop for a profile photo; the colours tint its toolbar and status bar. */
  public static void startCrop(Activity activity, Uri source, Uri destination, int color,
      int darkColor) {
    UCrop.of(source, destination)
        .withAspectRatio(1, 1)
        .withMaxResultSize(MAX_CROP_SIZE, MAX_CROP_SIZE)
        .withOptions(createOptions(color, darkColor, false))
        .start(activity);
  }

  /** A crop of any shape, for photos sent in a chat. */
  public static void startCropFreeform(Activity activity, Uri source, Uri destination, int color,
      int darkColor) {
    UCrop.of(source, destination)
        .withMaxResultSize(MAX_CROP_SIZE, MAX_CROP_SIZE)
        .withOptions(createOptions(color, darkColor, true))
        .start(activity);
  }

  private static UCrop.Options createOptions(int color, int darkColor, boolean freeStyle) {
    UCrop.Options options = new UCrop.Options();
    options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
    options.setCompressionQuality(90);
    options.setToolbarColor(color);
    options.setStatusBarColor(darkColor);
    options.setActiveWidgetColor(color);
    options.setToolbarWidgetColor(ColorUtils.contrastTextColor(color));
    options.setFreeStyleCropEnabled(freeStyle);
    return options;
  }

  private static int getThemeColor(Context context, int attr) {
    TypedValue value = new TypedValue();
    context.getTheme().resolveAttribute(attr, value, true);
    return value.data;
  }
}
