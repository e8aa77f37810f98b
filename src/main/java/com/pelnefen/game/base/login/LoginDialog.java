/*
 * Builds and shows the phone-and-SMS-code login dialog and holds the state its helper classes
 * share. show first dismisses any earlier dialog and inflates the layout. It then wires the
 * send-code, submit and close buttons to listener objects that reach back into this instance's
 * package-visible fields, and it prefills the account from UserLoginCache. The send-code button's
 * tag and the handler drive the resend countdown, and callback carries the login result to the
 * caller's MgcLoginListener.
 */
package com.pelnefen.game.base.login;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.pelnefen.game.base.bean.DeviceInfo;
import com.pelnefen.game.base.bean.UserInfo;
import com.pelnefen.game.base.db.dao.UserLoginCache;
import com.pelnefen.game.base.util.MResource;

public final class LoginDialog {

    Dialog dialog;

    LoginRequest.LoginCallback callback;

    /**
     * Bound to the looper of the thread that creates this object; CountdownTask and
     * SendCodeCallbackAdapter post the one-second ticks here, and those ticks change the button.
     */
    Handler handler = new Handler();

    EditText accountInput;

    EditText smsCodeInput;
    private ImageView closeButton;
    private Button submitButton;
    Button sendCodeButton;

    public final Dialog show(Context ctx, MgcLoginListener listener) {
        // Closes a dialog still open from an earlier call before these fields are replaced by the
        // new one.
        dismiss();

        LayoutInflater inflater = LayoutInflater.from(ctx);
        View layout = inflater.inflate(MResource.getIdByName(ctx, "layout", "leto_sdk_dialog_login"), null);
        callback = new LoginCallbackAdapter(this, listener);


        closeButton = (ImageView) layout.findViewById(MResource.getIdByName(ctx, "R.id.mgc_sdk_iv_close"));
        accountInput = (EditText) layout.findViewById(MResource.getIdByName(ctx, "R.id.mgc_sdk_et_loginAccount"));
        smsCodeInput = (EditText) layout.findViewById(MResource.getIdByName(ctx, "R.id.mgc_sdk_et_sms_code"));
        submitButton = (Button) layout.findViewById(MResource.getIdByName(ctx, "R.id.mgc_sdk_btn_loginSubmit"));
        sendCodeButton = (Button) layout.findViewById(MResource.getIdByName(ctx, "R.id.mgc_sdk_btn_send_sms_code"));

        submitButton.setOnClickListener(new SubmitClickListener(this, listener, ctx));
        sendCodeButton.setOnClickListener(new SendCodeClickListener(this, listener, ctx));
        closeButton.setOnClickListener(new CloseClickListener(this));

        dialog = new Dialog(ctx, MResource.getIdByName(ctx, "R.style.LetoCustomDialog"));
        dialog.setContentView(layout);
        dialog.setCanceledOnTouchOutside(true);// 设置点击外面取消对话框
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.CENTER); // 设置对话框居中显示
        params.width = DeviceInfo.getWidth(ctx); // 设置对话框宽度为屏幕宽度
        window.setBackgroundDrawableResource(android.R.color.transparent);// 让背景全透明

        // Fills in the mobile last stored by a successful login, as saved by LoginDecodeCallback.
        UserInfo info = UserLoginCache.getInstance(ctx).loadLogin();
        accountInput.setText(info.username);
        dialog.show();
        return dialog;
    }

    public final void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
