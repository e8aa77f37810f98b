/*
 * Answers getLocation with the last cached device location. The params JSON may set type and
 * altitude; the defaults are wgs84 and false. The GPS fix is read first and the network fix is the
 * fallback. Any type other than wgs84 is passed through CoordinateConverter. All numeric fields
 * are returned as strings under code 0. A missing fix or any failure answers code 1 with an
 * errMsg.
 */
package com.vallavan.lib.leto.api.device;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;

import com.vallavan.lib.leto.api.ApiBase;
import com.vallavan.lib.leto.api.ApiNames;
import com.vallavan.lib.leto.api.ApiCallback;
import com.vallavan.lib.leto.log.LetoLogger;
import com.vallavan.lib.leto.util.CoordinateConverter;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@ApiNames(value = { "getLocation" })
public final class LocationApi extends ApiBase {
    public LocationApi(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * 获取地理位置(地图坐标点)
     */
    public void getLocation(String scope, String params, ApiCallback callback) {
        boolean altitude = false;
        String type = "wgs84";
        try {
            JSONObject object = new JSONObject(params);
            if (object.has("type")) {
                type = object.getString("type");
            }
            if (object.has("altitude")) {
                altitude = object.getBoolean("altitude");
            }
        } catch (JSONException e) {
            // Unparseable params are logged, and the defaults are kept: wgs84 without altitude.
            LetoLogger.warn("JsApi", "stopDeviceMotionListening parse params exception!");
        }
        try {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            Criteria criteria = new Criteria();
            criteria.setAccuracy(Criteria.ACCURACY_FINE);
            criteria.setAltitudeRequired(altitude);
            // The altitude flag also sets whether bearing is required.
            criteria.setBearingRequired(altitude);
            criteria.setCostAllowed(true);

            //设置电量消耗等级
            criteria.setPowerRequirement(Criteria.POWER_LOW);
            locationManager.getBestProvider(criteria, true);

            Location location = null;
            // Only cached fixes are read; no new fix is requested. GPS is tried first when it is
            // enabled, and the network provider is asked when GPS is off or has no fix.
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
            if (location == null) {
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }

            if (null != location) {
                try {
                    JSONObject data = new JSONObject();
                    // The comparison is exact and case-sensitive, so any other type, including
                    // "WGS84", is converted. The converter's map holds the results under lat and
                    // lon.
                    if (!type.equals("wgs84")) {
                        Map res = CoordinateConverter.convert(location.getLatitude(), location.getLongitude());
                        data.put("latitude", "" + res.get("lat"));
                        data.put("longitude", "" + res.get("lon"));
                    } else {
                        // Numbers become strings by concatenation; for example, a latitude of 31.2
                        // is sent as "31.2".
                        data.put("latitude", location.getLatitude() + "");
                        data.put("longitude", location.getLongitude() + "");
                    }
                    data.put("speed", location.getSpeed() + "");
                    data.put("accuracy", location.getAccuracy() + "");
                    data.put("altitude", location.getAltitude() + "");
                    // verticalAccuracy is always "0", and horizontalAccuracy repeats the accuracy
                    // value.
                    data.put("verticalAccuracy", "0");
                    data.put("horizontalAccuracy", location.getAccuracy() + "");
                    callback.onResult(buildResult(0, data));
                } catch (JSONException e) {
                    e.printStackTrace();
                    JSONObject res = new JSONObject();
                    try {
                        res.put("errMsg", e.getMessage());
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    callback.onResult(buildResult(1, res));
                }
            } else {
                // When neither provider has a cached fix, the reply is code 1 with an
                // unable-to-locate errMsg.
                JSONObject res = new JSONObject();
                try {
                    res.put("errMsg", "无法获取定位");
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                callback.onResult(buildResult(1, res));
            }
        } catch (Exception e) {
            // Any other exception ends here with code 1 and a message asking the user to check app
            // permissions. Examples are a SecurityException from getLastKnownLocation without
            // location permission, or a null LocationManager.
            JSONObject res = new JSONObject();
            try {
                res.put("errMsg", "无法获取定位, 请检查应用权限");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            callback.onResult(buildResult(1, res));
        }
    }
}
