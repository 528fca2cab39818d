package io.galmevo.apps.dating.ui.dialog;

/**
 * Each emitted value arrives as an Object and is cast to Long; any other type throws
 * ClassCastException.
 */
final class IncomingCallDurationListener implements rx.b.b_2 {

    private final IncomingCallDialogFragment fragment;

    public static rx.b.b_2 create(IncomingCallDialogFragment fragment) {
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
