/*
 * Wraps a ChatCleaner and a chat id as a Realm transaction. When Realm runs execute, the cleaner's
 * deleteChats receives that chat id and the same Realm, inside that transaction.
 */
package io.galmevo.apps.dating.service.message;

import io.realm.Realm;

final class ChatCleanTransaction implements Realm.Transaction {
    private final ChatCleaner cleaner;
    private final long chatId;

    private ChatCleanTransaction(ChatCleaner cleaner, long chatId) {
        this.cleaner = cleaner;
        this.chatId = chatId;
    }

    public static Realm.Transaction create(ChatCleaner cleaner, long chatId) {
        return new ChatCleanTransaction(cleaner, chatId);
    }

    @Override
    public void execute(Realm realm) {
        cleaner.deleteChats(chatId, realm);
    }
}
