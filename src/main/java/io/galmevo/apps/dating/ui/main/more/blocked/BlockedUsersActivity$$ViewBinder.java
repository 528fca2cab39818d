/*
 * Wires the toolbar, list, progress bar and empty title of the blocked-users screen into the
 * target's fields by resource id, and clears them on unbind.
 */
package io.galmevo.apps.dating.ui.main.more.blocked;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import io.galmevo.apps.dating.R;

public class BlockedUsersActivity$$ViewBinder<T extends BlockedUsersActivity> implements ViewBinder<T> {
    /**
     * Each lookup throws if its id is missing from the layout, and castView fails on a view of the
     * wrong type, so all four views must exist in the inflated screen.
     */
    @Override public void bind(final Finder finder, final T target, Object source) {
        target.toolbar = (android.support.v7.widget.Toolbar) finder.castView((android.view.View) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
        target.list = (android.support.v7.widget.RecyclerView) finder.castView((android.view.View) finder.findRequiredView(source, R.id.list, "field 'list'"), R.id.list, "field 'list'");
        target.progress = (android.widget.ProgressBar) finder.castView((android.view.View) finder.findRequiredView(source, R.id.progress, "field 'progress'"), R.id.progress, "field 'progress'");
        target.emptyText = (android.widget.TextView) finder.castView((android.view.View) finder.findRequiredView(source, R.id.empty_title, "field 'emptyText'"), R.id.empty_title, "field 'emptyText'");
    }

    /**
     * Clearing the fields drops the screen's references to its views.
     */
    @Override public void unbind(T target) {
        target.toolbar = null;
        target.list = null;
        target.progress = null;
        target.emptyText = null;
    }
}
