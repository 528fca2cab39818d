package io.galmevo.apps.dating.ui.call;

import io.realm.ad;
import io.realm.ae;

/**
 * Anything that queues this keeps the fragment strongly reachable until markMissedCall runs.
 */
final class IncomingRealmCallback implements ae {
  private final IncomingCallFragment fragment;

  private IncomingRealmCallback(IncomingCallFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void a(ad realm) {
    fragment.markMissedCall(realm);
  }

  public static ae create(IncomingCallFragment fragment) {
    return new IncomingRealmCallback(fragment);
  }
}
