/*
 * A Dagger MembersInjector that fills the locationClient and dataManager fields of a
 * SetupProfileActivity from two providers. Each injectMembers call calls get() on each provider
 * once, so whether activities share instances depends on how the providers are scoped.
 */
package io.galmevo.apps.dating.ui.login;

import com.renrorix.location.LocationProvider;

import io.galmevo.apps.dating.data.SessionManager;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class SetupProfileActivity_MembersInjector implements MembersInjector<SetupProfileActivity> {
  private final Provider<LocationProvider> locationSourceProvider;

  private final Provider<SessionManager> repositoryProvider;

  /**
   * The asserts run only when Java assertions are enabled; otherwise a null provider is stored and
   * fails with NullPointerException at the first injectMembers.
   */
  public SetupProfileActivity_MembersInjector(Provider<LocationProvider> locationSourceProvider, Provider<SessionManager> repositoryProvider) {
    assert locationSourceProvider != null;
    this.locationSourceProvider = locationSourceProvider;
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public void injectMembers(SetupProfileActivity instance) {
    // A null activity is rejected before either provider is called, so neither provider's get()
    // runs for it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The fields are written directly, so they must stay non-private and keep these names and
    // types.
    instance.locationClient = locationSourceProvider.get();
    instance.dataManager = repositoryProvider.get();
  }

  public static MembersInjector<SetupProfileActivity> create(Provider<LocationProvider> locationSourceProvider, Provider<SessionManager> repositoryProvider) {
    return new SetupProfileActivity_MembersInjector(locationSourceProvider, repositoryProvider);
  }
}
