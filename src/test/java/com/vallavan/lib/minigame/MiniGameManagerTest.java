/*
 * Checks under Robolectric that MiniGameManager.init returns the object getInstance gives, hands
 * back that same object on a second call, puts game folders under the app's cache dir and fills
 * SP.sp.
 */
package com.vallavan.lib.minigame;

import android.app.Application;

import com.pelnefen.game.base.db.SP;
import com.vallavan.lib.minigame.cache.CacheDirHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class MiniGameManagerTest {

    @Test
    public void initSetsUpTheCacheDirAndPreferencesOnce() {
        // The statics are cleared and another cache root is set first, so each assertion below
        // shows what init itself sets rather than values left over from earlier.
        MiniGameManager.mInstance = null;
        SP.sp = null;
        CacheDirHelper.init("stale");
        Application app = RuntimeEnvironment.getApplication();
        MiniGameManager manager = MiniGameManager.init(app);
        assertSame(manager, MiniGameManager.getInstance());
        assertSame(manager, MiniGameManager.init(app));
        assertEquals(new File(app.getCacheDir(), "games/abc").getPath(), CacheDirHelper.getGamePath(app, "abc"));
        assertNotNull(SP.sp);
    }
}
