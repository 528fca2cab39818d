package io.galmevo.apps.dating.ui.main.profile;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;
import permissions.dispatcher.PermissionRequest;

final class StoragePermissionRationale implements PermissionRequest {

    /**
     * Held weakly so a pending rationale does not keep the activity alive. If the activity is
     * gone, proceed() does nothing.
     */
    private final WeakReference<EditProfileActivity> activityRef;

    StoragePermissionRationale(EditProfileActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void proceed() {
        EditProfileActivity activity = activityRef.get();
        if (activity != null) {
            ActivityCompat.requestPermissions(activity, PermissionHelper.STORAGE_PERMISSIONS, 13);
        }
    }

    @Override
    public void cancel() {
        // do nothing
    }
}
