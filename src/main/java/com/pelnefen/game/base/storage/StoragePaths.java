package com.pelnefen.game.base.storage;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

/**
 * 外部存储路径
 */
public final class StoragePaths {

    /**
     * 2*60 evaluates to 120; the unit is not fixed by this class.
     */
    public static int defaultTimeout = 2*60;

    /**
     * 应用目录名
     */
    public static String appDirName = "mgct";

    /**
     * 根目录
     */
    public static String rootDir = (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ? Environment.getExternalStorageDirectory().getPath() : null) + File.separator + appDirName;

    /**
     * 缓存根目录
     */
    public static String cacheDir = rootDir + File.separator + "cache";

    /**
     * 下载根目录
     */
    public static String downloadDir = rootDir + File.separator + "download";
    
    /**
     * 构建缓存目录
     * @param context {@link Context}
     * @param subPath 子目录
     * @return 路径
     */
    public static String buildCachePath(Context context, String subPath) {
    	String baseCachePath = null;
    	// A non-empty custom directory overrides the system cache locations. It is private and
    	// assigned nowhere in this class, so this branch only runs if it is set elsewhere.
    	if (!TextUtils.isEmpty(customCacheDir)) {
    		baseCachePath = customCacheDir;
    	} else {
	    	// The app's external cache directory is tried first. It is null when external storage
	    	// is not available.
	    	File cache = context.getExternalCacheDir();
	    	if (cache == null) {
	    		// Fallback when there is no external cache: the app's own internal cache, which it
	    		// can write.
	    		cache = context.getCacheDir();
	    	}
	    	baseCachePath = cache.getAbsolutePath();
    	}
    	// subPath is appended as-is with no separator check, e.g. "img" gives "<base>/img".
    	return baseCachePath + File.separator + subPath;
    }
    
    private static String customCacheDir;
    
}
