/*
 * Runnable that holds a PeerClient and a MediaStream and, when run, passes the stream to the
 * client's handleAddStream; create is the only way to build one.
 */
package com.renrorix.rtc;

import org.webrtc.MediaStream;

final class AddStreamTask implements Runnable {

    private final PeerClient owner;
    private final MediaStream stream;

    private AddStreamTask(PeerClient owner, MediaStream stream) {
        this.owner = owner;
        this.stream = stream;
    }

    public static Runnable create(PeerClient owner, MediaStream stream) {
        return new AddStreamTask(owner, stream);
    }

    @Override
    public void run() {
        owner.handleAddStream(stream);
    }
}
