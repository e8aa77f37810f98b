/*
 * Builds the full URLs for the SDK's HTTP endpoints and the common signed parameters that requests
 * carry. Most getters append a fixed path to a base that getRequestUrl computes once and caches in
 * requestUrl, and they log the URL before returning it. getWebSdkPay returns a fixed absolute URL,
 * and code2Session builds on BASE_URL directly. getCommonHttpParams adds app and client
 * identifiers, a timestamp in seconds, and an MD5 signature over the action name, that timestamp
 * and the client key.
 */
package com.pelnefen.game.base.http;

import android.support.annotation.Keep;
import android.text.TextUtils;
import android.util.Log;

import com.kymjs.rxvolley.client.HttpParams;
import com.pelnefen.game.base.util.MD5;

@Keep
public class SdkApi {

    private static final String TAG = "SdkApi";

    /**
     * This field is public and can be changed, so any non-empty value stored here becomes the base
     * for every getter that goes through getRequestUrl.
     */
    public static String requestUrl;

    /**
     * Returns the cached base when it is non-empty. Otherwise it builds and caches BASE_URL
     * followed by BASE_SUFFIX_URL, provided BASE_URL or BASE_IP is non-empty. When both are empty
     * it returns requestUrl unchanged, so string concatenation in the getters gives "null" plus
     * the path if requestUrl was never set.
     */
    private static String getRequestUrl() {
        if (!TextUtils.isEmpty(requestUrl)) {
            return requestUrl;
        }
        if (!TextUtils.isEmpty(SdkConstant.BASE_URL) || !TextUtils.isEmpty(SdkConstant.BASE_IP))
            requestUrl = SdkConstant.BASE_URL + SdkConstant.BASE_SUFFIX_URL;
        return requestUrl;
    }

    public static String getMinigameMore() {
        printUrl("charge/more");
        return getRequestUrl() + "charge/more";
    }

    public static String getMinigameList() {
        printUrl("charge/groups");
        return getRequestUrl() + "charge/groups";
    }

    public static String getMyMiniGame() {
        printUrl("charge/mygames");
        return getRequestUrl() + "charge/mygames";
    }

    public static String getMiniGameBox() {
        printUrl("wechat/gamemgcInfo");
        return getRequestUrl() + "wechat/gamemgcInfo";
    }


    public static String getLoadLoginRegister() {
        printUrl("user/loadMgcByMobile");
        return getRequestUrl() + "user/loadMgcByMobile";
    }

    public static String getLoginRegister() {
        printUrl("user/loginMgcByMobile");
        return getRequestUrl() + "user/loginMgcByMobile";
    }

    public static String getLoginMobile() {
        printUrl("user/loginmobile");
        return getRequestUrl() + "user/loginmobile";
    }


    public static String getQuickLogin() {
        printUrl("user/loginMgc");
        return getRequestUrl() + "user/loginMgc";
    }

    public static String getSmsSend() {
        printUrl("sms/send");
        return getRequestUrl() + "sms/send";
    }

    public static String getSendCode() {
        printUrl("sms/sendcode");
        return getRequestUrl() + "sms/sendcode";
    }

    public static String getAd() {
        printUrl("ad/getads");
        return getRequestUrl() + "ad/getads";
    }

    /**
     * The logged URL uses the shared base, but the returned URL is a fixed absolute address, so
     * the two differ.
     */
    public static String getWebSdkPay() {
        printUrl("pay/h5pay");
        return "http://wx.payhost.example/api/v7/pay/h5pay";
    }

    public static String getJumpDot() {
        printUrl("exPlatform/click");
        return getRequestUrl() + "exPlatform/click";
    }

    public static String getDownloadGameDot() {
        printUrl("exPlatform/exchange");
        return getRequestUrl() + "exPlatform/exchange";
    }

    public static String getMoreGameClickDot() {
        printUrl("exPlatform/more_click");
        return getRequestUrl() + "exPlatform/more_click";
    }

