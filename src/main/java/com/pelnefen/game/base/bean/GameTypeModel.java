/*
 * One named group of games. count is a separate field, not computed from gameList, so the two may
 * differ.
 */
package com.pelnefen.game.base.bean;

import java.util.List;

public class GameTypeModel {
    private String name;
    private int count;
    private List<GameModel> gameList;

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    public List<GameModel> getGameList() {
        return gameList;
    }
}
