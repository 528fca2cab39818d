/*
 * Supplies a NotificationHandler with a SessionManager. create wraps a provider, and each
 * injectMembers call takes one value from that provider and stores it in the instance's component
 * field.
 */
package io.galmevo.apps.dating.service;

import dagger.MembersInjector;
import io.galmevo.apps.dating.data.SessionManager;
import javax.inject.Provider;

public final class NotificationHandler_MembersInjector implements MembersInjector<NotificationHandler> {
  private final Provider<SessionManager> dataProvider;

  public NotificationHandler_MembersInjector(Provider<SessionManager> dataProvider) {  
    assert dataProvider != null;
    this.dataProvider = dataProvider;
  }

  public static MembersInjector<NotificationHandler> create(Provider<SessionManager> dataProvider) {  
      return new NotificationHandler_MembersInjector(dataProvider);
  }

  @Override
  public void injectMembers(NotificationHandler instance) {  
    // A null target is rejected before the provider is consulted, so no value is taken for it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call takes a fresh value from the provider.
    instance.component = dataProvider.get();
  }
}
