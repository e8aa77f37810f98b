/*
 * Stand-in for RxVolley's com.kymjs.rxvolley.toolbox.FileUtils (the library is served by no
 * registry): the one call the project makes.
 */
package com.kymjs.rxvolley.toolbox;

import android.os.Environment;

import java.io.File;

public final class FileUtils {

    private FileUtils() {
    }

    /** The folder of that name on external storage, created when missing. */
    public static File getSaveFolder(String folderName) {
        File folder = new File(Environment.getExternalStorageDirectory(), folderName);
        folder.mkdirs();
        return folder;
    }
}
