/*
 * Raw Rx action that casts each emitted value to Long and passes it to the fragment's onTimeout;
 * an emission of any other type throws ClassCastException.
 */
package io.galmevo.apps.dating.ui.dialog;

import rx.functions.Action1;

final class IncomingCallDurationListener implements Action1 {

    private final IncomingCallDialogFragment fragment;

    public static Action1 create(IncomingCallDialogFragment fragment) {
        return new IncomingCallDurationListener(fragment);
    }

    private IncomingCallDurationListener(IncomingCallDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(final Object o) {
        fragment.onTimeout((Long) o);
    }
}
