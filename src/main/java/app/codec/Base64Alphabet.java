/*
 * Maps between six-bit values and a 64-symbol alphabet (A-Z, a-z, 0-9, then '_' for 62 and '-' for
 * 63) and classifies single ASCII bytes. PackCodec uses encodeSymbol for six-bit output and
 * hexValue for hex input.
 */
package app.codec;

public class Base64Alphabet {
    public static byte encodeSymbol(int index) {
        if (index >= 0 && index < 26) {
            return (byte) (index + 'A');
        } else if (index >= 26 && index < 52) {
            return (byte) ((index - 26) + 'a');
        } else if (index >= 52 && index < 62) {
            return (byte) ((index - 52) + '0');
        } else if (index == 62) {
            return '_';
        } else if (index == 63) {
            return '-';
        }
        // Values outside 0..63 give -1, which as a byte is 0xFF.
        return -1;
    }

    /**
     * Inverse of encodeSymbol: for example 'e' gives 4 + 26 = 30, and any other byte gives -1.
     */
    public static int decodeSymbol(byte c) {
        if (c >= 'A' && c <= 'Z') {
            return (c - 'A');
        } else if (c >= 'a' && c <= 'z') {
            return (c - 'a') + 26;
        } else if (c >= '0' && c <= '9') {
            return (c - '0') + 52;
        } else if (c == '_') {
            return 62;
        } else if (c == '-') {
            return 63;
        } else {
            return -1;
        }
    }

    /**
     * Letters are read case-insensitively from 'a', so any letter gives 10 up to 35, not only a to
     * f.
     */
    public static int hexValue(byte c) {
        if (c >= '0' && c <= '9') {
            return c - '0';
        }
        if (c >= 'a' && c <= 'z') {
            return (c - 'a') + 10;
        }
        if (c >= 'A' && c <= 'Z') {
            return (c - 'A') + 10;
        }
        return -1;
    }

    public static boolean isSafeChar(byte c) {
        return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') ||
                (c >= '0' && c <= '9') || c == '_' || c == '-';
    }

    public static boolean isDigit(byte c) {
        return c >= '0' && c <= '9';
    }

    public static boolean isLowerCase(byte c) {
        return c >= 'a' && c <= 'z';
    }

    public static boolean isUpperCase(byte c) {
        return c >= 'A' && c <= 'Z';
    }
}
