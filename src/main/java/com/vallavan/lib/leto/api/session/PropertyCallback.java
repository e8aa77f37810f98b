/*
 * Receives the outcome of a property load and forwards it to UserApi together with the original
 * ApiCallback and tag. On success it builds {"property": ...} and calls onPropertyLoaded. On error
 * it builds {"errCode", "errMsg"} from the loader's strings and calls onPropertyError.
 */
package com.vallavan.lib.leto.api.session;

import com.vallavan.lib.leto.api.ApiCallback;
import com.pelnefen.game.base.bean.MgcPropertyResultBean;
import com.pelnefen.game.base.network.MgcPropertyLoader;

import org.json.JSONException;
import org.json.JSONObject;

final class PropertyCallback implements MgcPropertyLoader.MgcPropertyCallback {
    final UserApi owner;
    final ApiCallback callback;
    final String tag;

    PropertyCallback(UserApi owner, ApiCallback callback, String tag) {
        this.owner = owner;
        this.callback = callback;
        this.tag = tag;
    }

    @Override
    public void onSuccess(MgcPropertyResultBean property) {
        JSONObject json = new JSONObject();
        // A null property forwards nothing, so neither onPropertyLoaded nor onPropertyError runs
        // in that case.
        if (property != null) {
            try {
                json.put("property", property.getTtProperty());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            this.owner.onPropertyLoaded(this.callback, this.tag, json);
        }
    }

    @Override
    public void onError(String errCode, String errMsg) {
        JSONObject json = new JSONObject();
        try {
            json.put("errCode", errCode);
            json.put("errMsg", errMsg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.owner.onPropertyError(this.callback, this.tag, json);
    }
}
