package io.galmevo.apps.dating.util;

/**
 * Asked by EndlessScrollListener for the next page of a list.
 */
public interface OnLoadMoreListener {

  /** page counts from 1 for the first page after the one loaded at the start (page 0). */
  void onLoadMore(int page);
}
