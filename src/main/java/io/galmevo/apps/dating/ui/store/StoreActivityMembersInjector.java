/*
 * Dagger members injector for StoreActivity: the constructor or create keeps a
 * Provider<SessionManager>, and injectMembers hands the activity to injectActivity. That method
 * rejects a null activity with NullPointerException, then stores provider.get() in the activity's
 * dataRepository field. The provider is asked again on every injection.
 */
package io.galmevo.apps.dating.ui.store;

import io.galmevo.apps.dating.data.SessionManager;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class StoreActivityMembersInjector implements MembersInjector<StoreActivity> {
    private final Provider<SessionManager> dataRepositoryProvider;

    @Override
    public void injectMembers(StoreActivity instance) {
        injectActivity(instance);
    }

    public StoreActivityMembersInjector(Provider<SessionManager> dataRepositoryProvider) {
        // The assert only runs when the JVM has assertions enabled; otherwise a null provider is
        // stored without complaint.
        assert dataRepositoryProvider != null;
        this.dataRepositoryProvider = dataRepositoryProvider;
    }

    public static MembersInjector<StoreActivity> create(Provider<SessionManager> dataRepositoryProvider) {
        return new StoreActivityMembersInjector(dataRepositoryProvider);
    }

    public void injectActivity(StoreActivity activity) {
        if (activity == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        activity.dataRepository = dataRepositoryProvider.get();
    }
}
