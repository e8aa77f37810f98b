/*
 * Shows a cancel/confirm AlertDialog before an ad is acted on; only confirm reaches the listener,
 * and with a null listener confirm just closes the dialog.
 */
package com.vallavan.lib.leto.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.pelnefen.game.base.bean.AdViewBean;

/**
 * Asks before a clicked ad is opened (or its app downloaded); the listener hears the confirm.
 */
public class AdPopup {

    public void show(Context ctx, AdViewBean bean, final AdPopupListener listener) {
        // Act 2 gets the download prompt; every other act value gets the open-page prompt.
        new AlertDialog.Builder(ctx).setMessage(bean.getAct() == 2 ? "即将下载应用" : "即将打开广告页面")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (listener != null) {
                            listener.onConfirm();
                        }
                    }
                }).show();
    }

    public interface AdPopupListener {
        void onConfirm();
    }
}
