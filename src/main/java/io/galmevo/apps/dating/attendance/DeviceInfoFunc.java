/*
 * Stateless shared Func1 that turns a token string into a DeviceInfo, used to map the token stream
 * in DeviceInfoProvider.fetchDeviceInfo.
 */
package io.galmevo.apps.dating.attendance;

import com.server.rpc.proto.user.message.DeviceInfo;

import rx.functions.Func1;

final class DeviceInfoFunc implements Func1 {
    private static final DeviceInfoFunc INSTANCE = new DeviceInfoFunc();

    private DeviceInfoFunc() {
        super();
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    /**
     * Non-String input fails with ClassCastException.
     */
    @Override
    public DeviceInfo call(Object token) {
        return DeviceInfoProvider.buildDeviceInfo((String) token);
    }
}
