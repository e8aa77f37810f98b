/*
 * Getter-only holder for one platform entry. When Gson decodes it, as HttpCallbackDecode does for
 * its T, each field reads the JSON key of the same name, so SDKKEY must keep its capitals.
 */
package com.pelnefen.game.base.ad.bean;

import java.util.List;

/**
 * One ad platform of the ads/getinfo reply: open flag, SDK key, platform name and its ad positions.
 */
public class AdConfigResult {
    private int open;
    private String SDKKEY;
    private String name;
    private List<Ads> ads;

    public int getOpen() {
        return open;
    }

    public String getSDKKEY() {
        return SDKKEY;
    }

    public String getName() {
        return name;
    }

    public List<Ads> getAds() {
        return ads;
    }

    /**
     * Static nested, so Gson can build it without an outer instance: one position with a type
     * number and its posId.
     */
    public static class Ads {
        private int type;
        private String posId;

        public int getType() {
            return type;
        }

        public String getPosId() {
            return posId;
        }
    }
}
