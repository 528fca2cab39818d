/*
 * Listener the view binder sets on the close button; a click that passes the base class's debounce
 * is forwarded to the fragment's onClose, which dismisses the dialog.
 */
package io.galmevo.apps.dating.ui.dialog;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class MessageDialogFragment$$ViewBinder$2 extends DebouncingOnClickListener {
    final MessageDialogFragment$$ViewBinder binder;
    final MessageDialogFragment fragment;

    MessageDialogFragment$$ViewBinder$2(final MessageDialogFragment$$ViewBinder binder, final MessageDialogFragment fragment) {
        super();
        this.binder = binder;
        this.fragment = fragment;
    }

    public void doClick(View view) {
        this.fragment.onClose();
    }
}
