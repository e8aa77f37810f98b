/*
 * Adapts RxVolley's HttpCallback. It overrides onPreStart, onSuccess, onFailure(int, String) and
 * onFinish, so a subclass implements onDataSuccess and may override onFailure(String, String). The
 * flags are plain fields read during the request, so set them before it starts. Keep showLoading
 * unchanged until onFinish, since onFinish dismisses only while it is still true.
 */
package com.pelnefen.game.base.http;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.kymjs.rxvolley.client.HttpCallback;
import com.pelnefen.game.base.util.ToastUtil;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Decodes a reply {"code":200,"msg":"...","data":...} and hands data to onDataSuccess, as T when a
 * subclass names T (extends HttpCallbackDecode&lt;T&gt;), else as Gson's plain value (map, list,
 * number, string). Any other code, an unreadable reply or a network failure goes to
 * onFailure(code, msg), with a toast when setShowTs(true). Shows the loading dialog from the start
 * of the request to onFinish when setShowLoading(true). RxVolley calls all of this on the main
 * thread.
 */
public abstract class HttpCallbackDecode<T> extends HttpCallback {

    Context activity;
    boolean loadingCancel;
    String loadMsg;
    private boolean showTs;
    private boolean showLoading;

    /** authKey is not needed: replies are plain JSON (see HttpParamsBuild). */
    public HttpCallbackDecode(Context context, String authKey) {
        this.activity = context;
    }

    public void setShowTs(boolean showTs) {
        this.showTs = showTs;
    }

    public void setLoadingCancel(boolean loadingCancel) {
        this.loadingCancel = loadingCancel;
    }

    public void setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
    }

    public void setLoadMsg(String loadMsg) {
        this.loadMsg = loadMsg;
    }

    public abstract void onDataSuccess(T data);

    public void onFailure(String code, String msg) {
    }

    @Override
    public void onPreStart() {
        if (showLoading) {
            new ShowDialogTask(this).run();
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(String t) {
        T data;
        try {
            // A reply that is not a JSON object throws here and ends in the catch as fail("-1",
            // ...).
            JsonObject reply = JsonParser.parseString(t).getAsJsonObject();
            String code = string(reply.get("code"));
            // string() turns both the JSON number 200 and the string "200" into "200", so either
            // form counts as success. A missing code gives null and fails with a null code.
            if (!"200".equals(code)) {
                fail(code, string(reply.get("msg")));
                return;
            }
            // For a subclass of HttpCallbackDecode<LoginResultBean>, the reply
            // {"code":200,"data":{"mobile":"x"}} yields a LoginResultBean with mobile x. A missing
            // or null data gives null.
            data = new Gson().fromJson(reply.get("data"), dataType());
        } catch (RuntimeException e) {
            fail("-1", "数据解析失败");
            return;
        }
        // Called outside the try, so an exception thrown by onDataSuccess propagates instead of
        // being reported as a parse failure.
        onDataSuccess(data);
    }

    @Override
    public void onFailure(int errorNo, String strMsg) {
        fail(String.valueOf(errorNo), strMsg);
    }

    @Override
    public void onFinish() {
        if (showLoading) {
            new DismissDialogTask(this).run();
        }
    }

    private void fail(String code, String msg) {
        // The toast is skipped when msg is null, but onFailure still runs.
        if (showTs && msg != null) {
            ToastUtil.s(activity, msg);
        }
        onFailure(code, msg);
    }

    /** T as the subclass names it; Object for a raw subclass. */
    private Type dataType() {
        // Looks only at the direct superclass. An anonymous new HttpCallbackDecode<Foo>(...)
        // yields Foo, while a type variable as T, or a subclass whose own superclass is not
        // parameterized, yields Object.
        Type type = getClass().getGenericSuperclass();
        if (type instanceof ParameterizedType) {
            Type t = ((ParameterizedType) type).getActualTypeArguments()[0];
            if (t instanceof Class || t instanceof ParameterizedType) {
                return t;
            }
        }
        return Object.class;
    }

    private static String string(JsonElement e) {
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}
