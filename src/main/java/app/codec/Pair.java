/*
 * Two decoded strings, as returned by PackCodec.parsePair.
 */
package app.codec;

public class Pair {
   public String first;
   public String second;
}
