/*
 * Finds drawables by resource name at runtime and falls back to R.drawable.zz when no drawable has
 * that name.
 */
package io.galmevo.apps.dating.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.res.ResourcesCompat;

import io.galmevo.apps.dating.R;

public class ResourceUtils {

  public static int getDrawableId(Context context, String name) {
    // getIdentifier returns 0 when no resource matches the name in this package.
    return context.getResources()
        .getIdentifier(name, "drawable", context.getPackageName());
  }

  public static int getDrawableIdOrDefault(Context context, String name) {
    int id = getDrawableId(context, name);
    if (id == 0) {
      id = R.drawable.zz;
    }
    return id;
  }

  public static Drawable getDrawable(Context context, String name) {
    // Uses the context's theme, so themed attributes inside the drawable resolve against the
    // caller's theme.
    return ResourcesCompat.getDrawable(context.getResources(), getDrawableIdOrDefault(context, name),
        context.getTheme());
  }
}
