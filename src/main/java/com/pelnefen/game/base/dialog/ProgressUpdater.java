/*
 * Runnable posted by DownloadProgressDialog that sets the bar to one progress value and moves the
 * percent label to the bar's filled end.
 */
package com.pelnefen.game.base.dialog;

import android.widget.FrameLayout;

final class ProgressUpdater implements Runnable {
    final DownloadProgressDialog dialog;
    final int progress;

    ProgressUpdater(DownloadProgressDialog dialog, int progress) {
        this.dialog = dialog;
        this.progress = progress;
    }

    @Override
    public final void run() {
        dialog.progressBar.setProgress(this.progress);
        // The label text is capped at 99, so progress 100 still reads "99%".
        dialog.percentText.setText(String.format("%d%%", Math.min(99, this.progress)));
        // Move the percentage label so it follows the end of the progress bar
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) dialog.percentText.getLayoutParams();
        // Multiplying before dividing keeps the fraction: left 20, width 400, progress 50 gives 20
        // + 20000/100 + 5 = 225; the /100 takes the bar's maximum to be 100.
        lp.leftMargin= dialog.progressBar.getLeft()+ dialog.progressBar.getWidth()* dialog.progressBar.getProgress()/100+5;
        dialog.percentText.setLayoutParams(lp);
    }
}
