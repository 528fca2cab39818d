// Stand-in for Google Cloud Messaging (Play services): a Service that hands each delivered GCM
// intent to the callbacks below. Nothing is delivered unless an intent is sent to it.
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public abstract class GcmListenerService extends Service {

    static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

    public void onMessageReceived(String from, Bundle data) {
    }

    public void onDeletedMessages() {
    }

    public void onMessageSent(String msgId) {
    }

    public void onSendError(String msgId, String error) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // In this stub the callbacks run on the main thread inside onStartCommand, while Play
        // services' GcmListenerService runs them on a background thread.
        try {
            if (intent != null && ACTION_RECEIVE.equals(intent.getAction())) {
                deliver(intent.getExtras() != null ? intent.getExtras() : new Bundle());
            }
        } finally {
            stopSelf(startId);
        }
        return START_NOT_STICKY;
    }

    private void deliver(Bundle extras) {
        String type = extras.getString("message_type");
        String msgId = extras.getString("google.message_id");
        if ("deleted_messages".equals(type)) {
            onDeletedMessages();
        } else if ("send_event".equals(type)) {
            onMessageSent(msgId);
        } else if ("send_error".equals(type)) {
            onSendError(msgId, extras.getString("error"));
        } else {
            Bundle data = new Bundle(extras);
            String from = data.getString("from");
            data.remove("from");
            data.remove("message_type");
            data.remove("google.message_id");
            onMessageReceived(from, data);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
