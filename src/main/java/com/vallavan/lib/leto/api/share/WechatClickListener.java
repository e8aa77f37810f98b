/*
 * Click handler for the WEIXIN item: reports that platform to the dialog's listener, if one is
 * still set, before dismissDialog clears that listener.
 */
package com.vallavan.lib.leto.api.share;

import android.view.View;

import com.umeng.socialize.bean.SHARE_MEDIA;

final class WechatClickListener implements View.OnClickListener {
    final ShareDialog shareDialog;

    WechatClickListener(ShareDialog shareDialog) {
        this.shareDialog = shareDialog;
    }

    @Override
    public void onClick(View view) {
        if (shareDialog.listener != null) {
            shareDialog.listener.onPlatformSelected(SHARE_MEDIA.WEIXIN);
        }
        shareDialog.dismissDialog();
    }
}
