/*
 * Produces lower-case hex digests. md5 hashes strings, and the package-private toHex is shared
 * with FileUtil.digest for file hashes.
 */
package com.pelnefen.game.base.util;

import java.security.MessageDigest;

public class MD5 {
    /**
     * Lower-case hex MD5 of the UTF-8 bytes of s.
     */
    public static String md5(String s) {
        try {
            return toHex(MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8")));
        } catch (Exception e) {
            // The MD5 algorithm and UTF-8 are always available, so this wrapping is not expected
            // to run.
            throw new IllegalStateException(e);
        }
    }

    static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Masking with 0xff stops sign extension: byte -1 prints "ff", not "ffffffff". Two
            // digits per byte give 32 characters for an MD5.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
