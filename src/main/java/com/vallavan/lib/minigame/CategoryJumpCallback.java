/*
 * Adds nothing to GameJumpListener; it only fixes the screen to the category screen.
 */
package com.vallavan.lib.minigame;

final class CategoryJumpCallback extends GameJumpListener {
    CategoryJumpCallback(MiniGameCategoryActivity screen) {
        super(screen);
    }
}
