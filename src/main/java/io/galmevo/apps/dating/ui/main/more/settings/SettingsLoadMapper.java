package io.galmevo.apps.dating.ui.main.more.settings;

import com.app.client.api.rpc.b_2;

import rx.b.g;

/**
 * Keeps no state and is shared. It maps a stub to the load call in SettingsActivity.
 */
final class SettingsLoadMapper implements g {
    private static final SettingsLoadMapper INSTANCE = new SettingsLoadMapper();

    private SettingsLoadMapper() {}

    public static g getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object stub) {
        // The input must be a com.app.client.api.rpc.b_2.
        return SettingsActivity.access$7100((b_2) stub);
    }
}
