// Stand-in for WebRTC: a peer connection that negotiates as data only. Offers and answers are SDP
// text made from the connection's own parameters (the constraints, the local streams, its ICE
// credentials); it hands out a host candidate per media line once a local description is set,
// and reports CONNECTED once both descriptions are set and a remote candidate came in. No media
// flows; data channel messages go over a UDP socket on loopback, bound to the port of the host
// candidate, to the address of the peer's candidate.
package org.webrtc;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

public class PeerConnection {

    public enum IceConnectionState {
        NEW, CHECKING, CONNECTED, COMPLETED, FAILED, DISCONNECTED, CLOSED
    }

    public enum IceGatheringState {
        NEW, GATHERING, COMPLETE
    }

    public enum SignalingState {
        STABLE, HAVE_LOCAL_OFFER, HAVE_LOCAL_PRANSWER, HAVE_REMOTE_OFFER, HAVE_REMOTE_PRANSWER, CLOSED
    }

    public static class IceServer {
        public final String uri;
        public final String username;
        public final String password;

        public IceServer(String uri, String username, String password) {
            this.uri = uri;
            this.username = username;
            this.password = password;
        }

        @Override
        public String toString() {
            return uri + " [" + username + ":" + password + "]";
        }
    }

    public interface Observer {
        void onSignalingChange(SignalingState newState);

        void onIceConnectionChange(IceConnectionState newState);

        void onIceGatheringChange(IceGatheringState newState);

        void onIceCandidate(IceCandidate candidate);

        void onIceCandidatesRemoved(IceCandidate[] candidates);

        void onAddStream(MediaStream stream);

        void onRenegotiationNeeded();

        void onDataChannel(DataChannel dataChannel);
    }

    /** Payload types and codecs this side can send and receive, per media kind. */
    private static final String[][] AUDIO_CODECS = {{"111", "opus/48000/2"}, {"0", "PCMU/8000"}};
    private static final String[][] VIDEO_CODECS = {{"100", "VP8/90000"}, {"101", "VP9/90000"},
            {"107", "H264/90000"}};

    /**
     * The ICE servers are kept only for toString, and no STUN or TURN server is contacted, so only
     * host candidates are offered; WebRTC also gathers server-reflexive and relay candidates
     * through these servers.
     */
    private final List<IceServer> iceServers;
    private final Observer observer;
    private final Executor signalingThread;
    private final SecureRandom random = new SecureRandom();
    private final String iceUfrag = token(4);
    private final String icePwd = token(22);
    private int port = 49152 + random.nextInt(16384);
    private DatagramSocket socket;
    private final Map<String, DataChannel> dataChannels = new HashMap<>();

    private final List<MediaStream> localStreams = new ArrayList<>();
    private final Set<IceCandidate> remoteCandidates = new LinkedHashSet<>();
    private SessionDescription localDescription;
    private SessionDescription remoteDescription;
    private SignalingState signalingState = SignalingState.STABLE;
    private IceConnectionState iceConnectionState = IceConnectionState.NEW;
    private boolean gathered;

    PeerConnection(List<IceServer> iceServers, Observer observer, Executor signalingThread) {
        this.iceServers = iceServers != null ? new ArrayList<>(iceServers) : new ArrayList<>();
        this.observer = observer;
        this.signalingThread = signalingThread;
    }

    public synchronized SessionDescription getLocalDescription() {
        return localDescription;
    }

    public synchronized SessionDescription getRemoteDescription() {
        return remoteDescription;
    }

    public synchronized boolean addStream(MediaStream stream) {
        if (signalingState == SignalingState.CLOSED || localStreams.contains(stream)) {
            return false;
        }
        localStreams.add(stream);
        post(observer::onRenegotiationNeeded);
        return true;
    }

