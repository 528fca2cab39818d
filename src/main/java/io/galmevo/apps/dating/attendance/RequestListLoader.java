/*
 * Loads payment transactions for a given UserIdRequest as an Observable list. Subscribing runs the
 * blocking RPC on an IO thread through ChannelManager. ExecuteRequestFunc calls back into
 * executeRequest with the stub. ToListFunc then turns the response's CashLog array into a List.
 */
package io.galmevo.apps.dating.attendance;

import com.app.net.rpc.common.proto.UserIdRequest;
import com.app.client.api.rpc.AuthorizedRancamStub;
import com.server.api.proto.cash.model.CashLog;
import com.app.net.rpc.payment.proto.TransactionsResponse;

import io.galmevo.apps.dating.util.rpc.ChannelManager;

import java.util.ArrayList;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class RequestListLoader extends BaseRequestCall {

    public static Observable<java.util.List<Object>> load(UserIdRequest request) {
        return Observable.create(new RequestListLoader(request))
                .subscribeOn(Schedulers.io())
                .map(ToListFunc.getInstance());
    }

    private final UserIdRequest request;

    public RequestListLoader(UserIdRequest request) {
        this.request = request;
    }

    @Override
    public void call(Object o) {
        emitResult((Subscriber) o);
    }

    public void emitResult(Subscriber<? super TransactionsResponse> subscriber) {
        try {
            // Passing this lets the helper call executeRequest with its stub and the request
            // captured at construction.
            subscriber.onNext((TransactionsResponse) ChannelManager.runWithBlockingStub(ExecuteRequestFunc.create(this)));
            subscriber.onCompleted();
        } catch (Exception e) {
            subscriber.onError(e);
        }
    }

    TransactionsResponse executeRequest(AuthorizedRancamStub stub) {
        return stub.getPaymentTransactions(request);
    }

    static java.util.List toList(TransactionsResponse infoResponse) {
        // The list is presized to the array length. For example, a response with 3 CashLog entries
        // yields a 3-element list in the same order.
        java.util.List<Object> relationList = new ArrayList<>(infoResponse.transactions.length);
        for (CashLog t : infoResponse.transactions) {
            relationList.add(t);
        }
        return relationList;
    }
}
