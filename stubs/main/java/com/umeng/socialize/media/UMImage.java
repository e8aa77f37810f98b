/*
 * Stand-in for the share SDK's image media (com.umeng.socialize), which no registry serves: an image
 * given by URL or local path.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    /**
     * Keeps nothing here, whereas the library's UMImage holds the given image for sharing.
     */
    public UMImage(Context context, String urlOrPath) {
    }
}
