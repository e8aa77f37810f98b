/*
 * Only the first init opens the file; later calls keep that instance. sp stays null until init
 * runs, so readers must come after it.
 */
package com.pelnefen.game.base.db;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Holds the library's SharedPreferences, opened once by init.
 */
public class SP {
    public static SharedPreferences sp;

    public static void init(Context context) {
        if (sp == null) {
            sp = context.getApplicationContext().getSharedPreferences("mgc_sp", Context.MODE_PRIVATE);
        }
    }
}
