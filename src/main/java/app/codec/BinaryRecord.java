/*
 * Holds a fixed-size byte prefix and decoded text, filled by PackCodec.parseBinaryRecord.
 */
package app.codec;

public class BinaryRecord {
    public byte[] data;
    public String text;
}
