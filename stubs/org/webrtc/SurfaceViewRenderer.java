// Stand-in for WebRTC: the video renderer view, a plain View here; no frames arrive, so it
// draws nothing and reports no frame events.
package org.webrtc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class SurfaceViewRenderer extends View {

    private boolean initialized;

    public SurfaceViewRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(EglBase.Context sharedContext, RendererCommon.RendererEvents rendererEvents) {
        if (initialized) {
            throw new IllegalStateException("Already initialized");
        }
        initialized = true;
    }

    public void setScalingType(RendererCommon.ScalingType scalingType) {
        requestLayout();
    }

    public void setMirror(boolean mirror) {
        invalidate();
    }

    /** A plain View has no surface to put above another. */
    public void setZOrderMediaOverlay(boolean isMediaOverlay) {
    }

    /** Nothing was drawn, so there is nothing to clear beyond a redraw. */
    public void clearScreen() {
        invalidate();
    }

    public void release() {
        initialized = false;
    }
}
