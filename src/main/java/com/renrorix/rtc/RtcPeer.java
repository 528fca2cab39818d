package com.renrorix.rtc;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.backend.api.proto.call.model.ChatMessage;
import com.renrorix.rtc.peer.PeerStatus;

import io.grpc.Status;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import logging.core.Logger;

import org.webrtc.CameraVideoCapturer;
import org.webrtc.DataChannel;
import org.webrtc.EglBase;
import org.webrtc.IceCandidate;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;
import org.webrtc.SurfaceViewRenderer;

/**
 * One side of a WebRTC call: the factory, the current peer connection with its local stream and its
 * "chat" data channel, and the renderers. Every call into the connection runs on this peer's own
 * signalling thread, in order. A new connection (one per room) starts a new generation, and the
 * callbacks of older ones are dropped (see LocalSdpObserver).
 */
public class RtcPeer implements PeerClient, PeerConnection.Observer {

    /**
     * The generation of the peer whose thread asks: its signalling thread, and the threads its
     * connections start from there, see the generation of that peer's current connection.
     */
    static final Generation generationCounter = new Generation();

    static final class Generation {
        private final InheritableThreadLocal<AtomicInteger> current = new InheritableThreadLocal<>();

        int get() {
            AtomicInteger generation = current.get();
            return generation != null ? generation.get() : -1;
        }
    }

    private final AtomicInteger generation = new AtomicInteger();

    private static final String STREAM_LABEL = "ARDAMS";
    private static final String CHAT_CHANNEL = "chat";

