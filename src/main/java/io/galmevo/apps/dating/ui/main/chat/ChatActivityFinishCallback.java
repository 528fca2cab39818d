package io.galmevo.apps.dating.ui.main.chat;

import io.realm.ag;

/**
 * Implements the no-argument a() of ag by calling cleanChatHistory; nothing else runs.
 */
final class ChatActivityFinishCallback implements ag {

    private final ChatActivity activity;

    private ChatActivityFinishCallback(ChatActivity activity) {
        this.activity = activity;
    }

    public static ag create(ChatActivity activity) {
        return new ChatActivityFinishCallback(activity);
    }

    @Override
    public void a() {
        activity.cleanChatHistory();
    }
}
