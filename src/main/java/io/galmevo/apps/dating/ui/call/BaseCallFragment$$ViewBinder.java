/*
 * Connects BaseCallFragment's view fields to the views in its layout. bind looks up each of the
 * twelve ids in the source view, casts the view to its field's type, and assigns it. unbind clears
 * the same twelve fields. The fields are protected and this class shares their package, so it can
 * assign them directly.
 */
package io.galmevo.apps.dating.ui.call;

import android.view.View;

import butterknife.ButterKnife;

import io.galmevo.apps.dating.R;

/**
 * The type parameter lets the same binder fill any subclass of BaseCallFragment.
 */
public class BaseCallFragment$$ViewBinder<T extends BaseCallFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // findRequiredView fails with the quoted field text when the id is missing. castView fails
        // in the same way when the found view is the wrong type for the field.
        target.localRender = finder.castView((View) finder.findRequiredView(source, R.id.local_video_view, "field 'localRender'"), R.id.local_video_view, "field 'localRender'");
        target.remoteRender = finder.castView((View) finder.findRequiredView(source, R.id.remote_video_view, "field 'remoteRender'"), R.id.remote_video_view, "field 'remoteRender'");
        target.localRenderLayout = finder.castView((View) finder.findRequiredView(source, R.id.local_video_layout, "field 'localRenderLayout'"), R.id.local_video_layout, "field 'localRenderLayout'");
        target.remoteRenderLayout = finder.castView((View) finder.findRequiredView(source, R.id.remote_video_layout, "field 'remoteRenderLayout'"), R.id.remote_video_layout, "field 'remoteRenderLayout'");
        target.profileImage = finder.castView((View) finder.findRequiredView(source, R.id.profile_image, "field 'profileImage'"), R.id.profile_image, "field 'profileImage'");
        target.profileText = finder.castView((View) finder.findRequiredView(source, R.id.profile_text, "field 'profileText'"), R.id.profile_text, "field 'profileText'");
        target.locationText = finder.castView((View) finder.findRequiredView(source, R.id.location, "field 'locationText'"), R.id.location, "field 'locationText'");
        target.incomingBubble = finder.castView((View) finder.findRequiredView(source, R.id.incoming_message_bubble, "field 'incomingBubble'"), R.id.incoming_message_bubble, "field 'incomingBubble'");
        target.incomingMessageText = finder.castView((View) finder.findRequiredView(source, R.id.incoming_message_text, "field 'incomingMessageText'"), R.id.incoming_message_text, "field 'incomingMessageText'");
        target.outgoingBubble = finder.castView((View) finder.findRequiredView(source, R.id.outgoing_message_bubble, "field 'outgoingBubble'"), R.id.outgoing_message_bubble, "field 'outgoingBubble'");
        target.outgoingMessageText = finder.castView((View) finder.findRequiredView(source, R.id.outgoing_message_text, "field 'outgoingMessageText'"), R.id.outgoing_message_text, "field 'outgoingMessageText'");
        // Must resolve to a RancamControlView, since onViewCreated calls setListener on it right
        // after binding.
        target.controls = finder.castView((View) finder.findRequiredView(source, R.id.controls, "field 'controls'"), R.id.controls, "field 'controls'");
    }

    @Override
    public void unbind(T target) {
        // Releasing the references lets the old views be collected after the fragment's view is
        // destroyed. Code that reads these fields later must check for null.
        target.localRender = null;
        target.remoteRender = null;
        target.localRenderLayout = null;
        target.remoteRenderLayout = null;
        target.profileImage = null;
        target.profileText = null;
        target.locationText = null;
        target.incomingBubble = null;
        target.incomingMessageText = null;
        target.outgoingBubble = null;
        target.outgoingMessageText = null;
        target.controls = null;
    }
}
