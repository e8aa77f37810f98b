/*
 * Every method uses the one static OkHttpClient, so all requests share its connection pool and
 * threads. Callbacks run on OkHttp's threads, not the caller's. upload builds a multipart body
 * wrapped in ProgressRequestBody and sends it through download, so it can be cancelled. buildUrl
 * and jsonToMap are pure helpers for URLs and header or form maps.
 */
package com.pelnefen.game.base.util;

import com.pelnefen.game.base.listener.IProgressListener;
import com.pelnefen.game.base.listener.ProgressRequestBody;

import org.json.JSONObject;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * OkHttp calls of the library, all on one shared client. enqueue is the one asynchronous call;
 * sendRequest, request and sendDownloadRequest are the same call.
 */
public class HttpUtil {
    /**
     * One client for the whole process; building a new client per call would lose the shared pool.
     */
    private static final OkHttpClient client = new OkHttpClient();

    public static void enqueue(Request request, Callback callback) {
        client.newCall(request).enqueue(callback);
    }

    public static void sendRequest(Request request, Callback callback) {
        enqueue(request, callback);
    }

    public static void request(Request request, Callback callback) {
        enqueue(request, callback);
    }

    public static void sendDownloadRequest(Request request, Callback callback) {
        enqueue(request, callback);
    }

    /**
     * Enqueues the request and returns its Call, so that it can be cancelled.
     */
    public static Call download(Request request, Callback callback) {
        Call call = client.newCall(request);
        call.enqueue(callback);
        return call;
    }

    /**
     * Posts a multipart form: the formData fields, then the file under the part name fileName.
     * Upload progress goes to listener on the main thread.
     */
    public static Call upload(String url, String fileName, JSONObject header, JSONObject formData,
                              IProgressListener listener, Callback callback, File file) {
        // FORM sets the multipart/form-data content type expected by form uploads.
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // A null formData or header yields an empty map, so those parts and headers are simply
        // left out.
        for (Map.Entry<String, String> e : jsonToMap(formData).entrySet()) {
            body.addFormDataPart(e.getKey(), e.getValue());
        }
        body.addFormDataPart(fileName, file.getName(),
                RequestBody.create(MediaType.parse("application/octet-stream"), file));
        Request request = new Request.Builder().url(url).headers(Headers.of(jsonToMap(header)))
                .post(new ProgressRequestBody(body.build(), listener)).build();
        return download(request, callback);
    }

    /**
     * url with the params appended as an url-encoded query.
     */
    public static String buildUrl(String url, Map<String, String> params) {
        StringBuilder sb = new StringBuilder(url);
        for (Map.Entry<String, String> e : params.entrySet()) {
            // The search for '?' covers the whole builder, so a url that already has a query gets
            // '&' before the first pair.
            sb.append(sb.indexOf("?") < 0 ? '?' : '&').append(encode(e.getKey())).append('=').append(encode(e.getValue()));
        }
        return sb.toString();
    }

    public static String buildUrl(String url, String key, String value) {
        return buildUrl(url, Collections.singletonMap(key, value));
    }

    private static String encode(String s) {
        try {
            // A null key or value is encoded as an empty string; URLEncoder turns a space into
            // '+'.
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Unreachable in practice, since every Java platform supports UTF-8.
            throw new IllegalStateException(e);
        }
    }

    /**
     * The object's members as strings; an empty map for null.
     */
    public static Map<String, String> jsonToMap(JSONObject json) {
        Map<String, String> map = new HashMap<>();
        if (json != null) {
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // optString turns a non-string member into text, e.g. the number 5 becomes "5".
                map.put(key, json.optString(key));
            }
        }
        return map;
    }
}
