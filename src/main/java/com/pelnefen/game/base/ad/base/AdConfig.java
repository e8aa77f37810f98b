/*
 * Plain data holder for one ad setup: an app id, a platform string and one position id each for
 * splash, banner, video and interstitial ads. Each field has one matching getter and setter and
 * nothing else, with no checks, so any field left unset reads as null.
 */
package com.pelnefen.game.base.ad.base;

import android.support.annotation.Keep;

@Keep
public class AdConfig {
    /**
     * Fields are package-private, so code in the same package can set them without going through
     * the setters.
     */
    String splash_pos_id;
    String banner_pos_id;
    String video_pos_id;
    String interstitial_pos_id;
    String app_id;
    String platform;

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public String getSplash_pos_id() {
        return splash_pos_id;
    }

    public void setSplash_pos_id(String splash_pos_id) {
        this.splash_pos_id = splash_pos_id;
    }

    public String getBanner_pos_id() {
        return banner_pos_id;
    }

    public void setBanner_pos_id(String banner_pos_id) {
        this.banner_pos_id = banner_pos_id;
    }

    public String getVideo_pos_id() {
        return video_pos_id;
    }

    public void setVideo_pos_id(String video_pos_id) {
        this.video_pos_id = video_pos_id;
    }

    public String getInterstitial_pos_id() {
        return interstitial_pos_id;
    }

    public void setInterstitial_pos_id(String interstitial_pos_id) {
        this.interstitial_pos_id = interstitial_pos_id;
    }
}
