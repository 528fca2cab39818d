/*
 * Emits the push registration token, either straight from AppPrefs or after a registration service
 * reports back. When a non-empty token is already stored, call emits it and completes at once.
 * Otherwise it registers a local receiver for the "registrationComplete" broadcast, starts
 * RegistrationIntentService, and ties removal of the receiver to unsubscription. The receiver
 * reads nothing from the broadcast intent itself; it re-reads the token from AppPrefs, so only the
 * stored value counts.
 */
package io.galmevo.apps.dating.task;

import android.accounts.NetworkErrorException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import io.galmevo.apps.dating.service.gcm.RegistrationIntentService;
import io.galmevo.apps.dating.util.AppPrefs;
import io.galmevo.apps.dating.util.rpc.NetworkUtils;

import rx.Observable;
import rx.Subscriber;
import timber.log.Timber;
import rx.android.MainThreadSubscription;

public class GcmTokenObservable implements Observable.OnSubscribe<String> {
    final Context context;
    private boolean registering;
    /**
     * Holds the most recently registered receiver; each cleanup callback unregisters its own instance.
     */
    BroadcastReceiver receiver;

    public static Observable<String> create(final Context context) {
        return Observable.create(new GcmTokenObservable(context));
    }

    public GcmTokenObservable(Context context) {
        this.context = context;
    }

    @Override
    public void call(final Subscriber<? super String> subscriber) {
        final String gcmToken = AppPrefs.getGcmToken(context);
        if (!TextUtils.isEmpty(gcmToken)) {
            subscriber.onNext(gcmToken);
            subscriber.onCompleted();
        } else {
            // When the broadcast arrives with the stored token still empty, the result is an
            // error: NetworkErrorException if no network is available, otherwise a generic
            // failure, so callers can tell the two cases apart.
            final BroadcastReceiver current = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String gcmToken = AppPrefs.getGcmToken(context);
                    if (!TextUtils.isEmpty(gcmToken)) {
                        subscriber.onNext(gcmToken);
                        subscriber.onCompleted();
                        return;
                    }
                    if (!NetworkUtils.isNetworkAvailable(context)) {
                        subscriber.onError(new NetworkErrorException());
                    } else {
                        subscriber.onError(new Exception("GCM Registration failed"));
                    }
                }
            };
            receiver = current;
            // The receiver is registered before the service starts, so a broadcast sent soon after
            // startService is not missed.
            LocalBroadcastManager.getInstance(context)
                    .registerReceiver(current, new IntentFilter("registrationComplete"));
            registering = true;


            Intent intent = new Intent(context, RegistrationIntentService.class);
            context.startService(intent);

            if (registering) {
                // MainThreadSubscription runs onUnsubscribe on the main thread, and the hook
                // unregisters this call's own receiver rather than the shared field, so
                // overlapping subscriptions each clean up their own.
                subscriber.add(new MainThreadSubscription() {
                    @Override
                    protected void onUnsubscribe() {
                        Timber.d("unregisterReceiver");
                        LocalBroadcastManager.getInstance(context)
                                .unregisterReceiver(current);
                    }
                });
            }
        }
    }

}
