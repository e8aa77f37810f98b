/*
 * Handles a tap on a video ad by choosing an action from the ad record. For an ad_from value of 2,
 * an act value of 2 goes straight to the host's download-or-install routine, and any other act
 * shows an AdDialog. Every other source shows an AdPopup instead. The dialog and popup report back
 * through AdDialogCallback and AdPopupCallback, which read this listener's host, bean and context
 * fields.
 */
package com.vallavan.lib.leto.api.ad;

import android.content.Context;
import android.view.View;

import com.vallavan.lib.leto.widget.AdDialog;
import com.vallavan.lib.leto.widget.AdPopup;
import com.pelnefen.game.base.bean.AdViewBean;

final class AdClickListener implements View.OnClickListener {
    final VideoAdView host;
    final AdViewBean bean;
    final Context context;

    AdClickListener(VideoAdView host, AdViewBean bean, Context context) {
        this.host = host;
        this.bean = bean;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        if (this.bean.getAd_from() == 2) {
            if (this.bean.getAct() == 2) {
                this.host.downloadOrInstall(this.context, this.bean);
                return;
            }

            // Kept in host.loadingView rather than a local, so the host holds the dialog that is
            // showing.
            this.host.loadingView = new AdDialog();
            this.host.loadingView.show(this.context, this.bean, AdDialog.DIALOG_TYPE, new AdDialogCallback(this));
        } else {
            AdPopup popup = new AdPopup();
            popup.show(this.context, this.bean, new AdPopupCallback(this));
        }
    }
}
