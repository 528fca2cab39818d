/*
 * Binds the incoming call dialog's views to the fragment's fields and wires its accept and hangup
 * buttons to their handlers. bind runs when ButterKnife.bind is called on the inflated layout and
 * fills six fields; unbind clears the same six fields, so the fragment holds no views after its
 * view is destroyed.
 */
package io.galmevo.apps.dating.ui.dialog;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import io.galmevo.apps.dating.R;

public class IncomingCallDialogFragment$$ViewBinder<T extends IncomingCallDialogFragment> implements ViewBinder<T> {
    public IncomingCallDialogFragment$$ViewBinder() {
    }

    public void bind(Finder finder, T target, Object source) {
        // findRequiredView throws if the id is absent from the layout, and castView throws if the
        // view has another type, so a layout change surfaces here at bind time rather than later.
        target.profileImage = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.profile_image, "field 'profileImage'"), R.id.profile_image, "field 'profileImage'");
        target.infoText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.info_text, "field 'infoText'"), R.id.info_text, "field 'infoText'");
        target.progressText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.progress_text, "field 'progressText'"), R.id.progress_text, "field 'progressText'");
        // This one view serves both a field and a click method, so it is looked up once and
        // reused.
        View view = (View) finder.findRequiredView(source, R.id.accept, "field 'acceptButton' and method 'onAccept'");
        target.acceptButton = (ImageButton) finder.castView(view, R.id.accept, "field 'acceptButton'");
        view.setOnClickListener(new IncomingCallDialogFragment$$ViewBinder$1(this, target));
        view = (View) finder.findRequiredView(source, R.id.hangup, "field 'hangupButton' and method 'onHangup'");
        target.hangupButton = (ImageButton) finder.castView(view, R.id.hangup, "field 'hangupButton'");
        view.setOnClickListener(new IncomingCallDialogFragment$$ViewBinder$2(this, target));
        // The three ripple layers are collected into one list in the order layer1, layer2, layer3.
        target.rippleLayers = Finder.listOf(new View[]{(View) finder.findRequiredView(source, R.id.layer1, "field 'rippleLayers'"), (View) finder.findRequiredView(source, R.id.layer2, "field 'rippleLayers'"), (View) finder.findRequiredView(source, R.id.layer3, "field 'rippleLayers'")});
    }

    public void unbind(T target) {
        target.profileImage = null;
        target.infoText = null;
        target.progressText = null;
        target.acceptButton = null;
        target.hangupButton = null;
        target.rippleLayers = null;
    }
}
