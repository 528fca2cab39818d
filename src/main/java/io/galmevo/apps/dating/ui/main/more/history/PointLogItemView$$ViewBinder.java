/*
 * Wires the amount, content and timestamp texts of one history row into the target's fields by
 * resource id, and clears them on unbind.
 */
package io.galmevo.apps.dating.ui.main.more.history;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import io.galmevo.apps.dating.R;

public class PointLogItemView$$ViewBinder<T extends PointLogItemView> implements ViewBinder<T> {
    @Override
    public void bind(final Finder finder, final T target, Object source) {
        target.pointText = (android.widget.TextView) finder.castView((android.view.View) finder.findRequiredView(source, R.id.point_log_point, "field 'pointText'"), R.id.point_log_point, "field 'pointText'");
        target.contentText = (android.widget.TextView) finder.castView((android.view.View) finder.findRequiredView(source, R.id.point_log_content, "field 'contentText'"), R.id.point_log_content, "field 'contentText'");
        target.timestampText = (android.widget.TextView) finder.castView((android.view.View) finder.findRequiredView(source, R.id.point_log_timestamp, "field 'timestampText'"), R.id.point_log_timestamp, "field 'timestampText'");
    }

    @Override
    public void unbind(T target) {
        target.pointText = null;
        target.contentText = null;
        target.timestampText = null;
    }
}
