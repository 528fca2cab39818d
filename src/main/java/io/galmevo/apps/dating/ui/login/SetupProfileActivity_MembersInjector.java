package io.galmevo.apps.dating.ui.login;

import com.renrorix.location.LocationProvider;

import io.galmevo.apps.dating.data.SessionManager;

/**
 * Fills the activity's two injected fields. Each injection asks both providers again.
 */
public final class SetupProfileActivity_MembersInjector implements a.a_2<SetupProfileActivity> {
  private final b.a.a_2<LocationProvider> locationSourceProvider;

  private final b.a.a_2<SessionManager> repositoryProvider;

  public SetupProfileActivity_MembersInjector(b.a.a_2<LocationProvider> locationSourceProvider, b.a.a_2<SessionManager> repositoryProvider) {
    // These asserts run only when assertions are enabled, so otherwise a null provider passes
    // here.
    assert locationSourceProvider != null;
    this.locationSourceProvider = locationSourceProvider;
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public void injectMembers(SetupProfileActivity instance) {
    // A null instance fails at once with a message, instead of at the first field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.locationClient = locationSourceProvider.a();
    instance.dataManager = repositoryProvider.a();
  }

  public static a.a_2<SetupProfileActivity> create(b.a.a_2<LocationProvider> locationSourceProvider, b.a.a_2<SessionManager> repositoryProvider) {
    return new SetupProfileActivity_MembersInjector(locationSourceProvider, repositoryProvider);
  }
}
