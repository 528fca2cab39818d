/*
 * Dagger members injector that sets the dataManager field of a CallReviewsActivity from a
 * SessionManager provider. Each injection asks the provider again, so the provider decides whether
 * instances are shared. injectMembers casts its argument, so any other type throws
 * ClassCastException, and a null activity throws NullPointerException.
 */
package io.galmevo.apps.dating.ui.main.profile;

import dagger.MembersInjector;
import io.galmevo.apps.dating.data.SessionManager;
import javax.inject.Provider;

public final class CallReviewsActivityMembersInjector implements MembersInjector {
  private final Provider<SessionManager> dataManagerProvider;

  public CallReviewsActivityMembersInjector(Provider<SessionManager> dataManagerProvider) {
    assert dataManagerProvider != null;
    this.dataManagerProvider = dataManagerProvider;
  }

  public void injectActivity(CallReviewsActivity activity) {
    if (activity == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }

    activity.dataManager = dataManagerProvider.get();
  }

  public static MembersInjector<CallReviewsActivity> create(
      Provider<SessionManager> dataManagerProvider) {
    return new CallReviewsActivityMembersInjector(dataManagerProvider);
  }
  @Override
  public void injectMembers(java.lang.Object object) {
    injectActivity(((CallReviewsActivity) object));
  }
}
