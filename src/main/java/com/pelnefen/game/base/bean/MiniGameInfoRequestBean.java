/*
 * Request naming one game by game_id for the app app_id; both stay null unless set.
 */
package com.pelnefen.game.base.bean;

public class MiniGameInfoRequestBean {
    private String game_id;
    private String app_id;

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }
}
