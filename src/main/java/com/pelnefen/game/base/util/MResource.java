/*
 * Resolves resource ids from names at run time, so code can refer to resources it cannot name at
 * compile time; both overloads end in Resources.getIdentifier.
 */
package com.pelnefen.game.base.util;

import android.content.Context;

/**
 * Looks resource ids up by name at run time, in the app's own package.
 */
public class MResource {
    /**
     * @param qualified "R.type.name", e.g. "R.layout.leto_sdk_dialog_login"
     */
    public static int getIdByName(Context context, String qualified) {
        // Splits on literal dots; a string with fewer than three parts throws
        // ArrayIndexOutOfBoundsException.
        String[] parts = qualified.split("\\.");
        return getIdByName(context, parts[1], parts[2]);
    }

    public static int getIdByName(Context context, String type, String name) {
        // getIdentifier returns 0 when no resource of that type and name exists in the package.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
