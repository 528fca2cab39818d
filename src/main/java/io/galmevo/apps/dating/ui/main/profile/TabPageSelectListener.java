/*
 * Sheet option listener that hands the chosen position unchanged to
 * UserProfileActivity.reportUser, so the sheet's option order and reportUser must agree.
 */
package io.galmevo.apps.dating.ui.main.profile;

import io.galmevo.apps.dating.ui.widget.sheet.OptionSelectListener;

final class TabPageSelectListener implements OptionSelectListener {

  private final UserProfileActivity activity;

  private TabPageSelectListener(UserProfileActivity activity) {
    this.activity = activity;
  }

  public static OptionSelectListener create(UserProfileActivity activity) {
    return new TabPageSelectListener(activity);
  }

  @Override
  public void onSelect(int position) {
    activity.reportUser(position);
  }
}
