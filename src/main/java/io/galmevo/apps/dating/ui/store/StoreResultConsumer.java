/*
 * RxJava Action1 success callback that passes each emitted value, cast to a support Pair, to
 * StoreActivity.onPurchaseSuccess together with the progress dialog captured by create.
 */
package io.galmevo.apps.dating.ui.store;

import android.support.v4.util.Pair;

import io.galmevo.apps.dating.ui.dialog.ProgressDialogFragment;
import rx.functions.Action1;

final class StoreResultConsumer implements Action1 {

    private final StoreActivity        activity;
    private final ProgressDialogFragment dialog;

    private StoreResultConsumer(StoreActivity activity, ProgressDialogFragment dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public static Action1 create(
            StoreActivity activity, ProgressDialogFragment dialog) {
        return new StoreResultConsumer(activity, dialog);
    }

    @Override
    public void call(Object success) {
        // A value that is not a Pair throws ClassCastException here.
        activity.onPurchaseSuccess(dialog, (Pair) success);
    }
}
