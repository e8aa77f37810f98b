/*
 * Banner entry of MinigameResultBean.banners. It extends GameModel and adds pic, banner_type,
 * title and gameid, all readable but not settable.
 */
package com.pelnefen.game.base.bean;

public class BannerModel extends GameModel {
    private String pic;
    private int banner_type;
    private String title;
    private String gameid;

    public String getPic() {
        return pic;
    }

    public int getBanner_type() {
        return banner_type;
    }

    public String getTitle() {
        return title;
    }

    public String getGameid() {
        return gameid;
    }
}
