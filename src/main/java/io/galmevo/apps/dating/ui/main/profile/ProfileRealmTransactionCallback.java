package io.galmevo.apps.dating.ui.main.profile;

import rx.functions.Action1;

/**
 * Forwards the io.realm.Realm received in execute() to loadUser, together with the callback captured when
 * this was created.
 */
final class ProfileRealmTransactionCallback implements io.realm.Realm.Transaction {

    private final EditProfileActivity activity;
    private final Action1 callback;

    private ProfileRealmTransactionCallback(EditProfileActivity activity, Action1 callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public static io.realm.Realm.Transaction create(EditProfileActivity activity, Action1 callback) {
        return new ProfileRealmTransactionCallback(activity, callback);
    }

    @Override
    public void execute(io.realm.Realm realm) {
        activity.loadUser(callback, realm);
    }
}
