/*
 * Lets a remote session description be applied on the thread that runs this task rather than the
 * caller's; the service and description are both fixed when create is called.
 */
package io.galmevo.apps.dating.service.call;

import org.webrtc.SessionDescription;

/**
 * Delivers one captured session description to applyRemoteDescription on the captured service
 * instance when run.
 */
final class ServiceDescriptionRunnable implements Runnable {
    private final CallService service;
    private final SessionDescription description;

    private ServiceDescriptionRunnable(CallService service, SessionDescription description) {
        this.service = service;
        this.description = description;
    }

    public static Runnable create(CallService service, SessionDescription description) {
        return new ServiceDescriptionRunnable(service, description);
    }

    @Override
    public void run() {
        service.applyRemoteDescription(description);
    }
}
