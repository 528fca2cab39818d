// Stand-in for WebRTC: a named media stream; it carries no tracks, since no media flows.
package org.webrtc;

public class MediaStream {

    private final String label;

    public MediaStream(String label) {
        this.label = label;
    }

    public String label() {
        return label;
    }

    @Override
    public String toString() {
        return "[" + label + "]";
    }
}
