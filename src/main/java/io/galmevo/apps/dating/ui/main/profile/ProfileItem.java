/*
 * Profile row model that adds a fixed label to the base item; the four-argument constructor passes
 * enabled through, and the three-argument one sets it to false.
 */
package io.galmevo.apps.dating.ui.main.profile;

public class ProfileItem extends ProfileItem2 {

    public final String label;
    public String text;

    public ProfileItem(int iconRes, String text, String label) {
        this(iconRes, text, label, false);
    }

    public ProfileItem(int iconRes, String text, String label, boolean enabled) {
        super(iconRes, text, enabled);
        this.label = label;
        this.text = label;
    }
}
