/*
 * Serves as the RxJava 1 Action1 for the unlock error path. It hands the progress dialog captured
 * at creation and the emitted item to the activity's onUnlockFailed.
 */
package io.galmevo.apps.dating.ui.main.chat;

import io.galmevo.apps.dating.ui.dialog.ProgressDialogFragment;
import rx.functions.Action1;

final class ChatDialogErrorAction implements Action1 {

    private final ChatActivity activity;
    private final ProgressDialogFragment dialog;

    private ChatDialogErrorAction(ChatActivity activity, ProgressDialogFragment dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public static Action1 create(ChatActivity activity, ProgressDialogFragment dialog) {
        return new ChatDialogErrorAction(activity, dialog);
    }

    @Override
    public void call(Object o) {
        // The raw item is cast to Throwable, so any other type throws ClassCastException here.
        activity.onUnlockFailed(dialog, (Throwable) o);
    }
}
