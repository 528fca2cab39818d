/*
 * Sends a completed Play purchase to the server for verification and mirrors the result locally
 * before emitting it. create copies the purchase's SKU, token and order id into a PlayV3Request
 * and subscribes on the IO scheduler. call runs playV3Purchase through
 * ChannelManager.runWithBlockingStub and stores the returned point total in AppPrefs. For a
 * non-negative remainder it also writes that value to the Realm Item keyed 1 inside a transaction.
 * The response is emitted only after these local writes, and any failure along the way becomes
 * onError.
 */
package io.galmevo.apps.dating.attendance;

import android.content.Context;

import com.app.net.rpc.payment.proto.PlayV3Request;
import com.app.net.rpc.payment.proto.PlayV3Response;
import com.app.client.api.rpc.AuthorizedRancamStub;
import com.renrorix.inapp.v3.Purchase;

import io.galmevo.apps.dating.data.model.realm.Item;
import io.galmevo.apps.dating.util.AppPrefs;
import io.galmevo.apps.dating.util.RealmUtils;
import io.galmevo.apps.dating.util.rpc.ChannelManager;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;
import rx.functions.Func1;

public class PurchaseSyncObservable extends BaseRequestCall<PlayV3Response> {
    final Context context;
    final PlayV3Request request;

    public static Observable<PlayV3Response> create(Context context, Purchase purchase) {
        PlayV3Request request = new PlayV3Request();
        request.productId = purchase.getSku();
        request.token = purchase.getToken();
        request.orderId = purchase.getOrderId();
        return Observable.create(new PurchaseSyncObservable(context, request))
                .subscribeOn(Schedulers.io())
                ;
    }


    public PurchaseSyncObservable(Context context, PlayV3Request request) {
        this.context = context;
        this.request = request;
    }


    @Override
    public void call(final Subscriber<? super PlayV3Response> subscriber) {
        try {
            final PlayV3Response response = ChannelManager.runWithBlockingStub(
                    new Func1<AuthorizedRancamStub, PlayV3Response>() {
                        @Override
                        public PlayV3Response call(AuthorizedRancamStub stub) {
                            return purchase(stub);
                        }
                    }
            );

            AppPrefs.setPoint(context, response.point);
            // A negative remainder skips the Realm write entirely while 0 is still stored:
            // remainder -1 leaves the Item untouched, but remainder 0 sets it to 0.
            if ( response.remainder >= 0 ) {
                RealmUtils.executeTransaction(new io.realm.Realm.Transaction() {
                    @Override
                    public void execute(io.realm.Realm realm) {
                        updatePurchaseItem(response, realm);
                    }
                });
            }
            subscriber.onNext(response);
            subscriber.onCompleted();

        } catch (Exception e) {
            subscriber.onError(e);
        }
    }

    /**
     * Sends the Play purchase for verification.
     *
     * @param stub authorized stub
     * @return the verification response
     */
    private PlayV3Response purchase(AuthorizedRancamStub stub) {
        return stub.playV3Purchase(request);
    }

    /**
     * Must run inside a Realm write transaction, as call arranges. It updates the remainder of the
     * existing Item whose item field is 1 in place, or inserts a new Item(1, remainder, null) when
     * none exists yet.
     */
    static void updatePurchaseItem(PlayV3Response response, io.realm.Realm realm) {
        Item item = realm.where(Item.class)
                .equalTo("item", 1)
                .findFirst();
        if ( item != null ) {
            item.setRemainder(response.remainder);
        } else {
            realm.copyToRealmOrUpdate(new Item(1, response.remainder, null));
        }
    }

}
