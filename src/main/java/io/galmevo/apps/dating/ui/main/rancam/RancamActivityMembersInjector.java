/*
 * Dagger-generated members injector that assigns RancamActivity's package-private dataManager from
 * a Provider, calling get() on each injectMembers call.
 */
package io.galmevo.apps.dating.ui.main.rancam;

import io.galmevo.apps.dating.data.SessionManager;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class RancamActivityMembersInjector implements MembersInjector<RancamActivity> {
  private final Provider<SessionManager> dataManagerProvider;

  public RancamActivityMembersInjector(Provider<SessionManager> dataManagerProvider) {  
    // The assert only fires when JVM assertions are enabled; otherwise a null provider shows up
    // later as a NullPointerException in injectMembers.
    assert dataManagerProvider != null;
    this.dataManagerProvider = dataManagerProvider;
  }

  public static MembersInjector<RancamActivity> create(Provider<SessionManager> dataManagerProvider) {  
      return new RancamActivityMembersInjector(dataManagerProvider);
  }

  @Override
  public void injectMembers(RancamActivity instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.dataManager = dataManagerProvider.get();
  }
}
