/*
 * Puts a SessionManager into UnauthorizedActivity's package-visible session field. Each
 * injectMembers call takes a fresh value from the provider.
 */
package io.galmevo.apps.dating.ui.alert;

import io.galmevo.apps.dating.data.SessionManager;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class UnauthorizedActivityInjector implements MembersInjector<UnauthorizedActivity> {
  private final Provider<SessionManager> sessionProvider;

  public UnauthorizedActivityInjector(Provider<SessionManager> sessionProvider) {
    // Only checked when the JVM runs with assertions on. Otherwise a null provider fails later,
    // inside injectSession.
    assert sessionProvider != null;
    this.sessionProvider = sessionProvider;
  }

  public static MembersInjector<UnauthorizedActivity> create(
      Provider<SessionManager> sessionProvider) {
    return new UnauthorizedActivityInjector(sessionProvider);
  }

  @Override
  public void injectMembers(UnauthorizedActivity instance) {
    injectSession(instance);
  }

  public void injectSession(UnauthorizedActivity instance) {
    // A null activity is rejected with NullPointerException before the provider is asked for a
    // value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.session = sessionProvider.get();
  }
}