    private Thread signalingThread;
    private final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(() -> {
            generationCounter.current.set(generation);
            runnable.run();
        }, "rtc-peer");
        thread.setDaemon(true);
        signalingThread = thread;
        return thread;
    });

    private Context context;
    private PeerConnectionFactory factory;
    private boolean videoEnabled;
    private CameraVideoCapturer.CameraEventsHandler cameraEvents;
    private SurfaceViewRenderer localRender;
    private SurfaceViewRenderer remoteRender;
    private MediaStream localStream;
    private DataChannel dataChannel;
    private final MediaConstraints sdpConstraints = new MediaConstraints();
    /** Remote candidates that came before the remote description; null once they were added. */
    private List<IceCandidate> pendingCandidates;
    private boolean capturing = true;
    private int cameraId = 1;
    private boolean errorReported;

    PeerConnection peerConnection;
    SignalingListener listener;
    boolean initiator;
    boolean closed = true;
    boolean preferCodec;
    String codec = "VP8";
    SessionDescription localDescription;
    SdpObserver localObserver;

    /**
     * Sets up the factory and remembers where to show the video. The renderers may be null (the
     * call service renders nothing itself).
     */
    protected void setup(Context context, boolean videoEnabled, EglBase.Context eglContext,
            SignalingListener listener, CameraVideoCapturer.CameraEventsHandler cameraEvents,
            SurfaceViewRenderer localRender, SurfaceViewRenderer remoteRender) {
        this.context = context.getApplicationContext();
        this.videoEnabled = videoEnabled;
        this.listener = listener;
        this.cameraEvents = cameraEvents;
        this.localRender = localRender;
        this.remoteRender = remoteRender;
        sdpConstraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"));
        sdpConstraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveVideo", "true"));
        postToSignalingThread(() -> {
            PeerConnectionFactory.initializeAndroidGlobals(this.context, true, videoEnabled, false);
            factory = new PeerConnectionFactory();
        });
    }

    /**
     * Opens a new connection for the room these parameters describe, closing the one before. The
     * candidates that came with them wait for the remote description.
     */
    protected void connect(final PeerStatus params) {
        postToSignalingThread(() -> {
            if (factory == null) {
                return;
            }
            closeConnection();
            int current = generation.incrementAndGet();
            localObserver = new LocalSdpObserver(this, current);
            localDescription = null;
            initiator = false;
            errorReported = false;
            pendingCandidates = new ArrayList<>(params.candidates);
            peerConnection = factory.createPeerConnection(params.iceServers, new MediaConstraints(), this);
            closed = false;
            localStream = factory.createLocalMediaStream(STREAM_LABEL);
            peerConnection.addStream(localStream);
            DataChannel.Init init = new DataChannel.Init();
            init.negotiated = true;
            init.id = 0;
            dataChannel = peerConnection.createDataChannel(CHAT_CHANNEL, init);
            dataChannel.registerObserver(new ChatObserver(dataChannel));
            Logger.info("Peer connection created generation=%d", current);
        });
    }

    public void createOffer() {
        postToSignalingThread(() -> {
            if (peerConnection != null && !closed) {
                initiator = true;
                peerConnection.createOffer(localObserver, sdpConstraints);
            }
        });
    }

    public void createAnswer() {
        postToSignalingThread(() -> {
            if (peerConnection != null && !closed) {
                initiator = false;
                peerConnection.createAnswer(localObserver, sdpConstraints);
            }
        });
    }

    /**
     * Applies the peer's offer or answer. Null, or the description already applied, is skipped:
     * the same offer can reach this side with the room and again on its own.
     */
    public void setRemoteDescription(final SessionDescription sdp) {
        postToSignalingThread(() -> {
            if (peerConnection == null || closed || sdp == null) {
                return;
            }
            SessionDescription current = peerConnection.getRemoteDescription();
            String description = preferCodec ? mungeSdp(sdp.description, codec, false) : sdp.description;
            if (current != null && current.type == sdp.type && current.description.equals(description)) {
                return;
            }
            peerConnection.setRemoteDescription(localObserver, new SessionDescription(sdp.type, description));
        });
    }

    public void addRemoteIceCandidate(final IceCandidate candidate) {
        postToSignalingThread(() -> {
            if (peerConnection == null || closed) {
                return;
            }
            if (pendingCandidates != null) {
                pendingCandidates.add(candidate);
            } else {
                peerConnection.addIceCandidate(candidate);
            }
        });
    }

    public void removeIceCandidates(final IceCandidate[] candidates) {
        postToSignalingThread(() -> {
            if (peerConnection == null || closed) {
                return;
            }
            // A removal must not overtake the additions still waiting; before the remote description
            // it only takes them out of the queue.
            if (pendingCandidates != null && peerConnection.getRemoteDescription() == null) {
                dropPendingCandidates(candidates);
                return;
            }
            flushPendingCandidates();
            peerConnection.removeIceCandidates(candidates);
        });
    }

    private void dropPendingCandidates(IceCandidate[] candidates) {
        for (IceCandidate removed : candidates) {
            for (int i = pendingCandidates.size() - 1; i >= 0; i--) {
                IceCandidate pending = pendingCandidates.get(i);
                if (pending.sdpMLineIndex == removed.sdpMLineIndex && pending.sdp.equals(removed.sdp)
                        && String.valueOf(pending.sdpMid).equals(String.valueOf(removed.sdpMid))) {
                    pendingCandidates.remove(i);
                }
            }
        }
    }

    /** Sends a chat, typing, heart or report message to the peer over the data channel. */
    public void sendChatMessage(final ChatMessage message) {
        postToSignalingThread(() -> {
            if (dataChannel != null && !closed) {
                dataChannel.send(new DataChannel.Buffer(ByteBuffer.wrap(ChatMessage.toByteArray(message)), true));
            }
        });
    }

    /**
     * Saves what the local renderer shows (this side's own camera) as a WebP file in the cache and
     * hands its path to the listener; null when nothing could be saved.
     */
    public void post(final CameraVideoCapturer.CaptureListener listener) {
        postToSignalingThread(() -> listener.onCaptureDone(capture()));
    }

    private String capture() {
        try {
            int width = localRender != null && localRender.getWidth() > 0 ? localRender.getWidth() : 320;
            int height = localRender != null && localRender.getHeight() > 0 ? localRender.getHeight() : 480;
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.BLACK);
            if (localRender != null) {
                localRender.draw(canvas);
            }
            File file = File.createTempFile("capture", ".webp", context.getCacheDir());
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.WEBP, 80, out);
            }
            bitmap.recycle();
            return file.getAbsolutePath();
        } catch (IOException | RuntimeException e) {
            Logger.error(e, "capture failed");
            return null;
        }
    }

    /** Stops the camera capture until resume. */
    public void pause() {
        postToSignalingThread(() -> capturing = false);
    }

    public void resume() {
        postToSignalingThread(() -> capturing = true);
    }

    /** Ends the media of the current room; the factory and renderers stay for the next one. */
    public void stopStreams() {
        postToSignalingThread(this::closeConnection);
    }

    /** Switches between the front (1) and the back (0) camera. */
    public void toggleCamera() {
        postToSignalingThread(() -> {
            if (videoEnabled || localRender != null) {
                cameraId = 1 - cameraId;
                if (cameraEvents != null && capturing) {
                    cameraEvents.onCameraOpening(cameraId);
                }
            }
        });
    }

    /**
     * Closes the connection and releases the factory. Called from another thread, it goes to the
     * end of the signalling queue, so what was asked before still runs; the queue then stops.
     */
    @Override
    public void close() {
        if (Thread.currentThread() != signalingThread) {
            postToSignalingThread(CloseTask.create(this));
            executor.shutdown();
            return;
        }
        closeConnection();
        if (factory != null) {
            factory.dispose();
            factory = null;
        }
        if (cameraEvents != null) {
            cameraEvents.onCameraClosed();
        }
        Logger.info("Closed");
    }

    private void closeConnection() {
        if (peerConnection != null) {
            // The generation moves on, so callbacks still on their way from it are dropped.
            generation.incrementAndGet();
            closed = true;
            if (dataChannel != null) {
                dataChannel.unregisterObserver();
                dataChannel.close();
                dataChannel = null;
            }
            peerConnection.close();
            peerConnection = null;
            localStream = null;
            pendingCandidates = null;
        }
    }

    final void postToSignalingThread(Runnable task) {
        try {
            executor.execute(task);
        } catch (RejectedExecutionException e) {
            Logger.info("Peer closed, task dropped");
        }
    }

    /** Adds the remote candidates that waited for the remote description. */
    final void flushPendingCandidates() {
        if (pendingCandidates != null && peerConnection != null) {
            Logger.info("Add %d remote candidates", pendingCandidates.size());
            for (IceCandidate candidate : pendingCandidates) {
                peerConnection.addIceCandidate(candidate);
            }
        }
        pendingCandidates = null;
    }

    /** The first error of a connection reaches the listener; later ones are only logged. */
    final void reportError(final Status status) {
        postToSignalingThread(() -> {
            Logger.info("Peer connection error: %s", status);
            if (!errorReported) {
                errorReported = true;
                listener.onError(status);
            }
        });
    }

    /**
     * Puts the payload types of the given codec first on the media line of its kind, so the peer
     * picks it. The description is returned unchanged when it has no such line or codec.
     */
    static String mungeSdp(String sdpDescription, String codec, boolean isAudio) {
        String[] lines = sdpDescription.split("\r\n");
        String kind = isAudio ? "m=audio " : "m=video ";
        int mLineIndex = -1;
        List<String> codecTypes = new ArrayList<>();
        Pattern codecPattern = Pattern.compile("^a=rtpmap:(\\d+) " + Pattern.quote(codec) + "(/\\d+)+[\r]?$");
        for (int i = 0; i < lines.length; i++) {
            if (lines[i].startsWith(kind)) {
                mLineIndex = i;
            } else if (mLineIndex >= 0 && lines[i].startsWith("m=")) {
                break;
            } else if (mLineIndex >= 0) {
                Matcher matcher = codecPattern.matcher(lines[i]);
                if (matcher.matches()) {
                    codecTypes.add(matcher.group(1));
                }
            }
        }
        if (mLineIndex < 0 || codecTypes.isEmpty()) {
            Logger.info("No %s%s to prefer", kind, codec);
            return sdpDescription;
        }
        // m=<media> <port> <proto> <payload types...>
        String[] parts = lines[mLineIndex].split(" ");
        if (parts.length <= 3) {
            return sdpDescription;
        }
        StringBuilder mLine = new StringBuilder(parts[0]).append(' ').append(parts[1]).append(' ').append(parts[2]);
        for (String type : codecTypes) {
            mLine.append(' ').append(type);
        }
        for (int i = 3; i < parts.length; i++) {
            if (!codecTypes.contains(parts[i])) {
                mLine.append(' ').append(parts[i]);
            }
        }
        lines[mLineIndex] = mLine.toString();
        StringBuilder result = new StringBuilder();
        for (String line : lines) {
            result.append(line).append("\r\n");
        }
        return result.toString();
    }

    // PeerConnection.Observer: these run on the connection's thread and move to this peer's.

    @Override
    public void onSignalingChange(PeerConnection.SignalingState newState) {
        Logger.info("SignalingState: %s", newState);
    }

    @Override
    public void onIceConnectionChange(PeerConnection.IceConnectionState newState) {
        postToSignalingThread(IceStateTask.create(this, newState));
    }

    @Override
    public void onIceGatheringChange(PeerConnection.IceGatheringState newState) {
        Logger.info("IceGatheringState: %s", newState);
    }

    @Override
    public void onIceCandidate(final IceCandidate candidate) {
        final int current = generation.get();
        postToSignalingThread(() -> {
            if (!closed && current == generation.get()) {
                listener.onIceCandidate(candidate);
            }
        });
    }

    @Override
    public void onIceCandidatesRemoved(IceCandidate[] candidates) {
        final int current = generation.get();
        Runnable task = IceCandidatesTask.create(this, candidates);
        postToSignalingThread(() -> {
            if (current == generation.get()) {
                task.run();
            }
        });
    }

    @Override
    public void onAddStream(MediaStream stream) {
        postToSignalingThread(AddStreamTask.create(this, stream));
    }

    @Override
    public void onDataChannel(DataChannel channel) {
        postToSignalingThread(() -> channel.registerObserver(new ChatObserver(channel)));
    }

    @Override
    public void onRenegotiationNeeded() {
        // Offers are made only when the room asks for one.
    }

    // PeerClient: run on this peer's signalling thread.

    @Override
    public void handleAddStream(MediaStream stream) {
        if (peerConnection == null || closed) {
            return;
        }
        Logger.info("Remote stream %s shown in %s", stream, remoteRender);
    }

    @Override
    public void handleIceCandidates(IceCandidate[] candidates) {
        if (!closed) {
            listener.onIceCandidates(candidates);
        }
    }

    @Override
    public void handleIceStateChange(PeerConnection.IceConnectionState newState) {
        Logger.info("IceConnectionState: %s", newState);
        if (closed) {
            return;
        }
        switch (newState) {
            case CONNECTED:
                listener.onStarted();
                break;
            case DISCONNECTED:
                listener.onStopped();
                break;
            case FAILED:
                reportError(Status.UNAVAILABLE.withDescription("ICE connection failed."));
                break;
            default:
                break;
        }
    }

    /** Hands each message of the data channel to the listener. */
    private final class ChatObserver implements DataChannel.Observer {
        private final DataChannel channel;

        ChatObserver(DataChannel channel) {
            this.channel = channel;
        }

        @Override
        public void onStateChange() {
            Logger.info("Data channel %s: %s", channel.label(), channel.state());
        }

        @Override
        public void onMessage(DataChannel.Buffer buffer) {
            byte[] bytes = new byte[buffer.data.remaining()];
            buffer.data.get(bytes);
            postToSignalingThread(() -> {
                if (closed) {
                    return;
                }
                try {
                    listener.onMessage(ChatMessage.parseFrom(bytes));
                } catch (IOException e) {
                    Logger.error(e, "Unreadable chat message");
                }
            });
        }
    }
}
