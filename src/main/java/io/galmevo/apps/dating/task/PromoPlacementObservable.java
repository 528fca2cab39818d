/*
 * Requests and shows the "EarnHearts" Tapjoy placement, emitting it once its content is ready.
 * When Tapjoy is connected, call builds a TJPlacement whose listener routes two callbacks to the
 * subscriber, then calls requestContent. onContentReady shows the content, emits the placement and
 * completes, and onRequestFailure turns the error message into a RuntimeException for onError. The
 * remaining listener callbacks do nothing.
 */
package io.galmevo.apps.dating.task;

import android.content.Context;

import com.tapjoy.TJActionRequest;
import com.tapjoy.TJError;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.Tapjoy;

import rx.Observable;
import rx.Subscriber;

public class PromoPlacementObservable implements Observable.OnSubscribe<TJPlacement> {
    /**
     * Keeps the most recent placement referenced by this instance after call returns.
     */
    private TJPlacement placement;
    private final Context context;

    public static Observable<TJPlacement> create(final Context context) {
        return Observable.create(new PromoPlacementObservable(context));
    }

    public PromoPlacementObservable(Context context) {
        this.context = context;
    }

    @Override
    public void call(final Subscriber<? super TJPlacement> subscriber) {
        // Nothing is emitted while Tapjoy is not connected.
        if (Tapjoy.isConnected()) {
            placement = new TJPlacement(context, "EarnHearts", new TJPlacementListener() {
                @Override
                public void onRequestSuccess(TJPlacement tjPlacement) {
                }

                @Override
                public void onRequestFailure(TJPlacement tjPlacement, TJError tjError) {
                    subscriber.onError(new RuntimeException(tjError.message));
                }

                @Override
                public void onContentReady(TJPlacement tjPlacement) {
                    // showContent is called before the emission, so subscribers receive a
                    // placement whose content has already been asked to show.
                    tjPlacement.showContent();
                    subscriber.onNext(tjPlacement);
                    subscriber.onCompleted();
                }

                @Override
                public void onContentShow(TJPlacement tjPlacement) {
                }

                @Override
                public void onContentDismiss(TJPlacement tjPlacement) {
                }

                @Override
                public void onPurchaseRequest(TJPlacement tjPlacement, TJActionRequest tjActionRequest, String s) {
                }

                @Override
                public void onRewardRequest(TJPlacement tjPlacement, TJActionRequest tjActionRequest, String s, int i) {
                }
            });
            placement.requestContent();
        }
    }
}
