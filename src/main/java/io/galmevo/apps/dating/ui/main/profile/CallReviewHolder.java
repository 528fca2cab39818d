/*
 * Holds one CallReviewItemView and fills it from a review through bind. A long press looks up the
 * review at the holder's current layout position in the adapter's list and reports it to the
 * adapter's listener, consuming the event.
 */
package io.galmevo.apps.dating.ui.main.profile;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.backend.api.proto.review.model.CallReview;

public final class CallReviewHolder extends RecyclerView.ViewHolder {
    final CallReviewAdapter adapter;
    CallReviewItemView view;

    public CallReviewHolder(CallReviewAdapter adapter, CallReviewItemView v) {
        super(v);
        this.adapter = adapter;
        view = v;
        view.setOnLongClickListener((View u) -> onItemLongClick(u));
    }

    private boolean onItemLongClick(View v) {
        adapter.listener.onReviewLongClick(adapter.reviews.get(getLayoutPosition()));
        return true;
    }

    public void bind(CallReview review) {
        view.bind(review);
    }
}
