/*
 * Listener the view binder sets on the hangup button; a click that passes the base class's
 * debounce is forwarded to the fragment's onHangup, which ignores it once the call is handled.
 */
package io.galmevo.apps.dating.ui.dialog;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class IncomingCallDialogFragment$$ViewBinder$2 extends DebouncingOnClickListener {
    final IncomingCallDialogFragment$$ViewBinder binder;
    final IncomingCallDialogFragment fragment;

    IncomingCallDialogFragment$$ViewBinder$2(final IncomingCallDialogFragment$$ViewBinder binder, final IncomingCallDialogFragment fragment) {
        super();
        this.binder = binder;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        this.fragment.onHangup();
    }
}
