/*
 * Runnable that calls close on the given PeerClient when run, built only through create.
 */
package com.renrorix.rtc;

final class CloseTask implements Runnable {
    private final PeerClient owner;

    private CloseTask(PeerClient owner) {
        this.owner = owner;
    }

    public static Runnable create(PeerClient owner) {
        return new CloseTask(owner);
    }

    @Override
    public void run() {
        owner.close();
    }
}
