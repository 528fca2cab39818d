package io.galmevo.apps.dating.ui.main.profile;

/**
 * Forwards the io.realm.ad received in a() to loadUser, together with the callback captured when
 * this was created.
 */
final class ProfileRealmTransactionCallback implements io.realm.ae {

    private final EditProfileActivity activity;
    private final rx.b.b_2 callback;

    private ProfileRealmTransactionCallback(EditProfileActivity activity, rx.b.b_2 callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public static io.realm.ae create(EditProfileActivity activity, rx.b.b_2 callback) {
        return new ProfileRealmTransactionCallback(activity, callback);
    }

    @Override
    public void a(io.realm.ad realm) {
        activity.loadUser(callback, realm);
    }
}
