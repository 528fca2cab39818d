/*
 * Dagger members injector that fills CaptchaActivity's dataManager field from a SessionManager
 * provider. Every injectMembers call asks the provider again, so the provider's scope decides
 * whether activities share one manager.
 */
package io.galmevo.apps.dating.ui.login;

import io.galmevo.apps.dating.data.SessionManager;
import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Sets CaptchaActivity's dataManager from the provider each time members are injected.
 */
public final class CaptchaActivity_MembersInjector implements MembersInjector<CaptchaActivity> {
  private final Provider<SessionManager> dataManagerProvider;

  public CaptchaActivity_MembersInjector(Provider<SessionManager> dataManagerProvider) {
    // This check only runs when assertions are enabled.
    assert dataManagerProvider != null;
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public void injectMembers(CaptchaActivity instance) {
    if (instance == null) {
      // A null instance is rejected outright instead of failing later on the field write.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The field is package-visible, so this injector can assign it directly.
    instance.dataManager = dataManagerProvider.get();
  }

  public static MembersInjector<CaptchaActivity> create(Provider<SessionManager> dataManagerProvider) {
    return new CaptchaActivity_MembersInjector(dataManagerProvider);
  }
}
