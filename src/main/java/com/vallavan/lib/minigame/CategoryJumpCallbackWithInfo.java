/*
 * Adds nothing to GameJumpListener; it only fixes the screen to the category screen.
 */
package com.vallavan.lib.minigame;

final class CategoryJumpCallbackWithInfo extends GameJumpListener {
    CategoryJumpCallbackWithInfo(MiniGameCategoryActivity screen) {
        super(screen);
    }
}
