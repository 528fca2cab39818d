package io.galmevo.apps.dating.ui.login;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionRequest;

import java.lang.ref.WeakReference;

/**
 * A weak reference keeps a pending rationale from holding the activity alive. If the activity was
 * collected, proceed() does nothing.
 */
final class StorageRationaleCallback implements PermissionRequest {
    private final WeakReference<SetupProfileActivity> activityRef;

    StorageRationaleCallback(SetupProfileActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void proceed() {
        SetupProfileActivity activity = activityRef.get();
        if (activity != null) {
            ActivityCompat.requestPermissions(activity, SetupProfilePermissions.storagePermissions, 6);
        }
    }

    @Override
    public void cancel() {

    }
}
