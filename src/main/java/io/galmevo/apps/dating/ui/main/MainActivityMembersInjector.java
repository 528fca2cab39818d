/*
 * Fills MainActivity's session field from a SessionManager provider. Each injectMembers call makes
 * a fresh get(), so whether activities share one SessionManager depends on how the provider is
 * scoped.
 */
package io.galmevo.apps.dating.ui.main;

import dagger.MembersInjector;

import io.galmevo.apps.dating.data.SessionManager;

import javax.inject.Provider;

public final class MainActivityMembersInjector implements MembersInjector<MainActivity> {
  private final Provider<SessionManager> dataProvider;
  
  public MainActivityMembersInjector(Provider<SessionManager> dataProvider) {  
    assert dataProvider != null;
    this.dataProvider = dataProvider;
  }

  @Override
  public void injectMembers(MainActivity instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.session = dataProvider.get();
  }

  public static MembersInjector<MainActivity> create(Provider<SessionManager> dataProvider) {  
    return new MainActivityMembersInjector(dataProvider);
  }
}
