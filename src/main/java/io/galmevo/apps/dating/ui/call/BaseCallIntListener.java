/*
 * Adapts a heart selection to a purchase: onSelect hands the chosen count unchanged to
 * BaseCallFragment.purchaseProduct, so any range check must happen there.
 */
package io.galmevo.apps.dating.ui.call;

import io.galmevo.apps.dating.ui.widget.sheet.HeartSelectListener;

final class BaseCallIntListener implements HeartSelectListener {
  private final BaseCallFragment fragment;

  private BaseCallIntListener(BaseCallFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onSelect(int hearts) {
    fragment.purchaseProduct(hearts);
  }

  /**
   * The constructor is private, so this factory is the only way to build one.
   */
  public static HeartSelectListener create(BaseCallFragment fragment) {
    return new BaseCallIntListener(fragment);
  }
}
