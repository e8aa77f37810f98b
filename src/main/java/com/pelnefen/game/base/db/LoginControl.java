package com.pelnefen.game.base.db;

import android.content.Context;
import android.text.TextUtils;

import com.pelnefen.game.base.bean.LoginResultBean;
import com.pelnefen.game.base.util.UserInfoStore;

/**
 * The current user id and user token, kept in memory and persisted through UserInfoStore (a new id
 * or token too, once init has been given the context).
 */
public class LoginControl {
    private static String userId;
    private static String userToken;
    private static Context context;

    /**
     * Loads the saved id and token, if a login was saved.
     */
    public static void init(Context context) {
        LoginControl.context = context.getApplicationContext();
        LoginResultBean bean = UserInfoStore.loadUserInfo(context);
        if (bean != null) {
            userId = bean.getMobile();
            userToken = bean.getUser_token();
        }
    }

    public static void setUserId(String id) {
        userId = id;
        LoginResultBean bean = saved();
        if (bean != null) {
            bean.setMobile(id);
            UserInfoStore.saveUserInfo(context, bean);
        }
    }

    public static String getUserId() {
        return userId;
    }

    public static void saveUserToken(String token) {
        userToken = token;
        LoginResultBean bean = saved();
        if (bean != null) {
            bean.setUser_token(token);
            UserInfoStore.saveUserInfo(context, bean);
        }
    }

    /** The saved login (a new one when none is saved), or null before init. */
    private static LoginResultBean saved() {
        if (context == null) return null;
        LoginResultBean bean = UserInfoStore.loadUserInfo(context);
        return bean == null ? new LoginResultBean() : bean;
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
