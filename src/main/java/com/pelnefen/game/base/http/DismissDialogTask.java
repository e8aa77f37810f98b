/*
 * Runnable that closes the shared loading dialog through DialogUtil; it checks isShowing first, so
 * run does nothing when no dialog is up.
 */
package com.pelnefen.game.base.http;

import com.pelnefen.game.base.util.DialogUtil;

/**
 * 隐藏Loading对话框
 */
final class DismissDialogTask implements Runnable {

    final HttpCallbackDecode callback;

    DismissDialogTask(HttpCallbackDecode callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        if (DialogUtil.isShowing()) {
            DialogUtil.dismissDialog();
        }
    }
}
