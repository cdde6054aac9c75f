package app.core.common.voice;

import java.nio.charset.StandardCharsets;

/**
 * Packs a Wi-Fi name and password into the text that VoicePlayer plays as tones for sound pairing.
 * The packet is [ssid length][ssid UTF-8][password length][password UTF-8][checksum], each byte
 * written as two lower-case hex digits; the checksum is the low byte of the sum of all the bytes
 * before it. Names and passwords longer than 255 bytes are cut.
 */
public class WifiVoiceEncoder {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    public static String encode(String ssid, String password) {
        byte[] name = bytes(ssid);
        byte[] pwd = bytes(password);
        byte[] packet = new byte[name.length + pwd.length + 3];
        int at = 0;
        packet[at++] = (byte) name.length;
        System.arraycopy(name, 0, packet, at, name.length);
        at += name.length;
        packet[at++] = (byte) pwd.length;
        System.arraycopy(pwd, 0, packet, at, pwd.length);
        at += pwd.length;
        int sum = 0;
        for (int i = 0; i < at; i++) {
            sum += packet[i] & 0xff;
        }
        packet[at] = (byte) sum;
        StringBuilder text = new StringBuilder(packet.length * 2);
        for (byte b : packet) {
            text.append(HEX[(b >> 4) & 0x0f]).append(HEX[b & 0x0f]);
        }
        return text.toString();
    }

    private static byte[] bytes(String value) {
        byte[] bytes = (value == null ? "" : value).getBytes(StandardCharsets.UTF_8);
        if (bytes.length > 255) {
            byte[] cut = new byte[255];
            System.arraycopy(bytes, 0, cut, 0, 255);
            return cut;
        }
        return bytes;
    }
}
