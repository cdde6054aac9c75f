/*
 * Source kinds, each carrying an int code from 0 to 5.
 */
package app.liveaudio;

public enum SourceType {
    Device(0), Channel(1), MultiChannel(2), Cloud(3), Sd(4), Local(5);
    public int value;

    SourceType(int value) {
        this.value = value;
    }
}
