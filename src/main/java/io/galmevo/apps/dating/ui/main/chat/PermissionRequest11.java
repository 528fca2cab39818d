/*
 * PermissionsDispatcher request whose proceed asks the system for
 * ChatPermissions.videoPermissions. The activity is held weakly, so a pending request does not
 * keep it alive; if it has been collected, proceed returns without asking.
 */
package io.galmevo.apps.dating.ui.main.chat;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;
import permissions.dispatcher.PermissionRequest;

final class PermissionRequest11 implements PermissionRequest {
  private final WeakReference<ChatActivity> activityRef;


  PermissionRequest11(ChatActivity activity) {
    activityRef = new WeakReference<>(activity);
  }

  @Override public void proceed() {
    ChatActivity activity = activityRef.get();
    if (activity == null) return;
    // The answer arrives in the activity's onRequestPermissionsResult with request code 11, so the
    // handler there must check for the same code.
    ActivityCompat.requestPermissions(activity, ChatPermissions.videoPermissions, 11);
  }

  @Override public void cancel() {

  }
}
