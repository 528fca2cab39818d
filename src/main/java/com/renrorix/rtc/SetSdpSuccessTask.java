/*
 * Runnable posted by LocalSdpObserver.onSetSuccess that, when run, calls the observer's onSdpSet
 * to act on the newly set description.
 */
package com.renrorix.rtc;

final class SetSdpSuccessTask implements Runnable {
    
    private final LocalSdpObserver observer;

    private SetSdpSuccessTask(LocalSdpObserver observer) {
        this.observer = observer;
    }

    public static Runnable create(LocalSdpObserver observer) {
        return new SetSdpSuccessTask(observer);
    }

    @Override
    public void run() {
        observer.onSdpSet();
    }
}
