/*
 * Handles the HTTP answer to a getGameReward request on the HTTP library's callback thread. A
 * transport failure, or a body that is not JSON with an integer code, becomes a failure reply with
 * errCode -1. Code 200 becomes a success reply followed by a reward toast; any other code becomes
 * a failure carrying the server's code and msg. All replies go through RewardApi's bridges, which
 * post them to the main handler.
 */
package com.vallavan.lib.leto.api.reward;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.vallavan.lib.leto.api.ApiCallback;
import com.vallavan.lib.leto.log.LetoLogger;

import java.io.IOException;

import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;

import org.json.JSONException;
import org.json.JSONObject;

final class RewardCallback implements Callback {
    final RewardApi rewardApi;
    final ApiCallback callback;
    final String callbackId;
    /**
     * The amount sent in the request, echoed in the success toast.
     */
    final int amount;

    RewardCallback(RewardApi rewardApi, ApiCallback callback, String callbackId, int amount) {
        this.rewardApi = rewardApi;
        this.callback = callback;
        this.callbackId = callbackId;
        this.amount = amount;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        JSONObject errJson = new JSONObject();
        try {
            errJson.put("errCode", "-1");
            errJson.put("errMsg", "getGameReward exception");
        } catch (Exception exception) {
            LetoLogger.e("RewardModule",
                    "getGameReward failed, assemble exception message to json error!");
        }
        // Posted as a ReplyRunnable rather than answered directly, so the reply is not sent from
        // the network thread.
        RewardApi.mainHandler
                .post(new ReplyRunnable(this, errJson));
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        try {
            String respText = response.body().string();
            Log.d("Login", "resp: " + respText);
            //解析json，获取接口调用结果
            final JSONObject jsonObject = new JSONObject(respText);
            // getInt throws JSONException when code is missing or not numeric, which leads to the
            // errCode -1 branch below.
            int code = jsonObject.getInt("code");
            if (code == 200) { //成功
                RewardApi.sendSuccess(rewardApi, callback, callbackId);
            } else {
                JSONObject errJson = new JSONObject();
                try {
                    errJson.put("errCode", jsonObject.getInt("code"));
                    // If msg is absent, getString throws; the error is only logged and errJson
                    // keeps just errCode.
                    errJson.put("errMsg", jsonObject.getString("msg"));

                } catch (Exception exception) {
                    LetoLogger.e("RewardModule",
                            "getGameReward failed, assemble exception message to json error!");
                }

                RewardApi.sendFailure(rewardApi, callback, callbackId, errJson);
                return; // a refused reward is not announced
            }

            // Example: amount 50 gives a toast JSON with amount 50, the title and duration 1,
            // posted to the main looper after the success reply was queued.
            JSONObject toastJson;
            toastJson = new JSONObject();
            toastJson.put("amount", amount);
            toastJson.put("title", "获得游戏奖励");
            toastJson.put("duration", 1);
            new Handler(Looper.getMainLooper()).post(new ToastRunnable(this, toastJson));
        } catch (JSONException e) {
            JSONObject errJson = new JSONObject();
            try {
                errJson.put("errCode",-1);
                // The parser's message becomes errMsg, so the game can see why the body was
                // rejected.
                errJson.put("errMsg", e.getMessage());
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            RewardApi.sendFailure(rewardApi, callback, callbackId, errJson);
            e.printStackTrace();
        }

    }
}
