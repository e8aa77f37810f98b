/*
 * Subclasses TypeToken with List<AdViewBean> so that getType() returns the full generic list type
 * for Gson.
 */
package com.pelnefen.game.base.network;

import com.google.gson.reflect.TypeToken;
import com.pelnefen.game.base.bean.AdViewBean;

import java.util.List;

final class BannerAdTypeToken extends TypeToken<List<AdViewBean>> {
    final AdBannerCallback owner;

    BannerAdTypeToken(AdBannerCallback owner) {
        this.owner = owner;
    }
}
