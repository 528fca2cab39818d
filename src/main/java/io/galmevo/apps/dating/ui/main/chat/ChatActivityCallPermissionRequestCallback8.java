package io.galmevo.apps.dating.ui.main.chat;

import permission.core.CallPermissionCallback;
import permissions.dispatcher.PermissionRequest;

/**
 * The rationale answer for request code 8 (camera and storage, for a photo message): accepting asks again through
 * PermissionRequest8, whose result ChatPermissions handles under the same code.
 */
final class ChatActivityCallPermissionRequestCallback8 implements CallPermissionCallback {
  private final PermissionRequest request;

  ChatActivityCallPermissionRequestCallback8(ChatActivity activity) {
    request = new PermissionRequest8(activity);
  }

  @Override public void accept() {
    request.proceed();
  }

  @Override public void decline() {
    request.cancel();
  }
}
