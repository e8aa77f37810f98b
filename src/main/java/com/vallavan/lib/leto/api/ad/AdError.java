/*
 * Immutable pair of an ad failure code and message; the code is package-visible and has no getter.
 */
package com.vallavan.lib.leto.api.ad;

/**
 * An ad failure: a code and its message.
 */
public final class AdError {
    final int code;
    final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
