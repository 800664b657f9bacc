package org.webrtc;

/** Stand-in for the WebRTC media engine (org.webrtc), a device that is not part of this program: members that the code calls only, no media. */
public class EglBase {
    public interface Context {
    }

    private final Context context = new Context() {
    };

    public static EglBase create() {
        return new EglBase();
    }

    public Context getEglBaseContext() {
        return context;
    }

    public void release() {
    }
}
