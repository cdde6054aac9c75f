/*
 * Reads encrypted configuration bytes from an Android asset or a local file and decrypts or
 * encrypts them with AES-GCM through Tink's AesGcmJce, using the fixed KEY and IV arrays.
 * readAsset and readFileBytes load the raw bytes. decryptConfig and encryptConfig pass them to
 * decrypt and encrypt with those constants. readAssetAsString and decryptString turn the result
 * into a String. Cipher failures are printed and come back as a null return rather than an
 * exception, and main is a desktop entry point that decrypts one file and prints it.
 */
package app.config;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;

import android.support.annotation.NonNull;

import com.google.crypto.tink.subtle.AesGcmJce;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;

public class ConfigCipher {
    public static final String TAG = "a";
    public static final byte[] KEY = "CONFIG_KEY_PLACEHOLDER".getBytes();
    public static final byte[] IV = "CONFIG_IV_PLACEHOLDER".getBytes();

    public static void main(String[] args) {
        byte[] data = new byte[0];
        try {
            data = readFileBytes("E:\\Project\\Demo\\app\\src\\main\\assets\\conf\\client_cipher_YOUR_CLIENT_ID_2.conf");
        } catch (IOException e) {
            e.printStackTrace();
        }
        data = decryptConfig(data);
        System.out.println(new String(data));
    }

    /**
     * Takes the length from openFd rather than from the stream, so the buffer is sized once; a
     * length above Integer.MAX_VALUE returns null. The loop repeats read because one call may fill
     * only part of the buffer. An early end of stream leaves offset short and throws IOException.
     * The stream is closed in finally, and the descriptor is closed right after its length is
     * read.
     */
    public static byte[] readAsset(Context context, String asset) throws IOException {
        AssetManager amgr = context.getAssets();
        InputStream input = amgr.open(asset);
        try {
            AssetFileDescriptor fd = amgr.openFd(asset);
            long len = fd.getLength();
            fd.close();
            if (len > Integer.MAX_VALUE) {
                System.out.println("file too big...");
                return null;
            }

            byte[] datas = new byte[(int) len];

            int offset = 0;
            while (offset < datas.length) {
                int read = input.read(datas, offset, datas.length - offset);
                if (read < 0) {
                    break;
                }
                offset += read;
            }
            if (offset != datas.length) {
                throw new IOException("Could not completely read file ");
            }
            return datas;
        } finally {
            input.close();
        }
    }

    /**
     * A read failure is printed and leaves data as an empty array, which still goes to
     * decryptConfig. A cipher failure returns null; otherwise the bytes are decoded with the
     * platform default charset.
     */
    public static String readAssetAsString(Context context, @NonNull String asset) {
        byte[] data = new byte[0];
        try {
            data = readAsset(context, asset);
        } catch (IOException e) {
            e.printStackTrace();
        }
        data = decryptConfig(data);
        return data == null ? null : new String(data);
    }

    public static byte[] decryptConfig(byte[] input) {
        return decrypt(input, KEY, IV);
    }

    public static byte[] encryptConfig(byte[] input) {
        return encrypt(input, KEY, IV);
    }

    /**
     * input.getBytes uses the platform default charset, so the string must carry the ciphertext
     * exactly as that charset encodes it.
     */
    public static String decryptString(String input) {
        byte[] data = decryptConfig(input.getBytes());
        return data == null ? null : new String(data);
    }

    /**
     * Uses the same read loop as readAsset, but the length comes from File.length. That length is
     * 0 for a missing file, after which FileInputStream throws FileNotFoundException.
     */
    public static byte[] readFileBytes(String asset) throws IOException {
        File file = new File(asset);
        long len = file.length();
        if (len > Integer.MAX_VALUE) {
            System.out.println("file too big...");
            return null;
        }
        FileInputStream input = new FileInputStream(file);
        try {
            byte[] datas = new byte[(int) len];
            int offset = 0;
            while (offset < datas.length) {
                int read = input.read(datas, offset, datas.length - offset);
                if (read < 0) {
                    break;
                }
                offset += read;
            }
            if (offset != datas.length) {
                throw new IOException("Could not completely read file " + file.getName());
            }
            return datas;
        } finally {
            input.close();
        }
    }

    /**
     * Under Tink's Aead contract the second argument is associated data, not a nonce. encrypt
     * makes a random nonce and puts it in front of the ciphertext, and decrypt reads it from
     * there, so iv must match on both sides. An invalid AES key size or a failed tag check throws
     * GeneralSecurityException, which is printed and turns into null.
     */
    public static byte[] decrypt(byte[] cipherText, byte[] key, byte[] iv) {
        byte[] clearText = null;
        try {
            AesGcmJce aes = new AesGcmJce(key);
            clearText = aes.decrypt(cipherText, iv);
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }
        return clearText;
    }

    /**
     * Because the nonce is random, encrypting the same clearText twice gives different output;
     * both results decrypt with the same key and iv.
     */
    public static byte[] encrypt(byte[] clearText, byte[] key, byte[] iv) {
        byte[] result = null;
        try {
            AesGcmJce aes = new AesGcmJce(key);
            result = aes.encrypt(clearText, iv);
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }
        return result;
    }

}
