/*
 * An RxJava Action1 that reports a failure to SettingsActivity.onCallPreferenceError, along with
 * the toggle item and list position captured by create.
 */
package io.galmevo.apps.dating.ui.main.more.settings;

import rx.functions.Action1;

final class SettingErrorAction implements Action1 {
    private final SettingsActivity activity;
    private final SettingToggleItem item;
    private final int position;

    private SettingErrorAction(SettingsActivity activity, SettingToggleItem item, int position) {
        this.activity = activity;
        this.item = item;
        this.position = position;
    }

    public static Action1 create(SettingsActivity activity, SettingToggleItem item, int position) {
        return new SettingErrorAction(activity, item, position);
    }

    @Override
    public void call(Object error) {
        // Any emitted value that is not a Throwable makes this cast throw ClassCastException.
        this.activity.onCallPreferenceError(this.item, this.position, (Throwable) error);
    }
}
