package io.galmevo.apps.dating.ui.main.chat;

import io.realm.ag;

final class ChatActivityCallback implements ag {

  private final ChatActivity activity;

  private ChatActivityCallback(final ChatActivity activity) {
    this.activity = activity;
  }

  public static ag create(final ChatActivity activity) {
    return new ChatActivityCallback(activity);
  }

  @Override
  public void a() {
    activity.refreshStarMenu();
  }
}
