/*
 * Static helpers for AES in CBC mode with PKCS5 padding, plus Base64 and hex conversion and random
 * hex tokens. There are two key paths. decryptWithRawKey uses the bytes of SECRET_KEY as the key
 * and INIT_VECTOR as the IV. encryptString, decryptBase64WithKey, encryptBytes and decryptBytes
 * instead turn a seed string into a 128-bit key through deriveAesKey, with an IV of one
 * zero-filled cipher block. Text at the string API is Base64 in DEFAULT mode. The string-level
 * methods print exceptions and return null, while the byte-level methods throw them to the caller.
 */
package app.panorama;

import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCrypto {
    public static final String AES_ALGORITHM = "AES";
    public static final String AES_TRANSFORMATION = "AES/CBC/PKCS5Padding";
    public static final String INIT_VECTOR = "YOUR_INIT_VECTOR";
    public static final String PRNG_ALGORITHM = "SHA1PRNG";
    public static final String SECRET_KEY = "YOUR_SECRET_KEY_";

    /** Decrypts Base64 text with the raw secret key and the fixed init vector. */
    public static String decryptWithRawKey(String content) {
        // Any failure sets the result to null: bad Base64, a key byte count AES rejects (it
        // accepts only 16, 24 or 32), an IV that is not one 16-byte block, or a padding mismatch.
        String result;
        try {
            IvParameterSpec ivSpec = new IvParameterSpec(INIT_VECTOR.getBytes());
            SecretKeySpec keySpec = new SecretKeySpec(SECRET_KEY.getBytes(), AES_ALGORITHM);
            Cipher cipher = Cipher.getInstance(AES_TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
            byte[] decrypted = cipher.doFinal(Base64.decode(content, Base64.DEFAULT));
            result = new String(decrypted, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    /**
     * Produces two lowercase hex characters per byte, for example {0x0A, (byte) 0xFF} gives
     * "0aff". A null array gives an empty string.
     */
    public static String bytesToHex(byte[] buf) {
        if (buf == null) {
            return "";
        }
        StringBuffer strBuf = new StringBuffer(buf.length * 2);
        for (byte b : buf) {
            appendHexByte(strBuf, b);
        }
        return strBuf.toString();
    }

    /**
     * Masking with 15 drops the sign-extension bits, so negative bytes still map to one digit
     * each: (byte) 0xF3 shifts to a value whose low four bits are 15 ('f'), then b & 15 is 3
     * ('3').
     */
    public static void appendHexByte(StringBuffer strBuf, byte b) {
        strBuf.append("0123456789abcdef".charAt((b >> 4) & 15));
        strBuf.append("0123456789abcdef".charAt(b & 15));
    }

    /**
     * Turns 20 random bytes into a 40-character lowercase hex string. Returns null only if no
     * provider offers PRNG_ALGORITHM.
     */
    public static String generateRandomToken() {
        try {
            SecureRandom random = SecureRandom.getInstance(PRNG_ALGORITHM);
            byte[] rndBuf = new byte[20];
            random.nextBytes(rndBuf);
            return bytesToHex(rndBuf);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Null or empty input is returned unchanged rather than encrypted. Android's Base64.DEFAULT
     * wraps lines at 76 characters and ends with a newline, so callers comparing or embedding the
     * result must allow for that.
     */
    public static String encryptString(String content) {
        if (TextUtils.isEmpty(content)) {
            return content;
        }
        try {
            return Base64.encodeToString(encryptBytes(SECRET_KEY, content.getBytes()), Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * decryptBytes builds its key from the same seed through deriveAesKey and uses the same zero
     * IV sized by getBlockSize (16 bytes for AES). Only the seed therefore has to match between
     * the two calls.
     */
    public static byte[] encryptBytes(String seed, byte[] content) throws Exception {
        Cipher cipher = Cipher.getInstance(AES_TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(deriveAesKey(seed.getBytes()), AES_ALGORITHM), new IvParameterSpec(new byte[cipher.getBlockSize()]));
        return cipher.doFinal(content);
    }

    /**
     * Reverses encryptString. Unlike encryptString, null or empty input returns null here. The
     * decrypted bytes become text in the platform default charset, matching the getBytes() used on
     * encryption.
     */
    public static String decryptBase64WithKey(String original) {
        if (TextUtils.isEmpty(original)) {
            return null;
        }
        try {
            return new String(decryptBytes(SECRET_KEY, Base64.decode(original.getBytes(), Base64.DEFAULT)));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A ciphertext made with a different seed normally fails the padding check in doFinal. That
     * exception propagates to the caller.
     */
    public static byte[] decryptBytes(String seed, byte[] encrypted) throws Exception {
        Cipher cipher = Cipher.getInstance(AES_TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(deriveAesKey(seed.getBytes()), AES_ALGORITHM), new IvParameterSpec(new byte[cipher.getBlockSize()]));
        return cipher.doFinal(encrypted);
    }

    /**
     * Masking with 255 maps each byte to 0..255, and single digits are left-padded: (byte) -1
     * gives "FF" and 5 gives "05".
     */
    public static String bytesToHexUpper(byte[] buf) {
        StringBuilder sb = new StringBuilder();
        for (byte b : buf) {
            String hex = Integer.toHexString(b & 255);
            if (hex.length() == 1) {
                hex = '0' + hex;
            }
            sb.append(hex.toUpperCase());
        }
        return sb.toString();
    }

    /**
     * Reads the input two hex digits at a time. "3fA" has halfLen 1, so it yields one byte of 3*16
     * + 15 = 63 and the odd last digit is ignored. An empty string returns null, and a non-hex
     * character throws NumberFormatException.
     */
    public static byte[] hexToBytes(String hex) {
        if (hex.length() < 1) {
            return null;
        }
        int halfLen = hex.length() / 2;
        byte[] result = new byte[halfLen];
        for (int i = 0; i < halfLen; i++) {
            int highDigit = i * 2;
            int lowDigit = highDigit + 1;
            result[i] = (byte) ((Integer.parseInt(hex.substring(highDigit, lowDigit), 16) * 16) + Integer.parseInt(hex.substring(lowDigit, highDigit + 2), 16));
        }
        return result;
    }

    /**
     * The seed is applied before any random bytes are drawn, and keyGen then draws its 128-bit key
     * from that generator. On JELLY_BEAN_MR1 and later the generator comes from PrngProvider;
     * earlier releases use the default provider's SHA1PRNG.
     */
    public static byte[] deriveAesKey(byte[] seed) throws Exception {
        KeyGenerator keyGen = KeyGenerator.getInstance(AES_ALGORITHM);
        SecureRandom secureRandom;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            secureRandom = SecureRandom.getInstance(PRNG_ALGORITHM, new PrngProvider());
        } else {
            secureRandom = SecureRandom.getInstance(PRNG_ALGORITHM);
        }
        secureRandom.setSeed(seed);
        keyGen.init(128, secureRandom);
        return keyGen.generateKey().getEncoded();
    }
}
