package io.galmevo.apps.dating.ui.main.chat;

import permission.core.CallPermissionCallback;
import permissions.dispatcher.PermissionRequest;

/**
 * The rationale answer for request code 11 (camera and audio, for a video call): accepting asks again through
 * PermissionRequest11, whose result ChatPermissions handles under the same code.
 */
final class ChatActivityCallPermissionRequestCallback11 implements CallPermissionCallback {
  private final PermissionRequest request;

  ChatActivityCallPermissionRequestCallback11(ChatActivity activity) {
    request = new PermissionRequest11(activity);
  }

  @Override public void accept() {
    request.proceed();
  }

  @Override public void decline() {
    request.cancel();
  }
}
