package io.galmevo.apps.dating.ui.main.more.settings;

import a.a_2;

import io.galmevo.apps.dating.data.SessionManager;

/**
 * Sets the SessionManager on a SettingsActivity.
 */
public final class SettingsActivityMembersInjector implements a_2<SettingsActivity> {
    private final b.a.a_2<SessionManager> dataProvider;

    public SettingsActivityMembersInjector(b.a.a_2<SessionManager> provider) {
        // This check runs only when assertions are enabled. Otherwise a null provider is accepted
        // here.
        assert provider != null;
        this.dataProvider = provider;
    }

    public static a_2<SettingsActivity> create(b.a.a_2<SessionManager> provider) {
        return new SettingsActivityMembersInjector(provider);
    }

    public void injectActivity(SettingsActivity activity) {

        if (activity == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }

        // The provider is asked again on every injection, not once when the injector is built.
        activity.accountManager = this.dataProvider.a();
    }

    @Override
    public void injectMembers(SettingsActivity activity) {
        injectActivity(activity);

    }
}
