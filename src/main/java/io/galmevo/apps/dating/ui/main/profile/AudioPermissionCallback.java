/*
 * Rationale continuation for the fallback camera and audio request: proceed asks the system again
 * with request code 16, which ProfilePermissions.onRequestPermissionsResult routes to
 * startVideoCall.
 */
package io.galmevo.apps.dating.ui.main.profile;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionRequest;

import java.lang.ref.WeakReference;

final class AudioPermissionCallback implements PermissionRequest {

  /**
   * Held weakly; proceed does nothing once the activity has been collected.
   */
  private final WeakReference<UserProfileActivity> activityRef;

  AudioPermissionCallback(UserProfileActivity activity) {
      activityRef = new WeakReference<>(activity);
  }


  @Override
  public void proceed() {
    UserProfileActivity activity = activityRef.get();
    if (activity != null) {
      ActivityCompat.requestPermissions(activity,
          ProfilePermissions.requestCameraAudioPermissionsFallback,
          16);
    }
  }

  @Override
  public void cancel() {
  }
}
