/*
 * Runnable that tells the fragment to dismiss the call when run; it keeps a strong reference to
 * the fragment for as long as the runnable itself is referenced.
 */
package io.galmevo.apps.dating.ui.dialog;

final class IncomingCallRunnable implements Runnable {

    private final IncomingCallDialogFragment fragment;

    public static Runnable create(IncomingCallDialogFragment fragment) {
        return new IncomingCallRunnable(fragment);
    }

    private IncomingCallRunnable(IncomingCallDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.dismissCall();
    }
}
