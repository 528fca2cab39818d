package io.galmevo.apps.dating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.view.View;

import com.android.vending.billing.InAppBillingService;
import com.android.vending.billing.PurchaseLedger;
import com.app.net.rpc.common.proto.UserIdRequest;
import com.renrorix.inapp.v3.Purchase;
import com.server.rpc.proto.user.message.LoginResponse;

import backend.BackendServer;
import io.galmevo.apps.dating.attendance.ItemsFetchObservable;
import io.galmevo.apps.dating.attendance.PurchaseSyncObservable;
import io.galmevo.apps.dating.ui.main.MainActivity;

import java.util.List;

import org.json.JSONObject;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * A signed-in user on the main screen's More tab, against the backend stand-in (AppDriver). As a
 * rule of a test class, each test gets a new user of that name, signed up and in, in a new
 * process with a backend of its own. Google Play is the billing stand-in, bound for the Play
 * billing intent as the Play Store would be; a test may bind another.
 */
public final class MoreTab extends ExternalResource {
  private final AppDriver driver = new AppDriver();
  private final String name;
  public LoginResponse user;

  public MoreTab(String name) {
    this.name = name;
  }

  /** Starts the backend, signs a new user up and in, and installs Google Play's billing. */
  @Override protected void before() throws Exception {
    driver.before();
    user = signUp(name);
    BackendUsers.signIn(user);
    installBilling(Robolectric.setupService(InAppBillingService.class).onBind(billingIntent()));
  }

  @Override protected void after() {
    driver.after();
  }

  public BackendServer server() {
    return driver.server();
  }

  /** Another user, made on the server from a device of its own; the app keeps its session. */
  public LoginResponse signUp(String name) {
    return BackendUsers.signUp(server(), "device-" + name, name);
  }

  private static Intent billingIntent() {
    return new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
  }

  /** What binding the Play billing intent reaches. */
  public static void installBilling(IBinder binder) {
    shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
        billingIntent(), new ComponentName("com.android.vending", InAppBillingService.class.getName()), binder);
  }

  /** Hearts as a paid Google Play order brings them, sent to the server by the app's own loader. */
  public static void buyHeartsOnPlay(String sku) throws Exception {
    PurchaseLedger.Order order = PurchaseLedger.charge(sku);
    String data = new JSONObject().put("orderId", order.orderId).put("productId", sku)
        .put("purchaseToken", order.token).toString();
    PurchaseSyncObservable.create(RuntimeEnvironment.getApplication(), new Purchase("inapp", data, ""))
        .toBlocking().single();
  }

  /** The signed-in user's hearts history on the server, newest first. */
  public static List<Object> heartHistory() {
    return ItemsFetchObservable.create(new UserIdRequest(), 0).toBlocking().single();
  }

  /** The main screen on its More tab. */
  public static MainActivity openMore() {
    return AppDriver.openMain(3);
  }

  /** The main screen on its More tab, and the screen its entry of that id opens. */
  public static <T extends Activity> T openFromMore(int entry, Class<T> screen) {
    MainActivity main = openMore();
    return tapAndFollow(main, main.findViewById(entry), screen);
  }

  /** Taps a view and opens the activity the tap started, as the system would. */
  public static <T extends Activity> T tapAndFollow(Activity from, View view, Class<T> screen) {
    assertNotNull(view);
    view.performClick();
    AppDriver.idle();
    Intent next = shadowOf(from).getNextStartedActivity();
    assertNotNull("nothing was started", next);
    assertEquals(screen.getName(), next.getComponent().getClassName());
    return Robolectric.buildActivity(screen, next).setup().get();
  }

  /** Whether the activity's window shows this text now (a snackbar's, say). */
  public static boolean shows(Activity activity, String text) {
    return AppDriver.find(activity.getWindow().getDecorView(), text) != null;
  }

  /** Whether a dialog on screen shows this text now. */
  public static boolean dialogShows(String text) {
    for (Dialog dialog : ShadowDialog.getShownDialogs()) {
      if (dialog.isShowing() && AppDriver.find(dialog.getWindow().getDecorView(), text) != null) {
        return true;
      }
    }
    return false;
  }
}
