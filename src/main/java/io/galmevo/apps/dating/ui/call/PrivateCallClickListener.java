/*
 * View click listener that routes every click on the bound view to
 * PrivateCallFragment.onBuyHeartsClicked, passing the clicked view along.
 */
package io.galmevo.apps.dating.ui.call;

import android.view.View;

final class PrivateCallClickListener implements View.OnClickListener {
  private final PrivateCallFragment fragment;

  private PrivateCallClickListener(PrivateCallFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    fragment.onBuyHeartsClicked(view);
  }

  public static View.OnClickListener create(PrivateCallFragment fragment) {
    return new PrivateCallClickListener(fragment);
  }
}
