/*
 * Listeners sit in a copy-on-write set; the connectivity receiver is registered when the first
 * listener arrives and unregistered when the last one leaves, both under the object's lock so
 * registering and unregistering stay paired. Each broadcast asks isNetworkAvailable again and
 * passes that one answer to every listener.
 */
package io.galmevo.apps.dating.util.rpc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Watches the network: tells its listeners whenever the connectivity changes whether a network
 * is now available. It listens only while it has listeners.
 */
public class NetworkUtils {

  private final Context context;
  /**
   * Copy-on-write lets onReceive walk the set without the lock while listeners are added or
   * removed.
   */
  private final CopyOnWriteArraySet<StateListener> listeners = new CopyOnWriteArraySet<>();
  private final BroadcastReceiver receiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      boolean available = isNetworkAvailable(context);
      for (StateListener listener : listeners) {
        listener.onStateChanged(available);
      }
    }
  };

  public NetworkUtils(Context context) {
    // The application context keeps the receiver from being tied to the caller's own lifetime; the
    // given context is used when there is none.
    this.context = context.getApplicationContext() != null ? context.getApplicationContext()
        : context;
  }

  public synchronized void addListener(StateListener listener) {
    // add is false for a listener already present, so a duplicate neither counts nor registers the
    // receiver a second time.
    if (listeners.add(listener) && listeners.size() == 1) {
      context.registerReceiver(receiver,
          new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
  }

  public synchronized void removeListener(StateListener listener) {
    // Removing a listener that was never added changes nothing, so a receiver that is not
    // registered is never unregistered.
    if (listeners.remove(listener) && listeners.isEmpty()) {
      context.unregisterReceiver(receiver);
    }
  }

  /** True when a network is connected, or connecting and about to be. */
  public static boolean isNetworkAvailable(Context context) {
    ConnectivityManager manager =
        (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    // Without a connectivity service the network counts as unavailable.
    if (manager == null) {
      return false;
    }
    NetworkInfo info = manager.getActiveNetworkInfo();
    return info != null && info.isConnectedOrConnecting();
  }
}
