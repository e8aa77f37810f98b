/*
 * Shows one URL in a full-screen WebView with JavaScript enabled. start packs the title, URL,
 * orientation, app id and launch extra into the intent, and onCreate reads the title, orientation
 * and URL back.
 */
package com.vallavan.lib.leto.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows a web page (such as a game's share page) under a title.
 */
public class WebViewActivity extends Activity {
    WebView webView;

    public static void start(Context context, String title, String url, String orientation, String appId, String launchExtra) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("orientation", orientation);
        intent.putExtra("app_id", appId);
        intent.putExtra("launch_extra", launchExtra);
        // A context that is not an Activity has no task to start into, so Android requires
        // FLAG_ACTIVITY_NEW_TASK there.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("title"));
        // Unlike the game screen, any value other than "landscape" locks the screen to portrait.
        if ("landscape".equalsIgnoreCase(getIntent().getStringExtra("orientation"))) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this view instead of handing it to a
        // browser.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
