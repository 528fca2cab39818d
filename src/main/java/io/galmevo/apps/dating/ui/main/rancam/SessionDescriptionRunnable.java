/*
 * Holds a WebRTC SessionDescription together with its RancamFragment and, when run, applies it
 * through setRemoteDescription, so the description can be queued onto whichever thread runs the
 * Runnable.
 */
package io.galmevo.apps.dating.ui.main.rancam;

import org.webrtc.SessionDescription;

final class SessionDescriptionRunnable implements Runnable {

    private final RancamFragment fragment;
    private final SessionDescription description;

    private SessionDescriptionRunnable(RancamFragment fragment, SessionDescription description) {
        this.fragment = fragment;
        this.description = description;
    }

    public static Runnable create(RancamFragment fragment, SessionDescription description) {
        return new SessionDescriptionRunnable(fragment, description);
    }

    @Override
    public void run() {
        fragment.setRemoteDescription(description);
    }
}
