/*
 * Registers the ad SDK adapters present in the build, asks AdConfigLoader for the ad
 * configuration, and then builds banner, splash and video ad objects for whichever platform that
 * configuration selected. The constructor probes a fixed list of adapter manager classes. For each
 * one found, it records the class names of its ad types under a lowercase platform key in
 * platformConfigs. AdConfigHandler later fills adConfigs and sets currentConfig. Each create
 * method reads currentConfig, looks up its platform entry and instantiates the matching ad class
 * through a fixed six-argument constructor. Until currentConfig is set, every create method
 * returns null.
 */
package com.pelnefen.game.base.ad;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.pelnefen.game.base.ad.base.AdConfig;
import com.pelnefen.game.base.ad.base.AdPlatformConfig;
import com.pelnefen.game.base.ad.config.AdConfigLoader;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 检测已接入的各平台广告SDK，加载广告配置，
 * 并通过反射创建Banner、开屏和视频广告
 */
public final class AdManager {

    /**
     * Context passed to AdConfigLoader and, through AdConfigHandler, to the selected platform
     * manager's constructor.
     */
    public Context context;
    // 已接入SDK的接入信息
    public HashMap<String, AdPlatformConfig> platformConfigs = new HashMap<>();
    // 从配置中读取到的各SDK的接入适配信息
    public List<AdConfig> adConfigs = new ArrayList<>();
    // 选中的广告配置
    public AdConfig currentConfig;
    /**
     * Returned by getInstance; nothing in this class assigns it.
     */
    public static AdManager instance;

