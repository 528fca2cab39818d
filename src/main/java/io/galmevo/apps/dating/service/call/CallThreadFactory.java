/*
 * Single shared ThreadFactory whose threads are all built by CallService.createThread, so every
 * executor given get() creates call threads the same way.
 */
package io.galmevo.apps.dating.service.call;

import java.util.concurrent.ThreadFactory;

final class CallThreadFactory implements ThreadFactory {
    private static final CallThreadFactory instance = new CallThreadFactory();

    private CallThreadFactory() {
    }

    public static ThreadFactory get() {
        return instance;
    }

    @Override
    public Thread newThread(Runnable p1) {
        return CallService.createThread(p1);
    }
}
