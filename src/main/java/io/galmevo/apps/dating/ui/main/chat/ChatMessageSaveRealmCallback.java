package io.galmevo.apps.dating.ui.main.chat;

import com.b.a.a.b.a.f;
import com.b.a.a.b.a.g;

import io.realm.ad;
import io.realm.ae;

import java.util.Date;

/**
 * Text-message counterpart of ChatMessageRealmCallback: captures the g, f and Date references at
 * creation and hands them, with the ad argument, to updateTextMessageResponse.
 */
final class ChatMessageSaveRealmCallback implements ae {

    private final ChatActivity activity;
    private final g response;
    private final f data;
    private final Date date;

    private ChatMessageSaveRealmCallback(ChatActivity activity, g response, f data, Date date) {
        this.activity = activity;
        this.response = response;
        this.data = data;
        this.date = date;
    }

    public static ae create(ChatActivity activity, g response, f data, Date date) {
        return new ChatMessageSaveRealmCallback(activity, response, data, date);
    }

    @Override
    public void a(ad realm) {
        activity.updateTextMessageResponse(response, data, date, realm);
    }
}
