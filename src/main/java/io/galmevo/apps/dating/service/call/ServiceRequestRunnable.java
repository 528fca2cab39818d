/*
 * Runnable that defers CallService.startPeerConnection with a RoomParams and an id captured at
 * creation, so the peer connection starts on whichever thread or executor runs the task.
 */
package io.galmevo.apps.dating.service.call;

import com.backend.api.proto.call.model.RoomParams;

final class ServiceRequestRunnable implements Runnable {
    private final CallService service;
    private final RoomParams request;
    private final String id;

    private ServiceRequestRunnable(CallService service, RoomParams request, String id) {
        this.service = service;
        this.request = request;
        this.id = id;
    }

    public static Runnable create(CallService service, RoomParams request, String id) {
        return new ServiceRequestRunnable(service, request, id);
    }

    @Override
    public void run() {
        service.startPeerConnection(request, id);
    }
}
