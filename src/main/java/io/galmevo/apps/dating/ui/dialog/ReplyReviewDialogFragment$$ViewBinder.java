/*
 * Binds and clears ReplyReviewDialogFragment's three view fields. Each id must exist in the source
 * view and match the field's type, or binding fails with the field's description. unbind nulls all
 * three.
 */
package io.galmevo.apps.dating.ui.dialog;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import io.galmevo.apps.dating.R;

public class ReplyReviewDialogFragment$$ViewBinder<T extends ReplyReviewDialogFragment> implements ViewBinder<T> {
  @Override public void bind(Finder finder, T fragment, Object source) {
    // review_item_view must be a CallReviewItemView in whichever layout is bound.
    fragment.reviewItemView = finder.castView(finder.findRequiredView(source,
        R.id.review_item_view, "field 'reviewItemView'"), R.id.review_item_view, "field 'reviewItemView'");
    fragment.contentInput = finder.castView(finder.findRequiredView(source, R.id.content_input,
        "field 'contentInput'"), R.id.content_input, "field 'contentInput'");
    fragment.counterText = finder.castView(finder.findRequiredView(source, R.id.content_counter,
        "field 'counterText'"), R.id.content_counter, "field 'counterText'");
  }

  @Override public void unbind(T fragment) {
    fragment.reviewItemView = null;
    fragment.contentInput = null;
    fragment.counterText = null;
  }
}
