/*
 * Runs banner, interstitial and rewarded-video placements through one ad SDK, using the loading,
 * ready and callback state it shares with AdBaseAdapter. initAd starts the SDK only when an app id
 * is configured. The SDK's init callback sets isInit and then calls the load methods, each of
 * which returns early while isInit is false. Each load builds a ViewEntity from the configured
 * seat key, and each show method either displays that entity or falls back to starting a load.
 * Results reach the caller through the AdManager.AdCallBack stored on each show call; the
 * interstitial and video listeners read that shared field when their events arrive.
 */
package com.ixdaro.ad.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.duoku.alone.ssp.DuoKuAdSDK;
import com.duoku.alone.ssp.entity.ViewEntity;
import com.duoku.alone.ssp.listener.CallBackListener;
import com.duoku.alone.ssp.listener.InitListener;
import com.duoku.alone.ssp.listener.TimeOutListener;
import com.ixdaro.NativeUtil;
import com.ixdaro.ad.AdManager;
import com.ixdaro.ad.config.AdConfigValue;

import org.json.JSONObject;

public class BaiduAdapter extends AdBaseAdapter {                //百度
    private static final String TAG = "Baidu";
    private boolean isInit = false;                     //是否初始化完毕
    private int mOrientation;                           //广告方向
    private ViewEntity mBannerAd;
    /**
     * Created once and kept hidden until shown; the SDK fills it, and it is moved between parents
     * rather than recreated.
     */
    private FrameLayout mBannerView;
    private ViewEntity mInterstitialAd;
    private ViewEntity mRewardVideoAd;
    private ViewEntity mNativeAd;
    private ViewGroup mNativeView;

    @Override
    public void initAd(Activity activity, AdConfigValue value) {
        super.initAd(activity, value);
        if(isDebug)Log.i("AdManager", "[Baidu] Init Ad - "  + mConfigValue.toString());
        // Without an app id the SDK is never initialised, so isInit stays false and every load
        // method returns at its first check.
        if(mConfigValue.appId == null || mConfigValue.appId.isEmpty())return;

        int height = NativeUtil.getScreenHeight(mActivity);
        int width = NativeUtil.getScreenWidth(mActivity);
        // Direction code given to every ViewEntity: 1080x1920 gives 1, while a landscape or square
        // screen gives 2.
        mOrientation = height > width ? 1 : 2;

        DuoKuAdSDK.getInstance().init(mActivity, new InitListener() {
            @Override
            public void onBack(int i, String s) {
                if(isDebug)Log.i("AdManager", "[Baidu - Init] onBack Code:"+i + " Desc:"+s);
                // Set before the loads run, because each load returns while it is false; it is set
                // whatever code the SDK reports.
                isInit = true;
                loadBannerAds();
                loadInterAds();
                loadRewardAds();
                loadNativeAds();
                loadFloatAds();
            }
        });
    }

    @Override
    public void showBanner() {
        if(isDebug)Log.i("AdManager", "[Baidu] showBanner");
        isTryShowBanner = true;
        // Both must exist; otherwise a load starts, and because isTryShowBanner is now true, that
        // load's onSuccess calls showBanner again.
        if(mBannerView != null && mBannerAd != null){
            // addContentView rejects a view that already has a parent, so the container is
            // detached first.
            NativeUtil.removeSelfFromParent(mBannerView);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            mActivity.addContentView(mBannerView, layoutParams);
            mBannerView.setVisibility(View.VISIBLE);
        }else{
            loadBannerAds();
        }
    }

    @Override
    public void hideBanner() {
        if(isDebug)Log.i("AdManager", "[Baidu] hideBanner");
        isTryShowBanner = false;
        // Acts only on a visible banner, so repeated hides do nothing; clearing and reloading
        // gives the next show fresh content.
        if(mBannerView != null && mBannerView.getVisibility() == View.VISIBLE){
            mBannerView.removeAllViews();
            NativeUtil.removeSelfFromParent(mBannerView);
            mBannerView.setVisibility(View.GONE);
            DuoKuAdSDK.getInstance().hideBannerView(mActivity, mBannerView);
            loadBannerAds();
        }
    }

