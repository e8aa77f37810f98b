/*
 * Answers five cloud-storage requests from game script; each handler takes params as a JSON string
 * and reports through an ApiCallback. Every handler parses params first: a JSONException reports
 * status 1 with no data, and otherwise the handler reports status 0. Only the user read builds
 * reply data, one entry per requested key. The group and friend reads reply with an empty object,
 * and the remove and set calls reply with no data.
 */
package com.vallavan.lib.leto.api.feature;

import android.content.Context;

import com.vallavan.lib.leto.config.GameInfo;
import com.vallavan.lib.leto.api.ApiBase;
import com.vallavan.lib.leto.api.ApiNames;
import com.vallavan.lib.leto.api.ApiCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@ApiNames(value = {"getUserCloudStorage","getGroupCloudStorage","getFriendCloudStorage","removeUserCloudStorage","setUserCloudStorage"})
public final class CloudStorageApi extends ApiBase {
    private GameInfo host;

    public CloudStorageApi(Context context, GameInfo gameInfo) {
        super(context);
        host = gameInfo;
    }


    // Replies with {"KVDataList": [{"key": k, "value": ...}, ...]} in keyList order; for keyList
    // ["a","b"] the list holds two entries, keys "a" then "b", and an empty keyList gives an empty
    // KVDataList.
    public final void getUserCloudStorage(String event, String params, ApiCallback callback) {
        try {
            JSONObject jsonObject = new JSONObject(params);
            JSONArray keyList = jsonObject.optJSONArray("keyList");

            JSONObject data = new JSONObject();
            JSONArray KVDataList = new JSONArray();
            // The array is attached before it is filled; JSONObject keeps the array reference, so
            // entries put in the loop still appear in data.
            data.put("KVDataList",KVDataList);

            int size = keyList.length();
            for(int i = 0; i < size; ++i) {
                // optString gives the string form of a non-string element, so 5 becomes "5".
                final String v = keyList.optString(i);
                JSONObject o = new JSONObject();
                o.put("key",v);
                o.put("value","todo");
                KVDataList.put(o);
            }
            callback.onResult(buildResult(0, data));
        } catch (JSONException e) {
            callback.onResult(buildResult(1, null));
            e.printStackTrace();
        }
    }

    // Once params parse, replies with status 0 and an empty JSON object.
    public final void getGroupCloudStorage(String event, String params, ApiCallback callback) {
        try {
            JSONObject jsonObject = new JSONObject(params);
            JSONArray keyList = jsonObject.optJSONArray("keyList");
            String shareTicket = jsonObject.optString("shareTicket");


            JSONObject r = new JSONObject();
            callback.onResult(buildResult(0, r));
        } catch (JSONException e) {
            callback.onResult(buildResult(1, null));
            e.printStackTrace();
        }
    }

    // Same reply as the group read: status 0 with an empty object.
    public final void getFriendCloudStorage(String event, String params, ApiCallback callback) {
        try {
            JSONObject jsonObject = new JSONObject(params);
            JSONArray keyList = jsonObject.optJSONArray("keyList");
            String shareTicket = jsonObject.optString("shareTicket");


            JSONObject r = new JSONObject();
            callback.onResult(buildResult(0, r));
        } catch (JSONException e) {
            callback.onResult(buildResult(1, null));
            e.printStackTrace();
        }
    }

    // Status 0 with no data once params parse; optJSONArray means a missing keyList is not an
    // error.
    public final void removeUserCloudStorage(String event, String params, ApiCallback callback) {
        try {
            JSONObject jsonObject = new JSONObject(params);
            JSONArray keyList = jsonObject.optJSONArray("keyList");


            callback.onResult(buildResult(0, null));
        } catch (JSONException e) {
            callback.onResult(buildResult(1, null));
            e.printStackTrace();
        }
    }

    // Status 0 with no data once params parse; a missing KVDataList does not fail the call.
    public final void setUserCloudStorage(String event, String params, ApiCallback callback) {
        try {
            JSONObject jsonObject = new JSONObject(params);
            JSONArray KVDataList = jsonObject.optJSONArray("KVDataList");

            callback.onResult(buildResult(0, null));
        } catch (JSONException e) {
            callback.onResult(buildResult(1, null));
            e.printStackTrace();
        }
    }
}
