/*
 * Routes a view click to the activity's openPeerProfile with the User captured at creation and the
 * clicked view. The profile opened is the one bound when the listener was built.
 */
package io.galmevo.apps.dating.ui.main.chat;

import android.view.View;

import io.galmevo.apps.dating.data.model.realm.User;

final class ChatUserClickListener implements View.OnClickListener {

    private final ChatActivity activity;
    private final User user;

    private ChatUserClickListener(ChatActivity activity, User user) {
        this.activity = activity;
        this.user = user;
    }

    public static View.OnClickListener create(ChatActivity activity, User user) {
        return new ChatUserClickListener(activity, user);
    }

    @Override
    public void onClick(View view) {
        activity.openPeerProfile(user, view);
    }
}
