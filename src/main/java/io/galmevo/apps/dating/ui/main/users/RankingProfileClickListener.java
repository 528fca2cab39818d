/*
 * Click adapter for a whole ranking user row; it forwards the clicked view to
 * RankingViewHolder.onProfileClick on the holder given at creation.
 */
package io.galmevo.apps.dating.ui.main.users;

import android.view.View;

final class RankingProfileClickListener implements View.OnClickListener {
    private final RankingViewHolder holder;

    private RankingProfileClickListener(RankingViewHolder holder) {
        this.holder = holder;
    }

    public static View.OnClickListener create(RankingViewHolder holder) {
        return new RankingProfileClickListener(holder);
    }

    @Override
    public void onClick(View p1) {
        holder.onProfileClick(p1);
    }
}
