/*
 * Dagger factory for LocationProvider. get calls provideLocation, which obtains the Application
 * from its provider, hands it to DataModule.provideLocationClient and throws via
 * Preconditions.checkNotNull on a null result. Because provideLocationClient builds a new
 * LocationProvider on each call, each get yields a separate instance.
 */
package io.galmevo.apps.dating.di.app;

import android.app.Application;

import com.renrorix.location.LocationProvider;
import dagger.internal.Factory;
import javax.inject.Provider;
import dagger.internal.Preconditions;

public final class DataModule_ProvideLocationFactory implements Factory {
    private final DataModule module;
    private final Provider<Application> applicationProvider;

    @Override
    public Object get() {
        return this.provideLocation();}

    public DataModule_ProvideLocationFactory(DataModule module, Provider<Application> applicationProvider) {
        assert module != null;
        this.module = module;
        assert applicationProvider != null;
        this.applicationProvider = applicationProvider;
    }

    public LocationProvider provideLocation() {
        // The Application provider is queried on every call, not once at construction.
        return Preconditions.checkNotNull(module.provideLocationClient(applicationProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<LocationProvider> create(DataModule module, Provider<Application> applicationProvider) {
        return new DataModule_ProvideLocationFactory(module, applicationProvider);
    }
}
