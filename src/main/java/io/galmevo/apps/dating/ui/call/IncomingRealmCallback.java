/*
 * Realm transaction whose execute hands its Realm to IncomingCallFragment.markMissedCall, so that
 * method's writes happen inside the transaction.
 */
package io.galmevo.apps.dating.ui.call;

import io.realm.Realm;

final class IncomingRealmCallback implements Realm.Transaction {
  private final IncomingCallFragment fragment;

  private IncomingRealmCallback(IncomingCallFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void execute(Realm realm) {
    fragment.markMissedCall(realm);
  }

  public static Realm.Transaction create(IncomingCallFragment fragment) {
    return new IncomingRealmCallback(fragment);
  }
}
