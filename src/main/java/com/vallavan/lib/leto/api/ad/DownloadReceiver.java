/*
 * Listens for system broadcasts that follow an ad's app download and install, on behalf of
 * RewardedVideoModule. When DownloadManager reports a finished download whose id matches
 * VideoAdView.appDownloadId, it looks up the record, installs the APK on success and calls
 * sendFurls on the shared VideoAdView. When an installed package matches the current ad's getDpn
 * value, it calls sendIurls instead. State is shared through the VideoAdView singleton and
 * owner.currentAd.
 */
package com.vallavan.lib.leto.api.ad;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.pelnefen.game.base.util.BaseAppUtil;

import java.io.File;

final class DownloadReceiver extends BroadcastReceiver {
    final RewardedVideoModule owner;

    DownloadReceiver(RewardedVideoModule owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onReceive(Context ctx, Intent intent) {

        String action = intent.getAction();
        Log.d("AdDownloadReceiver", "recv: " + intent.getAction());
        if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
            //这是下载完成后进行的操作
            long completedId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            long adDownloadId = VideoAdView.getInstance(ctx).appDownloadId;

            // Only the download this ad started is handled; any other completed id is ignored.
            if (adDownloadId == completedId) {
                DownloadManager dm = (DownloadManager) ctx.getSystemService(Context.DOWNLOAD_SERVICE);
                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(new long[]{completedId});
                Cursor c = dm.query(query);
                // moveToFirst is false when the query found no row, such as when the download
                // record was removed.
                if (c != null
                        && c.moveToFirst())  //判断下载完毕后并安装
                {

                    int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
                    int reason = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_REASON));
                    // Only STATUS_SUCCESSFUL does any work; paused, pending, running and failed
                    // leave everything unchanged.
                    switch (c.getInt(columnIndex)) {
                        case DownloadManager.STATUS_PAUSED:{
                            break;
                        }
                        case DownloadManager.STATUS_PENDING:
                            break;
                        case DownloadManager.STATUS_RUNNING:
                            break;
                        case DownloadManager.STATUS_SUCCESSFUL: {
                            String path = null;
                            String url = c.getString(c.getColumnIndex("local_uri"));
                            if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.M) {
                                if (url != null) {
                                    path = Uri.parse(url).getPath();
                                }
                            } else {
                                path = c.getString(c.getColumnIndex("local_filename"));
                            }


                            File f = new File(path);
                            if (f.exists()) {
                                BaseAppUtil.installApk(ctx, f);

                            }
                            // sendFurls runs after the install attempt, whether or not the file
                            // existed.
                            VideoAdView v = VideoAdView.getInstance(owner.context);
                            v.sendFurls();
                        }
                        break;
                        case DownloadManager.STATUS_FAILED:
                            break;
                    }
                } else {
                    // the download record is gone, forget its id
                    VideoAdView.getInstance(owner.context).appDownloadId = 0L;
                }
                // The close sits outside the row check, so the cursor is also released when no row
                // was found.
                if (c != null) {
                    c.close();
                }
            }

        } else if (android.app.DownloadManager.ACTION_NOTIFICATION_CLICKED.equals(action)) {
            //这是下载过程中，用户点击通知栏后，进行操作;
            long[] ids = intent.getLongArrayExtra(DownloadManager.EXTRA_NOTIFICATION_CLICK_DOWNLOAD_IDS);
        } else if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
            // 程序安装完成
            if (owner.currentAd == null) {
                // Without a current ad there is no package name to compare, so install broadcasts
                // are ignored.
                return;
            }

            // 包名
            String dataString = intent.getDataString();
            // The data string has the form package:<name>, and substring(8) drops the 8-character
            // package: prefix, e.g. package:com.example.app gives com.example.app.
            String packageName = dataString.substring(8);
            // The comparison ignores case; installing any other app does nothing.
            if (packageName.equalsIgnoreCase(owner.currentAd.getDpn())) {
                VideoAdView v = VideoAdView.getInstance(owner.context);
                v.sendIurls();
            }
        }
    }
}
