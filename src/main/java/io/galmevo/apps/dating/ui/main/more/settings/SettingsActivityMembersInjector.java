/*
 * A Dagger members injector that sets SettingsActivity.accountManager to a SessionManager taken
 * from the provider given at construction; injectMembers simply delegates to injectActivity.
 */
package io.galmevo.apps.dating.ui.main.more.settings;

import dagger.MembersInjector;

import io.galmevo.apps.dating.data.SessionManager;
import javax.inject.Provider;

public final class SettingsActivityMembersInjector implements MembersInjector<SettingsActivity> {
    private final Provider<SessionManager> dataProvider;

    public SettingsActivityMembersInjector(Provider<SessionManager> provider) {
        // This check runs only when assertions are enabled, so otherwise a null provider would
        // fail later, inside injectActivity.
        assert provider != null;
        this.dataProvider = provider;
    }

    public static MembersInjector<SettingsActivity> create(Provider<SessionManager> provider) {
        return new SettingsActivityMembersInjector(provider);
    }

    public void injectActivity(SettingsActivity activity) {

        if (activity == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }

        // The provider is asked again on every injection, so whether activities share one
        // SessionManager depends on the provider's scope.
        activity.accountManager = this.dataProvider.get();
    }

    @Override
    public void injectMembers(SettingsActivity activity) {
        injectActivity(activity);

    }
}
