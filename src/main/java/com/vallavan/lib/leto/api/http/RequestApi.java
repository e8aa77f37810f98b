/*
 * Serves the request call. It parses url, method, header, responseType and data from the JSON
 * parameters, builds an OkHttp request, and hands it to HttpUtil.request with a RequestCallback
 * that later posts the result. Data may arrive as a JSON string or as form-encoded text and is
 * first normalized into a JSONObject. The method and the header then choose between no body, a
 * JSON body and a form body. A missing url or any build error returns code 1 at once.
 */
package com.vallavan.lib.leto.api.http;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.vallavan.lib.leto.api.ApiBase;
import com.vallavan.lib.leto.api.ApiNames;
import com.vallavan.lib.leto.api.ApiCallback;
import com.pelnefen.game.base.util.HttpUtil;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;

@ApiNames(value = {"request"})
public final class RequestApi extends ApiBase {

    public RequestApi(Context context) {
        super(context);
    }

    public void request(String event, String paramList, ApiCallback callback) {
        String url = "";
        String responseType = "text";
        JSONObject data = null;
        JSONObject header = null;
        String method = "";
        try {
            JSONObject json = new JSONObject(paramList);
            url = json.optString("url");
            method = json.optString("method");
            header = json.optJSONObject("header");
            responseType = json.optString("responseType", "text");
            String dataStr = json.optString("data", "");
            String contentType = "application/json";
            // Only the exact key content-type is looked up; without it, the data is parsed as if
            // it were application/json.
            if (header != null) {
                contentType = header.optString("content-type", "application/json");
            }
            if (!TextUtils.isEmpty(dataStr)) {
                if (contentType.equalsIgnoreCase("application/json")) {
                    try {
                        // A failed parse is swallowed and leaves data null, so text that is not
                        // JSON still goes through the form split below.
                        data = new JSONObject(dataStr);
                    } catch (Throwable e) {
                    }
                }
                // fall back to form-encoded "key=value&key=value" data
                if (data == null) {
                    String[] dataList = dataStr.split("&");
                    if (dataList != null && dataList.length > 0) {
                        data = new JSONObject();
                        for (String kv : dataList) {
                            // A limit of 2 keeps any later equals signs in the value: a=1&b&c=x=y
                            // gives {a:"1", b:"", c:"x=y"}. A repeated key keeps its last value,
                            // because put overwrites.
                            String[] kvLit = kv.split("=", 2);
                            if (kvLit.length == 2) {
                                data.put(kvLit[0], kvLit[1]);
                            } else if (kvLit.length == 1) {
                                data.put(kvLit[0], "");
                            }
                        }
                    }
                }
            } else {
                // With no data the object is empty, so a body branch below sends an empty JSON
                // object or an empty form.
                data = new JSONObject();
            }
        } catch (Exception e) {
            Log.w("JsApi", "parse params exception", e);
        }
        // Lowercased so that RequestCallback's prefix checks also match values such as ARRAYBUFFER
        // or Text.
        responseType = responseType.toLowerCase();
        if (TextUtils.isEmpty(url)) {
            callback.onResult(buildResult(1, null));
            return;
        }
        try {
            method = TextUtils.isEmpty(method) ? "GET" : method;
            Map<String, String> dataMap = HttpUtil.jsonToMap(data);
            Headers mediaType = Headers.of(HttpUtil.jsonToMap(header));
            Request.Builder builder = new Request.Builder().headers(mediaType);
            // Only the exact string GET sends no body; any other value, including lowercase get,
            // takes one of the body branches.
            if ("GET".equals(method)) {
                builder.url(url).get();
            } else if (header != null && header.optString("content-type").equalsIgnoreCase("application/json")) {
                builder.url(url).method(method, RequestBody.create(MediaType.parse("application/json"), data.toString()));
            } else {
                // Each entry of dataMap, converted from data by HttpUtil.jsonToMap, becomes one
                // form field.
                FormBody.Builder requestbuilder = new FormBody.Builder();
                for (Map.Entry<String, String> entry : dataMap.entrySet()) {
                    requestbuilder.add(entry.getKey(), entry.getValue());
                }
                builder.url(url).method(method, requestbuilder.build());
            }
            HttpUtil.request(builder.build(), new RequestCallback(this, callback, event, responseType));
        } catch (Exception e) {
            callback.onResult(buildResult(1, null));
        }
    }
}
