package io.galmevo.apps.dating.ui.dialog;

/**
 * Lets the fragment insert a blocked user using the realm argument given to this callback.
 */
final class UserDialogRealmListener implements io.realm.ae {

    private final UserDialogFragment fragment;

    public static io.realm.ae create(UserDialogFragment fragment) {
        return new UserDialogRealmListener(fragment);
    }

    private UserDialogRealmListener(UserDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(final io.realm.ad realm) {
        fragment.insertBlockedUser(realm);
    }
}
