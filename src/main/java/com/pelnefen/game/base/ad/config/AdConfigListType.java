/*
 * Captures the generic type List<AdConfigResult> so Gson can parse JSON into that typed list;
 * ConfigHttpCallback creates one for each response it converts.
 */
package com.pelnefen.game.base.ad.config;

import com.google.gson.reflect.TypeToken;
import com.pelnefen.game.base.ad.bean.AdConfigResult;

import java.util.List;

final class AdConfigListType extends TypeToken<List<AdConfigResult>> {
    final ConfigHttpCallback callback;

    AdConfigListType(ConfigHttpCallback callback) {
        this.callback = callback;
    }
}
