/*
 * Object tree for a parsed VAST document, built by VastUtil. Every list is created together with
 * its owner and is never null. The single links, an Ad's InLine and a Creatives' Creative, stay
 * null when the document lacks them.
 */
package com.vallavan.lib.leto.api.ad.vast;

import java.util.ArrayList;
import java.util.List;

/**
 * A VAST document: its ads, and the containers between an inline ad and its linear creatives.
 */
public class VAST {
    final List<Ad> ad = new ArrayList<>();

    public List<Ad> getAd() {
        return ad;
    }

    public static class InLine {
        final Creatives creatives = new Creatives();

        public Creatives getCreatives() {
            return creatives;
        }
    }

    /** The creatives of an ad; the ad player uses the first one that holds a linear (video) ad. */
    public static class Creatives {
        /**
         * Holds one Creative only, chosen by VastUtil: the one that first gains a Linear, or else
         * the latest one seen.
         */
        Creative creative;

        public Creative getCreative() {
            return creative;
        }
    }

    public static class Creative {
        final List<Linear> linear = new ArrayList<>();

        public List<Linear> getLinear() {
            return linear;
        }
    }

    public static class MediaFiles {
        final List<MediaFile> mediaFile = new ArrayList<>();

        public List<MediaFile> getMediaFile() {
            return mediaFile;
        }
    }

    public static class TrackingEvents {
        final List<Tracking> tracking = new ArrayList<>();

        public List<Tracking> getTracking() {
            return tracking;
        }
    }

    public static class VideoClicks {
        /**
         * Trimmed click-tracking URLs, in document order.
         */
        final List<String> clickTracking = new ArrayList<>();

        public List<String> getClickTracking() {
            return clickTracking;
        }
    }
}
