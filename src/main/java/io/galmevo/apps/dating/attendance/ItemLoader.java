/*
 * Sends the attend call, records the returned item in Realm, and then emits the AttendResponse.
 * fetchItems subscribes a new loader on the io scheduler. subscribe obtains the response through
 * ItemFetchFunc and stores it through ItemSaveTransaction, which calls back into saveItem.
 */
package io.galmevo.apps.dating.attendance;

import com.app.net.rpc.common.proto.UserRequest;
import com.app.client.api.rpc.AuthorizedRancamStub;
import com.app.net.rpc.user.proto.AttendResponse;

import io.galmevo.apps.dating.data.model.realm.Item;
import io.galmevo.apps.dating.util.RealmUtils;
import io.galmevo.apps.dating.util.rpc.ChannelManager;
import io.realm.Realm;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class ItemLoader extends BaseRequestCall<AttendResponse> {

    @Override
    public void call(Subscriber<? super AttendResponse> subscriber) {
        subscribe(subscriber);
    }

    public static Observable<AttendResponse> fetchItems() {
        return Observable.create(new ItemLoader())
                .subscribeOn(Schedulers.io());
    }

    /**
     * Sends an empty UserRequest; no field of it is set here.
     */
    static AttendResponse fetchItem(AuthorizedRancamStub stub) {
        UserRequest request = new UserRequest();
        return stub.attend(request);
    }

    /**
     * Upserts by the item field. A missing row is created from the whole response, while an
     * existing row only has its remainder updated and keeps its other fields.
     */
    static void saveItem(AttendResponse response, Realm realm) {
        Item item = realm.where(Item.class)
                .equalTo("item", response.item)
                .findFirst();
        if (item == null) {
            realm.copyToRealmOrUpdate(new Item(response));
        } else {
            item.setRemainder(response.remainder);
        }
    }

    public void subscribe(Subscriber<? super AttendResponse> subscriber) {
        try {
            AttendResponse result = (AttendResponse) ChannelManager.runWithBlockingStub(
                    ItemFetchFunc.getInstance());
            // Saving happens before onNext, so subscribers see the stored row. If the transaction
            // throws, nothing is emitted and the error goes to onError.
            RealmUtils.executeTransaction(ItemSaveTransaction.create(result));
            subscriber.onNext(result);
            subscriber.onCompleted();
        } catch (Exception e) {
            subscriber.onError(e);
        }
    }
}