    @Override
    public void showInter(AdManager.AdCallBack callBack) {
        if(isDebug)Log.i("AdManager", "[Baidu] showInter");
        // Replaces any earlier callback; the listener reads this field at event time, so a later
        // show redirects events of a pending interstitial.
        this.adCallBack = callBack;
        if(mInterstitialAd != null) {
            DuoKuAdSDK.getInstance().showBlockView(mActivity, mInterstitialAd, new TimeOutListener() {
                @Override
                public void onSuccess(String s) {
                    if(isDebug)Log.i("AdManager", "[Baidu - InterAd] onSuccess");
                    if(adCallBack != null) adCallBack.onStart(new JSONObject());
                }

                @Override
                public void onFailed(int i) {
                    if(isDebug)Log.i("AdManager", "[Baidu - InterAd] onFailed Code :"+i);
                }

                @Override
                public void onClick(int i) {
                    if(isDebug)Log.i("AdManager", "[Baidu - InterAd] onClick Type :"+i);
                    // Type 1 reports onFinish and prepares a new entity, type 2 forwards a click,
                    // and other types are only logged.
                    if(i == 1){
                        if(adCallBack!=null)adCallBack.onFinish(new JSONObject());
                        loadInterAds();
                    }else if(i == 2){
                        if(adCallBack!=null)adCallBack.onClick(new JSONObject());
                    }
                }
            });
        }else{
            // The entity is null until the first load after init; loadInterAds builds it at once,
            // so a repeated call can show.
            loadInterAds();
        }
    }

    @Override
    public boolean isVideoReady() {
        if(isDebug)Log.i("AdManager", "[Baidu] isVideoReady:"+isVideoReady);
        // Starts a cache when nothing is cached or when it is neither ready nor loading (for
        // example after onFailMsg), but returns the flag as it was, so a first call gives false.
        if (mRewardVideoAd == null || (!isVideoReady && !isVideoLoading)) {
            loadRewardAds();
        }
        return isVideoReady;
    }

    @Override
    public void showVideo(AdManager.AdCallBack callBack) {
        if(isDebug)Log.i("AdManager", "[Baidu] showVideo");
        this.adCallBack = callBack;
        if(mRewardVideoAd != null && isVideoReady){
            // Only a cached video is shown, as a new play; onStart is reported before the SDK call.
            isVideoPlayFinish = false;
            if(adCallBack != null)adCallBack.onStart(new JSONObject());
            DuoKuAdSDK.getInstance().showVideoImmediate(mActivity, mRewardVideoAd);
        }else{
            // The callback stays stored but nothing is reported; the caller should retry once
            // isVideoReady returns true.
            loadRewardAds();
        }
    }

    @Override
    public void onDestroy() {
        // Only SDK resources are released; the entities and ready flags keep their values.
        DuoKuAdSDK.getInstance().onDestoryBanner();
        DuoKuAdSDK.getInstance().onDestoryBlock();
        DuoKuAdSDK.getInstance().onDestoryVideo();
    }

