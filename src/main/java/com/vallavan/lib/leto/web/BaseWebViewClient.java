/*
 * Base client for game page WebViews; it only stores the game's GameInfo, which subclasses read
 * through a protected final field.
 */
package com.vallavan.lib.leto.web;

import android.webkit.WebViewClient;

import com.vallavan.lib.leto.config.GameInfo;

/**
 * The WebViewClient of a game's pages; it keeps the game whose files the pages load.
 */
public class BaseWebViewClient extends WebViewClient {
    protected final GameInfo gameInfo;

    public BaseWebViewClient(GameInfo gameInfo) {
        this.gameInfo = gameInfo;
    }
}
