/*
 * Checks VideoAdView's replacement of tracking-URL macros on a 640x360 ad with a recorded touch.
 */
package com.vallavan.lib.leto.api.ad;

import com.pelnefen.game.base.bean.AdViewBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MacroTest {

    @Test
    public void trackingMacrosAreReplaced() {
        VideoAdView view = VideoAdView.getInstance(RuntimeEnvironment.getApplication());
        AdViewBean bean = new AdViewBean();
        bean.setWidth(640);
        bean.setHeight(360);
        view.downPixelX = 64;
        view.downPixelY = 36;
        view.upPixelX = 320;
        view.upPixelY = 180;

        // Relative coordinates are thousandths of the ad size: down 64/640 and 36/360 both give
        // 100, up 320/640 and 180/360 both give 500, and latitude and longitude become 0.
        assertEquals("http://t/?a={\"down_x\":64,\"down_y\":36,\"up_x\":320,\"up_y\":180}"
                        + "&r={\"down_x\":100,\"down_y\":100,\"up_x\":500,\"up_y\":500}&lat=0&lon=0",
                view.replaceMacros("http://t/?a={ABSOLUTE_COORD}&r={RELATIVE_COORD}&lat={LATITUDE}&lon={LONGITUDE}", bean));
        // With duration 15000 and end 7500, the begin time is 0 so first frame is 1, and an end
        // before the duration makes last frame 0; type takes the last argument, 3.
        assertEquals("d=15000&b=0&e=7500&f=1&l=0&s=4&t=3&h=1&st=0",
                view.replaceMacros(bean, "d=__DURATION__&b=__BEGINTIME__&e=__ENDTIME__&f=__FIRST_FRAME__"
                        + "&l=__LAST_FRAME__&s=__SCENE__&t=__TYPE__&h=__BEHAVIOR__&st=__STATUS__", 15000, 7500, 3));
        // An end equal to the duration sets last frame to 1.
        assertEquals("l=1", view.replaceMacros(bean, "l=__LAST_FRAME__", 15000, 15000, 1));
    }
}
