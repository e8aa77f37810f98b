/*
 * Banner calls displayImage once per image during setImages, passing the list item exactly as
 * given and its target view.
 */
package com.vallavan.lib.minigame.view.banner.loader;

import android.content.Context;
import android.view.View;

/**
 * Loads one banner image (path: URL or resource) into the banner's image view.
 */
public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, View imageView);
}
