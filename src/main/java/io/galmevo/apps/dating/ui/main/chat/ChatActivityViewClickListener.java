/*
 * Routes a view click to the activity's openStore, passing the clicked view along. The activity
 * stays strongly held for as long as the view keeps this listener.
 */
package io.galmevo.apps.dating.ui.main.chat;

import android.view.View;

final class ChatActivityViewClickListener implements View.OnClickListener {

    private final ChatActivity activity;

    private ChatActivityViewClickListener(ChatActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(ChatActivity activity) {
        return new ChatActivityViewClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.openStore(view);
    }
}
