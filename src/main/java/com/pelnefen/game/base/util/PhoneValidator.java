/*
 * Checks a string against an 11-digit mobile number pattern.
 */
package com.pelnefen.game.base.util;

public class PhoneValidator {
    /**
     * A mainland China mobile number: 11 digits starting with 13 to 19.
     */
    public static boolean isValid(String mobile) {
        // matches needs the whole string to match, so spaces, dashes or a "+86" prefix fail.
        return mobile != null && mobile.matches("1[3-9]\\d{9}");
    }
}
