/*
 * Backs the mini-game home list: row 0 is an image banner, and each later row shows one game
 * category as a titled grid. getView reuses holders by view type and refills each category row's
 * list in place. Banner clicks branch on banner_type: type 5 opens login, type 7 opens login or
 * shows a toast, and the rest are forwarded as game jumps to the IGameSwitchListener.
 */
package com.vallavan.lib.minigame;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.vallavan.lib.minigame.cache.CacheDirHelper;
import com.vallavan.lib.minigame.view.NoScrollGridView;
import com.vallavan.lib.minigame.view.banner.Banner;
import com.vallavan.lib.minigame.view.banner.listener.OnBannerLisenter;
import com.vallavan.lib.minigame.view.banner.loader.ImageLoader;
import com.pelnefen.game.base.bean.BannerModel;
import com.pelnefen.game.base.bean.GameModel;
import com.pelnefen.game.base.bean.GameTypeModel;
import com.pelnefen.game.base.bean.MinigameResultBean;
import com.pelnefen.game.base.db.LoginControl;
import com.pelnefen.game.base.login.MgcLoginActivity;
import com.pelnefen.game.base.util.MD5;
import com.pelnefen.game.base.util.MResource;

import java.util.ArrayList;
import java.util.List;

@Keep
public class MinigameAdapter extends BaseAdapter implements OnBannerLisenter {

    /**
     * Game categories. Category i is shown at list position i + 1.
     */
    List<GameTypeModel> gameModels;
    private List<BannerModel> bannerModels;
    private Banner banner;

    Context mContext;

    private IGameSwitchListener switchListener;
    protected static final Handler HANDLER = new Handler(Looper.getMainLooper());
    String mSrcAppPath;
    String mSrcAppId;
    String mOrientation;

    /**
     * Text shown as the tip for type-7 banners, set through setProperty.
     */
    private String mProperty = "";

    final class BannerHolder {
        Banner banner;
    }

    /**
     * Each holder owns one gameList instance, which its GameGridAdapter reads directly. Rows
     * refill that same list rather than replacing it.
     */
    final class GameListHolder {
        View itemView;
        List<GameModel> gameList = new ArrayList<>();
        TextView titleView;

        NoScrollGridView gridView;

        GameGridAdapter gameAdapter;

        TextView moreButton;

        public GameListHolder(View view) {
            itemView = view;
            titleView = (TextView) view.findViewById(MResource.getIdByName(mContext, "R.id.title"));

            gridView = (NoScrollGridView) view.findViewById(MResource.getIdByName(mContext, "R.id.gridviewProcess"));

            moreButton = (TextView) view.findViewById(MResource.getIdByName(mContext, "R.id.more_textview"));

            // The grid adapter is bound once to this holder's gameList, so getView has to change
            // that list rather than assign a new one.
            gameAdapter = new GameGridAdapter(mContext, gameList, switchListener);
            gridView.setAdapter(gameAdapter);
        }
    }

    public  MinigameAdapter(Context context, MinigameResultBean bean, IGameSwitchListener switchListener) {
        mContext = context;
        gameModels = bean.getGames();
        bannerModels = bean.getBanners();
        this.switchListener = switchListener;
        // Sets the type-7 tip text to a count of 0 until setProperty is called again.
        setProperty(0);
    }

