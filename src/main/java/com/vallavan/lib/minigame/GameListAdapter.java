/*
 * RecyclerView adapter for one category's games. Each row is inflated from a layout looked up by
 * name through MResource and filled with the game's name and a Glide-loaded icon. A tap hands the
 * game and the shared IGameSwitchListener to GameClickListener. The list is kept by reference, so
 * changes its owner makes appear on the next bind.
 */
package com.vallavan.lib.minigame;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelnefen.game.base.bean.GameModel;
import com.pelnefen.game.base.util.MResource;

import java.util.List;

/**
 * One row per game (icon and name); a tap jumps into the game.
 */
public class GameListAdapter extends RecyclerView.Adapter<GameListAdapter.GameHolder> {
    final Context context;
    final List<GameModel> games;
    final IGameSwitchListener listener;

    public GameListAdapter(Context context, List<GameModel> games, IGameSwitchListener listener) {
        this.context = context;
        this.games = games;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of failing.
        return games == null ? 0 : games.size();
    }

    @Override
    public GameHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout id is resolved from its name at run time, so a wrong name only fails when the
        // first row is created. With attach false the RecyclerView sets the row's layout params.
        return new GameHolder(LayoutInflater.from(context).inflate(MResource.getIdByName(context, "R.layout.leto_minigame_item_game"), parent, false));
    }

    @Override
    public void onBindViewHolder(GameHolder holder, int position) {
        GameModel game = games.get(position);
        holder.nameView.setText(game.getName());
        Glide.with(context).load(game.getIcon()).into(holder.iconView);
        // A new click listener is set on every bind, so a recycled row jumps to the game it now
        // shows, not to the one it showed before.
        holder.itemView.setOnClickListener(new GameClickListener(listener, game));
    }

    static final class GameHolder extends RecyclerView.ViewHolder {
        final ImageView iconView;
        final TextView nameView;

        GameHolder(View view) {
            super(view);
            // Both views are looked up once per holder and reused on every later bind.
            iconView = (ImageView) view.findViewById(MResource.getIdByName(view.getContext(), "R.id.iv_game_icon"));
            nameView = (TextView) view.findViewById(MResource.getIdByName(view.getContext(), "R.id.tv_game_name"));
        }
    }
}
