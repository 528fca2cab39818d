/*
 * Dagger factory for SessionManager. get calls provideData, which fetches the Application from its
 * provider, passes it to DataModule.provideData and rejects a null result through
 * Preconditions.checkNotNull. Since DataModule.provideData constructs a new SessionManager each
 * time, every get returns a fresh instance.
 */
package io.galmevo.apps.dating.di.app;

import android.app.Application;

import io.galmevo.apps.dating.data.SessionManager;
import dagger.internal.Factory;
import javax.inject.Provider;
import dagger.internal.Preconditions;

public final class DataModule_ProvideDataFactory implements Factory {
    private final DataModule module;
    private final Provider<Application> applicationProvider;

    @Override
    public Object get() {
        return this.provideData();}

    public DataModule_ProvideDataFactory(DataModule module, Provider<Application> applicationProvider) {
        // These asserts check their arguments only when assertions are enabled.
        assert module != null;
        this.module = module;
        assert applicationProvider != null;
        this.applicationProvider = applicationProvider;
    }

    public SessionManager provideData() {
        return Preconditions.checkNotNull(module.provideData(applicationProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<SessionManager> create(DataModule module, Provider<Application> applicationProvider) {
        return new DataModule_ProvideDataFactory(module, applicationProvider);
    }
}
