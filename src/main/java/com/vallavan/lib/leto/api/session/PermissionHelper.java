/*
 * Asks for one permission at a time. Results come back to the activity's
 * onRequestPermissionsResult.
 */
package com.vallavan.lib.leto.api.session;

import android.app.Activity;
import android.support.v4.app.ActivityCompat;

/**
 * Asks the user for a runtime permission on behalf of the game's activity.
 */
final class PermissionHelper {
    /**
     * Every request uses this same code, so results can't be told apart by code.
     */
    private static final int REQUEST_CODE = 1;
    private final Activity activity;

    PermissionHelper(Activity activity) {
        this.activity = activity;
    }

    void requestPermission(String permission) {
        ActivityCompat.requestPermissions(activity, new String[]{permission}, REQUEST_CODE);
    }
}
