package io.galmevo.apps.dating.ui.main.more.settings;

import io.grpc.Status;

import rx.functions.Func1;

/**
 * Maps a Status value to the result for the position given at creation.
 */
final class SettingsRequestMapper implements Func1 {
    private final SettingsActivity activity;
    private final int position;

    private SettingsRequestMapper(SettingsActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    public static Func1 create(SettingsActivity activity, int position) {
        return new SettingsRequestMapper(activity, position);
    }

    @Override
    public Object call(Object value) {
        // Throws ClassCastException for a value that is not a Status.
        return this.activity.getUpdateErrorMessage(this.position, (Status) value);
    }
}
