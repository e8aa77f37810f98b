/*
 * Tests MgcLoginActivity opened with type 0. With an account in UserLoginCache, it shows the fast
 * view with that username and logs in again straight away with the cached password. The reply is
 * held as message 0 on the fast view's handler, and the activity finishes only when that delayed
 * message runs. Changing the account drops the pending message and shows the form, and with no
 * cached account the form shows without any request.
 */
package com.pelnefen.game.base.login.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.pelnefen.game.base.db.LoginControl;
import com.pelnefen.game.base.db.dao.UserLoginCache;
import com.pelnefen.game.base.login.LoginManager;
import com.pelnefen.game.base.login.LoginTestSupport;
import com.pelnefen.game.base.login.MgcLoginActivity;
import com.vallavan.stub.Await;
import com.vallavan.stub.GameServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static com.pelnefen.game.base.login.LoginTestSupport.PHONE;
import static com.pelnefen.game.base.login.LoginTestSupport.startLogin;
import static com.pelnefen.game.base.login.LoginTestSupport.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** MgcLoginActivity.start(ctx, 0), the fast re-login. */
@RunWith(RobolectricTestRunner.class)
public class MgcFastLoginViewTest {
    private final Context context = RuntimeEnvironment.getApplication();
    @Rule
    public final GameServer server = LoginTestSupport.server();

    /** Starts the fast login with a cached account and waits until its reply is held for the delay. */
    private MgcLoginActivity startWithCachedAccount() throws Exception {
        // Seeds the cache that the fast view reads its username and password from.
        UserLoginCache.getInstance(context).saveLogin(PHONE, "secret");
        MgcLoginActivity activity = startLogin(0, null);
        MgcFastLoginView fast = view(activity, "mgc_sdk_fastLoginView");
        assertEquals(View.VISIBLE, fast.getVisibility());
        assertEquals(PHONE, ((TextView) view(activity, "mgc_sdk_tv_fastUserName")).getText().toString());
        // The automatic re-login sends the cached password, not a code.
        assertEquals("secret", server.await("user/loginMgc").data().get("password").getAsString());
        // Message what=0 on the view's handler is the delayed step; waiting for it means the login
        // reply has been handled but the finish has not happened yet.
        Await.until(() -> fast.handler.hasMessages(0));
        return activity;
    }

    @Test
    public void cachedAccountLogsInAgainAndFinishesAfterItsDelayAndItsLoginIsKept() throws Exception {
        LoginManager.init(context);
        MgcLoginActivity activity = startWithCachedAccount();
        // A back press during the delay does not close the screen.
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertFalse(activity.isFinishing());
        // Moving time forward 3 seconds runs the delayed message, so the delay is more than zero
        // and at most 3 seconds.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(activity.isFinishing());
        assertEquals("token_" + PHONE, LoginControl.getUserToken());
        // Unlike the SMS form, the user id here is the server's "mem_" value, not the phone.
        assertEquals("mem_" + PHONE, LoginControl.getUserId());
        // After a simulated restart, init restores both values, so the fast login also wrote them
        // to storage.
        LoginTestSupport.restart();
        LoginManager.init(context);
        assertEquals("token_" + PHONE, LoginManager.getUserToken(context));
        assertEquals("mem_" + PHONE, LoginManager.getUserId(context));
    }

    @Test
    public void changeAccountShowsTheFormAndDropsTheQuickLogin() throws Exception {
        MgcLoginActivity activity = startWithCachedAccount();
        view(activity, "mgc_sdk_tv_fastChangeCount").performClick();
        assertEquals(View.VISIBLE, view(activity, "mgc_sdk_loginView").getVisibility());
        assertEquals(View.GONE, view(activity, "mgc_sdk_fastLoginView").getVisibility());
        // The same 3 seconds that finished the activity in the test above now do nothing, so
        // changing the account removed the pending message.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertFalse(activity.isFinishing());
        // No token was kept from the dropped quick login.
        assertNull(LoginControl.getUserToken());
        activity.onBackPressed();
        // Once the form shows, a back press finishes the activity at once.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutCachedAccountTheFormShows() {
        MgcLoginActivity activity = startLogin(0, null);
        assertEquals(View.VISIBLE, view(activity, "mgc_sdk_loginView").getVisibility());
        assertEquals(View.GONE, view(activity, "mgc_sdk_fastLoginView").getVisibility());
        // Idling shows that nothing was posted that would send a login later.
        ShadowLooper.idleMainLooper();
        assertTrue(server.requests().isEmpty());
    }
}
