/*
 * Fills the five view fields of a call review row. For each field, the finder looks up the view by
 * resource id in the source, casts it to the field's type and stores it on the target. unbind
 * clears the same five fields.
 */
package io.galmevo.apps.dating.ui.main.profile;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

import io.galmevo.apps.dating.R;

public class CallReviewItemView$$ViewBinder<T extends CallReviewItemView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from the source. The quoted field description
    // appears in that exception's message.
    view = finder.findRequiredView(source, R.id.review_item_profile, "field 'profileView'");
    target.profileView = finder.castView(view, R.id.review_item_profile, "field 'profileView'");
    view = finder.findRequiredView(source, R.id.review_item_display_name, "field 'displayNameText'");
    target.displayNameText = finder.castView(view, R.id.review_item_display_name, "field 'displayNameText'");
    view = finder.findRequiredView(source, R.id.review_item_duration, "field 'durationText'");
    target.durationText = finder.castView(view, R.id.review_item_duration, "field 'durationText'");
    view = finder.findRequiredView(source, R.id.review_item_content, "field 'contentText'");
    target.contentText = finder.castView(view, R.id.review_item_content, "field 'contentText'");
    view = finder.findRequiredView(source, R.id.review_item_timestamp, "field 'timestampText'");
    target.timestampText = finder.castView(view, R.id.review_item_timestamp, "field 'timestampText'");
  }

  /**
   * Nulls every field that bind set, so the target no longer holds these views. Any use of them
   * after unbind meets null.
   */
  @Override public void unbind(T target) {
    target.profileView = null;
    target.displayNameText = null;
    target.durationText = null;
    target.contentText = null;
    target.timestampText = null;
  }
}
