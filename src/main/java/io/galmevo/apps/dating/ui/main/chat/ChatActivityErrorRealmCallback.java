package io.galmevo.apps.dating.ui.main.chat;

import io.realm.ad;
import io.realm.ae;

/**
 * Despite the name, this forwards the ad argument to setChatTypeUnlocked, not to error handling.
 */
final class ChatActivityErrorRealmCallback implements ae {

    private final ChatActivity activity;

    private ChatActivityErrorRealmCallback(ChatActivity activity) {
        this.activity = activity;
    }

    public static ae create(ChatActivity activity) {
        return new ChatActivityErrorRealmCallback(activity);
    }

    @Override
    public void a(ad realm) {
        activity.setChatTypeUnlocked(realm);
    }
}
