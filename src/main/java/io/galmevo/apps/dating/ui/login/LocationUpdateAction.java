/*
 * An Rx Action1 that hands each emitted Location to SessionManager.updateLocation, using the
 * repository fixed at creation.
 */
package io.galmevo.apps.dating.ui.login;

import android.location.Location;

import io.galmevo.apps.dating.data.SessionManager;

import rx.functions.Action1;

final class LocationUpdateAction implements Action1 {
  private final SessionManager repository;

  private LocationUpdateAction(SessionManager repository) {
    this.repository = repository;
  }

  public static Action1 create(SessionManager repository) {
    return new LocationUpdateAction(repository);
  }

  /**
   * The raw Action1 gives an Object; a value that is not a Location throws ClassCastException
   * before the repository is touched.
   */
  @Override
  public void call(Object o) {
    repository.updateLocation((Location) o);
  }
}
