/*
 * Binds one ad bean to a view, loads its image and reports its tracking links. bindAd puts an
 * AdTouchListener and a Glide AdImageTarget on the image view. The target calls back into
 * reportEsUrls when the image loads, and the listener calls handleClick and reportEcUrls on a tap.
 * Every link passes through replaceMacros, which fills placeholders from the touch coordinates
 * those listeners store here, the device ID and the location. The surl, ourl, iurl and furl groups
 * are each sent at most once until resetState clears their flags. getInstance hands out one shared
 * provider.
 */
package com.vallavan.lib.leto.api.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.JsonObject;
import com.pelnefen.game.base.ad.IAdListener;
import com.pelnefen.game.base.bean.AdViewBean;
import com.pelnefen.game.base.util.BaseAppUtil;
import com.pelnefen.game.base.util.LocationUtil;
import com.pelnefen.game.base.util.MD5;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AdViewProvider implements View.OnTouchListener, DotCallback {

    private Context context = null;
    private AdViewBean adBean = null;
    private WindowManager windowManager = null;
    private View adView = null;
    /**
     * Zero means this provider has no download in progress. handleClick sets it, and
     * resetDownloadId and resetState clear it.
     */
    long downloadId;
    boolean impressionSent = false;
    boolean clickSent = false;
    boolean closeSent = false;
    boolean skipSent = false;
    boolean replaySent = false;
    /**
     * Each of these four flags guards the matching send method so its links go out only once per
     * ad.
     */
    boolean surlSent = false;
    boolean furlSent = false;
    boolean iurlSent = false;
    boolean ourlSent = false;
    /**
     * Raw screen coordinates that AdTouchListener writes on DOWN and UP. The float set is used for
     * tap detection and the int set for the coordinate macros.
     */
    float touchDownX;
    float touchDownY;
    float touchUpX;
    float touchUpY;
    int downPixelX;
    int downPixelY;
    int upPixelX;
    int upPixelY;

    private static AdViewProvider instance = null;

    public AdViewProvider(Context context) {
        this.context = context;
        windowManager = (WindowManager) context.getApplicationContext()
                .getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * Creates the provider lazily on the first call. Every later call returns that same object and
     * keeps the context from the first call.
     */
    public static AdViewProvider getInstance(Context context) {
        if (instance == null) {
            instance = new AdViewProvider(context);
        }
        return instance;
    }

    public final void setAdView(View adView) {
        this.adView = adView;
    }

    /**
     * Stores the bean and view as the current ad, which the send methods read later. With no api
     * URLs it returns before any listener is attached or any image is loaded.
     */
    public final void bindAd(Context context, View adView, AdViewBean adBean, IAdListener listener) {

        try {
            this.adBean = adBean;
            this.adView = adView;
            if (adBean.getApi() == null || adBean.getApi().size() == 0) {
                return;
            }
            Log.d("AdViewOwnProvder", "url:" + adBean.getApi());
            // If the view is not found or is not an ImageView, the exception is caught below and
            // nothing is bound.
            final ImageView image_ad = (ImageView) adView.findViewById(99980);

            image_ad.setOnTouchListener(new AdTouchListener(this, context, listener, adBean));

            // The context must be an Activity for this cast. Loading is skipped for a destroyed
            // activity because Glide refuses to start a load there. Only the first api URL is
            // loaded, and with disk caching off each bind fetches it again.
            if (!((Activity) context).isDestroyed()) {
                Glide.with(context).load(adBean.getApi().get(0))
                        .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                        .into(new AdImageTarget(this, image_ad, adBean, listener));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onDotSuccess() {
    }

    @Override
    public final void onDotFail() {
    }

    /**
     * Always returns false. The real touch handling is in the AdTouchListener that bindAd sets up.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    /**
     * Each es entry maps to a list of URLs, and every URL in every list is macro-filled and sent
     * with this provider as its callback. mgc_es is sent once, without macro filling and without a
     * callback.
     */
    public final void reportEsUrls(AdViewBean bean) {
        if (bean == null)
            return;
        //上报es链接
        Iterator iter = bean.getEs().entrySet().iterator();

        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();

            List<String> paths = (List<String>) entry.getValue();
            for (int i = 0; i < paths.size(); i++) {
                System.out.println("Value = " + paths.get(i));
                String url = replaceMacros(paths.get(i), bean);
                DotManager.getInstance(context).sendDot(url, this);
            }
        }
        //上报mgc_es链接
        if (!TextUtils.isEmpty(bean.getMgc_es())) {
            DotManager.getInstance(context).sendDot(bean.getMgc_es(), null);
        }
    }

    /**
     * Called after a tap, so the coordinate macros carry that tap's DOWN and UP points. Each ec
     * URL is filled and sent, and then mgc_ec is sent as is.
     */
    public final void reportEcUrls(AdViewBean bean) {
        if (bean == null)
            return;
        //上报ec链接
        List<String> paths = bean.getEc();
        for (int i = 0; i < paths.size(); i++) {
            System.out.println("Value = " + paths.get(i));
            String url = replaceMacros(paths.get(i), bean);
            DotManager.getInstance(context).sendDot(url, this);
        }
        //上报mgc_ec链接
        if (!TextUtils.isEmpty(bean.getMgc_ec())) {
            DotManager.getInstance(context).sendDot(bean.getMgc_ec(), null);
        }
    }

    /**
     * Each placeholder is replaced only when the URL contains it. URLs with none of them come back
     * unchanged.
     */
    public final String replaceMacros(String url, AdViewBean bean) {
        //替换ABSOLUTE_COORD
        if (url.contains("{ABSOLUTE_COORD}")) {
            JsonObject obj = new JsonObject();
            obj.addProperty("down_x", downPixelX);
            obj.addProperty("down_y", downPixelY);
            obj.addProperty("up_x", upPixelX);
            obj.addProperty("up_y", upPixelY);
            url = url.replace("{ABSOLUTE_COORD}", obj.toString());
        }

        if (url.contains("{RELATIVE_COORD}")) {
            // Scales each point to thousandths of the bean's width and height using integer
            // division. For example, a down x of 540 with a width of 1080 gives 540*1000/1080 =
            // 500.
            int x1 = downPixelX * 1000 / bean.getWidth();
            int y1 = downPixelY * 1000 / bean.getHeight();
            int x2 = upPixelX * 1000 / bean.getWidth();
            int y2 = upPixelY * 1000 / bean.getHeight();
            JsonObject obj = new JsonObject();
            obj.addProperty("down_x", x1);
            obj.addProperty("down_y", y1);
            obj.addProperty("up_x", x2);
            obj.addProperty("up_y", y2);
            url = url.replace("{RELATIVE_COORD}", obj.toString());
        }

        if(url.contains("{UUID}")) {
            TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            // Replaced with an empty string when no TelephonyManager is available.
            url = url.replace("{UUID}", telephonyManager != null ? telephonyManager.getDeviceId() : "");
        }

        if(url.contains("{LATITUDE}")) {
            try {
                //经度,纬度
                String latitude_longitude = LocationUtil.getLocation(context);
                // The location string holds longitude first and latitude second, separated by a
                // comma. {LONGITUDE} is replaced only inside this block, when {LATITUDE} is
                // present. Any failure is printed, and the URL is returned with its earlier
                // replacements kept.
                String[] parts = latitude_longitude.split(",");
                url = url.replace("{LATITUDE}", parts[1]);
                url = url.replace("{LONGITUDE}", parts[0]);
            } catch ( Exception e) {
                e.printStackTrace();
            }
        }


        return url;
    }

    /**
     * Takes the first path that applies. A deep link (dl) is tried first, with the landing page
     * (al) as the fallback. Otherwise act 2 goes to the app or APK flow. Any other act opens al in
     * a viewer.
     */
    public void handleClick(Context context, AdViewBean adBean) {
        if (!TextUtils.isEmpty(adBean.getDl())) {
            try {
                Intent intent = Intent.parseUri(adBean.getDl(), 0);
                // Clearing the component and the selector makes the parsed intent resolve by its
                // action and data rather than by any target named in the URI.
                intent.setComponent(null);
                intent.setSelector(null);
                if (intent.resolveActivity(context.getPackageManager()) != null) {
                    // NEW_TASK lets the activity start even when the context passed in is not an
                    // Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else {
                    Uri uri = Uri.parse(adBean.getAl());
                    Intent intent2 = new Intent(Intent.ACTION_VIEW, uri);
                    if (intent2.resolveActivity(context.getPackageManager()) != null) {
                        context.startActivity(intent2);
                    }
                }
            } catch (Exception e) {
                // a bad deep link falls back to the landing page
                Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse(adBean.getAl()));
                if (intent2.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(intent2);
                }
            }
        } else {
            if (adBean.getAct() == 2) {
                if (!TextUtils.isEmpty(adBean.getDpn())) {
                    boolean installApp = BaseAppUtil.isInstallApp(context, adBean.getDpn());
                    if (!installApp) {
                        // The APK file is named after the MD5 of al, so the same landing URL
                        // always maps to the same file.
                        File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
                                MD5.md5(adBean.getAl()));
                        // A download starts when the file is missing, or when its size differs
                        // from das and no download is being tracked. A matching size means the APK
                        // is complete, so it is installed. For example, if das is 5000000, the
                        // file is 3000000 bytes and downloadId is nonzero, nothing happens because
                        // the download is still running.
                        if (!file.exists() ||
                                ((adBean.getDas() != file.length()) &&
                                        downloadId == 0)) {
                            //开始下载文件
                            downloadId = BaseAppUtil.downloadApk(context, adBean.getAl(), adBean.getDan());
                            sendSurls();
                        } else {
                            if (adBean.getDas() == file.length()) {
                                //通知安装
                                BaseAppUtil.installApk(context, file);
                            }
                        }
                    } else {
                        //打开应用
                        BaseAppUtil.openAppByPackageName(context, adBean.getDpn());
                        // ourls are reported only on this path, where the app is already
                        // installed.
                        sendOurls();
                    }
                } else {
                    // Without a package name there is no installed-app check, so the same download
                    // or install rule applies directly.
                    File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), MD5.md5(adBean.getAl()));
                    if (!file.exists() ||

                            ((adBean.getDas() != file.length()) &&

                                    downloadId == 0L)) {

                        //开始下载文件
                        downloadId = BaseAppUtil.downloadApk(context, adBean.getAl(), adBean.getDan());
                        sendSurls();
                    } else {
                        if (adBean.getDas() == file.length()) {
                            //通知安装
                            BaseAppUtil.installApk(context, file);
                        }
                    }

                }
            } else {
                Uri uri = Uri.parse(adBean.getAl());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                if (intent.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(intent);
                }
            }
        }
    }

    /**
     * Callers can compare this with a finished download's ID. resetDownloadId then lets a later
     * click start a new download.
     */
    public long getDownloadId() {
        return downloadId;
    }

    public void resetDownloadId() {
        downloadId = 0L;
    }

    /**
     * The flag is set only after a non-empty list has been sent. A missing or empty list leaves it
     * unset, so a later call tries again.
     */
    public void sendFurls() {
        if(furlSent) {
            return;
        }
        if(adBean != null && adBean.getFurl() != null && adBean.getFurl().size() > 0){
            for (String path : adBean.getFurl()) {
                String  url= replaceMacros(path, adBean);
                DotManager.getInstance(context).sendDot(url,null);
            }
            furlSent = true;
        }
    }

    /**
     * handleClick calls this when it starts an APK download, and it uses the same once-only rule.
     */
    public void sendSurls() {
        if(surlSent) {
            return;
        }
        if(adBean != null && adBean.getSurl() != null && adBean.getSurl().size() > 0){
            for (String path : adBean.getSurl()) {
                String  url= replaceMacros(path, adBean);
                DotManager.getInstance(context).sendDot(url,null);
            }
            surlSent = true;
        }
    }

    public void sendOurls() {
        if(ourlSent) {
            return;
        }
        if(adBean != null && adBean.getOurl() != null && adBean.getOurl().size() > 0){
            for (String path : adBean.getOurl()) {
                String  url= replaceMacros(path, adBean);
                DotManager.getInstance(context).sendDot(url,null);
            }
            ourlSent = true;
        }
    }

    /**
     * Uses the same once-only rule as the other send methods.
     */
    public void sendIurls() {
        if(iurlSent) {
            return;
        }
        if(adBean != null && adBean.getIurl() != null && adBean.getIurl().size() > 0){
            for (String path : adBean.getIurl()) {
                String  url= replaceMacros(path, adBean);
                DotManager.getInstance(context).sendDot(url,null);
            }
            iurlSent = true;
        }
    }

    /**
     * Clears every sent flag and the download ID so the next ad's links can be reported. The bound
     * bean and the touch coordinates are kept.
     */
    public void resetState() {
        downloadId = 0L;
        impressionSent = false;
        clickSent = false;
        closeSent = false;
        skipSent = false;
        replaySent = false;
        furlSent = false;
        surlSent = false;
        iurlSent = false;
        ourlSent = false;
    }

}
