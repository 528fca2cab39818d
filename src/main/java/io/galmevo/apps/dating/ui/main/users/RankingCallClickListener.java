/*
 * Click adapter for the call button of a ranking row; it forwards the clicked view to
 * RankingViewHolder.onCallClick on the holder given at creation.
 */
package io.galmevo.apps.dating.ui.main.users;

import android.view.View;

final class RankingCallClickListener implements View.OnClickListener {
    private final RankingViewHolder holder;

    private RankingCallClickListener(RankingViewHolder holder) {
        this.holder = holder;
    }

    public static View.OnClickListener create(RankingViewHolder holder) {
        return new RankingCallClickListener(holder);
    }

    @Override
    public void onClick(View p1) {
        holder.onCallClick(p1);
    }
}
