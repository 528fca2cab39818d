/*
 * Supplies a RancamPipeline with a SessionManager. create wraps a provider, and each injectMembers
 * call takes one value from it and stores it in the instance's dataComponent field.
 */
package io.galmevo.apps.dating.service;

import dagger.MembersInjector;
import io.galmevo.apps.dating.data.SessionManager;
import javax.inject.Provider;

public final class RancamPipeline_MembersInjector implements MembersInjector<RancamPipeline> {
  private final Provider<SessionManager> dataProvider;

  public RancamPipeline_MembersInjector(Provider<SessionManager> dataProvider) {  
    assert dataProvider != null;
    this.dataProvider = dataProvider;
  }

  public static MembersInjector<RancamPipeline> create(Provider<SessionManager> dataProvider) {  
      return new RancamPipeline_MembersInjector(dataProvider);
  }

  @Override
  public void injectMembers(RancamPipeline instance) {  
    // A null target fails before the provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // One provider value is taken per injection.
    instance.dataComponent = dataProvider.get();
  }
}
