/*
 * Gives the directory a game is unzipped into by delegating to StorageUtil.getAppDir.
 */
package com.pelnefen.game.base.util;

import android.content.Context;

import java.io.File;

public class PathUtil {
    /**
     * The unzipped game's directory; the same one as StorageUtil.getAppDir.
     */
    public static File getGameDir(Context context, String gameId) {
        return StorageUtil.getAppDir(context, gameId);
    }
}
