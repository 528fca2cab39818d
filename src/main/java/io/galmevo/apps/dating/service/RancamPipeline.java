/*
 * Keeps a gRPC server stream open on a background reader thread while at least one activity is
 * started, the network is available and the user is logged in, and passes each received envelope
 * to the message, call or notification handler by type. Activities signal start and stop through
 * intents to onStartCommand, which adjust activityCount under the service's monitor. The reader
 * waits on that monitor with wait(), and activity changes, connectivity callbacks and a two-second
 * retry timer wake it with notifyAll() so it checks readiness again. onDestroy sets stopped and
 * interrupts the reader to end the loop.
 */
package io.galmevo.apps.dating.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.app.client.api.rpc.RancamStreamBlockingStub;

import timber.log.Timber;
import io.grpc.StatusRuntimeException;
import io.galmevo.apps.dating.App;
import io.galmevo.apps.dating.data.SessionManager;
import io.galmevo.apps.dating.service.call.CallHandler;
import io.galmevo.apps.dating.service.message.MessageHandler;
import io.galmevo.apps.dating.util.rpc.ChannelManager;
import io.galmevo.apps.dating.util.rpc.NetworkUtils;
import io.galmevo.apps.dating.util.rpc.StateListener;
import com.server.api.proto.model.nano.MessageEnvelope;
import com.app.net.rpc.common.proto.UserRequest;
import rx.Observable;
import rx.Subscription;

