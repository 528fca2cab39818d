/*
 * Receives pushed Google Cloud Messaging messages and hands each one to a service chosen by its
 * "type" entry, while the other callbacks only write a log line. Messages whose sender is exactly
 * "/topics/" are ignored.
 */
package io.galmevo.apps.dating.service.gcm;

import android.os.Bundle;

import com.google.android.gms.gcm.GcmListenerService;

import timber.log.Timber;
import io.galmevo.apps.dating.service.NotificationHandler;
import io.galmevo.apps.dating.service.call.CallHandler;
import io.galmevo.apps.dating.service.message.MessageHandler;

public class GcmService extends GcmListenerService {

    @Override
    public void onMessageReceived(String from, Bundle data) {
        try {
            Timber.d("From=%s data=%s", from, data);
            if (!"/topics/".equals(from)) {
                // The "type" value picks the handler: "m" goes to MessageHandler, "c" to
                // CallHandler and "n" to NotificationHandler. Any other value, or a missing one,
                // is dropped without a log line.
                String type = data.getString("type");
                if ("m".equals(type)) {
                    MessageHandler.startGcm(this, data);

                } else if ("c".equals(type)) {
                    CallHandler.startWithGcm(this, data);

                } else if ("n".equals(type)) {
                    NotificationHandler.startWithBundle(this, data);
                }

            }

        } catch (Exception e) {
            // Any failure in a handler's start method is logged and swallowed, so this callback
            // itself never throws.
            Timber.e(e, "Failed to handle gcm message. from=%s data=%s", from, data.toString());
        }
    }

    @Override
    public void onDeletedMessages() {
        logDebug("Deleted messages on server");
    }

    @Override
    public void onMessageSent(String msgId) {
        logDebug("Upstream message sent. Id=" + msgId);
    }

    @Override
    public void onSendError(String msgId, String error) {
        logDebug("Upstream message send error. Id=" + msgId + ", error" + error);
    }

    /**
     * Despite its name, this logs at info level.
     */
    private void logDebug(String msg) {
        Timber.i("msg=%s", msg);
    }
}
