/*
 * Process-wide sender of tracking requests. getInstance creates one DotManager on the first call
 * and returns it afterwards. sendDot issues an HTTP GET through HttpUtil and hands the outcome to
 * AdRequestCallback.
 */
package com.vallavan.lib.leto.api.ad;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.pelnefen.game.base.util.HttpUtil;

public final class DotManager {
    private Context context;
    private static DotManager instance;

    public static DotManager getInstance(Context context){
        if(instance == null){
            // Later calls ignore their context argument; the first caller's context is kept for
            // the life of the process.
            instance  = new DotManager(context);
        }
        return instance;
    }

    private DotManager(Context context){
        this.context = context;
    }

    public final void sendDot(String url, final DotCallback onDotCallback){
        Log.d("DotManager","Ad Dot Url: "+url);
        // Null or empty URLs are dropped without calling either callback method.
        if (TextUtils.isEmpty(url)){
            return;
        }
        try {
            HttpUtil.sendRequest( new okhttp3.Request.Builder().get().url(url).build(),
                    new AdRequestCallback(this, onDotCallback));
        }catch (Exception e){
         e.printStackTrace();
            // Only exceptions thrown while building or sending the request reach here, e.g. a
            // malformed URL makes Request.Builder.url throw.
            if (onDotCallback != null) {
                onDotCallback.onDotFail();
            }
        }

    }
}
