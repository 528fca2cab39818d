package io.galmevo.apps.dating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import backend.BackendServer;
import io.galmevo.apps.dating.ui.call.CallActivity;
import io.galmevo.apps.dating.util.rpc.ChannelManager;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Runs the app under Robolectric as the system would: starts the backend stand-in on free ports,
 * opens the manifest's launcher activity, runs the main thread and the services the app starts
 * (AppServices) while answers come back, opens each activity the app starts. Tells what a screen
 * shows.
 */
public final class AppDriver {

  private BackendServer server;

  public static AppDriver start() throws Exception {
    newProcess();
    AppDriver driver = new AppDriver();
    driver.server = BackendServer.start(0, 0);
    System.setProperty("backend.port", Integer.toString(driver.server.port()));
    System.setProperty("upload.base", "http://localhost:" + driver.server.httpPort());
    return driver;
  }

  public BackendServer server() {
    return server;
  }

  /** The app's services end (AppServices.close), then the backend, then the app's process. */
  public void stop() throws Exception {
    AppServices.closeCurrent();
    server.stop();
    System.clearProperty("backend.port");
    System.clearProperty("upload.base");
    newProcess();
  }

  /**
   * On a device each run of the app has a process of its own; here the tests share one JVM, and
   * Robolectric's sandbox keeps the app's classes from test to test. What the app holds for the
   * whole process is put back as a new process has it: no channel (ChannelManager), EventBus's
   * default bus without subscribers or sticky events (screens a test left open would hear the
   * next test's events), no call started yet (the call screens' 700 ms throttle).
   */
  private static void newProcess() throws NoSuchFieldException, IllegalAccessException {
    ChannelManager.releaseChannel();
    Field bus = EventBus.class.getDeclaredField("defaultInstance");
    bus.setAccessible(true);
    bus.set(null, null);
    Field lastCall = CallActivity.class.getDeclaredField("lastCallTime");
    lastCall.setAccessible(true);
    lastCall.setLong(null, 0);
  }

  public static App app() {
    return (App) RuntimeEnvironment.getApplication();
  }

  /** The activity the launcher icon opens, from the manifest's MAIN/LAUNCHER filter. */
  public static Activity launch() throws ClassNotFoundException {
    Application app = RuntimeEnvironment.getApplication();
    Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        .setPackage(app.getPackageName());
    ResolveInfo launcher = app.getPackageManager().resolveActivity(intent, 0);
    assertNotNull("no launcher activity in the manifest", launcher);
    intent.setClassName(app, launcher.activityInfo.name);
    return open(intent);
  }

  /** Creates, starts and resumes the activity an intent names. */
  @SuppressWarnings("unchecked")
  public static Activity open(Intent intent) throws ClassNotFoundException {
    Class<? extends Activity> screen =
        (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
    idle();
    return activity;
  }

  /** The next activity the app starts, within the time an answer takes, opened. */
  public static Activity next(String what) throws Exception {
    Intent[] started = new Intent[1];
    waitFor(what, () -> (started[0] = nextStarted()) != null);
    return open(started[0]);
  }

  /** The next activity started, leaving out the system's permission prompts. */
  private static Intent nextStarted() {
    Intent intent;
    do {
      intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    } while (intent != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction()));
    return intent;
  }

  /** Like next, and checks which screen it is. */
  public static <T extends Activity> T next(Class<T> screen) throws Exception {
    Activity activity = next(screen.getSimpleName());
    assertEquals(screen, activity.getClass());
    return screen.cast(activity);
  }

  /** Runs what the main thread has due, with the clock a frame on. */
  public static void idle() {
    AppServices.idle();
  }

  /**
   * Runs the main thread and the services the app starts until the condition holds, for at most
   * 15 seconds (AppServices.waitFor, on the running test's runner).
   */
  public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
    AppServices.current().waitFor(what, condition);
  }

  /** The alert dialog on top, or null. */
  public static AlertDialog dialog() {
    Dialog dialog = ShadowDialog.getLatestDialog();
    return dialog instanceof AlertDialog && dialog.isShowing() ? (AlertDialog) dialog : null;
  }

  /**
   * The alert dialog a screen shows, or null: the latest one of its own, not one that a screen
   * beneath it showed later.
   */
  public static AlertDialog dialog(Activity screen) {
    AlertDialog shown = null;
    for (Dialog dialog : ShadowDialog.getShownDialogs()) {
      Context context = dialog.getContext();
      while (!(context instanceof Activity) && context instanceof ContextWrapper) {
        context = ((ContextWrapper) context).getBaseContext();
      }
      if (context == screen && dialog instanceof AlertDialog && dialog.isShowing()) {
        shown = (AlertDialog) dialog;
      }
    }
    return shown;
  }

  /** Taps a button of the alert dialog on top. */
  public static void tapDialogButton(int which) {
    dialog().getButton(which).performClick();
    idle();
  }

  /** Taps a button of the alert dialog a screen shows. */
  public static void tapDialogButton(Activity screen, int which) {
    dialog(screen).getButton(which).performClick();
    idle();
  }

  public static void type(Activity activity, int id, String text) {
    ((EditText) activity.findViewById(id)).setText(text);
    idle();
  }

  public static void tap(Activity activity, int id) {
    activity.findViewById(id).performClick();
    idle();
  }

  /** The screen's name and the texts it shows: views, hints, errors, and a dialog on top. */
  public static String describe(Activity activity) {
    StringBuilder text = new StringBuilder(activity.getClass().getSimpleName()).append(":");
    texts(activity.getWindow().getDecorView(), text);
    AlertDialog dialog = dialog(activity);
    if (dialog != null) {
      text.append("\n  dialog:");
      texts(dialog.getWindow().getDecorView(), text);
    }
    return text.toString();
  }

  /** Views on the screen: shown, and not scrolled out of sight (another page of a pager). */
  private static void texts(View view, StringBuilder out) {
    if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
      return;
    }
    if (view instanceof TextView) {
      TextView textView = (TextView) view;
      String kind = view instanceof Button ? "button" : view instanceof EditText ? "input" : "text";
      if (textView.getText().length() > 0) {
        out.append("\n  ").append(kind).append(": ").append(textView.getText());
      } else if (textView.getHint() != null) {
        out.append("\n  ").append(kind).append(" (hint): ").append(textView.getHint());
      }
      if (textView.getError() != null) {
        out.append("\n  error: ").append(textView.getError());
      }
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        texts(((ViewGroup) view).getChildAt(i), out);
      }
    }
  }
}
