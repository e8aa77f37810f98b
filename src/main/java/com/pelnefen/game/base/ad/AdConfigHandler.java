/*
 * Turns the loaded ad configuration into AdManager state: it rebuilds the manager's adConfigs list
 * from the results that are switched on, then picks the first entry whose platform was found on
 * the classpath. It stores that entry as currentConfig and builds that platform's manager class by
 * reflection. It reads and writes AdManager's public fields directly, so platformConfigs must
 * already be filled when the loader calls back, which AdManager's constructor does before handing
 * this handler to AdConfigLoader. A null or empty result list leaves the manager's existing state
 * untouched.
 */
package com.pelnefen.game.base.ad;

import android.content.Context;
import android.util.Log;

import com.pelnefen.game.base.ad.base.AdConfig;
import com.pelnefen.game.base.ad.base.AdPlatformConfig;
import com.pelnefen.game.base.ad.bean.AdConfigResult;
import com.pelnefen.game.base.ad.config.AdConfigLoader;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

/**
 * Callback given to AdConfigLoader.loadConfig; it holds the AdManager whose fields it fills.
 */
final class AdConfigHandler implements AdConfigLoader.ConfigCallback {

    final AdManager manager;

    AdConfigHandler(AdManager adManager) {
        manager = adManager;
    }

    @Override
    public final void onConfigLoaded(List<AdConfigResult> adConfigResults) {
        // A null or empty list skips everything, so an earlier adConfigs list and currentConfig
        // stay as they were instead of being wiped.
        if (adConfigResults != null && adConfigResults.size() > 0) {
            // Clearing first means a repeated callback replaces the list instead of appending
            // duplicates.
            manager.adConfigs.clear();
            for (AdConfigResult result : adConfigResults) {
                // Only results with open == 1 become AdConfig entries; any other value drops the
                // platform and keeps it out of the selection loop below.
                if (result.getOpen() == 1) {
                    AdConfig config = new AdConfig();
                    config.setApp_id(String.valueOf(result.getSDKKEY()));
                    config.setPlatform(result.getName());
                    if (result.getAds() != null && result.getAds().size() > 0) {
                        for (int i = 0; i < result.getAds().size(); i++) {
                            AdConfigResult.Ads ad = result.getAds().get(i);
                            // Type codes map to slots as 0 banner, 1 interstitial, 4 splash and 5
                            // video; other codes are ignored, and if two ads share a type the
                            // later pos id overwrites the earlier one.
                            if (ad.getType() == 0) {
                                config.setBanner_pos_id(ad.getPosId());
                            } else if (ad.getType() == 1) {
                                config.setInterstitial_pos_id(ad.getPosId());
                            } else if (ad.getType() == 4) {
                                config.setSplash_pos_id(ad.getPosId());
                            } else if (ad.getType() == 5) {
                                config.setVideo_pos_id(ad.getPosId());
                            }
                        }
                    }
                    // Entries keep the order of the results, and that order decides which platform
                    // wins below.
                    manager.adConfigs.add(config);
                }
            }
            // 选用第一个已接入平台的配置，并初始化该平台的SDK
            for (AdConfig config : manager.adConfigs) {
                String platformName = config.getPlatform();
                // The match is on the exact lowercase keys AdManager registers, such as "xiaomi".
                // For example, results [baidu (open), oppo (open)] with only the oppo adapter
                // present select oppo.
                if (manager.platformConfigs.containsKey(platformName)) {
                    manager.currentConfig = config;
                    Log.d("AdManager", "ad mangager set ad platform: " + platformName + "===== AppId:" + manager.currentConfig.getApp_id());
                    Log.d("AdManager", "ad mangager set ad platform: " + platformName + "===== BannerId:" + manager.currentConfig.getBanner_pos_id());
                    Log.d("AdManager", "ad mangager set ad platform: " + platformName + "===== SplashId:" + manager.currentConfig.getSplash_pos_id());
                    Log.d("AdManager", "ad mangager set ad platform: " + platformName + "===== VideoId:" + manager.currentConfig.getVideo_pos_id());
                    Log.d("AdManager", "ad mangager set ad platform: " + platformName + "===== InterstitialId:" + manager.currentConfig.getInterstitial_pos_id());
                    AdPlatformConfig platformConfig = manager.platformConfigs.get(platformName);
                    try {
                        // Creating the platform manager with (Context, app id) is what initialises
                        // that SDK. If the constructor throws, no SDK is ready and currentConfig is
                        // cleared.
                        Class<?> cls = Class.forName(platformConfig.getManager());
                        // The manager class needs a public (Context, String) constructor, and the
                        // object it creates is not kept here.
                        cls.getConstructor(Context.class, String.class)
                                .newInstance(manager.context, manager.currentConfig.getApp_id());
                    } catch (InstantiationException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                        manager.currentConfig = null;
                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                    // Stops at the first matching platform, so at most one SDK is initialised even
                    // when several are present. The other reflection failures above print the
                    // trace and leave currentConfig set.
                    break;
                }
            }
        }
    }
}
