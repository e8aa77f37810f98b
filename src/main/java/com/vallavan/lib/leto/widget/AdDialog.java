/*
 * Builds an AlertDialog about a video ad with a close button and a confirm button; confirm calls
 * the listener, while close only dismisses. The last dialog shown is kept so that dismiss can
 * close it later.
 */
package com.vallavan.lib.leto.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.pelnefen.game.base.bean.AdViewBean;

/**
 * A dialog about a video ad. Type 0 is the end card after the video: the ad's end HTML, else its
 * end image. DIALOG_TYPE asks before the ad's page is opened. The listener hears the confirm
 * button.
 */
public class AdDialog {
    public static final int DIALOG_TYPE = 1;
    Dialog dialog;

    public void show(Context ctx, AdViewBean bean, int type, final AdDialogListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx).setNegativeButton("关闭", null)
                .setPositiveButton("查看详情", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (listener != null) {
                            listener.onClick();
                        }
                    }
                });
        // The prompt text is used for DIALOG_TYPE and also for any ad without video data, because
        // the end card needs the video bean.
        if (type == DIALOG_TYPE || bean.getVideo() == null) {
            builder.setMessage("即将打开广告页面");
        } else {
            builder.setView(endCard(ctx, bean.getVideo()));
        }
        dialog = builder.show();
    }

    public void dismiss() {
        // Before any show the field is null, and dismiss does nothing.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private static View endCard(Context ctx, AdViewBean.VideoBean video) {
        // The end HTML wins over the end image when both exist; it is loaded with no base URL.
        if (!TextUtils.isEmpty(video.getEndhtml())) {
            WebView web = new WebView(ctx);
            web.loadDataWithBaseURL(null, video.getEndhtml(), "text/html", "UTF-8", null);
            return web;
        }
        ImageView image = new ImageView(ctx);
        // Keeps the image's aspect ratio while Glide fills it in asynchronously.
        image.setAdjustViewBounds(true);
        Glide.with(ctx).load(video.getEndimgurl()).into(image);
        return image;
    }

    public interface AdDialogListener {
        void onClick();
    }
}