    /**
     * 初始化
     *
     * @param context
     */
    public AdManager(Context context) {
        // Set before the loader call so that AdConfigHandler can hand it to the platform manager.
        this.context = context;
        // 小米广告
        if (isClassAvailable("com.pelnefen.game.ad.xiaomi.XiaoMiADManager")) {
            AdPlatformConfig config = new AdPlatformConfig();
            config.setManager("com.pelnefen.game.ad.xiaomi.XiaoMiADManager");
            config.setBanner("com.pelnefen.game.ad.xiaomi.XiaoMiBannerAD");
            config.setSplash("com.pelnefen.game.ad.xiaomi.XiaoMiSplashAD");
            config.setVideo("com.pelnefen.game.ad.xiaomi.XiaoMiVideoAD");
            config.setInterstitial("com.pelnefen.game.ad.xiaomi.XiaoMiInterstitialAD");
            // This key must equal the platform name in the loaded configuration for
            // AdConfigHandler to select this entry.
            platformConfigs.put("xiaomi", config);
        }
        // oppo广告
        if (isClassAvailable("com.pelnefen.game.ad.oppo.OppoADManager")) {
            AdPlatformConfig config = new AdPlatformConfig();
            config.setManager("com.pelnefen.game.ad.oppo.OppoADManager");
            config.setBanner("com.pelnefen.game.ad.oppo.OppoBannerAD");
            config.setSplash("com.pelnefen.game.ad.oppo.OppoSplashAD");
            config.setInterstitial("com.pelnefen.game.ad.oppo.OppoInterstitialAD");
            config.setVideo("com.pelnefen.game.ad.oppo.OppoVideoAD");
            platformConfigs.put("oppo", config);
        }
        // vivo广告
        if (isClassAvailable("com.pelnefen.game.ad.vivo.VivoADManager")) {
            AdPlatformConfig config = new AdPlatformConfig();
            config.setManager("com.pelnefen.game.ad.vivo.VivoADManager");
            config.setBanner("com.pelnefen.game.ad.vivo.VivoBannerAD");
            config.setSplash("com.pelnefen.game.ad.vivo.VivoSplashAD");
            config.setInterstitial("com.pelnefen.game.ad.vivo.VivoInterstitialAD");
            // vivo registers no video class, and neither do baidu, gdt or applovin below; adview
            // registers no interstitial.
            platformConfigs.put("vivo", config);
        }
        // 百度广告
        if (isClassAvailable("com.pelnefen.game.ad.baidu.BaiduADManager")) {
            AdPlatformConfig config = new AdPlatformConfig();
            config.setManager("com.pelnefen.game.ad.baidu.BaiduADManager");
            config.setBanner("com.pelnefen.game.ad.baidu.BaiduBannerAD");
            config.setSplash("com.pelnefen.game.ad.baidu.BaiduSplashAD");
            config.setInterstitial("com.pelnefen.game.ad.baidu.BaiduInterstitialAD");
            platformConfigs.put("baidu", config);
        }
        // 头条广告
        if (isClassAvailable("com.pelnefen.game.ad.toutiao.ToutiaoADManager")) {
            AdPlatformConfig config = new AdPlatformConfig();
            config.setManager("com.pelnefen.game.ad.toutiao.ToutiaoADManager");
            config.setBanner("com.pelnefen.game.ad.toutiao.ToutiaoBannerAD");
            config.setSplash("com.pelnefen.game.ad.toutiao.ToutiaoSplashAD");
            config.setVideo("com.pelnefen.game.ad.toutiao.ToutiaoVideoAD");
            config.setInterstitial("com.pelnefen.game.ad.toutiao.ToutiaoInterstitialAD");
            platformConfigs.put("toutiao", config);
        }
        // 广点通广告
        if (isClassAvailable("com.pelnefen.game.ad.gdt.GDTADManager")) {
            AdPlatformConfig config = new AdPlatformConfig();
            config.setManager("com.pelnefen.game.ad.gdt.GDTADManager");
            config.setBanner("com.pelnefen.game.ad.gdt.GDTBannerAD");
            config.setSplash("com.pelnefen.game.ad.gdt.GDTSplashAD");
            config.setInterstitial("com.pelnefen.game.ad.gdt.GDTInterstitialAD");
            platformConfigs.put("gdt", config);
        }
        // InmobiAD广告
        if (isClassAvailable("com.pelnefen.game.ad.inmobi.InmobiADManager")) {
            AdPlatformConfig config = new AdPlatformConfig();
            config.setManager("com.pelnefen.game.ad.inmobi.InmobiADManager");
            config.setBanner("com.pelnefen.game.ad.inmobi.InmobiBannerAD");
            config.setSplash("com.pelnefen.game.ad.inmobi.InmobiSplashAD");
            config.setVideo("com.pelnefen.game.ad.inmobi.InmobiVideoAD");
            config.setInterstitial("com.pelnefen.game.ad.inmobi.InmobiInterstitialAD");
            platformConfigs.put("inmobi", config);
        }
        // AppLovin广告
        if (isClassAvailable("com.pelnefen.game.ad.applovin.AppLovinADManager")) {
            AdPlatformConfig config = new AdPlatformConfig();
            config.setManager("com.pelnefen.game.ad.applovin.AppLovinADManager");
            config.setBanner("com.pelnefen.game.ad.applovin.AppLovinBannerAD");
            config.setSplash("com.pelnefen.game.ad.applovin.AppLovinSplashAD");
            config.setInterstitial("com.pelnefen.game.ad.applovin.AppLovinInterstitialAD");
            platformConfigs.put("applovin", config);
        }
        // AdView广告
        if (isClassAvailable("com.pelnefen.game.ad.adview.AdViewADManager")) {
            AdPlatformConfig config = new AdPlatformConfig();
            config.setManager("com.pelnefen.game.ad.adview.AdViewADManager");
            config.setBanner("com.pelnefen.game.ad.adview.AdViewBannerAD");
            config.setSplash("com.pelnefen.game.ad.adview.AdViewSplashAD");
            config.setVideo("com.pelnefen.game.ad.adview.AdViewVideoAD");
            platformConfigs.put("adview", config);
        }
        // 加载SDK初始化配置
        AdConfigLoader.loadConfig(context, new AdConfigHandler(this));
        Log.d("AdManager", "load end....");
    }

    public static AdManager getInstance() {
        // When nothing has stored an instance, this logs an error and the caller receives null.
        if (instance == null) {
            Log.e("AdManager", "广告SDK未初始化。。。");
        }
        return instance;
    }

