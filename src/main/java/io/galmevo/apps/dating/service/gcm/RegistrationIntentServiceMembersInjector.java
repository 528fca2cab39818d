/*
 * Dagger members injector that fills RegistrationIntentService.dataManager from a SessionManager
 * provider.
 */
package io.galmevo.apps.dating.service.gcm;

import dagger.MembersInjector;
import io.galmevo.apps.dating.data.SessionManager;
import javax.inject.Provider;

public final class RegistrationIntentServiceMembersInjector implements MembersInjector<RegistrationIntentService> {
  private final Provider<SessionManager> dataManagerProvider;

  public RegistrationIntentServiceMembersInjector(Provider<SessionManager> dataManagerProvider) {  
    // The assert only checks the provider when JVM assertions are enabled. Otherwise a null
    // provider only fails later, when get is called.
    assert dataManagerProvider != null;
    this.dataManagerProvider = dataManagerProvider;
  }

  public static MembersInjector<RegistrationIntentService> create(Provider<SessionManager> dataManagerProvider) {
      return new RegistrationIntentServiceMembersInjector(dataManagerProvider);
  }

  @Override
  public void injectMembers(RegistrationIntentService instance) {
    injectDataManager(instance);
  }

  public void injectDataManager(RegistrationIntentService instance) {
    // A null instance is rejected before the provider is asked. The provider is asked again on
    // every injection.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.dataManager = dataManagerProvider.get();
  }

}
