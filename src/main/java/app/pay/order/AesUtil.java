/*
 * Encrypts and decrypts text with AES-CBC. Plaintext is zero-padded to whole blocks and cut at the
 * first zero byte after decryption, and ciphertext travels as Base64 without '=' padding. Key and
 * IV strings become bytes in the default charset, so they must give 16, 24 or 32 bytes and 16
 * bytes. Any failure prints a stack trace and returns null.
 */
package app.pay.order;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesUtil {

    public static String decrypt(String aesCipherString, String key, String iv) {
	try {
	    byte[] cipherBytes = Base64.decode(aesCipherString.getBytes(), Base64.NO_PADDING);

	    Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
	    SecretKeySpec keyspec = new SecretKeySpec(key.getBytes(), "AES");
	    IvParameterSpec ivspec = new IvParameterSpec(iv.getBytes());

	    cipher.init(Cipher.DECRYPT_MODE, keyspec, ivspec);

	    byte[] original = cipher.doFinal(cipherBytes);

	    int endIndex = 0;
	    // A zero at index 0 leaves endIndex at 0, which then counts as no zero found and keeps the
	    // whole buffer.
	    for (int i = 0; i < original.length; i++) {
		if (original[i] == 0) {
		    endIndex = i;
		    break;
		}
	    }

	    if (endIndex == 0) endIndex = original.length;
	    byte[] newOriginal = new byte[endIndex];
	    System.arraycopy(original, 0, newOriginal, 0, endIndex);
	    
	    return new String(newOriginal);
	} catch (Exception e) {
	    e.printStackTrace();
	}
	return null;
    }

    public static String encrypt(String clearText, String key, String iv) {
	try {
	    Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");

	    int bs = cipher.getBlockSize();
	    byte[] b = clearText.getBytes();

	    // Pads with zeros up to the next block: 20 bytes with a 16-byte block gives tail 4 and
	    // newLen 32, while a length that is a multiple of 16 gets no padding.
	    int tail = b.length % bs;
	    if (tail != 0) {
		int newLen = b.length + (bs - b.length % bs);
		byte[] newB = new byte[newLen];
		System.arraycopy(b, 0, newB, 0, b.length);
		b = newB;
	    }

	    SecretKeySpec keyspec = new SecretKeySpec(key.getBytes(), "AES");
	    IvParameterSpec ivspec = new IvParameterSpec(iv.getBytes());

	    cipher.init(Cipher.ENCRYPT_MODE, keyspec, ivspec);

	    byte[] encrypted = cipher.doFinal(b);
	    
	    return new String(Base64.encode(encrypted, Base64.NO_PADDING));
	} catch (Exception e) {
	    e.printStackTrace();
	}
	return null;
    }
}
