/*
 * Full-screen dialog that shows download progress while passing every download event on to a
 * wrapped IDownloadListener. Each progress call posts a ProgressUpdater to a main-thread handler
 * to redraw the bar and label, then forwards the event straight away on the calling thread.
 */
package com.pelnefen.game.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.vallavan.lib.leto.R;
import com.pelnefen.game.base.listener.IDownloadListener;
import com.pelnefen.game.base.listener.JumpError;

public final class DownloadProgressDialog extends Dialog implements IDownloadListener {
    /**
     * Package-private so ProgressUpdater can reach these views.
     */
    ProgressBar progressBar;
    TextView percentText;
    private Handler handler;

    private IDownloadListener listener;

    public DownloadProgressDialog(@NonNull Context context, IDownloadListener listener) {
        super(context, android.R.style.Theme_Black_NoTitleBar);
        this.listener= listener;
        // The handler is bound to the main looper, so view updates run on the UI thread whichever
        // thread reports progress.
        handler=new Handler( Looper.getMainLooper());
        View view = LayoutInflater.from(context).inflate(R.layout.mgc_download_progress_view,null,false);
        progressBar= view.findViewById(R.id.progress);
        percentText= view.findViewById(R.id.percent);
        this.setContentView(view,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public final void onProgressUpdate(int percent, long currentLength) {
        handler.post(new ProgressUpdater(this,percent));
        if(listener!=null) listener.onProgressUpdate(percent,currentLength);
    }

    @Override
    public final void onComplete(String filepath) {
        // Completion and errors are only forwarded; the dialog is not dismissed here, so whoever
        // shows it must close it.
        if(listener!=null) listener.onComplete(filepath);
    }
    @Override
    public final void onError(JumpError error, String extend) {
        if(listener!=null) listener.onError(error,extend);
    }
}
