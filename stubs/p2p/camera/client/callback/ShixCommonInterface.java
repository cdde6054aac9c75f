/*
 * Stands in for the callback interface of the missing HSL P2P camera library
 * (object.p2pipcam.nativecaller.NativeCaller): command answers and LAN search results that
 * MicroShareApplication forwards. A screen that does not search may leave the search results alone.
 */
package p2p.camera.client.callback;

public interface ShixCommonInterface {
    void onTransferMessage(String did, String json);

    default void onSearchResult(int index, String contact, String pwd, String ip, String mac, int port) {
    }
}
