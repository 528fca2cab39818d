package io.galmevo.apps.dating.ui.main.chat;

import permission.core.CallPermissionCallback;
import permissions.dispatcher.PermissionRequest;

/**
 * The rationale answer for request code 10 (camera and audio, for an audio call): accepting asks again through
 * PermissionRequest10, whose result ChatPermissions handles under the same code.
 */
final class ChatActivityCallPermissionRequestCallback10 implements CallPermissionCallback {
  private final PermissionRequest request;

  ChatActivityCallPermissionRequestCallback10(ChatActivity activity) {
    request = new PermissionRequest10(activity);
  }

  @Override public void accept() {
    request.proceed();
  }

  @Override public void decline() {
    request.cancel();
  }
}
