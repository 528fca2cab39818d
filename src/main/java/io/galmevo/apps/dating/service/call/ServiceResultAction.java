/*
 * Rx Action1 that calls CallService.sendDropRequest with the captured DeviceRequest for each
 * emitted AuthorizedRancamStub; any non-stub item fails the cast with ClassCastException.
 */
package io.galmevo.apps.dating.service.call;

import com.app.net.rpc.common.proto.DeviceRequest;
import com.app.client.api.rpc.AuthorizedRancamStub;

final class ServiceResultAction implements rx.functions.Action1 {
    private final DeviceRequest manager;

    private ServiceResultAction(DeviceRequest manager) {
        this.manager = manager;
    }

    public static rx.functions.Action1 create(DeviceRequest manager) {
        return new ServiceResultAction(manager);
    }

    @Override
    public void call(Object p1) {
        CallService.sendDropRequest(manager, (AuthorizedRancamStub) p1);
    }
}
