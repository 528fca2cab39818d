/*
 * Rx Action1 that holds a uuid string. Each call casts the emitted object to AuthorizedRancamStub
 * and passes it, with the uuid, to MessageHandler.sendRequest.
 */
package io.galmevo.apps.dating.service.message;

import com.app.client.api.rpc.AuthorizedRancamStub;

final class MessageHandlerAction implements rx.functions.Action1 {
    private final String uuid;

    private MessageHandlerAction(String uuid) {
        this.uuid = uuid;
    }

    public static rx.functions.Action1 create(String uuid) {
        return new MessageHandlerAction(uuid);
    }

    @Override
    public void call(Object o) {
        MessageHandler.sendRequest(uuid, ((AuthorizedRancamStub) o));
    }
}
