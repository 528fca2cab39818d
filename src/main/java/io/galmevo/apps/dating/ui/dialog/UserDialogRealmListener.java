/*
 * Realm transaction that, when run, calls the fragment's insertBlockedUser with the transaction's
 * realm, so the insert happens inside that transaction.
 */
package io.galmevo.apps.dating.ui.dialog;

final class UserDialogRealmListener implements io.realm.Realm.Transaction {

    private final UserDialogFragment fragment;

    public static io.realm.Realm.Transaction create(UserDialogFragment fragment) {
        return new UserDialogRealmListener(fragment);
    }

    private UserDialogRealmListener(UserDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void execute(final io.realm.Realm realm) {
        fragment.insertBlockedUser(realm);
    }
}
