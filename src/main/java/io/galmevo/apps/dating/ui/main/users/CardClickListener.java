/*
 * Click adapter for a user card. It keeps the holder and card given at creation, and on each click
 * hands both the card and the clicked view to UserViewHolder.onCardClick.
 */
package io.galmevo.apps.dating.ui.main.users;

import android.view.View;

final class CardClickListener implements View.OnClickListener {
  private final UserViewHolder holder;
  private final UserCardView card;

  private CardClickListener(UserViewHolder holder, UserCardView card) {
    this.holder = holder;
    this.card = card;
  }

  public static View.OnClickListener create(UserViewHolder holder, UserCardView card) {
    return new CardClickListener(holder, card);
  }

  @Override
  public void onClick(View p1) {
    holder.onCardClick(card, p1);
  }
}
