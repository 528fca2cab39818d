package io.galmevo.apps.dating.di.app;

import android.app.Application;

public final class AppModule_ProvideApplicationFactory implements a.a.a_2 {
    private final AppModule module;

    @Override
    public Object a() {
        return this.provideApplication();}

    /**
     * The module must be non-null; the assert checks this only when assertions are enabled.
     */
    public AppModule_ProvideApplicationFactory(AppModule module) {
        assert module != null;
        this.module = module;
    }

    public Application provideApplication() {
        return a.a.d_2.a(module.getApplication(), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Each call builds a new factory around the given module.
     */
    public static a.a.a_2<Application> create(AppModule module) {
        return new AppModule_ProvideApplicationFactory(module);
    }
}
