/*
 * Login activity that hosts an MgcLoginView and an MgcFastLoginView and lets FastLoginHelper
 * switch between them. start launches it with a type extra and an optional message for
 * MgcLoginView; a type of 0 selects the fast view, and 1, the default, selects MgcLoginView.
 * onCreate binds both views to the helper and shows the one the type picks. Back presses go to the
 * helper unless it reports a view showing, onDestroy releases the helper, and finishLogin marks
 * the login done before closing.
 */
package com.pelnefen.game.base.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnefen.game.base.bean.LoginErrorMsg;
import com.pelnefen.game.base.login.view.FastLoginHelper;
import com.pelnefen.game.base.login.view.MgcFastLoginView;
import com.pelnefen.game.base.login.view.MgcLoginView;
import com.pelnefen.game.base.util.MResource;

public class MgcLoginActivity extends Activity {

    private static final String TAG = "MgcLoginActivity";
    MgcLoginView loginView;
    private MgcFastLoginView fastLoginView;

    ImageView backButton;
    TextView titleView;
    private FastLoginHelper loginViewHelper;
    /**
     * Set only by finishLogin; onDestroy reads it to tell a finished login from one that was left.
     */
    private boolean loginFinished;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResource.getIdByName(this, "R.layout.mgc_sdk_activity_login"));
        backButton = (ImageView) findViewById(MResource.getIdByName(this, "R.id.iv_back"));
        titleView = (TextView) findViewById(MResource.getIdByName(this, "R.id.tv_title"));
        backButton.setOnClickListener(new BackClickListener(this));
        loginFinished = false;
        loginViewHelper = FastLoginHelper.getInstance(this);

        int type = getIntent().getIntExtra("type",1);
        String loginMessage = getIntent().getStringExtra("message");

        loginView = (MgcLoginView) findViewById(
                MResource.getIdByName(this, "R.id.mgc_sdk_loginView"));
        fastLoginView=(MgcFastLoginView)findViewById(
                MResource.getIdByName(this, "R.id.mgc_sdk_fastLoginView"));
        loginView.setLoginMessage(loginMessage);
        FastLoginHelper.bindView(loginView);
        FastLoginHelper.bindView(fastLoginView);
        // A type other than 0 or 1 calls showView for neither view.
        if(type==0){
            FastLoginHelper.showView(fastLoginView);
        }else if(type == 1){
            FastLoginHelper.showView(loginView);
        }
    }

    @Override
    public void onBackPressed() {
        // When the helper reports a view showing, back is ignored while the fast view is visible
        // and otherwise closes the activity; in the other case the helper handles it.
        if(FastLoginHelper.isShowing()){
            if (fastLoginView.getVisibility() == View.VISIBLE) {
                return;
            }
            super.onBackPressed();
        }else{
            loginViewHelper.handleBack();
        }

    }

    public final MgcLoginView getLoginView() {
        return loginView;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FastLoginHelper.release();
        if(!loginFinished){
            new LoginErrorMsg("-2","用户取消登陆");
        }
    }

    public final void finishLogin() {
        loginFinished = true;
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Passing zero animations on pause removes the exit transition; start supplies the entry
        // animations.
        overridePendingTransition(0, 0);
    }

    public static void start(Context context, int type) {
        start(context, type, null);
    }

    /**
     * message, when not empty, replaces the success toast of the login form.
     */
    public static void start(Context context, int type, String message) {
        Intent intent = new Intent(context, MgcLoginActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("message", message);
        context.startActivity(intent);
        // Entry animations can only be set on an Activity context; other contexts get the default
        // transition.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(
                    MResource.getIdByName(context, "R.anim.leto_popup_show"),
                    MResource.getIdByName(context, "R.anim.leto_popup_hide"));
        }
    }
}