    public synchronized void createOffer(SdpObserver sdpObserver, MediaConstraints constraints) {
        if (signalingState == SignalingState.CLOSED) {
            post(() -> sdpObserver.onCreateFailure("CreateOffer called when PeerConnection is closed."));
            return;
        }
        List<String[]> media = new ArrayList<>();
        if (!"false".equals(constraints != null ? constraints.find("OfferToReceiveAudio") : null)) {
            media.add(new String[]{"audio", "0"});
        }
        if (!"false".equals(constraints != null ? constraints.find("OfferToReceiveVideo") : null)) {
            media.add(new String[]{"video", "1"});
        }
        if (media.isEmpty() && localStreams.isEmpty()) {
            post(() -> sdpObserver.onCreateFailure("Nothing to offer: no media asked for."));
            return;
        }
        String direction = localStreams.isEmpty() ? "recvonly" : "sendrecv";
        StringBuilder sdp = sessionHeader(media);
        for (String[] m : media) {
            appendMedia(sdp, m[0], m[1], "audio".equals(m[0]) ? AUDIO_CODECS : VIDEO_CODECS,
                    true, "actpass", direction);
        }
        SessionDescription offer = new SessionDescription(SessionDescription.Type.OFFER, sdp.toString());
        post(() -> sdpObserver.onCreateSuccess(offer));
    }

    public synchronized void createAnswer(SdpObserver sdpObserver, MediaConstraints constraints) {
        if (remoteDescription == null || remoteDescription.type != SessionDescription.Type.OFFER
                || signalingState != SignalingState.HAVE_REMOTE_OFFER) {
            post(() -> sdpObserver.onCreateFailure("CreateAnswer can't be called before SetRemoteDescription."));
            return;
        }
        List<RemoteMedia> offered = parseMedia(remoteDescription.description);
        List<String[]> media = new ArrayList<>();
        for (RemoteMedia m : offered) {
            media.add(new String[]{m.kind, m.mid});
        }
        StringBuilder sdp = sessionHeader(media);
        boolean sending = !localStreams.isEmpty();
        for (RemoteMedia m : offered) {
            List<String[]> accepted = new ArrayList<>();
            for (String[] codec : "audio".equals(m.kind) ? AUDIO_CODECS : "video".equals(m.kind) ? VIDEO_CODECS
                    : new String[0][]) {
                String pt = m.payloadFor(codec[1]);
                if (pt != null) {
                    accepted.add(new String[]{pt, codec[1]});
                }
            }
            boolean remoteSends = m.direction.equals("sendrecv") || m.direction.equals("sendonly");
            boolean remoteReceives = m.direction.equals("sendrecv") || m.direction.equals("recvonly");
            boolean send = sending && remoteReceives;
            String direction = send && remoteSends ? "sendrecv" : send ? "sendonly"
                    : remoteSends ? "recvonly" : "inactive";
            appendMedia(sdp, m.kind, m.mid, accepted.toArray(new String[0][]), !accepted.isEmpty(),
                    "active", direction);
        }
        SessionDescription answer = new SessionDescription(SessionDescription.Type.ANSWER, sdp.toString());
        post(() -> sdpObserver.onCreateSuccess(answer));
    }

