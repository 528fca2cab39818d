package io.galmevo.apps.dating.ui.login;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionRequest;

import java.lang.ref.WeakReference;

/**
 * A weak reference keeps a pending rationale from holding the activity alive. If the activity was
 * collected, proceed() does nothing.
 */
final class CameraRationaleCallback implements PermissionRequest {
    private final WeakReference<SetupProfileActivity> activityRef;

    CameraRationaleCallback(SetupProfileActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void proceed() {
        SetupProfileActivity activity = activityRef.get();
        if (activity != null) {
            ActivityCompat.requestPermissions(activity, SetupProfilePermissions.cameraStoragePermissions, 5);
        }
    }

    @Override
    public void cancel() {

    }
}
