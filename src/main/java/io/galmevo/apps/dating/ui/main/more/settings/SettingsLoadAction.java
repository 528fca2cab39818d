package io.galmevo.apps.dating.ui.main.more.settings;

import rx.d_2;
import rx.j;

/**
 * Hands each new subscriber to SettingsActivity so it can produce the settings load.
 */
final class SettingsLoadAction implements d_2 {
    private final SettingsActivity activity;

    private SettingsLoadAction(SettingsActivity activity) {
        this.activity = activity;
    }

    public static d_2 create(SettingsActivity activity) {
        return new SettingsLoadAction(activity);
    }

    @Override
    public void call(Object subscriber) {
        // The subscriber must be a j, or the cast throws.
        SettingsActivity.access$7400(this.activity, (j) subscriber);
    }
}
