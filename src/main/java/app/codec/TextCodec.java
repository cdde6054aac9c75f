/*
 * String and byte-slice conversion; PackCodec calls decode for every string.
 */
package app.codec;

public interface TextCodec {
    byte[] encode(String s);
    String decode(byte[] data, int offset, int length);
}
