package io.galmevo.apps.dating.ui.main.rancam;

import io.galmevo.apps.dating.data.SessionManager;

/**
 * Sets dataManager from the provider. RancamActivity.onCreate reads it right after injection.
 */
public final class RancamActivityMembersInjector implements a.a<RancamActivity> {
  private final b.a.a<SessionManager> dataManagerProvider;

  public RancamActivityMembersInjector(b.a.a<SessionManager> dataManagerProvider) {  
    // The assert runs only with assertions enabled. Otherwise a null provider fails later, in
    // injectMembers.
    assert dataManagerProvider != null;
    this.dataManagerProvider = dataManagerProvider;
  }

  public static a.a<RancamActivity> create(b.a.a<SessionManager> dataManagerProvider) {  
      return new RancamActivityMembersInjector(dataManagerProvider);
  }

  @Override
  public void injectMembers(RancamActivity instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.dataManager = dataManagerProvider.a();
  }
}
