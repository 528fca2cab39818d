package io.galmevo.apps.dating.ui.main.profile;

import com.renrorix.location.LocationProvider;

import io.galmevo.apps.dating.data.SessionManager;

public final class EditProfileActivityMembersInjector implements a.a_2<EditProfileActivity> {
    private final b.a.a_2<SessionManager> repositoryProvider;
    private final b.a.a_2<LocationProvider> locationProvider;

    public EditProfileActivityMembersInjector(
        b.a.a_2<SessionManager> repositoryProvider,
        b.a.a_2<LocationProvider> locationProvider) {
        // assert only runs when assertions are enabled, so normally a null provider is stored and
        // fails later, at injection.
        assert repositoryProvider != null;
        this.repositoryProvider = repositoryProvider;
        assert locationProvider != null;
        this.locationProvider = locationProvider;
    }

    public static a.a_2<EditProfileActivity> create(
        b.a.a_2<SessionManager> repositoryProvider,
        b.a.a_2<LocationProvider> locationProvider) {
        return new EditProfileActivityMembersInjector(repositoryProvider, locationProvider);
    }

    @Override
    public void injectMembers(EditProfileActivity instance) {
        // The fields are assigned directly, so dataManager and locationProvider must not be
        // private in EditProfileActivity.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.dataManager = repositoryProvider.a();
        instance.locationProvider = locationProvider.a();
    }

}
