package io.galmevo.apps.dating.service.message;

import android.os.AsyncTask;
import android.support.annotation.WorkerThread;

import io.galmevo.apps.dating.data.model.realm.Chat;
import io.galmevo.apps.dating.util.RealmUtils;
import io.realm.Realm;

/**
 * Sets a chat's unread count back to zero once the chat is open. Runs on a background thread,
 * as it writes to the realm.
 */
public final class ClearUnreadTask implements Runnable {

  private final long chatId;

  private ClearUnreadTask(long chatId) {
    this.chatId = chatId;
  }

  public static void clearUnread(long chatId) {
    AsyncTask.THREAD_POOL_EXECUTOR.execute(new ClearUnreadTask(chatId));
  }

  @WorkerThread
  @Override
  public void run() {
    RealmUtils.executeTransaction(realm -> clear(realm, chatId));
  }

  /** A chat that is no longer stored is left alone. */
  static void clear(Realm realm, long chatId) {
    Chat chat = realm.where(Chat.class).equalTo("id", chatId).findFirst();
    if (chat != null) {
      chat.setUnread(0);
    }
  }
}
