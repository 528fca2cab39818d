/*
 * RxJava error callback that casts what it receives to Throwable and hands it, with the stored
 * handler, to RtcSession.handleFailure.
 */
package com.renrorix.rtc;

import rx.functions.Action1;

final class ErrorHandler implements Action1 {
    private final CallHandler handler;

    private ErrorHandler(CallHandler handler) {
        this.handler = handler;
    }

    public static Action1 create(CallHandler handler) {
        return new ErrorHandler(handler);
    }

    @Override
    public void call(Object o) {
        RtcSession.handleFailure(handler, (Throwable) o);
    }
}
