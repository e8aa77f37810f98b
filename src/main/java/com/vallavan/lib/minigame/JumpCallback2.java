package com.vallavan.lib.minigame;

final class JumpCallback2 extends GameJumpListener {
    JumpCallback2(GameListFragment screen) {
        super(screen.getActivity());
    }
}
