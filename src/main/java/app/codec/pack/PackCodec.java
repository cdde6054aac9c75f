/*
 * Decodes byte strings of hex digits and plain characters into bytes and strings. decodeBlock
 * reads a header through readHeader, then dispatches to segment decoders: raw copy, hex bytes,
 * five-bit letters and six-bit symbols. Each decoder reports the source bytes it used through a
 * one-element consumed array, so callers can chain blocks. The bit decoders unpack hex digits with
 * decodeHex and slice the result with extractBits. The parse methods decode one or two blocks and
 * turn the bytes into strings with the static converter.
 */
package app.codec.pack;

import app.codec.Base64Alphabet;
import app.codec.BinaryRecord;
import app.codec.GbkCodec;
import app.codec.Pair;
import app.codec.StringPair;
import app.codec.TextCodec;

public class PackCodec {
    public static final int MODE_RAW = 0;
    public static final int MODE_HEX = 1;
    public static final int MODE_SIX_BIT = 2;
    public static final int MODE_BASE32 = 3;

    /**
     * Shared by every decodeString call and replaced for all callers by setConverter.
     */
    public static TextCodec converter = new GbkCodec();

    /**
     * Emits one letter, 'a' plus the value, for each five bits of the unpacked hex input; maxLen
     * caps the letters and a negative value means no cap. For example, "a3f" with no cap gives
     * bits 10100 and 01111, so 'u' and 'p'; the last two bits are dropped and consumed is 3.
     */
    public static int encodeBase32Lower(byte[] src, int srcOffset, int srcLen,
                                        int[] consumed, byte[] dst, int dstOffset, int maxLen) {
        // Two digits per byte plus a spare, so extractBits can always read the byte at end / 8,
        // even at the last bit.
        byte[] buf = new byte[srcLen / 2 + 1];

        int bits = 5;
        // The cap is passed as bits so only the digits the requested letters need are unpacked.
        decodeHex(src, srcOffset, srcLen, consumed, buf, 0,
                (maxLen > 0) ? (maxLen * bits) : maxLen);

        int outLen;
        for (outLen = 0; maxLen < 0 || outLen < maxLen; outLen++) {
            int end = (outLen + 1) * bits;
            if (end > srcLen * 4) break;
            int idx = extractBits(buf, 0, outLen * bits, end);
            dst[dstOffset + outLen] = (byte) ('a' + idx);
            // hex digits covering the bits read so far, rounded up
            consumed[0] = (end + 3) / 4;
        }
        return outLen;
    }

    /**
     * Same as encodeBase32Lower, but letters start at 'A'.
     */
    public static int encodeBase32Upper(byte[] src, int srcOffset, int srcLen,
                                        int[] consumed, byte[] dst, int dstOffset, int maxLen) {
        byte[] buf = new byte[srcLen / 2 + 1];

        int bits = 5;
        decodeHex(src, srcOffset, srcLen, consumed, buf, 0,
                (maxLen > 0) ? (maxLen * bits) : maxLen);

        int outLen;
        for (outLen = 0; maxLen < 0 || outLen < maxLen; outLen++) {
            int end = (outLen + 1) * bits;
            if (end > srcLen * 4) break;
            int idx = extractBits(buf, 0, outLen * bits, end);
            dst[dstOffset + outLen] = (byte) ('A' + idx);
            consumed[0] = (end + 3) / 4;
        }
        return outLen;
    }

    /**
     * Same unpacking with six bits per symbol, mapped by encodeSymbol: "a3f" gives 101000 = 40, so
     * 'o', then 111111 = 63, so '-', with consumed 3.
     */
    public static int encodeSixBit(byte[] src, int srcOffset, int srcLen,
                                   int[] consumed, byte[] dst, int dstOffset, int maxLen) {
        byte[] buf = new byte[srcLen / 2 + 1];

        int bits = 6;
        decodeHex(src, srcOffset, srcLen, consumed, buf, 0,
                (maxLen > 0) ? (maxLen * bits) : maxLen);

        int outLen;
        for (outLen = 0; maxLen < 0 || outLen < maxLen; outLen++) {
            int end = (outLen + 1) * bits;
            if (end > srcLen * 4) break;
            int idx = extractBits(buf, 0, outLen * bits, end);
            dst[dstOffset + outLen] = Base64Alphabet.encodeSymbol(idx);
            consumed[0] = (end + 3) / 4;
        }
        return outLen;
    }

