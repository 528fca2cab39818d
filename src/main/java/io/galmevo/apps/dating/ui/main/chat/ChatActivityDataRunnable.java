/*
 * Defers the activity's showChatUnlockedEvent behind a Runnable, with the TimedCount fixed when
 * create is called.
 */
package io.galmevo.apps.dating.ui.main.chat;

import io.galmevo.apps.dating.data.event.TimedCount;

final class ChatActivityDataRunnable implements Runnable {

    private final ChatActivity activity;
    private final TimedCount data;

    private ChatActivityDataRunnable(ChatActivity activity, TimedCount data) {
        this.activity = activity;
        this.data = data;
    }

    public static Runnable create(ChatActivity activity, TimedCount data) {
        return new ChatActivityDataRunnable(activity, data);
    }

    /**
     * The activity is held strongly for as long as this Runnable is queued or otherwise
     * referenced.
     */
    @Override
    public void run() {
        activity.showChatUnlockedEvent(data);
    }
}
