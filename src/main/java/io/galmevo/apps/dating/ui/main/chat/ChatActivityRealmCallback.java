package io.galmevo.apps.dating.ui.main.chat;

import io.realm.ad;
import io.realm.ae;

/**
 * Forwards the ad argument to handleRealmResult; holds the activity strongly while referenced.
 */
final class ChatActivityRealmCallback implements ae {

    private final ChatActivity activity;

    private ChatActivityRealmCallback(ChatActivity activity) {
        this.activity = activity;
    }

    public static ae create(ChatActivity activity) {
        return new ChatActivityRealmCallback(activity);
    }

    @Override
    public void a(ad realm) {
        activity.handleRealmResult(realm);
    }
}
