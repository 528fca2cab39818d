package io.galmevo.apps.dating.ui.main.chat;

import io.realm.Realm;

/**
 * Despite the name, this forwards the Realm argument to setChatTypeUnlocked, not to error handling.
 */
final class ChatActivityErrorRealmCallback implements Realm.Transaction {

    private final ChatActivity activity;

    private ChatActivityErrorRealmCallback(ChatActivity activity) {
        this.activity = activity;
    }

    public static Realm.Transaction create(ChatActivity activity) {
        return new ChatActivityErrorRealmCallback(activity);
    }

    @Override
    public void execute(Realm realm) {
        activity.setChatTypeUnlocked(realm);
    }
}
