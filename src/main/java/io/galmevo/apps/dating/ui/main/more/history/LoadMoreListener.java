/*
 * Callback HistoryAdapter invokes on a footer click, to fetch another page.
 */
package io.galmevo.apps.dating.ui.main.more.history;

public interface LoadMoreListener {

  public void loadMore ();
  
}
