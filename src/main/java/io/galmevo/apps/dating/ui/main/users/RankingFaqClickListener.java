/*
 * Click adapter for the FAQ button in the ranking header; it forwards the clicked view to
 * RankingViewHolder.onFaqClick on the holder given at creation.
 */
package io.galmevo.apps.dating.ui.main.users;

import android.view.View;

final class RankingFaqClickListener implements View.OnClickListener {
    private final RankingViewHolder holder;

    private RankingFaqClickListener(RankingViewHolder holder) {
        this.holder = holder;
    }

    public static View.OnClickListener create(RankingViewHolder holder) {
        return new RankingFaqClickListener(holder);
    }

    @Override
    public void onClick(View p1) {
        holder.onFaqClick(p1);
    }
}
