/*
 * Runs the dialog's confirm action for the ad held by an AdClickListener. An act value of 2 hands
 * off to the host's download-or-install routine, and any other value opens the ad's getAl()
 * address with an ACTION_VIEW intent.
 */
package com.vallavan.lib.leto.api.ad;

import android.content.Intent;
import android.net.Uri;

import com.vallavan.lib.leto.widget.AdDialog;

final class AdDialogCallback implements AdDialog.AdDialogListener {
    final AdClickListener clickListener;

    AdDialogCallback(AdClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public final void onClick() {
        if (this.clickListener.bean.getAct() == 2) {
            this.clickListener.host.downloadOrInstall(this.clickListener.context, this.clickListener.bean);
        } else {
            Uri uri = Uri.parse(this.clickListener.bean.getAl());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);

            // resolveActivity returns null when no installed app can handle the URI; skipping
            // startActivity then avoids an ActivityNotFoundException, and the tap does nothing.
            if (intent.resolveActivity(this.clickListener.context.getPackageManager()) != null) {
                this.clickListener.context.startActivity(intent);
            }
        }
    }
}
