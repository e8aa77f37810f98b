/*
 * Stand-in for the share SDK's web-page media (com.umeng.socialize), which no registry serves: the
 * page URL and the setters the project calls.
 */
package com.umeng.socialize.media;

public class UMWeb {
    public UMWeb(String url) {
    }

    /**
     * These setters store nothing here, whereas the library's UMWeb keeps them for the shared
     * link.
     */
    public void setTitle(String title) {
    }

    public void setThumb(UMImage thumb) {
    }

    public void setDescription(String description) {
    }
}
