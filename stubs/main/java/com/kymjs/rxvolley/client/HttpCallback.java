/*
 * Stand-in for RxVolley's com.kymjs.rxvolley.client.HttpCallback (the library is served by no
 * registry): the callbacks that HttpCallbackDecode overrides, all called on the main thread by
 * com.kymjs.rxvolley.RxVolley.
 */
package com.kymjs.rxvolley.client;

public abstract class HttpCallback {

    /** Before the request is sent. */
    public void onPreStart() {
    }

    /** The reply body of a 2xx answer. */
    public void onSuccess(String t) {
    }

    /** The HTTP status (or -1 when no answer came) and its message. */
    public void onFailure(int errorNo, String strMsg) {
    }

    /** After onSuccess or onFailure. */
    public void onFinish() {
    }
}
