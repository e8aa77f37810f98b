/*
 * Describes one display entry whose type depends on the constructor: the no-argument form gives
 * type 1 and index 0, and the content form gives type 0 and index -1. Only title and subtitle have
 * setters.
 */
package com.pelnefen.game.base.model;

public final class DisplayConfig {
    private String title;
    private String subtitle;
    private float ratio;
    private String url;
    private int type;
    private int index;
    private String content;

    public final int getType() {
        return this.type;
    }

    public final int getIndex() {
        return this.index;
    }

    public final String getContent() {
        return this.content;
    }

    /**
     * index keeps its default of 0 here; only the content constructor sets it to -1.
     */
    public DisplayConfig() {
        this.type = 1;
    }

    public DisplayConfig(String content) {
        this.type = 0;
        this.index = -1;
        this.content = content;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getSubtitle() {
        return this.subtitle;
    }

    public final void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public final float getRatio() {
        return this.ratio;
    }

    public final String getUrl() {
        return this.url;
    }
}
