package com.renrorix.rtc;

import rx.functions.Action0;

/**
 * Passes the completion of the responses to RtcSession.handleCompleted with the bound handler.
 */
final class CompletionHandler implements Action0 {
    private final CallHandler handler;

    private CompletionHandler(CallHandler handler) {
        this.handler = handler;
    }

    public static Action0 create(CallHandler handler) {
        return new CompletionHandler(handler);
    }

    @Override
    public void call() {
        RtcSession.handleCompleted(handler);
    }
}
