// Stand-in for WebRTC: the camera capturer's callback interfaces (no camera is opened here).
package org.webrtc;

public interface CameraVideoCapturer {

    interface CameraEventsHandler {
        void onCameraError(String errorDescription);

        void onCameraFreezed(String errorDescription);

        void onCameraOpening(int cameraId);

        void onFirstFrameAvailable();

        void onCameraClosed();
    }

    /** Told where a captured still frame was saved. */
    interface CaptureListener {
        void onCaptureDone(String url);
    }
}
