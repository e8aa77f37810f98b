/*
 * Captures List<GameModel> as a generic type for Gson by subclassing TypeToken, and keeps a
 * reference to the callback that created it.
 */
package com.pelnefen.game.base.network;

import com.google.gson.reflect.TypeToken;
import com.pelnefen.game.base.bean.GameModel;

import java.util.List;

final class GuessLikeTypeToken extends TypeToken<List<GameModel>> {
    final GuessLikeHttpCallback owner;

    GuessLikeTypeToken(GuessLikeHttpCallback owner) {
        this.owner = owner;
    }
}