    @Override
    public void loadBannerAds() {
        // While a request is in flight, further calls return here, so only one banner listener is
        // pending at a time.
        if(!isInit)return;
        if(isBannerLoading)return;
        if(isDebug)Log.i("AdManager", "[Baidu] loadBannerAds");
        if(mConfigValue.bannerKey == null || mConfigValue.bannerKey.isEmpty())return;
        if(mBannerView == null) {
            mBannerView = new FrameLayout(mActivity);
            mBannerView.setVisibility(View.GONE);
        }

        mBannerAd = new ViewEntity();
        // In this class type 0 is used for the banner, 1 for the interstitial and 4 for the video.
        mBannerAd.setType(0);
        mBannerAd.setPostion(4);
        mBannerAd.setDirection(mOrientation);
        // The key must be a decimal seat id; any other text makes parseInt throw
        // NumberFormatException.
        mBannerAd.setSeatId(Integer.parseInt(mConfigValue.bannerKey));
        isBannerReady = false;
        isBannerLoading = true;

        DuoKuAdSDK.getInstance().showBannerView(mActivity, mBannerAd, mBannerView, new TimeOutListener() {
            @Override
            public void onSuccess(String s) {
                if(isDebug)Log.i("AdManager", "[Baidu - BannerAd] onSuccess");
                isBannerReady = true;
                isBannerLoading = false;
                // Completes a show requested before the content arrived by attaching the
                // now-filled container.
                if(isTryShowBanner && mBannerView.getVisibility() != View.VISIBLE)showBanner();
            }

            @Override
            public void onFailed(int i) {
                if(isDebug)Log.i("AdManager", "[Baidu - BannerAd] onFailed Code:"+i);
                isBannerReady = false;
                isBannerLoading = false;
            }

            @Override
            public void onClick(int i) {
                if(isDebug)Log.i("AdManager", "[Baidu - BannerAd] onClick Type:"+i);
                // A type 1 event replaces the banner with a newly loaded one.
                if(i == 1)loadBannerAds();
            }
        });
    }

    @Override
    public void loadInterAds() {
        if(!isInit)return;
        if(isInterLoading)return;
        if(isDebug)Log.i("AdManager", "[Baidu] loadInterAds");
        if(mConfigValue.interKey == null || mConfigValue.interKey.isEmpty())return;
        // No SDK request is made here: the entity is built synchronously and marked ready at once,
        // and showInter hands it straight to showBlockView.
        isInterReady = true;
        isInterLoading = false;

        mInterstitialAd = new ViewEntity();
        mInterstitialAd.setType(1);
        mInterstitialAd.setDirection(mOrientation);
        mInterstitialAd.setSeatId(Integer.parseInt(mConfigValue.interKey));
    }

    @Override
    public void loadRewardAds() {
        if(!isInit)return;
        if(isVideoLoading)return;
        if(isDebug)Log.i("AdManager", "[Baidu] loadRewardAds");
        if(mConfigValue.videoKey == null || mConfigValue.videoKey.isEmpty())return;
        // Cleared before caching so isVideoReady reports false until onReady, while isVideoLoading
        // blocks a second cacheVideo call.
        isVideoReady = false;
        isVideoLoading = true;

        mRewardVideoAd = new ViewEntity();
        mRewardVideoAd.setType(4);
        mRewardVideoAd.setDirection(mOrientation);
        mRewardVideoAd.setSeatId(Integer.parseInt(mConfigValue.videoKey));

        DuoKuAdSDK.getInstance().cacheVideo(mActivity, mRewardVideoAd, new CallBackListener() {
            @Override
            public void onReady() {
                if(isDebug)Log.i("AdManager", "[Baidu - VideoAd] onReady");
                isVideoReady = true;
                isVideoLoading = false;
            }

            @Override
            public void onComplete() {
                if(isDebug)Log.i("AdManager", "[Baidu - VideoAd] onComplete");
                // Read when the type 1 event arrives; showVideo resets it for each play.
                isVideoPlayFinish = true;
            }

            @Override
            public void onClick(int i) {
                if(isDebug)Log.i("AdManager", "[Baidu - VideoAd] onClick Type : "+i);
                // Status is true only if onComplete came first, so leaving early yields
                // {"Status":false}; the callback is cleared so one show reports once, and another
                // video is cached.
                if(i == 1){
                    if(adCallBack != null){
                        JSONObject result = new JSONObject();
                        try {
                            result.put("Status", isVideoPlayFinish);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        adCallBack.onFinish(result);
                        adCallBack = null;
                    }
                    loadRewardAds();
                }else if(i == 2){
                    if(adCallBack != null)adCallBack.onClick(new JSONObject());
                }
            }

            @Override
            public void onFailMsg(String s) {
                if(isDebug)Log.i("AdManager", "[Baidu - VideoAd] onFailMsg : "+s);
                // Clearing both flags lets the next isVideoReady or showVideo call start a fresh
                // cache attempt.
                isVideoReady = false;
                isVideoLoading = false;
            }
        });
    }

}
