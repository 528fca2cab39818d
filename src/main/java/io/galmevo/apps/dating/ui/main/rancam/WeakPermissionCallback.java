package io.galmevo.apps.dating.ui.main.rancam;

import java.lang.ref.WeakReference;
import permissions.dispatcher.PermissionRequest;

/**
 * Holds the fragment weakly so a pending dialog does not keep it alive. proceed() does nothing once it
 * is collected.
 */
final class WeakPermissionCallback implements PermissionRequest {

    private final WeakReference<RancamIntroFragment> fragmentRef;

    WeakPermissionCallback(RancamIntroFragment fragment) {
        fragmentRef = new WeakReference<>(fragment);
    }

    @Override
    public void proceed() {
        final RancamIntroFragment fragment = fragmentRef.get();
        if (fragment != null) {
            fragment.requestPermissions(PermissionHelper.permissions, 17);
        }
    }

    /**
     * Does nothing, so choosing not now leaves the intro page as it was.
     */
    @Override
    public void cancel() {

    }
}
