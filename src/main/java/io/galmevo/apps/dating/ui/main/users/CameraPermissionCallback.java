/*
 * Deferred permission request for a voice call to one user, stored by PermissionHelper while a
 * rationale is shown or a system request is pending. proceed asks the system again with code 18,
 * and grant starts the call.
 */
package io.galmevo.apps.dating.ui.main.users;

import io.galmevo.apps.dating.data.model.realm.User;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;

final class CameraPermissionCallback implements GrantableRequest {
  /**
   * This is a weak reference, so the static pending-callback field in PermissionHelper does not
   * keep a destroyed fragment alive. If the fragment has been collected, both methods do nothing.
   */
  private final WeakReference<UsersFragment> fragmentRef;
  private final User user;

  CameraPermissionCallback(UsersFragment fragment,User user) {
    this.fragmentRef = new WeakReference<>(fragment);
    this.user = user;
  }

  @Override
  public void proceed() {
    UsersFragment fragment = fragmentRef.get();
    if (fragment != null) {
      fragment.requestPermissions(PermissionHelper.cameraPermissions, 18);
    }
  }

  @Override
  public void cancel() {
  }

  @Override
  public void grant() {
    UsersFragment fragment = fragmentRef.get();
    if (fragment != null) {
      fragment.startCall(user);
    }
  }
}
