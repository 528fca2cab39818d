/*
 * An Rx action that forwards each emitted value to the notifications screen's updateList, after
 * casting it to RealmResults.
 */
package io.galmevo.apps.dating.ui.main.notification;

import io.realm.RealmResults;
import rx.functions.Action1;

final class NotificationsLoadAction implements Action1 {

    private final NotificationsActivity activity;

    private NotificationsLoadAction(NotificationsActivity activity) {
        this.activity = activity;
    }

    /**
     * Returns the raw Action1 type, so the compiler does not check what the observable emits
     * against the cast in call.
     */
    public static Action1 create(NotificationsActivity activity) {
        return new NotificationsLoadAction(activity);
    }

    @Override
    public void call(Object o) {
        // A value that is not RealmResults fails here with ClassCastException.
        activity.updateList((RealmResults) o);
    }
}
