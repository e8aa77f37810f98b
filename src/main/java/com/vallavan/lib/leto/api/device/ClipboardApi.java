/*
 * Reads and writes the primary clipboard text for the page. setClipboardData copies the data field
 * of its JSON argument, and getClipboardData returns the current text under data. Both answer code
 * 0 on success, and code 1 with no payload if JSON handling fails.
 */
package com.vallavan.lib.leto.api.device;

import android.content.ClipboardManager;
import android.content.Context;

import com.vallavan.lib.leto.api.ApiBase;
import com.vallavan.lib.leto.api.ApiNames;
import com.vallavan.lib.leto.api.ApiCallback;

import org.json.JSONException;
import org.json.JSONObject;

@ApiNames(value = {"setClipboardData", "getClipboardData"})
public final class ClipboardApi extends ApiBase {
    public ClipboardApi(Context context) {
        super(context);
    }

    public void setClipboardData(String scope, String data, ApiCallback callback) {
        try {
            JSONObject params = new JSONObject(data);
            // optString does not throw on a missing key, so only malformed JSON reaches the code 1
            // branch.
            String info = params.optString("data");
            ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(info);
            callback.onResult(buildResult(0, null));
        } catch (JSONException e) {
            callback.onResult(buildResult(1, null));
        }
    }
    
    // The scope and data arguments are not read.
    public void getClipboardData(String scope, String data, ApiCallback callback) {
        try {
            ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            JSONObject params = new JSONObject();
            // 剪贴板为空时 getText() 返回 null
            CharSequence text = cmb.getText();
            params.put("data", text != null ? text.toString() : "");
            callback.onResult(buildResult(0, params));
        } catch (JSONException e) {
            callback.onResult(buildResult(1, null));
        }
    }
}
