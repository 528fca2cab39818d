/*
 * Wraps a DeviceRequest as an untyped Rx function so ChannelManager can run it against a stub.
 */
package io.galmevo.apps.dating.service.gcm;

import com.app.net.rpc.common.proto.DeviceRequest;
import com.app.client.api.rpc.AuthorizedRancamStub;

import rx.functions.Func1;

final class RegisterDeviceCall implements Func1 {

    private final DeviceRequest request;

    private RegisterDeviceCall(DeviceRequest request) {
        this.request = request;
    }

    @Override
    public Object call(Object arg) {
        // The argument is cast to AuthorizedRancamStub, so any other argument type fails with
        // ClassCastException before the request is made.
        return RegistrationIntentService.executeRequest(request, (AuthorizedRancamStub) arg);
    }

    public static Func1 create(DeviceRequest request) {
        return new RegisterDeviceCall(request);
    }
}
