/*
 * ListView adapter for every game of a category. Rows come from a layout named at construction
 * (the public constructor picks the standard game item), are recycled through convertView, and are
 * bound to the name, a Glide icon and a GameClickListener.
 */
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
 * Every game of a category, one row each (icon and name); a tap jumps into the game.
 */
public class MoreGameAdapter extends BaseAdapter {
    final Context context;
    final List<GameModel> games;
    final IGameSwitchListener listener;
    /** The item layout's name, holding tv_game_name and iv_game_icon. */
    final String layout;

    public MoreGameAdapter(Context context, List<GameModel> games, IGameSwitchListener listener) {
        this(context, games, listener, "R.layout.leto_minigame_item_game");
    }

    MoreGameAdapter(Context context, List<GameModel> games, IGameSwitchListener listener, String layout) {
        this.context = context;
        this.games = games;
        this.listener = listener;
        this.layout = layout;
    }

    @Override
    public int getCount() {
        // Unlike GameListAdapter, this one requires a non-null list.
        return games.size();
    }

    @Override
    public Object getItem(int position) {
        return games.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids; the games have no stable ids here.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled view is reused as it is, so any layout passed in must hold both ids. It
            // is inflated without a parent, so the root's XML layout params are not applied.
            convertView = View.inflate(context, MResource.getIdByName(context, layout), null);
        }
        GameModel game = games.get(position);
        ((TextView) convertView.findViewById(MResource.getIdByName(context, "R.id.tv_game_name"))).setText(game.getName());
        Glide.with(context).load(game.getIcon()).into((ImageView) convertView.findViewById(MResource.getIdByName(context, "R.id.iv_game_icon")));
        // A new listener on every call keeps a recycled row pointing at the game it now shows.
        convertView.setOnClickListener(new GameClickListener(listener, game));
        return convertView;
    }
}
