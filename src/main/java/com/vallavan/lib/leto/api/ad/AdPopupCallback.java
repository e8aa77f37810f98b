/*
 * Runs the popup's confirm action for the ad held by an AdClickListener. An act value of 2 hands
 * off to the host's download-or-install routine, and any other value opens getAl() with an
 * ACTION_VIEW intent.
 */
package com.vallavan.lib.leto.api.ad;

import android.content.Intent;
import android.net.Uri;

import com.vallavan.lib.leto.widget.AdPopup;

final class AdPopupCallback implements AdPopup.AdPopupListener {
    final AdClickListener clickListener;

    AdPopupCallback(AdClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public final void onConfirm() {
        if (this.clickListener.bean.getAct() == 2) {
            this.clickListener.host.downloadOrInstall(this.clickListener.context, this.clickListener.bean);
        } else {
            Uri uri = Uri.parse(this.clickListener.bean.getAl());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);

            // Without a matching activity the intent is dropped, which avoids
            // ActivityNotFoundException; the confirm then has no effect.
            if (intent.resolveActivity(this.clickListener.context.getPackageManager()) != null) {
                this.clickListener.context.startActivity(intent);
            }
        }
    }
}