    /**
     * 创建Banner广告对象
     *
     * @param activity
     * @return
     */
    public BaseAd createBannerAd(Activity activity, ViewGroup adContainer, int orientation, IAdListener adInteractionListener) {
        AdConfig adConfig = null;
        AdPlatformConfig platformConfig = null;
        // If currentConfig is null, or its platform has no entry in platformConfigs, the method
        // returns null before any reflection.
        if (currentConfig != null) {
            adConfig = currentConfig;
            platformConfig = platformConfigs.get(adConfig.getPlatform());
        }
        if (platformConfig == null) {
            return null;
        }
        // The class is resolved by name on every call, so adapters need no compile-time link to
        // this module.
        String adClassName = platformConfig.getBanner();
        try {
            Class<?> cls = Class.forName(adClassName);
            // The banner class must declare a public constructor taking (Context, ViewGroup,
            // String, String, int, IAdListener) in that order; the activity fills the Context
            // slot.
            Constructor<BaseAd> con = (Constructor<BaseAd>) cls.getConstructor(Context.class, ViewGroup.class, String.class,
                    String.class, int.class, IAdListener.class);
            // The app id and the pos id that AdConfigHandler recorded for type 0 come from
            // currentConfig.
            return con.newInstance(activity, adContainer, adConfig.getApp_id(), adConfig.getBanner_pos_id(), orientation, adInteractionListener);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            // NullPointerException is caught as well, for example when Class.forName receives a
            // null class name because the platform registered no class for this ad type.
            e.printStackTrace();
        }
        // Every failure is printed and turned into null, so a caller cannot tell a missing class
        // from a failing constructor.
        return null;
    }

    /**
     * 创建开屏广告
     *
     * @param activity
     * @param adContainer 装载容器
     * @param orientation 屏幕方向
     * @return
     */
    public BaseAd createSplashAd(Activity activity, ViewGroup adContainer, int orientation, IAdListener adInteractionListener) {
        AdConfig adConfig = null;
        AdPlatformConfig platformConfig = null;
        if (currentConfig != null) {
            adConfig = currentConfig;
            platformConfig = platformConfigs.get(adConfig.getPlatform());
        }
        if (platformConfig == null) {
            return null;
        }
        // Same lookup as the banner path, but with the splash class and the pos id recorded for
        // type 4.
        String adClassName = platformConfig.getSplash();
        try {
            Class<?> cls = Class.forName(adClassName);
            Constructor<BaseAd> con = (Constructor<BaseAd>) cls.getConstructor(Context.class, ViewGroup.class, String.class,
                    String.class, int.class, IAdListener.class);
            return con.newInstance(activity, adContainer, adConfig.getApp_id(), adConfig.getSplash_pos_id(), orientation, adInteractionListener);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Mirrors the banner path with the video class, the pos id for type 5 and an IVideoAdListener
     * in the last constructor slot. The object returned is a BaseVideoAd, whose constructor runs
     * onInit.
     */
    public BaseVideoAd createVideoAd(Activity activity, ViewGroup adContainer, int orientation, IVideoAdListener adInteractionListener) {
        AdConfig adConfig = null;
        AdPlatformConfig platformConfig = null;
        if (currentConfig != null) {
            adConfig = currentConfig;
            platformConfig = platformConfigs.get(adConfig.getPlatform());
        }
        if (platformConfig == null) {
            return null;
        }
        // vivo, baidu, gdt and applovin register no video class name in the constructor, so for
        // them this path ends in a caught exception and null.
        String adClassName = platformConfig.getVideo();
        try {
            Class<?> cls = Class.forName(adClassName);
            Constructor<BaseVideoAd> con = (Constructor<BaseVideoAd>) cls.getConstructor(Context.class, ViewGroup.class, String.class,
                    String.class, int.class, IVideoAdListener.class);
            return con.newInstance(activity, adContainer, adConfig.getApp_id(), adConfig.getVideo_pos_id(), orientation, adInteractionListener);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 检测指定的类是否存在
     *
     * @param className
     * @return
     */
    private static boolean isClassAvailable(String className) {
        boolean result;
        try {
            // Class.forName also initialises the class and runs its static initialisers. Any
            // Exception counts as unavailable, not only ClassNotFoundException.
            Class.forName(className);
            result = true;
        } catch (Exception e) {
            result = false;
        }

        return result;
    }

}
