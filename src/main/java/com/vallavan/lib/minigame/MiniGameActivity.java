/*
 * Runs the game center screen. onCreate reads the source app id, path and orientation from the
 * extras that start wrote, wires the back, favorite and refresh listeners, and then starts both
 * LoadGamesTask and a POST for the game list. loadGameList turns on the refresh spinner and builds
 * a GameListCallback bound to this activity, and postUpdate moves follow-up UI work to the main
 * thread. The onJump overloads pass the chosen game to Leto with appId. A warning dialog shown on
 * older systems is kept so onDestroy can dismiss it.
 */
package com.vallavan.lib.minigame;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.kymjs.rxvolley.RxVolley;
import com.vallavan.lib.leto.Leto;
import com.pelnefen.game.base.bean.GameModel;
import com.pelnefen.game.base.bean.MiniGameRequestBean;
import com.pelnefen.game.base.bean.MinigameResultBean;
import com.pelnefen.game.base.http.HttpCallbackDecode;
import com.pelnefen.game.base.http.HttpParamsBuild;
import com.pelnefen.game.base.http.SdkApi;
import com.pelnefen.game.base.util.ColorUtil;
import com.pelnefen.game.base.util.DensityUtil;
import com.pelnefen.game.base.util.MResource;
import com.pelnefen.game.base.view.recycleview.RecycleViewDivider;