    /**
     * One input byte per output byte, so consumed equals the count; a cap of zero copies nothing.
     */
    public static int copyRaw(byte[] src, int srcOffset, int srcLen,
                              int[] consumed, byte[] dst, int dstOffset, int maxLen) {
        int outLen = 0;
        while (outLen < srcLen && (maxLen < 0 || outLen < maxLen)) {
            dst[dstOffset + outLen] = src[srcOffset + outLen];
            outLen++;
        }
        consumed[0] = outLen;
        return outLen;
    }

    /**
     * Packs digit pairs into bytes, high digit first; an odd final digit fills the high nibble of
     * one more byte. Returns the bytes written, while consumed counts the digits read. For
     * example, "a3f" with no cap gives 0xA3 and 0xF0, returns 2 and sets consumed to 3; a cap of 5
     * bits reads two digits and gives only 0xA3.
     */
    public static int decodeHex(byte[] src, int srcOffset, int srcLen,
                                int[] consumed, byte[] dst, int dstOffset, int maxLen) {
        int outLen = 0;
        int pairs;

        // maxLen is a bit count; four bits per hex digit
        if (maxLen < 0) pairs = srcLen;
        else pairs = (maxLen + 3) / 4;
        if (pairs > srcLen) pairs = srcLen;

        for (; outLen < pairs / 2; ) {
            int hi = Base64Alphabet.hexValue(src[srcOffset + outLen * 2]) << 4;
            int lo = Base64Alphabet.hexValue(src[srcOffset + outLen * 2 + 1]);
            dst[dstOffset + outLen++] = (byte) (hi | lo);
        }
        consumed[0] = outLen * 2;
        if (pairs % 2 > 0) {
            // Incremented before indexing, so consumed - 1 points at the odd trailing digit.
            consumed[0]++;
            dst[dstOffset + outLen++] = (byte) (Base64Alphabet.hexValue(src[srcOffset + consumed[0] - 1]) << 4);
        }
        return outLen;
    }

    /**
     * maxLen counts output bytes, eight bits each; zero or negative passes through, so zero
     * decodes nothing and a negative value decodes everything.
     */
    public static int decodeHexFixed(byte[] src, int srcOffset, int srcLen,
                                     int[] consumed, byte[] dst, int dstOffset, int maxLen) {
        return decodeHex(src, srcOffset, srcLen, consumed, dst, dstOffset,
                (maxLen > 0) ? (maxLen * 8) : maxLen);
    }

    /**
     * Returns bits from start up to end, counted from the top of data[offset], right-aligned. The
     * span may cross at most one byte boundary. The first byte's part is shifted left by end % 8
     * and joined with the top end % 8 bits of the next byte, a part that is empty when end falls
     * on a boundary.
     */
    public static byte extractBits(byte[] data, int offset, int start, int end) {
        if (start / 8 == end / 8)
            return maskBits(data[offset + start / 8], start % 8, end % 8);
        return (byte) (
                (maskBits(data[offset + start / 8], start % 8, 8) << (end % 8))
                        | maskBits(data[offset + end / 8], 0, end % 8)
        );
    }

    /**
     * Shifts bit end - 1 down to the lowest position, then keeps end - start bits. The mask also
     * clears the sign bits that widening brings in for bytes of 0x80 and above: for 0xA3 with
     * start 0 and end 5, -93 >> 3 = -12, and -12 & 0x1F = 20.
     */
    public static byte maskBits(byte value, int start, int end) {
        int intVal = value;
        int shifted = (end < 8) ? (intVal >> (8 - end)) : intVal;
        int len = end - start;
        int mask = 0xFF >> (8 - len);
        return (byte) (shifted & mask);
    }

