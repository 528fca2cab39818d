/*
 * Resumes a permission request after the rationale: proceed re-requests with code 0, so
 * CallPermissionHelper handles the result; cancel does nothing.
 */
package io.galmevo.apps.dating.ui.call;

import java.lang.ref.WeakReference;
import permissions.dispatcher.PermissionRequest;

final class CallPermissionRationale implements PermissionRequest {
  /**
   * Held weakly so a pending dialog does not keep the fragment alive; once it is collected,
   * proceed silently does nothing.
   */
  private final WeakReference<IncomingCallFragment> fragment;

  CallPermissionRationale(IncomingCallFragment fragment) {
    this.fragment = new WeakReference<IncomingCallFragment>(fragment);
  }

  @Override
  public void proceed() {
    IncomingCallFragment frag = this.fragment.get();
    if (frag != null) {
      frag.requestPermissions(CallPermissionHelper.PERMISSIONS, 0);
    }
  }

  @Override
  public void cancel() {
  }
}
