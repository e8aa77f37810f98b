/*
 * A pair of callbacks for an ad becoming visible and being closed.
 */
package com.vallavan.lib.leto.api.ad;

public interface AdStateListener {
    void onAdShow();
    void onAdClose();
}
