/*
 * Shows a list of games in a fragment and starts the game the user picks. onCreateView reads the
 * source app id and path from the arguments that newInstance stored, attaches a GameListAdapter
 * over the shared games list, and starts a GameListLoadTask. showGames then switches the empty
 * view and puts a fresh adapter on that same list. Both onJump overloads pass the chosen game to
 * Leto together with srcAppId.
 */
package com.vallavan.lib.minigame;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallavan.lib.leto.Leto;
import com.pelnefen.game.base.bean.GameModel;
import com.pelnefen.game.base.util.ColorUtil;
import com.pelnefen.game.base.util.DensityUtil;
import com.pelnefen.game.base.util.MResource;
import com.pelnefen.game.base.view.recycleview.RecycleViewDivider;

import java.util.ArrayList;
import java.util.List;

public class GameListFragment extends Fragment
        implements IGameSwitchListener {
    View rootView;
    RecyclerView recyclerView;
    SwipeRefreshLayout refreshLayout;
    View emptyView;
    TextView emptyText;
    GameListAdapter adapter;
    int gameType = 1;
    String srcAppId;
    String srcAppPath;
    /**
     * Static, so one flag is shared by every instance in the process; it is set true on each
     * inflate, and nothing in this class sets it back to false.
     */
    public static boolean isViewCreated = false;

    private int pageIndex = 1;
    /**
     * The same list object goes to each adapter built here and in showGames, so filling it in
     * place and then calling showGames shows the new rows.
     */
    List<GameModel> games = new ArrayList<GameModel>();

    /**
     * The values go into the arguments Bundle under "type", "src_app_id" and "src_app_path", the
     * keys onCreateView reads back; arguments survive when the system recreates the fragment.
     */
    public static Fragment newInstance(int gameType, String appId, String srcAppPath) {
        Fragment fragment = new GameListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", gameType);
        bundle.putString("src_app_id", appId);
        bundle.putString("src_app_path", srcAppPath);
        fragment.setArguments(bundle);
        return fragment;
    }

    public GameListFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(MResource.getIdByName(getActivity(), "R.layout.leto_minigame_fragment_game_list"), container, false);
        isViewCreated = true;
        // Without arguments the fields keep their defaults: gameType stays 1, and both source
        // strings stay null and reach Leto that way.
        Bundle bundle = getArguments();
        if (bundle != null) {
            gameType = bundle.getInt("type", 1);
            srcAppId = bundle.getString("src_app_id");
            srcAppPath = bundle.getString("src_app_path");
        }
        recyclerView = (RecyclerView) rootView.findViewById(MResource.getIdByName(getActivity(), "R.id.recyclerView"));
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(MResource.getIdByName(getActivity(), "R.id.refreshLayout"));
        emptyView = rootView.findViewById(MResource.getIdByName(getActivity(), "R.id.emptyView"));
        emptyText = (TextView) rootView.findViewById(MResource.getIdByName(getActivity(), "R.id.tv_no_comment"));
        // init recycleview
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter gets this fragment as its IGameSwitchListener, so a tapped row calls one of
        // the onJump methods below.
        adapter = new GameListAdapter(getActivity(), games, this);
        recyclerView.setAdapter(adapter);
        emptyText.setText("暂无内容");
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new RecycleViewDivider(
                getActivity(), LinearLayoutManager.HORIZONTAL, DensityUtil.dip2px(getActivity(), 1), ColorUtil.parseColor("#dddddd")));
        refreshLayout.setEnabled(false);
        // Started last, after every view field is assigned, and pull-to-refresh is off, so this
        // task is the only load.
        new GameListLoadTask(this).execute();
        return rootView;
    }

    /**
     * gameId must be a decimal integer string, or Integer.parseInt throws NumberFormatException;
     * for example, "42" gives id 42, while "" throws.
     */
    @Override
    public void onJump(String gameId, String gamePath, int is_big_game, String packageurl, String apkPackageName, String gameName,
                       int is_cps, String splash_pic, int is_kp_ad, int is_more, String icon,
                       String share_url, String share_msg, String apkurl, int classify, String deviceOrientation) {
        GameModel gameinfo = new GameModel();
        gameinfo.setId(Integer.parseInt(gameId));
        gameinfo.setIs_big_game(is_big_game);
        gameinfo.setApkpackagename(apkPackageName);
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
        Leto.getInstance().jumpGameWithGameInfo(getActivity(), srcAppId, gameId, gameinfo, new JumpCallbackWithInfo(this));
    }

    @Override
    public void onJump(GameModel game) {
        Leto.getInstance().jumpGameWithGameInfo(getActivity(), srcAppId, String.valueOf(game.getId()), game, new GameListJumpCallback(this));
    }

    // shows the empty view when there are no games and rebinds the list
    static void showGames(GameListFragment fragment) {
        if (fragment.games != null && fragment.games.size() != 0) {
            fragment.emptyView.setVisibility(View.GONE);
        } else {
            fragment.emptyView.setVisibility(View.VISIBLE);
        }
        fragment.adapter = new GameListAdapter(fragment.getActivity(), fragment.games, fragment);
        fragment.recyclerView.setAdapter(fragment.adapter);
    }
}
