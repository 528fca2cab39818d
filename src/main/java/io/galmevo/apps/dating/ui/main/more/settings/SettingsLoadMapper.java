/*
 * A stateless shared Func1 that maps an AuthorizedRancamStub to the result of
 * SettingsActivity.access$7100; getInstance returns the same single object every time.
 */
package io.galmevo.apps.dating.ui.main.more.settings;

import com.app.client.api.rpc.AuthorizedRancamStub;

import rx.functions.Func1;

final class SettingsLoadMapper implements Func1 {
    private static final SettingsLoadMapper INSTANCE = new SettingsLoadMapper();

    private SettingsLoadMapper() {}

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object stub) {
        // The input must be an AuthorizedRancamStub.
        return SettingsActivity.access$7100((AuthorizedRancamStub) stub);
    }
}
