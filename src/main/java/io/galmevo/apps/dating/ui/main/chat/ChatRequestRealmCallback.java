package io.galmevo.apps.dating.ui.main.chat;

import com.app.net.rpc.chat.proto.UnlockChatResponse;

import io.realm.Realm;

/**
 * Captures the j value and the text at creation and passes both, with the Realm argument, to
 * saveUnlockedChat.
 */
final class ChatRequestRealmCallback implements Realm.Transaction {

    private final ChatActivity activity;
    private final UnlockChatResponse request;
    private final String text;

    private ChatRequestRealmCallback(ChatActivity activity, UnlockChatResponse request, String text) {
        this.activity = activity;
        this.request = request;
        this.text = text;
    }

    public static Realm.Transaction create(ChatActivity activity, UnlockChatResponse request, String text) {
        return new ChatRequestRealmCallback(activity, request, text);
    }

    @Override
    public void execute(Realm realm) {
        activity.saveUnlockedChat(request, text, realm);
    }
}
