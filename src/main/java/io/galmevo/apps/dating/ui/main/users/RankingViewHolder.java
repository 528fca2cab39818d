/*
 * Holder for both kinds of ranking row. The constructor picks listeners by view class: user rows
 * get profile, call and collect click handlers, and the header gets an FAQ handler. Each click
 * handler turns the row position into an entry index and reports that entry's user to the
 * adapter's UsersView.
 */
package io.galmevo.apps.dating.ui.main.users;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.backend.api.proto.user.model.RankingUser;
import com.app.net.rpc.user.proto.RankingResponse;

public final class RankingViewHolder extends RecyclerView.ViewHolder {
    final RankingAdapter adapter;
    private final View rowView;

    public RankingViewHolder(RankingAdapter adapter, View rowView) {
        super(rowView);
        this.adapter = adapter;
        this.rowView = rowView;

        // Any view that is not a RankingUserItemView is cast to RankingInfoItemView, so only these
        // two classes may be passed in.
        if(rowView instanceof RankingUserItemView){
            this.rowView.setOnClickListener(RankingProfileClickListener.create(this));
            ((RankingUserItemView)this.rowView).callButton.setOnClickListener(RankingCallClickListener.create(this));
            ((RankingUserItemView)this.rowView).collectCallButton.setOnClickListener(RankingCollectClickListener.create(this));
        }else{
            ((RankingInfoItemView)rowView).faqButton.setOnClickListener(RankingFaqClickListener.create(this));
        }
    }

    final void onProfileClick(View view) {
        // Subtracting one skips the header: layout position 1 maps to entries[0], and the header
        // gives -1, which is ignored.
        int position = getLayoutPosition()-1;
        if (position >= 0) {
            adapter.view.updateItem(adapter.rankingData.entries[position].user);
        }
    }

    final void onCallClick(View view) {
        int position = getLayoutPosition()-1;
        if (position >= 0) {
            // The boolean separates the call button (false) from the collect button (true) when
            // calling updateItem.
            adapter.view.updateItem(adapter.rankingData.entries[position].user, false);
        }
    }

    final void onCollectClick(View view) {
        int position = getLayoutPosition()-1;
        if (position >= 0) {
            adapter.view.updateItem(adapter.rankingData.entries[position].user, true);
        }
    }

    final void onFaqClick(View view) {
        // The FAQ button asks the view to refresh.
        adapter.view.refresh();
    }

    public void bindUser(RankingUser user){
        // These casts assume that onCreateViewHolder built this holder with the view type that
        // matches the bound position.
        RankingUserItemView itemView = (RankingUserItemView)rowView;
        itemView.bindItem(user);
    }

    public void bindInfo(RankingResponse info){
        RankingInfoItemView itemView = (RankingInfoItemView)rowView;
        itemView.bindInfo(info);
    }
}
