package io.galmevo.apps.dating.ui.main.chat;

import io.realm.ad;
import io.realm.ae;

/**
 * Despite the name, this blocks the user: it forwards the ad argument to activity.blockUser.
 */
final class ChatActivityStatusRealmCallback implements ae {

    private final ChatActivity activity;

    private ChatActivityStatusRealmCallback(ChatActivity activity) {
        this.activity = activity;
    }

    public static ae create(ChatActivity activity) {
        return new ChatActivityStatusRealmCallback(activity);
    }

    @Override
    public void a(ad realm) {
        activity.blockUser(realm);
    }
}
