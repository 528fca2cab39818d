/*
 * Adapts an RxJava Action1 so that any value it receives is forwarded, together with the activity
 * and progress dialog captured by create, to SettingsActivity.access$7300.
 */
package io.galmevo.apps.dating.ui.main.more.settings;

import io.galmevo.apps.dating.ui.dialog.ProgressDialogFragment;

import rx.functions.Action1;

final class DialogSuccessAction implements Action1 {
    private final SettingsActivity activity;
    private final ProgressDialogFragment dialog;

    private DialogSuccessAction(SettingsActivity activity, ProgressDialogFragment dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public static Action1 create(SettingsActivity activity, ProgressDialogFragment dialog) {
        return new DialogSuccessAction(activity, dialog);
    }

    @Override
    public void call(Object value) {
        // The value is passed on as an Object, with no cast made here.
        SettingsActivity.access$7300(this.activity, this.dialog, value);
    }
}
