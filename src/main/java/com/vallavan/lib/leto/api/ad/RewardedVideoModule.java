/*
 * Implements the game-facing rewarded video calls. createRewardedVideoAd resets the shared
 * VideoAdView, loadAppRewardedVideoAd starts a load, and showAppRewardedVideoAd displays the ad.
 * When AdManager has a currentConfig, a platform BaseVideoAd is built in the activity's ad
 * container and driven through RewardedAdCallback. Otherwise an ad record is fetched with
 * AdLoader, handled by AdLoadCallback and shown in a dialog through presentAd. The loading and
 * showRequested flags are shared with those callbacks and gate show, pause and resume, while a
 * DownloadReceiver tracks app downloads and installs started from an ad.
 */
package com.vallavan.lib.leto.api.ad;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;
import android.view.ViewGroup;

import com.vallavan.lib.leto.Leto;
import com.vallavan.lib.leto.api.ApiBase;
import com.vallavan.lib.leto.api.ApiNames;
import com.vallavan.lib.leto.api.ad.dialog.AdDialogs;
import com.vallavan.lib.leto.api.ApiCallback;
import com.vallavan.lib.leto.config.GameInfo;
import com.vallavan.lib.leto.main.LetoActivity;
import com.pelnefen.game.base.ad.AdManager;
import com.pelnefen.game.base.ad.BaseVideoAd;
import com.pelnefen.game.base.ad.IVideoAdListener;
import com.pelnefen.game.base.bean.AdViewBean;
import com.pelnefen.game.base.http.SdkApi;
import com.pelnefen.game.base.network.AdLoader;

import org.json.JSONObject;

/**
 * The three names match the branches that invoke compares eventName against.
 */
@ApiNames({"createRewardedVideoAd", "showAppRewardedVideoAd",
       "loadAppRewardedVideoAd"})
public final class RewardedVideoModule extends ApiBase implements DotCallback {
    // A single listener, reused for every platform video ad this module creates.
    IVideoAdListener videoAdListener;
    // Set by a show call and cleared on close, back, error or dismissal. While it is true, onPause
    // and onResume act and onAdLoaded shows the ad at once.
    boolean showRequested = false;
    // 1 for portrait and 2 for landscape, taken from GameInfo and passed to createVideoAd.
    int orientation = 1;
    BaseVideoAd videoAd;
    ViewGroup container;
    Dialog dialog;
    // The ad record from AdLoader or GameUtil, sized 640x360 by AdLoadCallback; onDestroy clears
    // it.
    AdViewBean currentAd;
    // Set when loadAppRewardedVideoAd starts a load. Cleared by create, by load errors and by
    // platform dismissal or failure. While true, a show call displays the ad instead of loading
    // again.
    boolean loading;
    DotManager dotManager;
    GameInfo gameInfo;
    BroadcastReceiver downloadReceiver = new DownloadReceiver(this);
    boolean receiverRegistered = false;

    public RewardedVideoModule(Context activity, GameInfo gameInfo) {
        super(activity);
        // the ad platform config is loaded once, when the first game opens
        if (AdManager.instance == null) {
            AdManager.instance = new AdManager(activity.getApplicationContext());
        }
        // DotManager is a process singleton, so only the first module's context is kept there.
        dotManager = DotManager.getInstance(activity);
        this.gameInfo = gameInfo;
        IntentFilter action = new IntentFilter();
        action.addAction(Intent.ACTION_PACKAGE_ADDED);
        // Package broadcasts carry a package: data URI, so without this scheme the
        // ACTION_PACKAGE_ADDED filter would match nothing.
        action.addDataScheme("package");
        IntentFilter downloadAction = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // The same receiver is registered once per filter, and DownloadReceiver.onReceive branches
        // on the action.
        activity.registerReceiver(downloadReceiver, downloadAction);
        activity.registerReceiver(downloadReceiver, action);
        //是否竖屏 1 代表竖屏，2代表横屏
        if (this.gameInfo.getOrientation().equalsIgnoreCase("portrait")){
            orientation = 1; // portrait
        }else {
            orientation = 2; // landscape
        }
        // Set only after both registrations, so onDestroy unregisters only when registration ran.
        receiverRegistered = true;
        videoAdListener =new RewardedAdCallback(this);
    }

