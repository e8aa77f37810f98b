package com.vallavan.lib.minigame;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelnefen.game.base.bean.GameModel;
import com.pelnefen.game.base.util.MResource;

import java.util.List;

/**
 * The grid of a game centre category row: at most 8 games (icon over name); a tap jumps into the game.
 */
public class GameListAdapter2 extends BaseAdapter {
    static final int MAX_GAMES = 8;
    final Context context;
    final List<GameModel> games;
    final IGameSwitchListener listener;

    public GameListAdapter2(Context context, List<GameModel> games, IGameSwitchListener listener) {
        this.context = context;
        this.games = games;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return Math.min(games.size(), MAX_GAMES);
    }

    @Override
    public Object getItem(int position) {
        return games.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, MResource.getIdByName(context, "R.layout.leto_minigame_item_game_grid"), null);
        }
        GameModel game = games.get(position);
        ((TextView) convertView.findViewById(MResource.getIdByName(context, "R.id.tv_game_name"))).setText(game.getName());
        Glide.with(context).load(game.getIcon()).into((ImageView) convertView.findViewById(MResource.getIdByName(context, "R.id.iv_game_icon")));
        convertView.setOnClickListener(new GameClickListener(listener, game));
        return convertView;
    }
}
