/*
 * Holds one app's name, id, icon, version and URL as a GameModel subtype. The constructor sets
 * name and appId, setters set the rest, and each getter returns its field unchanged.
 */
package com.pelnefen.game.base.model;

import com.pelnefen.game.base.bean.GameModel;

public class AppDetail extends GameModel {

    /**
     * Returns this class's own appId field, so a call through a GameModel reference sees whatever
     * the constructor or setAppId last wrote.
     */
    @Override
    public String getAppId() {
        return appId;
    }

    public final void setAppId(String appId) {
        this.appId = appId;
    }

    public final String getAppName() {
        return name;
    }

    private String icon;
    private String version;
    private String url;
    private String name;
    private String appId;

    public AppDetail(String name, String appId) {
        this.name = name;
        this.appId = appId;
    }

    public final String getAppIcon() {
        return this.icon;
    }

    public final void setAppIcon(String icon) {
        this.icon = icon;
    }

    public final String getAppVersion() {
        return this.version;
    }

    public final void setAppVersion(String version) {
        this.version = version;
    }

    public final String getUrl() {
        return this.url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }
}
