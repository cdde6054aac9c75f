/*
 * Converts between strings and GBK bytes. If the runtime lacks the GBK charset, the exception is
 * swallowed and the platform default charset is used instead, so neither method returns null for a
 * valid argument.
 */
package app.codec;

import java.io.UnsupportedEncodingException;

public class GbkCodec implements TextCodec {
    @Override
    public byte[] encode(String s) {
        byte[] encoded = null;
        try {
            encoded = s.getBytes("GBK");
        } catch (UnsupportedEncodingException ignored) {
        }
        if (encoded == null) encoded = s.getBytes();
        return encoded;
    }

    @Override
    public String decode(byte[] data, int offset, int length) {
        String result = null;
        try {
            result = new String(data, offset, length, "GBK");
        } catch (UnsupportedEncodingException ignored) {
        }
        if (result == null) result = new String(data, offset, length);
        return result;
    }
}
