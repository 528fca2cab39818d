/*
 * A stateless shared Func1 that maps an AuthorizedRancamStub to whatever
 * SettingsActivity.access$4500 returns; any input that is not a stub makes the cast throw.
 */
package io.galmevo.apps.dating.ui.main.more.settings;

import com.app.client.api.rpc.AuthorizedRancamStub;

import rx.functions.Func1;

final class SettingsFetchMapper implements Func1 {
    private static final SettingsFetchMapper INSTANCE = new SettingsFetchMapper();

    private SettingsFetchMapper() {}

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object stub) {
        return SettingsActivity.access$4500((AuthorizedRancamStub) stub);
    }
}
