/*
 * Runnable that, when run, hands its stored item list to the owner's clean method on whichever
 * thread executes it.
 */
package com.vallavan.lib.leto.api.media;

import java.util.ArrayList;

final class CleanupTask implements Runnable {
    final MediaCleaner owner;
    final ArrayList items;

    CleanupTask(MediaCleaner owner, ArrayList items) {
        this.owner = owner;
        this.items = items;
    }

    @Override
    public void run() {
        owner.clean(items);
    }
}
