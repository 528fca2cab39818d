package io.galmevo.apps.dating.ui.main.chat;

import io.realm.ad;
import io.realm.ae;

/**
 * Passes the captured text to the static ChatActivity.saveTextInRealm with the ad argument.
 */
final class TextRealmCallback implements ae {

    private final String text;

    private TextRealmCallback(String text) {
        this.text = text;
    }

    public static ae create(String text) {
        return new TextRealmCallback(text);
    }

    @Override
    public void a(ad realm) {
        ChatActivity.saveTextInRealm(text, realm);
    }
}
