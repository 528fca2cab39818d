package io.galmevo.apps.dating.ui.main.more.settings;

import com.app.client.api.rpc.b_2;

import rx.b.g;

/**
 * Keeps no state and is shared. It maps a stub to the fetch call in SettingsActivity.
 */
final class SettingsFetchMapper implements g {
    private static final SettingsFetchMapper INSTANCE = new SettingsFetchMapper();

    private SettingsFetchMapper() {}

    public static g getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object stub) {
        return SettingsActivity.access$4500((b_2) stub);
    }
}
