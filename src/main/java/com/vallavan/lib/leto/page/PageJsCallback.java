/*
 * Reports an API result back to the page. Each result is logged and stored as the page's last
 * result. Unless noEvaluate is set, it is also turned into a script that calls the JavaScript
 * callback for callbackId.
 */
package com.vallavan.lib.leto.page;

import com.vallavan.lib.leto.api.ApiCallback;
import com.vallavan.lib.leto.log.LetoLogger;

final class PageJsCallback extends ApiCallback {
    final Page page;
    final boolean noEvaluate;

    PageJsCallback(Page page, String event, String callbackId, boolean noEvaluate) {
        super(event, callbackId);
        this.page = page;
        this.noEvaluate = noEvaluate;
    }

    @Override
    public final void onResult(String result) {
        LetoLogger.log("Page", String.format("api callback, event=%s, result=%s, callbackId=%s", getEvent(), result, getCallbackId()));
        page.lastResult = result;
        // With noEvaluate set, the page keeps only the stored result and no script runs.
        if (!this.noEvaluate) {
            String script = Page.buildInvokeCallbackScript(getCallbackId(), result);
            LetoLogger.log("Page", String.format("[invokeCallback]%s", script));
            page.evaluate(script);
        }
    }
}
