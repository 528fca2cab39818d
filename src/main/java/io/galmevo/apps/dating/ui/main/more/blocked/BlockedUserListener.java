/*
 * Callback that carries an unblock click's user and adapter position to the screen.
 */
package io.galmevo.apps.dating.ui.main.more.blocked;

import io.galmevo.apps.dating.data.model.realm.BlockedUser;

public interface BlockedUserListener {
	void onUnblock(BlockedUser blockedUser, int position);
}