    // The first hex digit holds the mode in its upper three bits; modes 1, 2 and 4
    // add a second digit that, with the first digit's low bit, gives a length minus one.
    public static int readHeader(byte[] src, int srcOffset, int srcLen,
                                 int[] consumed, byte[] mode, int[] length) {
        int headerLen = 1;

        mode[0] = (byte) (Base64Alphabet.hexValue(src[srcOffset + 0]) >> 1);
        consumed[0] = 1;

        // Without a second digit, length is left as the caller set it. For example, "3a" gives
        // mode 1 and length 27.
        if ((mode[0] == 1 || mode[0] == 2 || mode[0] == 4) && srcLen > 1) {
            headerLen++;
            length[0] = (Base64Alphabet.hexValue(src[srcOffset + 0]) & 1) << 4
                    | Base64Alphabet.hexValue(src[srcOffset + 1]);
            length[0]++;
            consumed[0]++;
        }
        return headerLen;
    }

    /**
     * Affects every later decode in the process, since converter is static.
     */
    public static void setConverter(TextCodec converter) {
        PackCodec.converter = converter;
    }

    public static int readMode(byte[] src) {
        return Base64Alphabet.hexValue(src[0]) >> 1;
    }

    public static String decodeString(byte[] bytes, int offset, int length) {
        return converter.decode(bytes, offset, length);
    }

    /**
     * Decodes a header and one or two segments. consumed is reset, then grows to cover the header
     * and every segment, so the next block starts at srcOffset + consumed. maxLen caps the output
     * bytes. In modes 1, 2 and 4 the header length sets the first segment's size, and the second
     * segment gets the rest of the cap. For example, "21a3fz" is mode 1 with length 2: it gives
     * 'u' and 'p' from "a3f", then a raw 'z', with consumed 6.
     */
    public static int decodeBlock(byte[] src, int srcOffset, int srcLen,
                                  int[] consumed, byte[] dst, int dstOffset, int maxLen) {
        int count;
        // Keeps the caller's cap unless readHeader stores a header length here.
        int maxLength[] = new int[1];
        maxLength[0] = maxLen;
        int localConsumed[] = new int[1];
        byte[] mode = new byte[1];

        int c;
        consumed[0] = 0;
        if (srcLen <= 0) return 0;
        readHeader(src, srcOffset, srcLen, consumed, mode, maxLength);

        if (mode[0] == 1) {
            c = encodeBase32Lower(src, srcOffset + consumed[0], srcLen - consumed[0], localConsumed, dst, dstOffset, maxLength[0]);
            consumed[0] += localConsumed[0];
            // The raw tail starts after the digits the letters covered, capped by what maxLen
            // leaves after c letters.
            count = c + copyRaw(src, srcOffset + consumed[0], srcLen - consumed[0], localConsumed, dst, dstOffset + c,
                    (maxLen < 0) ? maxLen : (maxLen - c));
            consumed[0] += localConsumed[0];
        } else if (mode[0] == 2) {
            c = encodeSixBit(src, srcOffset + consumed[0], srcLen - consumed[0], localConsumed, dst, dstOffset, maxLength[0]);
            consumed[0] += localConsumed[0];
            count = c + copyRaw(src, srcOffset + consumed[0], srcLen - consumed[0], localConsumed, dst, dstOffset + c,
                    (maxLen < 0) ? maxLen : (maxLen - c));
            consumed[0] += localConsumed[0];
        } else if (mode[0] == 4) {
            c = copyRaw(src, srcOffset + consumed[0], srcLen - consumed[0], localConsumed, dst, dstOffset, maxLength[0]);
            consumed[0] += localConsumed[0];
            count = c + encodeSixBit(src, srcOffset + consumed[0], srcLen - consumed[0], localConsumed, dst, dstOffset + c,
                    (maxLen < 0) ? maxLen : (maxLen - c));
            consumed[0] += localConsumed[0];
        } else if (mode[0] == 0) {
            count = copyRaw(src, srcOffset + consumed[0], srcLen - consumed[0], localConsumed, dst, dstOffset, maxLen);
            consumed[0] += localConsumed[0];
        } else if (mode[0] == 3) {
            // Here maxLen counts hex-decoded bytes, not symbols.
            count = decodeHexFixed(src, srcOffset + consumed[0], srcLen - consumed[0], localConsumed, dst, dstOffset, maxLen);
            consumed[0] += localConsumed[0];
        } else if (mode[0] == 5) {
            count = encodeBase32Lower(src, srcOffset + consumed[0], srcLen - consumed[0], localConsumed, dst, dstOffset, maxLen);
            consumed[0] += localConsumed[0];
        } else if (mode[0] == 6) {
            count = encodeSixBit(src, srcOffset + consumed[0], srcLen - consumed[0], localConsumed, dst, dstOffset, maxLen);
            consumed[0] += localConsumed[0];
        } else if (mode[0] == 7) {
            count = encodeBase32Upper(src, srcOffset + consumed[0], srcLen - consumed[0], localConsumed, dst, dstOffset, maxLen);
            consumed[0] += localConsumed[0];
        } else {
            // Unknown modes yield no bytes; consumed then covers only the header.
            count = 0;
        }

        return count;
    }

