/*
 * Adapts OnMenuItemSelectedListener to ChatActivity. Each selected MenuItem goes to
 * onMenuItemSelectedForAttach, and that method's boolean is returned unchanged, so the activity
 * alone decides whether the selection counts as handled.
 */
package io.galmevo.apps.dating.ui.main.chat;

import android.view.MenuItem;

import io.galmevo.apps.dating.ui.widget.OnMenuItemSelectedListener;

final class ChatActivityMenuItemListener implements OnMenuItemSelectedListener {
  private final ChatActivity activity;


  private ChatActivityMenuItemListener(ChatActivity activity) {
    this.activity = activity;
  }

  @Override public boolean onMenuItemSelected(MenuItem item) {
    return activity.onMenuItemSelectedForAttach(item);
  }

  public static OnMenuItemSelectedListener create(ChatActivity activity) {
    return new ChatActivityMenuItemListener(activity);
  }
}
