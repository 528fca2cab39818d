/*
 * Click listener for the history list's footer row. Each click is passed with its view to
 * HistoryAdapter.onLoadMoreClicked, which hides the footer and requests the next page.
 */
package io.galmevo.apps.dating.ui.main.more.history;

import android.view.View;

final class LoadMoreClickListener implements View.OnClickListener {
    private final HistoryAdapter adapter;

    private LoadMoreClickListener(HistoryAdapter adapter) {
        this.adapter = adapter;
    }

    public static View.OnClickListener create(HistoryAdapter adapter) {
        return new LoadMoreClickListener(adapter);
    }

    @Override
    public void onClick(View view) {
        adapter.onLoadMoreClicked(view);
    }
}
