package io.galmevo.apps.dating.attendance;

import com.backend.api.grpc.chat.model.MessageResponse;
import com.backend.api.grpc.payments.model.PaymentRequest;
import com.backend.api.grpc.users.model.PaymentResponse;

import rx.Observable;
import rx.functions.Func1;

final class ExecuteFunc implements Func1<PaymentResponse, Observable<? extends MessageResponse>> {

  private final PaymentRequest source;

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
