/*
 * Answers getBatteryInfo with the battery level and a charging flag, read on each call from the
 * sticky battery-changed broadcast.
 */
package com.vallavan.lib.leto.api.device;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.vallavan.lib.leto.api.ApiBase;
import com.vallavan.lib.leto.api.ApiNames;
import com.vallavan.lib.leto.api.ApiCallback;

import org.json.JSONException;
import org.json.JSONObject;

@ApiNames(value = {"getBatteryInfo","getBatteryInfoSync"})
public final class BatteryApi extends ApiBase {
    private Context context;

    public BatteryApi(Context context) {
        super(context);
        this.context = context;
    }

    public void getBatteryInfo(String scope, String data, ApiCallback callback) {
        IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // A null receiver registers nothing and just returns the current sticky
        // ACTION_BATTERY_CHANGED intent.
        Intent batteryStatus = context.registerReceiver(null, ifilter);
        // The level is EXTRA_LEVEL as reported, or -1 when the extra is absent.
        int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
        // A full battery counts as charging: status FULL gives isCharging true, just as CHARGING
        // does.
        boolean isCharging = (status == BatteryManager.BATTERY_STATUS_CHARGING ||
                status == BatteryManager.BATTERY_STATUS_FULL);
        JSONObject object = new JSONObject();
        try {
            object.put("level", level);
            object.put("isCharging", isCharging);
            callback.onResult(buildResult(0, object));
        } catch (JSONException e) {
            try {
                // On a JSON failure the error message is put under fail, and the reply uses code
                // 1.
                object.put("fail", e.getMessage());
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            callback.onResult(buildResult(1, object));
        }
    }
}