    @Override
    public int getCount() {
        // Adds one row for the banner, so 3 categories give 4 rows. With no categories it returns
        // 0, and the banner is hidden too.
        if (gameModels.size() > 0) return gameModels.size() + 1;
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // Position 0 returns the whole banner list, not a single item.
        if (position == 0) return bannerModels;
        return gameModels.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Position 0 is type 0 and the rest are type 1, matching getViewTypeCount of 2. This keeps a
     * recycled convertView carrying the same holder class its position expects.
     */
    @Override
    public int getItemViewType(int position) {
        //前面显示推荐游戏，之后显示游戏列表
        return position == 0 ? 0 : 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        BannerHolder bannerHolder = null;
        GameListHolder gameListHolder = null;
        if (convertView == null) {
            if (position == 0) {
                bannerHolder = new BannerHolder();
                convertView = View.inflate(mContext, MResource.getIdByName(mContext, "R.layout.leto_minigame_item_game_banner"), null);
                // Overwrites the banner field each time a banner row is inflated.
                banner = (Banner) convertView.findViewById(MResource.getIdByName(mContext, "R.id.banner"));
                banner.setImageLoader(new BannerImageLoader());
                banner.setOnBannerListener(this);
                bannerHolder.banner = banner;
                convertView.setTag(bannerHolder);
            } else {
                convertView = View.inflate(mContext, MResource.getIdByName(mContext, "R.layout.leto_gamecenter_item_game_list"), null);
                gameListHolder = new GameListHolder(convertView);
                convertView.setTag(gameListHolder);
            }
        } else {
            // The cast is safe only because the view type keeps banner and category views apart.
            if (position == 0) {
                bannerHolder = (BannerHolder) convertView.getTag();
            } else {
                gameListHolder = (GameListHolder) convertView.getTag();
            }
        }

        if (position == 0) {
            List<String> images = new ArrayList<>();
            List<String> tips = new ArrayList<>();

            // Collects each banner's picture URL. Type-7 banners take mProperty as their tip and
            // the others take their title.
            for (int i = 0; i < bannerModels.size(); i++) {
                BannerModel bannerModel = bannerModels.get(i);
                images.add(bannerModel.getPic());
                if (bannerModel.getBanner_type() == 7) {
                    tips.add(mProperty);
                } else {
                    tips.add(bannerModel.getTitle());
                }
            }

            bannerHolder.banner.setImages(images);
            // start is called after setImages, so the banner runs with the current picture list.
            bannerHolder.banner.start();
        } else {

            // Clears and refills the shared list so the existing grid adapter sees the new
            // category's games. The grid is then notified and redrawn.
            gameListHolder.gameList.clear();
            gameListHolder.gameList.addAll(gameModels.get(position - 1).getGameList());
            gameListHolder.gameAdapter.notifyDataSetChanged();
            gameListHolder.gridView.invalidateViews();

            gameListHolder.titleView.setText(gameModels.get(position - 1).getName());


            // Shows More only when the category has more games than MAX_GAMES fit in the grid.
            // With a count equal to MAX_GAMES it stays hidden, and INVISIBLE keeps the button's
            // space in the layout.
            if (gameModels.get(position - 1).getCount() > GameGridAdapter.MAX_GAMES) {
                gameListHolder.moreButton.setVisibility(View.VISIBLE);
            } else {
                gameListHolder.moreButton.setVisibility(View.INVISIBLE);
            }

            // A new listener is attached on every bind, so a recycled row never keeps an older
            // position.
            gameListHolder.moreButton.setOnClickListener(new MoreGamesClickListener(this, position));

        }


        return convertView;
    }

    public final class BannerImageLoader extends ImageLoader {
        @Override
        public final void displayImage(Context context, Object path, View imageView) {
            ImageView iv = ((ImageView) imageView);
            // Glide caches both the original and the transformed image on disk.
            Glide.with(context).load(path).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL)).into(iv);
        }
    }

    @Override
    public void OnBannerClick(int position) {

        // Ignores clicks while there are no banners. The position is then used as an index into
        // bannerModels.
        if (bannerModels == null || bannerModels.size() == 0) return;
        if (bannerModels.get(position).getBanner_type() == 5) {
            // Type 5 always opens the login screen.
            MgcLoginActivity.start(mContext, 1);
        } else if (bannerModels.get(position).getBanner_type() == 7) {
            // Type 7 opens login with the notice when the user is logged out, and otherwise only
            // shows the notice as a toast.
            if (!LoginControl.isLogin(mContext)) {
                MgcLoginActivity.start(mContext, 1, "敬请期待");
            }else{
                Toast.makeText(mContext, "敬请期待",Toast.LENGTH_SHORT).show();
            }
        } else {
            clickGame(position);
        }
    }

    public void clickGame(int position) {
        BannerModel bannerModel = bannerModels.get(position);
        // A banner without a package URL shows a not-yet-online toast and never reaches the
        // listener.
        if (TextUtils.isEmpty(bannerModel.getPackageurl())) {
            Toast.makeText(mContext, "该游戏暂未上线", Toast.LENGTH_SHORT).show();
            return;
        }
        // The local game path comes from the MD5 of the package URL, so the same URL always maps
        // to the same cache location.
        String path = CacheDirHelper.getGamePath(mContext, MD5.md5(bannerModel.getPackageurl()));
       openGame(bannerModel, path);
    }

    private void openGame(final BannerModel bannerModel, final String path) {
        // Without a switch listener the click does nothing.
        if (switchListener != null) {
            switchListener.onJump(String.valueOf(bannerModel.getGameid()), path, bannerModel.getIs_big_game(), bannerModel.getPackageurl(),
                    bannerModel.getApkpackagename(), bannerModel.getName(), bannerModel.getIs_cps(), bannerModel.getSplash_pic(), bannerModel.getIs_kp_ad(), bannerModel.getIs_more()
                    , bannerModel.getIcon(), bannerModel.getShare_url(), bannerModel.getShare_msg(), bannerModel.getApkurl(),bannerModel.getClassify(),bannerModel.getDeviceOrientation());
        }
    }

    public void setSourceGame(String orientation, String srcAppId, String srcAppPath) {
        mOrientation = orientation;
        mSrcAppId = srcAppId;
        mSrcAppPath = srcAppPath;
    }


    public void setProperty(int count) {
        // Only formats the text. The new count shows up the next time getView rebuilds row 0.
        mProperty = String.format("我的糖果(TT)：%d", count);
    }
}
