/*
 * Callbacks that ranking rows use to report a chosen user profile and to request a refresh.
 */
package io.galmevo.apps.dating.ui.main.users;

import com.app.net.rpc.user.proto.ProfileResponse;

public interface UsersView {
    void updateItem(ProfileResponse user);
    void updateItem(ProfileResponse user, boolean vip);
    void refresh();
}
