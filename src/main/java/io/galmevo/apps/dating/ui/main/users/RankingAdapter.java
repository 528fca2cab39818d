/*
 * RecyclerView adapter for the ranking list. Row 0 is an info header bound to the whole
 * RankingResponse, and each later row shows one ranking entry. RankingViewHolder reads the
 * response and the UsersView from this adapter to report clicks.
 */
package io.galmevo.apps.dating.ui.main.users;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.net.rpc.user.proto.RankingResponse;

import io.galmevo.apps.dating.R;

public class RankingAdapter extends RecyclerView.Adapter<RankingViewHolder> {
    final UsersView view;
    RankingResponse rankingData;

    public RankingAdapter(UsersView view){
        this.view = view;
        setHasStableIds(true);
    }

    @Override
    public RankingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view;
        // View type 0 inflates a user row and any other type inflates an info row; see
        // getItemViewType.
        if(viewType == 0){
            view = (RankingUserItemView) LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.ranking_user_item_view, parent, false);
        }else{
            view = (RankingInfoItemView) LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.ranking_info_item_view, parent, false);
        }

        RankingViewHolder holder = new RankingViewHolder(this, view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RankingViewHolder holder, int position) {

        if(position == 0){
            holder.bindInfo(rankingData);
        }else {
            // Rows are shifted by one for the header, so position 3 binds entries[2].
            holder.bindUser(rankingData.entries[position - 1]);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The header gets type 1 and every entry row gets type 0.
        return position == 0 ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        // With no data the list is empty; with 3 entries the count is 4, including the header.
        return rankingData != null ? rankingData.entries.length + 1 : 0;
    }

    @Override
    public long getItemId(int position) {
        // Stable ids come from each entry's user id, and the header always uses 0.
        return position > 0 ? (long)rankingData.entries[position-1].user.id : 0;
    }

    /**
     * Only stores the response; the RecyclerView is not notified here, so rows change only after a
     * separate notify call.
     */
    public void setRankingData(RankingResponse response){
        this.rankingData = response;
    }
}
