/*
 * Wires the toolbar, list, progress bar, empty title and balance text of the history screen into
 * the target's fields by resource id, and clears them on unbind.
 */
package io.galmevo.apps.dating.ui.main.more.history;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import io.galmevo.apps.dating.R;

public class HistoryActivity$$ViewBinder<T extends HistoryActivity> implements ViewBinder<T> {
    /**
     * Every view is required: a missing id makes the lookup throw and a wrong view type makes
     * castView fail, so the history layout must contain all five of them.
     */
    @Override public void bind(final Finder finder, final T target, Object source) {
        target.toolbar = (android.support.v7.widget.Toolbar) finder.castView((android.view.View) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
        target.list = (android.support.v7.widget.RecyclerView) finder.castView((android.view.View) finder.findRequiredView(source, R.id.list, "field 'list'"), R.id.list, "field 'list'");
        target.progress = (android.widget.ProgressBar) finder.castView((android.view.View) finder.findRequiredView(source, R.id.progress, "field 'progress'"), R.id.progress, "field 'progress'");
        target.emptyText = (android.widget.TextView) finder.castView((android.view.View) finder.findRequiredView(source, R.id.empty_title, "field 'emptyText'"), R.id.empty_title, "field 'emptyText'");
        target.pointText = (android.widget.TextView) finder.castView((android.view.View) finder.findRequiredView(source, R.id.point, "field 'pointText'"), R.id.point, "field 'pointText'");
    }

    /**
     * Nulling all five fields releases the screen's views after unbinding.
     */
    @Override public void unbind(T target) {
        target.toolbar = null;
        target.list = null;
        target.progress = null;
        target.emptyText = null;
        target.pointText = null;
    }
}
