/*
 * Wraps one RxVolley HttpParams holding a single form field with one JSON string. getHttpParams
 * returns the same object on every call, so later changes to it change what is sent.
 */
package com.pelnefen.game.base.http;

import com.kymjs.rxvolley.client.HttpParams;

/**
 * POST parameters of one request: the request bean's JSON goes unencrypted as the form field
 * {@value #DATA}. The server answers {"code":200,"msg":"...","data":...} in plain JSON.
 */
public class HttpParamsBuild {

    /** Name of the form field that carries the request JSON. */
    public static final String DATA = "data";

    private final HttpParams httpParams = new HttpParams();

    public HttpParamsBuild(String json) {
        httpParams.put(DATA, json);
    }

    public HttpParams getHttpParams() {
        return httpParams;
    }

    /** Replies are not encrypted, so HttpCallbackDecode needs no key: always null. */
    public String getAuthkey() {
        return null;
    }
}
