package io.galmevo.apps.dating.ui.main.chat;

import io.realm.Realm;

/**
 * Forwards the Realm argument to handleRealmResult; holds the activity strongly while referenced.
 */
final class ChatActivityRealmCallback implements Realm.Transaction {

    private final ChatActivity activity;

    private ChatActivityRealmCallback(ChatActivity activity) {
        this.activity = activity;
    }

    public static Realm.Transaction create(ChatActivity activity) {
        return new ChatActivityRealmCallback(activity);
    }

    @Override
    public void execute(Realm realm) {
        activity.handleRealmResult(realm);
    }
}
