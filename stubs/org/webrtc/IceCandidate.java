// Stand-in for WebRTC: one ICE candidate, as SDP text with the media line it belongs to.
package org.webrtc;

public class IceCandidate {

    public final String sdpMid;
    public final int sdpMLineIndex;
    public final String sdp;

    public IceCandidate(String sdpMid, int sdpMLineIndex, String sdp) {
        this.sdpMid = sdpMid;
        this.sdpMLineIndex = sdpMLineIndex;
        this.sdp = sdp;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof IceCandidate)) {
            return false;
        }
        IceCandidate other = (IceCandidate) o;
        return sdpMLineIndex == other.sdpMLineIndex && java.util.Objects.equals(sdpMid, other.sdpMid)
                && java.util.Objects.equals(sdp, other.sdp);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(sdpMid, sdpMLineIndex, sdp);
    }

    @Override
    public String toString() {
        return sdpMid + ":" + sdpMLineIndex + ":" + sdp;
    }
}
