/*
 * A SettingItem whose enabled flag starts as true.
 */
package io.galmevo.apps.dating.ui.main.more.settings;

public class EnabledSettingItem extends SettingItem {
    public EnabledSettingItem(int titleRes) {
        super(titleRes, true);
    }
}
