package com.renrorix.rtc.client;

import android.content.Context;

import com.renrorix.rtc.RtcPeer;
import com.renrorix.rtc.core.RtcClient;
import com.renrorix.rtc.peer.PeerStatus;

import org.webrtc.CameraVideoCapturer;
import org.webrtc.EglBase;
import org.webrtc.IceCandidate;
import org.webrtc.SurfaceViewRenderer;

/**
 * The peer connection of the call on screen: one shared instance, which the random video chat
 * screen and the call service each set up for their call and release when it ends.
 */
public class PeerConnectionClient extends RtcPeer implements RtcClient {

    private static PeerConnectionClient instance;

    public static synchronized PeerConnectionClient getInstance() {
        if (instance == null) {
            instance = new PeerConnectionClient();
        }
        return instance;
    }

    /** A client of its own, for a screen that holds its call itself. */
    public static PeerConnectionClient create() {
        return new PeerConnectionClient();
    }

    /** Forgets the shared instance, so the next getInstance makes a new one. */
    public static synchronized void releaseInstance() {
        instance = null;
    }

    /**
     * Sets up the factory for a call. Its events go to events; camera events, if any, to
     * cameraEvents; video to the renderers, which may be null.
     */
    public void initialize(Context context, boolean videoEnabled, EglBase.Context eglContext,
            PeerConnectionEvents events, CameraVideoCapturer.CameraEventsHandler cameraEvents,
            SurfaceViewRenderer localRender, SurfaceViewRenderer remoteRender) {
        setup(context, videoEnabled, eglContext, events, cameraEvents, localRender, remoteRender);
    }

    /** Opens the connection of a private call with the parameters the server gave for it. */
    public void setParameters(PeerStatus parameters) {
        connect(parameters);
    }

    /** Opens the connection of a random room (closing the one of the room before). */
    public void applyRoom(RoomInfo room) {
        connect(room);
    }

    /** The peer's candidates, one by one as they come in. */
    public void addRemoteIceCandidates(IceCandidate[] candidates) {
        for (IceCandidate candidate : candidates) {
            addRemoteIceCandidate(candidate);
        }
    }
}
