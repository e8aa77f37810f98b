/*
 * Holds the inline part of one VAST ad; it stays null when absent.
 */
package com.vallavan.lib.leto.api.ad.vast;

/**
 * One ad of a VAST document; only inline ads are read.
 */
public class Ad {
    VAST.InLine inLine;

    public VAST.InLine getInLine() {
        return inLine;
    }
}
