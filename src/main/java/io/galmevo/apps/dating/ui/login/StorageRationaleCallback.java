package io.galmevo.apps.dating.ui.login;

import android.support.v4.app.ActivityCompat;

import d.a.b_2;

import java.lang.ref.WeakReference;

/**
 * A weak reference keeps a pending rationale from holding the activity alive. If the activity was
 * collected, a() does nothing.
 */
final class StorageRationaleCallback implements b_2 {
    private final WeakReference<SetupProfileActivity> activityRef;

    StorageRationaleCallback(SetupProfileActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void a() {
        SetupProfileActivity activity = activityRef.get();
        if (activity != null) {
            ActivityCompat.requestPermissions(activity, SetupProfilePermissions.storagePermissions, 6);
        }
    }

    @Override
    public void b() {

    }
}
