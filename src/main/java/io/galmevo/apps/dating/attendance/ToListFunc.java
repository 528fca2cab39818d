/*
 * Stateless Func1 that unwraps a TransactionsResponse into a List via RequestListLoader.toList.
 * One shared instance serves every load() chain.
 */
package io.galmevo.apps.dating.attendance;

import com.app.net.rpc.payment.proto.TransactionsResponse;

import rx.functions.Func1;

final class ToListFunc implements Func1 {

    private static final ToListFunc INSTANCE = new ToListFunc();

    /**
     * Singleton reference
     */
    public static Func1 getInstance() {
        return INSTANCE;
    }

    private ToListFunc() { }

    @SuppressWarnings("unchecked")
    @Override
    public Object call(Object o) {
        // Input that is not a TransactionsResponse throws ClassCastException.
        return RequestListLoader.toList((TransactionsResponse) o);
    }
}
