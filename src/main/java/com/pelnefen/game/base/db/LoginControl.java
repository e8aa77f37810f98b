/*
 * Static login state. userId is taken from the stored bean's mobile. init must run first for later
 * setter calls to be written through UserInfoStore; before init, the setters change memory only.
 */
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
        // The application context is kept, so the static field does not hold on to an activity.
        LoginControl.context = context.getApplicationContext();
        LoginResultBean bean = UserInfoStore.loadUserInfo(context);
        if (bean != null) {
            userId = bean.getMobile();
            userToken = bean.getUser_token();
        }
    }

    public static void setUserId(String id) {
        userId = id;
        save();
    }

    public static String getUserId() {
        return userId;
    }

    public static void saveUserToken(String token) {
        userToken = token;
        save();
    }

    /** Keeps the id and token in the saved login too, once init has given the context. */
    private static void save() {
        if (context == null) return;
        // Reloads the stored bean and overwrites only mobile and user_token, so other stored
        // values such as mem_id survive. For example, a stored token T replaced by U keeps the
        // same mobile and mem_id.
        LoginResultBean bean = UserInfoStore.loadUserInfo(context);
        if (bean == null) bean = new LoginResultBean();
        bean.setMobile(userId);
        bean.setUser_token(userToken);
        UserInfoStore.saveUserInfo(context, bean);
    }

    public static String getUserToken() {
        return userToken;
    }

    /**
     * Works even before init, since it uses the given context, and it stores the bean as given,
     * mem_id included.
     */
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

    /**
     * The context is ignored; the result is the same as isLogin().
     */
    public static boolean isLogin(Context context) {
        return isLogin();
    }
}
