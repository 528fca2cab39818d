/*
 * Connects IncomingCallFragment's fields and click handlers to the views of an inflated layout,
 * and later releases them. bind looks up each view by id, casts it to the field's type and stores
 * it on the target. It must therefore run after the layout exists and before the fragment reads
 * any of those fields. unbind sets the same twelve fields back to null.
 */
package io.galmevo.apps.dating.ui.call;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import io.galmevo.apps.dating.R;

public class IncomingCallFragment$$ViewBinder<T extends IncomingCallFragment> implements ViewBinder<T> {
  /**
   * findRequiredView throws when an id is missing from the source, and castView throws when the
   * view's class does not match the field; the quoted field text names the failing field in the
   * message. Fields assigned before a failure stay set.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.profile_image, "field 'profileImage'");
    target.profileImage = finder.castView(view, R.id.profile_image, "field 'profileImage'");
    view = finder.findRequiredView(source, R.id.info_text, "field 'infoText'");
    target.infoText = finder.castView(view, R.id.info_text, "field 'infoText'");
    view = finder.findRequiredView(source, R.id.collect_call_holder, "field 'collectCallHolder'");
    // The holder is stored as a plain View, so no cast is needed; incomingCallControls below is
    // handled the same way.
    target.collectCallHolder = view;
    view = finder.findRequiredView(source, R.id.rate_text, "field 'rateText'");
    target.rateText = finder.castView(view, R.id.rate_text, "field 'rateText'");
    view = finder.findRequiredView(source, R.id.reviews_text, "field 'reviewsText'");
    target.reviewsText = finder.castView(view, R.id.reviews_text, "field 'reviewsText'");
    view = finder.findRequiredView(source, R.id.progress_text, "field 'progressText'");
    target.progressText = finder.castView(view, R.id.progress_text, "field 'progressText'");
    view = finder.findRequiredView(source, R.id.call_card_holder, "field 'callCardHolder'");
    target.callCardHolder = finder.castView(view, R.id.call_card_holder, "field 'callCardHolder'");
    view = finder.findRequiredView(source, R.id.incoming_call_controls, "field 'incomingCallControls'");
    target.incomingCallControls = view;
    view = finder.findRequiredView(source, R.id.btn_call_reject, "field 'rejectButton' and method 'onHangup'");
    target.rejectButton = finder.castView(view, R.id.btn_call_reject, "field 'rejectButton'");
    // The reject button gets a debouncing listener, so a rapid repeat click is dropped instead of
    // calling onHangup twice. The accept button below is wired the same way to onAccept.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onHangup();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_call_accept, "field 'acceptButton' and method 'onAccept'");
    target.acceptButton = finder.castView(view, R.id.btn_call_accept, "field 'acceptButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onAccept();
      }
    });
    view = finder.findRequiredView(source, R.id.shimmer, "field 'shimmer'");
    target.shimmer = finder.castView(view, R.id.shimmer, "field 'shimmer'");
    // The three ripple layers go into one list in the order layer1, layer2, layer3, which is the
    // order the fragment later iterates them.
    target.rippleLayers = Finder.listOf(
        finder.<View>findRequiredView(source, R.id.layer1, "field 'rippleLayers'"), 
        finder.<View>findRequiredView(source, R.id.layer2, "field 'rippleLayers'"), 
        finder.<View>findRequiredView(source, R.id.layer3, "field 'rippleLayers'"));
  }

  /**
   * Nulls every field that bind set, so code that runs after unbinding must null-check them, as
   * denyCall does for the two buttons.
   */
  @Override public void unbind(T target) {
    target.profileImage = null;
    target.infoText = null;
    target.collectCallHolder = null;
    target.rateText = null;
    target.reviewsText = null;
    target.progressText = null;
    target.callCardHolder = null;
    target.incomingCallControls = null;
    target.rejectButton = null;
    target.acceptButton = null;
    target.shimmer = null;
    target.rippleLayers = null;
  }
}
