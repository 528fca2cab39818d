package io.galmevo.apps.dating.ui.main.notification;

import io.realm.az;

/**
 * Holds the activity and hands each emitted value to updateList.
 */
final class NotificationsLoadAction implements rx.b.b_2 {

    private final NotificationsActivity activity;

    private NotificationsLoadAction(NotificationsActivity activity) {
        this.activity = activity;
    }

    public static rx.b.b_2 create(NotificationsActivity activity) {
        return new NotificationsLoadAction(activity);
    }

    @Override
    public void call(Object o) {
        // A value that is not az fails here with ClassCastException.
        activity.updateList((az) o);
    }
}
