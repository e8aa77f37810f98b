/*
 * Plain data holder of five strings, one each for banner, splash, video, interstitial and a
 * manager entry, with one getter and setter per field and no validation, so unset fields read as
 * null.
 */
package com.pelnefen.game.base.ad.base;

import android.support.annotation.Keep;

@Keep
public class AdPlatformConfig {
    /**
     * Package-private fields, reachable directly from the same package as well as through the
     * accessors.
     */
    String banner;
    String splash;
    String video;
    String manager;
    String interstitial;

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getSplash() {
        return splash;
    }

    public void setSplash(String splash) {
        this.splash = splash;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getManager() {
        return manager;
    }

    public void setManager(String manager) {
        this.manager = manager;
    }

    public String getInterstitial() {
        return interstitial;
    }

    public void setInterstitial(String interstitial) {
        this.interstitial = interstitial;
    }
}
