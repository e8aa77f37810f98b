/*
 * Hosts one game from its unzipped folder. onCreate rebuilds the GameInfo from the launch intent
 * extras, then lays out the page, an ad layer and a loading spinner. It builds every API module by
 * reflection and only then loads index.html, so the page's first calls find their modules. Page
 * hands each JS call to getApi, which looks the event up in apisByEvent, while dispatchEvent goes
 * the other way through the page. The activity's resume, pause and destroy are passed on to every
 * module that was built, in API_CLASSES order.
 */
package com.vallavan.lib.leto.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.pelnefen.game.base.bean.GameModel;
import com.vallavan.lib.leto.api.ApiBase;
import com.vallavan.lib.leto.api.ApiNames;
import com.vallavan.lib.leto.config.GameInfo;
import com.vallavan.lib.leto.log.LetoLogger;
import com.vallavan.lib.leto.page.Page;

import java.io.File;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs one game: its page, its API modules and their lifecycle. Started by GameLauncher with the
 * unzipped game folder; the page loads the folder's index.html.
 */
public class LetoActivity extends Activity {
    public static final String SDK_VERSION = "1.0.0";

    /** Every API module, by class name. */
    static final String[] API_CLASSES = {
            "com.vallavan.lib.leto.api.device.AccelerometerApi",
            "com.vallavan.lib.leto.api.device.BatteryApi",
            "com.vallavan.lib.leto.api.device.ClipboardApi",
            "com.vallavan.lib.leto.api.device.CompassApi",
            "com.vallavan.lib.leto.api.device.DeviceMotionApi",
            "com.vallavan.lib.leto.api.device.GyroscopeApi",
            "com.vallavan.lib.leto.api.device.LocationApi",
            "com.vallavan.lib.leto.api.device.PhoneCallApi",
            "com.vallavan.lib.leto.api.device.ScreenApi",
            "com.vallavan.lib.leto.api.device.SystemInfoApi",
            "com.vallavan.lib.leto.api.device.VibrateApi",
            "com.vallavan.lib.leto.api.feature.CloudStorageApi",
            "com.vallavan.lib.leto.api.feature.GameClubButtonApi",
            "com.vallavan.lib.leto.api.feature.GuessYouLikeApi",
            "com.vallavan.lib.leto.api.feature.MiniProgramNavigator",
            "com.vallavan.lib.leto.api.feature.SettingApi",
            "com.vallavan.lib.leto.api.feature.TopGameApi",
            "com.vallavan.lib.leto.api.feature.UserInfoButtonApi",
            "com.vallavan.lib.leto.api.feedback.FeedbackButtonModule",
            "com.vallavan.lib.leto.api.gc.GcApi",
            "com.vallavan.lib.leto.api.debug.DebugJsApi",
            "com.vallavan.lib.leto.api.keyboard.KeyboardModule",
            "com.vallavan.lib.leto.api.ad.RewardedVideoModule",
            "com.vallavan.lib.leto.api.file.FileModule",
            "com.vallavan.lib.leto.api.file.FileSystemManager",
            "com.vallavan.lib.leto.api.http.DownloadFileApi",
            "com.vallavan.lib.leto.api.http.RequestApi",
            "com.vallavan.lib.leto.api.http.SocketModule",
            "com.vallavan.lib.leto.api.http.UploadFileApi",
            "com.vallavan.lib.leto.api.media.ImageInfoApi",
            "com.vallavan.lib.leto.api.media.RecorderApi",
            "com.vallavan.lib.leto.api.reward.RewardApi",
            "com.vallavan.lib.leto.api.session.UserApi",
            "com.vallavan.lib.leto.api.share.ShareApi",
            "com.vallavan.lib.leto.api.subpackage.SubpackageLoader",
            "com.vallavan.lib.leto.api.subpackage.VersionCheckApi",
    };

