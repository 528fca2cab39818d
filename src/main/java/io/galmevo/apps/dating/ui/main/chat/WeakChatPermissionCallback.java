/*
 * Answers a storage permission rationale while holding the activity only weakly, so a dialog kept
 * open does not keep the activity alive.
 */
package io.galmevo.apps.dating.ui.main.chat;

import android.support.v4.app.ActivityCompat;

import permission.core.CallPermissionCallback;
import permissions.dispatcher.PermissionRequest;

import java.lang.ref.WeakReference;

final class WeakChatPermissionCallback implements PermissionRequest, CallPermissionCallback {

    private final WeakReference<ChatActivity> activityRef;

    WeakChatPermissionCallback(ChatActivity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public void proceed() {
        ChatActivity activity = activityRef.get();
        // If the activity has been collected, proceeding does nothing. Otherwise code 9 must match
        // the storage case in handlePermissionResult.
        if (activity != null) {
            ActivityCompat.requestPermissions(
                    activity,
                    ChatPermissions.storagePermissions,
                    9
            );
        }
    }

    /**
     * Declining requests nothing and calls nothing.
     */
    @Override
    public void cancel() {}

    /** The answers to the rationale, as CallPermissionCallback: the same as proceed and cancel. */
    @Override
    public void accept() {
        proceed();
    }

    @Override
    public void decline() {
        cancel();
    }
}
