package io.galmevo.apps.dating.ui.main.chat;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

final class PermissionRequest8 implements d.a.b_2 {
  private final WeakReference<ChatActivity> activityRef;


  PermissionRequest8(ChatActivity activity) {
    activityRef = new WeakReference<>(activity);
  }

  /**
   * A collected activity means no request at all. Code 8 marks the camera and storage permission
   * result.
   */
  @Override public void a() {
    ChatActivity activity = activityRef.get();
    if (activity == null) return;
    ActivityCompat.requestPermissions(activity, ChatPermissions.cameraStoragePermissions,
        8);
  }

  @Override public void b() {

  }
}
