/*
 * Shows a quick-login panel that logs in with the username and password cached by UserLoginCache
 * each time it is made visible. If either cached value is missing, it goes straight to the
 * activity's regular login view. Otherwise it shows the username and posts a quick-login request,
 * whose FastLoginCallback either completes the login or falls back to the regular view. Tapping
 * the change-account text performs the same switch by hand. The view's handler is shared with
 * FastLoginCallback, which lets the delayed success step be cancelled when the view detaches.
 */
package com.pelnefen.game.base.login.view;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.kymjs.rxvolley.RxVolley;
import com.pelnefen.game.base.bean.LoginRequestBean;
import com.pelnefen.game.base.bean.LoginResultBean;
import com.pelnefen.game.base.bean.UserInfo;
import com.pelnefen.game.base.db.dao.UserLoginCache;
import com.pelnefen.game.base.http.HttpCallbackDecode;
import com.pelnefen.game.base.http.HttpParamsBuild;
import com.pelnefen.game.base.http.SdkApi;
import com.pelnefen.game.base.login.MgcLoginActivity;
import com.pelnefen.game.base.util.DialogUtil;
import com.pelnefen.game.base.util.MResource;

public class MgcFastLoginView extends FrameLayout implements View.OnClickListener {
    private static final String TAG = "MgcFastLoginView";

    ImageView loadingIcon;

    /**
     * Set from the context in initView; FastLoginCallback and LoginSuccessTask also read it.
     */
    MgcLoginActivity activity;
    FastLoginHelper helper;
    TextView userNameView;
    TextView changeCountView;
    LinearLayout quickLoginLayout;
    /**
     * Bound to the looper of the thread that constructs the view; FastLoginCallback posts
     * LoginSuccessTask on it.
     */
    Handler handler = new Handler();

    public MgcFastLoginView(Context context) {
        super(context);
        initView();
    }

    public MgcFastLoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MgcFastLoginView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Precondition: the view must be created with a MgcLoginActivity as its context, or this
        // cast throws ClassCastException.
        activity = (MgcLoginActivity) getContext();
        helper = FastLoginHelper.getInstance(activity);
        // Inflates into this FrameLayout, so the layout's root becomes child 0, which
        // onConfigurationChanged adjusts later.
        LayoutInflater.from(getContext()).inflate(MResource.getIdByName(getContext(), "layout", "mgc_sdk_include_fast_login"), this);
        loadingIcon = (ImageView) findViewById(MResource.getIdByName(getContext(), "id", "mgc_sdk_iv_fastLoading"));
        userNameView = (TextView) findViewById(MResource.getIdByName(getContext(), "id", "mgc_sdk_tv_fastUserName"));
        changeCountView = (TextView) findViewById(MResource.getIdByName(getContext(), "id", "mgc_sdk_tv_fastChangeCount"));
        quickLoginLayout = (LinearLayout) findViewById(MResource.getIdByName(getContext(), "id", "mgc_sdk_ll_fast_login"));
        changeCountView.setOnClickListener(this);
        loadingIcon.setAnimation(DialogUtil.rotaAnimation());
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-reads the horizontal margin dimension for the new configuration and applies the same
        // value to both sides of child 0; with no children nothing changes.
        if (getChildCount() > 0) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getChildAt(0).getLayoutParams();
            lp.leftMargin = (int)
                    getResources().getDimension(MResource.getIdByName(activity, "R.dimen.mgc_sdk_activity_horizontal_margin"));
            lp.rightMargin = lp.leftMargin;
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // Visibility is applied first. Every call with VISIBLE starts a new login attempt,
        // including repeated calls, while any other value only changes visibility.
        super.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            // Log in automatically with the saved account; without one, fall back to the regular login view
            UserInfo userInfo = UserLoginCache.getInstance(activity).loadLogin();
            // A null or empty username or password skips the request entirely.
            if (TextUtils.isEmpty(userInfo.username) || TextUtils.isEmpty(userInfo.password)) {
                FastLoginHelper.showLoginView(activity.getLoginView());
                FastLoginHelper.hideFastLogin(this);
            } else {
                userNameView.setText(userInfo.username);
                String userName = userInfo.username;
                String password = userInfo.password;
                LoginRequestBean requestBean = new LoginRequestBean();
                requestBean.setUsername(userName);
                requestBean.setPassword(password);
                // The request body is the JSON form of the username/password bean. The auth key
                // given to the callback and the posted params both come from this single
                // HttpParamsBuild.
                HttpParamsBuild httpParamsBuild = new HttpParamsBuild(new Gson().toJson(requestBean));
                HttpCallbackDecode<LoginResultBean> callBack = new FastLoginCallback(this, activity, httpParamsBuild.getAuthkey());
                callBack.setShowTs(true);
                callBack.setLoadingCancel(false);
                callBack.setShowLoading(false);
                callBack.setLoadMsg("正在登录...");
                RxVolley.post(SdkApi.getQuickLogin(), httpParamsBuild.getHttpParams(), callBack);
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == changeCountView.getId()) {
            FastLoginHelper.showLoginView(activity.getLoginView());
            FastLoginHelper.hideFastLogin(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (handler != null) {
            // Passing null removes every pending callback and message, including a
            // LoginSuccessTask still inside its 3000 ms delay, so a detached view never finishes
            // login.
            handler.removeCallbacksAndMessages(null);
        }
    }
}
