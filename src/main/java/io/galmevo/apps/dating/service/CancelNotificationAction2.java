/*
 * Adapts an RxJava Action1 so each emitted item, cast to Long, goes with the captured
 * NotificationManagerCompat to WriteReviewIntentService.cancelNotification.
 */
package io.galmevo.apps.dating.service;

import android.support.v4.app.NotificationManagerCompat;

final class CancelNotificationAction2 implements rx.functions.Action1 {
    private final NotificationManagerCompat notificationManager;

    private CancelNotificationAction2(NotificationManagerCompat manager) {
        notificationManager = manager;
    }

    public static rx.functions.Action1 create(NotificationManagerCompat notificationManager) {
        return new CancelNotificationAction2(notificationManager);
    }

    @Override
    public void call(Object p1) {
        // A non-Long item fails here with ClassCastException, while a null item passes the cast
        // and reaches cancelNotification as null.
        WriteReviewIntentService.cancelNotification(notificationManager, (Long) p1);
    }
}
