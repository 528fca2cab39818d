/*
 * Defines the Realm.Transaction used for a text message response. The activity, response, request
 * and date are fixed at creation and are only read when execute runs.
 */
package io.galmevo.apps.dating.ui.main.chat;

import com.app.net.rpc.chat.proto.TextMessageRequest;
import com.app.net.rpc.chat.proto.MessageResponse;

import io.realm.Realm;

import java.util.Date;

/**
 * Text-message counterpart of ChatMessageRealmCallback: captures the g, f and Date references at
 * creation and hands them, with the Realm argument, to updateTextMessageResponse.
 */
final class ChatMessageSaveRealmCallback implements Realm.Transaction {

    /**
     * Held strongly, so the activity stays reachable until this transaction object is dropped.
     */
    private final ChatActivity activity;
    private final MessageResponse response;
    private final TextMessageRequest data;
    private final Date date;

    private ChatMessageSaveRealmCallback(ChatActivity activity, MessageResponse response, TextMessageRequest data, Date date) {
        this.activity = activity;
        this.response = response;
        this.data = data;
        this.date = date;
    }

    public static Realm.Transaction create(ChatActivity activity, MessageResponse response, TextMessageRequest data, Date date) {
        return new ChatMessageSaveRealmCallback(activity, response, data, date);
    }

    @Override
    public void execute(Realm realm) {
        // The arguments go in the order response, request, date, then the Realm that the
        // transaction runs against.
        activity.updateTextMessageResponse(response, data, date, realm);
    }
}
