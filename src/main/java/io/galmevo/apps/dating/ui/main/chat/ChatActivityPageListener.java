/*
 * Gift selection callback that passes the selected position straight to
 * ChatActivity.showGiftConfirmDialog. Interpreting the position is left to the activity.
 */
package io.galmevo.apps.dating.ui.main.chat;

import io.galmevo.apps.dating.ui.widget.sheet.GiftSelectListener;

final class ChatActivityPageListener implements GiftSelectListener {
  private final ChatActivity activity;


  private ChatActivityPageListener(ChatActivity activity) {
    this.activity = activity;
  }

  @Override public void onSelect(int position) {
    activity.showGiftConfirmDialog(position);
  }

  public static GiftSelectListener create(ChatActivity activity) {
    return new ChatActivityPageListener(activity);
  }
}
