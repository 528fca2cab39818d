package io.galmevo.apps.dating.ui.main.chat;

import com.app.net.rpc.chat.proto.GiftMessageRequest;
import com.app.net.rpc.chat.proto.MessageResponse;

import io.realm.Realm;

import java.util.Date;

/**
 * Captures the MessageResponse, GiftMessageRequest and Date references at creation and hands them, with the Realm argument, to
 * updateGiftMessageResponse; later activity state does not replace them.
 */
final class ChatMessageRealmCallback implements Realm.Transaction {

    private final ChatActivity activity;
    private final MessageResponse response;
    private final GiftMessageRequest data;
    private final Date date;

    private ChatMessageRealmCallback(ChatActivity activity, MessageResponse response, GiftMessageRequest data, Date date) {
        this.activity = activity;
        this.response = response;
        this.data = data;
        this.date = date;
    }

    public static Realm.Transaction create(ChatActivity activity, MessageResponse response, GiftMessageRequest data, Date date) {
        return new ChatMessageRealmCallback(activity, response, data, date);
    }

    @Override
    public void execute(Realm realm) {
        activity.updateGiftMessageResponse(response, data, date, realm);
    }
}
