package com.pelnefen.game.base.db;

import android.content.Context;
import android.text.TextUtils;

import com.pelnefen.game.base.bean.LoginResultBean;
import com.pelnefen.game.base.util.UserInfoStore;

/**
 * The current user id and user token, kept in memory and persisted through UserInfoStore.
 */
public class LoginControl {
    private static String userId;
    private static String userToken;

    /**
     * Loads the saved id and token, if a login was saved.
     */
    public static void init(Context context) {
        LoginResultBean bean = UserInfoStore.loadUserInfo(context);
        if (bean != null) {
            userId = bean.getMobile();
            userToken = bean.getUser_token();
        }
    }

    public static void setUserId(String id) {
        userId = id;
    }

    public static String getUserId() {
        return userId;
    }

    public static void saveUserToken(String token) {
        userToken = token;
    }

    public static String getUserToken() {
        return userToken;
    }

    public static void saveLoginInfo(Context context, LoginResultBean bean) {
        userId = bean.getMobile();
        userToken = bean.getUser_token();
        UserInfoStore.saveUserInfo(context, bean);
    }

    /**
     * Logged in means a user token from the server is held.
     */
    public static boolean isLogin() {
        return !TextUtils.isEmpty(userToken);
    }

    public static boolean isLogin(Context context) {
        return isLogin();
    }
}
