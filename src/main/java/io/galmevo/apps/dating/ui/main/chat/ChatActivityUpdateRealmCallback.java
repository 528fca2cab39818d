package io.galmevo.apps.dating.ui.main.chat;

import io.realm.Realm;

/**
 * Forwards the Realm argument to handleUpdateResult; holds the activity strongly while this object is
 * referenced.
 */
final class ChatActivityUpdateRealmCallback implements Realm.Transaction {

    private final ChatActivity activity;

    private ChatActivityUpdateRealmCallback(ChatActivity activity) {
        this.activity = activity;
    }

    public static Realm.Transaction create(ChatActivity activity) {
        return new ChatActivityUpdateRealmCallback(activity);
    }

    @Override
    public void execute(Realm realm) {
        activity.handleUpdateResult(realm);
    }
}
