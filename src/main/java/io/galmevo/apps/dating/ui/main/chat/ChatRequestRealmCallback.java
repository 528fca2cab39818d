package io.galmevo.apps.dating.ui.main.chat;

import com.b.a.a.b.a.j;

import io.realm.ad;
import io.realm.ae;

/**
 * Captures the j value and the text at creation and passes both, with the ad argument, to
 * saveUnlockedChat.
 */
final class ChatRequestRealmCallback implements ae {

    private final ChatActivity activity;
    private final j request;
    private final String text;

    private ChatRequestRealmCallback(ChatActivity activity, j request, String text) {
        this.activity = activity;
        this.request = request;
        this.text = text;
    }

    public static ae create(ChatActivity activity, j request, String text) {
        return new ChatRequestRealmCallback(activity, request, text);
    }

    @Override
    public void a(ad realm) {
        activity.saveUnlockedChat(request, text, realm);
    }
}
