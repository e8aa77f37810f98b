package com.vallavan.lib.leto.api.device;

import android.content.Context;

import com.vallavan.lib.leto.api.ApiBase;
import com.vallavan.lib.leto.api.ApiNames;
import com.vallavan.lib.leto.api.ApiCallback;

/**
 * Registers the compass call names. Each handler returns without doing anything and without
 * invoking the callback.
 */
@ApiNames(value = {"startCompass","stopCompass","onCompassChange"})
public final class CompassApi extends ApiBase {
    public CompassApi(Context context) {
        super(context);
    }

    public void startCompass(String scope, String data, ApiCallback callback) {
    }

    public void stopCompass(String scope, String data, ApiCallback callback) {
    }

    public void onCompassChange(String scope, String data, ApiCallback callback) {
    }
}
