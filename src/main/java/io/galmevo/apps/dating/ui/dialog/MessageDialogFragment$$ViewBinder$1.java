/*
 * Listener the view binder sets on the send button; a click that passes the base class's debounce
 * is forwarded to the fragment's onSend.
 */
package io.galmevo.apps.dating.ui.dialog;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class MessageDialogFragment$$ViewBinder$1 extends DebouncingOnClickListener {
    final MessageDialogFragment$$ViewBinder binder;
    final MessageDialogFragment fragment;

    MessageDialogFragment$$ViewBinder$1(final MessageDialogFragment$$ViewBinder binder, final MessageDialogFragment fragment) {
        super();
        this.binder = binder;
        this.fragment = fragment;
    }

    public void doClick(View view) {
        this.fragment.onSend();
    }
}
