/*
 * A SettingItem that keeps the toggle's starting state in initialChecked, separate from the
 * inherited checked flag, which both constructors leave false.
 */
package io.galmevo.apps.dating.ui.main.more.settings;

public class SettingToggleItem extends SettingItem {
    public boolean initialChecked;

    public SettingToggleItem(int titleRes, boolean checked) {
        super(titleRes);
        initialChecked = checked;
    }

    public SettingToggleItem(int titleRes, boolean enabled, boolean checked) {
        super(titleRes, enabled);
        initialChecked = checked;
    }
}
