/*
 * Serves the share-related game calls. updateShareMenu stores the withShareTicket flag in the game
 * config, while the menu show/hide and getShareInfo calls just report success. shareAppMessage
 * resolves the title, image, app name and page url from the parameters and the game config. It
 * then either opens the page in WebViewActivity or, for share type 1, shows a ShareDialog whose
 * ShareDispatcher answers the call later through the static sendSuccess/sendFailure bridges.
 */
package com.vallavan.lib.leto.api.share;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.vallavan.lib.leto.api.ApiBase;
import com.vallavan.lib.leto.api.ApiNames;
import com.vallavan.lib.leto.api.ApiCallback;
import com.vallavan.lib.leto.config.GameInfo;
import com.vallavan.lib.leto.main.WebViewActivity;
import com.pelnefen.game.base.util.BaseAppUtil;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

@ApiNames(value = { "updateShareMenu", "showShareMenu","hideShareMenu", "getShareInfo", "shareAppMessage"})
public final class ShareApi extends ApiBase {

    private GameInfo gameConfig;
    private String shareUrl = "http://search.portal.example:8711/agent.php/Front/Reg/gameSharePage";

    // The Dialog returned by the last ShareDialog.show, kept so that a dialog still showing can be
    // dismissed before a new one opens.
    Dialog shareDialog;

    // sendResult is not reachable from the helper classes of this package
    static void sendSuccess(ShareApi shareApi, ApiCallback callback, String callbackId) {
        shareApi.sendResult(callback, callbackId, 0, null);
    }

    static void sendFailure(ShareApi shareApi, ApiCallback callback, String callbackId) {
        shareApi.sendResult(callback, callbackId, 1, null);
    }

    public ShareApi(Context context, GameInfo gameInfo) {
        super(context);
        this.gameConfig = gameInfo;
    }

    public final void updateShareMenu(String event, String jsonParams,
                                      ApiCallback apiCallback) {
        try {
            JSONObject params = new JSONObject(jsonParams);
            // optBoolean gives false when the key is absent, so an empty object clears the flag.
            boolean withShareTicket = params.optBoolean("withShareTicket");
            gameConfig.setWithShareTicket(withShareTicket);
            apiCallback.respond(buildResult(0, null));
        } catch (JSONException e) {
            apiCallback.respond(buildResult(1, null));
            e.printStackTrace();
        }
    }

    // This handler and the next two do nothing but report status 0 with no data.
    public final void showShareMenu(String event, String jsonParams,
                                    ApiCallback apiCallback) {
        apiCallback.respond(buildResult(0, null));
    }

    public final void hideShareMenu(String event, String jsonParams,
                                    ApiCallback apiCallback) {
        apiCallback.respond(buildResult(0, null));
    }

    public final void getShareInfo(String event, String jsonParams,
                                   ApiCallback apiCallback) {

        apiCallback.respond(buildResult(0, null));
    }

    public final void shareAppMessage(String event, String jsonParams,
                                      final ApiCallback apiCallback) {
        String title = "";
        String imageUrl = "";
        String pageUrl = "http://mini.portal.example";
        String appName = BaseAppUtil.getAppName(context, context.getPackageName());
        try {
            JSONObject params = new JSONObject(jsonParams);
            if (params.has("title")) {
                title = params.optString("title");
            }
            if (params.has("imageUrl")) {
                imageUrl = params.optString("imageUrl");
                // A value without an http or https prefix is taken as a path resolved through
                // gameConfig.getFile; if no such file exists, the configured share image replaces
                // it when one is set. Example: "img/a.png" with no file and an empty configured
                // image stays "img/a.png".
                if (!imageUrl.startsWith("http://") && !imageUrl.startsWith("https://")) {
                    File imageFile = gameConfig.getFile(context, imageUrl);
                    if (imageFile.exists()) {
                        imageUrl = imageFile.getPath();
                    } else {
                        if (!TextUtils.isEmpty(gameConfig.getShareImageUrl())) {
                            imageUrl = gameConfig.getShareImageUrl();
                        }
                    }
                }
            } else {
                if (!TextUtils.isEmpty(gameConfig.getShareImageUrl())) {
                    imageUrl = gameConfig.getShareImageUrl();
                }
            }

            // The configured share title, app name and page url win over the parameter values
            // whenever they are non-empty.
            if (!TextUtils.isEmpty(gameConfig.getShareTitle())) {
                title = gameConfig.getShareTitle();
            }
            if (!TextUtils.isEmpty(gameConfig.getShareAppName())) {
                appName = gameConfig.getShareAppName();
            }
            if (!TextUtils.isEmpty(gameConfig.getShareUrl())) {
                pageUrl = gameConfig.getShareUrl();
            }
        } catch (Exception e) {
            Log.w("JsApi", "downloadFile parse params exception", e);
        }

        // Any share type other than 1 opens the page url in WebViewActivity and reports success at
        // once, without waiting for the user.
        if (gameConfig.getShareType() != 1) {
            WebViewActivity.start(context, "分享", pageUrl, "portrait", gameConfig.getAppId(), gameConfig.getLaunchExtra());
            sendResult(apiCallback, event, 0, null);
            return;
        }

        // Share type 1 needs both meta values; if either is empty the call fails with an errMsg
        // and no dialog is shown.
        String wechatAppid = BaseAppUtil.getMetaStringValue(context, "MGC_WECHAT_APPID");
        String wechatKey = BaseAppUtil.getMetaStringValue(context, "MGC_WECHAT_APPSECRET");
        if (TextUtils.isEmpty(wechatAppid) || TextUtils.isEmpty(wechatKey)) {
            JSONObject errJson = new JSONObject();
            try {
                errJson.put("errMsg", "微信分享KEY为空");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            sendResult(apiCallback, event, 1, errJson);
            return;
        }

        // Each call creates a new ShareDialog, whose own dismissDialog has nothing to close yet,
        // so the previous dialog is closed here.
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }

        // The call is answered later: the dispatcher reports failure when the dialog is closed,
        // and the share outcome after a platform is picked.
        shareDialog = new ShareDialog().show(context, new ShareDispatcher(this, apiCallback, event, pageUrl, title, appName, imageUrl));
    }

}
