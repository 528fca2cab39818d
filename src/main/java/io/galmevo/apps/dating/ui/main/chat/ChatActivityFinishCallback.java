package io.galmevo.apps.dating.ui.main.chat;

import io.realm.Realm;

/**
 * Implements the no-argument onSuccess() of Realm.Transaction.OnSuccess by calling cleanChatHistory; nothing else runs.
 */
final class ChatActivityFinishCallback implements Realm.Transaction.OnSuccess {

    private final ChatActivity activity;

    private ChatActivityFinishCallback(ChatActivity activity) {
        this.activity = activity;
    }

    public static Realm.Transaction.OnSuccess create(ChatActivity activity) {
        return new ChatActivityFinishCallback(activity);
    }

    @Override
    public void onSuccess() {
        activity.cleanChatHistory();
    }
}
