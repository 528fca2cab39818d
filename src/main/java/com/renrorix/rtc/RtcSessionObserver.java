/*
 * Bridges the gRPC response stream into the session's responses subject, forwarding each message,
 * error and completion unchanged so RtcSession's subscribed handlers process them.
 */
package com.renrorix.rtc;

import com.backend.api.rpc.call.messages.CallResponse;

import io.grpc.stub.StreamObserver;

class RtcSessionObserver implements StreamObserver<CallResponse> {

    final RtcSession session;

    RtcSessionObserver(RtcSession session) {
        this.session = session;
    }

    @Override
    public void onNext(CallResponse value) {
        session.responses.onNext(value);
    }

    @Override
    public void onError(Throwable t) {
        session.responses.onError(t);
    }

    @Override
    public void onCompleted() {
        session.responses.onCompleted();
    }
}
