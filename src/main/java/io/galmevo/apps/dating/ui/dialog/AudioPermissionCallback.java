package io.galmevo.apps.dating.ui.dialog;

import java.lang.ref.WeakReference;

/**
 * The weak reference stops this callback from keeping the fragment alive; b() does nothing.
 */
final class AudioPermissionCallback implements d.a.b_2 {

    private final WeakReference<UserDialogFragment> fragmentRef;

    AudioPermissionCallback(UserDialogFragment fragment) {
        this.fragmentRef = new WeakReference<>(fragment);
    }

    @Override
    public void a() {
        UserDialogFragment fragment = fragmentRef.get();
        // If the fragment has been collected, the request is dropped. Code 2 matches the audio
        // case.
        if (fragment != null) {
            fragment.requestPermissions(PermissionHelper.audioPermissions, 2);
        }
    }

    @Override
    public void b() {
    }
}
