/*
 * Defers the activity's showNotEnoughHeartsDialog behind a Runnable. It captures nothing but the
 * activity, so each run makes the same call.
 */
package io.galmevo.apps.dating.ui.main.chat;

final class ChatActivityRefreshRunnable implements Runnable {

    private final ChatActivity activity;

    private ChatActivityRefreshRunnable(ChatActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(ChatActivity activity) {
        return new ChatActivityRefreshRunnable(activity);
    }

    @Override
    public void run() {
        activity.showNotEnoughHeartsDialog();
    }
}
