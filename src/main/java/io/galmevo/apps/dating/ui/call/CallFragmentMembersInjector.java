/*
 * Fills CallActivity's session field from a SessionManager provider. Each injection asks the
 * provider again, so whether activities share one instance depends on the provider's scope.
 */
package io.galmevo.apps.dating.ui.call;

import io.galmevo.apps.dating.data.SessionManager;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class CallFragmentMembersInjector implements MembersInjector<CallActivity> {
  private final Provider<SessionManager> dataProvider;

  public CallFragmentMembersInjector(Provider<SessionManager> dataProvider) {
    assert dataProvider != null;
    this.dataProvider = dataProvider;
  }

  public void create(CallActivity instance) {
    // A null target is rejected with a NullPointerException before the provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.session = dataProvider.get();
  }

  public static MembersInjector<CallActivity> createWith(Provider<SessionManager> dataProvider) {
    return new CallFragmentMembersInjector(dataProvider);
  }

  @Override
  public void injectMembers(CallActivity instance) {
    // Dagger's entry point, which delegates to create so both paths share the null check.
    create((CallActivity) instance);
  }
}
