/*
 * Adapts an RxJava Action1 error callback to StoreActivity: create captures the activity, a key
 * and a progress dialog, and call forwards them with the received error to onPurchaseFailure.
 */
package io.galmevo.apps.dating.ui.store;

import io.galmevo.apps.dating.ui.dialog.ProgressDialogFragment;
import rx.functions.Action1;

final class StoreErrorConsumer implements Action1 {

    private final StoreActivity          activity;
    private final String                 message;
    private final ProgressDialogFragment dialog;

    private StoreErrorConsumer(
            StoreActivity activity, String key, ProgressDialogFragment dialog) {
        this.activity = activity;
        this.message = key;
        this.dialog = dialog;
    }

    public static Action1 create(
            StoreActivity activity, String key, ProgressDialogFragment dialog) {
        return new StoreErrorConsumer(activity, key, dialog);
    }

    @Override
    public void call(Object throwable) {
        // The argument must be a Throwable; any other object fails the cast with
        // ClassCastException.
        activity.onPurchaseFailure(message, dialog, (Throwable) throwable);
    }
}