public class MiniGameActivity extends FragmentActivity
        implements IGameSwitchListener {

    ImageView backButton;
    TextView titleView;
    TextView favoriteView;
    RecyclerView recyclerView;
    SwipeRefreshLayout refreshLayout;
    /**
     * Kept only so onDestroy can dismiss it; a dialog still showing when its activity is destroyed
     * leaks its window.
     */
    AlertDialog dialog;
    MinigameResultBean result;
    String orientation = "portrait";
    String appId;
    String srcAppPath;
    MiniGameLoader loader;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Log.d("MiniGameActivity", "onCreate");
        setContentView(MResource.getIdByName(this, "R.layout.leto_gamecenter_activity_minigame"));
        // The three keys match the ones start puts; getStringExtra returns null for any extra that
        // is absent.
        orientation = getIntent().getStringExtra("app_orientation");
        appId = getIntent().getStringExtra("src_app_id");
        srcAppPath = getIntent().getStringExtra("src_app_path");
        Log.d("MiniGameActivity", "##############AppId: " + appId);
        backButton = (ImageView) findViewById(MResource.getIdByName(this, "R.id.iv_back"));
        favoriteView = (TextView) findViewById(MResource.getIdByName(this, "R.id.tv_favorite"));
        titleView = (TextView) findViewById(MResource.getIdByName(this, "R.id.tv_title"));
        refreshLayout = (SwipeRefreshLayout) findViewById(MResource.getIdByName(this, "R.id.refreshLayout"));
        recyclerView = (RecyclerView) findViewById(MResource.getIdByName(this, "R.id.recyclerView"));

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL, DensityUtil.dip2px(this, 10), ColorUtil.parseColor("#ffffff")));
        refreshLayout.setOnRefreshListener(new RefreshListener(this));

        // The back and favorite views may be missing from the layout, so each listener is attached
        // only when its view was found; titleView has no such check and must exist.
        if (backButton != null)
            backButton.setOnClickListener(new MiniGameBackListener(this));
        if (favoriteView != null) {
            // 游戏收藏功能
            favoriteView.setOnClickListener(new FavoriteClickListener(this));
        }

        titleView.setText("游戏中心");
        new LoadGamesTask(this).execute();
        loadGameList();

        // N is API 24, so only devices below it get this warning, which has a single positive
        // button.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("系统版本偏低，建议升级手机系统？");
            builder.setPositiveButton("知道了", new DialogOkListener(this));
            dialog = builder.create();
            dialog.show();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        Log.d("MiniGameActivity", "onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d("MiniGameActivity", "onStop");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // dialog is null on API 24 and above, where none was created.
        if (dialog != null) dialog.dismiss();
        Log.d("MiniGameActivity", "onDestroy");
    }

    /**
     * The spinner is switched on before the request goes out; RxVolley sends the request
     * asynchronously, so this method returns at once.
     */
    final void loadGameList() {
        refreshLayout.setRefreshing(true);

        // Type 1 is the only list type requested here; Gson serializes the bean into the JSON that
        // HttpParamsBuild wraps.
        MiniGameRequestBean bean = new MiniGameRequestBean();
        bean.setType(1);

        HttpParamsBuild paramsBuild = new HttpParamsBuild(new Gson().toJson(bean));
        // The callback receives the auth key from the same builder whose params are posted, so the
        // key and the body come from one build.
        HttpCallbackDecode<MinigameResultBean> callback = new GameListCallback(this, this, paramsBuild.getAuthkey());
        // Toasts and the loading dialog are turned off, so the refresh spinner set above is the
        // only progress shown.
        callback.setShowTs(false);
        callback.setLoadingCancel(false);
        callback.setShowLoading(false);
        callback.setLoadMsg("获取数据...");
        RxVolley.post(SdkApi.getMinigameList(), paramsBuild.getHttpParams(), callback);
    }

    /**
     * gameId must be a decimal integer string, or Integer.parseInt throws NumberFormatException;
     * for example, "7" gives id 7. gamePath is not copied into the model.
     */
    @Override
    public void onJump(String gameId,String gamePath,int is_big_game,String packageurl,String apkPackageName,String gameName,
                       int is_cps,String splash_pic,int is_kp_ad,int is_more, String icon,
                       String share_url,String share_msg,String apkurl,int classify,String deviceOrientation) {

        GameModel gameinfo = new GameModel();
        gameinfo.setId(Integer.parseInt(gameId));
        gameinfo.setIs_big_game(is_big_game);
        gameinfo.setPackageurl(packageurl);
        gameinfo.setApkpackagename(apkPackageName);
        gameinfo.setApkurl(apkurl);
        gameinfo.setName(gameName);
        gameinfo.setIs_cps(is_cps);
        gameinfo.setSplash_pic(splash_pic);
        gameinfo.setIs_kp_ad(is_kp_ad);
        gameinfo.setIs_more(is_more);
        gameinfo.setIcon(icon);
        gameinfo.setShare_msg(share_msg);
        gameinfo.setShare_url(share_url);
        gameinfo.setClassify(classify);
        gameinfo.setDeviceOrientation(deviceOrientation);

        Leto.getInstance().jumpGameWithGameInfo(this, appId, gameId, gameinfo,new MiniJumpCallbackWithInfo(this));
    }

    @Override
    public void onJump(GameModel gameinfo) {
        Leto.getInstance().jumpGameWithGameInfo(this, appId, String.valueOf(gameinfo.getId()), gameinfo,new MiniJumpCallback(this));
    }

    @Override
    public void onBackPressed() {
        // Back finishes the activity directly instead of using the default handling.
        finish();
    }

    /**
     * A null context is ignored. FLAG_ACTIVITY_NEW_TASK allows starting from a non-Activity
     * context, such as the application context, and NO_ANIMATION skips the transition.
     */
    public static void start(Context context, String orientation, String appId, String srcAppPath) {
        if (context != null) {
            Intent it = new Intent(context, MiniGameActivity.class);
            it.putExtra("app_orientation", orientation);
            it.putExtra("src_app_id", appId);
            it.putExtra("src_app_path", srcAppPath);
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
            context.startActivity(it);
        }
    }

    // runs the UI update on the main thread
    static void postUpdate(MiniGameActivity activity) {
        // Callable from any thread; the runnable is queued on the main looper and runs later, not
        // before this method returns.
        new Handler(Looper.getMainLooper()).post(new UpdateUiRunnable(activity));
    }
}
