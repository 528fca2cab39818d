/*
 * Callback that receives a tapped user card together with its user and adapter position.
 */
package io.galmevo.apps.dating.ui.main.users;

import io.galmevo.apps.dating.data.model.realm.User;

public interface UserCardClickListener{
    void onUserClick(User user, UserCardView view, int position);
}
