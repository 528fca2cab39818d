/*
 * Adapts a gift choice to PrivateCallFragment.sendGift, passing the selected type through
 * unchanged with no range check.
 */
package io.galmevo.apps.dating.ui.call;

import io.galmevo.apps.dating.ui.widget.sheet.GiftSelectListener;

final class PrivateCallIntListener implements GiftSelectListener {
  private final PrivateCallFragment fragment;

  private PrivateCallIntListener(PrivateCallFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onSelect(int type) {
    fragment.sendGift(type);
  }

  public static GiftSelectListener create(PrivateCallFragment fragment) {
    return new PrivateCallIntListener(fragment);
  }
}
