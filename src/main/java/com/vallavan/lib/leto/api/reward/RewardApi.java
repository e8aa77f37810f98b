/*
 * Serves the getGameReward and showRewardToast calls. getGameReward checks the amount, builds a
 * request bean from the game config and login state, and sends it as a POST form field through
 * HttpUtil. The answer arrives later in RewardCallback, which replies through the static
 * sendSuccess/sendFailure bridges; both are routed through post onto mainHandler. Failures found
 * before the request is sent are answered straight away on the calling thread. showRewardToast
 * only shows the given JSON text as a toast and reports success.
 */
package com.vallavan.lib.leto.api.reward;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.vallavan.lib.leto.api.ApiBase;
import com.vallavan.lib.leto.api.ApiNames;
import com.vallavan.lib.leto.api.ApiCallback;
import com.vallavan.lib.leto.config.GameInfo;
import com.vallavan.lib.leto.widget.LetoToast;
import com.pelnefen.game.base.bean.MiniGameRewardRequestBean;
import com.pelnefen.game.base.http.SdkApi;
import com.pelnefen.game.base.login.LoginManager;
import com.pelnefen.game.base.util.HttpUtil;

import okhttp3.FormBody;
import okhttp3.Request;

import org.json.JSONObject;

@ApiNames(value = { "getGameReward", "showRewardToast" })
public final class RewardApi extends ApiBase {

    private GameInfo gameConfig;
    private String appKey;

    // sendResult is not reachable from the helper classes of this package; their answers go through the main thread
    static void sendSuccess(RewardApi rewardApi, ApiCallback callback, String callbackId) {
        rewardApi.post(callback, callbackId, 0, null);
    }

    static void sendFailure(RewardApi rewardApi, ApiCallback callback, String callbackId, JSONObject result) {
        rewardApi.post(callback, callbackId, 1, result);
    }

    // Wraps sendResult in a Runnable so the reply is made on mainHandler's thread; status 0 means
    // success and 1 failure, as the two bridges above pass them.
    private void post(final ApiCallback callback, final String callbackId, final int status, final JSONObject result) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                sendResult(callback, callbackId, status, result);
            }
        });
    }

    // gameInfo must be non-null, since getAppKey is called on it right away and the app key is
    // read only this once.
    public RewardApi(Context context, GameInfo gameInfo) {
        super(context);
        this.gameConfig = gameInfo;
        this.appKey = this.gameConfig.getAppKey(context);
    }

    public final void getGameReward(final String event, String jsonParams,
                                    final ApiCallback apiCallback) {
        String url = SdkApi.getGameReward();
        try {
            JSONObject params = new JSONObject(jsonParams);
            // A missing amount fails at once with errCode 1101, answered on the calling thread
            // rather than posted; has() checks presence only, so a value like "abc" passes here
            // and optInt then yields 0.
            if (!params.has("amount")) {
                JSONObject errJson = new JSONObject();
                errJson.put("errCode", "1101");
                errJson.put("errMsg", "the amount is must");
                sendResult(apiCallback, event, 1, errJson);
                return;
            }
            final int amount = params.optInt("amount");
            // The login user id goes into the bean's mobile field; with app id, amount, package
            // name and user token it forms the JSON sent as the data form field.
            String mobile = LoginManager.getUserId(context);
            MiniGameRewardRequestBean requestBean = new MiniGameRewardRequestBean();
            requestBean.setApp_id(gameConfig.getAppId());
            requestBean.setMobile(mobile);
            requestBean.setAmount(amount);
            requestBean.setPackagename(context.getPackageName());
            requestBean.setUser_token(LoginManager.getUserToken(context));
            JsonObject postData = new JsonObject();
            postData.addProperty("data", new Gson().toJson(requestBean));
            String json = new Gson().toJson(requestBean);
            Log.d("RewardModule", "login req: " + url);
            Request request = new Request.Builder() // a POST form, so that the token stays out of the url
                    .post(new FormBody.Builder().add("data", json).build())
                    .url(url)
                    .build();

            // The callback keeps the amount so it can be shown in the toast after a code 200
            // answer.
            HttpUtil.enqueue(request, new RewardCallback(this, apiCallback, event, amount));
        } catch (Exception e) {
            apiCallback.respond(buildResult(1, null));
        }
    }

    public final void showRewardToast(String event, String jsonParams,
                                      final ApiCallback apiCallback) {
           // jsonParams is passed unparsed as the toast text, which is the same JSON form
           // RewardCallback builds with amount, title and duration.
           LetoToast.show(context, jsonParams);
           apiCallback.respond(buildResult(0, null));
    }
}
