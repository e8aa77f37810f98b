/*
 * Exposes triggerGC through the ApiNames list; the handler reads neither the event nor the
 * parameters and only responds at once, on the calling thread, with buildResult status 0 and no
 * data.
 */
package com.vallavan.lib.leto.api.gc;

import android.content.Context;

import com.vallavan.lib.leto.api.ApiBase;
import com.vallavan.lib.leto.api.ApiNames;
import com.vallavan.lib.leto.api.ApiCallback;

/**
 * triggerGC 的空实现，直接返回成功
 */
@ApiNames(value = { "triggerGC" })
public final class GcApi extends ApiBase {

    public GcApi(Context context) {
        super(context);
    }

    public final void triggerGC(String event, String jsonParams, ApiCallback apiCallback) {
        apiCallback.respond(buildResult(0, null));
    }
}
