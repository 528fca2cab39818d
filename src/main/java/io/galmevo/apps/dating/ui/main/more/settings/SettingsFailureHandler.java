package io.galmevo.apps.dating.ui.main.more.settings;

import rx.b.b_2;

/**
 * Keeps no state, so one shared instance serves every caller.
 */
final class SettingsFailureHandler implements b_2 {
    private static final SettingsFailureHandler INSTANCE = new SettingsFailureHandler();

    private SettingsFailureHandler() {}

    public static b_2 getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object error) {
        // Anything that is not a Throwable fails the cast.
        SettingsActivity.access$7500((Throwable) error);
    }
}