    public static String getCode() {
        printUrl("wxlogin/sendcode");
        return getRequestUrl() + "wxlogin/sendcode";
    }

    public static String getUserInfo() {
        printUrl("wxuser/userinfo");
        return getRequestUrl() + "wxuser/userinfo";
    }


    /**
     * The return value uses BASE_URL without BASE_SUFFIX_URL, while printUrl logs the cached base,
     * so the logged and returned URLs differ.
     */
    public static String code2Session() {
        printUrl("/api/sns/jscode2session");
        return SdkConstant.BASE_URL + "/api/sns/jscode2session";
    }

    public static String checkSession() {
        printUrl("wxlogin/checkSession");
        return getRequestUrl() + "wxlogin/checkSession";
    }

    public static String getWhiteList() {
        printUrl("blacklist/index");
        return getRequestUrl() + "blacklist/index";
    }

    public static String getGameInfo() {
        printUrl("game/gameInfo");
        return getRequestUrl() + "game/gameInfo";
    }

    public static String getGameOnGuessYouLike() {
        printUrl("like/games");
        return getRequestUrl() + "like/games";
    }


    public static String getGameOnSingleTop() {
        printUrl("like/singlegame");
        return getRequestUrl() + "like/singlegame";
    }

    public static String getGameReward() {
        printUrl("mgc/award_candy");
        return getRequestUrl() + "mgc/award_candy";
    }


    public static String getMgcProperty() {
        printUrl("mgc/property");
        return getRequestUrl() + "mgc/property";
    }


    public static String syncUserInfo() {
        printUrl("minigame/synchro");
        return getRequestUrl() + "minigame/synchro";
    }

    public static String verifyUser() {
        printUrl("minigame/verification");
        return getRequestUrl() + "minigame/verification";
    }

    public static String reportDeviceInfo() {
        printUrl("exPlatform/deviceInfo");
        return getRequestUrl() + "exPlatform/deviceInfo";
    }

    public static String getAdInfo() {
        printUrl("ads/getinfo");
        return getRequestUrl() + "ads/getinfo";
    }

    public static String getSynchroAccount() {
        printUrl("user/synchroAccount");
        return getRequestUrl() + "user/synchroAccount";
    }

    /**
     * Unlike the other getters, this one and checkUserStatus do not log their URL.
     */
    public static String getQueryorder() {
        return getRequestUrl() + "pay/queryorder";
    }

    public static String checkUserStatus() {
        return getRequestUrl() + "minigame/checkUser";
    }
    /**
     * Calls getRequestUrl, so the first logged URL also fills the requestUrl cache.
     */
    private static void printUrl(String api) {
        Log.e(TAG, "http_url=" + getRequestUrl() + api);
    }

    /**
     * 请求参数传入完成方法名,时间戳,app_id等
     */
    public static HttpParams getCommonHttpParams(String actionName) {
        final HttpParams params = new HttpParams();

        params.put("app_id", SdkConstant.MGC_APPID);
        params.put("client_id", SdkConstant.MGC_CLIENTID);
        params.put("from", SdkConstant.FROM);
        // The value is whole seconds; for example, 1234567890 ms becomes 1234567.
        final long time = System.currentTimeMillis() / 1000L;
        params.put("timestamp", String.valueOf(time));
        // The server can only recheck the signature because timestamp and sign use the same time
        // value. With actionName "login" and time 1234567, the hashed input is "login1234567"
        // followed by MGC_CLIENTKEY.
        final String sign = MD5.md5(
                new StringBuffer(actionName).append(time).append(SdkConstant.MGC_CLIENTKEY)
                        .toString());
        params.put("sign", sign);
        params.put("agentgame", SdkConstant.MGC_AGENT);
        // user_token is added only when a token is set, so requests made before login leave the
        // key out.
        if (!TextUtils.isEmpty(SdkConstant.userToken))
            params.put("user_token", SdkConstant.userToken);
        return params;
    }
}
