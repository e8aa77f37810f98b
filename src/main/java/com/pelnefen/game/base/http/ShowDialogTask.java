/*
 * Runnable that shows the loading dialog, using the activity, cancel flag and message of the
 * callback it was built with.
 */
package com.pelnefen.game.base.http;

import com.pelnefen.game.base.util.DialogUtil;

/**
 * 显示Loading对话框
 */
final class ShowDialogTask implements Runnable {

    final HttpCallbackDecode callback;

    ShowDialogTask(HttpCallbackDecode callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        DialogUtil.showDialog(callback.activity, callback.loadingCancel, callback.loadMsg);
    }
}
