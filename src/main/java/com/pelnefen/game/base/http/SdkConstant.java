/*
 * Public static, non-final fields with no locking: any code may change them at run time, and each
 * request reads whatever was last written. The private constructor stops instances.
 */
package com.pelnefen.game.base.http;

/**
 * Server settings read by SdkApi, and the current user token. BASE_URL (scheme, host and port of
 * the game server) is the setting a host app sets before any request; requests go to
 * BASE_URL + BASE_SUFFIX_URL + endpoint.
 */
public final class SdkConstant {

    public static String BASE_URL = "";
    public static String BASE_IP = "";
    public static String BASE_SUFFIX_URL = "/api/v7/";

    public static String MGC_APPID = "";
    public static String MGC_CLIENTID = "";
    public static String FROM = "";
    public static String MGC_CLIENTKEY = "";
    public static String MGC_AGENT = "";

    /** Token of the logged-in user, set by LoginManager. */
    public static String userToken;

    private SdkConstant() {
    }
}
