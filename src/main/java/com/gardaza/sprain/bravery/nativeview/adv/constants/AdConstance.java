/*
 * Holds shared constants for the ad code: the channel, ad source codes, the ad SDK app ID and key,
 * placement IDs, ad type codes, reward-video scene codes and integer error codes. They are static
 * finals that callers only read, so nothing here changes at run time.
 */
package com.gardaza.sprain.bravery.nativeview.adv.constants;

public interface AdConstance {
    String CHANNEL = "test";
    /**
     * Source, type and scene codes are strings, so compare them with equals rather than ==.
     */
    String AD_SOURCE_TT = "1";
    String AD_SOURCE_TX = "3";
    String AD_SOURCE_KS = "5";
    String AD_SOURCE_TO = "8";

    String TO_APP_ID = "YOUR_TOPON_APP_ID";//TopOn app ID
    String TO_APP_KEY = "YOUR_TOPON_APP_KEY";//TopOn app key
    String AD_STREAM = "YOUR_STREAM_PLACEMENT_ID";//流 PlacementID
    String AD_INSERT = "YOUR_INSERT_PLACEMENT_ID";//插屏 PlacementID
    String AD_REWARD = "YOUR_REWARD_PLACEMENT_ID";//激励 PlacementID
    String AD_SPLASH = "YOUR_SPLASH_PLACEMENT_ID";//开屏 PlacementID

    String AD_BANNER = "";//横幅
    String AD_TYPE_STREAM = "1";
    String AD_TYPE_INSERT = "2";
    String AD_TYPE_BANNER = "3";
    String AD_TYPE_REWARD_VIDEO = "4";
    String AD_TYPE_FULL_VIDEO = "5";
    String AD_TYPE_SPLASH = "6";
    String AD_TYPE_DRAW_VIDEO = "7";
    String AD_TYPE_NATIVE_STREAM = "8";

    String VIDEO_CONFIG = ".json";
    String VIDEO_APPID = "";
    /**
     * TipsUtils.showToast maps only the VIP, assist and skin scenes to tip texts; every other
     * scene shows no scene tip.
     */
    String VIDEO_SCENE_VIP = "1";//VIP
    String VIDEO_SCENE_ASSIST = "2";//加速
    String VIDEO_SCENE_SKIN = "3";//皮肤
    String VIDEO_SCENE_CACHE = "9";//清理缓存
    String VIDEO_SCENE_REWARD = "10";//双倍奖励
    String VIDEO_SCENE_REDBAG = "20";//红包

    int AD_ERROR = 40001;//无广告
    int LOAD_ERROR = 40000;//广告加载错误
    int VIDEO_ERROR = 40002;//视频错误
    int RENDER_FAIL = 40003;//渲染失败
}
