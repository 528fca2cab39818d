/*
 * A SettingItem that is enabled at construction and adds a subtitle string and a summary resource
 * id.
 */
package io.galmevo.apps.dating.ui.main.more.settings;

public class SettingTextItem extends SettingItem {
    public String subtitle;
    /**
     * Stays 0 when the two-argument constructor is used.
     */
    public int summaryRes;

    public SettingTextItem(int titleRes, String subtitle) {
        super(titleRes);
        this.subtitle = subtitle;
    }

    public SettingTextItem(int titleRes, String subtitle, int summary) {
        super(titleRes);
        this.subtitle = subtitle;
        this.summaryRes = summary;
    }


}
