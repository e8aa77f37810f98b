/*
 * The callback carries no data about what changed.
 */
package com.vallavan.lib.leto.core;

/**
 * Hears when the running game's {@link com.vallavan.lib.leto.config.GameInfo} changes.
 */
public interface GameInfoListener {
    void onGameInfoChanged();
}
