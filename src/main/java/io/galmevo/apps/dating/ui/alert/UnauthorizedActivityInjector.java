package io.galmevo.apps.dating.ui.alert;

import io.galmevo.apps.dating.data.SessionManager;

/**
 * Sets UnauthorizedActivity.session from sessionProvider. This must happen before onCreate calls
 * logout.
 */
public final class UnauthorizedActivityInjector implements a.a_2<UnauthorizedActivity> {
  private final b.a.a_2<SessionManager> sessionProvider;

  public UnauthorizedActivityInjector(b.a.a_2<SessionManager> sessionProvider) {
    // A null provider is caught only when assertions are enabled.
    assert sessionProvider != null;
    this.sessionProvider = sessionProvider;
  }

  public static a.a_2<UnauthorizedActivity> create(
      b.a.a_2<SessionManager> sessionProvider) {
    return new UnauthorizedActivityInjector(sessionProvider);
  }

  @Override
  public void injectMembers(UnauthorizedActivity instance) {
    injectSession(instance);
  }

  public void injectSession(UnauthorizedActivity instance) {
    // Rejects a null instance with an explicit message.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.session = sessionProvider.a();
  }
}
