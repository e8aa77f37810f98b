/*
 * Shows the games of one category. onCreate reads the category id, title, orientation and source
 * app from the extras that start wrote, sets up the list views, and posts one request for up to
 * 100 games in that category, handled by a CategoryCallback built with this activity. bindGames
 * shows the games held in the gameType field through a new GameListAdapter. A tapped game reaches
 * one of the onJump overloads, which pass it to Leto with srcAppId.
 */
package com.vallavan.lib.minigame;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.kymjs.rxvolley.RxVolley;
import com.vallavan.lib.leto.Leto;
import com.pelnefen.game.base.bean.GameModel;
import com.pelnefen.game.base.bean.GameTypeModel;
import com.pelnefen.game.base.bean.MiniMoreRequestBean;
import com.pelnefen.game.base.http.HttpCallbackDecode;
import com.pelnefen.game.base.http.HttpParamsBuild;
import com.pelnefen.game.base.http.SdkApi;
import com.pelnefen.game.base.http.SdkConstant;
import com.pelnefen.game.base.util.ColorUtil;
import com.pelnefen.game.base.util.DensityUtil;
import com.pelnefen.game.base.util.MResource;
import com.pelnefen.game.base.view.recycleview.RecycleViewDivider;

public class MiniGameCategoryActivity extends FragmentActivity
        implements IGameSwitchListener {
    RecyclerView recyclerView;
    TextView titleView;
    ImageView backButton;
    SwipeRefreshLayout refreshLayout;
    View emptyView;
    TextView emptyText;
    /**
     * onCreate overwrites this with the extra's value, or with 0 when the extra is absent, so the
     * default 1 holds only before onCreate.
     */
    int categoryIndex = 1;
    int orientation = Configuration.ORIENTATION_PORTRAIT;
    /**
     * Holds the category id as text; onCreate parses it as an integer, so it must be a decimal
     * string.
     */
    private String gameTypeId = "";
    private String title = "";
    private GameListAdapter adapter;
    private Context context;
    GameTypeModel gameType;
    String srcAppId;
    String srcAppPath;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResource.getIdByName(this, "R.layout.leto_minigame_activity_category_list"));
        // Each string falls back to null, and categoryIndex falls back to 0, when its extra is
        // absent.
        if (getIntent() != null) {
            gameTypeId = getIntent().getStringExtra("GameType");
            title = getIntent().getStringExtra("GameTitle");
            categoryIndex = getIntent().getIntExtra("categoryIndex", 0);
            String ori = getIntent().getStringExtra("app_orientation");
            // Only the exact string "portrait" selects portrait; any other value, including null,
            // gives landscape, so "landscape" and a missing extra both give ORIENTATION_LANDSCAPE.
            if ("portrait".equals(ori)) {
                orientation = Configuration.ORIENTATION_PORTRAIT;
            } else {
                orientation = Configuration.ORIENTATION_LANDSCAPE;
            }
            srcAppId = getIntent().getStringExtra("src_app_id");
            srcAppPath = getIntent().getStringExtra("src_app_path");
        }
        backButton = (ImageView) findViewById(MResource.getIdByName(this, "R.id.iv_back"));
        titleView = (TextView) findViewById(MResource.getIdByName(this, "R.id.tv_title"));
        // title is null when the extra is missing, and TextView then shows empty text.
        titleView.setText(title);
        backButton.setOnClickListener(new CategoryBackListener(this));
        recyclerView = (RecyclerView) findViewById(MResource.getIdByName(this, "R.id.recyclerView"));
        refreshLayout = (SwipeRefreshLayout) findViewById(MResource.getIdByName(this, "R.id.refreshLayout"));
        emptyView = findViewById(MResource.getIdByName(this, "R.id.emptyView"));
        emptyText = (TextView) findViewById(MResource.getIdByName(this, "R.id.tv_no_comment"));

        // init recycleview
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        emptyText.setText("暂无内容");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new RecycleViewDivider(
                this, LinearLayoutManager.HORIZONTAL, DensityUtil.dip2px(this, 1), ColorUtil.parseColor("#f3f3f3")));
        String userToken = SdkConstant.userToken;
        MiniMoreRequestBean bean = new MiniMoreRequestBean();
        // The Configuration constant itself is sent as the request type, so portrait sends 1 and
        // landscape sends 2.
        bean.setType(orientation);
        bean.setUser_token(userToken);
        // Integer.parseInt throws NumberFormatException for a null or non-numeric id; for example,
        // "12" gives 12, but a missing extra makes onCreate throw here.
        bean.setType_id(Integer.parseInt(gameTypeId));
        // Page 0 with offset 100 asks for the first 100 games in a single request; no later page
        // is requested.
        bean.setPage(0);
        bean.setOffset(100);

        HttpParamsBuild paramsBuild = new HttpParamsBuild(new Gson().toJson(bean));
        HttpCallbackDecode<GameTypeModel> callback = new CategoryCallback(this, this, paramsBuild.getAuthkey());
        // Toasts and the loading dialog are turned on here, while the refresh spinner below is
        // turned off and disabled.
        callback.setShowTs(true);
        callback.setLoadingCancel(false);
        callback.setShowLoading(true);
        callback.setLoadMsg("获取数据...");
        RxVolley.post(SdkApi.getMinigameMore(), paramsBuild.getHttpParams(), callback);

        // Assigned in onCreate, before any row can be tapped, so onJump always sees it set.
        context = this;
        refreshLayout.setRefreshing(false);
        // Pull-to-refresh stays disabled, so the request above is the only load.
        refreshLayout.setEnabled(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * gameType must be set before this is called, or getGameList throws NullPointerException; each
     * call builds a new adapter over the category's list.
     */
    public final void bindGames() {
        adapter = new GameListAdapter(this, gameType.getGameList(), this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * gameId must be a decimal integer string for Integer.parseInt, or it throws
     * NumberFormatException. gamePath, apkPackageName and apkurl are not copied into the model.
     */
    @Override
    public void onJump(String gameId, String gamePath, int is_big_game, String packageurl, String apkPackageName, String gameName,
                       int is_cps, String splash_pic, int is_kp_ad, int is_more, String icon,
                       String share_url, String share_msg, String apkurl, int classify, String deviceOrientation) {
        GameModel gameinfo = new GameModel();
        gameinfo.setId(Integer.parseInt(gameId));
        gameinfo.setIs_big_game(is_big_game);
        gameinfo.setPackageurl(packageurl);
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
        Leto.getInstance().jumpGameWithGameInfo(context, srcAppId, gameId, gameinfo, new CategoryJumpCallbackWithInfo(this));
    }

    @Override
    public void onJump(GameModel game) {
        Leto.getInstance().jumpGameWithGameInfo(context, srcAppId, String.valueOf(game.getId()), game, new CategoryJumpCallback(this));
    }

    /**
     * There is no null check, so context must be non-null. classify_id must be a decimal string
     * because onCreate parses it. FLAG_ACTIVITY_NEW_TASK allows starting from a non-Activity
     * context.
     */
    public static void start(Context context, String classify_id, String title, int categoryIndex, String ori, String appId, String appPath) {
        Intent intent = new Intent(context, MiniGameCategoryActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra("GameType", classify_id);
        intent.putExtra("GameTitle", title);
        intent.putExtra("categoryIndex", categoryIndex);
        intent.putExtra("app_orientation", ori);
        intent.putExtra("src_app_id", appId);
        intent.putExtra("src_app_path", appPath);
        context.startActivity(intent);
    }
}
