package io.galmevo.apps.dating.ui.main.profile;

/**
 * Carries the view and row id to ProfileFragment.updateMutedUser, along with the io.realm.Realm
 * passed into a().
 */
final class ProfileFragmentRealmCallback implements io.realm.Realm.Transaction {

    private final ProfileSwitchItem profileView;
    private final long rowId;

    private ProfileFragmentRealmCallback(ProfileSwitchItem profileView, long rowId) {
        this.profileView = profileView;
        this.rowId = rowId;
    }

    public static io.realm.Realm.Transaction create(ProfileSwitchItem profileView, long rowId) {
        return new ProfileFragmentRealmCallback(profileView, rowId);
    }

    @Override
    public void execute(io.realm.Realm realm) {
        ProfileFragment.updateMutedUser(profileView, rowId, realm);
    }
}
