/*
 * Realm transaction that records a rate for one user. When Realm executes it, the captured userId,
 * the status and that Realm go to CallActivity.updateUserRate.
 */
package io.galmevo.apps.dating.ui.call;

import io.realm.Realm;

final class CallRealmCallback implements Realm.Transaction {
  private final long userId;
  private final Integer status;

  private CallRealmCallback(long userId, Integer status) {
    this.userId = userId;
    this.status = status;
  }

  @Override
  public void execute(Realm realm) {
    CallActivity.updateUserRate(userId, status, realm);
  }

  public static Realm.Transaction create(long userId, Integer status) {
    return new CallRealmCallback(userId, status);
  }
}
