/*
 * Shows a list of call reviews in a RecyclerView, followed by a trailing "more" row while more
 * reviews remain to be fetched. Pages arrive through addReviews, either directly or through call
 * when the adapter is used as an Rx Action1, and are appended to the reviews list. Tapping the
 * more row hides it, marks the adapter exhausted and asks the CallReviewCallback for the next
 * page. The next addReviews clears that flag so the row can appear again, and getLastId gives the
 * id of the last loaded review.
 */
package io.galmevo.apps.dating.ui.main.profile;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.backend.api.proto.review.model.CallReview;

import io.galmevo.apps.dating.R;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class CallReviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements Action1 {
    List<CallReview> reviews = new ArrayList<>();
    /**
     * Total number of reviews available; the more row shows only while this exceeds the loaded
     * count.
     */
    private int reviewCount;
    final CallReviewCallback listener;
    /**
     * Set while a load-more request is pending, which hides the more row.
     */
    private boolean exhausted = false;

    public CallReviewAdapter(CallReviewCallback listener) {
        this.listener = listener;
    }

    public void setReviewCount(int count) {
        this.reviewCount = count;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder h;
        if (viewType == 0) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.more_item_view, parent, false);
            itemView.setOnClickListener((v) -> onMoreClick(v));
            h = new LoadMoreHolder(this, itemView);

        } else {
            ViewGroup p = parent;
            h = new CallReviewHolder(this, (CallReviewItemView)LayoutInflater.from(p.getContext()).inflate(R.layout.call_review_item_view, p, false));

        }
        return h;
    }

    private void onMoreClick(View v) {
        // The removal is announced for the last position, which is the more row whenever that row
        // is visible.
        notifyItemRemoved(getItemCount() - 1);
        exhausted = true;
        listener.onLoadMore();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CallReviewHolder) {
            ((CallReviewHolder)holder).bind(reviews.get(position));
        }
    }

    // view type 0 is the trailing "more" row, 1 a review
    @Override
    public int getItemViewType(int position) {
        return position == reviews.size() ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        // For example, with reviewCount 25 and 10 loaded reviews the count is 11 and position 10
        // is the more row; once 25 are loaded, or exhausted is set, the count is just the loaded
        // size.
        return reviews.size() + (exhausted || reviewCount <= reviews.size() ? 0 : 1);
    }

    public boolean isExhausted() {
        return exhausted;
    }

    public void setExhausted(boolean b) {
        this.exhausted = b;
    }

    public void addReviews(List<CallReview> data) {
        exhausted = false;
        reviews.addAll(data);
        notifyDataSetChanged();
    }

    public long getLastId() {
        // Returns 0 when nothing has been loaded yet.
        return reviews.size() == 0 ? 0 : reviews.get(reviews
                        .size() - 1).id;
    }

    @Override
    public void call(Object reviews) {
        addReviews((List<CallReview>)reviews);
    }
}
