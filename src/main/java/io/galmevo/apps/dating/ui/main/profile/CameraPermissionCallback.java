/*
 * Rationale continuation for the primary camera and audio request: proceed re-requests with code
 * 15, which ProfilePermissions.onRequestPermissionsResult answers by calling startCall.
 */
package io.galmevo.apps.dating.ui.main.profile;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionRequest;

import java.lang.ref.WeakReference;

final class CameraPermissionCallback implements PermissionRequest {

  /**
   * Held weakly; if the activity is gone when the user confirms, proceed does nothing.
   */
  private final WeakReference<UserProfileActivity> activityRef;

  CameraPermissionCallback(UserProfileActivity activity) {
      activityRef = new WeakReference<>(activity);
  }


  @Override
  public void proceed() {
    UserProfileActivity activity = activityRef.get();
    if (activity != null) {
      ActivityCompat.requestPermissions(activity,
          ProfilePermissions.requestCameraAudioPermissions,
          15);
    }
  }

  @Override
  public void cancel() {
  }
}
