/*
 * A badge view that asks GameListLoader for the host game's top game as soon as it is built, then
 * shows the first game returned and reports through OnShowListener. The listener may be set before
 * or after the load finishes; whichever happens second fires onShow. Taps before a game arrives do
 * nothing.
 */
package com.vallavan.lib.leto.widget;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelnefen.game.base.bean.GameModel;
import com.pelnefen.game.base.network.GameListLoader;
import com.pelnefen.game.base.util.DensityUtil;
import com.pelnefen.game.base.view.RoundedImageView;
import com.vallavan.lib.leto.Leto;
import com.vallavan.lib.leto.config.GameInfo;

import java.util.List;

/**
 * The "top game" badge: the game's single recommended game (like/singlegame), its icon and name;
 * a tap jumps into it. It reports to its OnShowListener once it has a game to show.
 */
public class TopGame extends LinearLayout implements GameListLoader.GameListCallback, View.OnClickListener {

    public interface OnShowListener {
        void onShow();
    }

    private final Activity activity;
    private final GameInfo gameInfo;
    private final RoundedImageView iconView;
    private final TextView nameView;
    private GameModel game;
    private OnShowListener onShowListener;

    public TopGame(Activity activity, GameInfo gameInfo) {
        super(activity);
        this.activity = activity;
        this.gameInfo = gameInfo;
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        int size = DensityUtil.dip2px(activity, 48);
        iconView = new RoundedImageView(activity);
        addView(iconView, new LayoutParams(size, size));
        nameView = new TextView(activity);
        nameView.setTextColor(Color.WHITE);
        nameView.setShadowLayer(2, 0, 0, Color.BLACK);
        addView(nameView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setOnClickListener(this);
        // Loading starts in the constructor, so the result may arrive before any listener is set.
        GameListLoader.loadSingleTop(activity, gameInfo.getAppId(), this);
    }

    /** The listener hears onShow once a game is loaded, at once if it already is. */
    public void setOnShowListener(OnShowListener listener) {
        onShowListener = listener;
        if (game != null && listener != null) {
            listener.onShow();
        }
    }

    @Override
    public void onSuccess(List<GameModel> games) {
        // An empty result, or one that arrives after the activity is destroyed, is dropped, so no
        // view update or Glide load touches a finished screen; the badge then stays blank.
        if (games == null || games.isEmpty() || activity.isDestroyed()) {
            return;
        }
        // Only the first game of the list is used.
        game = games.get(0);
        nameView.setText(game.getName());
        Glide.with(activity).load(game.getIcon()).into(iconView);
        if (onShowListener != null) {
            onShowListener.onShow();
        }
    }

    @Override
    public void onFailure() {
    }

    @Override
    public void onClick(View v) {
        if (game != null) {
            // Jumps with the host game's app id and the target's id as a string, passing the
            // loaded model along.
            Leto.getInstance().jumpGameWithGameInfo(activity, gameInfo.getAppId(), String.valueOf(game.getId()), game, null);
        }
    }
}
