/*
 * Receives the choice from ShareDialog for one shareAppMessage call, holding the resolved page
 * url, title, app name and image. A picked platform starts a web-link share whose outcome
 * ShareResultListener reports; closing the dialog reports failure.
 */
package com.vallavan.lib.leto.api.share;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.vallavan.lib.leto.api.ApiCallback;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

final class ShareDispatcher
        implements ShareDialog.ShareDialogListener {
    final ShareApi shareApi;
    final ApiCallback callback;
    final String callbackId;
    final String pageUrl;
    final String title;
    final String appName;
    final String imageUrl;

    ShareDispatcher(ShareApi shareApi, ApiCallback callback, String callbackId, String pageUrl, String title, String appName, String imageUrl) {
        this.shareApi = shareApi;
        this.callback = callback;
        this.callbackId = callbackId;
        this.pageUrl = pageUrl;
        this.title = title;
        this.appName = appName;
        this.imageUrl = imageUrl;
    }

    @Override
    public void onPlatformSelected(SHARE_MEDIA platform) {
        // thumb stays null when imageUrl is empty, so the link is then shared without a thumbnail.
        UMImage thumb = null;
        Context context = shareApi.context;
        UMShareListener shareListener = new ShareResultListener(this);
        if (!TextUtils.isEmpty(imageUrl)) {
            thumb = new UMImage(context, imageUrl) ;
        }

        UMWeb web = new UMWeb(pageUrl);
        web.setTitle(title);//标题
        web.setThumb(thumb);  //缩略图
        // The app name is used as the description.
        web.setDescription(appName);//描述

        // The ShareApi context is cast to Activity, so shareAppMessage must be called with an
        // Activity context.
        new ShareAction((Activity) context).setPlatform(platform)
                .withMedia(web)
                .setCallback(shareListener)
                .share();

    }

    @Override
    public void onClose() {
        ShareApi.sendFailure(shareApi, callback, callbackId);
    }
}
