package com.vallavan.lib.leto.util;

/**
 * Converts between byte arrays and lowercase hex text, two characters per byte.
 */
public final class HexUtil {

    /**
     * Used to build output as Hex
     */
    private static final char[] DIGITS = {
            '0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
    };

    /**
     * 二进制数组转十六进制字符串
     *
     * @param bytes byte array to be converted
     * @return string containing Hex values
     */
    public static String toHexString(byte[] bytes) {
        // A null array gives null rather than an empty string.
        if (bytes == null) {
            return null;
        }

        StringBuilder sb = new StringBuilder(bytes.length * 2);

        for (byte b : bytes) {
            // Masking before the shift keeps a negative byte from producing a negative index, so
            // -1 (0xff) becomes "ff".
            sb.append(DIGITS[(b & 0xf0) >> 4]);
            sb.append(DIGITS[b & 0x0f]);
        }

        return sb.toString();
    }

    /**
     * 十六进制字符串转二进制
     *
     * @param hexString the string to be converted
     * @return byte[] data
     */
    public static byte[] fromHexString(String hexString) {
        // An odd-length string gets a leading "0", so "abc" becomes the bytes 0x0a, 0xbc.
        if (hexString.length() % 2 != 0) {
            hexString = "0" + hexString;
        }
        byte[] result = new byte[hexString.length() / 2];
        for (int i = 0; i < result.length; i++) {
            // Non-hex pairs throw NumberFormatException. Both letter cases are accepted.
            result[i] = (byte) Integer.parseInt(hexString.substring(i * 2, i * 2 + 2), 16);
        }
        return result;
    }
}
