/*
 * Sets LoginActivity's dataManager from a Provider of SessionManager. create wraps the provider,
 * and injectMembers casts its argument and takes one provider get() on each call.
 */
package io.galmevo.apps.dating.ui.login;

import io.galmevo.apps.dating.data.SessionManager;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class LoginActivityMembersInjector implements MembersInjector {
  private final Provider<SessionManager> dataManagerProvider;

  @Override
  public void injectMembers(Object instance) {
    // A non-LoginActivity argument fails here with ClassCastException before the null check runs.
    injectDataManager((LoginActivity) instance);
  }

  public LoginActivityMembersInjector(Provider<SessionManager> dataManagerProvider) {  
    // The assert runs only when assertions are enabled; otherwise a null provider passes and fails
    // at the first injection with NullPointerException.
    assert dataManagerProvider != null;
    this.dataManagerProvider = dataManagerProvider;
  }

  public static MembersInjector<LoginActivity> create(
      Provider<SessionManager> dataManagerProvider) {  
      return new LoginActivityMembersInjector(dataManagerProvider);
  }

  public void injectDataManager(LoginActivity instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }  
    instance.dataManager = dataManagerProvider.get();
  }
}
