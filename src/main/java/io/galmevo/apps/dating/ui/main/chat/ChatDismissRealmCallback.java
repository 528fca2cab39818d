/*
 * Shares one stateless Realm.Transaction that passes the Realm argument to the static
 * ChatActivity.resetItem.
 */
package io.galmevo.apps.dating.ui.main.chat;

import io.realm.Realm;

final class ChatDismissRealmCallback implements Realm.Transaction {

    /**
     * It holds no fields, so this single instance serves every caller.
     */
    private static final ChatDismissRealmCallback INSTANCE = new ChatDismissRealmCallback();

    private ChatDismissRealmCallback() {}

    public static Realm.Transaction getInstance() {
        return INSTANCE;
    }

    @Override
    public void execute(Realm realm) {
        ChatActivity.resetItem(realm);
    }
}
