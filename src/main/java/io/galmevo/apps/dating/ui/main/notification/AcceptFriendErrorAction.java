/*
 * Adapts an RxJava error callback so a failed friend-accept request reaches
 * NotificationsActivity.onFriendError, together with the progress dialog shown before the request,
 * so the activity can report the error and dismiss that dialog.
 */
package io.galmevo.apps.dating.ui.main.notification;

import io.galmevo.apps.dating.ui.dialog.ProgressDialogFragment;

import rx.functions.Action1;

final class AcceptFriendErrorAction implements Action1<Throwable> {

    private final NotificationsActivity activity;
    private final ProgressDialogFragment dialog;

    private AcceptFriendErrorAction(NotificationsActivity activity, ProgressDialogFragment dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public static Action1<Throwable> create(NotificationsActivity activity, ProgressDialogFragment dialog) {
        return new AcceptFriendErrorAction(activity, dialog);
    }

    @Override
    public void call(Throwable throwable) {
        activity.onFriendError(dialog, throwable);
    }
}
