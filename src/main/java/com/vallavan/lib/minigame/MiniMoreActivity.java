/*
 * Lists the games of one game type and opens the one the user picks. onCreate reads the type,
 * title, orientation and source app from the intent, then posts a request for up to 100 games to
 * the mini-game-more endpoint with a GameTypeCallback that gets this activity. showGameList binds
 * gameType to a MoreGameAdapter, so gameType must be set before it is called. Taps come back
 * through the IGameSwitchListener onJump methods, which hand a GameModel and srcAppId to Leto.
 */
package com.vallavan.lib.minigame;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;
import android.widget.ListView;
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
import com.pelnefen.game.base.util.MResource;

public class MiniMoreActivity extends FragmentActivity implements IGameSwitchListener {

	private String gameTypeId = "";
	private String gameTitle = "";

	String srcAppId;
	String srcAppPath;
	/**
	 * Holds Configuration constants, so it is 1 for portrait and 2 for landscape, and the same
	 * value is sent as the request type.
	 */
	int orientation = Configuration.ORIENTATION_PORTRAIT;//1 竖屏 2 横屏
    int categoryIndex = 1;

	TextView titleView;
    ListView listView;

    ImageView backButton;

    GameTypeModel gameType;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(getIntent()!=null) {
            // Both extras are cast to String. gameTypeId is later passed to Integer.parseInt, so a
            // missing or non-numeric value throws NumberFormatException in onCreate.
            gameTypeId = (String) getIntent().getSerializableExtra("GameType");
            gameTitle = (String) getIntent().getSerializableExtra("GameTitle");

			String orientationString = getIntent().getStringExtra("app_orientation");
            // Null-safe comparison. Any other value, including a missing extra, selects landscape.
            if("portrait".equals(orientationString))
			{
				orientation = Configuration.ORIENTATION_PORTRAIT;
			}else
			{
				orientation = Configuration.ORIENTATION_LANDSCAPE;
			}
            srcAppId =  getIntent().getStringExtra("src_app_id");
            srcAppPath =  getIntent().getStringExtra("src_app_path");
            categoryIndex = getIntent().getIntExtra("categoryIndex", 0);
		}

		// Looks up layouts and views by resource-name strings through MResource instead of
		// generated R constants.
		setContentView(MResource.getIdByName(this,"R.layout.leto_minigame_more_activity"));
		
		backButton = (ImageView)findViewById(MResource.getIdByName(this,"R.id.iv_back"));
		titleView = (TextView)findViewById(MResource.getIdByName(this,"R.id.tv_title"));
        listView = (ListView)findViewById(MResource.getIdByName(this,"R.id.list_view"));
        // Removes the row dividers between list items.
        listView.setDivider(null);

		titleView.setText(gameTitle);
        backButton.setOnClickListener(new BackClickListener(this));

        String userToken = SdkConstant.userToken;

        // Asks for page 0 with offset 100 for this type, using the current SdkConstant user token.
        MiniMoreRequestBean requestBean = new MiniMoreRequestBean();
        requestBean.setType(orientation);
        requestBean.setUser_token(userToken);
        requestBean.setType_id(Integer.parseInt(gameTypeId));
        requestBean.setPage(0);
        requestBean.setOffset(100);

        Gson gson = new Gson();
        String json = gson.toJson(requestBean);
        // The JSON body becomes the HTTP params, and the callback gets the same auth key that was
        // built with them.
        HttpParamsBuild paramsBuild = new HttpParamsBuild(json);
        HttpCallbackDecode<GameTypeModel> gameTypeCallback = new GameTypeCallback(this, this, paramsBuild.getAuthkey());
        // Shows a loading message while the request runs, and the user can't cancel it.
        gameTypeCallback.setShowTs(true);
        gameTypeCallback.setLoadingCancel(false);
        gameTypeCallback.setShowLoading(true);
        gameTypeCallback.setLoadMsg("获取数据...");
        RxVolley.post(SdkApi.getMinigameMore(), paramsBuild.getHttpParams(), gameTypeCallback);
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
     * Throws NullPointerException if gameType has not been set yet.
     */
    public final void showGameList() {
        MoreGameAdapter adapter = new MoreGameAdapter(this, gameType.getGameList(), this);
        listView.setAdapter(adapter);
    }

    /**
     * Copies the listed fields into a new GameModel. gameId must be numeric for parseInt. The jump
     * goes through Leto with the activity's srcAppId and a JumpCallback.
     */
    @Override
    public void onJump(final String gameId, final String gamePath, int isBigGame, String packageUrl, String packageName, String title,
                       int isCps, String splashPic, int isKpAd, int isMore, String gameIcon, String shareUrl,String shareContent, final String downloadUrl,int classify,String deviceOrientation) {
        GameModel gameModel = new GameModel();
        gameModel.setId(Integer.parseInt(gameId));
        gameModel.setIs_big_game(isBigGame);
        gameModel.setPackageurl(packageUrl);
        gameModel.setName(title);
        gameModel.setIs_cps(isCps);
        gameModel.setSplash_pic(splashPic);
        gameModel.setIs_kp_ad(isKpAd);
        gameModel.setIs_more(isMore);
        gameModel.setIcon(gameIcon);
        gameModel.setShare_msg(shareContent);
        gameModel.setShare_url(shareUrl);
        gameModel.setClassify(classify);
        gameModel.setDeviceOrientation(deviceOrientation);
        Leto.getInstance().jumpGameWithGameInfo(this, srcAppId, gameId, gameModel, new JumpCallback(this));
    }

    @Override
    public void onJump(final GameModel gameModel) {
        // Reuses the given model and passes its numeric id as a string.
        Leto.getInstance().jumpGameWithGameInfo(this, srcAppId, String.valueOf(gameModel.getId()), gameModel, new JumpCallbackWithModel(this));
    }

}
