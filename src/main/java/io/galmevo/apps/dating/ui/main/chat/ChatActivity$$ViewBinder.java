/*
 * Binds the chat screen's widgets from the inflated layout onto a ChatActivity and attaches click
 * handlers to three of them. `bind` looks up each id with `findRequiredView`, which fails with the
 * quoted field description if the layout lacks the view. It then casts the view into the matching
 * field and, for the clickable ones, attaches a `DebouncingOnClickListener` that forwards to the
 * activity method. `unbind` nulls the same eight fields.
 */
package io.galmevo.apps.dating.ui.main.chat;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import io.galmevo.apps.dating.R;

/**
 * The generic bound lets the binder also serve subclasses of ChatActivity, since it only touches
 * fields and methods they inherit.
 */
public class ChatActivity$$ViewBinder<T extends ChatActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup. Each listener is attached to the view found just
        // before it, so the field and its handler always refer to the same widget.
        View view;
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view = finder.findRequiredView(source, R.id.list, "field 'messagesView'");
        target.messagesView = finder.castView(view, R.id.list, "field 'messagesView'");
        view = finder.findRequiredView(source, R.id.divider, "field 'divider'");
        // The divider is stored as a plain View, so no cast is needed.
        target.divider = view;
        view = finder.findRequiredView(source, R.id.page_down, "field 'scrollDownButton' and method 'onScrollDownClick'");
        target.scrollDownButton = finder.castView(view, R.id.page_down, "field 'scrollDownButton'");
        // The debouncing listener drops a second click that arrives before the first is handled.
        // The clicked view is passed on so onScrollDownClick can hide the button itself.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onScrollDownClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.progress, "field 'progress'");
        target.progress = finder.castView(view, R.id.progress, "field 'progress'");
        view = finder.findRequiredView(source, R.id.attach_button, "field 'attachButton' and method 'onAttachmentClick'");
        target.attachButton = finder.castView(view, R.id.attach_button, "field 'attachButton'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAttachmentClick();
            }
        });
        view = finder.findRequiredView(source, R.id.message_input, "field 'messageEdit'");
        target.messageEdit = finder.castView(view, R.id.message_input, "field 'messageEdit'");
        view = finder.findRequiredView(source, R.id.send_button, "field 'sendButton' and method 'onSendMessage'");
        target.sendButton = finder.castView(view, R.id.send_button, "field 'sendButton'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSendMessage();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the field references are cleared; the click listeners stay attached to the views.
        target.toolbar = null;
        target.messagesView = null;
        target.divider = null;
        target.scrollDownButton = null;
        target.progress = null;
        target.attachButton = null;
        target.messageEdit = null;
        target.sendButton = null;
    }
}
