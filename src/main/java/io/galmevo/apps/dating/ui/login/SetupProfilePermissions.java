/*
 * Holds the three permission groups and the request codes used by SetupProfileActivity: 5 for
 * camera with storage write, 6 for storage read and write, and 7 for location. Each request method
 * runs the activity action at once when every permission in its group is held, otherwise asks the
 * system, with a rationale step for the camera and storage groups only. onRequestPermissionsResult
 * sends the system answer back by the same code, so these codes must agree with the request calls
 * here and with the codes used in CameraRationaleCallback and StorageRationaleCallback.
 */
package io.galmevo.apps.dating.ui.login;

import android.Manifest;
import android.content.Context;
import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class SetupProfilePermissions {
  /**
   * Package visible because CameraRationaleCallback.proceed requests this same array with code 5.
   */
  static final String[] cameraStoragePermissions = new String[] {
      Manifest.permission.CAMERA,
      Manifest.permission.WRITE_EXTERNAL_STORAGE
  };

  /**
   * Package visible because StorageRationaleCallback.proceed requests this same array with code 6.
   */
  static final String[] storagePermissions = new String[] {
      Manifest.permission.READ_EXTERNAL_STORAGE,
      Manifest.permission.WRITE_EXTERNAL_STORAGE
  };

  /**
   * Private because location has no rationale callback and nothing outside this class requests it.
   */
  private static final String[] locationPermissions = new String[] {
      Manifest.permission.ACCESS_FINE_LOCATION,
      Manifest.permission.ACCESS_COARSE_LOCATION
  };

  // The Context overload checks granted permissions, the Activity overload checks for a rationale.
  static void requestCameraPermissions(SetupProfileActivity activity) {
    // Only when both permissions are held does it go straight to createPhotoFile without asking.
    if (PermissionUtils.hasSelfPermissions(activity, cameraStoragePermissions)) {
      activity.createPhotoFile();
    } else if (PermissionUtils.shouldShowRequestPermissionRationale(activity, cameraStoragePermissions)) {
      // The callback's proceed repeats the code 5 request; its cancel does nothing, so declining
      // the rationale leaves the flow stopped.
      activity.showCameraPermissionRationale(new CameraRationaleCallback(activity));
    } else {
      // The answer comes back through onRequestPermissionsResult case 5.
      ActivityCompat.requestPermissions(activity, cameraStoragePermissions, 5);
    }
  }

  static void requestStoragePermissions(SetupProfileActivity activity) {
    // Mirrors the camera path with the storage group, ending in openGallery or a code 6 request.
    if (PermissionUtils.hasSelfPermissions(activity, storagePermissions)) {
      activity.openGallery();
    } else if (PermissionUtils.shouldShowRequestPermissionRationale(activity, storagePermissions)) {
      activity.showGalleryPermissionRationale(new StorageRationaleCallback(activity));
    } else {
      ActivityCompat.requestPermissions(activity, storagePermissions, 6);
    }
  }

  /**
   * No rationale step: when a location permission is missing it always asks the system directly
   * with code 7.
   */
  static void requestLocationPermissions(SetupProfileActivity activity) {
    if (PermissionUtils.hasSelfPermissions(activity, locationPermissions)) {
      activity.startLocationUpdates();
    } else {
      ActivityCompat.requestPermissions(activity, locationPermissions, 7);
    }
  }

  /**
   * Codes other than 5, 6 and 7 fall through the switch with no effect.
   */
  static void onRequestPermissionsResult(SetupProfileActivity activity, int requestCode,
      int[] grantResults) {
    // Below target SDK 23 a missing permission is not reported through the grant results.
    switch (requestCode) {
      case 5:
        if (PermissionUtils.getTargetSdkVersion(activity) >= 23 || PermissionUtils.hasSelfPermissions(activity, cameraStoragePermissions)) {
          // On a granted result it runs the same action the request method would run.
          if (PermissionUtils.verifyPermissions(grantResults)) {
            activity.createPhotoFile();
          } else if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, cameraStoragePermissions)) {
            activity.showCameraPermissionDenied();
          }
        }
        break;

      case 6:
        // Same checks as case 5, applied to the storage group and leading to openGallery or
        // showGalleryPermissionDenied.
        if (PermissionUtils.getTargetSdkVersion(activity) >= 23 || PermissionUtils.hasSelfPermissions(activity, storagePermissions)) {
          if (PermissionUtils.verifyPermissions(grantResults)) {
            activity.openGallery();
          } else if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, storagePermissions)) {
            activity.showGalleryPermissionDenied();
          }
        }
        break;

      // Unlike the other cases, every branch here calls the activity. For example, a target below
      // 23 with location not held skips the inner checks and goes to continueSubmitProfile.
      case 7:
        if (PermissionUtils.getTargetSdkVersion(activity) >= 23 || PermissionUtils.hasSelfPermissions(activity, locationPermissions)) {
          if (PermissionUtils.verifyPermissions(grantResults)) {
            activity.startLocationUpdates();
          } else if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, locationPermissions)) {
            // When the user can no longer be asked, a settings prompt is shown instead of going
            // on.
            activity.showLocationSettingsPrompt();
          } else {
            // A plain denial lets the profile submission go on without location.
            activity.continueSubmitProfile();
          }
        } else {
          activity.continueSubmitProfile();
        }
        break;
    }
  }
}
