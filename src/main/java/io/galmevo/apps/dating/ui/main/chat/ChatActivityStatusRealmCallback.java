package io.galmevo.apps.dating.ui.main.chat;

import io.realm.Realm;

/**
 * Despite the name, this blocks the user: it forwards the Realm argument to activity.blockUser.
 */
final class ChatActivityStatusRealmCallback implements Realm.Transaction {

    private final ChatActivity activity;

    private ChatActivityStatusRealmCallback(ChatActivity activity) {
        this.activity = activity;
    }

    public static Realm.Transaction create(ChatActivity activity) {
        return new ChatActivityStatusRealmCallback(activity);
    }

    @Override
    public void execute(Realm realm) {
        activity.blockUser(realm);
    }
}
