/*
 * Runnable that calls ChatActivity.sendMessageAgain for the key it was built with, so a retry can
 * be posted and run later.
 */
package io.galmevo.apps.dating.ui.main.chat;

final class ChatActivityRunnable implements Runnable {
  private final ChatActivity activity;
  private final String key;


  private ChatActivityRunnable(ChatActivity activity, String key) {
    this.activity = activity;
    this.key = key;
  }

  @Override public void run() {
    activity.sendMessageAgain(key);
  }

  public static Runnable create(ChatActivity activity, String key) {
    return new ChatActivityRunnable(activity, key);
  }
}
