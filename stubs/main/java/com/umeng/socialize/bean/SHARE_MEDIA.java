/*
 * Stand-in for the share SDK's platform enum (com.umeng.socialize), which no registry serves: only
 * the two platforms the share dialog offers.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE
}