import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class RancamPipeline extends Service implements StateListener, Runnable {

  /**
   * Activity counts
   */
  private int activityCount = 0;
  /**
   * Stops the reader loop
   */
  private boolean stopped = false;
  /**
   * The reader thread, which onDestroy ends
   */
  private Thread reader;

  /**
   * Holding retry count
   */
  private int retryCount;
  /**
   * A pending one-shot timer that wakes the reader after a failure; it is cancelled when a message
   * arrives or the service is destroyed.
   */
  private Subscription retryTimer;

  /**
   * Reports connectivity changes to onStateChanged, which wakes the reader.
   */
  private NetworkUtils connectivityMonitor;

  @Inject SessionManager dataComponent;

  /**
   * The reader thread starts at once but stays blocked in waitForConnection until an activity has
   * started.
   */
  @Override public void onCreate() {
    super.onCreate();

    // inject dependencies
    App.get(this).getComponent().inject(this);

    connectivityMonitor = new NetworkUtils(this);
    connectivityMonitor.addListener(this);

    reader = new Thread(this, RancamPipeline.class.getSimpleName());
    reader.start();
  }

  /**
   * START_NOT_STICKY means the system does not restart the service after killing it; activities
   * start it again through the static methods.
   */
  @Override public int onStartCommand(Intent intent, int flags, int startId) {
    if (intent != null) {
      if ("ACTIVITY_STARTED".equals(intent.getAction())) {
        this.onActivityStarted();
      } else if ("ACTIVITY_STOPPED".equals(intent.getAction())) {
        this.onActivityStopped();
      } else if ("ACTIVITY_NOTIFY".equals(intent.getAction())) {
        this.notifyIfActive();
      } else if ("ACTIVITY_UNAUTHENTICATED".equals(intent.getAction())) {
        // stopSelf leads to onDestroy, which ends the reader.
        stopSelf();
      }
    }
    return START_NOT_STICKY;
  }

  @Override public IBinder onBind(Intent intent) {
    return null; // we don't support binding
  }

  @Override public void onDestroy() {
    super.onDestroy();

    Timber.d("onDestroy");
    // Cancelled first so the timer cannot call notifyIfActive after the service is gone.
    if (retryTimer != null && !retryTimer.isUnsubscribed()) {
      retryTimer.unsubscribe();
      retryTimer = null;
    }
    try {
      connectivityMonitor.removeListener(this);
    } catch (Exception ignored) {
    }
    // Stopped, the reader waits no more and connects no more; a read in progress is interrupted.
    synchronized (this) {
      stopped = true;
    }
    reader.interrupt();
  }

  @Override
  public void run() {
    while (!stopped) {
      Timber.d("Waiting for connection state change");
      waitForConnection();
      // Each pass opens a new stream; the inner loop exits once readiness fails, and the outer
      // loop waits again.
      while (isReadyToConnect()) {
        RancamStreamBlockingStub stub = null;
        try {
          Timber.d("Reading a new message");
          stub = ChannelManager.getAsyncStub();
          // The one-minute deadline ends every stream with DEADLINE_EXCEEDED after at most a
          // minute, after which readiness is checked again and, while still ready, a new stream
          // opens.
          Iterator<MessageEnvelope> envelopeIterator = stub.withDeadlineAfter(1, TimeUnit.MINUTES).pipeline(new UserRequest());
          while (envelopeIterator.hasNext()) {
            // Receiving data proves the connection works, so the retry count goes back to 0 and
            // any pending timer is cancelled.
            if (retryTimer != null) {
              retryCount = 0;
              if (!retryTimer.isUnsubscribed()) {
                retryTimer.unsubscribe();
                retryTimer = null;
              }
            }
            MessageEnvelope envelope = envelopeIterator.next();
            if (envelope != null) {
              handleMessage(envelope);
            }
          }
        } catch (StatusRuntimeException sre) {
          // Codes other than DEADLINE_EXCEEDED fall through to the UNAVAILABLE handling.
          switch (sre.getStatus().getCode()) {
            case DEADLINE_EXCEEDED:
              // The stream deadline ended the read; readiness is checked again right away.
              break;
            default:
            case UNAVAILABLE:
              ChannelManager.releaseChannel();
              // Only ten timers are scheduled; after that waitForRetry blocks until a connectivity
              // change, an activity start or an ACTIVITY_NOTIFY wakes it.
              if (retryCount < 10) {
                Timber.d("Tick to recover Retries=%d", retryCount);
                retryCount += 1;
                scheduleRetry();
              }
              waitForRetry();
              break;
          }
        } catch (Exception e) {
          Timber.e(e, "Unexpected error in reader loop");
          // Wait for a signal or the retry timer, otherwise the loop would spin without any wait()
          scheduleRetry();
          waitForRetry();
        } finally {
          // Released only if a stub was obtained before the failure.
          if (stub != null) {
            ChannelManager.release();
          }
        }
      }
      Timber.d("Looping");
    }
  }

  /**
   * Replaces any pending timer, so at most one is active; it fires once after two seconds.
   */
  private void scheduleRetry() {
    if (retryTimer != null && !retryTimer.isUnsubscribed()) {
      retryTimer.unsubscribe();
    }
    retryTimer = Observable.timer(2, TimeUnit.SECONDS)
        .subscribe(this::notifyAllToRecover);
  }

  /**
   * Runs on the timer's thread and wakes the reader only if an activity is still started.
   */
  private void notifyAllToRecover(Long ignore) {
    Timber.d("notifyAll to recover");
    notifyIfActive();
  }

  /**
   * Distribute new message to different handlers
   *
   * @param envelope MessageEnvelope
   */
  private void handleMessage(MessageEnvelope envelope) {
    // Types 0, 1 and 2 go to their handlers; any other type is only logged.
    if (envelope.type == 0) {
      MessageHandler.startPipe(this, envelope.payload);
    } else if (envelope.type == 1) {
      CallHandler.startWithPipe(this, envelope.payload);
    } else if (envelope.type == 2) {
      NotificationHandler.startWithBytes(this, envelope.payload);
    }
    Timber.d("handleNewMessage=%s", envelope.toString());
  }

  /**
   * Wait for notification signal which interprets that connectivity changed or activity started
   */
  private synchronized void waitForRetry() {
    try {
      Timber.d("Waiting...");
      if (!stopped) this.wait();
      Timber.d("Done waiting");
    } catch (InterruptedException e) {
      return; // onDestroy interrupts the reader to end it
    }
  }

  /**
   * Loops because a notifyAll can arrive while conditions are still unmet; an interrupt returns
   * early and the outer loop then sees stopped.
   */
  private synchronized void waitForConnection() {
    try {
      while (!isReadyToConnect()) {
        this.wait();
      }
    } catch (InterruptedException e) {
      return; // onDestroy interrupts the reader to end it
    }
  }

  /**
   * Reading requires all four: not stopped, logged in, at least one started activity, and an
   * available network.
   */
  private synchronized boolean isReadyToConnect() {
    boolean connected = NetworkUtils.isNetworkAvailable(this);
    return !stopped && !dataComponent.isLoggedOut() && activityCount > 0 && connected;
  }

  /**
   * Also clears stopped, so a start signal re-enables the reader loop.
   */
  private synchronized void onActivityStarted() {
    this.stopped = false;
    this.activityCount += 1;
    Timber.d("onActivityStarted activities=%d", activityCount);
    this.notifyAll();
  }

  /**
   * The count never goes below 0. Reaching 0 does not cut an open stream; the reader leaves at the
   * next deadline or error, within a minute.
   */
  private synchronized void onActivityStopped() {
    if (activityCount == 0) {
      Timber.w("Activities already 0");
    } else {
      activityCount -= 1;
      Timber.d("onActivityStopped activities=%d", activityCount);
      this.notifyAll();
    }
  }

  ////////////////////////////////////////////////////////////////////////////////
  //  Implementation: StateListener
  ////////////////////////////////////////////////////////////////////////////////

  @Override public void onStateChanged(boolean available) {
    // The available flag is not used; the reader checks the network itself after waking.
    synchronized (RancamPipeline.this) {
      Timber.d("onConnectivityChanged=" + available);
      RancamPipeline.this.notifyAll();
    }
  }

  private synchronized void notifyIfActive() {
    if (activityCount > 0) {
      this.notifyAll();
    }
  }

  ////////////////////////////////////////////////////////////////////////////////
  //  Static methods
  ////////////////////////////////////////////////////////////////////////////////

  public static void startOnActivityStarted(Context context) {
    Intent intent = new Intent(context, RancamPipeline.class);
    intent.setAction("ACTIVITY_STARTED");
    context.startService(intent);
  }

  public static void startOnActivityStopped(Context context) {
    Intent intent = new Intent(context, RancamPipeline.class);
    intent.setAction("ACTIVITY_STOPPED");
    context.startService(intent);
  }
}
