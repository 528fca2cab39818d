/*
 * Long-click adapter that delegates to UserViewHolder.onCardLongClick and returns its result,
 * which tells Android whether the long click was consumed.
 */
package io.galmevo.apps.dating.ui.main.users;

import android.view.View;

final class CardLongClickListener implements View.OnLongClickListener {
  private final UserViewHolder holder;

  private CardLongClickListener(UserViewHolder holder) {
    this.holder = holder;
  }

  public static View.OnLongClickListener create(UserViewHolder holder) {
    return new CardLongClickListener(holder);
  }

  @Override
  public boolean onLongClick(View p1) {
    return holder.onCardLongClick(p1);
  }
}
