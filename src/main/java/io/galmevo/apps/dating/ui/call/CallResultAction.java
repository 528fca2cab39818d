/*
 * RxJava mapping step that turns each emitted gRPC Status into whatever
 * CallActivity.buildErrorMessage returns for the captured call id.
 */
package io.galmevo.apps.dating.ui.call;

import io.grpc.Status;
import rx.functions.Func1;

final class CallResultAction implements Func1 {
  private final CallActivity host;
  /**
   * Fixed at creation, so every Status mapped by one instance is tied to the same call.
   */
  private final long callId;

  private CallResultAction(CallActivity host, long callId) {
    this.host = host;
    this.callId = callId;
  }

  @Override
  public Object call(Object value) {
    // Each value must be a Status, otherwise the cast throws ClassCastException.
    return host.buildErrorMessage(callId, (Status) value);
  }

  public static Func1 create(CallActivity host, long callId) {
    return new CallResultAction(host, callId);
  }
}
