package com.pelnefen.game.base.listener;

/**
 * Kind of a download failure passed to IDownloadListener.onError. No code names a kind yet.
 */
public enum JumpError {
}
