/*
 * Rx Action1 that calls CallService.sendDenyRequest with the captured DeviceRequest and each
 * emitted AuthorizedRancamStub; a non-stub item fails the cast.
 */
package io.galmevo.apps.dating.service.call;

import com.app.net.rpc.common.proto.DeviceRequest;
import com.app.client.api.rpc.AuthorizedRancamStub;

final class ServiceEventAction implements rx.functions.Action1 {
    private final DeviceRequest manager;

    private ServiceEventAction(DeviceRequest manager) {
        this.manager = manager;
    }

    public static rx.functions.Action1 create(DeviceRequest manager) {
        return new ServiceEventAction(manager);
    }

    @Override
    public void call(Object p1) {
        CallService.sendDenyRequest(manager, (AuthorizedRancamStub) p1);
    }
}
