/*
 * Sets up the shared mini-game runtime and keeps it in one static instance. The first init call
 * builds the instance, and its constructor prepares the cache directory helper, native code, SP
 * storage and the login manager. Later calls only swap the stored context. The instance then picks
 * a per-app save folder and opens the game center activity.
 */
package com.vallavan.lib.minigame;

import android.content.Context;
import android.support.annotation.Keep;
import android.util.Log;

import com.kymjs.rxvolley.toolbox.FileUtils;
import com.vallavan.lib.minigame.cache.CacheDirHelper;
import com.pelnefen.game.base.db.SP;
import com.pelnefen.game.base.login.LoginManager;
import com.pelnefen.game.base.so.SdkNative;

import java.io.File;

@Keep
public class MiniGameManager {

    private final static String TAG = "MiniGameManager";
    private Context mContext;
    /**
     * Stays null until init runs, so getInstance returns null before then.
     */
    public static MiniGameManager mInstance;

    /**
     * Creates the singleton only on the first call, so the constructor's cache, native, SP and
     * stored-login setup runs once. Every call still overwrites mContext with the context passed in, so
     * getContext returns the latest caller's context rather than the application context.
     */
    public static MiniGameManager init(Context context){
        Log.e(TAG,"MiniGameManager 初始化开始....");
        if(mInstance == null){
            mInstance = new MiniGameManager(context.getApplicationContext());
        }
        mInstance.mContext = context;
        return mInstance;
    }

    public static MiniGameManager getInstance(){
        return mInstance;
    }

    /**
     * Builds everything in order. CacheDirHelper gets the application cache path, then native
     * init, SP and LoginManager all receive the same context.
     */
    public MiniGameManager(Context context){
        mContext = context;
        Log.e(TAG,"MiniGameManager 构造 ....");

        CacheDirHelper.init(context.getCacheDir().getPath());
        SdkNative.soInit(context);
        SP.init(context);
        LoginManager.init(context);
    }

    public Context getContext(){
        return mContext;
    }
    
    /**
     * Uses FileUtils' save folder for appId when it is an existing directory, and otherwise the
     * cache dir, then appends an appId subfolder and creates it if needed. If any step throws, it
     * returns cacheDir/appId without creating it.
     */
    public File getDefaultSaveRootPath(String appId){
        File root = null;
        try {
            root = FileUtils.getSaveFolder(appId);
            if (!(root.exists() && root.isDirectory())) {
                root = mContext.getCacheDir();
            }
            root = new File(root, appId);
            if (!root.exists()) {
                root.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
            root = new File(mContext.getCacheDir(), appId);
            root.exists();
        }
        return root;
    }

    /**
     * Passes the arguments straight to MiniGameActivity.start.
     */
    public void startGameCenter(Context context,String appId,String srcAppId,String source){
        MiniGameActivity.start(context, appId, srcAppId, source);
    }
}
