/*
 * Defers the activity's showUnknownError behind a Runnable that holds only the activity, so every
 * run repeats the same call.
 */
package io.galmevo.apps.dating.ui.main.chat;

final class ChatActivityReloadRunnable implements Runnable {

    private final ChatActivity activity;

    private ChatActivityReloadRunnable(ChatActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(ChatActivity activity) {
        return new ChatActivityReloadRunnable(activity);
    }

    @Override
    public void run() {
        activity.showUnknownError();
    }
}
