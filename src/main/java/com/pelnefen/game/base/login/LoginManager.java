/*
 * Static entry point for the stored login identity. The id and token getters first read the bean
 * saved by UserInfoStore and, when it holds the wanted field, push that field into LoginControl;
 * otherwise they fall back to LoginControl. If there is no bean and no LoginControl id, init and
 * getUserId generate "mgc_" plus BaseAppUtil.getPhone() and save it, so later calls find an id.
 * LoginControl.init runs before LoginControl is read on these paths.
 */
package com.pelnefen.game.base.login;

import android.content.Context;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.pelnefen.game.base.bean.LoginResultBean;
import com.pelnefen.game.base.db.LoginControl;
import com.pelnefen.game.base.http.SdkConstant;
import com.pelnefen.game.base.util.BaseAppUtil;
import com.pelnefen.game.base.util.UserInfoStore;

@Keep
public class LoginManager {

    public static void init(Context context) {
        //初始化数据库数据
        LoginControl.init(context);
        //试图取出上次保存的账号，如果取出则说明用户已经是登录状态
        LoginResultBean bean = UserInfoStore.loadUserInfo(context);

        // A saved bean means an earlier login, so its mobile and token are copied into
        // LoginControl.
        if (bean != null) {
            LoginControl.setUserId(bean.getMobile());
            LoginControl.saveUserToken(bean.getUser_token());
        } else {
            String userId = LoginControl.getUserId();
            // A null or empty id falls back to the generated one; an existing id is kept but still
            // written back as a new bean.
            if (TextUtils.isEmpty(userId)) {
                userId = "mgc_" + BaseAppUtil.getPhone();
            }

            LoginResultBean resultBean = new LoginResultBean();
            resultBean.setMobile(userId);
            LoginControl.saveLoginInfo(context, resultBean);
        }
    }

    /**
     * 获取用户登录信息
     */
    public static LoginResultBean getUserLoginInfo(Context context) {
        return UserInfoStore.loadUserInfo(context);
    }

    /**
     * 获取用户id
     */
    public static String getUserId(Context context) {
        // Lookup order is the saved bean's mobile, then LoginControl's id, then a generated id. In
        // that last case the id is saved and returned.
        LoginResultBean bean = UserInfoStore.loadUserInfo(context);
        if (bean != null && !TextUtils.isEmpty(bean.getMobile())) {
            LoginControl.setUserId(bean.getMobile());
            return bean.getMobile();
        } else {
            // Initialises LoginControl before reading from it, because this path does not go
            // through init.
            LoginControl.init(context);
            if (!TextUtils.isEmpty(LoginControl.getUserId())) {
                return LoginControl.getUserId();
            } else {
                String userId = "mgc_" + BaseAppUtil.getPhone();
                LoginResultBean resultBean = new LoginResultBean();
                resultBean.setMobile(userId);
                LoginControl.saveLoginInfo(context, resultBean);
                return userId;
            }
        }
    }

    /**
     * 获取 Token
     */
    public static String getUserToken(Context context) {
        LoginResultBean bean = UserInfoStore.loadUserInfo(context);
        // Also updates the shared SdkConstant.userToken; the fallback path leaves that field as it
        // is.
        if (bean != null && !TextUtils.isEmpty(bean.getUser_token())) {
            LoginControl.saveUserToken(bean.getUser_token());
            SdkConstant.userToken = bean.getUser_token();
            return bean.getUser_token();
        } else {
            return LoginControl.getUserToken();
        }
    }

    public static void saveLoginInfo(Context context, LoginResultBean bean) {
        // A null bean is ignored, leaving the stored login unchanged.
        if (bean == null) {
            return;
        }

        LoginControl.saveLoginInfo(context, bean);
    }
}
