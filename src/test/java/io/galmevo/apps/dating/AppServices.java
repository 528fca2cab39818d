package io.galmevo.apps.dating;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.IntentService;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import io.galmevo.apps.dating.service.RancamPipeline;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The services the app started, run as the system runs them: one instance of each kind, an
 * IntentService's intents one at a time, RancamPipeline as a started service whose reader thread
 * reads the backend's stream. Kinds named at construction are left alone (the call screens, say).
 * One runner serves the running test: the one it made, else one made when AppDriver first waits;
 * AppDriver.stop closes it.
 */
public final class AppServices implements AutoCloseable {
  private static AppServices current;

  private final Application app = RuntimeEnvironment.getApplication();
  private final Map<Class<?>, Service> services = new LinkedHashMap<>();
  private final Set<String> ignored = new HashSet<>();
  private final Map<Class<?>, Integer> handled = new HashMap<>();

  public AppServices(Class<?>... ignored) {
    for (Class<?> type : ignored) {
      this.ignored.add(type.getName());
    }
    current = this;
  }

  /** The running test's runner: the one it made, or a new one that runs every kind. */
  public static AppServices current() {
    if (current == null || current.app != RuntimeEnvironment.getApplication()) {
      current = new AppServices();
    }
    return current;
  }

  /** Closes the running test's runner, if it has one. */
  public static void closeCurrent() throws InterruptedException {
    if (current != null) {
      current.close();
    }
  }

  /** Runs every service start the app asked for since the last run. */
  public void run() {
    Intent intent;
    while ((intent = shadowOf(app).getNextStartedService()) != null) {
      if (intent.getComponent() == null || ignored.contains(intent.getComponent().getClassName())) {
        continue;
      }
      try {
        Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
        Service service = services.get(type);
        if (service == null) {
          service = Robolectric.buildService(type, intent).create().get();
          services.put(type, service);
        }
        handled.merge(type, 1, Integer::sum);
        if (service instanceof IntentService) {
          Method handle = IntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
          handle.setAccessible(true);
          handle.invoke(service, intent);
        } else {
          service.onStartCommand(intent, 0, 1);
        }
      } catch (ReflectiveOperationException e) {
        throw new AssertionError(e);
      }
      idle();
    }
  }

  /** Runs what the main thread has due, with the clock a frame on so layout and animation run. */
  public static void idle() {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
  }

  /**
   * Runs the main thread and the services the app starts until the condition holds, as answers
   * and pushed messages come back from the server; at most 15 seconds.
   */
  public void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
    long end = System.currentTimeMillis() + 15000;
    while (System.currentTimeMillis() < end) {
      idle();
      run();
      if (condition.getAsBoolean()) {
        return;
      }
      Thread.sleep(20);
    }
    fail("timed out waiting for " + what);
  }

  /** How many starts of a service of this kind were run so far. */
  public int handled(Class<? extends Service> type) {
    return handled.getOrDefault(type, 0);
  }

  /** Whether a service of this kind was started (and run) so far. */
  public boolean started(Class<? extends Service> type) {
    return services.containsKey(type);
  }

  /**
   * The app's end: every service is destroyed, and RancamPipeline's reader thread ends with its
   * service, before the next test's app starts.
   */
  @Override public void close() throws InterruptedException {
    for (Service service : services.values()) {
      service.onDestroy();
    }
    services.clear();
    if (current == this) {
      current = null;
    }
    for (Thread thread : Thread.getAllStackTraces().keySet()) {
      if (RancamPipeline.class.getSimpleName().equals(thread.getName())) {
        thread.join(10000);
        assertFalse("the pipeline's reader outlived its service", thread.isAlive());
      }
    }
  }
}