    GameInfo gameInfo;
    Page page;
    FrameLayout adContainer;
    ProgressBar loadingView;
    /**
     * Modules that were actually built, in API_CLASSES order; a class that failed to load is
     * absent here and gets no lifecycle calls.
     */
    final List<ApiBase> apis = new ArrayList<>();
    /**
     * Event name to module, filled from each module's ApiNames annotation; a module may serve
     * several events, each a separate key.
     */
    final Map<String, ApiBase> apisByEvent = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String appPath = intent.getStringExtra("app_path");
        // The game model travels as JSON text in the extra and is rebuilt here with Gson.
        GameModel game = new Gson().fromJson(intent.getStringExtra("game_model"), GameModel.class);
        gameInfo = new GameInfo(intent.getStringExtra("app_id"), appPath, game);
        gameInfo.setCenterSource(intent.getStringExtra("center_source"));
        gameInfo.setLaunchExtras(intent.getExtras());
        // Only "landscape" (in any case) forces sensor landscape; any other value keeps the
        // orientation the activity already has.
        if ("landscape".equalsIgnoreCase(gameInfo.getOrientation())) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }

        // Views stack in the order they are added: the page at the bottom, the full-size ad
        // container over it, and the centred spinner on top, so ads and the loader cover the game.
        FrameLayout root = new FrameLayout(this);
        page = new Page(this, gameInfo);
        root.addView(page.getView(), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        adContainer = new FrameLayout(this);
        root.addView(adContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        loadingView = new ProgressBar(this);
        root.addView(loadingView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
        setContentView(root);

        // Must come before loadPage: the page may call invoke as soon as it loads, and getApi only
        // knows modules already registered.
        createApis();
        page.loadPage(Uri.fromFile(new File(appPath, "index.html")).toString(), null);
    }

    /**
     * For each class, tries a (Context, GameInfo) constructor first and falls back to (Context).
     * It then calls onCreate and registers every event the class lists in its ApiNames annotation.
     */
    void createApis() {
        for (String className : API_CLASSES) {
            ApiBase api;
            try {
                Class<?> cls = Class.forName(className);
                Constructor<?> constructor;
                try {
                    constructor = cls.getConstructor(Context.class, GameInfo.class);
                    api = (ApiBase) constructor.newInstance(this, gameInfo);
                } catch (NoSuchMethodException e) {
                    api = (ApiBase) cls.getConstructor(Context.class).newInstance(this);
                }
            } catch (ReflectiveOperationException | LinkageError e) {
                LetoLogger.error("LetoActivity", "cannot create " + className + ": " + e);
                continue;
            }
            // onCreate runs before the module is registered, so it is set up before any event can
            // reach it.
            api.onCreate();
            apis.add(api);
            for (String event : api.getClass().getAnnotation(ApiNames.class).value()) {
                apisByEvent.put(event, api);
            }
        }
    }

    /** The module that lists the event, or null. */
    public ApiBase getApi(String event) {
        // Null when no module lists the event; Page turns that into a ":fail not supported"
        // result.
        return apisByEvent.get(event);
    }

    /** Pushes an event with its JSON data to the game's page. */
    public void dispatchEvent(String event, String jsonData, int webViewId) {
        // The page quotes both strings into a leto.onEvent script and runs it on the main thread.
        page.sendEvent(event, jsonData);
    }

    public String getSdkVersion() {
        return SDK_VERSION;
    }

    public ViewGroup getAdContainer() {
        return adContainer;
    }

    /**
     * The spinner is visible from creation; these two calls show and hide it around page loads.
     */
    public void onPageLoadStarted() {
        loadingView.setVisibility(View.VISIBLE);
    }

    public void onPageLoadFinished() {
        loadingView.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Modules resume only after the activity itself has resumed.
        for (ApiBase api : apis) {
            api.onResume();
        }
    }

    @Override
    protected void onPause() {
        // Modules pause before super.onPause, the mirror of onResume, where they run after super.
        for (ApiBase api : apis) {
            api.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Modules are destroyed before the activity's own onDestroy, in the order they were
        // created.
        for (ApiBase api : apis) {
            api.onDestroy();
        }
        super.onDestroy();
    }
}
