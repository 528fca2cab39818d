/*
 * Wraps a deferred call to the activity's handleTimedId in a Runnable. The TimedId is captured at
 * creation, so the run uses that value even if newer ones arrive before it executes.
 */
package io.galmevo.apps.dating.ui.main.chat;

import io.galmevo.apps.dating.data.event.TimedId;

final class ChatActivityBindRunnable implements Runnable {

    private final ChatActivity activity;
    private final TimedId data;

    private ChatActivityBindRunnable(ChatActivity activity, TimedId data) {
        this.activity = activity;
        this.data = data;
    }

    public static Runnable create(ChatActivity activity, TimedId data) {
        return new ChatActivityBindRunnable(activity, data);
    }

    @Override
    public void run() {
        activity.handleTimedId(data);
    }
}
