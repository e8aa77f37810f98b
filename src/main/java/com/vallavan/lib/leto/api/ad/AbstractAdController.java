/*
 * Supplies only the shared log tag constant for ad code.
 */
package com.vallavan.lib.leto.api.ad;

/**
 * Holds the log tag of the ad player.
 */
public abstract class AbstractAdController {
    public static final String TAG = "AdController";
}
