/*
 * Abstract base that each ad network's adapter extends: initAd stores the activity and config that
 * the subclass later reads, and the paired flags record each format's loading and ready state
 * between a load call and its answer. loadNativeAds and loadFloatAds are the only optional hooks;
 * every other operation must be implemented.
 */
package com.ixdaro.ad.adapter;

import android.app.Activity;

import com.ixdaro.ad.AdManager;
import com.ixdaro.ad.config.AdConfigValue;

/**
 * Base of the ad adapters: the state that they share and the calls that a caller makes.
 */
public abstract class AdBaseAdapter {
    /**
     * Static, so one setting covers every adapter instance.
     */
    public static boolean isDebug = false;             //是否打印日志
    protected Activity mActivity;
    protected AdConfigValue mConfigValue;
    protected AdManager.AdCallBack adCallBack;
    protected boolean isTryShowBanner = false;          //是否想要显示横幅
    protected boolean isBannerReady = false;
    protected boolean isBannerLoading = false;
    protected boolean isInterReady = false;
    protected boolean isInterLoading = false;
    protected boolean isVideoReady = false;
    protected boolean isVideoLoading = false;
    protected boolean isVideoPlayFinish = false;        //视频是否播放完毕

    /**
     * Only stores the two references and checks neither. The config is kept by reference, so later
     * edits to its fields are seen by the subclass.
     */
    public void initAd(Activity activity, AdConfigValue value) {
        mActivity = activity;
        mConfigValue = value;
    }

    public abstract void showBanner();

    public abstract void hideBanner();

    public abstract void showInter(AdManager.AdCallBack callBack);

    public abstract boolean isVideoReady();

    public abstract void showVideo(AdManager.AdCallBack callBack);

    public abstract void onDestroy();

    public abstract void loadBannerAds();

    public abstract void loadInterAds();

    public abstract void loadRewardAds();

    // Formats that an adapter does not serve stay here and do nothing.
    public void loadNativeAds() {
    }

    public void loadFloatAds() {
    }
}
