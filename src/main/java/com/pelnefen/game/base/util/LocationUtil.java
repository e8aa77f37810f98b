/*
 * Reports the last known location of the first enabled provider that has one, without requesting a
 * new fix.
 */
package com.pelnefen.game.base.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

public class LocationUtil {
    /**
     * "longitude,latitude" of the last known location, or "0,0" when there is none or the
     * location permission is missing.
     */
    public static String getLocation(Context context) {
        // Only enabled providers are listed; the first one that returns a location wins, in the
        // order the system returns them.
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            // Without location permission these calls throw SecurityException, which is caught so
            // the method returns the "0,0" default.
            for (String provider : lm.getProviders(true)) {
                Location l = lm.getLastKnownLocation(provider);
                if (l != null) {
                    return l.getLongitude() + "," + l.getLatitude();
                }
            }
        } catch (SecurityException e) {
            // no location permission
        }
        // "0,0" is returned both when no provider has a location and when permission is missing,
        // so callers cannot tell the two apart.
        return "0,0";
    }
}
