/*
 * Turns a VAST XML string into the VAST tree in one pass of a pull parser, with the current Ad,
 * Creative and Linear kept as cursors. A start tag opens an object only under its parent, so an
 * InLine outside an Ad or a Linear outside a Creative is skipped. Leaf tags are read only while a
 * Linear is open. Any error is logged, and the tree built so far is returned, never null.
 */
package com.vallavan.lib.leto.api.ad.vast;

import android.util.Log;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;

/**
 * Reads a VAST document: Ad/InLine/Creatives/Creative/Linear with its Duration,
 * MediaFiles/MediaFile, TrackingEvents/Tracking[@event] and VideoClicks/ClickTracking. Texts
 * (CDATA included) are trimmed.
 */
public final class VastUtil {

    public static VAST parseVast(String xml) {
        VAST vast = new VAST();
        Ad ad = null;
        VAST.Creative creative = null;
        Linear linear = null;
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(xml));
            for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
                // Closing the Linear before the start-tag filter stops tags that come after
                // </Linear> from landing in the last Linear.
                if (type == XmlPullParser.END_TAG && "Linear".equals(parser.getName())) {
                    linear = null;
                }
                if (type != XmlPullParser.START_TAG) {
                    continue;
                }
                String name = parser.getName();
                if ("Ad".equals(name)) {
                    ad = new Ad();
                    vast.ad.add(ad);
                } else if ("InLine".equals(name) && ad != null) {
                    ad.inLine = new VAST.InLine();
                } else if ("Creative".equals(name) && ad != null && ad.inLine != null) {
                    creative = new VAST.Creative();
                    VAST.Creatives creatives = ad.inLine.creatives;
                    // The new Creative is still empty, so the kept one is replaced by each newer
                    // one until one of them gains a Linear; after that the first one with a Linear
                    // stays.
                    if (creatives.creative == null || creatives.creative.linear.isEmpty()) {
                        creatives.creative = creative;
                    }
                } else if ("Linear".equals(name) && creative != null) {
                    linear = new Linear();
                    creative.linear.add(linear);
                } else if (linear == null) {
                    continue;
                } else if ("Duration".equals(name)) {
                    // nextText reads the element's text and leaves the parser on its end tag, so
                    // the loop's next() moves past it.
                    linear.duration = parser.nextText().trim();
                } else if ("MediaFile".equals(name)) {
                    MediaFile file = new MediaFile();
                    file.value = parser.nextText().trim();
                    linear.mediaFiles.mediaFile.add(file);
                } else if ("Tracking".equals(name)) {
                    Tracking tracking = new Tracking();
                    String event = parser.getAttributeValue(null, "event");
                    // A missing event attribute becomes an empty string, so getEvent never returns
                    // null.
                    tracking.event = event == null ? "" : event;
                    tracking.value = parser.nextText().trim();
                    linear.trackingEvents.tracking.add(tracking);
                } else if ("ClickTracking".equals(name)) {
                    linear.videoClicks.clickTracking.add(parser.nextText().trim());
                }
            }
        } catch (Exception e) {
            // Malformed XML or a null xml ends up here, and vast keeps every Ad read before the
            // failure.
            Log.e("VastUtil", "bad VAST: " + e);
        }
        return vast;
    }
}
