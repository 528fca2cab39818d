package io.galmevo.apps.dating.ui.main.chat;

import io.realm.ad;
import io.realm.ae;

/**
 * Like TextRealmCallback, but routes the captured text to ChatActivity.updateTextRealm.
 */
final class TextUpdateRealmCallback implements ae {

    private final String text;

    private TextUpdateRealmCallback(String text) {
        this.text = text;
    }

    public static ae create(String text) {
        return new TextUpdateRealmCallback(text);
    }

    @Override
    public void a(ad realm) {
        ChatActivity.updateTextRealm(text, realm);
    }
}
