/*
 * Carries a short summary of one app as a GameModel subtype. The constructor fixes packageName and
 * appId, while title, icon and version stay null until their setters run.
 */
package com.pelnefen.game.base.model;

import com.pelnefen.game.base.bean.GameModel;

public final class AppSummary extends GameModel {
    private String title;
    private String icon;
    private String version;
    private String packageName;
    private String appId;

    /**
     * Reads the appId field that the constructor and setAppId write.
     */
    @Override
    public final String getAppId() {
        return appId;
    }

    public final void setAppId(String appId) {
        this.appId = appId;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(String title) {
        this.title = title;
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

    /**
     * packageName has no setter here, so this constructor is its only writer.
     */
    public AppSummary(String packageName, String appId) {
        this.packageName = packageName;
        this.appId = appId;
    }
}
