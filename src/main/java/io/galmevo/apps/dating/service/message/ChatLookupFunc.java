/*
 * Rx Func1 bound to one chat id. Given a Realm as its argument, it returns whatever
 * MessageHandler.markChatDeleted yields for that chat.
 */
package io.galmevo.apps.dating.service.message;

import io.realm.Realm;

final class ChatLookupFunc implements rx.functions.Func1 {
    private final long chatId;

    private ChatLookupFunc(long chatId) {
        this.chatId = chatId;
    }

    public static rx.functions.Func1 create(long chatId) {
        return new ChatLookupFunc(chatId);
    }

    @Override
    public Object call(Object o) {
        return MessageHandler.markChatDeleted(chatId, ((Realm) o));
    }
}
