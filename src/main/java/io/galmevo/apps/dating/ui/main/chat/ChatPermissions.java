/*
 * Runs the runtime permission flow for the chat screen's camera, storage, audio call and video
 * call actions. Each request method first checks whether the permissions are already held. It then
 * either calls the matching activity action, shows a rationale with a callback object, or asks the
 * system with a fixed request code. handlePermissionResult receives those codes back from the
 * activity and maps each one to the same action or to a denied message. Codes 8 to 11 must
 * therefore stay the same here, in the result switch and in WeakChatPermissionCallback.
 */
package io.galmevo.apps.dating.ui.main.chat;

import android.Manifest.permission;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class ChatPermissions {

    /**
     * Used with request code 8, both for the request and for checking the result.
     */
    static final String[] cameraStoragePermissions = new String[] {
            permission.CAMERA,
            permission.WRITE_EXTERNAL_STORAGE
    };
    static final String[] storagePermissions = new String[] {
            permission.READ_EXTERNAL_STORAGE,
            permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Holds the same three permissions as videoPermissions. The two arrays differ only in the
     * request code and the action they serve.
     */
    static final String[] cameraAudioPermissions = new String[] {
            permission.CAMERA,
            permission.MODIFY_AUDIO_SETTINGS,
            permission.RECORD_AUDIO
    };
    static final String[] videoPermissions = new String[] {
            permission.CAMERA,
            permission.MODIFY_AUDIO_SETTINGS,
            permission.RECORD_AUDIO
    };

    /**
     * There are three outcomes. If the permissions are already granted, prepareCameraFile runs at
     * once. If a rationale is due, the rationale callback decides. Otherwise the system dialog is
     * shown, and the answer comes back through handlePermissionResult with code 8.
     */
    static void requestCameraPermission(ChatActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, cameraStoragePermissions)) {
            activity.prepareCameraFile();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(activity, cameraStoragePermissions)) {
            activity.showCameraPermissionRationale(new ChatActivityCallPermissionRequestCallback8(activity));
        } else {
            ActivityCompat.requestPermissions(activity, cameraStoragePermissions, 8);
        }
    }

    /**
     * Same flow with code 9. When the permissions are already held, it goes straight to
     * openAppSettingsForFiles.
     */
    static void requestStoragePermission(ChatActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, storagePermissions)) {
            activity.openAppSettingsForFiles();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(activity, storagePermissions)) {
            // The weak callback lets the rationale dialog outlive the activity without keeping the
            // activity reachable.
            activity.showGalleryPermissionRationale(new WeakChatPermissionCallback(activity));
        } else {
            ActivityCompat.requestPermissions(activity, storagePermissions, 9);
        }
    }

    static void requestCameraAudioPermission(ChatActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, cameraAudioPermissions)) {
            activity.startOutgoingAudioCall();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(activity, cameraAudioPermissions)) {
            activity.showVideoCallPermissionRationale(new ChatActivityCallPermissionRequestCallback10(activity));
        } else {
            ActivityCompat.requestPermissions(activity, cameraAudioPermissions, 10);
        }
    }

    /**
     * Code 11 reuses the video call rationale that code 10 also uses, but with its own callback
     * object.
     */
    static void requestVideoPermission(ChatActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, videoPermissions)) {
            activity.startOutgoingVideoCall();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(activity, videoPermissions)) {
            activity.showVideoCallPermissionRationale(new ChatActivityCallPermissionRequestCallback11(activity));
        } else {
            ActivityCompat.requestPermissions(activity, videoPermissions, 11);
        }
    }

    /**
     * A requestCode outside 8 to 11 matches no case and does nothing.
     */
    static void handlePermissionResult(ChatActivity activity, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 8:
                // Results are ignored for targets below API 23 that still lack the permissions
                if (PermissionUtils.getTargetSdkVersion(activity) < Build.VERSION_CODES.M
                        && !PermissionUtils.hasSelfPermissions(activity, cameraStoragePermissions)) {
                    break;
                }
                // If the grant check fails while a rationale would still be shown, neither branch
                // runs. The denied message appears only when the system will no longer show a
                // rationale, for example after the user chose not to be asked again.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    activity.prepareCameraFile();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, cameraStoragePermissions)) {
                    activity.showCameraPermissionDenied();
                }
                break;
            case 9:
                if (PermissionUtils.getTargetSdkVersion(activity) < Build.VERSION_CODES.M
                        && !PermissionUtils.hasSelfPermissions(activity, storagePermissions)) {
                    break;
                }
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    activity.openAppSettingsForFiles();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, storagePermissions)) {
                    activity.showGalleryPermissionDenied();
                }
                break;
            case 10:
                if (PermissionUtils.getTargetSdkVersion(activity) < Build.VERSION_CODES.M
                        && !PermissionUtils.hasSelfPermissions(activity, cameraAudioPermissions)) {
                    break;
                }
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    activity.startOutgoingAudioCall();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, cameraAudioPermissions)) {
                    // Audio and video calls share one denied message.
                    activity.showVideoCallPermissionDenied();
                }
                break;
            case 11:
                if (PermissionUtils.getTargetSdkVersion(activity) < Build.VERSION_CODES.M
                        && !PermissionUtils.hasSelfPermissions(activity, videoPermissions)) {
                    break;
                }
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    activity.startOutgoingVideoCall();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, videoPermissions)) {
                    activity.showVideoCallPermissionDenied();
                }
                break;
        }
    }
}
