/*
 * Maps a game id to its directory under the app's private files directory.
 */
package com.pelnefen.game.base.util;

import android.content.Context;

import com.pelnefen.game.base.storage.StoragePaths;

import java.io.File;

public class StorageUtil {
    /**
     * The directory a game package is unzipped into: files/mgct/&lt;appId&gt;. Not created here.
     */
    public static File getAppDir(Context context, String appId) {
        // Nothing here checks appId for separators, so the id goes straight into the path.
        return new File(context.getFilesDir(), StoragePaths.appDirName + File.separator + appId);
    }
}
