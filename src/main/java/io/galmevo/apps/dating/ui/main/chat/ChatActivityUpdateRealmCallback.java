package io.galmevo.apps.dating.ui.main.chat;

import io.realm.ad;
import io.realm.ae;

/**
 * Forwards the ad argument to handleUpdateResult; holds the activity strongly while this object is
 * referenced.
 */
final class ChatActivityUpdateRealmCallback implements ae {

    private final ChatActivity activity;

    private ChatActivityUpdateRealmCallback(ChatActivity activity) {
        this.activity = activity;
    }

    public static ae create(ChatActivity activity) {
        return new ChatActivityUpdateRealmCallback(activity);
    }

    @Override
    public void a(ad realm) {
        activity.handleUpdateResult(realm);
    }
}
