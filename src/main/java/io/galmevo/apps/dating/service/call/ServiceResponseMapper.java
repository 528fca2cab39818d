/*
 * Rx Func1 that maps each emitted AuthorizedRancamStub to the result of CallService.fetchCallInfo
 * for the CallRequest captured at creation; the same request is reused for every item.
 */
package io.galmevo.apps.dating.service.call;

import com.app.net.rpc.call.proto.CallRequest;
import com.app.client.api.rpc.AuthorizedRancamStub;

final class ServiceResponseMapper implements rx.functions.Func1 {
    private final CallService service;
    private final CallRequest params;

    private ServiceResponseMapper(CallService service, CallRequest params) {
        this.service = service;
        this.params = params;
    }

    public static rx.functions.Func1 create(CallService service, CallRequest params) {
        return new ServiceResponseMapper(service, params);
    }

    @Override
    public Object call(Object p1) {
        return service.fetchCallInfo(params, (AuthorizedRancamStub) p1);
    }
}
