package io.galmevo.apps.dating.ui.main.more.settings;

import rx.b.b_2;

/**
 * Keeps no state, so one shared instance serves every caller.
 */
final class SettingsErrorHandler implements b_2 {
    private static final SettingsErrorHandler INSTANCE = new SettingsErrorHandler();

    private SettingsErrorHandler() {}

    public static b_2 getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object error) {
        SettingsActivity.access$7000((Throwable) error);
    }
}
