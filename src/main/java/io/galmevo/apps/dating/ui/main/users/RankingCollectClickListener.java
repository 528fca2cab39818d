/*
 * Click adapter for the collect-call button of a ranking row; it forwards the clicked view to
 * RankingViewHolder.onCollectClick on the holder given at creation.
 */
package io.galmevo.apps.dating.ui.main.users;

import android.view.View;

final class RankingCollectClickListener implements View.OnClickListener {
    private final RankingViewHolder holder;

    private RankingCollectClickListener(RankingViewHolder holder) {
        this.holder = holder;
    }

    public static View.OnClickListener create(RankingViewHolder holder) {
        return new RankingCollectClickListener(holder);
    }

    @Override
    public void onClick(View p1) {
        holder.onCollectClick(p1);
    }
}