    public synchronized void setLocalDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        SignalingState next = nextState(true, sdp.type);
        if (next == null) {
            String error = "Failed to set local " + sdp.type.canonicalForm() + " sdp: Called in wrong state: "
                    + signalingState;
            post(() -> sdpObserver.onSetFailure(error));
            return;
        }
        localDescription = sdp;
        changeSignalingState(next);
        post(sdpObserver::onSetSuccess);
        // Candidates are gathered only for the first local description, so later ones, an ICE
        // restart included, bring no new candidates as they would in WebRTC.
        if (!gathered) {
            gathered = true;
            gatherCandidates(sdp.description);
        }
        checkConnected();
    }

    public synchronized void setRemoteDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        SignalingState next = nextState(false, sdp.type);
        if (next == null || !sdp.description.startsWith("v=0")) {
            String error = "Failed to set remote " + sdp.type.canonicalForm() + " sdp: "
                    + (next == null ? "Called in wrong state: " + signalingState : "Invalid SDP line.");
            post(() -> sdpObserver.onSetFailure(error));
            return;
        }
        boolean first = remoteDescription == null;
        remoteDescription = sdp;
        changeSignalingState(next);
        post(sdpObserver::onSetSuccess);
        // Remote streams are announced only for the first remote description, only from the labels
        // on its msid-semantic line, and with no tracks; WebRTC also reports streams that later
        // descriptions add.
        if (first) {
            for (String label : streamLabels(sdp.description)) {
                MediaStream stream = new MediaStream(label);
                post(() -> observer.onAddStream(stream));
            }
        }
        for (String line : sdp.description.split("\r?\n")) {
            if (line.startsWith("a=candidate:")) {
                remoteCandidates.add(new IceCandidate(null, 0, line.substring(2)));
            }
        }
        checkConnected();
    }

    /** False when there is no remote description yet to match the candidate to, or it is closed. */
    public synchronized boolean addIceCandidate(IceCandidate candidate) {
        if (remoteDescription == null || signalingState == SignalingState.CLOSED
                || candidate == null || candidate.sdp == null || !candidate.sdp.startsWith("candidate:")) {
            return false;
        }
        remoteCandidates.add(candidate);
        checkConnected();
        return true;
    }

    public synchronized boolean removeIceCandidates(IceCandidate[] candidates) {
        boolean removed = false;
        for (IceCandidate candidate : candidates) {
            removed |= remoteCandidates.remove(candidate);
        }
        return removed;
    }

    public synchronized void close() {
        if (signalingState == SignalingState.CLOSED) {
            return;
        }
        if (socket != null) {
            socket.close();
        }
        for (DataChannel channel : dataChannels.values()) {
            channel.setState(DataChannel.State.CLOSED);
        }
        changeIceConnectionState(IceConnectionState.CLOSED);
        changeSignalingState(SignalingState.CLOSED);
    }

    private SignalingState nextState(boolean local, SessionDescription.Type type) {
        SignalingState s = signalingState;
        if (type == SessionDescription.Type.OFFER) {
            if (s == SignalingState.STABLE || s == (local ? SignalingState.HAVE_LOCAL_OFFER
                    : SignalingState.HAVE_REMOTE_OFFER)) {
                return local ? SignalingState.HAVE_LOCAL_OFFER : SignalingState.HAVE_REMOTE_OFFER;
            }
            return null;
        }
        SignalingState offerSide = local ? SignalingState.HAVE_REMOTE_OFFER : SignalingState.HAVE_LOCAL_OFFER;
        SignalingState pranswer = local ? SignalingState.HAVE_LOCAL_PRANSWER : SignalingState.HAVE_REMOTE_PRANSWER;
        if (s != offerSide && s != pranswer) {
            return null;
        }
        return type == SessionDescription.Type.ANSWER ? SignalingState.STABLE : pranswer;
    }

    private void changeSignalingState(SignalingState next) {
        if (signalingState != next) {
            signalingState = next;
            post(() -> observer.onSignalingChange(next));
        }
    }

    private void changeIceConnectionState(IceConnectionState next) {
        if (iceConnectionState != next) {
            iceConnectionState = next;
            if (next == IceConnectionState.CONNECTED) {
                for (DataChannel channel : dataChannels.values()) {
                    channel.setState(DataChannel.State.OPEN);
                }
            }
            post(() -> observer.onIceConnectionChange(next));
        }
    }

    /** One host candidate per media line of the local description. */
    private void gatherCandidates(String sdp) {
        post(() -> observer.onIceGatheringChange(IceGatheringState.GATHERING));
        // Candidates use the loopback address alone, whereas WebRTC gathers on the device's
        // network interfaces.
        String host = InetAddress.getLoopbackAddress().getHostAddress();
        openSocket();
        List<RemoteMedia> media = parseMedia(sdp);
        for (int i = 0; i < media.size(); i++) {
            IceCandidate candidate = new IceCandidate(media.get(i).mid, i,
                    "candidate:" + (1 + i) + " 1 udp 2122260223 " + host + " " + port
                            + " typ host generation 0 ufrag " + iceUfrag);
            post(() -> observer.onIceCandidate(candidate));
        }
        post(() -> observer.onIceGatheringChange(IceGatheringState.COMPLETE));
    }

    /**
     * CHECKING and CONNECTED are reported together once both descriptions are set, signaling is
     * stable and any remote candidate is known, with no connectivity check sent; WebRTC runs STUN
     * checks first and can end in FAILED, which this stub never reports.
     */
    private void checkConnected() {
        if (iceConnectionState == IceConnectionState.NEW && localDescription != null
                && remoteDescription != null && signalingState == SignalingState.STABLE
                && !remoteCandidates.isEmpty()) {
            changeIceConnectionState(IceConnectionState.CHECKING);
            changeIceConnectionState(IceConnectionState.CONNECTED);
        }
    }

    private StringBuilder sessionHeader(List<String[]> media) {
        StringBuilder sdp = new StringBuilder();
        line(sdp, "v=0");
        line(sdp, "o=- " + Math.abs(random.nextLong()) + " 2 IN IP4 0.0.0.0");
        line(sdp, "s=-");
        line(sdp, "t=0 0");
        StringBuilder bundle = new StringBuilder("a=group:BUNDLE");
        for (String[] m : media) {
            bundle.append(' ').append(m[1]);
        }
        line(sdp, bundle.toString());
        StringBuilder wms = new StringBuilder("a=msid-semantic: WMS");
        for (MediaStream stream : localStreams) {
            wms.append(' ').append(stream.label());
        }
        line(sdp, wms.toString());
        return sdp;
    }

    private void appendMedia(StringBuilder sdp, String kind, String mid, String[][] codecs, boolean accepted,
            String setup, String direction) {
        StringBuilder m = new StringBuilder("m=").append(kind).append(accepted ? " 9" : " 0")
                .append(" UDP/TLS/RTP/SAVPF");
        for (String[] codec : codecs) {
            m.append(' ').append(codec[0]);
        }
        line(sdp, m.toString());
        line(sdp, "c=IN IP4 0.0.0.0");
        line(sdp, "a=ice-ufrag:" + iceUfrag);
        line(sdp, "a=ice-pwd:" + icePwd);
        line(sdp, "a=setup:" + setup);
        line(sdp, "a=mid:" + mid);
        line(sdp, "a=" + direction);
        line(sdp, "a=rtcp-mux");
        for (String[] codec : codecs) {
            line(sdp, "a=rtpmap:" + codec[0] + " " + codec[1]);
        }
    }

    private static void line(StringBuilder sdp, String line) {
        sdp.append(line).append("\r\n");
    }

    /** A media line of a session description: its kind, mid, direction and codecs. */
    private static final class RemoteMedia {
        final String kind;
        String mid;
        String direction = "sendrecv";
        final List<String[]> rtpmaps = new ArrayList<>();

        RemoteMedia(String kind, int index) {
            this.kind = kind;
            this.mid = String.valueOf(index);
        }

        String payloadFor(String codec) {
            for (String[] rtpmap : rtpmaps) {
                if (rtpmap[1].equalsIgnoreCase(codec)) {
                    return rtpmap[0];
                }
            }
            return null;
        }
    }

    private static List<RemoteMedia> parseMedia(String sdp) {
        List<RemoteMedia> media = new ArrayList<>();
        RemoteMedia current = null;
        for (String line : sdp.split("\r?\n")) {
            if (line.startsWith("m=")) {
                current = new RemoteMedia(line.substring(2).split(" ")[0], media.size());
                media.add(current);
            } else if (current == null) {
                continue;
            } else if (line.startsWith("a=mid:")) {
                current.mid = line.substring(6).trim();
            } else if (line.startsWith("a=rtpmap:")) {
                String[] parts = line.substring(9).trim().split(" ", 2);
                if (parts.length == 2) {
                    current.rtpmaps.add(parts);
                }
            } else if (line.equals("a=sendrecv") || line.equals("a=sendonly") || line.equals("a=recvonly")
                    || line.equals("a=inactive")) {
                current.direction = line.substring(2);
            }
        }
        return media;
    }

    private static List<String> streamLabels(String sdp) {
        List<String> labels = new ArrayList<>();
        for (String line : sdp.split("\r?\n")) {
            if (line.startsWith("a=msid-semantic:")) {
                String[] parts = line.substring(16).trim().split("\\s+");
                for (int i = 1; i < parts.length; i++) {
                    labels.add(parts[i]);
                }
            }
        }
        return labels;
    }

    private String token(int length) {
        String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(alphabet.charAt(random.nextInt(alphabet.length())));
        }
        return sb.toString();
    }

    /** Callbacks after the factory was disposed are dropped. */
    private void post(Runnable callback) {
        try {
            signalingThread.execute(callback);
        } catch (RejectedExecutionException e) {
            // the signalling thread is gone
        }
    }

    @Override
    public String toString() {
        return "PeerConnection{signalingState=" + signalingState + ", iceConnectionState=" + iceConnectionState
                + ", iceServers=" + iceServers + "}";
    }

    /**
     * The Init settings (negotiated, id) are ignored, and offers get no application media line;
     * WebRTC honours a negotiated id and needs an SCTP m=application section before a channel can
     * open. A second channel with a label already in use replaces the first here, since messages
     * are routed by label.
     */
    public synchronized DataChannel createDataChannel(String label, DataChannel.Init init) {
        DataChannel channel = new DataChannel(this, label);
        dataChannels.put(label, channel);
        if (iceConnectionState == IceConnectionState.CONNECTED) {
            channel.setState(DataChannel.State.OPEN);
        }
        return channel;
    }

    /** Binds the socket of the host candidate: its advertised port, or another free one. */
    private void openSocket() {
        try {
            try {
                socket = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
            } catch (SocketException e) {
                socket = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
                port = socket.getLocalPort();
            }
        } catch (SocketException e) {
            return;
        }
        DatagramSocket receiving = socket;
        Thread receiver = new Thread(() -> receive(receiving), "webrtc-data");
        receiver.setDaemon(true);
        receiver.start();
    }

    /** A datagram is the label's length (one byte), the label and the message. */
    synchronized boolean sendData(String label, byte[] message) {
        // Messages go out as bare UDP datagrams that may be dropped or reordered and carry no
        // channel id, unlike WebRTC's channels, which are reliable and ordered by default over
        // SCTP. The Buffer's binary flag is not sent, so the peer receives every message as
        // binary.
        InetSocketAddress peer = remoteAddress();
        if (socket == null || peer == null || iceConnectionState != IceConnectionState.CONNECTED) {
            return false;
        }
        byte[] name = label.getBytes(StandardCharsets.UTF_8);
        byte[] datagram = new byte[1 + name.length + message.length];
        datagram[0] = (byte) name.length;
        System.arraycopy(name, 0, datagram, 1, name.length);
        System.arraycopy(message, 0, datagram, 1 + name.length, message.length);
        try {
            socket.send(new DatagramPacket(datagram, datagram.length, peer));
            return true;
        } catch (java.io.IOException e) {
            return false;
        }
    }

    /** The address of the first remote host candidate ("candidate:f c udp prio host port typ ..."). */
    private InetSocketAddress remoteAddress() {
        for (IceCandidate candidate : remoteCandidates) {
            String[] parts = candidate.sdp.split(" ");
            if (parts.length > 5 && "udp".equalsIgnoreCase(parts[2])) {
                try {
                    return new InetSocketAddress(parts[4], Integer.parseInt(parts[5]));
                } catch (IllegalArgumentException e) {
                    // not an address; try the next candidate
                }
            }
        }
        return null;
    }

    private void receive(DatagramSocket receiving) {
        byte[] buffer = new byte[65536];
        while (!receiving.isClosed()) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            try {
                receiving.receive(packet);
            } catch (java.io.IOException e) {
                return;
            }
            int nameLength = buffer[0] & 0xff;
            if (packet.getLength() < 1 + nameLength) {
                continue;
            }
            String label = new String(buffer, 1, nameLength, StandardCharsets.UTF_8);
            byte[] message = java.util.Arrays.copyOfRange(buffer, 1 + nameLength, packet.getLength());
            DataChannel channel;
            boolean created = false;
            synchronized (this) {
                channel = dataChannels.get(label);
                // The peer's channel is made on its first incoming message, so onDataChannel and
                // that message arrive together; in WebRTC the peer learns of a new channel from an
                // open message as soon as the channel opens, before any data.
                if (channel == null) {
                    channel = new DataChannel(this, label);
                    channel.setState(DataChannel.State.OPEN);
                    dataChannels.put(label, channel);
                    created = true;
                }
            }
            DataChannel target = channel;
            if (created) {
                post(() -> observer.onDataChannel(target));
            }
            post(() -> target.deliver(message));
        }
    }
}
