package io.galmevo.apps.dating.di.app;

import android.app.Application;

import com.renrorix.location.LocationProvider;

public final class DataModule_ProvideLocationFactory implements a.a.a_2 {
    private final DataModule module;
    private final b.a.a_2<Application> applicationProvider;

    @Override
    public Object a() {
        return this.provideLocation();}

    /**
     * Neither argument may be null; the asserts check this only when assertions are enabled.
     */
    public DataModule_ProvideLocationFactory(DataModule module, b.a.a_2<Application> applicationProvider) {
        assert module != null;
        this.module = module;
        assert applicationProvider != null;
        this.applicationProvider = applicationProvider;
    }

    /**
     * The Application is fetched from applicationProvider on every call, and the module builds a
     * new LocationProvider each time.
     */
    public LocationProvider provideLocation() {
        return a.a.d_2.a(module.provideLocationClient(applicationProvider.a()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static a.a.a_2<LocationProvider> create(DataModule module, b.a.a_2<Application> applicationProvider) {
        return new DataModule_ProvideLocationFactory(module, applicationProvider);
    }
}
