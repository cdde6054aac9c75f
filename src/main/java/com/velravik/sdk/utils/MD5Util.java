/*
 * Computes MD5 digests and renders them as lowercase hex: MD5Hash hashes a string's bytes in one
 * call, calculateMD5 streams a file through the digest in chunks, and checkMD5 compares a file's
 * digest with an expected one. Both hashing paths end in md5SumToString, so every digest string
 * has the same format of two characters per byte.
 */
package com.velravik.sdk.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {

    public static String MD5Hash(String str) {
        if (str == null) {
            return null;
        }

        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // getBytes() uses the platform default charset, so non-ASCII text is hashed as the bytes
        // of that encoding.
        md5.update(str.getBytes());

        byte[] md5Sum = md5.digest();
        return md5SumToString(md5Sum);
    }

    public static String calculateMD5(File file) {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
        InputStream is;
        try {
            is = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            return null;
        }
        // The file is read in 8 KB chunks, so memory use stays fixed whatever the file size.
        byte[] buffer = new byte[8192];
        int read;
        String md5;
        try {
            while ((read = is.read(buffer)) > 0) {
                digest.update(buffer, 0, read);
            }
            byte[] md5sum = digest.digest();
            md5 = md5SumToString(md5sum);
        } catch (IOException e) {
            return null;
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                // a failed close discards the result
                return null;
            }
        }
        return md5;
    }

    public static boolean checkMD5(String md5, File updateFile) throws IOException {
        if (md5 == null || md5 == "" || updateFile == null) {
            return false;
        }
        String calculatedDigest = calculateMD5(updateFile);
        if (calculatedDigest == null) {
            return false;
        }
        // Comparing without case lets an uppercase expected digest match the lowercase output of
        // md5SumToString.
        return calculatedDigest.equalsIgnoreCase(md5);
    }

    public static String md5SumToString(byte[] md5Sum) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < md5Sum.length; ++i) {
            // Masking with 0xff turns a signed byte into 0..255; for example, byte -1 becomes 255
            // and prints as "ff", where toHexString on the raw value would give "ffffffff".
            int value = (md5Sum[i]) & 0xff;
            // Values below 16 get a leading zero so each byte takes exactly two characters, e.g.
            // 10 becomes "0a"; a 16-byte MD5 digest therefore always yields 32 characters.
            if (value < 16) {
                sb.append("0");
            }
            sb.append(Integer.toHexString(value));
        }
        return sb.toString();
    }


}
