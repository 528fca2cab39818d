package io.galmevo.apps.dating.ui.main.chat;

import com.b.a.a.b.a.d_2;
import com.b.a.a.b.a.g;

import io.realm.ad;
import io.realm.ae;

import java.util.Date;

/**
 * Captures the g, d_2 and Date references at creation and hands them, with the ad argument, to
 * updateGiftMessageResponse; later activity state does not replace them.
 */
final class ChatMessageRealmCallback implements ae {

    private final ChatActivity activity;
    private final g response;
    private final d_2 data;
    private final Date date;

    private ChatMessageRealmCallback(ChatActivity activity, g response, d_2 data, Date date) {
        this.activity = activity;
        this.response = response;
        this.data = data;
        this.date = date;
    }

    public static ae create(ChatActivity activity, g response, d_2 data, Date date) {
        return new ChatMessageRealmCallback(activity, response, data, date);
    }

    @Override
    public void a(ad realm) {
        activity.updateGiftMessageResponse(response, data, date, realm);
    }
}
