package io.galmevo.apps.dating.ui.store;

import io.galmevo.apps.dating.data.SessionManager;

public final class StoreActivityMembersInjector implements a.a_2<StoreActivity> {
    private final b.a.a_2<SessionManager> dataRepositoryProvider;

    @Override
    public void injectMembers(StoreActivity instance) {
        injectActivity(instance);
    }

    public StoreActivityMembersInjector(b.a.a_2<SessionManager> dataRepositoryProvider) {
        // This check only runs when assertions are enabled; otherwise a null provider surfaces
        // later, at injection time.
        assert dataRepositoryProvider != null;
        this.dataRepositoryProvider = dataRepositoryProvider;
    }

    public static a.a_2<StoreActivity> create(b.a.a_2<SessionManager> dataRepositoryProvider) {
        return new StoreActivityMembersInjector(dataRepositoryProvider);
    }

    /**
     * A null activity is rejected with an explicit message, and the provider is queried again on
     * every injection rather than once.
     */
    public void injectActivity(StoreActivity activity) {
        if (activity == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        activity.dataRepository = dataRepositoryProvider.a();
    }
}
