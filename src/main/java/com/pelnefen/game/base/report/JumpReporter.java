/*
 * Reports game click-throughs to the server. Each method fills a JumpGameRequestBean with the ids
 * it is given and turns the bean into JSON with Gson. It then builds a GET request for an SdkApi
 * endpoint, with that JSON as the data query parameter, and hands it to HttpUtil.enqueue with a
 * callback that only logs the outcome. Any exception while the request is built is caught and
 * printed, so no exception from that step reaches the caller.
 */
package com.pelnefen.game.base.report;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.pelnefen.game.base.bean.JumpGameRequestBean;
import com.pelnefen.game.base.http.SdkApi;
import com.pelnefen.game.base.util.HttpUtil;

import okhttp3.Request;

/**
 * 数据上报类<br>
 */
public final class JumpReporter {

    /**
     * 跳游戏数据上报
     *
     * @param app_from 来源APPID
     * @param app_to   去向APPID
     * @param mem_id   用户ID
     * @param mobile   用户手机号
     */
    @SuppressWarnings("ALL")
    public static void reportJump(String app_from, String app_to, String mem_id, String mobile) {
        try {
            JumpGameRequestBean requestBean = new JumpGameRequestBean();
            requestBean.setApp_from(app_from);
            requestBean.setApp_to(app_to);
            requestBean.setMem_id(mem_id);
            requestBean.setMobile(mobile);
            JsonObject json = new JsonObject();
            String data = new Gson().toJson(requestBean);
            // Only the jump report logs its request JSON; the download and more-click reports send
            // theirs without logging it.
            Log.d("jumpToGame request", data);
            json.addProperty("data", data);

            // The bean is turned into JSON again here; HttpUtil.buildUrl gets the endpoint, the
            // key "data" and that JSON.
            final Request request = new Request.Builder().get().url(HttpUtil.buildUrl(SdkApi.getJumpDot(),
                    "data", new Gson().toJson(requestBean))).build();
            HttpUtil.enqueue(request, new JumpCallback());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 兑换游戏数据上报
     *
     * @param app_from 来源APPID
     * @param app_to   去向APPID
     * @param mem_id   用户ID
     */
    @SuppressWarnings("ALL")
    public static void reportDownload(String app_from, String app_to, String mem_id) {
        try {
            JumpGameRequestBean jumpGameRequestBean = new JumpGameRequestBean();
            jumpGameRequestBean.setApp_from(app_from);
            jumpGameRequestBean.setApp_to(app_to);
            // mobile is not set here, so the bean keeps whatever default it has for that field.
            jumpGameRequestBean.setMem_id(mem_id);
            JsonObject json = new JsonObject();
            String data = new Gson().toJson(jumpGameRequestBean);
            json.addProperty("data", data);

            final Request request = new Request.Builder().get().url(HttpUtil.buildUrl(SdkApi.getDownloadGameDot(),
                    "data", new Gson().toJson(jumpGameRequestBean))).build();
            HttpUtil.enqueue(request, new DownloadCallback());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更多游戏上报
     *
     * @param app_from 来源APPID
     * @param mem_id   用户ID
     */
    @SuppressWarnings("ALL")
    public static void reportMoreClick(String app_from, String mem_id) {
        try {
            JumpGameRequestBean jumpGameRequestBean = new JumpGameRequestBean();
            jumpGameRequestBean.setApp_from(app_from);
            // Only app_from and mem_id are set, since this report has no target game and no phone
            // number.
            jumpGameRequestBean.setMem_id(mem_id);
            JsonObject json = new JsonObject();
            String data = new Gson().toJson(jumpGameRequestBean);
            json.addProperty("data", data);

            final Request request = new Request.Builder().get().url(HttpUtil.buildUrl(SdkApi.getMoreGameClickDot(),
                    "data", new Gson().toJson(jumpGameRequestBean))).build();
            HttpUtil.enqueue(request, new MoreClickCallback());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
