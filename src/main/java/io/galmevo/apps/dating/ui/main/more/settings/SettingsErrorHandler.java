/*
 * A stateless Action1 that hands any error it receives to SettingsActivity.ignoreLogoutError;
 * getInstance returns the same single object every time.
 */
package io.galmevo.apps.dating.ui.main.more.settings;

import rx.functions.Action1;

final class SettingsErrorHandler implements Action1 {
    private static final SettingsErrorHandler INSTANCE = new SettingsErrorHandler();

    private SettingsErrorHandler() {}

    public static Action1 getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object error) {
        SettingsActivity.ignoreLogoutError((Throwable) error);
    }
}
