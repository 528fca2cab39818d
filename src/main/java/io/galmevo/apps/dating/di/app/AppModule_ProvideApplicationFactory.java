/*
 * Dagger factory that supplies the module's Application: get delegates to provideApplication,
 * which returns module.getApplication() and throws a NullPointerException with the given message
 * if that result is null.
 */
package io.galmevo.apps.dating.di.app;

import android.app.Application;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideApplicationFactory implements Factory {
    private final AppModule module;

    @Override
    public Object get() {
        return this.provideApplication();}

    public AppModule_ProvideApplicationFactory(AppModule module) {
        // The assert only fires when assertions are enabled.
        assert module != null;
        this.module = module;
    }

    public Application provideApplication() {
        return Preconditions.checkNotNull(module.getApplication(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<Application> create(AppModule module) {
        return new AppModule_ProvideApplicationFactory(module);
    }
}
