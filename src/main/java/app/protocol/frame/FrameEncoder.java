/*
 * Builds a binary identification frame from string fields and returns it Base64 encoded. encode
 * writes each field as a one-byte length followed by its bytes and turns the flags bit string into
 * bytes through binaryToInt and intToBytes. It then prefixes the body with a total length byte and
 * four CRC bytes, whose value longToBytes helps derive. The fields are public and mutable, so a
 * caller can change sequence or flags between encode calls.
 */
package app.protocol.frame;

import android.util.Base64;

import java.util.HashMap;
import java.util.Map;
import java.util.zip.CRC32;

public class FrameEncoder {
    public String type;
    public String userId;
    public String deviceId;
    /**
     * extra defaults to an empty string so the four-argument constructor still encodes it as a
     * zero-length field; a null passed in for any field throws NullPointerException in encode.
     */
    public String authToken = "";
    public String extra = "";
    /**
     * Bit string that encode writes as flags.length()/8 bytes; "00000000" gives one zero byte.
     */
    public String flags = "00000000";
    /**
     * No constructor sets this; encode writes its character bytes, eight bytes for the default.
     */
    public String sequence = "00000001";

    public FrameEncoder(String type, String userId, String deviceId, String authToken) {
        this.type = type;
        this.userId = userId;
        this.deviceId = deviceId;
        this.authToken = authToken;
    }

    public FrameEncoder(String type, String userId, String deviceId, String authToken, String extra) {
        this.type = type;
        this.userId = userId;
        this.deviceId = deviceId;
        this.authToken = authToken;
        this.extra = extra;
    }

    public FrameEncoder(String type, String userId, String deviceId, String authToken, String extra, String flags) {
        this.type = type;
        this.userId = userId;
        this.deviceId = deviceId;
        this.authToken = authToken;
        this.extra = extra;
        this.flags = flags;
    }

    /**
     * 长整型转字节
     *
     * @param x 长整型
     */
    public static byte[] longToBytes(long x) {
        // Writes x big-endian: for i = 0 the shift is 56, so buffer[0] holds the top byte, and
        // 0x01020304L gives 00 00 00 00 01 02 03 04.
        byte[] buffer = new byte[8];
        for (int i = 0; i < buffer.length; i++) {
            int offset = (buffer.length - 1 - i) * 8;
            buffer[i] = (byte) ((x >>> offset) & 0xFF);
        }
        return buffer;
    }

