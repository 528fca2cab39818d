/*
 * Dagger members injector that fills UserDialogFragment.sessionManager from its provider; create
 * is its static factory.
 */
package io.galmevo.apps.dating.ui.dialog;

import io.galmevo.apps.dating.data.SessionManager;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class UserDialogFragmentMembersInjector implements MembersInjector<UserDialogFragment> {
    private final Provider<SessionManager> dataManagerProvider;

    public UserDialogFragmentMembersInjector(Provider<SessionManager> dataManagerProvider) {
        // Only checked when Java assertions are enabled.
        assert dataManagerProvider != null;
        this.dataManagerProvider = dataManagerProvider;
    }

    public static MembersInjector<UserDialogFragment> create(Provider<SessionManager> dataManagerProvider) {
        return new UserDialogFragmentMembersInjector(dataManagerProvider);
    }

    @Override
    public void injectMembers(UserDialogFragment instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The provider is queried on each injection, so its scoping decides whether fragments
        // share one SessionManager.
        instance.sessionManager = dataManagerProvider.get();
    }
}
