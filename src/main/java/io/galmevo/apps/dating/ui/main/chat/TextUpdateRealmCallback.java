/*
 * Realm.Transaction that passes the text captured at creation, with the Realm argument, to the
 * static ChatActivity.updateTextRealm. It holds no activity.
 */
package io.galmevo.apps.dating.ui.main.chat;

import io.realm.Realm;

final class TextUpdateRealmCallback implements Realm.Transaction {

    private final String text;

    private TextUpdateRealmCallback(String text) {
        this.text = text;
    }

    public static Realm.Transaction create(String text) {
        return new TextUpdateRealmCallback(text);
    }

    @Override
    public void execute(Realm realm) {
        ChatActivity.updateTextRealm(text, realm);
    }
}
