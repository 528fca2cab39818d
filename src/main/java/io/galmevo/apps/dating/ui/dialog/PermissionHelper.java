/*
 * Runtime permission flow for the user dialog's video and collect calls. requestCamera and
 * requestAudio each act at once when all three permissions are held, show a rationale whose
 * callback re-requests, or ask the system directly; request code 1 stands for the camera flow and
 * 2 for the audio flow. The fragment must pass the system's answer back through
 * onPermissionsResult, which matches on those same codes to finish the action or show a denied
 * dialog.
 */
package io.galmevo.apps.dating.ui.dialog;

import android.Manifest;
import android.os.Build;
import permissions.dispatcher.PermissionUtils;

final class PermissionHelper {

    /**
     * Both arrays list the same three permissions, so a grant through either flow satisfies the
     * other flow's check too.
     */
    static final String[] cameraPermissions = {
            Manifest.permission.CAMERA,
            Manifest.permission.MODIFY_AUDIO_SETTINGS,
            Manifest.permission.RECORD_AUDIO,
    };
    static final String[] audioPermissions = {
            Manifest.permission.CAMERA,
            Manifest.permission.MODIFY_AUDIO_SETTINGS,
            Manifest.permission.RECORD_AUDIO,
    };

    /**
     * Example: with all three granted, dismissVideoCall runs at once and no dialog appears; after
     * an earlier denial the rationale dialog comes first and its proceed re-requests with code 1.
     */
    static void requestCamera(UserDialogFragment fragment) {
        if (PermissionUtils.hasSelfPermissions(fragment.getActivity(), cameraPermissions)) {
            fragment.dismissVideoCall();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(fragment.getActivity(), cameraPermissions)) {
            fragment.showPermissionDialog(new CameraPermissionCallback(fragment));
        } else {
            fragment.requestPermissions(cameraPermissions, 1);
        }
    }

    /**
     * Same three branches as requestCamera, ending in dismissCollectCall and using request code 2.
     */
    static void requestAudio(UserDialogFragment fragment) {

        if (PermissionUtils.hasSelfPermissions(fragment.getActivity(), audioPermissions)) {
            fragment.dismissCollectCall();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(fragment.getActivity(), audioPermissions)) {
            fragment.showPermissionDialog(new AudioPermissionCallback(fragment));
        } else {
            fragment.requestPermissions(audioPermissions, 2);
        }
    }

    static void onPermissionsResult(UserDialogFragment fragment, int requestCode, int[] grantResults) {
        switch (requestCode) {

            case 1:
                // When targeting below M, a result counts only if the permissions are actually
                // held; otherwise nothing happens for this code.
                if (PermissionUtils.getTargetSdkVersion(fragment.getActivity()) >= Build.VERSION_CODES.M ||
                        PermissionUtils.hasSelfPermissions(fragment.getActivity(), cameraPermissions)) {

                    if (PermissionUtils.verifyPermissions(grantResults)) {
                        // Permission Granted
                        fragment.dismissVideoCall();
                    } else if (!PermissionUtils.shouldShowRequestPermissionRationale(fragment.getActivity(), cameraPermissions)) {
                        // Reached when the request was denied and the system no longer asks for a
                        // rationale, as after a permanent denial.
                        fragment.showPermissionDeniedDialog();
                    }
                }
                break;

            case 2:
                if (PermissionUtils.getTargetSdkVersion(fragment.getActivity()) >= Build.VERSION_CODES.M ||
                        PermissionUtils.hasSelfPermissions(fragment.getActivity(), audioPermissions)) {

                    if (PermissionUtils.verifyPermissions(grantResults)) {
                        // Permission Granted
                        fragment.dismissCollectCall();
                    } else if (!PermissionUtils.shouldShowRequestPermissionRationale(fragment.getActivity(), audioPermissions)) {
                        fragment.showPermissionDeniedDialog();
                    }
                }
                break;

            // Other request codes are ignored.
            default:
                break;
        }
    }
}
