/*
 * Rx success callback that casts the emitted value to EmptyResponse and passes it to the
 * activity's showPaymentPlaceholder; a value of any other type throws ClassCastException.
 */
package io.galmevo.apps.dating.ui.exchange;

import com.app.net.rpc.common.proto.EmptyResponse;

import rx.functions.Action1;

final class ResultHandler implements Action1 {
  private final ExchangeActivity activity;

  private ResultHandler(ExchangeActivity activity) {
    this.activity = activity;
  }

  public static Action1 create(ExchangeActivity activity) {
    return new ResultHandler(activity);
  }

  @Override public void call(Object object) {
    EmptyResponse response = (EmptyResponse) object;
    activity.showPaymentPlaceholder(response);
  }
}
