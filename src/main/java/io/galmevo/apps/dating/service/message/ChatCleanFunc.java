/*
 * Adapts a captured UserIdRequest into an Rx Func1. Each call casts its argument to
 * AuthorizedRancamStub and returns whatever ChatCleaner.executeRequest produces for that request
 * and stub.
 */
package io.galmevo.apps.dating.service.message;

import com.app.client.api.rpc.AuthorizedRancamStub;
import com.app.net.rpc.common.proto.UserIdRequest;

final class ChatCleanFunc implements rx.functions.Func1 {
    private final UserIdRequest service;

    private ChatCleanFunc(UserIdRequest service) {
        this.service = service;
    }

    public static rx.functions.Func1 create(UserIdRequest service) {
        return new ChatCleanFunc(service);
    }

    @Override
    public Object call(Object o) {
        return ChatCleaner.executeRequest(service, (AuthorizedRancamStub) o);
    }
}
