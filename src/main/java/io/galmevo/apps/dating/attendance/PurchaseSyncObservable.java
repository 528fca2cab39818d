package io.galmevo.apps.dating.attendance;

import android.content.Context;

import com.backend.api.proto.payment.model.PlayV3Request;
import com.backend.api.proto.payment.model.PlayV3Response;
import com.backend.api.proto.stub.AuthorizedApiStub;
import com.renrorix.inapp.v3.Purchase;

import io.galmevo.apps.dating.data.model.realm.Item;
import io.galmevo.apps.dating.util.AppPrefs;
import io.galmevo.apps.dating.util.RealmUtils;
import io.galmevo.apps.dating.util.rpc.ChannelManager;

import rx.c_2;
import rx.j;
import rx.schedulers.Schedulers;

public class PurchaseSyncObservable extends BaseRequestCall<PlayV3Response> {
    final Context context;
    final PlayV3Request request;

    /**
     * Only productId, token and orderId are copied from the Play purchase into the request.
     */
    public static c_2<PlayV3Response> create(Context context, Purchase purchase) {
        PlayV3Request request = new PlayV3Request();
        request.productId = purchase.getProductId();
        request.token = purchase.getToken();
        request.orderId = purchase.getOrderId();
        return c_2.a(new PurchaseSyncObservable(context, request))
                .b(Schedulers.io())
                ;
    }


    public PurchaseSyncObservable(Context context, PlayV3Request request) {
        this.context = context;
        this.request = request;
    }


    @Override
    public void call(final j<? super PlayV3Response> subscriber) {
        try {
            final PlayV3Response response = ChannelManager.runWithBlockingStub(
                    new rx.b.g<AuthorizedApiStub, PlayV3Response>() {
                        @Override
                        public PlayV3Response call(AuthorizedApiStub stub) {
                            return purchase(stub);
                        }
                    }
            );

            // The point total is stored whether or not a remainder is applied below.
            AppPrefs.setPoint(context, response.point);
            // A negative remainder skips the local Item update; zero is still written.
            if ( response.remainder >= 0 ) {
                RealmUtils.executeTransaction(new io.realm.ae() {
                    @Override
                    public void a(io.realm.ad realm) {
                        updatePurchaseItem(response, realm);
                    }
                });
            }
            // Local state is written before the response reaches the subscriber.
            subscriber.a_(response);
            subscriber.o_();

        } catch (Exception e) {
            subscriber.a_(e);
        }
    }

    /**
     * Sends the Play purchase for verification.
     *
     * @param stub authorized stub
     * @return the verification response
     */
    private PlayV3Response purchase(AuthorizedApiStub stub) {
        return stub.playV3Purchase(request);
    }

    /**
     * Always works on the Item whose "item" value is 1; when none is found, one is created with
     * response.remainder.
     */
    static void updatePurchaseItem(PlayV3Response response, io.realm.ad realm) {
        Item item = realm.a(Item.class)
                .a("item", 1)
                .g();
        if ( item != null ) {
            item.setRemainder(response.remainder);
        } else {
            realm.b(new Item(1, response.remainder, null));
        }
    }

}
