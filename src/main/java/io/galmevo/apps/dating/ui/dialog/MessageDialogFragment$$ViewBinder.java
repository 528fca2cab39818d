/*
 * Binds the message dialog's views to the fragment's fields and wires its send and close buttons
 * to handlers. bind fills seven fields and attaches two listeners; unbind nulls the same seven
 * fields, and the close button needs no clearing because it is never stored in a field.
 */
package io.galmevo.apps.dating.ui.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import io.galmevo.apps.dating.R;
import io.galmevo.apps.dating.ui.widget.UserStatusImageView;

public class MessageDialogFragment$$ViewBinder<T extends MessageDialogFragment> implements ViewBinder<T> {
    public MessageDialogFragment$$ViewBinder() {
    }

    public void bind(Finder finder, T target, Object source) {
        // Each lookup throws if the id is missing from the layout or the view has another type, so
        // a layout that lacks a view or changes its type fails here rather than later.
        target.profileImage = (UserStatusImageView) finder.castView((View) finder.findRequiredView(source, R.id.profile_image, "field 'profileImage'"), R.id.profile_image, "field 'profileImage'");
        target.infoText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.info_text, "field 'infoText'"), R.id.info_text, "field 'infoText'");
        target.statusMessageText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.status_message_text, "field 'statusMessageText'"), R.id.status_message_text, "field 'statusMessageText'");
        target.messageText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.message_text, "field 'messageText'"), R.id.message_text, "field 'messageText'");
        target.messageInput = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.message_input, "field 'messageInput'"), R.id.message_input, "field 'messageInput'");
        View view = (View) finder.findRequiredView(source, R.id.send_button, "field 'sendButton' and method 'onSend'");
        target.sendButton = (ImageButton) finder.castView(view, R.id.send_button, "field 'sendButton'");
        view.setOnClickListener(new MessageDialogFragment$$ViewBinder$1(this, target));
        // The clear button is only stored; no click listener is attached to it here.
        target.clearButton = (ImageButton) finder.castView((View) finder.findRequiredView(source, R.id.clear, "field 'clearButton'"), R.id.clear, "field 'clearButton'");
        ((View) finder.findRequiredView(source, R.id.close_button, "method 'onClose'")).setOnClickListener(new MessageDialogFragment$$ViewBinder$2(this, target));
    }

    /**
     * Called from ButterKnife.unbind in onDestroyView, so the fragment keeps no views once its
     * view is destroyed.
     */
    public void unbind(T target) {
        target.profileImage = null;
        target.infoText = null;
        target.statusMessageText = null;
        target.messageText = null;
        target.messageInput = null;
        target.sendButton = null;
        target.clearButton = null;
    }
}
