/*
 * Dagger members injector that fills CallService.dataRepository with a SessionManager taken from
 * the provider each time injectMembers or injectService runs.
 */
package io.galmevo.apps.dating.service.call;

import io.galmevo.apps.dating.data.SessionManager;

public final class CallServiceMembersInjector implements dagger.MembersInjector {
    private final javax.inject.Provider<SessionManager> provider;

    @Override
    public void injectMembers(Object instance) {
        injectService((CallService) instance);
    }

    public CallServiceMembersInjector(javax.inject.Provider<SessionManager> provider) {
        // The assert runs only with assertions enabled; otherwise a null provider surfaces later
        // as a NullPointerException at provider.get().
        assert provider != null;
        this.provider = provider;
    }

    public static dagger.MembersInjector<CallService> create(javax.inject.Provider<SessionManager> provider) {
        return new CallServiceMembersInjector(provider);
    }

    public void injectService(CallService service) {
        if (service == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        service.dataRepository = provider.get();
    }
}
