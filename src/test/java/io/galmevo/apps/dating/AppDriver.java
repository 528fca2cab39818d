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
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import backend.BackendServer;
import io.galmevo.apps.dating.ui.call.CallActivity;
import io.galmevo.apps.dating.ui.main.MainActivity;
import io.galmevo.apps.dating.util.rpc.ChannelManager;
import io.realm.Realm;
import io.realm.RealmModel;
import io.realm.RealmQuery;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.UnaryOperator;

import org.greenrobot.eventbus.EventBus;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Runs the app under Robolectric as the system would: starts the backend stand-in on free ports,
 * opens the manifest's launcher activity, runs the main thread and the services the app starts
 * (AppServices) while answers come back, opens each activity the app starts. Tells what a screen
 * shows. As a rule of a test class, each test gets a backend of its own and a new process.
 */
public final class AppDriver extends ExternalResource {

  private BackendServer server;

  /** Starts the backend on free ports, the app pointed at it, in a new process. */
  @Override protected void before() throws Exception {
    newProcess();
    server = BackendServer.start(0, 0);
    System.setProperty("backend.port", Integer.toString(server.port()));
    System.setProperty("upload.base", "http://localhost:" + server.httpPort());
  }

  public BackendServer server() {
    return server;
  }

  /** The app's services end (AppServices.close), then the backend, then the app's process. */
  @Override protected void after() {
    try {
      AppServices.closeCurrent();
      server.stop();
      System.clearProperty("backend.port");
      System.clearProperty("upload.base");
      newProcess();
    } catch (Exception e) {
      throw new AssertionError(e);
    }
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

  /** Taps a button of the alert dialog shown last (the support library's or the platform's). */
  public static void tapDialogButton(int which) {
    Dialog dialog = ShadowDialog.getLatestDialog();
    if (dialog instanceof AlertDialog) {
      ((AlertDialog) dialog).getButton(which).performClick();
    } else {
      ((android.app.AlertDialog) dialog).getButton(which).performClick();
    }
    idle();
  }

  /** The text of the alert dialog shown last, while it shows. */
  public static String dialogMessage() {
    Dialog dialog = ShadowDialog.getLatestDialog();
    TextView message = (TextView) dialog.findViewById(android.R.id.message);
    return dialog.isShowing() && message != null ? message.getText().toString() : null;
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

  /** The main screen, on its tab of that index: 0 Rancam, 1 Users, 2 Chats, 3 More. */
  public static MainActivity openMain(int tab) {
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(tab, false);
    idle();
    return main;
  }

  /** The first TextView under view that shows this text on the screen now; null when none. */
  public static View find(View view, String text) {
    if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
      return view;
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        View found = find(((ViewGroup) view).getChildAt(i), text);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  /** The text each row of a list shows in its view of that id, top to bottom; "?" for a row not laid out. */
  public static List<String> rowTexts(RecyclerView list, int textId) {
    List<String> texts = new ArrayList<>();
    for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
      RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
      texts.add(holder == null ? "?" : ((TextView) holder.itemView.findViewById(textId)).getText().toString());
    }
    return texts;
  }

  /** The first object of the app's Realm that the query finds, copied out; null when none. */
  public static <T extends RealmModel> T stored(Class<T> type, UnaryOperator<RealmQuery<T>> query) {
    Realm realm = Realm.getDefaultInstance();
    try {
      T found = query.apply(realm.where(type)).findFirst();
      return found == null ? null : realm.copyFromRealm(found);
    } finally {
      realm.close();
    }
  }

  /** How many objects of the app's Realm the query finds. */
  public static <T extends RealmModel> long storedCount(Class<T> type, UnaryOperator<RealmQuery<T>> query) {
    Realm realm = Realm.getDefaultInstance();
    try {
      return query.apply(realm.where(type)).count();
    } finally {
      realm.close();
    }
  }

  /** A photo as the gallery or the cropper hands it over: a JPEG file of that name in the app's cache. */
  public static File jpeg(String name) throws IOException {
    File file = new File(app().getCacheDir(), name);
    Bitmap bitmap = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
    bitmap.eraseColor(0xff3366cc);
    try (FileOutputStream out = new FileOutputStream(file)) {
      bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
    }
    return file;
  }

  /**
   * The network provider tells the app it is in Seoul, again and again, until the condition holds
   * (the app asks for a fix when it needs one); at most 15 seconds.
   */
  public static void locateInSeoulUntil(String what, BooleanSupplier condition) throws InterruptedException {
    LocationManager locations = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
    Location here = new Location(LocationManager.NETWORK_PROVIDER);
    here.setLatitude(37.5665);
    here.setLongitude(126.978);
    here.setTime(System.currentTimeMillis());
    waitFor(what, () -> {
      shadowOf(locations).simulateLocation(here);
      return condition.getAsBoolean();
    });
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
