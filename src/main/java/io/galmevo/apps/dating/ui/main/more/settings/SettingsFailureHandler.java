/*
 * A stateless Action1 that hands any error it receives to SettingsActivity.ignoreDeleteError;
 * getInstance returns the same single object every time.
 */
package io.galmevo.apps.dating.ui.main.more.settings;

import rx.functions.Action1;

final class SettingsFailureHandler implements Action1 {
    private static final SettingsFailureHandler INSTANCE = new SettingsFailureHandler();

    private SettingsFailureHandler() {}

    public static Action1 getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object error) {
        SettingsActivity.ignoreDeleteError((Throwable) error);
    }
}
