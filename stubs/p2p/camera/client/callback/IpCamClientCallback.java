/*
 * Stands in for the callback interface of the missing HSL P2P camera library
 * (object.p2pipcam.nativecaller.NativeCaller): what MicroShareApplication forwards of a stream.
 */
package p2p.camera.client.callback;

public interface IpCamClientCallback {
    void onPppMessage(String did, int msgType, int param);

    void onVideoData(String did, byte[] data, int type, int length, int width, int height);

    void onH264Data(String did, byte[] data, int type, int length);

    void onAudioData(byte[] data, int length);

    void onSnapshot(String did, byte[] data, int length);
}
