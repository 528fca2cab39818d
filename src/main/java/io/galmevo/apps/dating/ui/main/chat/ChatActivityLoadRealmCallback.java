package io.galmevo.apps.dating.ui.main.chat;

import io.realm.ad;
import io.realm.ae;

/**
 * Despite the name, this forwards the ad argument to markChatDeletedInRealm; it loads nothing.
 */
final class ChatActivityLoadRealmCallback implements ae {

    private final ChatActivity activity;

    private ChatActivityLoadRealmCallback(ChatActivity activity) {
        this.activity = activity;
    }

    public static ae create(ChatActivity activity) {
        return new ChatActivityLoadRealmCallback(activity);
    }

    @Override
    public void a(ad realm) {
        activity.markChatDeletedInRealm(realm);
    }
}
