/*
 * Drives three runtime-permission flows for the profile editor. When every permission in its group
 * is already held, each request method runs the activity's action at once. When the platform says
 * a rationale should be shown, it shows one with a PermissionRequest whose proceed() issues the
 * system request. Otherwise it asks the system directly. The system's answer comes back through
 * handlePermissionResult, which matches the request code and then either runs the granted action
 * or reports never-ask-again. The arrays are shared with the rationale classes, which use the same
 * codes.
 */
package io.galmevo.apps.dating.ui.main.profile;

import android.Manifest;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import permissions.dispatcher.PermissionUtils;

/**
 * Handles permissions.
 * <p>
 * Requests the runtime permissions needed by {@link EditProfileActivity} and dispatches the results.
 * Request codes: 12 location, 13 storage, 14 camera.
 * </p>
 */
final class PermissionHelper {

    static final String[] LOCATION_PERMISSIONS =
            new String[] { Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION };
    static final String[] STORAGE_PERMISSIONS =
            new String[] { Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE };
    /**
     * Write-storage is included alongside camera, so the camera flow also needs storage access
     * granted.
     */
    static final String[] CAMERA_PERMISSIONS =
            new String[] { Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE };

    /**
     * Example: if both location permissions are held, updateLocation runs at once; if either is
     * missing, the rationale branch or the system prompt under code 12 follows.
     */
    static void requestLocationPermission(EditProfileActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, LOCATION_PERMISSIONS)) {
            activity.updateLocation();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(activity, LOCATION_PERMISSIONS)) {
            activity.showLocationRationale(new LocationPermissionRationale(activity));
        } else {
            ActivityCompat.requestPermissions(activity, LOCATION_PERMISSIONS,
                    12);
        }
    }

    /**
     * On a full grant this calls openCamera; the rationale shown is the gallery one, and the
     * request code is 13.
     */
    static void requestStoragePermission(EditProfileActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, STORAGE_PERMISSIONS)) {
            activity.openCamera();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(activity, STORAGE_PERMISSIONS)) {
            activity.showGalleryRationale(new StoragePermissionRationale(activity));
        } else {
            ActivityCompat.requestPermissions(activity, STORAGE_PERMISSIONS,
                    13);
        }
    }

    static void requestCameraPermission(EditProfileActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, CAMERA_PERMISSIONS)) {
            activity.createPhotoFile();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(activity, CAMERA_PERMISSIONS)) {
            activity.showCameraRationale(new CameraPermissionRationale(activity));
        } else {
            ActivityCompat.requestPermissions(activity, CAMERA_PERMISSIONS,
                    14);
        }
    }

    static void handlePermissionResult(EditProfileActivity activity, int requestCode,
                                       int[] grantResults) {
        switch (requestCode) {
            case 12: {
                // With a target below M and the group still not held, the result is dropped with
                // no callback; from M on, grantResults alone decides.
                if (PermissionUtils.getTargetSdkVersion(activity) >= Build.VERSION_CODES.M
                        || PermissionUtils.hasSelfPermissions(activity, LOCATION_PERMISSIONS)) {
                    // Counts as granted only when grantResults reports every permission granted. A
                    // denial where the rationale can still be shown triggers no callback; only
                    // never-ask-again denials reach showLocationNeverAskAgain.
                    if (PermissionUtils.verifyPermissions(grantResults)) {
                        activity.updateLocation();
                    } else if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, LOCATION_PERMISSIONS)) {
                        activity.showLocationNeverAskAgain();
                    }
                }
                break;
            }
            case 13: {
                if (PermissionUtils.getTargetSdkVersion(activity) >= Build.VERSION_CODES.M
                        || PermissionUtils.hasSelfPermissions(activity, STORAGE_PERMISSIONS)) {
                    if (PermissionUtils.verifyPermissions(grantResults)) {
                        activity.openCamera();
                    } else if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, STORAGE_PERMISSIONS)) {
                        activity.showGalleryNeverAskAgain();
                    }
                }
                break;
            }
            case 14: {
                if (PermissionUtils.getTargetSdkVersion(activity) >= Build.VERSION_CODES.M
                        || PermissionUtils.hasSelfPermissions(activity, CAMERA_PERMISSIONS)) {
                    if (PermissionUtils.verifyPermissions(grantResults)) {
                        activity.createPhotoFile();
                    } else if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, CAMERA_PERMISSIONS)) {
                        activity.showCameraNeverAskAgain();
                    }
                }
                break;
            }
            default:
                // ignore permission results that do not belong to us
        }
    }
}
