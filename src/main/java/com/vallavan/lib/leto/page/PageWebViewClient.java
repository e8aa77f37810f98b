/*
 * WebView client for a page. It forwards load start and finish to the hosting activity and logs
 * load errors and SSL errors. Each callback runs the base client's handling first, except SSL
 * errors, where the request is cancelled before the base call.
 */
package com.vallavan.lib.leto.page;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.vallavan.lib.leto.main.LetoActivity;
import com.vallavan.lib.leto.config.GameInfo;
import com.vallavan.lib.leto.web.BaseWebViewClient;

final class PageWebViewClient extends BaseWebViewClient {
    final Page page;
    final Context context;

    PageWebViewClient(Page page, GameInfo gameInfo, Context context) {
        super(gameInfo);
        this.page = page;
        this.context = context;
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        Log.d("PageWebView", "onPageStarted");
        // The activity is not notified when there is no context, when the context is not an
        // Activity, or when the activity is already destroyed.
        if (context != null && context instanceof Activity && !((Activity) context).isDestroyed()) {
            ((LetoActivity) context).onPageLoadStarted();
        }
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        Log.d("PageWebView", "onPageFinished");
        // Same guard as in onPageStarted, so a load that finishes after the activity is destroyed
        // notifies nothing.
        if (context != null && context instanceof Activity && !((Activity) context).isDestroyed()) {
            ((LetoActivity) context).onPageLoadFinished();
        }
    }

    @Override
    public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError rerror) {
        super.onReceivedError(view, request, rerror);
        Log.d("PageWebView", "onReceivedError: " + rerror.getDescription());
        Log.d("PageWebView", "onReceivedError: " + request.getUrl());
    }

    @Override
    public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        Log.d("PageWebView", "onReceivedSslError");
        // Cancels the load on any SSL error before the base client is given the handler.
        handler.cancel();
        super.onReceivedSslError(view, handler, error);
    }

}
