// Stand-in for WebRTC: the shared EGL context of the video renderers; nothing is drawn here.
package org.webrtc;

public class EglBase {

    /** An EGL context handle, passed to renderers and the factory. */
    public interface Context {
    }

    private final Context context = new Context() {
    };
    private boolean released;

    private EglBase() {
    }

    public static EglBase create() {
        return new EglBase();
    }

    public Context getEglBaseContext() {
        if (released) {
            throw new IllegalStateException("EglBase released");
        }
        return context;
    }

    public void release() {
        released = true;
    }
}
