/*
 * Shows LoginDialog over a Robolectric activity, fills the phone and code fields, clicks buttons
 * found by resource id name, and records whatever the MgcLoginListener receives in a shared
 * result. The server rule comes from LoginTestSupport.server(), which clears the static login
 * state while the test instance is built, before setUp shows the dialog. A success should close
 * the dialog and store the login, while a server error should leave the dialog open until its
 * close view is clicked.
 */
package com.pelnefen.game.base.login;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;

import com.pelnefen.game.base.bean.LoginErrorMsg;
import com.pelnefen.game.base.bean.LoginResultBean;
import com.vallavan.stub.Await;
import com.vallavan.stub.GameServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import static com.pelnefen.game.base.login.LoginTestSupport.PHONE;
import static com.pelnefen.game.base.login.LoginTestSupport.type;
import static com.pelnefen.game.base.login.LoginTestSupport.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The login dialog: new LoginDialog().show(ctx, listener). */
@RunWith(RobolectricTestRunner.class)
public class LoginDialogTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final AtomicReference<Object> result = new AtomicReference<>();
    @Rule
    public final GameServer server = LoginTestSupport.server();
    /**
     * Kept so the tests can check whether it is still showing after a login or an error.
     */
    private Dialog dialog;
    /**
     * The dialog window's decor view; views are looked up here because they belong to the dialog,
     * not to the activity's own window.
     */
    private View root;

    @Before
    public void setUp() throws Exception {
        // The listener stores either the success bean or the error message, so each test casts
        // result to whichever one it expects.
        dialog = new LoginDialog().show(activity, new MgcLoginListener() {
            public void loginSuccess(LoginResultBean bean) {
                result.set(bean);
            }

            public void loginError(LoginErrorMsg errorMsg) {
                result.set(errorMsg);
            }
        });
        root = dialog.getWindow().getDecorView();
    }

    @Test
    public void sendsTheCodeLogsInAndHandsTheServersBeanToLoginSuccess() throws Exception {
        // The code field is left empty because only the send-code button is clicked at this point.
        type(root, PHONE, "");
        Button send = view(root, "mgc_sdk_btn_send_sms_code");
        send.performClick();
        assertEquals(PHONE, server.await("sms/sendcode").data().get("mobile").getAsString());
        // The send button's text turning into the first countdown value shows that the send-code
        // reply has arrived.
        Await.until(() -> "120秒".equals(send.getText().toString()));

        type(root, PHONE, "1234");
        view(root, "mgc_sdk_btn_loginSubmit").performClick();
        Await.until(() -> result.get() != null);
        LoginResultBean bean = (LoginResultBean) result.get();
        // The test server builds the token as "token_" plus the phone, so the bean must be the one
        // parsed from its reply.
        assertEquals("token_" + PHONE, bean.getUser_token());
        assertFalse(dialog.isShowing());
        // The successful login is also stored through LoginManager, not only handed to the
        // listener.
        assertEquals(PHONE, LoginManager.getUserLoginInfo(activity).getMobile());
    }

    @Test
    public void serverErrorGoesToLoginErrorAndTheCloseViewDismisses() throws Exception {
        // Only the login reply is overridden; the phone check below still happens on the client.
        server.on("user/loginMgcByMobile", req -> GameServer.error(400, "验证码错误"));
        // "123" fails the phone check, so only a toast appears and no listener callback runs,
        // which leaves result null for the next step.
        type(root, "123", "1234");
        view(root, "mgc_sdk_btn_loginSubmit").performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        type(root, PHONE, "1234");
        view(root, "mgc_sdk_btn_loginSubmit").performClick();
        Await.until(() -> result.get() != null);
        LoginErrorMsg error = (LoginErrorMsg) result.get();
        // The HTTP status arrives as the string "400" in the code field.
        assertEquals("400", error.code);
        assertEquals("验证码错误", error.msg);
        // An error leaves the dialog open, and only the close view dismisses it.
        assertTrue(dialog.isShowing());
        view(root, "mgc_sdk_iv_close").performClick();
        assertFalse(dialog.isShowing());
    }
}
