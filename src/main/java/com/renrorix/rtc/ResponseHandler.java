/*
 * RxJava next-item callback for the session's response subject: each item is cast to CallResponse
 * and passed, with the stored CallHandler, to RtcSession.handleResponse; an item of any other type
 * throws ClassCastException.
 */
package com.renrorix.rtc;

import com.backend.api.rpc.call.messages.CallResponse;

import rx.functions.Action1;

final class ResponseHandler implements Action1 {
    private final RtcSession session;
    private final CallHandler handler;

    private ResponseHandler(RtcSession session, CallHandler handler) {
        this.session = session;
        this.handler = handler;
    }

    public static Action1 create(RtcSession session, CallHandler handler) {
        return new ResponseHandler(session, handler);
    }

    @Override
    public void call(Object o) {
        session.handleResponse(handler, (CallResponse) o);
    }
}
