/*
 * Holder for the trailing "more" row; CallReviewAdapter attaches its click handling when the row
 * is created.
 */
package io.galmevo.apps.dating.ui.main.profile;

import android.support.v7.widget.RecyclerView;
import android.view.View;

final class LoadMoreHolder extends RecyclerView.ViewHolder {
    final CallReviewAdapter adapter;

    public LoadMoreHolder(CallReviewAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
    }
}
