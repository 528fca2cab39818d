package io.galmevo.apps.dating.ui.dialog;

import java.lang.ref.WeakReference;
import permissions.dispatcher.PermissionRequest;

/**
 * The weak reference stops this callback from keeping the fragment alive; cancel() does nothing.
 */
final class AudioPermissionCallback implements PermissionRequest {

    private final WeakReference<UserDialogFragment> fragmentRef;

    AudioPermissionCallback(UserDialogFragment fragment) {
        this.fragmentRef = new WeakReference<>(fragment);
    }

    @Override
    public void proceed() {
        UserDialogFragment fragment = fragmentRef.get();
        // If the fragment has been collected, the request is dropped. Code 2 matches the audio
        // case.
        if (fragment != null) {
            fragment.requestPermissions(PermissionHelper.audioPermissions, 2);
        }
    }

    @Override
    public void cancel() {
    }
}