    @Override
    public final void invoke(String eventName, String jsonParams, final ApiCallback apiCallback) {
        if ("createRewardedVideoAd".equals(eventName)) {
            // Resetting loading lets the next load call actually start a load.
            loading = false;
            SdkApi.getAd();
            try {
                int left = 0, top = 0, width = 0, height = 0;
                // Malformed jsonParams throws JSONException, which is logged; the VideoAdView
                // reset below still runs.
                JSONObject params = new JSONObject(jsonParams);
                String adUnitId = params.optString("adUnitId");

                if (params.has("style")) {
                    // optJSONObject returns null when style is not an object, so the has call
                    // throws and the catch below logs it.
                    JSONObject style = params.optJSONObject("style");
                    if (style.has("left")) {
                        left = style.getInt("left");
                    }
                    if (style.has("top")) {
                        top = style.getInt("top");
                    }
                    if (style.has("width")) {
                        width = style.getInt("width");
                    }
                    if (style.has("height")) {
                        height = style.getInt("height");
                    }
                }

            }catch (Exception e) {
                Log.w("JsApi", "createVideoAd parse params exception", e);
            }
            VideoAdView v = VideoAdView.getInstance(context);
            v.resetState();
        } else if ("showAppRewardedVideoAd".equals(eventName)) {
            // With ads disabled, the call returns without sending any result.
            if (Leto.isAdEnabled == false) return;
            showRequested = true;
            // loading means a load was already started, so the ad is shown directly: the platform
            // ad if a config exists, otherwise the stored record.
            if (loading == true) {
                if (AdManager.getInstance().currentConfig != null) {
                    if (videoAd != null) {
                        // Result 0 reports only that show was called, not that playback started.
                        videoAd.show();
                        sendResult(apiCallback, eventName, 0, null);
                    } else {
                        // Code 1 is sent when a config exists but no platform ad was created.
                        sendResult(apiCallback, eventName, 1, null);
                    }
                } else {
                    // currentAd may still be null, in which case presentAd returns at once and 0
                    // is still sent.
                    presentAd(currentAd);
                    sendResult(apiCallback, eventName, 0, null);
                }
            } else {
                // With no load in progress, the platform path loads and relies on showRequested in
                // onAdLoaded, and sends no result. The AdLoader path passes autoShow true and
                // reports from AdLoadCallback.
                if (AdManager.getInstance().currentConfig != null) {
                    prepareVideoAd();
                } else {
                    loadAd(eventName, apiCallback, true);
                }
            }
        } else if ("loadAppRewardedVideoAd".equals(eventName)) {
            loadAppRewardedVideoAd(eventName, jsonParams, apiCallback);
        }
    }

    public final void loadAppRewardedVideoAd(String eventName, String jsonParams, final ApiCallback apiCallback) {
        // Any dialog still open from a previous ad is closed before another load.
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
        // Repeated calls during a load start nothing new but still report success.
        if (loading == false) {
            loading = true;
            if (AdManager.getInstance().currentConfig == null) {
                // With autoShow false, the record is only stored in currentAd until a show call
                // arrives.
                loadAd(eventName, apiCallback,false);
            } else {
                prepareVideoAd();
            }
        }
        sendResult(apiCallback, eventName, 0, null);

    }

    private void loadAd(String eventName, ApiCallback apiCallback, boolean autoShow){

        // The result arrives in AdLoadCallback, which reports to apiCallback under eventName.
        AdLoader.loadVideoAd(context, gameInfo.getAppId(),
                new AdLoadCallback(this, autoShow, apiCallback, eventName));
    }

    private void prepareVideoAd(){

        // The container is fetched on every call but used only when the ad is first created; an
        // existing videoAd keeps its original container.
        container = ((LetoActivity) context).getAdContainer();
        // One BaseVideoAd is created per module and reused, and load runs again on every prepare.
        if (videoAd == null) {
            videoAd = AdManager.getInstance().createVideoAd(
                    (LetoActivity) context, container, orientation,videoAdListener);
        }
        if (videoAd != null) {
            // If createVideoAd returned null, nothing loads and no event is sent.
            videoAd.load();
        }
    }

    // lets the callbacks of this module report results through the inherited helper
    void reportSuccess(ApiCallback apiCallback, String eventName) {
        sendResult(apiCallback, eventName, 0, null);
    }

    void reportFailure(ApiCallback apiCallback, String eventName, JSONObject data) {
        sendResult(apiCallback, eventName, 1, data);
    }


    @Override
    public void onCreate() {
        Log.d("VideoAdModule", "onCreate");
    }

    @Override
    public void onResume() {
        // Resume only acts during a requested show that has an ad record; platform ads are not
        // resumed here.
        if (!showRequested) return;
        if (currentAd == null) return;
        VideoAdView v = VideoAdView.getInstance(context);
        if (v != null) {
            v.resume();
        }

    }

    @Override
    public void onPause() {
        if (!showRequested) return;
        if (currentAd == null) return;
        VideoAdView v = VideoAdView.getInstance(context);
        // Pausing also cancels the countdown and sets paused, as PlayToggleListener does, so the
        // next tap restarts the timer.
        if (v != null && v.videoView != null ? v.videoView.isPlaying() : false) {
            if (v.videoView != null && v.videoView.isPlaying()) {
                v.videoView.pause();
                v.countDownTimer.cancel();
                v.paused = true;
            }
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so the flag guards a second onDestroy.
        if (receiverRegistered){
            context.unregisterReceiver(downloadReceiver);
            receiverRegistered = false;
        }
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        currentAd = null;
    }


    @Override
    public void onDotSuccess() {
        Log.d("AdModule","dot success");
    }

    @Override
    public void onDotFail() {
        Log.d("AdModule","dot fail");
    }


      // Shows an ad record through the dialog flow: a visible dialog is dismissed and dropped, the
      // shared AdShowCallback is created once, and ShowAdRunnable is posted so the display runs on
      // the main thread. A null bean does nothing.
      void presentAd(AdViewBean bean) {
        if (bean == null) {
            return;
        }

        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        dialog = null;
        if (showCallback == null) {
            showCallback = new AdShowCallback(this);
        }
        mainHandler.post(new ShowAdRunnable(this, bean));
    }

    // Created lazily by presentAd and reused for every later ad shown in a dialog.
    AdDialogs.AdDialogListener showCallback;
}
