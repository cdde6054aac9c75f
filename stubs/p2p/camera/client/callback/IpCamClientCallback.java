/*
 * Stands in for the callback interface of the missing HSL P2P camera library
 * (object.p2pipcam.nativecaller.NativeCaller): what MicroShareApplication forwards of a stream.
 * The connection state and snapshots may be left alone by a screen that does not use them.
 */
package p2p.camera.client.callback;

public interface IpCamClientCallback {
    default void onPppMessage(String did, int msgType, int param) {
    }

    void onVideoData(String did, byte[] data, int type, int length, int width, int height);

    void onH264Data(String did, byte[] data, int type, int length);

    void onAudioData(byte[] data, int length);

    default void onSnapshot(String did, byte[] data, int length) {
    }
}
