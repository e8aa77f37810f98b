/*
 * Gives Gson the generic List<AdViewBean> type for parsing feed ads by subclassing TypeToken with
 * that parameter.
 */
package com.pelnefen.game.base.network;

import com.google.gson.reflect.TypeToken;
import com.pelnefen.game.base.bean.AdViewBean;

import java.util.List;

final class FeedAdTypeToken extends TypeToken<List<AdViewBean>> {
    final AdFeedCallback owner;

    FeedAdTypeToken(AdFeedCallback owner) {
        this.owner = owner;
    }
}
