/*
 * Tests MgcLoginActivity opened with type 1, its SMS-code form. Sending a code posts sms/sendcode
 * and starts a countdown on the send button that ticks on the main looper. Submitting posts
 * user/loginMgcByMobile, shows a toast, stores the login in LoginManager and UserLoginCache, and
 * finishes the activity. The input checks run on the client, show a toast, send no request, and
 * keep the activity open.
 */
package com.pelnefen.game.base.login;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.pelnefen.game.base.db.dao.UserLoginCache;
import com.pelnefen.game.base.util.DialogUtil;
import com.vallavan.stub.Await;
import com.vallavan.stub.GameServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static com.pelnefen.game.base.login.LoginTestSupport.PHONE;
import static com.pelnefen.game.base.login.LoginTestSupport.startLogin;
import static com.pelnefen.game.base.login.LoginTestSupport.type;
import static com.pelnefen.game.base.login.LoginTestSupport.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The SMS-code login screen. */
@RunWith(RobolectricTestRunner.class)
public class MgcLoginActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    @Rule
    public final GameServer server = LoginTestSupport.server();

    /**
     * Always uses PHONE, so only the code changes between calls.
     */
    private static void submit(Activity activity, String code) {
        type(activity.getWindow().getDecorView(), PHONE, code);
        view(activity, "mgc_sdk_btn_loginSubmit").performClick();
    }

    @Test
    public void smsFormSendsTheCodeCountsDownLogsInSavesAndFinishes() throws Exception {
        MgcLoginActivity activity = startLogin(1, null);
        // Type 1 opens the form view directly.
        assertEquals(View.VISIBLE, view(activity, "mgc_sdk_loginView").getVisibility());
        type(activity.getWindow().getDecorView(), PHONE, "");
        Button send = view(activity, "mgc_sdk_btn_send_sms_code");
        send.performClick();
        // The send-code request carries smstype "2" for this screen.
        assertEquals("2", server.await("sms/sendcode").data().get("smstype").getAsString());
        Await.until(() -> "120秒".equals(send.getText().toString()));
        // While the countdown runs, the button cannot be clicked, so a second code cannot be sent.
        assertFalse(send.isClickable());
        // Moving the main looper forward one second takes the text from 120秒 to 119秒, one step per
        // second.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("119秒", send.getText().toString());

        submit(activity, "1234");
        GameServer.Req req = server.await("user/loginMgcByMobile");
        assertEquals(PHONE, req.data().get("mobile").getAsString());
        assertEquals("1234", req.data().get("smscode").getAsString());
        // The activity finishes only after the login reply has been handled, so the toast and the
        // stored values below are already in place.
        Await.until(activity::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals(PHONE, LoginManager.getUserLoginInfo(context).getMobile());
        assertEquals("token_" + PHONE, LoginManager.getUserToken(context));
        // The phone is also kept in UserLoginCache as the username that the fast login reads
        // later.
        assertEquals(PHONE, UserLoginCache.getInstance(context).loadLogin().username);
    }

    @Test
    public void messageGivenToStartReplacesTheSuccessToast() throws Exception {
        MgcLoginActivity activity = startLogin(1, "敬请期待");
        submit(activity, "1234");
        Await.until(activity::isFinishing);
        // A non-null message given to start is shown in place of the "登录成功" toast.
        assertEquals("敬请期待", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void badPhoneOrEmptyCodeOnlyToasts() {
        MgcLoginActivity activity = startLogin(1, null);
        // "1380013" has only 7 digits, so it fails the phone check both when sending a code and
        // when submitting.
        type(activity.getWindow().getDecorView(), "1380013", "1234");
        view(activity, "mgc_sdk_btn_send_sms_code").performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        view(activity, "mgc_sdk_btn_loginSubmit").performClick();
        // Both clicks produced a toast with the same text, so the count shows that the submit
        // click was rejected too.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        // A code made of one space is treated as empty.
        submit(activity, " ");
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());

        // Idling runs any posted work, so the checks below prove that none of the rejected clicks
        // started a request, a loading dialog or a finish.
        ShadowLooper.idleMainLooper();
        assertFalse(DialogUtil.isShowing());
        assertTrue(server.requests().isEmpty());
        assertFalse(activity.isFinishing());
    }
}
