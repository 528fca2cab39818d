/*
 * Stateless shared Func1 that hands the stub it receives to ItemLoader.fetchItem, for use with
 * ChannelManager.runWithBlockingStub.
 */
package io.galmevo.apps.dating.attendance;

import com.app.client.api.rpc.AuthorizedRancamStub;
import com.app.net.rpc.user.proto.AttendResponse;

import rx.functions.Func1;

final class ItemFetchFunc implements Func1 {
    private static final ItemFetchFunc INSTANCE = new ItemFetchFunc();

    private ItemFetchFunc() {
        super();
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    /**
     * Casts the raw argument to AuthorizedRancamStub; any other type fails with
     * ClassCastException.
     */
    @Override
    public AttendResponse call(Object stub) {
        return ItemLoader.fetchItem((AuthorizedRancamStub) stub);
    }
}
