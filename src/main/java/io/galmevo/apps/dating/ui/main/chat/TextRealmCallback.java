package io.galmevo.apps.dating.ui.main.chat;

import io.realm.Realm;

/**
 * Passes the captured text to the static ChatActivity.markMessageFailed with the Realm argument.
 */
final class TextRealmCallback implements Realm.Transaction {

    private final String text;

    private TextRealmCallback(String text) {
        this.text = text;
    }

    public static Realm.Transaction create(String text) {
        return new TextRealmCallback(text);
    }

    @Override
    public void execute(Realm realm) {
        ChatActivity.markMessageFailed(text, realm);
    }
}
