/*
 * There are only two kinds, so a switch over this enum needs just these cases.
 */
package com.pelnefen.game.base.listener;

/**
 * Kind of a download failure passed to IDownloadListener.onError: the package could not be
 * downloaded, or it is no game package.
 */
public enum JumpError {
    DOWNLOAD_ERROR, UNZIP_ERROR
}
