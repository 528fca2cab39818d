/*
 * Binds one PaymentRequest so that each PaymentResponse passed to call is handed, together with
 * that request, to UserFetchObservable.onPaymentResponse, whose Observable becomes the result.
 */
package io.galmevo.apps.dating.attendance;

import com.app.net.rpc.chat.proto.MessageResponse;
import com.app.net.rpc.payment.proto.PaymentRequest;
import com.app.net.rpc.common.proto.PaymentResponse;

import rx.Observable;
import rx.functions.Func1;

final class ExecuteFunc implements Func1<PaymentResponse, Observable<? extends MessageResponse>> {

  private final PaymentRequest source;

  /**
   * The constructor is private, so instances come only from create.
   */
  private ExecuteFunc(PaymentRequest source) {
    this.source = source;
  }

  public static Func1<PaymentResponse, Observable<? extends MessageResponse>> create(
      PaymentRequest source) {
    return new ExecuteFunc(source);
  }

  @Override public Observable<? extends MessageResponse> call(final PaymentResponse response) {
    return UserFetchObservable.onPaymentResponse(source, response);
  }
}
