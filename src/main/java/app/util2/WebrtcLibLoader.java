/*
 * Loads the two WebRTC native libraries, in this order, when loadLibrary is called.
 */
package app.util2;

import com.solvodor.api.InitLibrary;

public class WebrtcLibLoader implements InitLibrary {

    @Override
    public void loadLibrary() {
        System.loadLibrary("webrtc_android");
        System.loadLibrary("webrtc_jni");
    }
}
