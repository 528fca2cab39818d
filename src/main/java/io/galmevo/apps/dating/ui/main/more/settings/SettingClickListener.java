/*
 * Callbacks that settings rows fire on a row tap or a switch change.
 */
package io.galmevo.apps.dating.ui.main.more.settings;

public interface SettingClickListener {

    void onSettingClick(SettingItem item, int position);

    void onSwitchSettingClick(SettingToggleItem item, int position);
}
