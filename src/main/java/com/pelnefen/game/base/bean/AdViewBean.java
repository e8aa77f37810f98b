/*
 * Holder of one ad as decoded from JSON. When Gson fills it, each field takes the key of the same
 * name, so names such as mgc_es or ad_from must stay exactly as they are. A missing key leaves a
 * reference null and a number 0.
 */
package com.pelnefen.game.base.bean;

import java.util.List;
import java.util.Map;

/**
 * One ad of the "ad" array of ad/getads (a house ad: image or video, with its trackers).
 */
public class AdViewBean {
    private List<String> api;
    /**
     * es maps each string key to a list of strings. getEs returns this same map, not a copy, so a
     * caller's changes show in the bean.
     */
    private Map<String, List<String>> es;
    private String mgc_es;
    private List<String> ec;
    private String mgc_ec;
    private int width;
    private int height;
    private String dl;
    private String al;
    private int act;
    private String dpn;
    /**
     * das is a long, so values past the int range still decode.
     */
    private long das;
    private String dan;
    private List<String> furl;
    private List<String> surl;
    private List<String> ourl;
    private List<String> iurl;
    private int ad_from;
    /**
     * Null when the reply has no video object, so check it before reading video fields.
     */
    private VideoBean video;

    /**
     * Like every list getter here, this returns the stored list itself, which is null when the key
     * was absent.
     */
    public List<String> getApi() {
        return api;
    }

    public Map<String, List<String>> getEs() {
        return es;
    }

    public String getMgc_es() {
        return mgc_es;
    }

    public List<String> getEc() {
        return ec;
    }

    public String getMgc_ec() {
        return mgc_ec;
    }

    public int getWidth() {
        return width;
    }

    /**
     * width and height are the only fields with setters, so they are the only ones a caller can
     * overwrite after decoding.
     */
    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getDl() {
        return dl;
    }

    public String getAl() {
        return al;
    }

    public int getAct() {
        return act;
    }

    public String getDpn() {
        return dpn;
    }

    public long getDas() {
        return das;
    }

    public String getDan() {
        return dan;
    }

    public List<String> getFurl() {
        return furl;
    }

    public List<String> getSurl() {
        return surl;
    }

    public List<String> getOurl() {
        return ourl;
    }

    public List<String> getIurl() {
        return iurl;
    }

    public int getAd_from() {
        return ad_from;
    }

    public VideoBean getVideo() {
        return video;
    }

    /**
     * Static nested class, which Gson can create without an enclosing AdViewBean. It holds the
     * video part, with its tracker lists and the nested Ext.
     */
    public static class VideoBean {
        private int xmltype;
        private String vastxml;
        private String videourl;
        /**
         * playmonurls and the three tracker lists are separate lists; each getter returns its own
         * stored list, null when absent.
         */
        private List<String> playmonurls;
        private List<String> sptrackers;
        private List<String> mptrackers;
        private List<String> cptrackers;
        private long duration;
        private String preimgurl;
        private String endimgurl;
        private String title;
        private String desc;
        private String iconurl;
        private String endhtml;
        private String endurl;
        /**
         * Null when the video object has no ext key.
         */
        private Ext ext;

        public int getXmltype() {
            return xmltype;
        }

        public String getVastxml() {
            return vastxml;
        }

        public String getVideourl() {
            return videourl;
        }

        public List<String> getPlaymonurls() {
            return playmonurls;
        }

        public List<String> getSptrackers() {
            return sptrackers;
        }

        public List<String> getMptrackers() {
            return mptrackers;
        }

        public List<String> getCptrackers() {
            return cptrackers;
        }

        public long getDuration() {
            return duration;
        }

        public String getPreimgurl() {
            return preimgurl;
        }

        public String getEndimgurl() {
            return endimgurl;
        }

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }

        public String getIconurl() {
            return iconurl;
        }

        public String getEndhtml() {
            return endhtml;
        }

        public String getEndurl() {
            return endurl;
        }

        public Ext getExt() {
            return ext;
        }

        /**
         * End card texts and images of a video ad.
         */
        public static class Ext {
            private String endtitle;
            private String enddesc;
            private String endiconurl;
            private String endimgurl;

            public String getEndtitle() {
                return endtitle;
            }

            public String getEnddesc() {
                return enddesc;
            }

            public String getEndiconurl() {
                return endiconurl;
            }

            public String getEndimgurl() {
                return endimgurl;
            }
        }
    }
}
