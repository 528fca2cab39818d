// Stand-in for WebRTC: a data channel of a peer connection. Its messages go to the peer over the
// connection's loopback UDP socket (see PeerConnection), to the peer's channel of the same label.
package org.webrtc;

import java.nio.ByteBuffer;

public class DataChannel {

    public static class Init {
        public boolean negotiated = false;
        public int id = -1;
    }

    public static class Buffer {
        public final ByteBuffer data;
        public final boolean binary;

        public Buffer(ByteBuffer data, boolean binary) {
            this.data = data;
            this.binary = binary;
        }
    }

    public interface Observer {
        void onStateChange();

        void onMessage(Buffer buffer);
    }

    public enum State {
        CONNECTING, OPEN, CLOSING, CLOSED
    }

    private final PeerConnection connection;
    private final String label;
    private volatile Observer observer;
    private volatile State state = State.CONNECTING;

    DataChannel(PeerConnection connection, String label) {
        this.connection = connection;
        this.label = label;
    }

    public String label() {
        return label;
    }

    public State state() {
        return state;
    }

    public void registerObserver(Observer observer) {
        this.observer = observer;
    }

    public void unregisterObserver() {
        observer = null;
    }

    /** False when the channel isn't open, or the peer can't be reached. */
    public boolean send(Buffer buffer) {
        if (state != State.OPEN) {
            return false;
        }
        byte[] bytes = new byte[buffer.data.remaining()];
        buffer.data.duplicate().get(bytes);
        return connection.sendData(label, bytes);
    }

    public void close() {
        setState(State.CLOSED);
    }

    void setState(State next) {
        if (state != next && state != State.CLOSED) {
            state = next;
            Observer o = observer;
            if (o != null) {
                o.onStateChange();
            }
        }
    }

    void deliver(byte[] bytes) {
        Observer o = observer;
        if (o != null && state == State.OPEN) {
            o.onMessage(new Buffer(ByteBuffer.wrap(bytes), true));
        }
    }
}
