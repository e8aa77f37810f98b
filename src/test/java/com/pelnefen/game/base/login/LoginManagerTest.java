/*
 * Tests how LoginManager persists and restores a login across a simulated process restart.
 * LoginTestSupport.restart() nulls the LoginControl, UserLoginCache, MiniGameManager and
 * SdkConstant statics, so only what was written to storage survives, and LoginManager.init then
 * reloads it. setUp clears that state before every test so that no test sees another test's login.
 */
package com.pelnefen.game.base.login;

import android.content.Context;

import com.pelnefen.game.base.db.LoginControl;
import com.pelnefen.game.base.http.SdkConstant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        LoginTestSupport.restart();
    }

    @Test
    public void savedLoginSurvivesARestart() throws Exception {
        LoginManager.saveLoginInfo(context, LoginTestSupport.bean("13800138000", "tok", "7"));
        // A null bean saved after a real login does not erase it, since every value checked below
        // still comes from the first save.
        LoginManager.saveLoginInfo(context, null);
        LoginTestSupport.restart();

        LoginManager.init(context);
        // After init, the user id is the saved mobile, not the mem_id "7", which stays reachable
        // only through getUserLoginInfo.
        assertEquals("13800138000", LoginControl.getUserId());
        assertTrue(LoginControl.isLogin(context));
        assertEquals("13800138000", LoginManager.getUserId(context));
        assertEquals("tok", LoginManager.getUserToken(context));
        // init also copies the restored token into SdkConstant.userToken.
        assertEquals("tok", SdkConstant.userToken);
        assertEquals("7", LoginManager.getUserLoginInfo(context).getMem_id());
    }

    @Test
    public void withoutASavedLoginAGeneratedIdIsSavedAndNobodyIsLoggedIn() throws Exception {
        assertNull(LoginManager.getUserLoginInfo(context));
        // getUserId's own fallback saves a generated id and returns it
        String id = LoginManager.getUserId(context);
        assertTrue(id.startsWith("mgc_"));
        assertEquals(id, LoginManager.getUserId(context));

        LoginTestSupport.restart();
        LoginManager.init(context);
        // The generated id survives a restart, but it carries no token, so nobody counts as logged
        // in.
        assertEquals(id, LoginManager.getUserId(context));
        assertNull(LoginManager.getUserToken(context));
        assertFalse(LoginControl.isLogin());
    }

    @Test
    public void initWithNothingSavedSavesAGeneratedId() {
        LoginManager.init(context);
        // init alone, with nothing stored, already writes the generated id as the mobile of the
        // stored login info.
        assertTrue(LoginManager.getUserLoginInfo(context).getMobile().startsWith("mgc_"));
    }
}
