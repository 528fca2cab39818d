package io.galmevo.apps.dating.service.call;

import org.webrtc.SessionDescription;

/**
 * Puts off sending a local session description until an executor runs this task. It holds only
 * the description.
 */
final class SetRemoteDescriptionRunnable implements Runnable {
    private final SessionDescription description;

    private SetRemoteDescriptionRunnable(SessionDescription description) {
        this.description = description;
    }

    public static Runnable create(SessionDescription description) {
        return new SetRemoteDescriptionRunnable(description);
    }

    @Override
    public void run() {
        CallService.sendLocalDescription(description);
    }
}
