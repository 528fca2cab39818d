package io.galmevo.apps.dating.ui.store;

import io.galmevo.apps.dating.ui.dialog.ProgressDialogFragment;

/**
 * Forwards a purchase error to the activity, tagged with the key and dialog fixed at creation.
 */
final class StoreErrorConsumer implements rx.b.b_2 {

    private final StoreActivity          activity;
    private final String                 message;
    private final ProgressDialogFragment dialog;

    private StoreErrorConsumer(
            StoreActivity activity, String key, ProgressDialogFragment dialog) {
        this.activity = activity;
        this.message = key;
        this.dialog = dialog;
    }

    public static rx.b.b_2 create(
            StoreActivity activity, String key, ProgressDialogFragment dialog) {
        return new StoreErrorConsumer(activity, key, dialog);
    }

    @Override
    public void call(Object throwable) {
        // The emitted value must be a Throwable, or the cast fails before the activity is called.
        activity.onPurchaseFailure(message, dialog, (Throwable) throwable);
    }
}
