/*
 * Runtime-permission flow for voice and video calls started from the users list. The two request
 * methods start the call at once when the permissions are already held. Otherwise they store a
 * pending callback in a static field, then either pass it to the fragment's rationale or ask the
 * system with request code 18 or 19. The fragment must route its permission results to
 * onRequestPermissionsResult. That method matches the code, runs the pending callback's grant on
 * success, and clears the callback.
 */
package io.galmevo.apps.dating.ui.main.users;

import android.Manifest;
import android.os.Build;

import io.galmevo.apps.dating.data.model.realm.User;
import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class PermissionHelper {
  /**
   * Permissions checked and requested for voice calls under request code 18.
   */
  static final String[] cameraPermissions = new String[]{
          Manifest.permission.CAMERA,
          Manifest.permission.MODIFY_AUDIO_SETTINGS,
          Manifest.permission.RECORD_AUDIO
  };

  /**
   * Holds the same three permissions as cameraPermissions, but is used for video calls under
   * request code 19.
   */
  static final String[] recordPermissions = new String[]{
          Manifest.permission.CAMERA,
          Manifest.permission.MODIFY_AUDIO_SETTINGS,
          Manifest.permission.RECORD_AUDIO
  };

  /**
   * These fields are static, so only one pending request of each kind exists at a time; a new
   * request overwrites the previous one.
   */
  private static GrantableRequest pendingCameraCallback;
  private static GrantableRequest pendingRecordCallback;

  static void requestCameraPermission(UsersFragment fragment, User user) {
    if (PermissionUtils.hasSelfPermissions(fragment.getActivity(), cameraPermissions)) {
      fragment.startCall(user);
    } else {
      pendingCameraCallback = new CameraPermissionCallback(fragment, user);

      // When a rationale is due, the fragment receives the stored callback instead of a system
      // request being made here. CameraPermissionCallback.proceed later issues that request with
      // the same code.
      if (PermissionUtils.shouldShowRequestPermissionRationale(fragment.getActivity(), cameraPermissions)) {
        fragment.requestCallPermission(pendingCameraCallback);
      } else {
        fragment.requestPermissions(cameraPermissions, 18);
      }
    }
  }

  static void requestRecordPermission(UsersFragment fragment, User user) {
    if (PermissionUtils.hasSelfPermissions(fragment.getActivity(), recordPermissions)) {
      fragment.startVideoCall(user);
    } else {
      pendingRecordCallback = new RecordPermissionCallback(fragment, user);

      if (PermissionUtils.shouldShowRequestPermissionRationale(fragment.getActivity(), recordPermissions)) {
        fragment.requestCallPermission(pendingRecordCallback);
      } else {
        fragment.requestPermissions(recordPermissions, 19);
      }
    }
  }

  static void onRequestPermissionsResult(UsersFragment fragment, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case 18:
        // Results are handled only when the app targets Android M or later, or when the
        // permissions are already held. Otherwise the pending callback is kept and nothing
        // happens.
        if (PermissionUtils.getTargetSdkVersion(fragment.getActivity()) >= Build.VERSION_CODES.M ||
                PermissionUtils.hasSelfPermissions(fragment.getActivity(), cameraPermissions)) {

          if (PermissionUtils.verifyPermissions(grantResults)) {
            if (pendingCameraCallback != null) {
              pendingCameraCallback.grant();
            }
          } else {
            // If the request is denied and the system no longer asks for a rationale, the fragment
            // shows its own rationale message instead.
            if (!PermissionUtils.shouldShowRequestPermissionRationale(fragment.getActivity(), cameraPermissions)) {
              fragment.showPermissionRationale();
            }
          }

          // The callback is cleared after either outcome, so a later result for code 18 cannot
          // start a call for an earlier user.
          pendingCameraCallback = null;
        }
        break;

      case 19:
        if (PermissionUtils.getTargetSdkVersion(fragment.getActivity()) >= Build.VERSION_CODES.M ||
                PermissionUtils.hasSelfPermissions(fragment.getActivity(), recordPermissions)) {

          if (PermissionUtils.verifyPermissions(grantResults)) {
            if (pendingRecordCallback != null) {
              pendingRecordCallback.grant();
            }
          } else {
            if (!PermissionUtils.shouldShowRequestPermissionRationale(fragment.getActivity(), recordPermissions)) {
              fragment.showPermissionRationale();
            }
          }

          // As with code 18, the record callback is dropped whether the result was a grant or a
          // denial.
          pendingRecordCallback = null;
        }
        break;
      default:
        break;
    }
  }
}
