/*
 * Realm transaction that saves a ProfileResponse through the static RancamFragment.saveRemoteUser;
 * it holds no fragment, only the profile passed to create.
 */
package io.galmevo.apps.dating.ui.main.rancam;

import com.app.net.rpc.user.proto.ProfileResponse;

import io.realm.Realm;

final class RealmUpdateListener implements Realm.Transaction {
    private final ProfileResponse item;

    private RealmUpdateListener(ProfileResponse item) {
        this.item = item;
    }

    public static Realm.Transaction create(ProfileResponse profile) {
        return new RealmUpdateListener(profile);
    }

    @Override
    public void execute(Realm realm) {
        RancamFragment.saveRemoteUser(item, realm);
    }
}
