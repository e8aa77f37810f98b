/*
 * Robolectric tests of how AdConfigHandler turns a parsed config list into AdManager state. They
 * cover which entries are kept, which platform becomes current, and how position ids are chosen by
 * ad type.
 */
package com.pelnefen.game.base.ad;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelnefen.game.ad.xiaomi.XiaoMiVideoAD;
import com.pelnefen.game.base.ad.bean.AdConfigResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.widget.FrameLayout;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AdConfigHandlerTest {

    /**
     * Parses a JSON array into AdConfigResult objects; AdManagerTest reuses it to build stub
     * server replies.
     */
    static List<AdConfigResult> configs(String json) {
        return new Gson().fromJson(json, new TypeToken<List<AdConfigResult>>() { }.getType());
    }

    @Test
    public void picksTheFirstOpenPlatformWhoseClassesArePresent() {
        AdManager manager = new AdManager(RuntimeEnvironment.getApplication());
        // Three entries: one with open 0, one with open 1 whose platform the test expects to be
        // passed over, and one with open 1 and key k1. The last carries a type 0 ad b1, a type 4
        // ad s1, and two type 5 ads.
        new AdConfigHandler(manager).onConfigLoaded(configs("[{\"name\":\"xiaomi\",\"open\":0,\"SDKKEY\":\"closed\"},"
                + "{\"name\":\"oppo\",\"open\":1,\"SDKKEY\":\"absent\"},"
                + "{\"name\":\"xiaomi\",\"open\":1,\"SDKKEY\":\"k1\",\"ads\":[{\"type\":0,\"posId\":\"b1\"},"
                + "{\"type\":4,\"posId\":\"s1\"},{\"type\":5,\"posId\":\"v0\"},{\"type\":5,\"posId\":\"v1\"}]}]"));

        // Two entries kept, matching the two with open 1.
        assertEquals(2, manager.adConfigs.size());
        assertEquals("xiaomi", manager.currentConfig.getPlatform());
        assertEquals("k1", manager.currentConfig.getApp_id());
        assertEquals("b1", manager.currentConfig.getBanner_pos_id());
        assertEquals("s1", manager.currentConfig.getSplash_pos_id());
        // Of the type 5 ads v0 and v1, v1 is expected, so a later ad of a type replaces an earlier
        // one.
        assertEquals("v1", manager.currentConfig.getVideo_pos_id());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BaseVideoAd video = manager.createVideoAd(activity, new FrameLayout(activity), 1, null);
        assertTrue(video instanceof XiaoMiVideoAD);
        assertEquals("v1", video.mPosId);
    }

    @Test
    public void noOpenPresentPlatformLeavesTheBuiltInAds() {
        AdManager manager = new AdManager(RuntimeEnvironment.getApplication());
        // Open 2 is expected to count as closed, and the other entry is passed over as before.
        new AdConfigHandler(manager).onConfigLoaded(configs("[{\"name\":\"xiaomi\",\"open\":2,\"SDKKEY\":\"k\"},"
                + "{\"name\":\"oppo\",\"open\":1,\"SDKKEY\":\"absent\"}]"));

        assertNull(manager.currentConfig);
        // With no current config, the banner factory is expected to return null even when given
        // null arguments.
        assertNull(manager.createBannerAd(null, null, 1, null));
    }
}
