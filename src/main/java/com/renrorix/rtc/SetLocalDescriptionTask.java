/*
 * Runnable posted by LocalSdpObserver after SDP creation; when run it calls the observer's
 * setLocalDescription with the captured description, which rechecks generation and closed state
 * before applying it.
 */
package com.renrorix.rtc;

import org.webrtc.SessionDescription;

final class SetLocalDescriptionTask implements Runnable {

    private final LocalSdpObserver observer;
    private final SessionDescription description;

    private SetLocalDescriptionTask(LocalSdpObserver observer, SessionDescription description) {
        this.observer = observer;
        this.description = description;
    }

    public static Runnable create(LocalSdpObserver observer, SessionDescription description) {
        return new SetLocalDescriptionTask(observer, description);
    }

    @Override
    public void run() {
        observer.setLocalDescription(description);
    }
}
