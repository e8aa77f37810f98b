/*
 * One tracking URL. After parsing, event is never null and is empty when the attribute is missing.
 */
package com.vallavan.lib.leto.api.ad.vast;

/**
 * A tracking URL (value) and the event that fires it (start, midpoint, complete ...).
 */
public class Tracking {
    public String value;
    String event;

    public String getEvent() {
        return event;
    }
}
