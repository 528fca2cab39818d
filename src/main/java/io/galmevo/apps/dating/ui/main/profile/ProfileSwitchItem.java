/*
 * Row model for a toggle: switchable says whether it may change, checked holds whether it is on;
 * the three-argument constructor makes it switchable.
 */
package io.galmevo.apps.dating.ui.main.profile;

public class ProfileSwitchItem extends ProfileItem2 {

  public boolean switchable;
  public boolean checked;

  public ProfileSwitchItem(int iconRes, String title, boolean switchable, boolean checked) {
    super(iconRes, title);
    this.switchable = switchable;
    this.checked = checked;
  }

  public ProfileSwitchItem(int iconRes, String title, boolean checked) {
    this(iconRes, title, true, checked);
  }
}
