/*
 * Handles a click in the end-of-video dialog by reaching the completed ad through its
 * VideoCompletionListener's host: an act value of 2 hands the ad to the owner's downloadOrInstall,
 * and any other value opens the ad's al link with an ACTION_VIEW intent.
 */
package com.vallavan.lib.leto.api.ad;

import android.content.Intent;
import android.net.Uri;

import com.vallavan.lib.leto.widget.AdDialog;

final class AlUrlClickListener implements AdDialog.AdDialogListener {
    final VideoCompletionListener outer;

    AlUrlClickListener(VideoCompletionListener listener) {
        super();

        this.outer = listener;
    }


    @Override
    public void onClick() {
        if(outer.host.bean.getAct() == 2) {
            outer.host.owner.downloadOrInstall(outer.host.context, outer.host.bean);
        } else {
            Uri uri = Uri.parse(outer.host.bean.getAl());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // resolveActivity returns null when no installed app can handle the URI, and the check
            // skips startActivity, which would otherwise throw ActivityNotFoundException.
            if(intent.resolveActivity(outer.host.context.getPackageManager()) != null) {
                outer.host.context.startActivity(intent);
            }
        }
    }
}
