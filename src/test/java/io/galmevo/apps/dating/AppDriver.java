package io.galmevo.apps.dating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import backend.BackendServer;
import io.galmevo.apps.dating.service.gcm.RegistrationIntentService;
import io.galmevo.apps.dating.util.rpc.ChannelManager;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Runs the app under Robolectric as the system would: starts the backend stand-in on free ports,
 * opens the manifest's launcher activity, runs the main thread while answers come back, opens
 * each activity the app starts and runs the services it starts for its sign-in (the GCM
 * registration). Tells what a screen shows.
 */
public final class AppDriver {

  private BackendServer server;

  public static AppDriver start() throws Exception {
    AppDriver driver = new AppDriver();
    driver.server = BackendServer.start(0, 0);
    System.setProperty("backend.port", Integer.toString(driver.server.port()));
    ChannelManager.releaseChannel();
    return driver;
  }

  public BackendServer server() {
    return server;
  }

  public void stop() throws Exception {
    server.stop();
    ChannelManager.releaseChannel();
    System.clearProperty("backend.port");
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
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
  }

  /**
   * Runs the main thread and the registration the app starts until the condition holds, for at
   * most 15 seconds.
   */
  public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
    long end = System.currentTimeMillis() + 15000;
    while (System.currentTimeMillis() < end) {
      idle();
      runStartedServices();
      if (condition.getAsBoolean()) {
        return;
      }
      Thread.sleep(20);
    }
    fail("timed out waiting for " + what);
  }

  /**
   * GCM registration, an IntentService, handles each start once. The pipeline service, which
   * every screen starts, is not run here.
   */
  private static void runStartedServices() {
    Intent service;
    while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
      if (service.getComponent() != null
          && RegistrationIntentService.class.getName().equals(service.getComponent().getClassName())) {
        Robolectric.buildIntentService(RegistrationIntentService.class, service).create().get()
            .onStartCommand(service, 0, 1);
      }
    }
  }

  /** The alert dialog on top, or null. */
  public static AlertDialog dialog() {
    Dialog dialog = ShadowDialog.getLatestDialog();
    return dialog instanceof AlertDialog && dialog.isShowing() ? (AlertDialog) dialog : null;
  }

  /** Taps a button of the alert dialog on top. */
  public static void tapDialogButton(int which) {
    dialog().getButton(which).performClick();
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
    AlertDialog dialog = dialog();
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
