/*
 * Binds a switch to one adapter row, capturing the adapter, position and item at bind time and
 * forwarding every checked change to ProfileItemsAdapter.onSwitchChanged. A fresh one is made per
 * bind, so recycled views report their current row.
 */
package io.galmevo.apps.dating.ui.main.profile;

import android.widget.CompoundButton;

final class ProfileSwitchListener implements CompoundButton.OnCheckedChangeListener {

  private final ProfileItemsAdapter adapter;
  private final int position;
  private final ProfileItem2 item;

  private ProfileSwitchListener(ProfileItemsAdapter adapter, int position, ProfileItem2 item) {
    this.adapter = adapter;
    this.position = position;
    this.item = item;
  }

  public static CompoundButton.OnCheckedChangeListener create(ProfileItemsAdapter adapter,
                                                              int position, ProfileItem2 item) {
    return new ProfileSwitchListener(adapter, position, item);
  }

  @Override
  public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
    adapter.onSwitchChanged(position, item, compoundButton, checked);
  }
}
