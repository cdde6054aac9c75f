/*
 * Two decoded strings, as returned by PackCodec.parseStringPair.
 */
package app.codec;

public class StringPair {
    public String first;
    public String second;
}
