package app.helpers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import app.codec.BinaryRecord;
import app.codec.Pair;
import app.codec.pack.PackCodec;

/** The packed-text codec: a mode digit, then raw, hex, 6-bit or 5-bit packed text, read as GBK. */
public class PackCodecTest {

    private static String text(String packed) {
        return PackCodec.decodeText(0, ("x" + packed).getBytes()); // decodeText skips one lead byte
    }

    @Test
    public void decodesEachMode() {
        assertEquals("hello", text("0hello"));          // 0: raw
        assertEquals("Hello", text("648656c6c6f"));     // 3: hex bytes
        assertEquals("\u4e2d", text("6d6d0"));          // 3: hex bytes of a GBK character
        assertEquals("abcd", text("a00443"));           // 5: 5-bit, lower case
        assertEquals("ABCD", text("e00443"));           // 7: 5-bit, upper case
        assertEquals("Ab0_", text("c01bd3e"));          // 6: 6-bit alphabet
        assertEquals("cdxyz", text("2110cxyz"));        // 1: 2 lower 5-bit symbols, then raw
        assertEquals("Ab0_xyz", text("4301bd3exyz"));   // 2: 4 six-bit symbols, then raw
        assertEquals("abcdAb0_", text("83abcd01bd3e")); // 4: 4 raw bytes, then six-bit
    }

    @Test
    public void splitsTwoPartRecords() {
        Pair pair = PackCodec.parsePair(0, "010hi0there".getBytes());
        assertEquals("hi", pair.first);
        assertEquals("there", pair.second);
        BinaryRecord record = PackCodec.parseBinaryRecord(0, "016abcd0tail".getBytes());
        assertArrayEquals(new byte[]{(byte) 0xab, (byte) 0xcd}, record.data);
        assertEquals("tail", record.text);
    }
}
