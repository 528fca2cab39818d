package io.galmevo.apps.dating.ui.store;

import io.grpc.Status;
import rx.functions.Func1;

final class StoreResponseFunction implements Func1 {

    private final StoreActivity activity;
    private final String        key;

    private StoreResponseFunction(StoreActivity activity, String key) {
        this.activity = activity;
        this.key = key;
    }

    public static Func1 create(StoreActivity activity, String key) {
        return new StoreResponseFunction(activity, key);
    }

    @Override
    public Object call(Object response) {
        // Each response becomes whatever getPurchaseError returns for this key; the input must be
        // a Status or the cast throws.
        return activity.getPurchaseError(key, (Status) response);
    }
}
