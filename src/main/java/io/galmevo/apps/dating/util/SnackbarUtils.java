package io.galmevo.apps.dating.util;

import android.support.design.widget.Snackbar;
import android.view.View;

public class SnackbarUtils {

  /**
   * Create snackbar if you want to make custom adjustments, otherwise just use
   * {@link #showSnackbar(View, int)}
   */
  public static Snackbar createSnackbar(View view, int id, int duration) {
    // id is a string resource id. Snackbar.make searches up from view for a parent to attach to.
    return Snackbar.make(view, id, duration);
  }

  /**
   * Create snackbar if you want to make custom adjustments, otherwise just use
   * {@link #showSnackbarWithAction(View, int, int, int, View.OnClickListener)}
   */
  public static Snackbar createSnackbarWithAction(View view, int id, int duration, int
    actionId, View.OnClickListener listener){
    // The action text color is fixed here for every action snackbar.
    return createSnackbar(view, id, duration)
        .setActionTextColor(0xffeeff41)
        .setAction(actionId, listener);
  }

  /**
   * See {@link #createSnackbarWithAction(View, int, int, int, View.OnClickListener)}
   */
  public static Snackbar createSnackbarWithAction(View view, int id, int actionId,
      View.OnClickListener listener){
    // Duration defaults to Snackbar.LENGTH_SHORT.
    return createSnackbarWithAction(view, id, Snackbar.LENGTH_SHORT, actionId, listener);
  }

  /**
   * Show short snackbar
   */
  public static void showSnackbar(View view, int id) {
    createSnackbar(view, id, Snackbar.LENGTH_SHORT).show();
  }

  /**
   * Show snackbar
   */
  public static void showSnackbar(View view, int id, int duration) {
    createSnackbar(view, id, duration).show();
  }

  /**
   * Show snackbar with single action
   */
  public static void showSnackbarWithAction(View view, int id, int duration, int actionId, View
    .OnClickListener listener) {
    createSnackbarWithAction(view, id, duration, actionId, listener).show();
  }
}
