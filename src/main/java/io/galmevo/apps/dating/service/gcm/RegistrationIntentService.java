/*
 * Fetches the GCM token for the app's sender ID and reports it to the server through
 * ChannelManager when it is new or has not been sent yet. The token and a sent flag are recorded
 * in AppPrefs. SessionManager is injected in onCreate and must be set before onHandleIntent runs,
 * because the send step asks it whether the user is logged out. Every run ends with a local
 * "registrationComplete" broadcast, whether or not the token was fetched.
 */
package io.galmevo.apps.dating.service.gcm;

import android.app.IntentService;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.app.net.rpc.common.proto.DeviceRequest;
import com.app.net.rpc.common.proto.EmptyResponse;
import com.app.client.api.rpc.AuthorizedRancamStub;
import com.google.android.gms.iid.InstanceID;

import timber.log.Timber;
import io.galmevo.apps.dating.App;
import io.galmevo.apps.dating.R;
import io.galmevo.apps.dating.data.SessionManager;
import io.galmevo.apps.dating.util.AppPrefs;
import io.galmevo.apps.dating.util.rpc.ChannelManager;

public class RegistrationIntentService extends IntentService {

    SessionManager dataManager;

    public RegistrationIntentService() {
        super("RegIntentService");
    }


    @Override
    public void onCreate() {
        // Injection runs after the base onCreate, so dataManager is set before any intent is
        // handled.
        super.onCreate();
        ((App) getApplication()).getComponent().inject(this);
    }


    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            synchronized ("RegIntentService") {
                InstanceID instanceID = InstanceID.getInstance(this);
                Timber.d("Getting GCM token...");
                // getToken blocks on the network, which is allowed here because IntentService runs
                // onHandleIntent on a worker thread. If it throws, both the send and the save
                // below are skipped.
                String token = instanceID.getToken(getString(R.string.gcm_defaultSenderId),
                        "GCM", null);
                Timber.d("GCM DeviceToken received");

                sendRegistrationToServer(token);
                // The token is saved even when the send failed, because sendRegistrationToServer
                // catches its own errors. In that case the sent flag stays false, so the next run
                // with the same token sends it again.
                AppPrefs.setGcmToken(this, token);
            }
        } catch (Exception e) {
            Timber.e(e, "Failed to complete token refresh");
            // The token has not reached the server
            AppPrefs.setGcmTokenSent(this, false);
        }

        // Notify listeners that registration has finished
        Intent registrationComplete = new Intent("registrationComplete");
        // The broadcast goes out after both success and failure, so listeners can stop waiting
        // either way.
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);

    }

    /**
     * Sends the token to the server unless it is known to be sent already.
     *
     * @param token The new token.
     */
    private void sendRegistrationToServer(String token) {
        // A null token or a logged-out session sends nothing and leaves the prefs untouched.
        if (token != null && !dataManager.isLoggedOut()) {
            // Example: with stored token "a" and the sent flag true, a new token "a" skips the
            // call. A new token "b", or a false flag, causes a send.
            if (!token.equals(AppPrefs.getGcmToken(this)) || !AppPrefs.isGcmTokenSent(this)) {
                // The flag is cleared before the call. If the call throws, the catch leaves
                // it false, so the token is sent again next time.
                AppPrefs.setGcmTokenSent(this, false);
                try {
                    DeviceRequest request = new DeviceRequest();
                    request.value = token;

                    ChannelManager.withBlockingStub(RegisterDeviceCall.create(request));
                    AppPrefs.setGcmTokenSent(this, true);

                } catch (Exception e) {
                    Timber.e(e, "Failed to send GCM token to server");
                }
            }
        }
    }

    private static final String[] SCOPES = {"global"};

    /**
     * Runs the updateDevice RPC on the stub that ChannelManager hands to RegisterDeviceCall, and
     * returns the server's empty reply.
     */
    static EmptyResponse executeRequest(DeviceRequest request, AuthorizedRancamStub stub) {
        return stub.updateDevice(request);
    }

}
