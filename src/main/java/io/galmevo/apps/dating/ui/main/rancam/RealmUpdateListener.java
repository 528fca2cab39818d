package io.galmevo.apps.dating.ui.main.rancam;

import com.backend.api.proto.user.model.ProfileResponse;

import io.realm.ad;
import io.realm.ae;

/**
 * Holds only the profile, not a fragment, because saveRemoteUser is static.
 */
final class RealmUpdateListener implements ae {
    private final ProfileResponse item;

    private RealmUpdateListener(ProfileResponse item) {
        // The stored reference is used as is, so changes made to the profile before the callback
        // runs are saved too.
        this.item = item;
    }

    public static ae create(ProfileResponse profile) {
        return new RealmUpdateListener(profile);
    }

    @Override
    public void a(ad realm) {
        RancamFragment.saveRemoteUser(item, realm);
    }
}
