/*
 * Keeps the user id, notification and progress dialog captured when Confirm was pressed. When the
 * request succeeds, it passes them with the server's FriendResponse to
 * NotificationsActivity.onFriendAccepted on the main thread.
 */
package io.galmevo.apps.dating.ui.main.notification;

import com.app.net.rpc.user.proto.FriendResponse;

import io.galmevo.apps.dating.data.model.realm.Notification;
import io.galmevo.apps.dating.ui.dialog.ProgressDialogFragment;

import rx.functions.Action1;

final class AcceptFriendSuccessAction implements Action1<FriendResponse> {

    private final NotificationsActivity activity;
    private final long userId;
    private final Notification notification;
    private final ProgressDialogFragment dialog;

    private AcceptFriendSuccessAction(NotificationsActivity activity, long userId, Notification notification,
                                      ProgressDialogFragment dialog) {
        this.activity = activity;
        this.userId = userId;
        this.notification = notification;
        this.dialog = dialog;
    }

    public static Action1<FriendResponse> create(NotificationsActivity activity,
                                                 long userId,
                                                 Notification notification,
                                                 ProgressDialogFragment dialog) {
        return new AcceptFriendSuccessAction(activity, userId, notification, dialog);
    }

    @Override
    public void call(FriendResponse friendResponse) {
        // The captured values are fixed per instance, so each accept click builds its own action
        // through create; the response is passed on unchanged.
        activity.onFriendAccepted(userId, notification, dialog, friendResponse);
    }
}
