/*
 * Shows the login form that takes a phone number and an SMS code. The send button requests a code
 * through SmsApi. A successful send starts a countdown (SmsCodeCallback, then SmsCountdownTask)
 * that stores its state in the button's tag and ticks on this view's handler. The submit button
 * validates both fields and calls LoginRequest.login with a SmsLoginCallback, which shows a toast
 * and closes the activity on success.
 */
package com.pelnefen.game.base.login.view;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.pelnefen.game.base.bean.UserInfo;
import com.pelnefen.game.base.db.dao.UserLoginCache;
import com.pelnefen.game.base.login.LoginRequest;
import com.pelnefen.game.base.login.MgcLoginActivity;
import com.pelnefen.game.base.login.SmsApi;
import com.pelnefen.game.base.util.MResource;
import com.pelnefen.game.base.util.PhoneValidator;
import com.pelnefen.game.base.util.ToastUtil;

public class MgcLoginView extends FrameLayout implements View.OnClickListener {
    private static final String TAG = "MgcLoginView";

    private EditText accountInput;
    private EditText smsCodeInput;
    private Button submitButton;
    /**
     * Package-visible so the countdown classes can set its text, clickability and tag; the tag
     * holds the remaining seconds as an Integer.
     */
    Button sendSmsButton;
    RelativeLayout rootLayout;
    MgcLoginActivity activity;
    private FastLoginHelper helper;
    private boolean requesting = false;
    private LoginRequest.LoginCallback loginListener;
    /**
     * Optional success toast text set by setLoginMessage; when it is null or empty,
     * SmsLoginCallback shows its default text.
     */
    String loginMessage;
    /**
     * Runs the one-second countdown ticks posted by SmsCodeCallback and SmsCountdownTask.
     */
    Handler handler = new Handler();

    public MgcLoginView(Context context) {
        super(context);
        initView();
    }

    public MgcLoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MgcLoginView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Same precondition as the fast-login view: the context must be a MgcLoginActivity, or the
        // cast throws.
        activity = (MgcLoginActivity) getContext();
        helper = FastLoginHelper.getInstance(activity);
        LayoutInflater.from(getContext()).inflate(MResource.getIdByName(getContext(), "layout", "mgc_sdk_include_login_merge"), this);
        rootLayout = (RelativeLayout) findViewById(MResource.getIdByName(getContext(), "R.id.mgc_sdk_rl_login"));
        accountInput = (EditText) findViewById(MResource.getIdByName(getContext(), "R.id.mgc_sdk_et_loginAccount"));
        smsCodeInput = (EditText) findViewById(MResource.getIdByName(getContext(), "R.id.mgc_sdk_et_sms_code"));
        submitButton = (Button) findViewById(MResource.getIdByName(getContext(), "R.id.mgc_sdk_btn_loginSubmit"));
        sendSmsButton = (Button) findViewById(MResource.getIdByName(getContext(), "R.id.mgc_sdk_btn_send_sms_code"));
        submitButton.setOnClickListener(this);
        sendSmsButton.setOnClickListener(this);
        UserInfo userInfo = UserLoginCache.getInstance(activity).loadLogin();
        // Pre-fills the phone field with the cached username; TextView shows a null text as empty.
        accountInput.setText(userInfo.username);
        // This single listener instance serves every submit.
        loginListener = new SmsLoginCallback(this);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getChildCount() > 0) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getChildAt(0).getLayoutParams();
            lp.leftMargin = (int)
                    getResources().getDimension(MResource.getIdByName(activity, "R.dimen.mgc_sdk_activity_horizontal_margin"));
            lp.rightMargin = lp.leftMargin;
        }
    }

    @Override
    public void onClick(View view) {
        // Checks run in order, phone format first and then a non-empty code; the first failure
        // shows a toast and returns without sending a request. Input is trimmed, so " 123 " is
        // checked as "123".
        if (view.getId() == submitButton.getId()) {
            String mobile = accountInput.getText().toString().trim();
            String smsCode = smsCodeInput.getText().toString().trim();
            if (!PhoneValidator.isValid(mobile)) {
                ToastUtil.s(activity, "请输入正确的手机号");
                return;
            }
            if (TextUtils.isEmpty(smsCode)) {
                ToastUtil.s(activity, "验证码不能为空");
                return;
            }
            LoginRequest.login(activity, mobile, smsCode, loginListener);
        } else if (view.getId() == sendSmsButton.getId()) {
            // Only the phone number is validated before a code is requested; the code field is
            // ignored here.
            String mobile = accountInput.getText().toString().trim();
            if (!PhoneValidator.isValid(mobile)) {
                ToastUtil.s(activity, "请输入正确的手机号");
                return;
            }
            // Each send gets a new SmsCodeCallback, and the countdown it starts keeps the button
            // unclickable until it reaches zero.
            SmsApi.sendSmsCode(activity, mobile, new SmsCodeCallback(this));
        }
    }

    /**
     * Affects the toast only if set before the login succeeds.
     */
    public void setLoginMessage(String message) {
        this.loginMessage = message;
    }
}
