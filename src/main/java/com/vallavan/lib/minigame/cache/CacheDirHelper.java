/*
 * Static holder for one cache directory path. Before init, or after init(null), every path falls
 * back to the app's own cache directory.
 */
package com.vallavan.lib.minigame.cache;

import android.content.Context;

import java.io.File;

/**
 * Holds the SDK's cache directory (set once by MiniGameManager) and resolves paths under it.
 */
public class CacheDirHelper {

    private static String cacheDir;

    public static void init(String path) {
        cacheDir = path;
    }

    public static String getCacheDir(Context context) {
        return cacheDir != null ? cacheDir : context.getCacheDir().getPath();
    }

    /**
     * The local directory of a game package, named by the MD5 of its package URL.
     */
    public static String getGamePath(Context context, String name) {
        // For example, the name abc gives the path cacheDir/games/abc.
        return new File(new File(getCacheDir(context), "games"), name).getPath();
    }
}
