/*
 * Tests MgcPropertyLoader and LoginCodeLoader against a login that exists only in storage. The
 * saved login is brought back by a simulated restart followed by MiniGameManager.init, and then
 * used for both requests. With no stored login, the property loader fails at once without sending
 * anything.
 */
package com.pelnefen.game.base.network;

import android.content.Context;

import com.pelnefen.game.base.bean.MgcPropertyResultBean;
import com.pelnefen.game.base.login.LoginManager;
import com.pelnefen.game.base.login.LoginTestSupport;
import com.vallavan.lib.minigame.MiniGameManager;
import com.vallavan.stub.Await;
import com.vallavan.stub.GameServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import static com.pelnefen.game.base.login.LoginTestSupport.PHONE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The login code and the user property loaders. */
@RunWith(RobolectricTestRunner.class)
public class LoginLoadersTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final AtomicReference<Object> result = new AtomicReference<>();
    @Rule
    public final GameServer server = LoginTestSupport.server();

    /**
     * Records onError as the error number, a space and the message.
     */
    private final MgcPropertyLoader.MgcPropertyCallback property = new MgcPropertyLoader.MgcPropertyCallback() {
        public void onSuccess(MgcPropertyResultBean r) {
            result.set(r);
        }

        public void onError(String errorNo, String strMsg) {
            result.set(errorNo + " " + strMsg);
        }
    };

    @Test
    public void loginCodeAndPropertyOfTheSavedUserAfterARestartAndTheSdkStart() throws Exception {
        // Only storage keeps this login once restart() has cleared the statics, so the requests
        // below depend on MiniGameManager.init reloading it.
        LoginManager.saveLoginInfo(context, LoginTestSupport.bean(PHONE, "tok", "7"));
        LoginTestSupport.restart();
        MiniGameManager.init(context);
        new MgcPropertyLoader().loadProperty(context, PHONE, property);
        Await.until(() -> result.get() != null);
        assertEquals(PHONE, server.await("mgc/property").data().get("mobile").getAsString());
        // The test server answers this request with a ttProperty of 100.
        assertEquals(100, ((MgcPropertyResultBean) result.get()).getTtProperty());

        // Cleared so that the next wait ends on the login-code callback and not on the property
        // bean that is still stored.
        result.set(null);
        LoginCodeLoader.loadLoginCode(context, "app1", new LoginCodeLoader.LoginCodeCallback() {
            public void onSuccess(String code) {
                result.set(code);
            }

            public void onError(String msg) {
                result.set("error " + msg);
            }
        });
        Await.until(() -> result.get() != null);
        GameServer.Req req = server.await("wxlogin/sendcode");
        // The token "tok" was restored from storage by the SDK start, not set by the test.
        assertEquals("tok", req.data().get("user_token").getAsString());
        // The test server builds the code as "code_app1_" plus the phone.
        assertEquals("code_app1_" + PHONE, result.get());
    }

    @Test
    public void loggedOutPropertyFailsAtOnceAndSendsNothing() throws Exception {
        LoginManager.init(context);
        // No wait comes before the assertion, so onError must already have been called inside
        // loadProperty.
        new MgcPropertyLoader().loadProperty(context, PHONE, property);
        assertEquals("-1 未登录", result.get());
        assertTrue(server.requests().isEmpty());
    }
}
