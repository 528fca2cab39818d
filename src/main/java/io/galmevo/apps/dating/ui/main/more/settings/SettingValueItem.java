/*
 * A setting item that carries a string value and is created with title resource 0.
 */
package io.galmevo.apps.dating.ui.main.more.settings;

public class SettingValueItem extends SettingItem {
    public String value;

    protected SettingValueItem() {
        super(0);
    }
}
