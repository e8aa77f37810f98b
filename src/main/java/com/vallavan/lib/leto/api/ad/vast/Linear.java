/*
 * Data holder for one linear creative that VastUtil fills. The three containers are created with
 * it and are never null, so their lists can be read without checks. duration stays null when the
 * document has no Duration.
 */
package com.vallavan.lib.leto.api.ad.vast;

/**
 * A linear (video) creative: its duration "HH:MM:SS", media files, tracking events and click
 * trackers.
 */
public class Linear {
    String duration;
    final VAST.MediaFiles mediaFiles = new VAST.MediaFiles();
    final VAST.TrackingEvents trackingEvents = new VAST.TrackingEvents();
    final VAST.VideoClicks videoClicks = new VAST.VideoClicks();

    public String getDuration() {
        return duration;
    }

    public VAST.MediaFiles getMediaFiles() {
        return mediaFiles;
    }

    public VAST.TrackingEvents getTrackingEvents() {
        return trackingEvents;
    }

    public VAST.VideoClicks getVideoClicks() {
        return videoClicks;
    }
}
