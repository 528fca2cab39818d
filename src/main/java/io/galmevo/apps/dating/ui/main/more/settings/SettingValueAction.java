/*
 * An RxJava Action1 that passes an emitted value to SettingsActivity.onCallPreferenceUpdated,
 * along with the toggle item and list position captured by create.
 */
package io.galmevo.apps.dating.ui.main.more.settings;

import rx.functions.Action1;

final class SettingValueAction implements Action1 {
    private final SettingsActivity activity;
    private final SettingToggleItem item;
    private final int position;

    private SettingValueAction(SettingsActivity activity, SettingToggleItem item, int position) {
        this.activity = activity;
        this.item = item;
        this.position = position;
    }

    public static Action1 create(SettingsActivity activity, SettingToggleItem item, int position) {
        return new SettingValueAction(activity, item, position);
    }

    @Override
    public void call(Object value) {
        // Any emitted value that is not an Integer makes this cast throw ClassCastException.
        this.activity.onCallPreferenceUpdated(this.item, this.position, (Integer) value);
    }
}
