/*
 * An Observable.OnSubscribe that, on each subscription, passes the subscriber to
 * SettingsActivity.access$6900 for the activity captured by create, so that method decides what
 * the subscriber receives.
 */
package io.galmevo.apps.dating.ui.main.more.settings;

import rx.Observable;
import rx.Subscriber;

final class SettingsUpdateAction implements Observable.OnSubscribe {
    private final SettingsActivity activity;

    private SettingsUpdateAction(SettingsActivity activity) {
        this.activity = activity;
    }

    public static Observable.OnSubscribe create(SettingsActivity activity) {
        return new SettingsUpdateAction(activity);
    }

    @Override
    public void call(Object subscriber) {
        // The subscriber must be a Subscriber, or the cast throws.
        SettingsActivity.access$6900(this.activity, (Subscriber) subscriber);
    }
}