    /**
     * Builds the frame: one length byte, four zeroed crc bytes, the version byte, then the
     * length-prefixed type, user id, device id, sequence, flags, auth token and extra,
     * all Base64 encoded.
     */
    public String encode() {
        // getBytes uses the platform default charset, and each length is cast to one byte. A field
        // over 255 bytes therefore gets a wrapped length: 300 bytes is written as 44 while all 300
        // bytes follow.
        byte[] deivceBytes = deviceId.getBytes();
        byte[] deivceLengthBytes = new byte[]{(byte) deivceBytes.length};

        byte[] userBytes = userId.getBytes();
        byte[] userLengthBytes = new byte[]{(byte) userBytes.length};

        byte[] typeBytes = type.getBytes();
        byte[] typeLengthBytes = new byte[]{(byte) typeBytes.length};

        byte[] versionBytes = new byte[]{(byte) 1};


        byte[] authTokenBytes = authToken.getBytes();
        byte[] authTokenLengthBytes = new byte[]{(byte) authTokenBytes.length};
        byte[] extraBytes = extra.getBytes();
        byte[] extraLengthBytes = new byte[]{(byte) extraBytes.length};


        // For "00000000" this is 1 byte holding 0, and "0000000100000010" gives 2 bytes, 01 02. A
        // length that is not a multiple of 8 rounds down, so the ten-character "1111111111" yields
        // 1 byte holding the low bits of 1023, which is 0xFF. The new array here is used only for
        // its length.
        byte[] sequenceFour = new byte[flags.length() / 8];
        sequenceFour = intToBytes(binaryToInt(flags), sequenceFour.length);
        byte[] sequenceFourLengthBytes = new byte[]{(byte) sequenceFour.length};
        byte[] sequenceBytes = sequence.getBytes();
        byte[] sequenceLengthBytes = new byte[]{(byte) sequenceBytes.length};
        // Counts every field and its length byte; the doubled + is a unary plus and does not
        // change the value.
        int length = versionBytes.length
                + +deivceBytes.length + deivceLengthBytes.length
                + userBytes.length + userLengthBytes.length
                + typeBytes.length + typeLengthBytes.length
                + sequenceBytes.length + sequenceLengthBytes.length
                + authTokenBytes.length + authTokenLengthBytes.length
                + extraBytes.length + extraLengthBytes.length
                + sequenceFour.length + sequenceFourLengthBytes.length;
        byte[] result = new byte[length];
        int offset = 0;
        // result is sized exactly by the sum above, so a field order change must be made in both
        // places; otherwise arraycopy throws once offset runs past the end.
        System.arraycopy(versionBytes, 0, result, offset, versionBytes.length);
        offset += versionBytes.length;
        System.arraycopy(typeLengthBytes, 0, result, offset, typeLengthBytes.length);
        offset += typeLengthBytes.length;
        System.arraycopy(typeBytes, 0, result, offset, typeBytes.length);
        offset += typeBytes.length;
        System.arraycopy(userLengthBytes, 0, result, offset, userLengthBytes.length);
        offset += userLengthBytes.length;
        System.arraycopy(userBytes, 0, result, offset, userBytes.length);
        offset += userBytes.length;
        System.arraycopy(deivceLengthBytes, 0, result, offset, deivceLengthBytes.length);
        offset += deivceLengthBytes.length;
        System.arraycopy(deivceBytes, 0, result, offset, deivceBytes.length);
        offset += deivceBytes.length;
        System.arraycopy(sequenceLengthBytes, 0, result, offset, sequenceLengthBytes.length);
        offset += sequenceLengthBytes.length;
        System.arraycopy(sequenceBytes, 0, result, offset, sequenceBytes.length);
        offset += sequenceBytes.length;
        System.arraycopy(sequenceFourLengthBytes, 0, result, offset, sequenceFourLengthBytes.length);
        offset += sequenceFourLengthBytes.length;
        System.arraycopy(sequenceFour, 0, result, offset, sequenceFour.length);
        offset += sequenceFour.length;
        System.arraycopy(authTokenLengthBytes, 0, result, offset, authTokenLengthBytes.length);
        offset += authTokenLengthBytes.length;
        System.arraycopy(authTokenBytes, 0, result, offset, authTokenBytes.length);
        offset += authTokenBytes.length;
        System.arraycopy(extraLengthBytes, 0, result, offset, extraLengthBytes.length);
        offset += extraLengthBytes.length;
        System.arraycopy(extraBytes, 0, result, offset, extraBytes.length);
        offset += extraBytes.length;


        // The low four bytes of the big-endian long are the 32-bit CRC, hence the copy from index
        // 4. The next lines then overwrite all four with zero, so the CRC never reaches the frame.
        CRC32 crc32 = new CRC32();
        crc32.update(result);
        byte[] crcBytes = longToBytes(crc32.getValue());
        byte[] crcFourBytes = new byte[4];
        System.arraycopy(crcBytes, 4, crcFourBytes, 0, crcFourBytes.length);
        //这个crc不需要考虑
        crcFourBytes[0] = 0x00;
        crcFourBytes[1] = 0x00;
        crcFourBytes[2] = 0x00;
        crcFourBytes[3] = 0x00;
        int lenOffset = 0;
        // The length byte counts itself, the four CRC bytes and the body, so a 30-byte body gives
        // 35. Totals above 127 wrap to a negative byte, and totals above 255 lose their high bits.
        byte[] lengthBytes = new byte[]{(byte) (result.length + crcFourBytes.length + 1)};
        byte[] frame = new byte[result.length + crcFourBytes.length + lengthBytes.length];
        System.arraycopy(lengthBytes, 0, frame, lenOffset, lengthBytes.length);
        lenOffset = lengthBytes.length;
        System.arraycopy(crcFourBytes, 0, frame, lenOffset, crcFourBytes.length);
        lenOffset += crcFourBytes.length;
        System.arraycopy(result, 0, frame, lenOffset, result.length);
        // With Base64.DEFAULT the output has line breaks every 76 characters and a trailing
        // newline.
        return Base64.encodeToString(frame,Base64.DEFAULT);
    }

    /**
     * 整形转换成2进制的字节数组
     *
     * @param integer  数字
     * @param lenthInt 2进制的字节数组长度
     */
    public static byte[] intToBytes(int integer, int lenthInt) {
        // Writes the low lenthInt bytes of integer big-endian, so intToBytes(258, 2) gives 01 02.
        // Java masks int shift distances to five bits, so a shift of 32 acts as 0; a plain
        // big-endian result needs lenthInt from 1 to 4.
        byte[] bytes = new byte[lenthInt];
        for (int i = 0; i < bytes.length; i++) {
            int offset = (lenthInt - 1 - i) * 8;
            bytes[i] = (byte) ((integer >> offset) & 0xFF);
        }
        return bytes;
    }

    /**
     * 二进制串转换成10进制
     *
     * @param binary 二进制串
     * @return 十进制的数字
     */
    public static int binaryToInt(String binary) {
        // Each character must be a decimal digit or Integer.parseInt throws NumberFormatException,
        // and "101" gives 1·4 + 0·2 + 1·1 = 5. Digits above 1 are weighted the same way, so "12"
        // gives 4. The double from Math.pow is narrowed back to int by +=.
        char[] digits = binary.toCharArray();
        int sum = 0;
        Map<Integer, Integer> map = new HashMap<>();
        for (int i = 0; i < digits.length; i++) {
            map.put(i, Integer.parseInt(String.valueOf(digits[i])));
        }
        // 位数
        for (int i = digits.length - 1; i >= 0; i--) {
            sum += map.get(i) * (Math.pow(2, digits.length - i - 1));
        }
        return sum;
    }
}
