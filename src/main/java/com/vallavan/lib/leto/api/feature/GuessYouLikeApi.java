/*
 * Shows a horizontal strip of recommended games docked at the bottom of the activity window,
 * driven by calls from game script. create builds the container once and leaves it hidden. show
 * sets visible and, if the host enables the feature, asks GameListLoader for games;
 * GuessYouLikeCallback then fills games, installs the adapter and reveals the container. hide and
 * destroy clear visible and then hide or detach the view. As a GameInfo listener, the api rebuilds
 * a missing view when GameInfo changes while visible.
 */
package com.vallavan.lib.leto.api.feature;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.vallavan.lib.leto.config.GameInfo;
import com.vallavan.lib.leto.core.GameInfoListener;
import com.vallavan.lib.leto.api.ApiBase;
import com.vallavan.lib.leto.api.ApiNames;
import com.vallavan.lib.leto.api.ApiCallback;
import com.vallavan.lib.leto.main.LetoActivity;
import com.pelnefen.game.base.bean.GameModel;
import com.pelnefen.game.base.network.GameListLoader;
import com.pelnefen.game.base.util.ColorUtil;
import com.pelnefen.game.base.util.DensityUtil;
import com.pelnefen.game.base.util.MResource;
import com.pelnefen.game.base.view.RoundedImageView;
import com.pelnefen.game.base.view.recycleview.RecycleViewDivider;

import java.util.ArrayList;
import java.util.List;

@ApiNames(value = {"createGuessYouLike","GuessYouLike_show","GuessYouLike_hide","GuessYouLike_destroy"})
public final class GuessYouLikeApi extends ApiBase implements GameInfoListener {
    GameInfo host;
    View container;
    RecyclerView recyclerView;
    GuessAdapter adapter;
    // Refilled or replaced by GuessYouLikeCallback.onSuccess, which hands this same list to the
    // adapter it builds.
    List<GameModel> games = new ArrayList<GameModel>();
    // Set by show and cleared by hide and destroy; onGameInfoChanged reads it.
    boolean visible = false;

    public GuessYouLikeApi(Context context,GameInfo gameInfo) {
        super(context);
        host = gameInfo;
        // From here on, GameInfo changes reach onGameInfoChanged.
        host.addListener(this);
    }


    /**
     * 创建推荐游戏按钮
     */
    public final void createGuessYouLike(String event, String params, ApiCallback callback) {
        // Catching Throwable turns any failure in ensureView, such as the LetoActivity cast, into
        // status 1.
        try {
            // Builds only the hidden container; games load and the view appears later, through
            // show.
            ensureView();

            callback.onResult(buildResult(0, null));
        } catch (Throwable e) {
            callback.onResult(buildResult(1, null));
        }
    }

    /**
     * 删除推荐游戏按钮
     */
    public final void destroy(String event, String params, ApiCallback callback) {
        // The parent is the decor view that ensureView added the container to; clearing the field
        // lets a later create or onGameInfoChanged build a fresh one.
        if (container != null) {
            ViewGroup f = (ViewGroup)(container.getParent());
            f.removeView(container);
        }
        container = null;
        visible = false;

        callback.onResult(buildResult(0, null));
    }

    /**
     * 隐藏推荐游戏按钮
     */
    public final void hide(String event, String params, ApiCallback callback) {
        visible = false;
        if (container != null) {
            container.setVisibility(View.GONE);
        }

        callback.onResult(buildResult(0, null));
    }

    /**
     * 显示推荐游戏按钮
     */
    public final void show(String event, String params, ApiCallback callback) {
        visible = true;
        // With the flag just set, only host.isGuessYouLikeEnabled decides whether a load starts;
        // show reports 0 before any games arrive.
        if (visible&&host.isGuessYouLikeEnabled()) {
            GameListLoader.loadGuessYouLike(context, host.getAppId(), new GuessYouLikeCallback(this));
        }

        callback.onResult(buildResult(0, null));
    }

    // Does nothing while container is non-null, so repeated calls never add a second strip.
    private void ensureView() {
        if( container == null ) {
            // Added to the window's decor view, the strip is placed above the activity's own
            // content.
            ViewGroup f = (ViewGroup) ((LetoActivity) context).getWindow().getDecorView();

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER;
            layoutParams.leftMargin = DensityUtil.dip2px(context, 10);
            layoutParams.rightMargin = DensityUtil.dip2px(context, 10);

            // Layout and view ids are looked up by name at runtime through MResource.
            container = View.inflate(context, MResource.getIdByName(context,"R.layout.leto_game_layout_guess_you_like"), null);
            recyclerView = (RecyclerView) container.findViewById(MResource.getIdByName(context,"R.id.recyclerView"));
            final LinearLayoutManager llm = new LinearLayoutManager(context);
            recyclerView.addItemDecoration(new RecycleViewDivider(context, LinearLayoutManager.VERTICAL, DensityUtil.dip2px(context, 5), ColorUtil.parseColor("#ffffffff"), 0));

            // Starts hidden; only a successful game load in GuessYouLikeCallback makes it visible.
            container.setVisibility(View.GONE);
            llm.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(llm);
            f.addView(container, layoutParams);
        }
    }


    @Override
    public final void onGameInfoChanged() {
        // Only rebuilds a missing view; it neither loads games nor makes the container visible.
        if ( visible && host.isGuessYouLikeEnabled()) {
            ensureView();
        }
    }

    final class GuessAdapter extends RecyclerView.Adapter {
        // owning api, read by the item click listener
        final GuessYouLikeApi guessYouLikeApi = GuessYouLikeApi.this;
        /**
         * Built by the callback with the api's own games list, so refilling that list changes what
         * this adapter reports.
         */
        List<GameModel> games;
        public Context context;
        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position)
        {

            GameViewHolder gameViewHolder = (GameViewHolder) holder;
            final GameModel game = this.games.get(position);

            gameViewHolder.nameView.setText(game.getName());
            Glide.with(context).load(game.getIcon()).into(gameViewHolder.iconView);
            // A new listener on each bind, so a recycled row always launches the game it now
            // shows.
            gameViewHolder.itemView.setOnClickListener(new GameItemClickListener(this, game));
        }

        public GuessAdapter(Context context, List<GameModel> games)
        {
            this.games = games;
            this.context = context;
        }

        @Override
        public final int getItemCount()
        {
            // A null list counts as empty.
            if (this.games == null) {
                return 0;
            }
            return this.games.size();
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with no parent, so layout params on the row's root in XML are not applied.
            View c = View.inflate(context, MResource.getIdByName(context,"R.layout.leto_game_item_guess_you_like_game"), null);
            return new GameViewHolder(c);
        }


        final class GameViewHolder extends RecyclerView.ViewHolder {
            View itemView;
            TextView nameView;
            RoundedImageView iconView;
            public GameViewHolder(View itemView)
            {
                super(itemView);
                this.itemView = itemView;
                this.nameView = (TextView) itemView.findViewById(MResource.getIdByName(context,"R.id.tv_game_name"));
                this.iconView = (RoundedImageView) itemView.findViewById(MResource.getIdByName(context,"R.id.iv_game_icon"));
            }
        }
    }
}
