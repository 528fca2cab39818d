/*
 * Rx success action that hands the payments result to the activity. It holds the activity and
 * casts each emitted value to PaymentsResponse before calling onPaymentsLoaded. Because Action1 is
 * used raw, a value of any other type fails with a ClassCastException at that cast.
 */
package io.galmevo.apps.dating.ui.exchange;

import com.app.net.rpc.payment.proto.PaymentsResponse;

import rx.functions.Action1;

final class PaymentsLoadedAction implements Action1 {
    private final ExchangeActivity activity;

    private PaymentsLoadedAction(ExchangeActivity activity) {
        this.activity = activity;
    }

    /**
     * Returns the raw Action1 type so the action can be passed directly to subscribe, next to the
     * error handler.
     */
    public static Action1 create(ExchangeActivity activity) {
        return new PaymentsLoadedAction(activity);
    }

    @Override
    public void call(Object o) {
        activity.onPaymentsLoaded((PaymentsResponse) o);
    }
}
