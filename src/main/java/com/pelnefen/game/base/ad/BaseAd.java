/*
 * Abstract ad that a concrete ad type extends. The constructor stores the context, container, ids,
 * orientation and listener in public fields, then calls onInit. After that, callers drive the ad
 * through load, show and destroy.
 */
package com.pelnefen.game.base.ad;

import android.content.Context;
import android.support.annotation.Keep;
import android.util.Log;
import android.view.ViewGroup;

/**
 * Base of banner and splash ads. Kept because AdManager finds subclasses by class name and calls
 * their constructor through reflection.
 */
@Keep
public abstract class BaseAd {

    public Context mContext;
    public String mPosId;
    public String mAppId;
    public ViewGroup mContainer;
    public IAdListener mAdListener;
    public int mOrientation;

    /**
     * Subclasses must keep exactly this parameter list, since AdManager looks the constructor up by
     * these types.
     */
    public BaseAd(Context context, ViewGroup container, String appId, String pos, int orientation, IAdListener listener) {
        mContext = context;
        mAdListener = listener;
        mAppId = appId;
        mPosId = pos;
        mContainer = container;
        mOrientation = orientation;
        Log.i("BaseAd", "appId=" + appId + "--------posId=" + pos);
        // onInit runs inside this constructor, before the subclass's field initializers and
        // constructor body, so it may rely only on the fields set above.
        onInit();
    }

    protected abstract void onInit();

    public abstract void show();

    public abstract void load();

    public abstract void destroy();
}
