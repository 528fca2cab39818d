/*
 * Binds fifteen views from RancamFragment's layout to its package-visible fields and later clears
 * them. bind looks up each id in the given source with findRequiredView and casts the result to
 * the field's declared type. unbind sets the same fields back to null in the same order.
 * ButterKnife reaches these two methods when the fragment calls ButterKnife.bind in onCreateView
 * and ButterKnife.unbind in onDestroyView.
 */
package io.galmevo.apps.dating.ui.main.rancam;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import io.galmevo.apps.dating.R;

// Generated code from Butter Knife. Do not modify!
public class RancamFragment$$ViewBinder<T extends io.galmevo.apps.dating.ui.main.rancam.RancamFragment> implements ViewBinder<T> {
  /**
   * findRequiredView fails for an id that is missing from the layout instead of leaving the field
   * null, and the quoted field name identifies which one failed. castView then converts the found
   * View to the field's type, so an id that points at a view of the wrong class also fails here.
   * One local variable is reused for all fifteen lookups.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.local_video_view, "field 'localRender'");
    target.localRender = finder.castView(view, R.id.local_video_view, "field 'localRender'");
    view = finder.findRequiredView(source, R.id.remote_video_view, "field 'remoteRender'");
    target.remoteRender = finder.castView(view, R.id.remote_video_view, "field 'remoteRender'");
    view = finder.findRequiredView(source, R.id.local_video_layout, "field 'localRenderLayout'");
    target.localRenderLayout = finder.castView(view, R.id.local_video_layout, "field 'localRenderLayout'");
    view = finder.findRequiredView(source, R.id.remote_video_layout, "field 'remoteRenderLayout'");
    target.remoteRenderLayout = finder.castView(view, R.id.remote_video_layout, "field 'remoteRenderLayout'");
    view = finder.findRequiredView(source, R.id.profile_image, "field 'profileImage'");
    target.profileImage = finder.castView(view, R.id.profile_image, "field 'profileImage'");
    view = finder.findRequiredView(source, R.id.profile_text, "field 'profileText'");
    target.profileText = finder.castView(view, R.id.profile_text, "field 'profileText'");
    view = finder.findRequiredView(source, R.id.location, "field 'locationText'");
    target.locationText = finder.castView(view, R.id.location, "field 'locationText'");
    view = finder.findRequiredView(source, R.id.watermark, "field 'watermarkImage'");
    target.watermarkImage = finder.castView(view, R.id.watermark, "field 'watermarkImage'");
    view = finder.findRequiredView(source, R.id.incoming_message_bubble, "field 'incomingBubble'");
    target.incomingBubble = finder.castView(view, R.id.incoming_message_bubble, "field 'incomingBubble'");
    view = finder.findRequiredView(source, R.id.incoming_message_text, "field 'incomingMessageText'");
    target.incomingMessageText = finder.castView(view, R.id.incoming_message_text, "field 'incomingMessageText'");
    view = finder.findRequiredView(source, R.id.outgoing_message_bubble, "field 'outgoingBubble'");
    target.outgoingBubble = finder.castView(view, R.id.outgoing_message_bubble, "field 'outgoingBubble'");
    view = finder.findRequiredView(source, R.id.outgoing_message_text, "field 'outgoingMessageText'");
    target.outgoingMessageText = finder.castView(view, R.id.outgoing_message_text, "field 'outgoingMessageText'");
    view = finder.findRequiredView(source, R.id.ad, "field 'adView'");
    target.adView = finder.castView(view, R.id.ad, "field 'adView'");
    view = finder.findRequiredView(source, R.id.progress_holder, "field 'progress'");
    target.progress = finder.castView(view, R.id.progress_holder, "field 'progress'");
    view = finder.findRequiredView(source, R.id.controls, "field 'controls'");
    target.controls = finder.castView(view, R.id.controls, "field 'controls'");
  }

  /**
   * Drops every view reference once the fragment's view is destroyed. The fragment's own null
   * checks on fields such as controls, incomingBubble and adView then skip their work for
   * callbacks that arrive after unbinding.
   */
  @Override public void unbind(T target) {
    target.localRender = null;
    target.remoteRender = null;
    target.localRenderLayout = null;
    target.remoteRenderLayout = null;
    target.profileImage = null;
    target.profileText = null;
    target.locationText = null;
    target.watermarkImage = null;
    target.incomingBubble = null;
    target.incomingMessageText = null;
    target.outgoingBubble = null;
    target.outgoingMessageText = null;
    target.adView = null;
    target.progress = null;
    target.controls = null;
  }
}
