/*
 * Binds and clears RatePrivateCallDialogFragment's four view fields. bind requires each id in the
 * source view and casts it to the field's type, failing with the field's description when a view
 * is missing. unbind nulls all four, so the fragment holds no views after its view is destroyed.
 */
package io.galmevo.apps.dating.ui.dialog;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import io.galmevo.apps.dating.R;

public class RatePrivateCallDialogFragment$$ViewBinder<T extends RatePrivateCallDialogFragment> implements ViewBinder<T> {
  @Override public void bind(Finder finder, T fragment, Object source) {
    fragment.ratingBar = finder.castView(finder.findRequiredView(source, R.id.rating,
        "field 'ratingBar'"), R.id.rating, "field 'ratingBar'");
    fragment.contentInput = finder.castView(finder.findRequiredView(source, R.id.content_input,
        "field 'contentInput'"), R.id.content_input, "field 'contentInput'");
    fragment.counterText = finder.castView(finder.findRequiredView(source, R.id.content_counter,
        "field 'counterText'"), R.id.content_counter, "field 'counterText'");
    fragment.anonymousCheckBox = finder.castView(finder.findRequiredView(source, R.id.anonymous_check,
        "field 'anonymousCheckBox'"), R.id.anonymous_check, "field 'anonymousCheckBox'");
  }

  /**
   * Reached through ButterKnife.unbind, which the fragment calls from onDestroyView.
   */
  @Override public void unbind(T fragment) {
    fragment.ratingBar = null;
    fragment.contentInput = null;
    fragment.counterText = null;
    fragment.anonymousCheckBox = null;
  }
}
