package io.galmevo.apps.dating.util;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Asks for the next page when a grid is scrolled down to within a few rows of its end. Each page
 * is asked for once: only when more items have arrived since the last request is the next one
 * asked for.
 */
public class EndlessScrollListener extends RecyclerView.OnScrollListener {

  /** How many items before the end the next page is asked for. */
  private static final int VISIBLE_THRESHOLD = 6;

  private final GridLayoutManager layoutManager;
  private final OnLoadMoreListener listener;
  private int currentPage;
  private int previousTotal;
  private boolean loading;

  public EndlessScrollListener(GridLayoutManager layoutManager, OnLoadMoreListener listener) {
    this.layoutManager = layoutManager;
    this.listener = listener;
  }

  /** Starts counting again from the first page, as after a fresh load. */
  public void reset() {
    currentPage = 0;
    previousTotal = 0;
    loading = false;
  }

  @Override
  public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    if (dy <= 0) {
      return;
    }
    int totalItemCount = layoutManager.getItemCount();
    if (loading && totalItemCount > previousTotal) {
      // The page asked for has arrived.
      loading = false;
      previousTotal = totalItemCount;
    }
    int lastVisible = layoutManager.findLastVisibleItemPosition();
    if (!loading && totalItemCount > 0 && lastVisible + VISIBLE_THRESHOLD >= totalItemCount) {
      loading = true;
      previousTotal = totalItemCount;
      currentPage++;
      listener.onLoadMore(currentPage);
    }
  }
}
