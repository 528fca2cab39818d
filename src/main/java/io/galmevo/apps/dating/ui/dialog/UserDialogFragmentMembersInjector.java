package io.galmevo.apps.dating.ui.dialog;

import io.galmevo.apps.dating.data.SessionManager;

/**
 * Each injectMembers call sets the fragment's newInstance field from the provider.
 */
public final class UserDialogFragmentMembersInjector implements a.a_2<UserDialogFragment> {
    private final b.a.a_2<SessionManager> dataManagerProvider;

    public UserDialogFragmentMembersInjector(b.a.a_2<SessionManager> dataManagerProvider) {
        // This check runs only when assertions are enabled. Otherwise a null provider fails later
        // in injectMembers.
        assert dataManagerProvider != null;
        this.dataManagerProvider = dataManagerProvider;
    }

    public static a.a_2<UserDialogFragment> create(b.a.a_2<SessionManager> dataManagerProvider) {
        return new UserDialogFragmentMembersInjector(dataManagerProvider);
    }

    @Override
    public void injectMembers(UserDialogFragment instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.newInstance = dataManagerProvider.a();
    }
}
