/*
 * Realm transaction body carrying one CallMessage, the handler and the four flags computed in
 * CallHandler.handleCall, which it replays into processCall with the transaction's Realm. The
 * flags are fixed at creation, so the call's age is judged when handleCall ran, not when the
 * transaction executes.
 */
package io.galmevo.apps.dating.service.call;

import io.realm.Realm;

import com.backend.api.proto.call.model.CallMessage;

final class HandleCallTransaction implements Realm.Transaction {
    private final CallHandler handler;
    private final CallMessage call;
    private final boolean newIncomingCall;
    private final boolean hasDuration;
    private final boolean fromGcm;
    private final boolean initiatingCall;

    private HandleCallTransaction(final CallHandler handlerService,
                                  final CallMessage message,
                                  boolean newCall,
                                  boolean durationStored,
                                  boolean remotePush,
                                  boolean initiating) {
        handler = handlerService;
        call = message;
        newIncomingCall = newCall;
        hasDuration = durationStored;
        fromGcm = remotePush;
        initiatingCall = initiating;
    }

    /**
     * Argument order is newIncomingCall, hasDuration, fromGcm, initiatingCall; all four are
     * booleans, so a swap still compiles.
     */
    public static Realm.Transaction create(CallHandler handler, CallMessage call, boolean newIncomingCall,
                            boolean hasDuration, boolean fromGcm, boolean initiatingCall) {
        return new HandleCallTransaction(handler, call, newIncomingCall,
                hasDuration, fromGcm, initiatingCall);
    }

    @Override
    public void execute(Realm p1) {
        handler.processCall(call, newIncomingCall, hasDuration, fromGcm, initiatingCall, p1);
    }
}
