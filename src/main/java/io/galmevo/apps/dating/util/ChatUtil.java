package io.galmevo.apps.dating.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import io.galmevo.apps.dating.App;
import io.galmevo.apps.dating.R;
import io.galmevo.apps.dating.ui.main.MainActivity;

/**
 * Where the app sends the user to from several screens: the main screen, the system settings,
 * the Play Store and support.
 */
public final class ChatUtil {

  private static final String SUPPORT_ADDRESS = "support@app.example";

  private ChatUtil() {
  }

  /** The main screen as a new task, so Back leaves the app instead of returning to sign-in. */
  public static void openMain(Activity activity) {
    Intent intent = new Intent(activity, MainActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    activity.startActivity(intent);
  }

  /** This app's page in the system settings, where its permissions can be granted. */
  public static void openAppSettings(Activity activity) {
    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
        Uri.fromParts("package", activity.getPackageName(), null));
    activity.startActivity(intent);
  }

  /** This app in the Play Store app, or on the Play Store web site without it. */
  public static void openStore(Context context) {
    String packageName = context.getPackageName();
    try {
      context.startActivity(new Intent(Intent.ACTION_VIEW,
          Uri.parse("market://details?id=" + packageName)));
    } catch (ActivityNotFoundException e) {
      context.startActivity(new Intent(Intent.ACTION_VIEW,
          Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
    }
  }

  /**
   * A mail to support, with the user id and device details that support needs filled in; the
   * user picks the mail app.
   */
  public static void askQuestion(Activity activity) {
    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto",
        activity.getString(R.string.support_team) + "<" + SUPPORT_ADDRESS + ">", null));
    intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.settings_ask_a_question));
    intent.putExtra(Intent.EXTRA_TEXT, DeviceInfo.getSupportEmailBody(activity,
        App.get(activity).dataManager.getUserId()));
    activity.startActivity(Intent.createChooser(intent,
        activity.getString(R.string.settings_ask_a_question)));
  }

  /** A message of a kind this version can't show: offers the update that can. */
  public static void handleUnsupportedMessage(Context context) {
    DialogUtils.newAlertDialog(context)
        .setMessage(R.string.update_required)
        .setPositiveButton(R.string.btn_update, (dialog, which) -> openStore(context))
        .setNegativeButton(android.R.string.cancel, null)
        .show();
  }
}
