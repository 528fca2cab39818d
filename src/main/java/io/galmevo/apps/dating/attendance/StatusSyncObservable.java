/*
 * Sends a purchase request named by an event, updates local state from the reply, and emits the
 * point total together with the attendance details. create puts the event name into a
 * PurchaseRequest, runs it on the IO scheduler and maps each PurchaseResponse through toPair. call
 * performs purchaseItem via ChannelManager.runWithBlockingStub, saves the returned point to
 * AppPrefs, then writes the attend block into Realm with updateStatusItem inside a transaction.
 * Only after both writes does the response go downstream, so subscribers see the point and the
 * Item already updated; any exception skips emission and goes to onError.
 */
package io.galmevo.apps.dating.attendance;

import android.content.Context;
import android.support.v4.util.Pair;

import com.app.net.rpc.payment.proto.PurchaseRequest;
import com.app.net.rpc.payment.proto.PurchaseResponse;
import com.app.client.api.rpc.AuthorizedRancamStub;
import com.app.net.rpc.user.proto.AttendResponse;

import io.galmevo.apps.dating.data.model.realm.Item;
import io.galmevo.apps.dating.util.AppPrefs;
import io.galmevo.apps.dating.util.RealmUtils;
import io.galmevo.apps.dating.util.rpc.ChannelManager;

import java.util.Date;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;
import rx.functions.Func1;

public class StatusSyncObservable extends BaseRequestCall<PurchaseResponse> {
    final Context context;
    final PurchaseRequest request;

    public static Observable<Pair<Integer, AttendResponse>> create(Context context, String eventName) {
        PurchaseRequest request = new PurchaseRequest();
        request.eventName = eventName;
        return Observable.create(new StatusSyncObservable(context, request))
                .subscribeOn(Schedulers.io())
                .map(new Func1<PurchaseResponse, Pair<Integer, AttendResponse>>() {
                    @Override
                    public Pair<Integer, AttendResponse> call(PurchaseResponse purchaseResponse) {
                        return toPair(purchaseResponse);
                    }
                })
                ;
    }


    public StatusSyncObservable(Context context, PurchaseRequest request) {
        this.context = context;
        this.request = request;
    }


    @Override
    public void call(final Subscriber<? super PurchaseResponse> subscriber) {
        try {
            PurchaseResponse response = ChannelManager.runWithBlockingStub(
                    new Func1<AuthorizedRancamStub, PurchaseResponse>() {
                        @Override
                        public PurchaseResponse call(AuthorizedRancamStub stub) {
                            return purchase(stub);
                        }
                    }
            );

            final AttendResponse attend = response.attend;
            AppPrefs.setPoint(context, response.point);
            // This Realm write runs for every successful response, whatever the sign of the
            // remainder.
            RealmUtils.executeTransaction(new io.realm.Realm.Transaction() {
                @Override
                public void execute(io.realm.Realm realm) {
                    updateStatusItem(attend, realm);
                }
            });
            subscriber.onNext(response);
            subscriber.onCompleted();

        } catch (Exception e) {
            subscriber.onError(e);
        }
    }

    /**
     * Puts point first and attend second; a raw Pair is returned, which the map in create treats
     * as Pair<Integer, AttendResponse>.
     */
    static Pair toPair(PurchaseResponse p) {
        return new Pair<>(p.point, p.attend);
    }

    /**
     * Sends the purchase request.
     *
     * @param stub authorized stub
     * @return the purchase response
     */
    private PurchaseResponse purchase(AuthorizedRancamStub stub) {
        return stub.purchaseItem(request);
    }

    /**
     * Looks up the Item whose item field matches attend.item. An existing Item gets the new
     * remainder, and its expiry is replaced only when expires is positive, read as epoch
     * milliseconds, so expires 0 keeps the stored date. With no match, a new Item built from
     * attend is inserted.
     */
    static void updateStatusItem(AttendResponse attend, io.realm.Realm realm) {
        Item item = realm.where(Item.class)
                .equalTo("item", attend.item)
                .findFirst();
        if ( item != null ) {
            item.setRemainder(attend.remainder);
            if ( attend.expires > 0 ) item.setExpires(new Date(attend.expires));
        } else {
            realm.copyToRealmOrUpdate(new Item(attend));
        }
    }

}
