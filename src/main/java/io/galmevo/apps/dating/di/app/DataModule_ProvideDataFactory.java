package io.galmevo.apps.dating.di.app;

import android.app.Application;

import io.galmevo.apps.dating.data.SessionManager;

public final class DataModule_ProvideDataFactory implements a.a.a_2 {
    private final DataModule module;
    private final b.a.a_2<Application> applicationProvider;

    @Override
    public Object a() {
        return this.provideData();}

    /**
     * Neither argument may be null; the asserts check this only when assertions are enabled.
     */
    public DataModule_ProvideDataFactory(DataModule module, b.a.a_2<Application> applicationProvider) {
        assert module != null;
        this.module = module;
        assert applicationProvider != null;
        this.applicationProvider = applicationProvider;
    }

    /**
     * The Application is fetched from applicationProvider on every call, and the module builds a
     * new SessionManager each time.
     */
    public SessionManager provideData() {
        return a.a.d_2.a(module.provideData(applicationProvider.a()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static a.a.a_2<SessionManager> create(DataModule module, b.a.a_2<Application> applicationProvider) {
        return new DataModule_ProvideDataFactory(module, applicationProvider);
    }
}
