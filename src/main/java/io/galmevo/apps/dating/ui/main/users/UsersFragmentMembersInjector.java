/*
 * Dagger members injector that fills UsersFragment.sessionManager from a Provider each time
 * injectMembers runs.
 */
package io.galmevo.apps.dating.ui.main.users;

import dagger.MembersInjector;
import io.galmevo.apps.dating.data.SessionManager;
import javax.inject.Provider;

public final class UsersFragmentMembersInjector implements MembersInjector<UsersFragment> {
  private final Provider<SessionManager> dataProvider;

  public UsersFragmentMembersInjector(Provider<SessionManager> dataProvider) {
    // This null check runs only when JVM assertions are enabled.
    assert dataProvider != null;
    this.dataProvider = dataProvider;
  }

  @Override
  public void injectMembers(UsersFragment instance) {
    // A null fragment fails fast with a described NullPointerException before the provider is
    // called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.sessionManager = dataProvider.get();
  }

  public static MembersInjector<UsersFragment> create(Provider<SessionManager> data)   {
    return new UsersFragmentMembersInjector(data);
  }
}
