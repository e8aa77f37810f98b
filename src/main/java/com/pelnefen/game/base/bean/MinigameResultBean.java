/*
 * Reply with two lists: games, grouped as GameTypeModel, and banners, as BannerModel. Either list
 * is null when absent.
 */
package com.pelnefen.game.base.bean;

import java.util.List;

public class MinigameResultBean {
    private List<GameTypeModel> games;
    private List<BannerModel> banners;

    public List<GameTypeModel> getGames() {
        return games;
    }

    public List<BannerModel> getBanners() {
        return banners;
    }
}
