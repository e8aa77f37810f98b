/*
 * Callback that starts a game. It comes in two forms: one takes every field separately, the other
 * takes a GameModel. The adapters here pass it to GameClickListener together with the tapped game.
 */
package com.vallavan.lib.minigame;

import com.pelnefen.game.base.bean.GameModel;

/**
 * Receives a tap on a game: the banner passes the game's fields one by one, the game lists pass the model.
 */
public interface IGameSwitchListener {

    void onJump(String gameId, String gamePath, int is_big_game, String packageurl, String apkPackageName, String gameName,
                int is_cps, String splash_pic, int is_kp_ad, int is_more, String icon,
                String share_url, String share_msg, String apkurl, int classify, String deviceOrientation);

    void onJump(GameModel game);
}
