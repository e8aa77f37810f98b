/*
 * Handles the makePhoneCall request: it reads a phone number from the JSON parameters, opens the
 * system dialer with that number, and then sends a result code to the callback.
 */
package com.vallavan.lib.leto.api.device;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.vallavan.lib.leto.api.ApiBase;
import com.vallavan.lib.leto.api.ApiNames;
import com.vallavan.lib.leto.api.ApiCallback;
import com.vallavan.lib.leto.log.LetoLogger;

import org.json.JSONObject;

@ApiNames(value = {"makePhoneCall"})
public final class PhoneCallApi extends ApiBase {
  public PhoneCallApi(final Context context) {
    super(context);
  }

  // A missing key or unparsable data leaves phoneNumber empty, so both cases end in the code-1
  // branch. The dial path replies with code 0 right after starting the activity.
  public final void makePhoneCall(String event, String data, ApiCallback callBack) {
    String phoneNumber = "";
    try {
      JSONObject json = new JSONObject(data);
      phoneNumber = json.optString("phoneNumber");
    } catch (Exception e) {
      LetoLogger.warn("JsApi", "makePhoneCall, parse json params error!");
    }

    if (!TextUtils.isEmpty(phoneNumber)) {
      Intent intent = new Intent();
      intent.setAction(Intent.ACTION_DIAL);
      intent.setData(Uri.fromParts("tel", phoneNumber, null));
      getContext().startActivity(intent);
      callBack.onResult(this.buildResult(0, null));
    } else {
      callBack.onResult(this.buildResult(1, null));
    }
  }
}
