/*
 * Wires the three views of a blocked-user row into the target's fields by resource id, and clears
 * those fields again on unbind.
 */
package io.galmevo.apps.dating.ui.main.more.blocked;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import io.galmevo.apps.dating.R;

public class BlockedUserItemView$$ViewBinder<T extends BlockedUserItemView> implements ViewBinder<T> {
    /**
     * A missing id makes findRequiredView throw, and a view of another type makes castView fail,
     * so a layout change shows up here when the row is bound.
     */
    @Override public void bind(final Finder finder, final T target, Object source) {
        target.profileImage = (android.widget.ImageView) finder.castView((android.view.View) finder.findRequiredView(source, R.id.profile, "field 'profileImage'"), R.id.profile, "field 'profileImage'");
        target.displayNameText = (android.widget.TextView) finder.castView((android.view.View) finder.findRequiredView(source, R.id.display_name, "field 'displayNameText'"), R.id.display_name, "field 'displayNameText'");
        target.unblockButton = (android.widget.Button) finder.castView((android.view.View) finder.findRequiredView(source, R.id.unblock, "field 'unblockButton'"), R.id.unblock, "field 'unblockButton'");
    }

    /**
     * Nulling the fields drops the row's references to its views.
     */
    @Override public void unbind(T target) {
        target.profileImage = null;
        target.displayNameText = null;
        target.unblockButton = null;
    }
}
