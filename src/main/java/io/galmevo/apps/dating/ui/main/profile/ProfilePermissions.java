/*
 * Runtime permission flow for starting calls from the profile screen. requestCameraAudio and
 * requestCameraAudioFallback each check camera, audio-settings and microphone permissions: if all
 * are held they start the call at once, if a rationale is due they give the activity a callback to
 * show it, otherwise they ask the system directly. The answer returns through
 * onRequestPermissionsResult, where code 15 leads to startCall and 16 to startVideoCall; the
 * callbacks reuse those codes.
 */
package io.galmevo.apps.dating.ui.main.profile;

import android.Manifest;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class ProfilePermissions {

  static final String[] requestCameraAudioPermissions = new String[] {
      Manifest.permission.CAMERA,
      Manifest.permission.MODIFY_AUDIO_SETTINGS,
      Manifest.permission.RECORD_AUDIO
  };

  static final String[] requestCameraAudioPermissionsFallback = new String[] {
      Manifest.permission.CAMERA,
      Manifest.permission.MODIFY_AUDIO_SETTINGS,
      Manifest.permission.RECORD_AUDIO
  };

  static void requestCameraAudio(UserProfileActivity activity) {
    if (PermissionUtils.hasSelfPermissions(activity, requestCameraAudioPermissions)) {
      activity.startCall();
    } else if (PermissionUtils.shouldShowRequestPermissionRationale(activity, requestCameraAudioPermissions)) {
      // Deferred: the activity shows its rationale UI, and the callback's proceed sends the code
      // 15 request.
      PermissionRequest callback = new CameraPermissionCallback(activity);
      activity.requestCallPermission(callback);
    } else {
      ActivityCompat.requestPermissions(activity, requestCameraAudioPermissions, 15);
    }
  }

  static void requestCameraAudioFallback(UserProfileActivity activity) {
    if (PermissionUtils.hasSelfPermissions(activity, requestCameraAudioPermissionsFallback)) {
      activity.startVideoCall();
    } else if (PermissionUtils.shouldShowRequestPermissionRationale(activity,
        requestCameraAudioPermissionsFallback)) {
      PermissionRequest callback = new AudioPermissionCallback(activity);
      activity.requestCallPermission(callback);
    } else {
      ActivityCompat.requestPermissions(activity, requestCameraAudioPermissionsFallback, 16);
    }
  }

  static void onRequestPermissionsResult(UserProfileActivity activity, int requestCode,
                                         int[] grantResults) {

    switch (requestCode) {
      case 15: {
        // Acts only when the target SDK is M or later or the permissions are already held;
        // otherwise the result is dropped.
        if (PermissionUtils.getTargetSdkVersion(activity) >= Build.VERSION_CODES.M ||
            PermissionUtils.hasSelfPermissions(activity, requestCameraAudioPermissions)) {
          // Succeeds only when every entry in grantResults is granted.
          if (PermissionUtils.verifyPermissions(grantResults)) {
            activity.startCall();
          } else //noinspection StatementWithEmptyBody
            if (PermissionUtils.shouldShowRequestPermissionRationale(activity,
                requestCameraAudioPermissions)) {
            } else {
              // Denied with no rationale due, which after a refusal means the system will not ask
              // again, so the activity reports the denial.
              activity.showPermissionDenied();
            }
        }
        break;
      }

      case 16: {
        if (PermissionUtils.getTargetSdkVersion(activity) >= Build.VERSION_CODES.M ||
            PermissionUtils.hasSelfPermissions(activity, requestCameraAudioPermissionsFallback)) {
          if (PermissionUtils.verifyPermissions(grantResults)) {
            activity.startVideoCall();
          } else //noinspection StatementWithEmptyBody
            if (PermissionUtils.shouldShowRequestPermissionRationale(activity,
                requestCameraAudioPermissionsFallback)) {
            } else {
              activity.showPermissionDenied();
            }
        }
        break;
      }
    }
  }
}
