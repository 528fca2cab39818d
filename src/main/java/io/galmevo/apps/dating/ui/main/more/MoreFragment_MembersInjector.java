/*
 * Dagger members injector for MoreFragment: it holds a SessionManager provider, and injectMembers
 * assigns the provider's value to the fragment's package-private userRepository field.
 */
package io.galmevo.apps.dating.ui.main.more;

import dagger.MembersInjector;

import io.galmevo.apps.dating.data.SessionManager;

import javax.inject.Provider;

public final class MoreFragment_MembersInjector implements MembersInjector<MoreFragment> {
  private final Provider<SessionManager> userRepositoryProvider;

  public MoreFragment_MembersInjector(Provider<SessionManager> userRepositoryProvider) {
    assert userRepositoryProvider != null;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  public static MembersInjector<MoreFragment> create(Provider<SessionManager> userRepositoryProvider) {
    return new MoreFragment_MembersInjector(userRepositoryProvider);
  }

  @Override
  public void injectMembers(MoreFragment instance) {
    // A null fragment fails at once with a NullPointerException instead of at the field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.userRepository = userRepositoryProvider.get();
  }
}
