/*
 * Holds one row of the settings list. It keeps a fixed title resource id, a public enabled flag
 * and a private checked flag that is read through getChecked and written through setChecked.
 */
package io.galmevo.apps.dating.ui.main.more.settings;

public class SettingItem {

    public final int titleRes;

    public boolean enabled = true;

    /**
     * Starts as false and is left out of toString.
     */
    private boolean checked;

    public SettingItem(int titleRes, boolean enabled) {

        this.titleRes = titleRes;
        this.enabled = enabled;
    }

    public SettingItem(int titleRes) {

        this(titleRes, true);
    }


    public boolean getChecked() {

        return checked;
    }


    public void setChecked(boolean checked) {

        this.checked = checked;
    }


    @Override
    public String toString() {

        return "SettingItem{" +
                "titleRes=" + titleRes +
                ", enabled=" + enabled +
                '}';
    }
}
