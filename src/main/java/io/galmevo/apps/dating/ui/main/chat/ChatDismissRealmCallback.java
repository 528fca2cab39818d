package io.galmevo.apps.dating.ui.main.chat;

import io.realm.ad;
import io.realm.ae;

/**
 * Stateless, so one shared instance serves every caller; it calls ChatActivity.resetItem.
 */
final class ChatDismissRealmCallback implements ae {

    private static final ChatDismissRealmCallback INSTANCE = new ChatDismissRealmCallback();

    private ChatDismissRealmCallback() {}

    public static ae getInstance() {
        return INSTANCE;
    }

    @Override
    public void a(ad realm) {
        ChatActivity.resetItem(realm);
    }
}
