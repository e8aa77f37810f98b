/*
 * restart() is the reset every login test depends on, and server() runs it so that a GameServer
 * @Rule field clears the static state while the test instance is built, before any @Before. bean()
 * builds a login result the same way a JSON reply would be parsed. startLogin() follows the real
 * Intent that MgcLoginActivity.start sends, and view() and type() find fields by resource id name
 * through MResource.
 */
package com.pelnefen.game.base.login;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pelnefen.game.base.bean.LoginResultBean;
import com.pelnefen.game.base.db.LoginControl;
import com.pelnefen.game.base.db.dao.UserLoginCache;
import com.pelnefen.game.base.http.SdkConstant;
import com.pelnefen.game.base.util.MResource;
import com.vallavan.lib.minigame.MiniGameManager;
import com.vallavan.stub.GameServer;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared by the login tests: static state as a new process has it, a server login result, the
 * login screen as a host app starts it, and its views by id name.
 */
public final class LoginTestSupport {
    /**
     * An 11-digit phone number; the test server echoes it into values such as "token_" plus the
     * phone and "mem_" plus the phone.
     */
    public static final String PHONE = "13800138000";

    private LoginTestSupport() {
    }

    /** Clears the static login and SDK state (and the cache bound to an earlier test's context). */
    public static void restart() {
        // LoginControl's fields are set through reflection because they are not set directly here,
        // unlike the public MiniGameManager.mInstance and SdkConstant.userToken below.
        ReflectionHelpers.setStaticField(LoginControl.class, "userId", null);
        ReflectionHelpers.setStaticField(LoginControl.class, "userToken", null);
        ReflectionHelpers.setStaticField(LoginControl.class, "context", null);
        // Cleared so that the next MiniGameManager.init starts from null instead of reusing an
        // instance built with an earlier test's context.
        MiniGameManager.mInstance = null;
        ReflectionHelpers.setStaticField(UserLoginCache.class, "instance", null);
        SdkConstant.userToken = null;
    }

    /** restart(), then the server stand-in with no data file, for the test's @Rule. */
    public static GameServer server() {
        restart();
        // The null data file means no replies are loaded from server/base.json, unlike the tests
        // that pass it.
        return GameServer.start(null);
    }

    public static LoginResultBean bean(String mobile, String token, String memId) {
        // Parsed with Gson, so the bean is filled under the reply's field names (mobile,
        // user_token, mem_id). The arguments are pasted into the JSON text as they are, so they
        // must not contain quotes or backslashes.
        return new Gson().fromJson("{\"mobile\":\"" + mobile + "\",\"user_token\":\"" + token
                + "\",\"mem_id\":\"" + memId + "\"}", LoginResultBean.class);
    }

    /** MgcLoginActivity.start from a host activity, then the started activity, created and resumed. */
    public static MgcLoginActivity startLogin(int type, String message) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The host's start call records the Intent carrying type and message, and
        // getNextStartedActivity takes that same Intent, so the activity reads the extras exactly
        // as start put them.
        MgcLoginActivity.start(host, type, message);
        return Robolectric.buildActivity(MgcLoginActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T view(View root, String id) {
        // The id is resolved from its name at runtime, and the cast is unchecked, so a wrong view
        // type only fails as a ClassCastException where the caller assigns the result.
        return (T) root.findViewById(MResource.getIdByName(root.getContext(), "id", id));
    }

    public static <T extends View> T view(Activity activity, String id) {
        return view(activity.getWindow().getDecorView(), id);
    }

    /**
     * Both fields are always set; passing an empty code leaves the code field blank for the steps
     * that only send a code.
     */
    public static void type(View root, String phone, String code) {
        ((TextView) view(root, "mgc_sdk_et_loginAccount")).setText(phone);
        ((TextView) view(root, "mgc_sdk_et_sms_code")).setText(code);
    }
}
