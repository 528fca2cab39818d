package io.galmevo.apps.dating.service.call;

import com.renrorix.rtc.peer.PeerStatus;

/**
 * Delivers one captured PeerStatus to handleDialingEvent when run, so each status change becomes its own
 * task.
 */
final class ServiceStatusRunnable implements Runnable {
    private final CallService service;
    private final PeerStatus status;

    private ServiceStatusRunnable(CallService service, PeerStatus status) {
        this.service = service;
        this.status = status;
    }

    public static Runnable create(CallService service, PeerStatus status) {
        return new ServiceStatusRunnable(service, status);
    }

    @Override
    public void run() {
        service.handleDialingEvent(status);
    }
}
