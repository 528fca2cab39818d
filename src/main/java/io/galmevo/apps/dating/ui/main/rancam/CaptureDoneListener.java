/*
 * Adapts a WebRTC camera CaptureListener to the fragment: when a capture finishes, the resulting
 * URL goes to RancamFragment.onCaptureReady together with the ReportRequest stored at creation.
 */
package io.galmevo.apps.dating.ui.main.rancam;

import org.webrtc.CameraVideoCapturer.CaptureListener;

import com.backend.api.proto.call.model.ReportRequest;

final class CaptureDoneListener implements CaptureListener {
    private final RancamFragment fragment;
    /**
     * Held unchanged from creation, so this same request reaches onCaptureReady along with the
     * URL.
     */
    private final ReportRequest value;

    private CaptureDoneListener(RancamFragment fragment, ReportRequest value) {
        this.fragment = fragment;
        this.value = value;
    }

    public static CaptureListener create(RancamFragment fragment, ReportRequest value) {
        return new CaptureDoneListener(fragment, value);
    }

    @Override
    public void onCaptureDone(String url) {
        RancamFragment.onCaptureReady(fragment, value, url);
    }
}
