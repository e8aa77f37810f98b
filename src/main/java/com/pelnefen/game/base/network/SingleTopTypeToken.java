/*
 * Subclasses TypeToken with List<GameModel> so that Gson can rebuild single-top results as
 * GameModel elements.
 */
package com.pelnefen.game.base.network;

import com.google.gson.reflect.TypeToken;
import com.pelnefen.game.base.bean.GameModel;

import java.util.List;

final class SingleTopTypeToken extends TypeToken<List<GameModel>> {
    final SingleTopHttpCallback owner;

    SingleTopTypeToken(SingleTopHttpCallback owner) {
        this.owner = owner;
    }
}
