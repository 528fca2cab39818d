/*
 * Mutable row model for the profile list: an icon, a title and either a detail text or an enabled
 * flag, plus a display state that starts at IDLE.
 */
package io.galmevo.apps.dating.ui.main.profile;

public class ProfileItem2 {

  public ProfileItemState state = ProfileItemState.IDLE;
  public int iconRes;
  public String title;
  public String detail;
  public boolean enabled;

  public ProfileItem2(int iconRes, String title, String detail) {
    this.iconRes = iconRes;
    this.title = title;
    this.detail = detail;
  }

  public ProfileItem2(int iconRes, String title, boolean enabled) {
    this.iconRes = iconRes;
    this.title = title;
    this.enabled = enabled;
  }

  public ProfileItem2(int iconRes, String title) {
    this(iconRes, title, false);
  }

}
