/*
 * Shared stateless RxJava error handler: casts each value to Throwable and passes it to
 * UserProfileActivity.logLoadError; one instance serves every subscriber.
 */
package io.galmevo.apps.dating.ui.main.profile;

import rx.functions.Action1;

final class ErrorAction implements Action1 {

  private static final ErrorAction INSTANCE = new ErrorAction();

  private ErrorAction() {
  }

  public static Action1 instance() {
    return INSTANCE;
  }

  @Override
  public void call(Object throwableObject) {
    UserProfileActivity.logLoadError((Throwable) throwableObject);
  }
}
