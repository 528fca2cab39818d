/*
 * Fills the activity's injected fields from two providers: create wraps the providers, and
 * injectMembers pulls one value from each and writes it into dataManager and locationProvider.
 */
package io.galmevo.apps.dating.ui.main.profile;

import com.renrorix.location.LocationProvider;

import io.galmevo.apps.dating.data.SessionManager;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class EditProfileActivityMembersInjector implements MembersInjector<EditProfileActivity> {
    private final Provider<SessionManager> repositoryProvider;
    private final Provider<LocationProvider> locationProvider;

    public EditProfileActivityMembersInjector(
        Provider<SessionManager> repositoryProvider,
        Provider<LocationProvider> locationProvider) {
        // These checks run only when assertions are enabled; otherwise a null provider is stored
        // and fails later at get().
        assert repositoryProvider != null;
        this.repositoryProvider = repositoryProvider;
        assert locationProvider != null;
        this.locationProvider = locationProvider;
    }

    public static MembersInjector<EditProfileActivity> create(
        Provider<SessionManager> repositoryProvider,
        Provider<LocationProvider> locationProvider) {
        return new EditProfileActivityMembersInjector(repositoryProvider, locationProvider);
    }

    @Override
    public void injectMembers(EditProfileActivity instance) {
        // Rejects a null target with a NullPointerException before either provider is queried.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Each injectMembers call asks the providers again, so whether the activity gets a shared
        // or a fresh instance depends on the provider.
        instance.dataManager = repositoryProvider.get();
        instance.locationProvider = locationProvider.get();
    }

}
