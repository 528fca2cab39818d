package io.galmevo.apps.dating.ui.store;

import io.grpc.bg;

final class StoreResponseFunction implements rx.b.g {

    private final StoreActivity activity;
    private final String        key;

    private StoreResponseFunction(StoreActivity activity, String key) {
        this.activity = activity;
        this.key = key;
    }

    public static rx.b.g create(StoreActivity activity, String key) {
        return new StoreResponseFunction(activity, key);
    }

    @Override
    public Object call(Object response) {
        // Each response becomes whatever getPurchaseError returns for this key; the input must be
        // a bg or the cast throws.
        return activity.getPurchaseError(key, (bg) response);
    }
}
