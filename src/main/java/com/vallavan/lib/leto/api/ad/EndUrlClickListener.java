/*
 * Handles a click in the end-screen dialog that VideoCompletionListener shows for an ad with end
 * HTML. An act value of 2 starts the owner's download-or-install path; any other value opens the
 * video's end URL with an ACTION_VIEW intent.
 */
package com.vallavan.lib.leto.api.ad;

import android.content.Intent;
import android.net.Uri;

import com.vallavan.lib.leto.widget.AdDialog;

final class EndUrlClickListener implements AdDialog.AdDialogListener {
    final VideoCompletionListener outer;

    EndUrlClickListener(VideoCompletionListener listener) {
        super();

        this.outer = listener;
    }


    @Override
    public final void onClick() {
        if(outer.host.bean.getAct() == 2) {
            outer.host.owner.downloadOrInstall(outer.host.context, outer.host.bean);
        } else {
            // The endurl is opened here, not the al link. The dialog with the end image uses
            // AlUrlClickListener instead.
            Uri uri = Uri.parse(outer.host.bean.getVideo().getEndurl());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if(intent.resolveActivity(outer.host.context.getPackageManager()) != null) {
                outer.host.context.startActivity(intent);
            }
        }
    }
}
