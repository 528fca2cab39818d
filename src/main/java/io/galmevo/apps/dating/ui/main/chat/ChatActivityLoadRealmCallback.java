package io.galmevo.apps.dating.ui.main.chat;

import io.realm.Realm;

/**
 * Despite the name, this forwards the Realm argument to markChatDeletedInRealm; it loads nothing.
 */
final class ChatActivityLoadRealmCallback implements Realm.Transaction {

    private final ChatActivity activity;

    private ChatActivityLoadRealmCallback(ChatActivity activity) {
        this.activity = activity;
    }

    public static Realm.Transaction create(ChatActivity activity) {
        return new ChatActivityLoadRealmCallback(activity);
    }

    @Override
    public void execute(Realm realm) {
        activity.markChatDeletedInRealm(realm);
    }
}
