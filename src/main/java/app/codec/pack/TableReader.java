/*
 * A progress listener that also accepts readTable calls with a depth and a Segment array.
 */
package app.codec.pack;

public interface TableReader extends ProgressListener {
    void readTable(int depth, Segment[] target);
}
