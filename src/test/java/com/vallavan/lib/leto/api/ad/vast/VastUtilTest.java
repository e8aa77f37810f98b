/*
 * Parses one inline VAST 3.0 document with VastUtil.parseVast and checks what its first linear
 * creative exposes: the duration, the media file URL, the tracking events and the click-tracking
 * URLs. The document is built to catch parsing edge cases rather than to look like a typical ad.
 */
package com.vallavan.lib.leto.api.ad.vast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class VastUtilTest {

    @Test
    public void readsTheLinearCreativeOfTheInlineAd() {
        // The companion creative comes first and has its own creativeView tracking, so the linear
        // values below show the parser looks past it. The start URL sits in CDATA with spaces
        // around it, and the media URL is wrapped in newlines.
        VAST vast = VastUtil.parseVast("<?xml version=\"1.0\"?><VAST version=\"3.0\"><Ad id=\"1\"><InLine>"
                + "<Impression><![CDATA[http://x/imp]]></Impression><Creatives>"
                + "<Creative><CompanionAds><Companion><TrackingEvents><Tracking event=\"creativeView\">http://x/cv</Tracking>"
                + "</TrackingEvents></Companion></CompanionAds></Creative>"
                + "<Creative><Linear><Duration>00:01:40</Duration><TrackingEvents>"
                + "<Tracking event=\"start\"> <![CDATA[http://x/start]]> </Tracking><Tracking>http://x/none</Tracking>"
                + "</TrackingEvents><VideoClicks><ClickThrough>http://x/page</ClickThrough>"
                + "<ClickTracking>http://x/c1</ClickTracking><ClickTracking>http://x/c2</ClickTracking></VideoClicks>"
                + "<MediaFiles><MediaFile type=\"video/mp4\">\n  http://x/v.mp4\n</MediaFile></MediaFiles></Linear></Creative>"
                + "</Creatives></InLine></Ad></VAST>");

        Linear linear = vast.getAd().get(0).getInLine().getCreatives().getCreative().getLinear().get(0);
        assertEquals("00:01:40", linear.getDuration());
        // The newline and space padding around the URL has been stripped.
        assertEquals("http://x/v.mp4", linear.getMediaFiles().getMediaFile().get(0).value);
        assertEquals(2, linear.getTrackingEvents().getTracking().size());
        assertEquals("start", linear.getTrackingEvents().getTracking().get(0).getEvent());
        assertEquals("http://x/start", linear.getTrackingEvents().getTracking().get(0).value);
        // A Tracking element with no event attribute reads as an empty string, not null.
        assertEquals("", linear.getTrackingEvents().getTracking().get(1).getEvent());
        // Both ClickTracking URLs are kept, in document order.
        assertEquals(Arrays.asList("http://x/c1", "http://x/c2"), linear.getVideoClicks().getClickTracking());
    }
}
