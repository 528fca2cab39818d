package io.galmevo.apps.dating.ui.main.rancam;

import android.Manifest;
import android.os.Build;
import permissions.dispatcher.PermissionUtils;

/**
 * Permission flow behind the start button. It opens the call at once, shows a rationale, or
 * requests with code 17.
 */
final class PermissionHelper {

    /**
     * The same array is requested and checked, so grantResults follow this order.
     */
    static final String[] permissions = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.MODIFY_AUDIO_SETTINGS,
            Manifest.permission.RECORD_AUDIO,
    };

    /**
     * Request code 17 must match the case in onPermissionsResult and the request in
     * WeakPermissionCallback.proceed().
     */
    static void checkPermissions(RancamIntroFragment fragment) {
        if (PermissionUtils.hasSelfPermissions(fragment.getActivity(), permissions)) {
            // All permissions are already granted.
            fragment.openRancam();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(fragment.getActivity(), permissions)) {
                // Show UI with rationale and wait for user interaction. If the user
                // confirms, send the request.
                fragment.showPermissionRationale(new WeakPermissionCallback(fragment));
            } else {
                // Permissions have not been granted yet
                fragment.requestPermissions(permissions, 17);
            }
        }
    }

    // Callback received when a permissions request has been completed.
    static void onPermissionsResult(final RancamIntroFragment fragment, int requestCode, int[] grantResults) {
        // Any other request code is ignored.
        switch (requestCode) {
            case 17: {
                if (PermissionUtils.getTargetSdkVersion(fragment.getActivity()) >= Build.VERSION_CODES.M ||
                        PermissionUtils.hasSelfPermissions(fragment.getActivity(), permissions)) {
                    // Request for camera permission.
                    if (PermissionUtils.verifyPermissions(grantResults)) {
                        // Permissions have been granted.
                        fragment.openRancam();
                    } else {
                        // Reached only when not all results are granted. Otherwise a plain denial
                        // does nothing, and the user can tap start again.
                        if (!PermissionUtils.shouldShowRequestPermissionRationale(fragment.getActivity(), permissions)) {
                            // Permission is denied and never ask again is checked.
                            fragment.showPermissionDenied();
                        }
                    }
                }
            }
            break;
        }
    }
}
