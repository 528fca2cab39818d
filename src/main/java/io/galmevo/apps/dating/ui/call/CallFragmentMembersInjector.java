package io.galmevo.apps.dating.ui.call;

import io.galmevo.apps.dating.data.SessionManager;

public final class CallFragmentMembersInjector implements a.a_2<CallActivity> {
  private final b.a.a_2<SessionManager> dataProvider;

  public CallFragmentMembersInjector(b.a.a_2<SessionManager> dataProvider) {
    // This check runs only when assertions are enabled. Otherwise a null provider fails only on
    // the first injection.
    assert dataProvider != null;
    this.dataProvider = dataProvider;
  }

  public void create(CallActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Reads from the provider on every injection, so each injected instance gets whatever the
    // provider returns at that time.
    instance.session = dataProvider.a();
  }

  public static a.a_2<CallActivity> createWith(b.a.a_2<SessionManager> dataProvider) {
    return new CallFragmentMembersInjector(dataProvider);
  }

  @Override
  public void injectMembers(CallActivity instance) {
    create((CallActivity) instance);
  }
}
