/*
 * Success and failure notifications for a tracking request sent by DotManager.sendDot.
 */
package com.vallavan.lib.leto.api.ad;

public interface DotCallback {
    void onDotSuccess();
    void onDotFail();
}
