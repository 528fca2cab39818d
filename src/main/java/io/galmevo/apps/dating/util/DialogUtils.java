package io.galmevo.apps.dating.util;

import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import io.galmevo.apps.dating.R;
import timber.log.Timber;

/**
 * Builds the app's alert dialogs and shows or dismisses dialogs without failing when their screen
 * is already going away.
 */
public final class DialogUtils {

  private DialogUtils() {
  }

  public static AlertDialog.Builder newAlertDialog(Context context) {
    return new AlertDialog.Builder(context);
  }

  /**
   * A dialog headed by a band in the theme's primary colour that shows the given (white) icons
   * side by side, in the order given.
   */
  public static AlertDialog.Builder createImageDialog(Context context, int... icons) {
    int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
        context.getResources().getDisplayMetrics());
    LinearLayout header = new LinearLayout(context);
    header.setOrientation(LinearLayout.HORIZONTAL);
    header.setGravity(Gravity.CENTER);
    header.setPadding(padding, padding, padding, padding);
    header.setBackgroundColor(getPrimaryColor(context));
    for (int icon : icons) {
      ImageView iconView = new ImageView(context);
      iconView.setImageResource(icon);
      iconView.setPadding(padding / 3, 0, padding / 3, 0);
      header.addView(iconView, new LinearLayout.LayoutParams(
          LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }
    return newAlertDialog(context).setCustomTitle(header);
  }

  /**
   * The rationale shown before a permission is asked for. It can't be cancelled: the pending
   * request must get an answer from one of the buttons the caller adds.
   */
  public static AlertDialog.Builder createPermissionDialog(Context context, int... icons) {
    return createImageDialog(context, icons).setCancelable(false);
  }

  /** Shows the dialog unless its window is gone, e.g. the activity has finished meanwhile. */
  public static void showSafely(AlertDialog.Builder builder) {
    try {
      builder.show();
    } catch (RuntimeException e) {
      Timber.w(e, "Failed to show a dialog");
    }
  }

  /** Null and no longer shown dialogs are ignored; state loss is allowed. */
  public static void dismissSafely(DialogFragment dialog) {
    if (dialog == null || dialog.getFragmentManager() == null) {
      return;
    }
    try {
      dialog.dismissAllowingStateLoss();
    } catch (RuntimeException e) {
      Timber.w(e, "Failed to dismiss a dialog");
    }
  }

  private static int getPrimaryColor(Context context) {
    TypedValue value = new TypedValue();
    if (context.getTheme().resolveAttribute(R.attr.colorPrimary, value, true)) {
      return value.data;
    }
    return context.getResources().getColor(R.color.colorPrimary);
  }
}
