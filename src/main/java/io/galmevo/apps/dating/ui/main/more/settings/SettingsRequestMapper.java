package io.galmevo.apps.dating.ui.main.more.settings;

import io.grpc.bg;

import rx.b.g;

/**
 * Maps a bg value to the result for the position given at creation.
 */
final class SettingsRequestMapper implements g {
    private final SettingsActivity activity;
    private final int position;

    private SettingsRequestMapper(SettingsActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    public static g create(SettingsActivity activity, int position) {
        return new SettingsRequestMapper(activity, position);
    }

    @Override
    public Object call(Object value) {
        // Throws ClassCastException for a value that is not a bg.
        return SettingsActivity.access$5000(this.activity, this.position, (bg) value);
    }
}
