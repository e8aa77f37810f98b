/*
 * Stand-in for RxVolley's com.kymjs.rxvolley.client.HttpParams (the library is served by no
 * registry): the form fields that com.kymjs.rxvolley.RxVolley.post sends.
 */
package com.kymjs.rxvolley.client;

import java.util.LinkedHashMap;
import java.util.Map;

public class HttpParams {

    private final Map<String, String> urlParams = new LinkedHashMap<>();

    public void put(String key, String value) {
        urlParams.put(key, value);
    }

    public Map<String, String> getUrlParams() {
        return urlParams;
    }
}
