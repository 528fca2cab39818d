/*
 * Shows a paged list of point and cash log entries, with a tappable footer row that fetches the
 * next page. Pages arrive through call or addItems, which append them and decide whether a footer
 * is needed. Tapping the footer hides it, marks the adapter as loading and asks the
 * LoadMoreListener for more. The next page clears the loading flag again.
 */
package io.galmevo.apps.dating.ui.main.more.history;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.server.api.proto.cash.model.CashLog;
import com.server.api.proto.point.model.PointLog;

import io.galmevo.apps.dating.R;

import java.util.ArrayList;
import java.util.List;

public class HistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements rx.functions.Action1 {

  /**
   * Holds PointLog and CashLog objects in arrival order; getLastId casts anything that is not a
   * PointLog to CashLog.
   */
  private List<Object> items = new ArrayList<Object>();
  private boolean loading = false;
  private boolean hasMore = false;
  private final LoadMoreListener listener;

  @Override
  public void call(Object o) {
    // Lets the adapter subscribe directly to a stream of pages; a value that is not a List throws
    // ClassCastException.
    addItems((List<Object>) o);
  }

  public HistoryAdapter(LoadMoreListener listener) {
    this.listener = listener;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent,
      int viewType) {
    RecyclerView.ViewHolder holder;
    if (viewType == 0) {
      // Footer row that requests the next page when clicked
      LayoutInflater inflater = LayoutInflater.from(parent.getContext());
      View view = inflater.inflate(R.layout.more_item_view, parent, false);
      view.setOnClickListener(LoadMoreClickListener.create(this));
      holder = new MoreViewHolder(this, view);
    } else {
      LayoutInflater inflater = LayoutInflater.from(parent.getContext());
      View view = inflater.inflate(R.layout.point_log_item_view, parent, false);
      holder = new PointLogViewHolder(this, view);
    }
    return holder;
  }

  void onLoadMoreClicked(View view) {
    // This runs before loading is set, so getItemCount still counts the footer and the removed
    // position is items.size(), the footer's index. In the reverse order the last entry would be
    // reported as removed.
    notifyItemRemoved(getItemCount() - 1);
    loading = true;
    listener.loadMore();
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    if (holder instanceof PointLogViewHolder) {
      ((PointLogViewHolder) holder).bind(items.get(position));
    }
  }

  @Override
  public int getItemViewType(int position) {
    // Position items.size() exists only while the footer is counted, so type 0 is always the
    // footer.
    return position == items.size() ? 0 : 1;
  }

  @Override
  public int getItemCount() {
    // The footer is counted only while more pages may exist and no request is pending. For
    // example, 20 items with hasMore true and loading false give 21 rows.
    if (loading || !hasMore) return items.size();
    return items.size() + 1;
  }

  public boolean isLoading() {
    return loading;
  }

  public void setLoading(boolean loading) {
    // This changes the flag without notifying the adapter, so the footer appears or disappears
    // only on the next refresh.
    this.loading = loading;
  }

  public void addItems(List<Object> items) {
    loading = false;
    this.items.addAll(items);
    // A full page of 20 means more entries may follow
    hasMore = items.size() != 0 && items.size() == 20;
    notifyDataSetChanged();
  }

  public long getLastId () {
    // An empty list yields 0.
    if (items.size() == 0) return 0;
    Object item = items.get(items.size() - 1);
    return item instanceof PointLog ? ((PointLog) item).id :
        ((CashLog) item).id;
  }

}
