/*
 * Base type that every video adapter extends. AdManager.createVideoAd builds subclasses by
 * reflection through this six-argument constructor, and @Keep stops shrinking from stripping the
 * class.
 */
package com.pelnefen.game.base.ad;

import android.content.Context;
import android.support.annotation.Keep;
import android.util.Log;
import android.view.ViewGroup;

@Keep
public abstract class BaseVideoAd {

    public Context mContext;
    public String mPosId;
    public String mAppId;
    public ViewGroup mContainer;
    public IVideoAdListener mAdListener;
    public int mOrientation ;
    
    public BaseVideoAd(Context context, ViewGroup container, String appId, String pos, int orientation,IVideoAdListener listener) {
        mContext = context;
        mAdListener = listener;
        mAppId = appId;
        mPosId = pos;
        mContainer = container;
        mOrientation = orientation;
        Log.i("BaseAd","appId="+appId+"--------posId="+pos);
        // onInit runs inside this constructor, after these fields are set but before any subclass
        // field initialisers.
        onInit();
    }

    protected abstract void onInit() ;
    /**
     * show the ad
     */
    public abstract void show();

    /**
     * destroy the ad
     */
    public abstract void destroy();
    
    /**
     * ready the video ad.
     */
    public abstract void load();
}