    /**
     * The two-digit prefix, read like a block header, gives a length of 1 to 32 for hex digits.
     * The first block starts at index 2 and is capped at that many bytes. The second, uncapped
     * block starts where the first ended.
     */
    public static Pair parsePair(int token, byte[] value) {
        int length = (Base64Alphabet.hexValue(value[0]) & 1) << 4 | Base64Alphabet.hexValue(value[1]);
        length++;
        Pair result;
        int consumed[] = new int[1];
        int offset = 2;
        byte[] firstBytes = new byte[Math.max(80, value.length)];
        byte[] secondBytes = new byte[Math.max(80, value.length)];

        int len = decodeBlock(value, offset, value.length - offset, consumed, firstBytes, 0, length);
        result = new Pair();
        result.first = decodeString(firstBytes, 0, len);
        // Skip the whole first block so the second reads its own header.
        offset += consumed[0];
        len = decodeBlock(value, offset, value.length - offset, consumed, secondBytes, 0, -1);
        result.second = decodeString(secondBytes, 0, len);

        return result;
    }

    public static StringPair parseStringPair(int token, byte[] value) {
        int length = (Base64Alphabet.hexValue(value[0]) & 1) << 4 | Base64Alphabet.hexValue(value[1]);
        length++;
        StringPair result;
        int consumed[] = new int[1];
        int offset = 2;
        byte[] firstBytes = new byte[Math.max(80, value.length)];
        byte[] secondBytes = new byte[Math.max(80, value.length)];

        int len = decodeBlock(value, offset, value.length - offset, consumed, firstBytes, 0, length);
        result = new StringPair();
        result.first = decodeString(firstBytes, 0, len);
        offset += consumed[0];

        len = decodeBlock(value, offset, value.length - offset, consumed, secondBytes, 0, -1);
        result.second = decodeString(secondBytes, 0, len);

        return result;
    }

    public static String decodeText(int token, byte[] value) {
        byte[] buf = new byte[value.length];
        int consumed[] = new int[1];
        int len = decodeBlock(value, 1, value.length - 1, consumed, buf, 0, -1);
        return decodeString(buf, 0, len);
    }

    /**
     * The prefix length sizes data, which is filled by the first block capped at that length; any
     * bytes the block does not produce stay zero. The second block becomes text.
     */
    public static BinaryRecord parseBinaryRecord(int token, byte[] value) {
        int length = (Base64Alphabet.hexValue(value[0]) & 1) << 4 | Base64Alphabet.hexValue(value[1]);
        BinaryRecord result;
        int consumed[] = new int[1];
        int offset = 2;
        length++;

        result = new BinaryRecord();
        result.data = new byte[length];
        byte[] textBytes = new byte[Math.max(80, value.length)];
        // At least length long, so the fixed-size copy below stays in bounds when the block comes
        // out short.
        byte[] head = new byte[Math.max(length, value.length)];
        decodeBlock(value, offset, value.length - offset, consumed, head, 0, length);
        System.arraycopy(head, 0, result.data, 0, length);
        offset += consumed[0];
        int len = decodeBlock(value, offset, value.length - offset, consumed, textBytes, 0, -1);
        result.text = decodeString(textBytes, 0, len);

        return result;
    }
}
