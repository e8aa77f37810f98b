/*
 * Encodes a string as Base64 of its UTF-8 bytes and decodes it back; decode(encode(s)) returns s.
 */
package com.pelnefen.game.base.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Reversible encoding (Base64 of UTF-8) of the cached account fields; "" stays "".
 */
public class CryptoUtil {
    public static String encode(String s) {
        // NO_WRAP keeps the output on one line, so it can be stored or compared as a single value.
        return Base64.encodeToString(s.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String decode(String s) {
        return new String(Base64.decode(s, Base64.NO_WRAP), StandardCharsets.UTF_8);
    }
}
